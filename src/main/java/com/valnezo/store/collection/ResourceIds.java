/*
 * Looks up four resource ids by name in the app's own package, all with the same resource type,
 * and keeps them in a static instance that each init call replaces.
 */
package com.valnezo.store.collection;

import android.content.Context;
import android.content.res.Resources;

import util.text.StringDecoder;

public class ResourceIds {
    private static ResourceIds instance;
    public final int titleId;
    public final int contentId;
    public final int iconId;
    public final int layoutId;
    private ResourceIds(Context context) {
        Resources res = context.getResources();
        String pkg = context.getPackageName();
        String defType = StringDecoder.decode("");
        titleId = res.getIdentifier(StringDecoder.decode(""), defType, pkg);
        contentId = res.getIdentifier(StringDecoder.decode(""), defType, pkg);
        iconId = res.getIdentifier(StringDecoder.decode(""), defType, pkg);
        layoutId = res.getIdentifier(StringDecoder.decode(""), defType, pkg);
    }
    public static void init(Context context) {
        instance = new ResourceIds(context);
    }
    /**
     * Returns null until init has run. Any name that is not found leaves its id at 0, which is
     * what getIdentifier returns.
     */
    public static ResourceIds get() {
        return instance;
    }
}
