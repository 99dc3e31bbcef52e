/*
 * Starts downloading an emoji package when its download button is tapped, after checking storage
 * and network, then marks the package and its page button as downloading. The page is found by
 * identity in the fragment's page list, because ad pages inserted among package pages make page
 * positions differ from package positions. Each accepted tap also queues a package-download
 * analytics event carrying the package id and its position.
 */
package com.ixdetec.bqmmsdk.emojipanel;

import android.view.View;

import com.valnezo.store.StoreCore;
import com.ixdetec.baseframe.utils.NetworkUtils;
import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.ixdetec.bqmmsdk.cache.StorageUtils;
import com.ixdetec.bqmmsdk.imageloader.EmojiPackageStore;
import com.ixdetec.bqmmsdk.core.analytics.event.BqmmEventType;
import com.ixdetec.bqmmsdk.resourceutil.ResourceStrings;
import com.ixdetec.bqmmsdk.richtext.ProgressButton;
import com.ixdetec.sop.api.models.open.forms.BQMMEventParam;

import util.text.StringDecoder;

class PackageItemClickListener implements View.OnClickListener {
    final EmojiPackageFragment fragment;
    final EmojiPackage packageItem;
    final int position;
    final View itemView;

    PackageItemClickListener(EmojiPackageFragment fragment, EmojiPackage emojiPackage, int i, View v) {
        this.fragment = fragment;
        this.packageItem = emojiPackage;
        this.position = i;
        this.itemView = v;
    }

    @Override
    public void onClick(View view) {
        // With low storage or no network, a toast is shown and the method returns before changing
        // any state, so the button is left as it was.
        if (StorageUtils.isStorageLow()) {
            StorageUtils.showToast(fragment.context, ResourceStrings.StringRes.storageLow);
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(fragment.context)) {
            StorageUtils.showToast(fragment.context, ResourceStrings.StringRes.networkUnavailable);
            return;
        }

        EmojiPackageStore.getInstance().startDownload(packageItem);
        fragment.packages.get(position).setDownstate(StringDecoder.decode(""));
        int pageIndex = 0;
        // Counts pages until the exact view object is reached; for example, with one ad page
        // first, package 0's page gives pageIndex 1.
        for (View page : fragment.pageViews) {
            if (page == itemView) {
                break;
            }
            pageIndex++;
        }
        // Uses the same fixed button id that EmojiPackageFragment uses to repaint download
        // progress.
        View downloadView = fragment.pageViews.get(pageIndex).findViewById(385875971);

        if (downloadView != null && downloadView instanceof ProgressButton) {
            ProgressButton downloadButton = (ProgressButton) downloadView;
            downloadButton.setState(1);
            downloadView.setEnabled(false);
            downloadButton.setLabel(ResourceStrings.StringRes.downloading);
        }

        BQMMEventParam bqmmEventParam = new BQMMEventParam();
        bqmmEventParam.setPackageId(packageItem.getGuid());
        bqmmEventParam.setIndex(position);
        StoreCore.queueSendEvent(BqmmEventType.PACKAGE_DOWNLOAD.toString(), bqmmEventParam);
    }
}
