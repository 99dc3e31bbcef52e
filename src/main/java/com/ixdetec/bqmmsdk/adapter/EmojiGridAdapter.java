/*
 * Shows a grid of emoji thumbnails. Each cell is an EmojiCell built in code, and its ImageView is
 * kept in a GridViewHolder stored as the view's tag. On every bind the thumbnail of the emoji at
 * that position is loaded into that ImageView through ImageLoader2. The large flag chooses between
 * the two cell builders when a new cell is made, and recycled cells keep the size they were built
 * with.
 */
package com.ixdetec.bqmmsdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixdetec.baseframe.utils.DensityUtil2;
import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.cache.ImageLoader2;

import util.text.StringDecoder;

import java.util.List;

public class EmojiGridAdapter extends BaseAdapter {
	private Context context;
	private List<Emoji> emojis;
	/**
	 * Read only when a new cell is created, so it fixes the cell size for the whole life of the
	 * adapter.
	 */
	private boolean large;

	public EmojiGridAdapter(List<Emoji> emojis, Context context, boolean large) {
		this.context = context;
		this.emojis = emojis;
		this.large = large;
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
		GridViewHolder viewHolder = new GridViewHolder();

		Emoji emoji = (Emoji) getItem(position);

		// New cells are built and tagged once. A recycled view already carries its holder, so the
		// tag cast below relies on every cell having come through this branch.
		if (null == convertView) {
			if (!large) {
				EmojiCell c = createLargeCell(context);
				convertView = c;
				viewHolder.imageView = c.imageView;
			} else {
				EmojiCell c = createSmallCell(context);
				convertView = c;
				viewHolder.imageView = c.imageView;
			}

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (GridViewHolder) convertView.getTag();
		}

		// Runs for new and recycled cells alike, so a reused cell shows the current position's
		// image and not the one it showed before.
		ImageLoader2.with(viewHolder.imageView).option(StringDecoder.decode("")).load(emoji.getThumbail());

		return convertView;
	}

	private static EmojiCell createLargeCell(Context ctx) {
		// The arguments are height, then image size, in dp: an 80dp-tall frame holding a 65dp
		// square image.
		return new EmojiCell(ctx, 80, 65);
	}

	private static EmojiCell createSmallCell(Context ctx) {
		// A 60dp-tall frame holding a 40dp square image.
		return new EmojiCell(ctx, 60, 40);
	}

	class GridViewHolder {
		ImageView imageView;
	}

	private static class EmojiCell extends RelativeLayout {
		public final ImageView imageView;

		/**
		 * height sets the inner frame's height, and width sets both sides of the square image;
		 * both are given in dp and converted to pixels.
		 */
		public EmojiCell(Context context, int height, int width) {
			super(context);
			this.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

			RelativeLayout frameBadged = new RelativeLayout(context);
			RelativeLayout.LayoutParams outerLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil2.dpToPx(height));
			int padding = DensityUtil2.dpToPx(5.0F);
			frameBadged.setPadding(padding, padding, padding, padding);
			// Keeps the frame at least 65dp wide even when the grid column is narrower.
			frameBadged.setMinimumWidth(DensityUtil2.dpToPx(65.0F));
			frameBadged.setLayoutParams(outerLayoutParams);

			ImageView imageView = new ImageView(context);
			int sizeImage = DensityUtil2.dpToPx(width);
			RelativeLayout.LayoutParams innerLayoutParams = new RelativeLayout.LayoutParams(sizeImage, sizeImage);
			innerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			innerLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			// CENTER_CROP fills the square and crops any thumbnail whose aspect ratio is not 1:1.
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setLayoutParams(innerLayoutParams);
			frameBadged.addView(imageView);
			this.addView(frameBadged);
			this.imageView = imageView;
		}
	}

}
