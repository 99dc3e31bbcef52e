/*
 * Sends one add-to-collection call on the session: run takes the signed request from the session
 * context and issues a GET with the task's parameters.
 */
package com.valnezo.store.collection;

import com.valnezo.core.EmojiDecryptor;
import com.valnezo.a.api.SignedRequest;
import com.valnezo.sdk.thread.Task.ResponseHandler;
import com.valnezo.sdk.session.SessionTask;

import util.text.StringDecoder;

import java.util.HashMap;

class CollectionAddRequest implements SessionTask {

    final CollectionAddTask task;
    final HashMap params;
    final boolean[] flags;

    CollectionAddRequest(CollectionAddTask task,
                                HashMap params,
                                boolean[] flags) {
        this.task = task;
        this.params = params;
        this.flags = flags;
    }

    @Override
    public void run(EmojiDecryptor context) {
        SignedRequest request = context.getSignedRequest();
        // The response receives this request, so it can reach the task and the shared success and
        // failure flags through its fields; run itself never reads the flags.
        request.getWithParams(
                StringDecoder.decode(""),
                params,
                new CollectionAddResponse(this, ResponseHandler.DEFAULT));
    }
}
