package com.valnezo.store.activity;

import com.ixdetec.bqmmsdk.resourceutil.ResourceStrings;
import com.ixdetec.bqmmsdk.download.DownloadBase;
import com.ixdetec.bqmmsdk.download.task.DownloadListener;
import com.ixdetec.bqmmsdk.richtext.ResourceHelper;

import util.text.StringDecoder;

class DownloadProgressListener extends DownloadListener {

    DownloadProgressListener(DTStoreEmojiDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStateChanged(DownloadBase download) {
        if (activity.emojiPackage == null) {
            return;
        }

        if (download.getPackage().getGuid().equals(activity.emojiPackage.getGuid())) {
            if (download.state.equals(DownloadBase.DownloadState.DOWNLOADING)) {
                activity.controls.setEnabled(false);
                activity.controls.setMode(1);
                progress = download.getDownloaded() / download.getTotal();
                activity.controls.setProgress(ResourceStrings.StringRes.downloadingText, Math.round(progress * 100));
                activity.controls.setProgressTextColor(ResourceHelper.getColor(StringDecoder
                        .decode(""), -1));
                activity.controls.setProgressColor(ResourceHelper.getColor(StringDecoder
                        .decode(""), -1));
            } else if (download.state.equals(DownloadBase.DownloadState.FINISHED)) {
                progress = 0;
                activity.controls.setProgress(ResourceStrings.StringRes.downloadedProgressText, 0.0F);
                activity.controls.setLabel(ResourceStrings.StringRes.downloadedText);
                activity.controls.setTextColor(ResourceHelper.getColor(StringDecoder
                        .decode(""), -4408132));
                activity.controls.setStrokeColor(ResourceHelper.getColor(StringDecoder
                        .decode(""), -4408132));
                activity.controls.setBackgroundColor(ResourceHelper.getColor(StringDecoder
                        .decode(""), -1));
                activity.controls.setMode(0);
                activity.controls.setEnabled(false);
                activity.emojiPackage.setDownstate(StringDecoder.decode(""));

            } else if (download.state.equals(DownloadBase.DownloadState.FAILED)) {
                activity.controls.setMode(0);
                activity.controls.setLabel(StringDecoder.decode(""));
                activity.controls.setTextColor(ResourceHelper.getColor(StringDecoder
                        .decode(""), -15022369));
                activity.controls.setStrokeColor(ResourceHelper.getColor(StringDecoder
                        .decode(""), -4408132));
                activity.controls.setBackgroundColor(ResourceHelper.getColor(StringDecoder
                        .decode(""), -1));
                activity.controls.setEnabled(true);
            }
        }
    }

    private float progress;
    final DTStoreEmojiDetailActivity activity;
}
