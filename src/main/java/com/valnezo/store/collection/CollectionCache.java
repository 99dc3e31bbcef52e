/*
 * Keeps a static map from collection id to fetched data and requests only the ids not yet in it.
 * fetch hands the missing ids to a CollectionFetchTask on the session, and CollectionFetchCallback
 * fills the map when the results arrive.
 */
package com.valnezo.store.collection;

import com.valnezo.api.StickerLoadCallback;
import com.valnezo.serial.model.Strategy;
import com.valnezo.sdk.ValnezoSdkCore;
import com.valnezo.sdk.image2.TrackingSession;

import util.text.StringDecoder;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;

public class CollectionCache {

    static HashMap<String, Strategy> cache = new HashMap<>();

    public static void fetch(String[] collectionIds, StickerLoadCallback callback) {
        HashSet<String> ret = new HashSet<>(collectionIds.length);
        for (String cid : collectionIds) {
            if (!cache.containsKey(cid))
                ret.add(cid);
        }
        // The fetch is queued even when every id is already cached and the set is empty. The
        // callback is held only through a weak reference, and 3000 ms is passed on as the task's
        // delay.
        requestFetch(ret, new WeakReference<>(callback), 3000);
    }

    static void requestFetch(final HashSet<String> collectionIds,
                             final WeakReference<StickerLoadCallback> callbackRef,
                             final int delayMillis) {
        ValnezoSdkCore.runOnSession(new CollectionFetchTask(collectionIds, callbackRef, delayMillis));
    }

    public static TrackingSession get(String mediaId) {
        Strategy media = cache.get(mediaId);
        // Both an unknown id and a cached entry without a label give null.
        if (media == null || media.label == null)
            return null;
        return new TrackingSession(media, StringDecoder.decode(""));
    }
}
