/*
 * Receives the feed response started by fetchServerPackages and hands non-null feeds to a
 * FetchTask on the work thread. It clears the manager's fetching flag on success and on failure,
 * so the next fetch can start.
 */
package com.ixdetec.bqmmsdk.core;

import util.text.StringDecoder;

import com.ixdetec.baseframe.utils.Logger;
import com.ixdetec.bqmmsdk.cache.WorkThread;
import com.valnezo.store.model.Feed;
import com.valnezo.store.net.SafeCallback;

import java.util.List;

class PackageFetchCallback extends SafeCallback {

    final EmojiPackageManager manager;

    PackageFetchCallback(EmojiPackageManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(Object entity, long requestTime) {
        handleFetched((List<Feed>) entity, requestTime);
    }

    @Override
    public void onFailure(int code, String msg) {
        Logger.log(StringDecoder.decode("") + code + " " + msg + StringDecoder.decode(""));
        // Without this reset, every later fetchServerPackages call would return early.
        manager.fetching = false;
    }

    public void handleFetched(List<Feed> responses, long requestTime) {
        if (responses != null) {
            WorkThread.post(manager.new FetchTask(responses, requestTime));
        }
        // Cleared once the task is posted, not when it finishes, so another fetch can start while
        // FetchTask is still running.
        manager.fetching = false;
    }
}
