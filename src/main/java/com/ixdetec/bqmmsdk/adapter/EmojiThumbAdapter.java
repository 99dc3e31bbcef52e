/*
 * Shows a grid of emoji thumbnails in image cells from GridItemView.createImageCell. The ImageView
 * is resolved once through the id map in the cell's tag, and a holder is then stored in that tag
 * for reuse. Each bind loads one of two things through ImageLoader2: a resource id from
 * ResourceHelper for one special code, or the emoji's thumbnail for any other code.
 */
package com.ixdetec.bqmmsdk.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.cache.ImageLoader2;
import com.ixdetec.bqmmsdk.richtext.ResourceHelper;
import com.ixdetec.bqmmsdk.ui.GridItemView;

import util.text.StringDecoder;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public class EmojiThumbAdapter extends BaseAdapter {
	private Context context;
	private List<Emoji> emojis;

	public EmojiThumbAdapter(Context context, Collection<Emoji> emojis) {
		this.context = context;
		// Callers must pass a List, since this cast throws ClassCastException otherwise.
		this.emojis = (List<Emoji>) emojis;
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
		ThumbViewHolder viewHolder;
		if (null == convertView) {
			convertView = GridItemView.createImageCell(context);
			// This must be read before setTag below replaces the map with the holder.
			Map<String, Integer> ids = (Map<String, Integer>) convertView.getTag();

			viewHolder = new ThumbViewHolder();
			viewHolder.imageView = (ImageView) convertView.findViewById(ids.get(StringDecoder.decode("")));

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ThumbViewHolder) convertView.getTag();
		}

		// TextUtils.equals tolerates a null emoji code; in that case the thumbnail branch is used.
		ImageLoader2.with(viewHolder.imageView).load(TextUtils.equals(emojis.get(position).getEmoCode(), StringDecoder.decode("")) 
				? Integer.valueOf(ResourceHelper.getResourceId(StringDecoder.decode(""), StringDecoder.decode("")))
				: emojis.get(position).getThumbail());
		
		return convertView;
	}

	private static class ThumbViewHolder {
		ImageView imageView;
	}

}
