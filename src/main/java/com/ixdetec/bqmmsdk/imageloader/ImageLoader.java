/*
 * A lazy singleton that warms up the image engine once per process by touching the bitmap cache
 * and the worker thread's looper.
 */
package com.ixdetec.bqmmsdk.imageloader;

import com.ixdetec.bqmmsdk.cache.BitmapCache;
import com.ixdetec.bqmmsdk.cache.WorkThread;

/** Gets the image engine ready: its memory caches and its loader thread. */
public class ImageLoader {
    private static ImageLoader instance;
    /**
     * Makes prepare idempotent; it is guarded by the same lock as prepare.
     */
    private boolean prepared;

    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    public synchronized void prepare() {
        if (!prepared) {
            // These calls are made only for their side effect of creating the cache and the
            // thread; their results are discarded.
            BitmapCache.getInstance();
            WorkThread.getLooper();
            prepared = true;
        }
    }

    /** Called when the local packages changed: the engine is made ready for their images. */
    public void refresh() {
        // After the first prepare, this call does nothing more.
        prepare();
    }
}
