/*
 * When run, passes its title and URL to ValnezoSdkCore.trackTimedEvent together with two decoded
 * arguments and a null. The activity is kept but not read in run.
 */
package com.valnezo.store.activity;

import com.valnezo.sdk.ValnezoSdkCore;

import util.text.StringDecoder;

class PackageSendRunnable implements Runnable {

    PackageSendRunnable(DTStorePackageListActivity activity, String title, String url) {
        this.activity = activity;
        this.title = title;
        this.url = url;
    }

    @Override
    public void run() {
        ValnezoSdkCore.trackTimedEvent(title, StringDecoder.decode(""),
                StringDecoder.decode(""), null, url);
    }

    final DTStorePackageListActivity activity;
    final String title;
    final String url;
}
