/*
 * Drives two flows against WxBindModel from one view: binding a WeChat account to a phone, and
 * phone login. Both read their inputs from the view when called and pass this presenter as
 * callback; each flow's success goes to its own view handler.
 */
package com.zb.project.presenter;

import com.zb.project.contract.WxBindContract;
import com.zb.project.model.WxBindModel;

public class WxBindPresenter implements WxBindContract.Presenter {
    private WxBindContract.View view;
    private WxBindModel model;
    public WxBindPresenter(WxBindContract.View  view){
        this.view = view;
        model  = new WxBindModel();

    }

    public void WxBindPhone() {

            // Sends the WeChat identity fields together with the phone, getYqm value and mobile
            // code.
            model.WxBindPhone(view.getunionid(), view.getAddress(), view.getwxName(), view.getuserface(), view.getuuid(), view.getMobile(), view.getYqm(), view.getMobileCode(), this);

    }

    public void phoneLogin() {

        model.loginPhone(view.getMobile(), view.getYqm(), view.getMobileCode(), view.getuuid(), view.getLocaltion(), this);

    }

    @Override
    public void onLoginSuccess(String data) {
        view.onLoginSuccess(data);
    }


    @Override
    public void onBindSuccess(String data) {
        view.onBindSuccess(data);
    }

    @Override
    public void onFailed(String msg) {
        view.onFailed(msg);
    }
}
