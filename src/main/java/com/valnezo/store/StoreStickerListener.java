/*
 * Forwards stickers sent from the emoji panel to the app's send-message listener, wrapped as
 * DTStoreSticker objects.
 */
package com.valnezo.store;

import com.valnezo.store.visible.messaging.DTStoreSendMessageListener;
import com.valnezo.store.visible.messaging.DTStoreSticker;
import com.ixdetec.bqmmsdk.core.DataListener;

class StoreStickerListener implements DataListener {
	final StoreCore store;

	StoreStickerListener(StoreCore store) {
		this.store = store;
	}

	@Override
	public void onSendEmoji(String packageId, String stickerId) {
		// The listener is read from the singleton at each send, so a listener set later, or
		// cleared by resetState, takes effect immediately.
		final DTStoreSendMessageListener listener = StoreCore.instance.sendMessageListener;
		if (listener != null) {
			DTStoreSticker sticker = new DTStoreSticker(packageId, stickerId);
			listener.onSendSticker(sticker);
		}
	}
}
