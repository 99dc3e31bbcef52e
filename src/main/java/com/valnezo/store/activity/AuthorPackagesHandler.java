package com.valnezo.store.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.List;

/** On the main thread: the guids of the downloaded packages (74502) refresh the author's list. */
class AuthorPackagesHandler extends Handler {
    final DTStoreAuthorHomepageActivity activity;

    AuthorPackagesHandler(DTStoreAuthorHomepageActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message message) {
        if (message.what == 74502) {
            activity.refreshPackages((List<String>) message.obj);
        }
    }
}
