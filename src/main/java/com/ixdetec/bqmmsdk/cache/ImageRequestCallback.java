/*
 * Links an image-loader result to RequestDispatcher. On load it registers the executor callback
 * for the URL in the shared pendingRequests map and starts at most one RequestTask per URL; on
 * failure it posts message 202 to the dispatcher's handler. The map is guarded by synchronizing on
 * the map itself, and later callers for the same URL only join its waiting list.
 */
package com.ixdetec.bqmmsdk.cache;

import android.os.Message;

import java.util.ArrayList;
import java.util.List;

final class ImageRequestCallback implements com.ixdetec.bqmmsdk.imageloader.ImageLoader2.LoadCallback {
    final RequestDispatcher.TaskExecutor callback;
    final String code;

    ImageRequestCallback(RequestDispatcher.TaskExecutor callback, String code) {
        this.callback = callback;
        this.code = code;
    }

    @Override
    public void onLoaded(String url) {
        List callbacks = null;
        synchronized (RequestDispatcher.pendingRequests) {
            // a request for this url is already running: only queue the callback
            if (RequestDispatcher.pendingRequests.containsKey(url)) {
                ((List) RequestDispatcher.pendingRequests.get(url)).add(this.callback);
                return;
            }
            callbacks = new ArrayList();
            callbacks.add(this.callback);
            RequestDispatcher.pendingRequests.put(url, callbacks);
            // The task is queued while the lock is still held, so a second onLoaded for the same
            // URL finds the entry and joins the list.
            RequestDispatcher.TaskExecutor.execute(new RequestDispatcher.RequestTask(url, this.code));
        }
    }

    @Override
    public void onFailure() {
        // The callback travels as msg.obj so the handler knows whom to tell about the failure.
        Message msg = new Message();
        msg.what = 202;
        msg.obj = this.callback;
        RequestDispatcher.handler.sendMessage(msg);
    }
}
