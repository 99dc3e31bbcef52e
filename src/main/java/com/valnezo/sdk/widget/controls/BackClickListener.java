/*
 * Hides the keyboard first, then calls close on the panel's callback if one is set; with no
 * callback, only the keyboard goes away.
 */
package com.valnezo.sdk.widget.controls;

import android.view.View;

/** The search panel's back button closes it. */
class BackClickListener implements View.OnClickListener {
    final SearchPanel panel;

    BackClickListener(SearchPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        panel.hideKeyboard();
        if (panel.callback != null) {
            panel.callback.close();
        }
    }
}
