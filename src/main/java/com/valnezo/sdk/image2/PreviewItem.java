/*
 * Pairs a server Response2 with a TrackingSession built from that response's strategy and the page
 * id; the response itself is kept for later reads.
 */
package com.valnezo.sdk.image2;

import com.valnezo.serial.model.Response2;

/**
 * A sponsored picture placed among a panel's pages: the server's entry it was built from, tracked
 * as a session from the moment it shows.
 */
public class PreviewItem extends TrackingSession {
    public final Response2 response;

    public PreviewItem(Response2 response, String pageId) {
        super(response.strategy, pageId);
        this.response = response;
    }
}
