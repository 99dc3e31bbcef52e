/*
 * Builds signed query parameters for GET requests. Common device and app fields are added to the
 * caller's map. A digest over the path, the secret and the key-sorted pairs is then stored under a
 * signature key. request ties these together by sending getHost plus the path through HttpExecutor
 * with the built parameters.
 */
package com.valnezo.a.api;

import android.os.Build;
import android.text.TextUtils;

import com.valnezo.a.api.http.ApiHandler;
import com.valnezo.a.api.http.HttpExecutor;
import com.valnezo.a.api.http.HttpRequest;
import com.valnezo.core.RequestParams;
import com.valnezo.util.Codec;

import util.text.StringDecoder;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 独立签名工具
 */
public class BaseSigner {
    public final String appId;
    public final String secret;
    public final String channel;

    BaseSigner(String appId, String secret, String channel) {
        this.appId = appId;
        this.secret = secret;
        this.channel = channel;
    }

    public void request(String path, HttpRequest.Callback<String> callback) {
        HttpExecutor.enqueueGet(getHost() + path, buildParams(path, null), callback, ApiHandler.parser);
    }

    public Map<String, String> buildParams(String path, Map<String, String> params) {
        // The signature is computed after the common fields, including the timestamp, are in the
        // map, and it is added afterwards so it never signs itself.
        Map<String, String> commonParams = addCommonParams(params);
        String signature = sign(path, commonParams);
        commonParams.put(StringDecoder.decode(""), signature);
        return commonParams;
    }

    private Map<String, String> addCommonParams(Map<String, String> params) {
        // A null map is replaced with a new one; a non-null map is filled in place, so the
        // caller's map is changed.
        if (null == params)
            params = new HashMap<>();

        String sys = StringDecoder.decode("") + Build.VERSION.RELEASE;
        params.put(StringDecoder.decode(""), sys);
        params.put(StringDecoder.decode(""), StringDecoder.decode(""));
        String time = String.valueOf(System.currentTimeMillis());
        params.put(StringDecoder.decode(""), time);
        params.put(StringDecoder.decode(""), appId);
        params.put(StringDecoder.decode(""), StringDecoder.decode(""));

        String deviceId = RequestParams.getDeviceId();
        // Device id and channel are added only when non-null, so the signed set varies with what
        // is available.
        if (deviceId != null) {
            params.put(StringDecoder.decode(""), deviceId);
        }

        String appVersion = RequestParams.getAppVersion();
        params.put(StringDecoder.decode(""), appVersion);

        String screenSize = RequestParams.getScreenSize();
        params.put(StringDecoder.decode(""), screenSize);

        if (channel != null) {
            params.put(StringDecoder.decode(""), channel);
        }

        // The removal runs last, so anything put under this key by the caller or earlier steps is
        // neither sent nor signed.
        params.remove(StringDecoder.decode(""));
        return params;
    }

    public String sign(String path, Map<String, String> params) {
        if (null != params) {
            List<String> keys = new ArrayList<>(params.keySet());
            // Sorting makes the digest independent of HashMap iteration order; for pairs b=2 and
            // a=1 the joined text lists a=1 before b=2.
            Collections.sort(keys);

            List<StringBuilder> sbl = new ArrayList<>();
            for (String key : keys) {
                sbl.add(new StringBuilder(key).append('=').append(params.get(key)));
            }

            try {
                return Codec.digestToHex(path + secret + TextUtils.join(StringDecoder.decode(""), sbl)).toUpperCase();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }

        // An empty string is returned when params is null or the digest algorithm is unavailable.
        return "";
    }

    /**
     * Not final, so a subclass can point request at another host.
     */
    protected String getHost() {
        return StringDecoder.decode("");
    }
}
