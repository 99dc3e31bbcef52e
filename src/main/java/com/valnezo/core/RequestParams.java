/*
 * Holds an app's request credentials. The id and secret are fixed at construction, the session key
 * and login info are set later, and the user ids are only read here. Static helpers describe the
 * device and app using the context from EmojiDecryptor.getContext(). Each helper returns null or
 * an empty string when that call gives no context.
 */
package com.valnezo.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.DisplayMetrics;

import com.valnezo.core.device.DeviceInfo;
import com.valnezo.sdk.EmojiDecryptor;

/**
 * What signs an app's requests: its id and secret, the session key once logged in, and who the
 * user is. The static part describes the device and app for every request.
 */
public class RequestParams {
    private final String appId;
    private final String secret;
    /**
     * Volatile, so a key set by one thread is seen by other threads that read it without a lock.
     */
    private volatile String sessionKey;
    private LoginInfo loginInfo;
    private String uid;
    private String sid;
    private String openId;
    private String unionId;
    private String accessToken;

    public RequestParams(String appId, String secret) {
        this.appId = appId;
        this.secret = secret;
    }

    public String getAppId() {
        return appId;
    }

    public String getSecret() {
        return secret;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public LoginInfo getLoginInfo() {
        return loginInfo;
    }

    public void setLoginInfo(LoginInfo loginInfo) {
        this.loginInfo = loginInfo;
    }

    public String getUid() {
        return uid;
    }

    public String getSid() {
        return sid;
    }

    public String getOpenId() {
        return openId;
    }

    public String getUnionId() {
        return unionId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    /**
     * A new DeviceInfo is built on each call.
     */
    public DeviceInfo getDeviceInfo() {
        Context context = EmojiDecryptor.getContext();
        return context != null ? new DeviceInfo(context) : null;
    }

    public static String getDeviceId() {
        Context context = EmojiDecryptor.getContext();
        return context != null ? new DeviceInfo(context).getId() : null;
    }

    /**
     * Returns an empty string when there is no context, when the package lookup fails or when
     * versionName is null, so callers never get null.
     */
    public static String getAppVersion() {
        Context context = EmojiDecryptor.getContext();
        if (context == null) {
            return "";
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName != null ? info.versionName : "";
        } catch (Exception e) {
            return "";
        }
    }

    /** The screen as width*height in pixels. */
    public static String getScreenSize() {
        Context context = EmojiDecryptor.getContext();
        if (context == null) {
            return "";
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Width comes first, joined by '*'; a display 1080 pixels wide and 2340 high gives
        // "1080*2340". The values follow the current display metrics, so they swap when the device
        // rotates.
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    public static String getPlatform() {
        // A constant, so it needs no context.
        return "android";
    }
}
