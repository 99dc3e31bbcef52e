/*
 * Sends asynchronous POST requests for contact header data and contact info, then hands each raw
 * response string, unparsed, to the ChangeMessagePresenter passed with the call. The model holds
 * no state, and every request builds its own form parameters and callback. Failures go to the
 * presenter's onFailed with the exception message, which Java allows to be null. Each success goes
 * to a success method specific to that request, so the presenter can tell the results apart.
 */
package cn.daltedor.wchat_simulator.model;

import android.util.Log;

import cn.daltedor.dblibrary.utils.HttpUtils;
import cn.daltedor.wchat_simulator.contract.ChangeMessageContract;
import cn.daltedor.wchat_simulator.presenter.ChangeMessagePresenter;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import util.text.StringDecoder;

import okhttp3.Call;

public class ChangeMessageModel implements ChangeMessageContract.Model {
    /**
     * Posts three fixed form parameters to the header endpoint. The result arrives later through
     * the callback, not as a return value, so callers get no data when this method returns.
     */
    @Override
    public void getHeaders(final ChangeMessagePresenter presenter) {
        OkHttpUtils.post().url(HttpUtils.WX_CONTACT_INFO_HEADERS)
                .addParams(StringDecoder.decode(""), StringDecoder.decode(""))
                .addParams(StringDecoder.decode(""), StringDecoder.decode(""))
                .addParams(StringDecoder.decode(""), StringDecoder.decode("")).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                Log.i(StringDecoder.decode(""), StringDecoder.decode("") + e.getMessage());
                presenter.onFailed(e.getMessage());
            }

            @Override
            public void onResponse(String s, int i) {
                Log.i(StringDecoder.decode(""), StringDecoder.decode("") + s);
                presenter.onSuccessHeader(s);
            }
        });
    }

    /**
     * Uses the same endpoint and parameter count as getHeaders, but the first parameter value is
     * the caller's type. Success goes to onSuccessHeaderByType instead of onSuccessHeader.
     */
    @Override
    public void getHeadersbyType(String type, final ChangeMessagePresenter presenter) {
        OkHttpUtils.post().url(HttpUtils.WX_CONTACT_INFO_HEADERS)
                .addParams(StringDecoder.decode(""), type)
                .addParams(StringDecoder.decode(""), StringDecoder.decode(""))
                .addParams(StringDecoder.decode(""), StringDecoder.decode("")).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                Log.i(StringDecoder.decode(""), StringDecoder.decode("") + e.getMessage());
                presenter.onFailed(e.getMessage());
            }

            @Override
            public void onResponse(String s, int i) {
                Log.i(StringDecoder.decode(""), StringDecoder.decode("") + s);
                presenter.onSuccessHeaderByType(s);
            }
        });
    }

    /**
     * Posts two fixed parameters to the contact info endpoint and reports the raw body through
     * onSuccessInfoString.
     */
    @Override
    public void getPersonInfo(final ChangeMessagePresenter presenter) {
        OkHttpUtils.post().url(HttpUtils.WX_CONTACT_INFO)
                .addParams(StringDecoder.decode(""), StringDecoder.decode(""))
                .addParams(StringDecoder.decode(""), StringDecoder.decode("")).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                Log.i(StringDecoder.decode(""), StringDecoder.decode("") + e.getMessage());
                presenter.onFailed(e.getMessage());
            }

            @Override
            public void onResponse(String s, int i) {
                Log.i(StringDecoder.decode(""), StringDecoder.decode("") + s);
                presenter.onSuccessInfoString(s);
            }
        });
    }
}
