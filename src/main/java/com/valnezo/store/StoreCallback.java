package com.valnezo.store;

import com.valnezo.sdk.callback.DtCallback;
import com.valnezo.sdk.model.DTImage;
import com.valnezo.store.visible.messaging.DTStoreSendMessageListener;

/** Hands a GIF/image picked in the SDK's popup to the app's send listener. */
class StoreCallback implements DtCallback {
	final StoreCore core;

	StoreCallback(StoreCore core) {
		this.core = core;
	}

	@Override
	public void onSelect(DTImage image) {
		DTStoreSendMessageListener listener = core.sendMessageListener;
		if (listener != null) {
			listener.onSendDTImage(image);
		}
	}
}
