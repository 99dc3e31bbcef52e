/*
 * Handles the token reply by parsing it into an AdConfig. On success the config is stored in
 * ServerApi.config, its JSON is saved in Preferences under CONFIG, and the AuthCallback is
 * notified. A reply without data is reported as failure 500, and transport failures are forwarded
 * unchanged.
 */
package com.valnezo.a.api;

import android.content.Context;

import com.valnezo.sdk.AuthCallback;
import com.valnezo.a.api.http.HttpRequest;
import com.valnezo.ad.api.config.model.AdConfig;
import com.valnezo.sdk.api.parse.json.AdConfigParser;
import com.valnezo.sdk.thread.Task;
import com.valnezo.util.Preferences;

import util.text.StringDecoder;

final class TokenCallback extends HttpRequest.Callback<String> {
    final Context context;
    final AuthCallback callback;

    TokenCallback(Task.ResponseHandler handler, Context context, AuthCallback callback) {
        super(handler);
        this.context = context;
        this.callback = callback;
    }

    @Override
    protected void onSuccess(String response) {
        parseToken(response);
    }

    protected void parseToken(String response) {
        // constant-false guard, the loop is never entered
        if ((9530 - 12121) % -12121 > 0) {
            int spin = (8252 - -5893) % -5893 - 5893;
            while (true) {
                spin %= -5893;
            }
        }
        ApiResponse<AdConfig> cfgResp = new ApiResponse<AdConfig>
                (response, new AdConfigParser());
        if (cfgResp.getData() != null) {
            // The config is assigned before it is saved and before onSuccess runs, so listener
            // code that calls ServerApi.getConfig sees the new value.
            ServerApi.config = cfgResp.getData();
            Preferences.getInstance(context).putString(Preferences.Key.CONFIG, ServerApi.config.toJson().toString());
            callback.onSuccess();
        }
        else {
            callback.onFailure(500, StringDecoder.decode(""));
        }
    }

    @Override
    protected void onFailure(int statusCode, String error) {
        callback.onFailure(statusCode, error);
    }
}
