/*
 * Shows one selection as either a still image or an animated picture, switching between two
 * stacked children that fill the view. setItem picks which child is visible and what it loads, and
 * resets both when nothing loads. playBounce gives a short scale pulse, and touches are left to
 * the parent.
 */
package com.valnezo.store.grid;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.valnezo.sdk.widget.PictureView;
import com.valnezo.sdk.widget.controls.AssetDrawable;
import com.valnezo.store.model2.MediaEntry;
import com.valnezo.store.model2.StoreItem;
import com.valnezo.store.model2.StoreItemExt;
import com.ixdetec.bqmmsdk.cache.ImageLoader2;
import com.ixdetec.bqmmsdk.emojipanel.EmojiStoreFragment.Selection2;

import util.text.StringDecoder;

import java.io.IOException;

public class EmojiItemView extends ViewGroup {

	public EmojiItemView(Context context) {
		super(context);
		imageView = new ImageView(context);
		addView(imageView);
		gifView = new PictureView(context);
		addView(gifView);
	}

	private ImageView imageView;
	private PictureView gifView;

	private Selection2 item;

	/**
	 * Each path that succeeds returns early. Anything that falls through reaches the reset at the
	 * end, including a null item, a failed asset or cast, or an entry with no usable source.
	 */
	public void setItem(Selection2 item) {
		this.item = item;
		if (item != null) {
			// A visible selection shows a fixed asset drawable in the ImageView instead of the
			// entry's own image.
			if (item.visible) {
				imageView.setVisibility(View.VISIBLE);
				gifView.setVisibility(View.GONE);
				try {
					imageView.setImageDrawable(
							new AssetDrawable(getResources(), StringDecoder.decode("")));
					return;
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else if (item.item != null) {
				MediaEntry media = item.item;
				// For this entry type the animated view is used, and it loads the first non-null
				// of coverUrl, title and url.
				if (TextUtils.equals(media.name, StringDecoder.decode(""))) {
					imageView.setVisibility(View.GONE);
					gifView.setVisibility(View.VISIBLE);
					if (media.item != null) {
						try {
							StoreItem entry = (StoreItem) media.item;
							if (entry.coverUrl != null) {
								gifView.load(entry.coverUrl, -1, -1, null);
								return;
							} else if (entry.title != null) {
								gifView.load(entry.title, -1, -1, null);
								return;
							} else if (entry.url != null) {
								gifView.load(entry.url, -1, -1, null);
								return;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} else if (TextUtils.equals(media.name, StringDecoder.decode(""))) {
					// This branch shows the ImageView and loads a StoreItemExt subtitle into it.
					imageView.setVisibility(View.VISIBLE);
					gifView.setVisibility(View.GONE);
					if (media.item != null) {
						try {
							StoreItemExt entry = (StoreItemExt) media.item;
							ImageLoader2.with(imageView).load((Object) entry.subtitle);
							return;
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
		// The reset clears both children and hides them, so a reused view shows nothing from its
		// previous item.
		gifView.load(null, -1, -1, null);
		gifView.setVisibility(View.GONE);
		imageView.setImageDrawable(null);
		imageView.setVisibility(View.GONE);
	}

	public Selection2 getItem() {
		return item;
	}

	public void playBounce() {
		if (getVisibility() == View.VISIBLE) {
			// Scales from 85% to 105% around the centre over 300 ms and is skipped when the view
			// is hidden or gone; because fillAfter is not set, the view returns to normal size
			// afterwards.
			ScaleAnimation anim = new ScaleAnimation(
					0.85f, 1.05f,
					0.85f, 1.05f,
					ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
					ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
			anim.setDuration(300L);
			anim.setStartOffset(0L);
			anim.setInterpolator(new AnticipateOvershootInterpolator());
			startAnimation(anim);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Children are laid out again only when the bounds change, and both fill the whole view.
		if (changed) {
			int w = getWidth();
			int h = getHeight();
			imageView.layout(0, 0, w, h);
			gifView.layout(0, 0, w, h);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false leaves every touch unconsumed, so it passes on to the parent.
		return false;
	}
}
