/*
 * Fetches wallet information with an asynchronous POST carrying two fixed form parameters, then
 * passes the raw response string to the ChatMsgPresenter given with the call. Nothing is parsed or
 * stored here: failures reach onFailed with the exception message, and successes reach onSuccess.
 */
package cn.daltedor.wchat_simulator.model;

import android.util.Log;

import cn.daltedor.dblibrary.utils.HttpUtils;
import cn.daltedor.wchat_simulator.contract.ChatMsgContract;
import cn.daltedor.wchat_simulator.presenter.ChatMsgPresenter;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import util.text.StringDecoder;

import okhttp3.Call;

public class ChatMsgModel implements ChatMsgContract.Model {
    @Override
    public void getPayIcon(final ChatMsgPresenter chatMsgPresenter) {
        OkHttpUtils.post().url(HttpUtils.WX_WALLETS_INFO)
                .addParams(StringDecoder.decode(""), StringDecoder.decode(""))
                .addParams(StringDecoder.decode(""), StringDecoder.decode(""))
                .build().execute(new StringCallback() {
            // The exception message may be null, so onFailed must cope with a null string.
            @Override
            public void onError(Call call, Exception e, int i) {
                Log.i(StringDecoder.decode(""), StringDecoder.decode("") + e.getMessage());
                chatMsgPresenter.onFailed(e.getMessage());

            }

            @Override
            public void onResponse(String s, int i) {
                Log.i(StringDecoder.decode(""), StringDecoder.decode("") + s);
                chatMsgPresenter.onSuccess(s);
            }
        });
    }
}
