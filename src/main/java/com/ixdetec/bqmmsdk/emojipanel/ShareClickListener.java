/*
 * Click handler for an ad page's image in the emoji panel. It holds the action info, strategy and
 * PreviewItem captured when the page was built. On click it passes them, with the owner fragment's
 * activity, to PaymentHelper.launchPay, using the strategy label and the task timestamp as the
 * image URL argument.
 */
package com.ixdetec.bqmmsdk.emojipanel;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.valnezo.ad.config.ActionInfo;
import com.valnezo.serial.model.Strategy;
import com.valnezo.sdk.image2.PreviewItem;
import com.valnezo.sdk.share.PaymentHelper;

import util.text.StringDecoder;

class ShareClickListener implements View.OnClickListener {
    final EmojiPanelFragment owner;
    final ActionInfo sticker;
    final Strategy info;
    final PreviewItem task;

    ShareClickListener(EmojiPanelFragment panel, ActionInfo sticker, Strategy info, PreviewItem task) {
        owner = panel;
        this.sticker = sticker;
        this.info = info;
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        FragmentActivity activity = owner.getActivity();
        ActionInfo sticker = this.sticker;
        Strategy info = this.info;
        // info must be non-null here, and setupPages attaches this listener only when the strategy
        // exists.
        String label = info.label;
        String imageUrl = this.task.getTimestamp();
        PaymentHelper.launchPay(activity, sticker, label, StringDecoder.decode(""), null, imageUrl);
    }
}
