/*
 * Shows one PageLoader entry as a PictureView inside an ImageGridView, acting as the item that
 * PopupHolder creates. attach adds the view and loads it through updateContent. updateContent
 * picks the image address from the entry's item type and, for some types, records an event with
 * PaymentHelper, keeping the returned string for getUrl. layoutContent places the view at the
 * item's bounds shifted horizontally by offset, and detach removes the view.
 */
package com.valnezo.sdk.widget.popup;

import android.content.Context;
import android.text.TextUtils;

import com.valnezo.ad.config.SizeInfo;
import com.ixdetec.baseframe.utils.DensityUtil2;
import com.valnezo.sdk.widget.scroll.ScrollItem;
import com.valnezo.sdk.ui.view.ImageGridView;
import com.valnezo.sdk.loader.PageLoader;
import com.valnezo.sdk.model.request.PageRequest;
import com.valnezo.sdk.share.PaymentHelper;
import com.valnezo.sdk.widget.PictureView;
import com.valnezo.sdk.widget.controls.PopupParams;

import util.text.StringDecoder;

public class PopupPresenter extends ScrollItem<PageLoader.Entry> {
	private ImageGridView container;
	private PictureView popupView;
	private final int margin;
	/**
	 * Holds the string returned by the most recent PaymentHelper.logEvent call; it is not cleared
	 * by updateContent.
	 */
	private String resultUrl;

	PopupPresenter(ImageGridView container) {
		this.container = container;
		Context context = container.getContext();
		popupView = new PictureView(context);
		margin = DensityUtil2.dpToPx(context, 8.0F);
	}

	public PictureView getPopupView() {
		return popupView;
	}

	public void updateContent() {
		PageLoader.Entry entry = getData();
		SizeInfo item = entry.item;
		PageRequest request = entry.request;
		// When request.useDefault is set, a decoded constant is used in place of the request text.
		String lastUrl = request.useDefault ? StringDecoder.decode("") : request.text;
		// 按条目类型选出图片地址和统计参数
		String dstUrl = null, dstThumbnail = null, adPlatform = null;
		// For type 2, the frame's url is shown, and an event is logged only when item.extra
		// exists.
		if (item.type == 2 && item.frame != null) {
			dstUrl = item.frame.url;
			if (item.extra != null) {
				resultUrl = PaymentHelper.logEvent(adPlatform = item.extra.label, dstThumbnail = StringDecoder.decode(""), lastUrl, null);
			}
		} else if (item.type == 0 || item.type == 1 || item.type == 3) {
			// For types 0, 1 and 3, the first non-empty of link, iconUrl and url is used. For
			// example, an empty link with a set iconUrl loads iconUrl.
			if (!TextUtils.isEmpty(item.link)) {
				dstUrl = item.link;
			} else if (!TextUtils.isEmpty(item.iconUrl)) {
				dstUrl = item.iconUrl;
			} else {
				dstUrl = item.url;
			}
			adPlatform = item.title;
			if (item.type == 1) {
				resultUrl = PaymentHelper.logEvent(item.title, dstThumbnail = StringDecoder.decode(""), null, null);
			} else if (item.type == 3) {
				resultUrl = PaymentHelper.logEvent(item.title, dstThumbnail = StringDecoder.decode(""), null, null);
			}
		}
		// Any other type, or a type 2 item without a frame, leaves dstUrl null, and nothing is
		// loaded.
		if (dstUrl == null) return;
		PopupParams params = null;
		// dstThumbnail is set only in the branches that logged an event, so type 0 items, and type
		// 2 items without extra, load with null params.
		if (dstThumbnail != null) {
			params = new PopupParams(adPlatform, resultUrl, dstThumbnail, lastUrl);
		}
		popupView.loadWithOptions(dstUrl, -1, -1, margin, false, params);
	}

	public String getUrl() {
		return resultUrl;
	}

	@Override
	public void attach() {
		container.addView(popupView);
		updateContent();
	}

	@Override
	public boolean isAttached() {
		return container.indexOfChild(popupView) >= 0;
	}

	@Override
	public void detach() {
		// removeViewInLayout takes the view out without requesting a new layout pass.
		container.removeViewInLayout(popupView);
	}

	@Override
	public void layoutContent() {
		popupView.layout(Math.round(left + offset), top, Math.round(right + offset), bottom);
	}
}
