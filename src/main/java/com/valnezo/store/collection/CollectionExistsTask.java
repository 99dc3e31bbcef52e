/*
 * Answers whether a loaded collection already holds an item with a given id type and id, and
 * reports through a CollectionExistsCallback. That callback must not be null, because it is called
 * without a check.
 */
package com.valnezo.store.collection;

import android.text.TextUtils;
import android.util.Log;

import com.valnezo.sdk.visible.DTOutcomeListener;
import com.valnezo.store.model2.MediaEntry;
import com.valnezo.store.text.EncodedText;
import com.valnezo.store.visible.callback.CollectionExistsCallback;

import util.text.StringDecoder;

class CollectionExistsTask implements DTOutcomeListener {

    final Collection collection;
    final Collection.IdType type;
    final String id;
    final CollectionExistsCallback callback;

    CollectionExistsTask(Collection collection,
                                Collection.IdType type,
                                String id,
                                CollectionExistsCallback callback) {
        this.collection = collection;
        this.type = type;
        this.id = id;
        this.callback = callback;
    }

    @Override
    public void onSuccess() {
        // Encoded ids are decoded first, so the comparison uses the same plain key as the stored
        // entries.
        String plainId = (type == Collection.IdType.ENCODED)
            ? EncodedText.decode(id).text : id;

        // If the entries are not loaded, the callback gets code -2 rather than false.
        if (collection.entries == null) {
            callback.onFailure(-2, StringDecoder.decode(""));
            return;
        }
        boolean exists = false;
        for (MediaEntry media : collection.entries) {
            if (TextUtils.equals(media.name, type.typeName) &&
                    TextUtils.equals(media.item.getKey(), plainId)) {
                exists = true;
                break;
            }
        }
        callback.onSuccess(exists);
    }

    @Override
    public void onFailure(int code, String message) {
        Log.w(StringDecoder.decode(""), StringDecoder.decode("")
                + code + StringDecoder.decode("") + message);
        // Whatever failed earlier, the caller always sees code 20001; the original code and
        // message reach only the log.
        callback.onFailure(20001, StringDecoder.decode(""));
    }
}
