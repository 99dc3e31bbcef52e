/*
 * Each method returns a packed ARGB colour int for one button's label text.
 */
package com.valnezo.store.visible.config;

/** The app's colours for the collection manager's buttons. */
public interface DTStoreCollectionManagerConfigProvider {
    int deleteButtonTextColor();

    int moveToTopButtonTextColor();
}
