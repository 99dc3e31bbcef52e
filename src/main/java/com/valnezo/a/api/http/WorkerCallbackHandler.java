package com.valnezo.a.api.http;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The handler on a WorkerHandler's own thread: before each message it asks its owner which
 * request type (state) is in force, then lets the owner handle the message under it.
 */
class WorkerCallbackHandler extends Handler {
    private final WorkerHandler owner;

    WorkerCallbackHandler(WorkerHandler owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        int requestType = owner.getRequestType();
        owner.handleMessage(requestType, msg);
    }
}
