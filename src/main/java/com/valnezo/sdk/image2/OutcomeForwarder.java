/*
 * A Task that relays the outcome to a DTOutcomeListener on the thread that its ResponseHandler
 * picks, through callSuccess and callFailure.
 */
package com.valnezo.sdk.image2;

import com.valnezo.sdk.thread.Task;
import com.valnezo.sdk.visible.DTOutcomeListener;

/** Hands an image's load outcome to the caller's listener. */
class OutcomeForwarder extends Task {
    final GifDrawable2 owner;
    private final DTOutcomeListener listener;

    OutcomeForwarder(GifDrawable2 owner, ResponseHandler handler, DTOutcomeListener listener) {
        super(handler);
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    protected void onSuccess() {
        // The listener is not null-checked, so one must be passed in.
        listener.onSuccess();
    }

    @Override
    protected void onFailure(int code, String message) {
        listener.onFailure(code, message);
    }
}
