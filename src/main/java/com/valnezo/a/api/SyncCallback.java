/*
 * Turns the answer of a list sync into values a waiting thread reads. The result code and the
 * parsed ResultList go into single-element arrays shared with the caller, the finished flag is
 * set, and every thread waiting on the store's monitor is woken. Success and failure both end in
 * finish, so the waiter is released whichever callback runs.
 */
package com.valnezo.a.api;

import com.valnezo.a.api.http.HttpRequest;
import com.valnezo.ad.response.ResultList;
import com.valnezo.sdk.thread.Task;

import util.text.StringDecoder;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/** Reads the answer of a list sync into the store's result slots and wakes the waiting sync. */
final class SyncCallback extends HttpRequest.Callback<String> {
    final LocalSyncStore store;
    final int[] resultCode;
    final ResultList[] resultList;
    final AtomicBoolean finished;

    SyncCallback(LocalSyncStore store, Task.ResponseHandler handler, int[] resultCode, ResultList[] resultList, AtomicBoolean finished) {
        super(handler);
        this.store = store;
        this.resultCode = resultCode;
        this.resultList = resultList;
        this.finished = finished;
    }

    @Override
    protected void onSuccess(String response) {
        // These defaults survive a parse error: unreadable text gives code -1 and a null list. An
        // answer without the data object keeps its code but has a null list.
        int code = -1;
        ResultList list = null;
        try {
            JSONObject json = new JSONObject(response);
            code = json.optInt(StringDecoder.decode(""), -1);
            JSONObject data = json.optJSONObject(StringDecoder.decode(""));
            if (data != null) {
                list = new ResultList(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish(code, list);
    }

    @Override
    protected void onFailure(int code, String message) {
        finish(code, null);
    }

    private void finish(int code, ResultList list) {
        // The slots and the flag are written under the store's lock, and notifyAll runs on the
        // same object. This lets a thread in store.wait() see all three values once it wakes.
        synchronized (store) {
            resultCode[0] = code;
            resultList[0] = list;
            finished.set(true);
            store.notifyAll();
        }
    }
}
