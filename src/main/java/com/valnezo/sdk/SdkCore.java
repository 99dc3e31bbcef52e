package com.valnezo.sdk;

/** Reports a timed sponsor event (see {@link ValnezoSdkCore#trackTimedEvent}). */
public class SdkCore {
    public static void trackTimedEvent(String category, String action, String label, String url, String stamp) {
        ValnezoSdkCore.trackTimedEvent(category, action, label, url, stamp);
    }
}
