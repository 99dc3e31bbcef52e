/*
 * Grid adapter that shows each emoji as a 90dp square cell with its text label and loads its
 * thumbnail, which may be animated. The caller supplies the load-state and loader arrays, which
 * ResetLoadingRunnable also uses. Grid position p maps to slot offset+p in both arrays, so several
 * adapters can share one pair of arrays.
 */
package com.ixdetec.bqmmsdk.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.valnezo.sdk.image2.TrackingSession;
import com.ixdetec.baseframe.utils.DensityUtil2;
import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.cache.ImageLoader2;
import com.ixdetec.bqmmsdk.richtext.IconLabelView;

import java.util.ArrayList;
import java.util.List;

public class EmojiGridAdapter2 extends BaseAdapter {
	private List<Emoji> emojis;
	private List<Boolean> checked;
	int[] loadStates;
	/**
	 * Start of this adapter's slots in the shared arrays. Both arrays need at least offset + list
	 * size entries or bindView indexes past their end.
	 */
	private int offset;
	TrackingSession[] loaders;

	public EmojiGridAdapter2(List<Emoji> list, int[] internalLoadStates, int offset,
			TrackingSession[] internalLoaders) {
		this.emojis = list;
		this.checked = new ArrayList<Boolean>(this.emojis.size());
		for (int i = 0; i < list.size(); ++i) {
			this.checked.add(false);
		}
		loadStates = internalLoadStates;
		this.offset = offset;
		loaders = internalLoaders;
	}

	@Override
	public int getCount() {
		return emojis.size();
	}

	@Override
	public Object getItem(int position) {
		return emojis.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		IconLabelView view;
		if (convertView == null) {
			view = new IconLabelView(parent.getContext());
			final int height = DensityUtil2.dp2px(90f);
			view.setLayoutParams(new AbsListView.LayoutParams(height, height));
			convertView = view;
		} else {
			view = (IconLabelView) convertView;
		}
		bindView(position, view);
		return convertView;
	}

	public void bindView(int position, IconLabelView view) {
		// For example, offset 20 and position 3 use slot 23 in loadStates and loaders.
		final int index = offset + position;
		// The slot is reset to 0 before each load so a recycled cell does not keep an earlier
		// result; a failed load sets it to -1 through ResetLoadingRunnable.
		loadStates[index] = 0;
		view.setLabel(emojis.get(position).getEmoText());
		view.showGif();
		ImageLoader2.load(view.getIcon()).withGif(view.getGifView())
				.onSuccess(new LoadSuccessCallback(this, index))
				.onFailure(new ResetLoadingRunnable(this, index))
				.from(emojis.get(position).getThumbail());
	}
}
