/*
 * Looks up the object member named by key and wraps it in an ImageFrame. A null json, a missing
 * member or a non-object value all give null rather than an exception.
 */
package com.valnezo.ad.config;

import org.json.JSONObject;

import com.valnezo.core.api.parser.Creator;

/** Builds an ImageFrame from the object member {@code key}. */
final class ImageFrameCreator implements Creator<ImageFrame> {

    @Override
    public ImageFrame constructFromObject(JSONObject json, String key) {
        JSONObject object = json != null ? json.optJSONObject(key) : null;
        return object != null ? new ImageFrame(object) : null;
    }
}
