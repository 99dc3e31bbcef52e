/*
 * On every global layout, refreshes the box's visible rect and screen location in place, and
 * tracks focus changes for the watcher.
 */
package com.valnezo.sdk.widget;

import android.view.ViewTreeObserver;

/**
 * Follows the input box through layouts: where it is on screen and whether it has the focus;
 * its watcher is told the box is idle, or cleared once the focus is gone.
 */
class TrackingLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final TrackingEditText editText;

    TrackingLayoutListener(TrackingEditText editText) {
        this.editText = editText;
    }

    @Override
    public void onGlobalLayout() {
        editText.getGlobalVisibleRect(editText.visibleRect);
        editText.getLocationOnScreen(editText.location);
        // The previous focus is saved first so that a loss of focus shows up as a change:
        // onCleared fires once on that layout, while onIdle fires on every layout in which the box
        // keeps focus.
        boolean hadFocus = editText.focused;
        editText.focused = editText.hasFocus();
        if (editText.watcher != null) {
            if (hadFocus && !editText.focused) {
                editText.watcher.onCleared();
            } else if (editText.focused) {
                editText.watcher.onIdle();
            }
        }
    }
}
