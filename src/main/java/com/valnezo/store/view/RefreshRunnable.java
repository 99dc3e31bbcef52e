/*
 * Keeps its panel and reads loadingOverlay and contentView straight from it, so it has to run on
 * the thread that owns those views, as Android view calls require.
 */
package com.valnezo.store.view;

import android.view.View;

/** After a change was asked for: the waiting overlay goes and the grid is laid out again. */
class RefreshRunnable implements Runnable {
    final StorePanelView host;

    RefreshRunnable(StorePanelView host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.loadingOverlay.setVisibility(View.GONE);
        // requestLayout makes the grid measure and lay out again, so changed content gets the
        // right size.
        host.contentView.requestLayout();
    }
}
