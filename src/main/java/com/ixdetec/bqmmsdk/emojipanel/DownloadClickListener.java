/*
 * Click handler for the download button of a package not yet on the device. It refuses with a
 * toast when storage is low or there is no network. Otherwise it starts the package download
 * through EmojiPackageStore, puts the button into its waiting state and queues a package-download
 * analytics event.
 */
package com.ixdetec.bqmmsdk.emojipanel;

import android.view.View;

import com.ixdetec.baseframe.utils.NetworkUtils;
import com.ixdetec.bqmmsdk.cache.StorageUtils;
import com.ixdetec.bqmmsdk.imageloader.EmojiPackageStore;
import com.ixdetec.bqmmsdk.resourceutil.ResourceStrings;
import com.ixdetec.sop.api.models.open.forms.BQMMEventParam;
import com.valnezo.store.StoreCore;
import com.ixdetec.bqmmsdk.core.analytics.event.BqmmEventType;

/**
 * The download button of a package shown before download: with room on the device and a
 * network, the package's download starts and the button waits for the progress.
 */
class DownloadClickListener implements View.OnClickListener {
    final EmojiPageFragment fragment;

    DownloadClickListener(EmojiPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Storage is checked before the network, so when both are missing the user only sees the
        // storage toast.
        if (StorageUtils.isStorageLow()) {
            StorageUtils.showToast(fragment.activity, ResourceStrings.StringRes.storageLow);
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(fragment.activity)) {
            StorageUtils.showToast(fragment.activity, ResourceStrings.StringRes.networkUnavailable);
            return;
        }
        // The download starts before the button changes, and the progress later updates the same
        // button.
        EmojiPackageStore.getInstance().startDownload(fragment.emojiPackage);
        // Disabled so repeated taps cannot start the same package again; state 1 and the
        // downloading label show the wait.
        fragment.downloadButton.setEnabled(false);
        fragment.downloadButton.setState(1);
        fragment.downloadButton.setLabel(ResourceStrings.StringRes.downloading);

        // The event is queued only on the path that really started a download, tagged with the
        // package's guid.
        BQMMEventParam param = new BQMMEventParam();
        param.setPackageId(fragment.emojiPackage.getGuid());
        StoreCore.queueSendEvent(BqmmEventType.PACKAGE_DOWNLOAD.toString(), param);
    }
}
