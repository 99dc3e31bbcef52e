/*
 * Posted once a cell's picture has shown. It sets that cell's entry in the adapter's loadStates to
 * 1 and starts the cell's TrackingSession.
 */
package com.ixdetec.bqmmsdk.adapter;

import com.valnezo.sdk.image2.TrackingSession;

/** A sticker's picture showed: the cell counts as loaded and its tracking session starts. */
class LoadSuccessCallback implements Runnable {

	final EmojiGridAdapter2 adapter;
	final int position;

	LoadSuccessCallback(EmojiGridAdapter2 adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void run() {
		adapter.loadStates[position] = 1;
		TrackingSession loader = adapter.loaders[position];
		// A cell with no session only has its load state set.
		if (loader != null) {
			loader.start();
		}
	}
}
