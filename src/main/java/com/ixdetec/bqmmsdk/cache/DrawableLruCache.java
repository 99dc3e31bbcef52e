/*
 * LruCache of BitmapDrawables whose size is counted in bytes of each drawable's bitmap.
 */
package com.ixdetec.bqmmsdk.cache;

import android.graphics.drawable.BitmapDrawable;
import androidx.collection.LruCache;

/** The image drawables, bounded by the byte size of their bitmaps. */
class DrawableLruCache extends LruCache<String, BitmapDrawable> {
    final BitmapCache owner;

    DrawableLruCache(BitmapCache owner, int maxBytes) {
        super(maxBytes);
        this.owner = owner;
    }

    @Override
    protected int sizeOf(String key, BitmapDrawable value) {
        // A drawable without a bitmap counts as 1, so it still takes a unit of the budget;
        // LruCache rejects negative sizes.
        return value.getBitmap() != null ? value.getBitmap().getByteCount() : 1;
    }
}
