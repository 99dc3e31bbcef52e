/*
 * Fetches a friend's details by id through a ContactModel created in the constructor, with this
 * presenter as the callback, and forwards the success or failure message to the view unchanged.
 */
package cn.daltedor.wchat_simulator.presenter;

import cn.daltedor.wchat_simulator.contract.ContactContract;
import cn.daltedor.wchat_simulator.model.ContactModel;

public class ContactPresenter implements ContactContract.Presenter {
    private ContactContract.View view;
    private ContactModel model;

    public ContactPresenter(ContactContract.View view){
        this.view = view;
        model = new ContactModel();
    }

    public void getContactInfo(String id) {
        model.getFriendInfo(id,this);
    }

    @Override
    public void onSuccess(String msg) {
        view.onSuccess(msg);
    }

    @Override
    public void onFailed(String msg) {
        view.onFailed(msg);
    }
}
