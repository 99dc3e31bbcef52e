/*
 * Defers a sticker event: when the StoreCore worker runs the task, the sticker id and its
 * parameters go to EventReporter.reportWithParams.
 */
package com.valnezo.store;

import com.ixdetec.bqmmsdk.event.EventReporter;
import com.ixdetec.sop.api.models.open.forms.BQMMEventParam;

final class SendEventTask implements Runnable {
	final String stickerId;
	final BQMMEventParam param;

	SendEventTask(String stickerId, BQMMEventParam param) {
		this.stickerId = stickerId;
		this.param = param;
	}

	@Override
	public void run() {
		EventReporter.reportWithParams(stickerId, param);
	}
}
