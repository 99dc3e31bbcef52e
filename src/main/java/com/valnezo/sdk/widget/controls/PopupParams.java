package com.valnezo.sdk.widget.controls;

import com.valnezo.sdk.ValnezoSdkCore;
import com.valnezo.sdk.visible.DTOutcomeListener;

import util.text.StringDecoder;

/** What a popup cell reports once its picture has loaded and shows: the sponsor's impression. */
public class PopupParams implements DTOutcomeListener {
    private final String platform;
    private final String stamp;
    private final String action;
    private final String query;

    public PopupParams(String platform, String stamp, String action, String query) {
        this.platform = platform;
        this.stamp = stamp;
        this.action = action;
        this.query = query;
    }

    @Override
    public void onSuccess() {
        ValnezoSdkCore.trackTimedEvent(platform, action, StringDecoder.decode(""), query, stamp);
    }

    @Override
    public void onFailure(int code, String message) {
    }
}
