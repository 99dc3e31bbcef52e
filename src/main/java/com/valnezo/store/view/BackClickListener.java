/*
 * Keeps the panel it was built for and sends every click to closePanel, whichever view was tapped.
 */
package com.valnezo.store.view;

import android.view.View;

/** The collection panel's back button closes it. */
class BackClickListener implements View.OnClickListener {
    final StorePanelView host;

    BackClickListener(StorePanelView host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.closePanel();
    }
}
