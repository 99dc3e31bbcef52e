/*
 * Signs API calls with an app secret and keeps one shared instance per app id. getInstance and
 * stop keep a reference count under the class lock, and the base handler is stopped only when the
 * count reaches zero. getRequestType posts a signed session request when no key is held, and
 * ResponseParser writes the reply's key into params. Events go through postCallback as message
 * 1001, which handleMessage turns into a ReportTask call with the session key or null.
 */
package com.valnezo.a.api;

import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;

import com.valnezo.core.LoginInfo;
import com.valnezo.core.RequestParams;
import com.valnezo.a.api.http.ApiHandler;
import com.valnezo.a.api.http.HttpExecutor;
import com.valnezo.core.device.DeviceInfo;
import com.valnezo.core.stats.dispatch.EventBus;
import com.valnezo.core.stats.dispatch.LogEvent;
import com.valnezo.util.Codec;

import util.text.StringDecoder;

import java.net.URLEncoder;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SignedRequest extends ApiHandler {
    // Shared instances per app id, with a reference count
    private static final HashMap<String, Pair<SignedRequest, Integer>> instances = new HashMap<>();

    private SignedRequest(String appid, String secret) {
        super();
        params = new RequestParams(appid, secret);
    }

    public static SignedRequest getInstance(String appid, String secret) {
        synchronized (SignedRequest.class) {
            // A later call with the same app id returns the first instance and ignores the new
            // secret; only the count grows, so two calls give a count of 2.
            if (instances.containsKey(appid)) {
                Pair<SignedRequest, Integer> pair = instances.get(appid);
                // Pair is immutable, so the count is updated by putting a new pair.
                instances.put(appid, new Pair<>(pair.first, pair.second + 1));
                return pair.first;
            }

            SignedRequest instance = new SignedRequest(appid, secret);
            instances.put(appid, new Pair<>(instance, 1));
            return instance;
        }
    }

    @Override
    public void stop() {
        synchronized (SignedRequest.class) {
            String key = params.getAppId();
            Pair<SignedRequest, Integer> pair = instances.get(key);
            // With a count of 2, one stop leaves a count of 1 and the instance running; the second
            // removes the entry and stops the handler. A stop with no entry for this app id does
            // nothing.
            if (pair != null) {
                int rc = pair.second - 1;
                if (rc == 0) {
                    instances.remove(key);
                    super.stop();
                } else {
                    instances.put(key, new Pair<>(this, rc));
                }
            }
        }
    }

    public void setResponse(LoginInfo loginInfo) {
        params.setLoginInfo(loginInfo);
        // A login with no session key yet calls sendPing; an existing key is kept.
        if (null == params.getSessionKey()) {
            sendPing();
        }
    }

    final RequestParams params;

    public void postCallback(ResultCallback callback) {
        // 1001 is the code handleMessage checks to recognize posted callbacks; the callback
        // travels as the message object.
        handler.obtainMessage(1001, callback).sendToTarget();
    }

    public static Map<String, String> buildSignedParams(RequestParams requestParams, String path, Map<String, String> params) throws NoSuchAlgorithmException {
        Map<String, String> commonParams = withCommonParams(requestParams, params);
        // The secret comes from requestParams, so this static method can sign for any app.
        String signature = signParams(path, requestParams.getSecret(), commonParams);
        commonParams.put(StringDecoder.decode(""), signature);
        return commonParams;
    }

    /**
     * Fills the map in place; the session key is added only when non-null, so requests made before
     * a session exists are signed without it.
     */
    public static void fillCommonParams(Map<String, String> params, String appId, String sessionKey) {
        String sys = StringDecoder.decode("") + Build.VERSION.RELEASE;
        params.put(StringDecoder.decode(""), sys);
        params.put(StringDecoder.decode(""), StringDecoder.decode(""));
        String time = String.valueOf(System.currentTimeMillis());
        params.put(StringDecoder.decode(""), time);
        params.put(StringDecoder.decode(""), appId);
        params.put(StringDecoder.decode(""), StringDecoder.decode(""));

        String deviceId = RequestParams.getDeviceId();
        if (deviceId != null) {
            params.put(StringDecoder.decode(""), deviceId);
        }

        String appVersion = RequestParams.getAppVersion();
        params.put(StringDecoder.decode(""), appVersion);

        String screenSize = RequestParams.getScreenSize();
        params.put(StringDecoder.decode(""), screenSize);

        if (sessionKey != null)
            params.put(StringDecoder.decode(""), sessionKey);

        params.remove(StringDecoder.decode(""));
    }

    // Digest of path, secret and the key-sorted "key=value" pairs
    public static String signParams(String path, String secret, Map<String, String> params) throws NoSuchAlgorithmException {
        if (null != params) {
            List<String> keys = new ArrayList<>(params.keySet());
            Collections.sort(keys);

            List<StringBuilder> sbl = new ArrayList<>();
            for (String key : keys) {
                sbl.add(new StringBuilder(key).append('=').append(params.get(key)));
            }
            // A missing digest algorithm is thrown to the caller, unlike BaseSigner.sign, which
            // returns an empty string.
            return Codec.digestToHex(path + secret + TextUtils.join(StringDecoder.decode(""), sbl)).toUpperCase();
        }

        return "";
    }

    private static Map<String, String> withCommonParams(RequestParams requestParams, Map<String, String> params) {
        if (null == params)
            params = new HashMap<>();
        fillCommonParams(params, requestParams.getAppId(), requestParams.getSessionKey());
        return params;
    }

    @Override
    protected String getBaseUrl() {
        return StringDecoder.decode("");
    }

    @Override
    protected String getErrorMessage(int code) {
        return StringDecoder.decode("");
    }

    public void reportMap(String name, String type, Map<String, Object> rawBody) {
        String key = StringDecoder.decode("");
        // For events whose type equals the decoded key, that same key is set to 1 in the body if
        // absent; rawBody is changed in place, so it must be mutable.
        if (TextUtils.equals(type, key) && !rawBody.containsKey(key)) {
            rawBody.put(key, 1);
        }
        reportEvent(name, type, new JSONObject(rawBody));
    }

    private void reportEvent(String name, String type, JSONObject rawBody) {
        // Nothing is sent here; the task runs when the handler delivers message 1001.
        postCallback(new ReportTask(this, name, type, rawBody));
    }

    @Override
    protected void handleMessage(int msg, Message message) {
        if (message.what == 1001) {
            ResultCallback callback = (ResultCallback) message.obj;
            // A nonzero status passes null instead of the current session key.
            if (msg == 0) {
                callback.onResult(params.getSessionKey());
            } else {
                callback.onResult(null);
            }
        } else {
            // Other message codes go to ApiHandler.
            super.handleMessage(msg, message);
        }
    }

    @Override
    protected Map<String, String> buildParams(String path, Map<String, String> params) throws NoSuchAlgorithmException {
        // Overrides the base hook so parameters are signed with this instance's secret and current
        // session key.
        return buildSignedParams(this.params, path, params);
    }

    private String signRequest(String path, Map<String, String> params) throws NoSuchAlgorithmException {
        return signParams(path, this.params.getSecret(), params);
    }

    @Override
    public synchronized int getRequestType() {
        if (null == params.getSessionKey()) {
            return sendRequest();
        }

        // 0 means a key is held; sendRequest returns 40001 when the request leaves no key and 500
        // when an exception is thrown.
        return 0;
    }

    private int sendRequest() {
        try {
            String path = StringDecoder.decode("");
            // Body fields are uid, sid, device id and a login JSON, each added only when present.
            Map<String, String> baseParams = new HashMap<>();

            String uid = params.getUid();
            if (null != uid)
                baseParams.put(StringDecoder.decode(""), uid);

            String sid = params.getSid();
            if (null != sid)
                baseParams.put(StringDecoder.decode(""), sid);

            DeviceInfo deviceInfo = params.getDeviceInfo();
            if (deviceInfo != null)
                baseParams.put(StringDecoder.decode(""), String.valueOf(deviceInfo.getId()));

            LoginInfo loginInfo = params.getLoginInfo();
            if (loginInfo != null) {
                // Open id, union id and access token are added to the login JSON when present,
                // then the whole object goes into one string field.
                JSONObject json = loginInfo.getJsonData();
                if (null == json) {
                    json = new JSONObject();
                }

                String openId = params.getOpenId();
                if (openId != null) {
                    json.put(StringDecoder.decode(""), openId);
                }

                String unionId = params.getUnionId();
                if (unionId != null) {
                    json.put(StringDecoder.decode(""), unionId);
                }

                String accessToken = params.getAccessToken();
                if (accessToken != null) {
                    json.put(StringDecoder.decode(""), accessToken);
                }

                baseParams.put(StringDecoder.decode(""), json.toString());
            }

            Map<String, String> commonParams = commonParams();
            // Common fields are put last, so on a shared key the common value is the one signed.
            Map<String, String> tempParams = new HashMap<>(baseParams.size() + commonParams.size());
            tempParams.putAll(baseParams);
            tempParams.putAll(commonParams);

            // The signature covers both the body and the common parameters
            String signature = signRequest(path, tempParams);
            // The signature is added to commonParams, not to the body pairs.
            commonParams.put(StringDecoder.decode(""), signature);

            List<String> kvs = new ArrayList<>();
            for (String key : baseParams.keySet()) {
                String value = baseParams.get(key);
                // Each value is URL-encoded and one decoded substring is then replaced, giving
                // key-value pairs; keys are not encoded.
                kvs.add(key + StringDecoder.decode("") + URLEncoder.encode(value, StringDecoder.decode("")).replace(StringDecoder.decode(""), StringDecoder.decode("")));
            }

            byte[] data = TextUtils.join(StringDecoder.decode(""), kvs).getBytes();
            HttpExecutor.executePost(StringDecoder.decode("") + path, commonParams, data, new ResponseParser(this));

            // The key is read right after executePost; ResponseParser sets or clears it when it
            // parses the reply, and on success a LogEvent is submitted.
            if (params.getSessionKey() != null) {
                EventBus.submit(new LogEvent(params.getAppId(), params.getSecret()));
                return 0;
            } else {
                return 40001;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 500;
        }
    }

    private Map<String, String> commonParams() {
        Map<String, String> params = new HashMap<>();
        // A fresh map on each call keeps the timestamp current at signing time.
        fillCommonParams(params, this.params.getAppId(), this.params.getSessionKey());
        return params;
    }
}
