/*
 * Dismisses the popup only when the holder still exists and its queue has no entries, so earlier
 * results stay on screen after a later page fails.
 */
package com.valnezo.sdk.ui.controller;

/** A page request failed: with nothing to show, the popup goes away (main thread). */
class LoadFailedTask implements Runnable {
    private final InputPopupController.PopupListener listener;

    LoadFailedTask(InputPopupController.PopupListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        InputPopupController.InputPopupHolder holder = listener.holderRef.get();
        if (holder != null && holder.queue.entries.isEmpty()) {
            holder.dismissPopup();
        }
    }
}
