/*
 * Requests an SMS verification code with a GET to HttpUtils.GET_VER_CODE and turns the reply into
 * onSuccess or onFailed on VerCodePresenter. Unlike the other models, it parses the body with
 * fastjson. It reports success only when a code field equals one fixed expected value.
 */
package com.zb.project.model;

import android.util.Log;

import cn.daltedor.dblibrary.utils.HttpUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zb.project.contract.VerCodeContract;
import com.zb.project.presenter.VerCodePresenter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import util.text.StringDecoder;

import okhttp3.Call;

/**
 * 获取短信验证码：参数按 VerCodePresenter 传入的顺序（手机号、类型）
 */
public class VerCodeModel implements VerCodeContract.Model {
    @Override
    public void VerCode(String mobileNo, String modelId, final VerCodePresenter verCodePresenter) {
        // Query parameters are added type first, then the mobile number, which is the reverse of
        // the argument order.
        OkHttpUtils.get().url(HttpUtils.GET_VER_CODE)
                .addParams(StringDecoder.decode(""), modelId)
                .addParams(StringDecoder.decode(""), mobileNo)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Log.i(StringDecoder.decode(""), StringDecoder.decode("") + e.getMessage());
                        // Transport errors pass the exception message, which may be null, straight
                        // to onFailed.
                        verCodePresenter.onFailed(e.getMessage());
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        Log.i(StringDecoder.decode(""), StringDecoder.decode("") + s);
                        JSONObject jsonObject = JSON.parseObject(s);
                        // jsonObject is null-checked before reading the field. A null parse result
                        // leaves code null, and the reply counts as a failure.
                        String code = jsonObject == null ? null : jsonObject.getString(StringDecoder.decode(""));
                        // code.equals runs only after the null check. Any other code, or no code
                        // at all, goes to the failure branch.
                        if (code != null && code.equals(StringDecoder.decode(""))) {
                            verCodePresenter.onSuccess();
                        } else {
                            // The failure text is the reply's message field when the body parsed.
                            // When it did not, the raw body s is passed through unchanged.
                            verCodePresenter.onFailed(jsonObject == null ? s : jsonObject.getString(StringDecoder.decode("")));
                        }
                    }
                });
    }
}
