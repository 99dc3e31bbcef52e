/*
 * Runs when an emoji thumbnail fails to load. It marks the grid slot as failed with -1 and stops
 * that slot's TrackingSession if one is set, using the same offset+position slot that
 * EmojiGridAdapter2.bindView passed in.
 */
package com.ixdetec.bqmmsdk.adapter;

import com.valnezo.sdk.image2.TrackingSession;

class ResetLoadingRunnable implements Runnable {

	final EmojiGridAdapter2 adapter;
	final int position;

	ResetLoadingRunnable(EmojiGridAdapter2 adapter, int position) {
		super();
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void run() {

		adapter.loadStates[position] = -1;
		TrackingSession loader = adapter.loaders[position];
		if (loader != null) {
			loader.stop();
		}

	}
}
