/*
 * TrackingLayoutListener calls onIdle while the box has focus and onCleared when it loses focus.
 */
package com.valnezo.sdk.ui.input;

/** Watches an input box: told when it sits idle and when it is cleared or left. */
public interface KeyboardHelper {
    void onIdle();

    void onCleared();
}
