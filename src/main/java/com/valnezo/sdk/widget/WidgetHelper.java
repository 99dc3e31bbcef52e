/*
 * Sets fields on the TrackingEditText directly; either value may be null, and a null watcher stops
 * TrackingLayoutListener's calls.
 */
package com.valnezo.sdk.widget;

import com.valnezo.sdk.ui.controller.InputPopupController;
import com.valnezo.sdk.ui.input.KeyboardHelper;

/** Joins an input box to the popup controller that follows it and to its input watcher. */
public class WidgetHelper {
    public static void bind(TrackingEditText editText, InputPopupController controller) {
        editText.helper = controller;
    }

    public static void bindKeyboardHelper(TrackingEditText editText, KeyboardHelper watcher) {
        editText.watcher = watcher;
    }
}
