package com.valnezo.store;

import com.ixdetec.bqmmsdk.event.EventReporter;

/** Reports one event. */
final class StickerActionTask implements Runnable {
	final String stickerId;

	StickerActionTask(String stickerId) {
		this.stickerId = stickerId;
	}

	@Override
	public void run() {
		EventReporter.report(stickerId);
	}
}
