/*
 * Returns fixed opaque ARGB constants and reads no resources or theme, so every call gives the
 * same two values.
 */
package com.valnezo.store.visible.config;

/** The collection manager's colours until the app sets its own: red delete, dark move-to-top. */
public class DTStoreDefaultCollectionManagerConfigProvider implements DTStoreCollectionManagerConfigProvider {
    @Override
    public int deleteButtonTextColor() {
        return 0xFFF64949;
    }

    @Override
    public int moveToTopButtonTextColor() {
        return 0xFF2E2E2E;
    }
}
