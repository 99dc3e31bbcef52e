/*
 * Ignores the outcome itself: success and failure alike reach the panel through the click
 * listener's host and call refreshContent, so the shown list is reloaded after every move-to-top
 * attempt.
 */
package com.valnezo.store.view;

import com.valnezo.sdk.visible.DTOutcomeListener;

/** Told how the move-to-top request ended (on the store's worker): the panel is refreshed either way. */
class CollectCallback implements DTOutcomeListener {
    final CollectClickListener listener;

    CollectCallback(CollectClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess() {
        listener.host.refreshContent();
    }

    @Override
    public void onFailure(int code, String message) {
        // The code and message are not shown or kept; a failed request still triggers the same
        // refresh.
        listener.host.refreshContent();
    }
}
