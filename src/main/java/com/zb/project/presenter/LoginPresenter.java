/*
 * Connects a login view to LoginModel: login_pwd reads the view's location, mobile, password and
 * uuid when called, hands them to the model with this presenter as callback, and relays the
 * outcome back to the view.
 */
package com.zb.project.presenter;

import com.zb.project.contract.LoginContract;
import com.zb.project.model.LoginModel;

public class LoginPresenter implements LoginContract.Presenter {
    private LoginContract.View view;
    private LoginModel model;
    public LoginPresenter(LoginContract.View  view){
        this.view = view;

        model =new LoginModel();
    }

    public void login_pwd() {

            model.login_pwd(view.getLocaltion(), view.getMobile(), view.getpassword(), view.getuuid(),this);

    }

    @Override
    public void onSuccess(String  data) {
        view.onSuccess(data);
    }

    @Override
    public void onFailed(String msg) {
        view.onFailed(msg);
    }
}
