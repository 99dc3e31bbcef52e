package com.valnezo.store;

import com.ixdetec.bqmmsdk.event.EventReporter;

/** Starts timing an event (e.g. how long the keyboard is shown). */
final class AddStickerTask implements Runnable {
	final String stickerId;

	AddStickerTask(String stickerId) {
		this.stickerId = stickerId;
	}

	@Override
	public void run() {
		EventReporter.startTimer(stickerId);
	}
}
