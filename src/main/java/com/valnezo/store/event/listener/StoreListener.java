/*
 * Receives the collection's entries on the main thread.
 */
package com.valnezo.store.event.listener;

import com.valnezo.store.model2.MediaEntry;

import java.util.ArrayList;

/** Told the entries of the user's collection to show (once on registering, and when they change). */
public interface StoreListener {
    /**
     * Each call gets its own list copy, which may be empty after a failed load.
     */
    void setItems(ArrayList<MediaEntry> entries);
}
