/*
 * Handles taps on a row's badge: it marks the row expanded so the adapter keeps hiding it,
 * collapses the row view at once, and for a lone type-2 item with extra data records a timed event
 * through ValnezoSdkCore.
 */
package com.valnezo.sdk.widget.gallery;

import android.view.View;

import com.valnezo.ad.config.SizeInfo;
import com.valnezo.sdk.ValnezoSdkCore;

import util.text.StringDecoder;

class ExpandClickListener implements View.OnClickListener {
	final GalleryAdapter outer;
	final GalleryAdapter.Row row;
	final GalleryAdapter.RowView holder;
	final int position;
	ExpandClickListener(GalleryAdapter adapter, GalleryAdapter.Row row, GalleryAdapter.RowView holder, int position) {
		this.outer = adapter;
		this.row = row;
		this.holder = holder;
		this.position = position;
	}
	@Override
	public void onClick(View v) {
		row.expand();
		holder.setVisibility(View.GONE);
		holder.requestLayout();
		// position holds the row's item count passed in by getView, so the tracking below runs
		// only for one-item rows.
		if (position == 1) {
			GalleryAdapter.Item image = row.get(0);
			SizeInfo imageInfo = image.message.item;
			if (imageInfo.type == 2 && imageInfo.extra != null) {
				String itemKey = imageInfo.extra.label;
				String category = outer.isMine ? StringDecoder.decode("") : StringDecoder.decode("");
				String origin = outer.isMine ? StringDecoder.decode("") : outer.label;
				String imageUrl = image.imageUrl;
				ValnezoSdkCore.trackTimedEvent(itemKey, StringDecoder.decode(""), category, origin, imageUrl);
			}
		}
	}
}
