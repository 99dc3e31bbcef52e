/*
 * Forwards a cell tap to the adapter's Callback and does nothing when none is set. When bindItem
 * supplied an eventName (types 1 and 3), it first records a timed event.
 */
package com.valnezo.sdk.widget.gallery;

import android.view.View;

import com.valnezo.sdk.ValnezoSdkCore;
import com.valnezo.sdk.widget.PictureView;

import util.text.StringDecoder;

class ImageClickListener implements View.OnClickListener {
	final GalleryAdapter outer;
	/**
	 * Holds bindItem's eventName; senderName holds itemKey and fileName holds origin.
	 */
	final String url;
	final String senderName;
	final String fileName;
	final GalleryAdapter.Item item;
	final PictureView cell;
	ImageClickListener(GalleryAdapter adapter, String url, String senderName, String fileName, GalleryAdapter.Item item, PictureView cell) {
		this.outer = adapter;
		this.url = url;
		this.senderName = senderName;
		this.fileName = fileName;
		this.item = item;
		this.cell = cell;
	}
	@Override
	public void onClick(View v) {
		if (outer.listener != null) {
			if (url != null) {
				ValnezoSdkCore.trackTimedEvent(senderName, StringDecoder.decode(""), url, fileName, item.imageUrl);
			}
			// Reads item.imageUrl at tap time, so it carries bindItem's latest logged value.
			outer.listener.onImageClick(cell, item.imageUrl, item.message.request, item.message.item);
		}
	}
}
