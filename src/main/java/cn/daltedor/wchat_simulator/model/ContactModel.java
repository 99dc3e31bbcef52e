/*
 * Looks up a contact by name with an asynchronous POST to the contact info endpoint and forwards
 * the raw reply to the ContactPresenter. The presenter receives onFailed with the exception
 * message or onSuccess with the unparsed body.
 */
package cn.daltedor.wchat_simulator.model;

import android.util.Log;

import cn.daltedor.dblibrary.utils.HttpUtils;
import cn.daltedor.wchat_simulator.contract.ContactContract;
import cn.daltedor.wchat_simulator.presenter.ContactPresenter;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import util.text.StringDecoder;

import okhttp3.Call;

public class ContactModel implements ContactContract.Model {
    /**
     * The name is sent as given, alongside one fixed parameter, with no check here for null or
     * empty names.
     */
    @Override
    public void getFriendInfo(String name, final ContactPresenter contactPresenter) {
        OkHttpUtils.post().url(HttpUtils.WX_CONTACT_INFO)
                .addParams(StringDecoder.decode(""), name)
                .addParams(StringDecoder.decode(""), StringDecoder.decode(""))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                Log.i(StringDecoder.decode(""), StringDecoder.decode("") + e.getMessage());
                contactPresenter.onFailed(e.getMessage());
            }

            @Override
            public void onResponse(String s, int i) {
                Log.i(StringDecoder.decode(""), StringDecoder.decode("") + s);
                contactPresenter.onSuccess(s);
            }
        });
    }
}
