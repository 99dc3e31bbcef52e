package com.valnezo.store.activity;

import com.valnezo.sdk.SdkCore;

import util.text.StringDecoder;

class PackageSendRetryRunnable implements Runnable {

    PackageSendRetryRunnable(DTStorePackageListActivity activity, String title, String url) {
        this.activity = activity;
        this.title = title;
        this.url = url;
    }

    @Override
    public void run() {
        SdkCore.trackTimedEvent(title, StringDecoder.decode(""),
                StringDecoder.decode(""), null, url);
    }

    final DTStorePackageListActivity activity;
    final String title;
    final String url;
}
