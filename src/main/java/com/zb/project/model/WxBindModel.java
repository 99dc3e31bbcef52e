/*
 * Sends two phone-based account requests and routes the replies to WxBindPresenter. WxBindPhone
 * posts unionid, address, wxName, userface and uuid together with a mobile number, its SMS code
 * and yqm to HttpUtils.WX_BIND_PHONE. loginPhone posts mobile, SMS code, uuid, location and yqm to
 * HttpUtils.VER_CODE_LOGIN. Successful bodies go unparsed to onBindSuccess or onLoginSuccess,
 * while errors from either request go to the same onFailed.
 */
package com.zb.project.model;

import android.util.Log;

import cn.daltedor.dblibrary.utils.HttpUtils;

import com.zb.project.contract.WxBindContract;
import com.zb.project.presenter.WxBindPresenter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import util.text.StringDecoder;

import okhttp3.Call;

/**
 * 绑定手机 / 验证码登录：参数按 WxBindPresenter 传入的顺序
 */
public class WxBindModel implements WxBindContract.Model {
    @Override
    public void WxBindPhone(String unionid, String address, String wxName, String userface, String uuid,
                            String mobile, String yqm, String mobileCode, final WxBindPresenter presenter) {
        // The form order differs from the argument order: mobileCode is sent before yqm, although
        // yqm comes first in the signature.
        OkHttpUtils.post().url(HttpUtils.WX_BIND_PHONE)
                .addParams(StringDecoder.decode(""), unionid)
                .addParams(StringDecoder.decode(""), address)
                .addParams(StringDecoder.decode(""), wxName)
                .addParams(StringDecoder.decode(""), userface)
                .addParams(StringDecoder.decode(""), uuid)
                .addParams(StringDecoder.decode(""), mobile)
                .addParams(StringDecoder.decode(""), mobileCode)
                .addParams(StringDecoder.decode(""), yqm)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Log.i(StringDecoder.decode(""), StringDecoder.decode("") + e.getMessage());
                        // Shared with loginPhone, so onFailed alone does not tell the presenter
                        // which request failed.
                        presenter.onFailed(e.getMessage());
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        Log.i(StringDecoder.decode(""), StringDecoder.decode("") + s);
                        // Bind and login have separate success methods, so the presenter knows
                        // which request answered.
                        presenter.onBindSuccess(s);
                    }
                });
    }

    @Override
    public void loginPhone(String mobile, String yqm, String mobileCode, String uuid, String location,
                           final WxBindPresenter presenter) {
        // Here too the order differs from the signature: mobileCode, uuid and location are sent
        // before yqm.
        OkHttpUtils.post().url(HttpUtils.VER_CODE_LOGIN)
                .addParams(StringDecoder.decode(""), mobile)
                .addParams(StringDecoder.decode(""), mobileCode)
                .addParams(StringDecoder.decode(""), uuid)
                .addParams(StringDecoder.decode(""), location)
                .addParams(StringDecoder.decode(""), yqm)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Log.i(StringDecoder.decode(""), StringDecoder.decode("") + e.getMessage());
                        presenter.onFailed(e.getMessage());
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        Log.i(StringDecoder.decode(""), StringDecoder.decode("") + s);
                        // The raw body is handed over. Any check of a status field inside it
                        // belongs to the presenter.
                        presenter.onLoginSuccess(s);
                    }
                });
    }
}
