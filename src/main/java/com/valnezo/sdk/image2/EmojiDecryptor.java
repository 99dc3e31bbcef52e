/*
 * A static bitmap cache keyed by path: once the total passes its budget, the least recently used
 * entries are dropped.
 */
package com.valnezo.sdk.image2;

import android.graphics.Bitmap;
import android.util.LruCache;

/** The decoded frames of the image views, kept in memory by file path (up to 8 MB). */
class EmojiDecryptor {
    private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            // Counts each bitmap by its pixel bytes, so the limit is 8 MB of pixels; for example,
            // a 100×100 ARGB_8888 frame counts 40,000.
            return value.getRowBytes() * value.getHeight();
        }
    };

    static Bitmap get(String path) {
        return cache.get(path);
    }

    static void put(String path, Bitmap bitmap) {
        // A null path or bitmap is ignored, because LruCache.put rejects nulls.
        if (path != null && bitmap != null) {
            cache.put(path, bitmap);
        }
    }
}
