/*
 * Handles a tap on a banner image. When the strategy has options, it calls PaymentHelper.launchPay
 * with them, the strategy label and the stored state text; when it has none, the tap does nothing.
 * The adapter's context must be an Activity for the cast to succeed.
 */
package com.ixdetec.bqmmsdk.adapter;

import android.app.Activity;
import android.view.View;

import com.valnezo.serial.model.Strategy;
import com.valnezo.sdk.share.PaymentHelper;

import util.text.StringDecoder;

class ShareClickListener implements View.OnClickListener {
	final PackageExpandableAdapter adapter;
	final Strategy info;
	final String text;

	ShareClickListener(PackageExpandableAdapter adapter, Strategy info, String text) {
		super();
		this.adapter = adapter;
		this.info = info;
		this.text = text;
	}

	@Override
	public void onClick(View view) {
		if (info.options != null) {
			PaymentHelper.launchPay((Activity) adapter.context, info.options, info.label, StringDecoder.decode(""), null, text);
		}
	}
}
