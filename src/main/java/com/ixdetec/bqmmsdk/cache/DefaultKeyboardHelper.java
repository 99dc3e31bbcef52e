/*
 * Implements KeyboardHelper with empty onIdle and onCleared, so calling either has no effect.
 */
package com.ixdetec.bqmmsdk.cache;

import com.valnezo.sdk.ui.input.KeyboardHelper;

/** The input watcher used when no popup watches the input box: it does nothing. */
public class DefaultKeyboardHelper implements KeyboardHelper {
    @Override
    public void onIdle() {
    }

    @Override
    public void onCleared() {
    }
}
