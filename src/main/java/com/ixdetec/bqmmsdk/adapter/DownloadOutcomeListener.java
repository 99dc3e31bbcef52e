/*
 * Reports the outcome of a banner image load. Success and failure both record the same timed event
 * for the strategy label with the stored state text, and the failure code and message are not
 * passed on.
 */
package com.ixdetec.bqmmsdk.adapter;

import com.valnezo.serial.model.Response2;
import com.valnezo.sdk.ValnezoSdkCore;
import com.valnezo.sdk.visible.DTOutcomeListener;

import util.text.StringDecoder;

class DownloadOutcomeListener implements DTOutcomeListener {
	final PackageExpandableAdapter adapter;
	final Response2 info;
	final String text;

	DownloadOutcomeListener(PackageExpandableAdapter adapter, Response2 info, String text) {
		super();
		this.adapter = adapter;
		this.info = info;
		this.text = text;
	}

	@Override
	public void onSuccess() {
		ValnezoSdkCore.trackTimedEvent(info.strategy.label, StringDecoder.decode(""), StringDecoder.decode(""), null, text);
	}

	@Override
	public void onFailure(int code, String string) {
		ValnezoSdkCore.trackTimedEvent(info.strategy.label, StringDecoder.decode(""), StringDecoder.decode(""), null, text);
	}
}
