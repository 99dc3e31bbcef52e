/*
 * Fetches the activity's package GUIDs through getPackageGuids and hands them to the activity's
 * handler as the obj of a message whose what is 74502. The handler then decides what to do with
 * them.
 */
package com.valnezo.store.activity;

import android.os.Message;

class AuthorLoadRunnable implements Runnable {

    AuthorLoadRunnable(DTStoreAuthorHomepageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Message msg = new Message();
        msg.obj = activity.getPackageGuids();
        // message code picked up by the activity's handler
        msg.what = 74502;
        activity.handler.sendMessage(msg);
    }

    final DTStoreAuthorHomepageActivity activity;
}
