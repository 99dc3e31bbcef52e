/*
 * Sends each request from the change-message view to a ChangeMessageModel created in the
 * constructor, with this presenter passed as the callback. Results that arrive on the callback
 * methods are forwarded unchanged to the view.
 */
package cn.daltedor.wchat_simulator.presenter;

import cn.daltedor.wchat_simulator.contract.ChangeMessageContract;
import cn.daltedor.wchat_simulator.model.ChangeMessageModel;

public class ChangeMessagePresenter implements ChangeMessageContract.Presenter {
    private ChangeMessageContract.View view;
    private ChangeMessageModel messageModel;

    public ChangeMessagePresenter(ChangeMessageContract.View view) {
        this.view = view;
        messageModel = new ChangeMessageModel();
    }

    public void getHeaders() {
        messageModel.getHeaders(this);
    }

    public void getHeadersByType() {
        // The header type is read from the view when this is called, so the view must be able to
        // supply it at that moment.
        messageModel.getHeadersbyType(view.getHeaderType(),this);
    }

    public void getContactInfo() {
        messageModel.getPersonInfo(this);
    }

    @Override
    public void onSuccessHeader(String msg) {
        view.onSuccessHeader(msg);
    }

    @Override
    public void onSuccessHeaderByType(String msg) {
        view.onSuccessHeaderByType(msg);
    }

    @Override
    public void onSuccessInfoString(String msg) {
        view.onSuccessInfoString(msg);
    }

    @Override
    public void onFailed(String s) {
        view.onFailed(s);
    }
}
