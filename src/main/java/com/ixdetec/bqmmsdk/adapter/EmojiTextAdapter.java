/*
 * Shows emoji codes in a grid as styled text, except one special code, which is shown as an image
 * loaded from assets. Cells come from GridItemView.createBadgedCell, whose tag is a map from view
 * names to ids. getView looks up the TextView and ImageView once, then replaces the tag with a
 * holder so recycled cells skip the lookup.
 */
package com.ixdetec.bqmmsdk.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnezo.sdk.widget.controls.AssetDrawable;
import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.cache.EmojiSpans;
import com.ixdetec.bqmmsdk.core.SdkManager;
import com.ixdetec.bqmmsdk.ui.GridItemView;

import util.text.StringDecoder;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public class EmojiTextAdapter extends BaseAdapter {
	private Context context;
	private List<Emoji> emojis;

	public EmojiTextAdapter(Context context, Collection<Emoji> emojis) {
		this.context = context;
		// The collection must be a List at runtime, or this cast throws ClassCastException.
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
		TextViewHolder viewHolder;
		if (null == convertView) {
			convertView = GridItemView.createBadgedCell(context);
			// This must be read before setTag below replaces the map with the holder.
			Map<String, Integer> ids = (Map<String, Integer>) convertView.getTag();

			viewHolder = new TextViewHolder();
			viewHolder.textView = (TextView) convertView.findViewById(ids.get(StringDecoder.decode("")));
			viewHolder.imageView = (ImageView) convertView.findViewById(ids.get(StringDecoder.decode("")));

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (TextViewHolder) convertView.getTag();
		}

		// Both branches set the visibility of both views, so a recycled cell never keeps the other
		// mode's view showing.
		if (emojis.get(position).getEmoCode().equals(StringDecoder.decode(""))) {
			viewHolder.imageView.setVisibility(View.VISIBLE);
			viewHolder.textView.setVisibility(View.GONE);
			viewHolder.imageView.setImageDrawable(AssetDrawable.load(context, StringDecoder.decode("")));
		} else {
			viewHolder.imageView.setVisibility(View.GONE);
			viewHolder.textView.setVisibility(View.VISIBLE);

			// When an emoji downloader is present, the code is rendered through EmojiSpans using
			// the TextView's paint; otherwise the raw code text is shown.
			if (SdkManager.getInstance().getEmojiDownloader() != null) {
				String emjioCode = emojis.get(position).getEmoCode();
				SpannableStringBuilder ssb = new SpannableStringBuilder(emjioCode);
				EmojiSpans.applySpansToText(ssb, viewHolder.textView.getPaint());
				viewHolder.textView.setText(ssb);
			} else {
				viewHolder.textView.setText(emojis.get(position).getEmoCode());
			}
			
		}

		return convertView;
	}

	private static class TextViewHolder {
		TextView textView;
		ImageView imageView;
	}

}
