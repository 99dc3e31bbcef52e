/*
 * Turns the server's reply into the outcome that the waiting batch task reads. Each outcome sets
 * one of the two shared flags under the collection's lock, then wakes the waiter with notifyAll.
 */
package com.valnezo.store.collection;

import android.text.TextUtils;
import android.util.Pair;

import com.valnezo.a.api.http.HttpRequest.Callback;
import com.valnezo.serial.codec.JsonFactory;
import com.valnezo.sdk.thread.Task.ResponseHandler;
import com.valnezo.store.model2.MediaEntry;
import com.valnezo.store.net.ResultWrapper;

import util.text.StringDecoder;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The server's answer to moving items to the top or removing them: once it confirms, the given items
 * leave the entries, and moved ones go first again.
 */
class CollectionBatchAddResponse extends Callback {

    final Collection collection;
    final ArrayList<Pair<Collection.IdType, String>> pairs;
    final boolean[] flags;
    final boolean toTop;

    CollectionBatchAddResponse(Collection collection, ArrayList<Pair<Collection.IdType, String>> pairs,
                               boolean[] flags, boolean toTop, ResponseHandler handler) {
        super(handler);
        this.collection = collection;
        this.pairs = pairs;
        this.flags = flags;
        this.toTop = toTop;
    }

    @Override
    protected void onSuccess(Object data) {
        handleResponse((String) data);
    }

    protected void handleResponse(String response) {
        synchronized (collection) {
            ResultWrapper wrapper = new ResultWrapper<>(response, JsonFactory.PARSER);
            // Success needs result code 0 and data equal to a fixed decoded value. Any other reply
            // counts as a failure and leaves the entries unchanged.
            if (wrapper.code == 0 && TextUtils.equals(StringDecoder.decode(""), (CharSequence) wrapper.data)) {
                ArrayList<MediaEntry> moved = new ArrayList<>();
                // Entries match on type name and decoded key, and entries without an item never
                // match. Every match for each pair is removed, so duplicates all move. Example:
                // entries [A, B, C] with pairs [C, A] give moved [C, A] and leftover [B]. With
                // toTop the result is [C, A, B]; without it, [B].
                for (Pair<Collection.IdType, String> pair : pairs) {
                    Iterator<MediaEntry> _it = collection.entries.iterator();
                    while (_it.hasNext()) {
                        MediaEntry entry = _it.next();
                        if (TextUtils.equals(pair.first.typeName, entry.name)
                                && entry.item != null
                                && TextUtils.equals(pair.second, entry.item.getKey())) {
                            _it.remove();
                            moved.add(entry);
                        }
                    }
                }
                if (toTop) {
                    collection.entries.addAll(0, moved);
                }
                flags[0] = true;
            } else {
                flags[1] = true;
            }
            // Wakes the task thread blocked in wait. Because that thread checks the flags under
            // the same lock, this notification cannot slip in before its check.
            collection.notifyAll();
        }
    }

    @Override
    protected void onFailure(int code, String message) {
        synchronized (collection) {
            flags[1] = true;
            collection.notifyAll();
        }
    }
}
