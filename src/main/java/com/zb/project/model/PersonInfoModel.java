/*
 * Fetches and changes the user profile by POSTing to HttpUtils.USER_INFO and
 * HttpUtils.CHANGE_USER_INFO. Both requests send mobile, rndPassword and uuid as their first three
 * fields. Both reply through their own InfoCallback, which forwards the raw body to
 * PersonInfoPresenter.onSuccessful.
 */
package com.zb.project.model;

import android.util.Log;

import cn.daltedor.dblibrary.utils.HttpUtils;

import com.zb.project.contract.PersonInfoContract;
import com.zb.project.presenter.PersonInfoPresenter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import util.text.StringDecoder;

import okhttp3.Call;

/**
 * 个人信息：参数按 PersonInfoPresenter 传入的顺序（手机号、rndPassword、uuid）
 */
public class PersonInfoModel implements PersonInfoContract.Model {
    @Override
    public void getPeronsInfo(String mobile, String rndPassword, String uuid, final PersonInfoPresenter infoPresenter) {
        // The fourth field carries a fixed value from StringDecoder rather than a caller argument.
        // The other three follow the argument order.
        OkHttpUtils.post().url(HttpUtils.USER_INFO)
                .addParams(StringDecoder.decode(""), mobile)
                .addParams(StringDecoder.decode(""), rndPassword)
                .addParams(StringDecoder.decode(""), uuid)
                .addParams(StringDecoder.decode(""), StringDecoder.decode(""))
                .build()
                .execute(new InfoCallback(infoPresenter));
    }

    @Override
    public void changeName(String mobile, String rndPassword, String uuid, String name, final PersonInfoPresenter infoPresenter) {
        // The same three leading fields as getPeronsInfo, with the new name as the fourth field.
        OkHttpUtils.post().url(HttpUtils.CHANGE_USER_INFO)
                .addParams(StringDecoder.decode(""), mobile)
                .addParams(StringDecoder.decode(""), rndPassword)
                .addParams(StringDecoder.decode(""), uuid)
                .addParams(StringDecoder.decode(""), name)
                .build()
                .execute(new InfoCallback(infoPresenter));
    }

    /** 接口没有失败回调：请求失败只打日志 */
    private static class InfoCallback extends StringCallback {
        /**
         * Each request creates its own callback holding the presenter. The two requests share the
         * handling code but no state.
         */
        private final PersonInfoPresenter infoPresenter;

        InfoCallback(PersonInfoPresenter infoPresenter) {
            this.infoPresenter = infoPresenter;
        }

        @Override
        public void onError(Call call, Exception e, int i) {
            // The presenter is not called here, so a caller waiting for onSuccessful gets no
            // signal after an error.
            Log.i(StringDecoder.decode(""), StringDecoder.decode("") + e.getMessage());
        }

        @Override
        public void onResponse(String s, int i) {
            Log.i(StringDecoder.decode(""), StringDecoder.decode("") + s);
            // The body is passed as a string. This class does no parsing and does not check any
            // server-side error code.
            infoPresenter.onSuccessful(s);
        }
    }
}
