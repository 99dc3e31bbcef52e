/*
 * Asks the holder to refresh its popup; if the holder has already been collected, the result is
 * dropped.
 */
package com.valnezo.sdk.ui.controller;

/** A page of results arrived: the popup shows it (main thread). */
class LoadedTask implements Runnable {
    private final InputPopupController.PopupListener listener;

    LoadedTask(InputPopupController.PopupListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        InputPopupController.InputPopupHolder holder = listener.holderRef.get();
        if (holder != null) {
            holder.updatePopup();
        }
    }
}
