/*
 * MVP contract for password login. The view supplies location, mobile number, password and uuid;
 * the model's login_pwd takes them together with the LoginPresenter, and the presenter's success
 * and failure callbacks mirror the view's callbacks.
 */
package com.zb.project.contract;

import com.zb.project.presenter.LoginPresenter;

public interface LoginContract {

    interface View {

        void onSuccess(String msg);

        void onFailed(String msg);

        String getLocaltion();

        String getMobile();

        String getpassword();

        String getuuid();
    }

    interface Model {
        void login_pwd(String location, String mobileNo, String password, String uuid, LoginPresenter loginPresenter);
    }

    interface Presenter {
        void onSuccess(String msg);

        void onFailed(String msg);
    }
}
