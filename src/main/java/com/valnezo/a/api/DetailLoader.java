package com.valnezo.a.api;

import com.valnezo.sdk.thread.Dispatcher;

import util.text.StringDecoder;

import com.valnezo.sdk.util.ClientWrapper;

/**
 * FOR DETAILS
 */
public class DetailLoader extends ClientWrapper<SignedRequest> {
	public DetailLoader(SignedRequest client) {
		super(client);
	}

	/**
	 * Loads the item details.
	 */
	public void loadItem(ItemListener listener) {
		final SignedRequest client = getClient();
		ItemCallback callback = new ItemCallback(this, Dispatcher.ResponseHandler.BACKGROUND,
				listener);
		client.request(StringDecoder.decode(""), callback);
	}
}
