/*
 * Static holder for the context that ValnezoSdkCore.init sets; it is null before that.
 */
package com.valnezo.sdk;

import android.content.Context;

/** The application context the SDK was started with. */
public class EmojiDecryptor {
    static Context context;

    public static Context getContext() {
        return context;
    }
}
