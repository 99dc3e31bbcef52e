/*
 * Builds one selectable grid cell: an ImageView loaded from the wrapped MediaEntry, with a small
 * badge drawable painted over its top-right corner. The constructor picks the image source and
 * loads both badges, onLayout places them, and dispatchDraw paints the badge that matches the
 * selected flag.
 */
package com.valnezo.store.grid;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixdetec.baseframe.utils.DensityUtil2;
import com.valnezo.sdk.widget.controls.AssetDrawable;
import com.valnezo.store.model2.MediaEntry;
import com.valnezo.store.model2.StoreItem;
import com.valnezo.store.model2.StoreItemExt;
import com.ixdetec.bqmmsdk.cache.ImageLoader2;

import util.text.StringDecoder;

import java.io.IOException;

public class EmojiCellView extends ViewGroup {

	public EmojiCellView(Context context, MediaEntry item) {
		super(context);
		this.item = item;
		imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		if (item != null) {
			// When the entry name matches the first decoded type name, item.item is cast to
			// StoreItem and the first non-null of coverUrl, title and url is loaded; a failed cast
			// is only printed, leaving the image empty.
			if (TextUtils.equals(item.name, StringDecoder.decode(""))) {
				try {
					StoreItem entry = (StoreItem) item.item;
					if (entry.coverUrl != null) {
						ImageLoader2.with(imageView).load((Object) entry.coverUrl);
					} else if (entry.title != null) {
						ImageLoader2.with(imageView).load((Object) entry.title);
					} else if (entry.url != null) {
						ImageLoader2.with(imageView).load((Object) entry.url);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (TextUtils.equals(item.name, StringDecoder.decode(""))) {
				try {
					// In this branch item.item is cast to StoreItemExt and its subtitle is the
					// image source.
					StoreItemExt storeItemExt = (StoreItemExt) item.item;
					ImageLoader2.with(imageView).load((Object) storeItemExt.subtitle);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		addView(imageView);
		imageView.setOnClickListener(new CellClickListener(this));
		try {
			// If an asset fails to open, that field stays null and both onLayout and dispatchDraw
			// skip it, so the cell shows no badge.
			normalDrawable = new AssetDrawable(getResources(),
					StringDecoder.decode(""));
			selectedDrawable = new AssetDrawable(getResources(),
					StringDecoder.decode(""));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private Drawable normalDrawable;
	private Drawable selectedDrawable;
	private final ImageView imageView;
	public final MediaEntry item;
	boolean selected = false;

	public boolean isItemSelected() {
		return selected;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int w = getWidth();
		int h = getHeight();
		int size = DensityUtil2.dpToPx(getContext(), 25.0f);
		int margin = DensityUtil2.dpToPx(getContext(), 3.0f);
		if (normalDrawable != null) {
			// The badge sits in the top-right corner: a 216 px cell at density 3 gives size 75 and
			// margin 9, so the bounds run from 141,9 to 207,75.
			normalDrawable.setBounds(w - size, margin, w - margin, size);
		}
		if (selectedDrawable != null) {
			selectedDrawable.setBounds(w - size, margin, w - margin, size);
		}
		// The image is inset by 10% of the width on each side and 5% of the width top and bottom,
		// so a 216 px cell gives 22 and 11 px.
		int padding = Math.round(w * 0.1f);
		int stripe = Math.round(w * 0.05f);
		imageView.layout(padding, stripe, w - padding, h - stripe);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Children are drawn first so that the badge lands on top of the image.
		super.dispatchDraw(canvas);
		if (!selected) {
			if (normalDrawable != null) {
				normalDrawable.draw(canvas);
				return;
			}
		}
		if (selected) {
			if (selectedDrawable != null) {
				selectedDrawable.draw(canvas);
				return;
			}
		}
	}
}
