/*
 * Supplies PopupPresenter items for an ImageGridView host to the scroll engine, and extends the
 * scroll state when more entries arrive.
 */
package com.valnezo.sdk.widget.popup;

import com.valnezo.sdk.widget.scroll.ScrollEngine;
import com.valnezo.sdk.loader.PageLoader;
import com.valnezo.sdk.ui.view.ImageGridView;

public class PopupHolder extends ScrollEngine<PageLoader.Entry, PopupPresenter> {
	private ImageGridView host;

	public PopupHolder(ImageGridView host) {
		this.host = host;
	}

	@Override
	protected PopupPresenter createItem() {
		// Subclasses can replace the presenter type by overriding getContentSpan.
		return getContentSpan();
	}

	/**
	 * @return 管理 Popup 的 span
	 */
	protected PopupPresenter getContentSpan() {
		return new PopupPresenter(host);
	}

	// 条目数增加时补上末尾的可见项，并累加新条目的尺寸
	public void relayout() {
		// lastScroll holds the item count already added to scrollPosition, so only the new items
		// from lastScroll up to size-1 are added. For example, going from 3 to 5 items adds the
		// sizes of items 3 and 4.
		int size = getItemCount();
		if (size > lastScroll) {
			// A new visible item is appended at bottomEdge only when lastIndex sits exactly at the
			// old count.
			if (lastIndex == lastScroll) {
				bottomBound = bottomEdge + getItemSize(lastScroll);
				visibleItems.addLast(obtainItem(lastIndex, bottomEdge, bottomBound));
			}
			for (int i = lastScroll; i < size; i++) {
				scrollPosition += getItemSize(i);
			}
			lastScroll = size;
		}
	}

}
