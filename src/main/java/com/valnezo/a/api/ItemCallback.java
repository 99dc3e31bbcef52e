/*
 * Parses a String HTTP reply into a List for an ItemListener, much like ArrayCallback but casting
 * to List and reporting a missing result as code 404; transport failures pass through unchanged.
 */
package com.valnezo.a.api;

import com.valnezo.a.api.http.HttpRequest;

import com.valnezo.sdk.api.parser.list.ListParser;

import com.valnezo.sdk.thread.Task;

import util.text.StringDecoder;

import java.util.List;

class ItemCallback extends HttpRequest.Callback {
	final DetailLoader owner;
	final ItemListener listener;

	ItemCallback(DetailLoader owner, Task.ResponseHandler handler,
                 ItemListener listener) {
		super(handler);
		this.owner = owner;
		this.listener = listener;
	}

	@Override
	protected void onSuccess(Object object) {
		parseItem((String) object);
	}

	protected void parseItem(String response) {
		ApiResponse result = new ApiResponse<>(response, new ListParser());
		// Null data means the parser produced no list, and the listener then gets onError instead
		// of an empty result.
		if (result.getData() == null) {
			listener.onError(404, StringDecoder.decode(""));
		} else {
			listener.onResult((List) result.getData());
		}
	}

	@Override
	protected void onFailure(int code, String message) {
		listener.onError(code, message);
	}
}
