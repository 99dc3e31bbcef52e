/*
 * Posts the batch move-to-top call on the session, sending the task's query parameters and a JSON
 * body of ids.
 */
package com.valnezo.store.collection;

import android.util.Pair;

import com.valnezo.core.EmojiDecryptor;
import com.valnezo.a.api.SignedRequest;
import com.valnezo.util.JsonBuilder;
import com.valnezo.sdk.thread.Task.ResponseHandler;
import com.valnezo.sdk.session.SessionTask;

import util.text.StringDecoder;

import java.util.ArrayList;
import java.util.HashMap;

class CollectionBatchAddRequest implements SessionTask {

    final CollectionBatchAddTask task;
    final HashMap params;
    final JsonBuilder builder;
    final ArrayList<Pair<Collection.IdType, String>> pairs;
    final boolean[] flags;

    CollectionBatchAddRequest(CollectionBatchAddTask task,
                                     HashMap params,
                                     JsonBuilder builder,
                                     ArrayList<Pair<Collection.IdType, String>> pairs,
                                     boolean[] flags) {
        this.task = task;
        this.params = params;
        this.builder = builder;
        this.pairs = pairs;
        this.flags = flags;
    }

    @Override
    public void run(EmojiDecryptor session) {
        SignedRequest signReq = session.getSignedRequest();

        // The body is the builder's JSON text, encoded with the platform default charset. The
        // response gets the collection, the decoded pairs and the shared flags, with toTop true,
        // so confirmed items are put back at the front of the entries.
        signReq.postWithBody(
                StringDecoder.decode(""),
                params,
                builder.json.toString().getBytes(),
                new CollectionBatchAddResponse(task.collection, pairs, flags, true, ResponseHandler.DEFAULT));
    }
}
