/*
 * Carries a list of entries to the panel's grid when run, so setItems can post the update onto the
 * view's thread.
 */
package com.valnezo.store.view;

import java.util.ArrayList;

class ItemsUpdater implements Runnable {
    final StorePanelView host;
    final ArrayList entries;

    ItemsUpdater(StorePanelView host, final ArrayList entries) {
        this.host = host;
        this.entries = entries;
    }

    @Override
    public void run() {
        host.contentView.setItems(entries);
    }
}
