/*
 * Sends the password login form as an asynchronous POST to HttpUtils.PWD_LOGIN and reports the
 * outcome to the given LoginPresenter. Any body the library delivers to onResponse goes to
 * onSuccess as a raw string, without parsing. Failures the library reports through onError go to
 * onFailed with the exception message.
 */
package com.zb.project.model;

import android.util.Log;

import cn.daltedor.dblibrary.utils.HttpUtils;

import com.zb.project.contract.LoginContract;
import com.zb.project.presenter.LoginPresenter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import util.text.StringDecoder;

import okhttp3.Call;

public class LoginModel implements LoginContract.Model {
    @Override
    public void login_pwd(String location, String mobileNo, String password, String uuid, final LoginPresenter loginPresenter) {
        // The form fields follow the order of the add calls, not the order of the method's
        // arguments: password first, then mobileNo, uuid and location.
        OkHttpUtils.post().url(HttpUtils.PWD_LOGIN)
                .addParams(StringDecoder.decode(""), password)
                .addParams(StringDecoder.decode(""), mobileNo)
                .addParams(StringDecoder.decode(""), uuid)
                .addParams(StringDecoder.decode(""), location)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Log.i(StringDecoder.decode(""), StringDecoder.decode("") + e.getMessage());
                        // e.getMessage() can be null, so onFailed may receive null.
                        loginPresenter.onFailed(e.getMessage());
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        Log.i(StringDecoder.decode(""), StringDecoder.decode("") + s);
                        // The presenter gets the raw string. Any server-side status inside the
                        // body has to be checked there.
                        loginPresenter.onSuccess(s);
                    }
                });
    }
}
