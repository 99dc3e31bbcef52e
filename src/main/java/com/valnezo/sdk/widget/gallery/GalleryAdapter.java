/*
 * Packs page entries into rows of four slots for a list adapter: an ordinary entry takes one slot
 * and a special type-2 entry takes all four. buildRows places only entries not yet placed,
 * remembering its place in pendingIndex, so setData can be called again as the list grows and
 * clear starts over. getView binds each Row into a reused RowView, showing either one sized
 * special cell with a badge or four equal cells. bindItem picks each cell's picture URL, logs a
 * view event and attaches an ImageClickListener, while the badge gets an ExpandClickListener.
 */
package com.valnezo.sdk.widget.gallery;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.valnezo.ad.config.SizeInfo;
import com.valnezo.sdk.loader.PageLoader.Entry;
import com.ixdetec.baseframe.utils.DensityUtil2;
import com.valnezo.sdk.model.request.PageRequest;
import com.valnezo.sdk.share.PaymentHelper;
import com.valnezo.sdk.widget.PictureView;
import com.valnezo.sdk.widget.controls.AssetDrawable;
import com.valnezo.sdk.widget.controls.TrackingInfo;

import util.text.StringDecoder;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

public class GalleryAdapter extends BaseAdapter {
	
	/**
	 * The caller's own list; buildRows reads it from pendingIndex onward, so entries appended
	 * later are picked up on the next setData.
	 */
	private final ArrayList<Entry> items;
	/**
	 * Serves as both placeholder and error picture for every cell; stays null if its asset fails
	 * to load.
	 */
	private AssetDrawable placeholder;
	private final AssetDrawable background;
	private final int padding;
	
	/**
	 * Index of the first entry in items that is not yet in a row.
	 */
	private int pendingIndex = 0;
	private final ArrayList<Row> rows = new ArrayList<Row>();
	
	public void clear() {
		pendingIndex = 0;
		rows.clear();
		notifyDataSetChanged();
	}
	
	// A row has four slots; a special item fills the whole row.
	private int slotsLeft(List<Item> row) {
		if (row == null) {
			return 0;
		}
		// Example: three ordinary items give 4 - 3 = 1; one special item gives 0, so its row is
		// full.
		int slotCount = 4;
		for (Item image : row) {
			if (isSpecial(image.message)) {
				slotCount -= 4;
			} else {
				slotCount -= 1;
			}
		}
		return slotCount;
	}
	
	private void buildRows() {
		ArrayDeque<Row> stack = new ArrayDeque<Row>();
		if (rows.size() > 0) {
			for (Row row : rows) {
				if (slotsLeft(row) > 0) {
					stack.addLast(row);
				}
			}
		}
		// With no open row, start a fresh one so the loop below always has a candidate.
		if (stack.size() < 1) {
			Row row = new Row();
			stack.addLast(row);
			rows.add(row);
		}
		for ( ; pendingIndex < items.size(); pendingIndex++) {
			Entry message = items.get(pendingIndex);
			int slot = isSpecial(message) ? 4 : 1;
			Row newFirst = null;
			// Every fitting row overwrites newFirst, so the entry goes into the last open row with
			// room; a special entry fits only a row that is still empty.
			for (Row row : stack) {
				if (slotsLeft(row) >= slot) {
					newFirst = row;
				}
			}
			// Example: a special entry, when the only open row holds two items, finds no fit and
			// starts a new row, leaving the two-item row open for later ordinary entries.
			if (newFirst == null) {
				newFirst = new Row();
				stack.addLast(newFirst);
				rows.add(newFirst);
			}
			newFirst.add(new Item(message));
			if (slotsLeft(newFirst) < 1) {
				stack.remove(newFirst);
			}
		}
	}
	
	public void setData(boolean isMine, String label) {
		// Rows are built before isMine and label change; both are read only when cells bind, and
		// this method, unlike clear, does not call notifyDataSetChanged.
		buildRows();
		this.isMine = isMine;
		this.label = label;
	}
	
	boolean isMine = false;
	String label;
	
	Callback listener;
	private ViewHolder.LoadImageListener imageLoader;
	
	public GalleryAdapter(Context context, ArrayList<Entry> items) {
		this.items = items;
		AssetDrawable bg = null;
		// On IOException the background, the placeholder or both may stay null, leaving the badge
		// without a background or the cells without a placeholder.
		try {
			bg = new AssetDrawable(context.getResources(), StringDecoder.decode(""));
			placeholder = new AssetDrawable(context.getResources(), StringDecoder.decode(""));
		} catch (IOException e) {
			e.printStackTrace();
		}
		background = bg;
		padding = DensityUtil2.dpToPx(context, 8.0F);
	}

	@Override
	public int getCount() {
		return rows.size();
	}

	@Override
	public Object getItem(int position) {
		return rows.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RowView holder = convertView instanceof RowView ? (RowView) convertView
				: new RowView(parent.getContext(), background);
		Row row = rows.get(position);
		// Expanded rows stay GONE, and RowView.onMeasure then reports zero height.
		if (row.expanded) {
			holder.setVisibility(View.GONE);
			return holder;
		} else {
			holder.setVisibility(View.VISIBLE);
		}
		int count = row.size();
		// A lone special item gets the single layout, sized from its frame's offsetX and offsetY.
		if (count == 1 && isSpecial(row.get(0).message)) {
			int width = -1;
			int height = -1;
			Item message = row.get(0);
			if (message.message.item.frame != null) {
				width = message.message.item.frame.offsetX;
				height = message.message.item.frame.offsetY;
			}
			holder.showSingle(width, height);
			bindItem(holder.first, row.get(0));
		} else {
			// Missing cells in a short row are bound with null, which hides them; showAll makes
			// them visible again when the view is reused.
			holder.showAll();
			bindItem(holder.first, count > 0 ? row.get(0) : null);
			bindItem(holder.second, count > 1 ? row.get(1) : null);
			bindItem(holder.third, count > 2 ? row.get(2) : null);
			bindItem(holder.fourth, count > 3 ? row.get(3) : null);
		}
		// count is passed as the listener's position; the badge itself is visible only in the
		// single layout.
		holder.badge.setOnClickListener(new ExpandClickListener(this, row, holder, count));
		return holder;
	}

	public void bindItem(PictureView iv, Item image) {
		if (image != null) {
			String url = null;
			String category = null;
			String eventName = null;
			String itemKey = null;
			SizeInfo imageInfo = image.message.item;
			String origin = isMine ? StringDecoder.decode("") : label;
			if (imageInfo.type == 0 || imageInfo.type == 1
					|| imageInfo.type == 3) {
				// Types 0, 1 and 3 take the first non-empty of link, iconUrl and url.
				if (!TextUtils.isEmpty(imageInfo.link)) {
					url = imageInfo.link;
				} else if (!TextUtils.isEmpty(imageInfo.iconUrl)) {
					url = imageInfo.iconUrl;
				} else {
					url = imageInfo.url;
				}
				itemKey = imageInfo.title;
				// Only types 1 and 3 get an eventName, which ImageClickListener uses to decide
				// whether to record a timed event; the value returned by PaymentHelper.logEvent is
				// kept in imageUrl for the click handlers.
				if (imageInfo.type == 1) {
					category = isMine ? StringDecoder.decode("") : StringDecoder.decode("");
					eventName = category + StringDecoder.decode("");
					image.imageUrl = PaymentHelper.logEvent(itemKey, category, origin, null);
				} else if (imageInfo.type == 3) {
					category = isMine ? StringDecoder.decode("") : StringDecoder.decode("");
					eventName = category + StringDecoder.decode("");
					image.imageUrl = PaymentHelper.logEvent(itemKey, category, origin, null);
				}
			} else {
				// Other types show the frame's preview and are logged only when extra data is
				// present; they never get an eventName.
				url = imageInfo.frame.previewUrl;
				if (imageInfo.extra != null) {
					itemKey = imageInfo.extra.label;
					category = isMine ? StringDecoder.decode("") : StringDecoder.decode("");
					image.imageUrl = PaymentHelper.logEvent(itemKey, category, origin, null);
				}
			}
			if (url != null) {
				// Type 0, and other types without extra, pass no TrackingInfo because category
				// stays null.
				TrackingInfo im = (category == null ? null : new TrackingInfo(itemKey, image.imageUrl,
						category, origin));
				
				// A registered LoadImageListener takes over loading entirely, so padding and
				// TrackingInfo go unused.
				if (imageLoader != null) {
					imageLoader.loadImage(iv, imageInfo);
				} else {
					iv.loadWithOptions(url, -1, -1, padding, true, im);
				}
				iv.setOnClickListener(new ImageClickListener(this, eventName, itemKey, origin, image, iv));
			} else {
				// With no URL, clear the picture and drop any click listener left from an earlier
				// bind of this recycled cell.
				iv.load(null, -1, -1, null);
				iv.setOnClickListener(null);
			}
		} else {
			iv.setVisibility(View.INVISIBLE);
		}
	}

	public void setListener(Callback listener) {
		this.listener = listener;
	}

	/** The cells' pictures are loaded by the owner (a search panel) instead. */
	public void setListener(ViewHolder.LoadImageListener imageLoader) {
		this.imageLoader = imageLoader;
	}

	private boolean isSpecial(Entry message) {
		return message.item.type == 2 && message.item.frame != null
				&& message.item.frame.scale == 0;
	}
	
	public static interface Callback {
		public void onImageClick(PictureView imageView, String imageUrl,
				PageRequest requestInfo, SizeInfo imageInfo);
	}
	
	public static class ViewHolder {
		public interface LoadImageListener {
			void loadImage(PictureView pictureView, SizeInfo info);
		}
	}
	
	/**
	 * The items packed into one row; once expanded, getView hides it, and only clear, by dropping
	 * all rows, undoes that.
	 */
	static class Row extends ArrayList<Item> {
		final void expand() {
			expanded = true;
		}
		private boolean expanded = false;
		private Row() {}
	}
	
	static class Item {
		final Entry message;
		/**
		 * Set by bindItem from PaymentHelper.logEvent and passed on by both click listeners; for
		 * type 0 it stays null.
		 */
		String imageUrl;
		private Item(Entry message) {
			this.message = message;
		}
	}
	
	class RowView extends FrameLayout {
		private final LinearLayout container;
		private final View badge;
		private final PictureView first;
		private final CellWrapper firstWrapper;
		private final PictureView second;
		private final CellWrapper secondWrapper;
		private final PictureView third;
		private final CellWrapper thirdWrapper;
		private final PictureView fourth;
		private final CellWrapper fourthWrapper;
		
		private CellWrapper createCell(Context context, PictureView v) {
			v.setPlaceholder(placeholder);
			v.setErrorDrawable(placeholder);
			CellWrapper cell = new CellWrapper(context);
			cell.addView(v);
			container.addView(cell);
			// The cast holds because container.addView gives the cell LinearLayout layout params;
			// weight 1 splits the width evenly.
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) cell.getLayoutParams();
			params.weight = 1.0F;
			return cell;
		}
		
		private RowView(Context context, AssetDrawable background) {
			super(context);
			container = new LinearLayout(context);
			addView(container);
			badge = new View(context);
			addView(badge);
			LayoutParams params;
			int size = DensityUtil2.dpToPx(context, 28.0F);
			params = (FrameLayout.LayoutParams) badge.getLayoutParams();
			params.height = size;
			params.width = size;
			params.gravity = Gravity.TOP | Gravity.END;
			params.topMargin = size / 2;
			params.rightMargin = DensityUtil2.dpToPx(context, 16.0F);
			badge.setBackgroundDrawable(background);
			first = new PictureView(context);
			second = new PictureView(context);
			third = new PictureView(context);
			fourth = new PictureView(context);
			firstWrapper = createCell(context, first);
			secondWrapper = createCell(context, second);
			thirdWrapper = createCell(context, third);
			fourthWrapper = createCell(context, fourth);
		}
		
		private void showSingle(int w, int h) {
			badge.setVisibility(View.VISIBLE);
			firstWrapper.setSize(w, h);
			secondWrapper.setVisibility(View.GONE);
			thirdWrapper.setVisibility(View.GONE);
			fourthWrapper.setVisibility(View.GONE);
		}
		
		private void showAll() {
			badge.setVisibility(View.GONE);
			firstWrapper.setSize(1, 1);
			first.setVisibility(View.VISIBLE);
			secondWrapper.setVisibility(View.VISIBLE);
			second.setVisibility(View.VISIBLE);
			thirdWrapper.setVisibility(View.VISIBLE);
			third.setVisibility(View.VISIBLE);
			fourthWrapper.setVisibility(View.VISIBLE);
			fourth.setVisibility(View.VISIBLE);
		}
		
		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// The gutter is 1% of the width, rounded: 1080px gives 10.8 + 0.5, truncated to 11.
			int padding = (int) (MeasureSpec.getSize(widthMeasureSpec) / 100.0 + 0.5);
			setPadding(padding, padding, 0, 0);
			((LinearLayout.LayoutParams) firstWrapper.getLayoutParams()).rightMargin = padding;
			((LinearLayout.LayoutParams) secondWrapper.getLayoutParams()).rightMargin = padding;
			((LinearLayout.LayoutParams) thirdWrapper.getLayoutParams()).rightMargin = padding;
			((LinearLayout.LayoutParams) fourthWrapper.getLayoutParams()).rightMargin = padding;
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			// Row height is the first cell's height plus the top gutter; a GONE row measures zero.
			if (getVisibility() != View.GONE) {
				setMeasuredDimension(getMeasuredWidth(), firstWrapper.getMeasuredHeight() + padding);
			} else {
				setMeasuredDimension(getMeasuredWidth(), 0);
			}
		}
		
	}
}
