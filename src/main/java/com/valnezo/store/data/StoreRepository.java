package com.valnezo.store.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.valnezo.sdk.visible.DTOutcomeListener;
import com.valnezo.store.event.listener.StoreListener;
import com.valnezo.store.model2.MediaEntry;
import com.valnezo.store.visible.callback.CollectionExistsCallback;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/** The user's collection of stickers and GIFs, kept on the device by type. */
public class StoreRepository {

    public enum CollectionType {
        STICKER, GIF
    }

    private final SharedPreferences preferences;

    public StoreRepository(Context context) {
        this.preferences = context.getSharedPreferences(StoreRepository.class.getName(), Context.MODE_PRIVATE);
    }

    private Set<String> items(CollectionType type) {
        return new HashSet<>(preferences.getStringSet(type.name(), new HashSet<String>()));
    }

    public void checkCollection(CollectionType type, String collectionId, CollectionExistsCallback callback) {
        if (callback != null) {
            callback.onSuccess(items(type).contains(collectionId));
        }
    }

    public void collect(CollectionType type, String collectionId, DTOutcomeListener listener) {
        if (collectionId == null) {
            if (listener != null) {
                listener.onFailure(400, null);
            }
            return;
        }
        Set<String> items = items(type);
        items.add(collectionId);
        preferences.edit().putStringSet(type.name(), items).commit();
        if (listener != null) {
            listener.onSuccess();
        }
    }

    /**
     * A collection panel shows the collected entries. The device keeps only the ids of what was
     * collected; the entries themselves (pictures, sizes) come with the collection's server
     * answer, so a listener is handed what is known here: no entries.
     */
    public void registerListener(StoreListener listener) {
        listener.setItems(new ArrayList<MediaEntry>());
    }
}
