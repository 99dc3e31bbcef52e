/*
 * Feeds a list of Emoji items into a grid of 90 dp square cells, each showing the emoji's text as
 * a label and its thumbnail as the icon.
 */
package com.ixdetec.bqmmsdk.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.ixdetec.baseframe.utils.DensityUtil2;
import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.cache.ImageLoader2;
import com.ixdetec.bqmmsdk.richtext.IconLabelView;

import java.util.Collection;
import java.util.List;

public class EmojiGridAdapter3 extends BaseAdapter {

	private List<Emoji> emojis;

	public EmojiGridAdapter3(Collection<Emoji> items) {
		// The collection is cast, not copied, so callers must pass a List; any other Collection
		// type throws ClassCastException here.
		emojis = (List<Emoji>) items;
	}

	@Override
	public int getCount() {
		return emojis.size();
	}

	@Override
	public Object getItem(int i) {
		return emojis.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The position doubles as the id, so ids shift when items are inserted or removed.
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		IconLabelView iv;
		if (view == null) {
			iv = new IconLabelView(viewGroup.getContext());
			// A 90 dp side is converted to pixels for the current screen density.
			int size = DensityUtil2.dpToPx(90.0f);
			iv.setLayoutParams(new AbsListView.LayoutParams(size, size));
			view = iv;
		} else {
			// A recycled view is assumed to be an IconLabelView made by this adapter.
			iv = (IconLabelView) view;
		}
		iv.setLabel(emojis.get(i).getEmoText());
		ImageLoader2.with(iv.getIcon()).load(emojis.get(i).getThumbail());
		return view;
	}
}
