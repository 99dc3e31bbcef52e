/*
 * Connects a profile view to PersonInfoModel: each request reads phone, the getRndPassword value
 * and uuid from the view when called, and passes this presenter as callback.
 */
package com.zb.project.presenter;

import com.zb.project.contract.PersonInfoContract;
import com.zb.project.model.PersonInfoModel;

public class PersonInfoPresenter implements PersonInfoContract.Presenter {
    private  PersonInfoContract.View view;
    private PersonInfoModel model;
    public PersonInfoPresenter(PersonInfoContract.View  view){
        this.view =view;
        model =new PersonInfoModel();
    }

    public void getUserinfo() {
        model.getPeronsInfo(view.getPhone(), view.getRndPassword(), view.getUUid(), this);
    }

    public void changeName() {
        // Sends the same credentials as getUserinfo, plus the name currently in the view.
        model.changeName(view.getPhone(),view.getRndPassword(),view.getUUid(),view.getName(),this);
    }

    @Override
    public void onSuccessful(String data) {
        view.onSuccessful(data);
    }
}
