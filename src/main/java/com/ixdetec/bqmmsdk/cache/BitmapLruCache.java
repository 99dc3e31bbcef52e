/*
 * LruCache whose size unit is bytes. sizeOf returns each bitmap's byte count, so maxBytes bounds
 * total pixel memory. Every removed mutable bitmap is added as a SoftReference to the owner's
 * reusableBitmaps.
 */
package com.ixdetec.bqmmsdk.cache;

import android.graphics.Bitmap;
import androidx.collection.LruCache;

import java.lang.ref.SoftReference;

/** The decoded bitmaps, bounded by their byte size; evicted mutable bitmaps are kept for reuse. */
class BitmapLruCache extends LruCache<String, Bitmap> {
    final BitmapCache owner;

    BitmapLruCache(BitmapCache owner, int maxBytes) {
        super(maxBytes);
        this.owner = owner;
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        return value.getByteCount();
    }

    @Override
    protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
        // Runs on eviction, replacement and explicit removal alike. Immutable bitmaps cannot be
        // drawn into again, so they are dropped. A null set turns reuse off.
        if (owner.reusableBitmaps != null && oldValue != null && oldValue.isMutable()) {
            // The shared set is locked because removals can happen on whichever thread touches the
            // cache.
            synchronized (owner.reusableBitmaps) {
                owner.reusableBitmaps.add(new SoftReference<>(oldValue));
            }
        }
    }
}
