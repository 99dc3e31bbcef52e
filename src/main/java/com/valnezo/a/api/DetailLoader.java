/*
 * Sends one asynchronous GET through the wrapped SignedRequest and lets an ItemCallback parse the
 * reply and notify the listener.
 */
package com.valnezo.a.api;

import com.valnezo.sdk.thread.Task;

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
		// Uses the BACKGROUND response handler, unlike the MAIN handler used in ListLoader.
		ItemCallback callback = new ItemCallback(this, Task.ResponseHandler.BACKGROUND,
				listener);
		client.getAsync(StringDecoder.decode(""), callback);
	}
}
