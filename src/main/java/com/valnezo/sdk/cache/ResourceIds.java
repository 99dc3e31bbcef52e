/*
 * Builds one instance on first use from the SDK context and looks up three drawables by fixed name
 * in the app's package. getIdentifier gives 0 for a name it cannot find, so each id is 0 unless
 * the app supplies that drawable. A call before the context is set fails, because the constructor
 * reads its resources.
 */
package com.valnezo.sdk.cache;

import android.content.Context;
import android.content.res.Resources;

import com.valnezo.sdk.EmojiDecryptor;

/** The app resources the SDK's views show, found by name in the app's package. */
public class ResourceIds {
    private static ResourceIds instance;

    public final int placeholderDrawableId;
    public final int errorDrawableId;
    public final int backIcon;

    private ResourceIds(Context context) {
        Resources res = context.getResources();
        String pkg = context.getPackageName();
        placeholderDrawableId = res.getIdentifier("sdk_image_placeholder", "drawable", pkg);
        errorDrawableId = res.getIdentifier("sdk_image_error", "drawable", pkg);
        backIcon = res.getIdentifier("sdk_back_icon", "drawable", pkg);
    }

    public static synchronized ResourceIds getInstance() {
        if (instance == null) {
            instance = new ResourceIds(EmojiDecryptor.getContext());
        }
        return instance;
    }
}
