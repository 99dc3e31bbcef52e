package com.valnezo.store;

import com.ixdetec.bqmmsdk.core.SdkManager;

/** Forgets the bound keyboard and input box (the store is reset). */
final class StoreSession {
    static void reset() {
        SdkManager.getInstance().setKeyboard(null);
        SdkManager.getInstance().setEditView(null);
    }
}
