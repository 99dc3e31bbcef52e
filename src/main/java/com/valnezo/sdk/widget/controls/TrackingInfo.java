package com.valnezo.sdk.widget.controls;

import com.valnezo.sdk.ValnezoSdkCore;
import com.valnezo.sdk.visible.DTOutcomeListener;

import util.text.StringDecoder;

/** A sponsored result was shown: once its picture has loaded, the impression is reported. */
public class TrackingInfo implements DTOutcomeListener {
    private final String itemKey;
    private final String stamp;
    private final String category;
    private final String origin;

    public TrackingInfo(String itemKey, String stamp, String category, String origin) {
        this.itemKey = itemKey;
        this.stamp = stamp;
        this.category = category;
        this.origin = origin;
    }

    @Override
    public void onSuccess() {
        ValnezoSdkCore.trackTimedEvent(itemKey, StringDecoder.decode(""), category, origin, stamp);
    }

    @Override
    public void onFailure(int code, String message) {
    }
}
