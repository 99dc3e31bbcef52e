/*
 * Handles a click on the package detail screen's download button, checking storage, then network,
 * then whether the activity holds any emojis. When all pass it hands the emojis to the package,
 * starts the download, shows a disabled progress state at 0 and queues a download event.
 * PackageDownloadListener then drives the button from the download's state changes.
 */
package com.valnezo.store.activity;

import android.graphics.Color;
import android.view.View;

import com.valnezo.store.StoreCore;
import com.ixdetec.baseframe.utils.NetworkUtils;
import com.ixdetec.bqmmsdk.cache.StorageUtils;
import com.ixdetec.bqmmsdk.core.analytics.event.BqmmEventType;
import com.ixdetec.bqmmsdk.imageloader.EmojiPackageStore;
import com.ixdetec.bqmmsdk.resourceutil.ResourceStrings;
import com.ixdetec.bqmmsdk.richtext.ResourceHelper;
import com.ixdetec.sop.api.models.open.forms.BQMMEventParam;

import util.text.StringDecoder;

class PackageDownloadClickListener implements View.OnClickListener {
    final DTStorePackageDetailActivity activity;

    PackageDownloadClickListener(DTStorePackageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (!StorageUtils.isStorageLow()) {
            if (NetworkUtils.isNetworkAvailable(this.activity)) {
                // With storage and network fine but an empty emoji list, the click returns without
                // a toast or any button change.
                if (this.activity.emojis.size() > 0) {
                    // The package gets the activity's list here because PackageDetailLoadCallback
                    // may have filled the activity's list from local storage without updating the
                    // package.
                    this.activity.emojiPackage.setEmojis(this.activity.emojis);
                    EmojiPackageStore.getInstance().startDownload(this.activity.emojiPackage);
                    this.activity.downloadButton.setState(1);
                    this.activity.downloadButton.setProgressText(ResourceStrings.StringRes.downloadLabel, 0.0f);
                    this.activity.downloadButton.setEnabled(false);
                    this.activity.downloadButton.setTextColor(ResourceHelper.getColor2(StringDecoder.decode(""), -15022369));
                    this.activity.downloadButton.setStrokeColor(ResourceHelper.getColor2(StringDecoder.decode(""), -4408132));
                    this.activity.downloadButton.setBackgroundColor(ResourceHelper.getColor2(StringDecoder.decode(""), Color.WHITE));
                    BQMMEventParam param = new BQMMEventParam();
                    param.setPackageId(this.activity.emojiPackage.getGuid());
                    StoreCore.queueSendEvent(BqmmEventType.PACKAGE_DETAIL_DOWNLOAD.toString(), param);
                    return;
                }
                return;
            }
            StorageUtils.showToast(this.activity, ResourceStrings.StringRes.networkErrorTip);
            return;
        }
        StorageUtils.showToast(this.activity.context, ResourceStrings.StringRes.storageLowTip);
    }
}
