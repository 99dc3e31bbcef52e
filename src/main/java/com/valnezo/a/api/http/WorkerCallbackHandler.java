/*
 * Dispatches each message, on the given looper's thread, to its WorkerHandler owner together with
 * the owner's current request type.
 */
package com.valnezo.a.api.http;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The handler on a WorkerHandler's own thread: before each message it asks its owner which
 * request type (state) is in force, then lets the owner handle the message under it. A ping
 * (100, {@link WorkerHandler#sendPing}) carries nothing to handle: it only brings the state up to date.
 */
class WorkerCallbackHandler extends Handler {
    private final WorkerHandler owner;

    WorkerCallbackHandler(WorkerHandler owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        // The request type is fetched for every message, a ping (what 100) included, so a ping by
        // itself refreshes it. Pings are then dropped and never reach the owner's handleMessage.
        int requestType = owner.getRequestType();
        if (msg.what != 100) {
            owner.handleMessage(requestType, msg);
        }
    }
}
