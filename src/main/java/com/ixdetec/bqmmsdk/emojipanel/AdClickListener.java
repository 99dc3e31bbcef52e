/*
 * Handles a tap on an ad image by opening the payment flow with the hosting fragment's activity,
 * the ad strategy's options and label, and the ad item's timestamp.
 */
package com.ixdetec.bqmmsdk.emojipanel;

import android.view.View;

import com.valnezo.serial.model.Strategy;
import com.valnezo.sdk.image2.PreviewItem;
import com.valnezo.sdk.share.PaymentHelper;

import util.text.StringDecoder;

class AdClickListener implements View.OnClickListener {
    final EmojiPackageFragment fragment;
    final Strategy adInfo;
    final PreviewItem ad;

    AdClickListener(EmojiPackageFragment fragment, Strategy adInfo, PreviewItem ad) {
        this.fragment = fragment;
        this.adInfo = adInfo;
        this.ad = ad;
    }

    @Override
    public void onClick(View v) {
        PaymentHelper.launchPay(fragment.getActivity(), adInfo.options, adInfo.label, StringDecoder.decode(""), null, ad.getTimestamp());
    }
}
