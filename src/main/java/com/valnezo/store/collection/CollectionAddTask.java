/*
 * Adds one item to a loaded collection once the preceding step succeeds, then blocks until the
 * server answers or 15000 ms pass. onSuccess first refuses the add locally if the entries are
 * missing, already hold 300 items or already hold the same type and id. Otherwise it builds the
 * query parameters, queues a CollectionAddRequest on the session and waits on the collection's
 * monitor for the shared flags. onFailure passes an earlier failure straight to the listener.
 */
package com.valnezo.store.collection;

import android.text.TextUtils;

import com.valnezo.sdk.ValnezoSdkCore;
import com.valnezo.sdk.visible.DTOutcomeListener;
import com.valnezo.store.model2.MediaEntry;
import com.valnezo.store.text.EncodedText;

import util.text.StringDecoder;

import java.util.HashMap;

class CollectionAddTask implements DTOutcomeListener {

    final Collection collection;
    final Collection.IdType type;
    final String id;
    final DTOutcomeListener listener;

    CollectionAddTask(Collection collection,
                             Collection.IdType type,
                             String id,
                             DTOutcomeListener listener) {
        this.collection = collection;
        this.type = type;
        this.id = id;
        this.listener = listener;
    }

    @Override
    public void onSuccess() {
        // Encoded ids are decoded first, so the duplicate check and the request both use the plain
        // key stored in entries.
        String plainId = (type == Collection.IdType.ENCODED) ? EncodedText.decode(id).text : id;

        if (collection.entries == null) {
            if (listener != null) {
                listener.onFailure(-2, StringDecoder.decode(""));
            }
            return;
        }
        // At 300 entries the add is refused with code 1. None of the early returns send a request
        // or call finish.
        if (collection.entries.size() >= 300) {
            if (listener != null) {
                listener.onFailure(1, StringDecoder.decode(""));
            }
            return;
        }
        boolean exists = false;
        for (MediaEntry media : collection.entries) {
            if (TextUtils.equals(media.name, type.typeName)
                    && media.item != null
                    && TextUtils.equals(media.item.getKey(), plainId)) {
                exists = true;
                break;
            }
        }
        if (exists) {
            if (listener != null) {
                listener.onFailure(2, StringDecoder.decode(""));
            }
            return;
        }

        HashMap<String, String> request = new HashMap<>();
        String sessId = ValnezoSdkCore.getSessionId();
        request.put(StringDecoder.decode(""), sessId);
        request.put(StringDecoder.decode(""), type.typeName);
        request.put(StringDecoder.decode(""), plainId);
        request.put(StringDecoder.decode(""), StringDecoder.decode(""));

        final boolean[] flags = new boolean[] { false, false }; // success, failure
        ValnezoSdkCore.runOnSession(new CollectionAddRequest(this, request, flags));
        synchronized (collection) {
            // The flags are checked under the lock because the answer may already have arrived,
            // and waiting then would stall for the full 15000 ms. The wait happens only once, so a
            // timeout or an interrupt leaves both flags false.
            if (!flags[0] && !flags[1]) {
                try {
                    collection.wait(15000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        if (listener != null) {
            if (flags[0]) {
                listener.onSuccess();
            }
            else {
                // Anything but a confirmed success, including a timeout, marks the collection not
                // loaded and reports code 500. This happens only when a listener is set.
                collection.loaded = false;
                listener.onFailure(500, StringDecoder.decode(""));
            }
        }
        collection.finish();
    }

    @Override
    public void onFailure(int code, String message) {
        if (listener != null) {
            listener.onFailure(code, message);
        }
    }

}
