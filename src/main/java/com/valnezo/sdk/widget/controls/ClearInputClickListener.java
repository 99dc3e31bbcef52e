/*
 * Clearing the Editable counts as a text change, so any text watchers on the search box are
 * notified.
 */
package com.valnezo.sdk.widget.controls;

import android.view.View;

/** The clear button empties the search box. */
class ClearInputClickListener implements View.OnClickListener {
    final SearchPanel panel;

    ClearInputClickListener(SearchPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        panel.searchInput.getText().clear();
    }
}
