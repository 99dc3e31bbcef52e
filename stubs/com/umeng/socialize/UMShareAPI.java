/*
 * Stand-in for com.umeng.socialize (not served here). The real one signs the user in through the platform's own
 * app and SDK, which this build has neither of: a sign-in request starts and then ends in onError, on the
 * main thread, as the real one does when the platform's app cannot be reached.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {
    /** The action number of a profile request, as given to UMAuthListener. */
    static final int ACTION_GET_PROFILE = 2;

    private static UMShareAPI instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        listener.onStart(platform);
        final String reason = PlatformConfig.KEYS.containsKey(platform)
                ? "the " + platform + " client is not installed"
                : "no app key was set for " + platform;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(platform, ACTION_GET_PROFILE, new Throwable(reason));
            }
        });
    }

    /** The platform's app answers here; no request is ever left waiting for it in this stand-in. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
