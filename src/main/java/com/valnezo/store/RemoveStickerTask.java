package com.valnezo.store;

import com.ixdetec.bqmmsdk.event.EventReporter;

/** Ends timing an event and reports its duration. */
final class RemoveStickerTask implements Runnable {
	final String stickerId;

	RemoveStickerTask(String stickerId) {
		this.stickerId = stickerId;
	}

	@Override
	public void run() {
		EventReporter.endTimer(stickerId);
	}
}
