/*
 * Starts downloading one emoji package when the button in its row is tapped. If storage is low or
 * the network is down, it shows a toast and does nothing else. Otherwise it starts the package
 * download and sets the package's download state. It then switches the row's on-screen button to a
 * disabled waiting look and queues a settings-download analytics event with the category, package,
 * row position and promotion flag.
 */
package com.ixdetec.bqmmsdk.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.valnezo.store.StoreCore;
import com.valnezo.store.model.item.Action;
import com.ixdetec.baseframe.utils.NetworkUtils;
import com.ixdetec.bqmmsdk.bean.PackageCategoryBean;
import com.ixdetec.bqmmsdk.cache.StorageUtils;
import com.ixdetec.bqmmsdk.core.analytics.event.BqmmEventType;
import com.ixdetec.bqmmsdk.imageloader.EmojiPackageStore;
import com.ixdetec.bqmmsdk.resourceutil.ResourceStrings;
import com.ixdetec.bqmmsdk.richtext.ProgressButton;
import com.ixdetec.bqmmsdk.richtext.ResourceHelper;
import com.ixdetec.sop.api.models.open.forms.BQMMEventParam;

import util.text.StringDecoder;

class DownloadClickListener implements View.OnClickListener {

	final PackageExpandableAdapter adapter;
	final PackageCategoryBean packageCategory;
	final Action child;
	/**
	 * The list that holds the row; onClick finds the row in it by the id that getChildView set
	 * from computeFlatIndex for the same group and child positions.
	 */
	final ViewGroup parentView;
	final int groupPosition;
	final int childPosition;

	DownloadClickListener(PackageExpandableAdapter adapter, PackageCategoryBean packageCategory, Action child,
			ViewGroup parentView, int groupPosition, int childPosition) {
		super();
		this.adapter = adapter;
		this.packageCategory = packageCategory;
		this.child = child;
		this.parentView = parentView;
		this.groupPosition = groupPosition;
		this.childPosition = childPosition;
	}

	@Override
	public void onClick(View view) {
		// Storage is checked before network, so when both checks fail only the storage toast
		// appears.
		if (StorageUtils.isStorageLow()) {
			StorageUtils.showToast(adapter.context, ResourceStrings.STORE_ERROR_SDCARD_NOT_ENOUGH);
		} else if (!NetworkUtils.isNetworkAvailable(adapter.context)) {
			StorageUtils.showToast(adapter.context, ResourceStrings.STORE_ERROR_NETWORK_DISCONNECT);
		} else {
			// child.index picks the package within the category, not childPosition, because a
			// group's rows may also hold banner rows.
			EmojiPackageStore.getInstance().startDownload(packageCategory.getEmojiPackages().get(child.index));
			packageCategory.getEmojiPackages().get(child.index).setDownstate(StringDecoder.decode(""));
			// 570425348 is the id of the download button inside the item view
			View downloadButton = parentView.findViewById(adapter.computeFlatIndex(groupPosition, childPosition))
					.findViewById(570425348);

			// The instanceof test also rejects null, so the button is restyled only when the inner
			// lookup found a ProgressButton.
			if (downloadButton != null && downloadButton instanceof ProgressButton) {
				final ProgressButton progressDownloadBtn = (ProgressButton) downloadButton;
				progressDownloadBtn.setHighlightColor(ResourceHelper.getColor2(StringDecoder.decode(""), 0xFFFFFFFF));
				// Disabled with state 1 and progress -1 is the combination getChildView uses for a
				// package waiting with progress -1.
				progressDownloadBtn.setState(1);
				progressDownloadBtn.setEnabled(false);
				progressDownloadBtn.setProgressText(ResourceStrings.STORE_WAITING, -1);
			}
			BQMMEventParam bParam = new BQMMEventParam();
			bParam.setCategoryId(packageCategory.getGuid());
			bParam.setPackageId(packageCategory.getEmojiPackages().get(child.index).getGuid());
			// The index sent here is the zero-based childPosition; OpenDetailClickListener sends
			// childPosition+1 for the same row.
			bParam.setIndex(childPosition);
			bParam.setPromotion(packageCategory.getEmojiPackages().get(child.index).getPromotion());
			StoreCore.queueSendEvent(BqmmEventType.SETTINGS_DOWNLOAD.toString(), bParam);

		}

	}

}
