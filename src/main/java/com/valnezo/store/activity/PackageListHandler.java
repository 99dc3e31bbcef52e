/*
 * Handles messages for the list screen. Code 0 moves the banner pager forward by one page, and
 * code 74502 passes the message's list to the activity to update download states. Other codes are
 * ignored.
 */
package com.valnezo.store.activity;

import android.os.Handler;
import android.os.Message;

import java.util.List;

class PackageListHandler extends Handler {
    final DTStorePackageListActivity activity;

    PackageListHandler(DTStorePackageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == 0) {
            this.activity.bannerPager.setCurrentItem(this.activity.bannerPager.getCurrentItem() + 1);
        } else if (message.what == 74502) {
            this.activity.updateDownloadStates((List) message.obj);
        }
    }
}
