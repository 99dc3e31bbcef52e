package com.valnezo.sdk.widget.controls;

import android.view.View;

/** The search icon opens the search box. */
class SearchIconClickListener implements View.OnClickListener {
    final SearchPanel panel;

    SearchIconClickListener(SearchPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        panel.showSearchInput();
    }
}
