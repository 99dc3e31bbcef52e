/*
 * Adapts an HTTP callback to an ItemListener for list responses: onSuccess treats the result as a
 * String and parses it with a ListParser, and onFailure forwards the transport code and message
 * unchanged.
 */
package com.valnezo.a.api;

import com.valnezo.a.api.http.HttpRequest;

import com.valnezo.sdk.api.parser.list.ListParser;

import com.valnezo.sdk.thread.Task;

import util.text.StringDecoder;

import java.util.ArrayList;

class ArrayCallback extends HttpRequest.Callback {
	final ListLoader owner;
	final ItemListener listener;

	ArrayCallback(ListLoader owner, Task.ResponseHandler handler,
				  ItemListener listener) {
		super(handler);
		this.owner = owner;
		this.listener = listener;
	}

	@Override
	public void onSuccess(Object object) {
		parseResponse((String) object);
	}

	public void parseResponse(String response) {
		ApiResponse result = new ApiResponse<>(response,
                        new ListParser());
		// A null data list is reported as code 500, so each parsed response yields either one
		// onResult or one onError.
		if ((ArrayList) result.getData() == null) {
			listener.onError(500, StringDecoder.decode(""));
		} else {
			listener.onResult((ArrayList) result.getData());
		}
	}

	@Override
	public void onFailure(int code, String message) {
		listener.onError(code, message);
	}
}
