/*
 * Callback for one EmojiPackageFragment page's sponsored picture. Success needs no work, and a
 * failure is only logged with its code and message.
 */
package com.ixdetec.bqmmsdk.emojipanel;

import com.ixdetec.baseframe.utils.Logger;
import com.valnezo.sdk.image2.PreviewItem;
import com.valnezo.sdk.visible.DTOutcomeListener;

/** The sponsored picture of a EmojiPackageFragment page loaded (it shows by itself) or failed (logged). */
class AdImageLoadCallback implements DTOutcomeListener {
    final EmojiPackageFragment fragment;
    final PreviewItem item;

    AdImageLoadCallback(EmojiPackageFragment fragment, PreviewItem item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onFailure(int code, String message) {
        // The fragment and item are left as they are; the failure just goes to the log.
        Logger.log(code + " " + message);
    }
}
