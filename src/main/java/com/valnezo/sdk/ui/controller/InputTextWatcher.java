/*
 * Links a holder's input box to its search queue; only afterTextChanged does any work.
 */
package com.valnezo.sdk.ui.controller;

import android.text.Editable;
import android.text.TextWatcher;

/** The user typed: the time is noted and the typed text is searched. */
class InputTextWatcher implements TextWatcher {
    private final InputPopupController.InputPopupHolder holder;

    InputTextWatcher(InputPopupController.InputPopupHolder holder) {
        this.holder = holder;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The time is recorded before the enabled check, so typing counts even while the holder is
        // disabled.
        holder.lastInputTime = System.currentTimeMillis();
        if (!holder.enabled) {
            return;
        }
        String text = s.toString().trim();
        // The text is trimmed, and blank text starts no search; for example, "  cat " loads from
        // "cat", while "   " loads nothing.
        if (text.length() > 0) {
            holder.queue.loadFrom(text, false);
        }
    }
}
