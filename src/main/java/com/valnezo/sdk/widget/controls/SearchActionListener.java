package com.valnezo.sdk.widget.controls;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/** The keyboard's search key searches the words typed in the box. */
class SearchActionListener implements TextView.OnEditorActionListener {
    final SearchPanel panel;

    SearchActionListener(SearchPanel panel) {
        this.panel = panel;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId != EditorInfo.IME_ACTION_SEARCH) {
            return false;
        }
        String keyword = v.getText().toString().trim();
        if (!TextUtils.isEmpty(keyword) && panel.callback != null) {
            panel.hideKeyboard();
            panel.callback.search(keyword);
        }
        return true;
    }
}
