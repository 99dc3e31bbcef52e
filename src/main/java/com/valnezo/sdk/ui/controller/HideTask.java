/*
 * A Runnable that re-enables every pending holder that is still alive and disabled, but only while
 * the controller is visible.
 */
package com.valnezo.sdk.ui.controller;

import java.lang.ref.WeakReference;

/**
 * Run once the input box has been drawn a few times after its Activity came back: the inputs
 * and popups that the pause hid are brought back.
 */
class HideTask implements Runnable {
    private final InputPopupController controller;

    HideTask(InputPopupController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        if (!controller.visible) {
            return;
        }
        for (WeakReference<InputPopupController.InputPopupHolder> ref : controller.pendingHolders) {
            InputPopupController.InputPopupHolder holder = ref.get();
            // Cleared references and enabled holders are skipped, so a second run calls showInput
            // only on holders that were disabled again.
            if (holder != null && !holder.enabled) {
                holder.showInput();
            }
        }
    }
}
