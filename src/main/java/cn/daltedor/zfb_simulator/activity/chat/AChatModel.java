/*
 * Posts to the wallet-info URL with two decoded form parameters and hands the reply to the given
 * presenter. A successful reply body goes to onSuccess and any request error goes to onFailed.
 * Each result is logged first.
 */
package cn.daltedor.zfb_simulator.activity.chat;

import android.util.Log;

import cn.daltedor.dblibrary.utils.HttpUtils;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import util.text.StringDecoder;

import okhttp3.Call;

public class AChatModel implements AChatContract.Model {


    /**
     * 获得app墙钱包头像
     */
    @Override
    public void getPayIcon(final AliChatPresenter presenter) {
        // 获取app墙钱包头像
        OkHttpUtils.post().url(HttpUtils.WX_WALLETS_INFO)
                .addParams(StringDecoder.decode(""), StringDecoder.decode(""))
                .addParams(StringDecoder.decode(""), StringDecoder.decode(""))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        String log = StringDecoder.decode("") + e.getMessage();
                        Log.i(StringDecoder.decode(""), log);
                        // The presenter gets only the exception message, which may be null for
                        // some exceptions.
                        presenter.onFailed(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        String log = StringDecoder.decode("") + response;
                        Log.i(StringDecoder.decode(""), log);
                        // The raw response string is passed on unparsed, so parsing is left to the
                        // presenter.
                        presenter.onSuccess(response);
                    }
                });
    }
}
