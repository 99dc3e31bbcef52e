/*
 * Handles a tap on a banner row's shadow view. It records a timed event for the row's strategy
 * label with the state text captured when the row was bound, then removes the row's Action from
 * its group and redraws the list.
 */
package com.ixdetec.bqmmsdk.adapter;

import android.view.View;

import com.valnezo.serial.model.Response2;
import com.valnezo.sdk.ValnezoSdkCore;
import com.valnezo.store.model.item.Action;

import util.text.StringDecoder;

class DeleteClickListener implements View.OnClickListener {
	final PackageExpandableAdapter adapter;
	final Response2 response;
	final String text;
	final int groupPosition;
	final Action child;

	DeleteClickListener(PackageExpandableAdapter adapter, Response2 response, String text, int groupPosition,
			Action child) {
		super();
		this.adapter = adapter;
		this.response = response;
		this.text = text;
		this.groupPosition = groupPosition;
		this.child = child;
	}

	@Override
	public void onClick(View view) {
		ValnezoSdkCore.trackTimedEvent(response.strategy.label, StringDecoder.decode(""), StringDecoder.decode(""), null, text);
		// List.remove(Object) removes the first element equal to child, so the later rows in the
		// group move up one position and their flat view ids change on the next bind.
		adapter.childItems.get(groupPosition).remove(child);
		adapter.notifyDataSetChanged();

	}
}
