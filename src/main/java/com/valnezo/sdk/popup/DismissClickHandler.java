/*
 * A Runnable for the popup that calls onDismiss only if a callback was given and the popup is
 * still showing when it runs.
 */
package com.valnezo.sdk.popup;

/** The row was scrolled to its end: tells the popup's owner, which loads the next page. */
class DismissClickHandler implements Runnable {
    private final ChoicePopup popup;
    private final ChoicePopup.DismissCallback callback;

    DismissClickHandler(ChoicePopup popup, ChoicePopup.DismissCallback callback) {
        this.popup = popup;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback != null && popup.isShowing()) {
            callback.onDismiss();
        }
    }
}
