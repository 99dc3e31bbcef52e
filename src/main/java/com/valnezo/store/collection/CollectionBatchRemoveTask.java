/*
 * Removes a batch of items from a loaded collection and blocks until the server answers or 15000
 * ms pass. onSuccess decodes encoded ids into a JSON id array and sends it, with the session id
 * and one fixed extra parameter, through CollectionBatchRemoveRequest. It then waits on the
 * collection for the shared flags that CollectionBatchAddResponse sets, tells the listener the
 * result and calls finish.
 */
package com.valnezo.store.collection;

import android.util.Pair;

import com.valnezo.core.json.JsonArray;
import com.valnezo.util.JsonBuilder;
import com.valnezo.sdk.ValnezoSdkCore;
import com.valnezo.sdk.visible.DTOutcomeListener;
import com.valnezo.store.text.EncodedText;

import util.text.StringDecoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class CollectionBatchRemoveTask implements DTOutcomeListener {

    final Collection collection;
    final DTOutcomeListener listener;
    final List<Pair<Collection.IdType, String>> pairs;

    CollectionBatchRemoveTask(Collection collection,
                                     DTOutcomeListener listener,
                                     List<Pair<Collection.IdType, String>> pairs) {
        this.collection = collection;
        this.listener = listener;
        this.pairs = pairs;
    }

    @Override
    public void onSuccess() {
        // If the entries are not loaded, nothing is sent and code -2 is reported. finish is not
        // called on this path.
        if (collection.entries == null) {
            if (listener != null) {
                listener.onFailure(-2, StringDecoder.decode(""));
            }
            return;
        }
        // The decoded pairs are kept for the response, which removes entries that match the type
        // name and plain key. An empty pairs list still sends a request, with an empty id array.
        ArrayList<Pair<Collection.IdType, String>> _pairs = new ArrayList<>(pairs.size());
        JsonBuilder input = new JsonBuilder();
        JsonArray ids = new JsonArray();
        for (Pair<Collection.IdType, String> _pair : pairs) {
            if (_pair.first == Collection.IdType.ENCODED) {
                EncodedText eText = EncodedText.decode(_pair.second);
                _pairs.add(new Pair<>(_pair.first, eText.text));
                ids.add(eText.text);
            } else {
                _pairs.add(_pair);
                ids.add(_pair.second);
            }
        }
        input.put(StringDecoder.decode(""), ids);

        HashMap<String, String> request = new HashMap<>();
        String sessId = ValnezoSdkCore.getSessionId();
        request.put(StringDecoder.decode(""), sessId);
        request.put(StringDecoder.decode(""), StringDecoder.decode(""));

        final boolean[] flags = new boolean[]{ false, false }; // success, failure
        ValnezoSdkCore.runOnSession(new CollectionBatchRemoveRequest(this, request, input, _pairs, flags));
        synchronized (collection) {
            // The flags are checked under the lock, so an answer that arrived before this point
            // ends the call at once instead of after the full timeout.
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
