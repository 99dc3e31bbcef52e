/*
 * Keeps the package detail screen's download button in step with state changes reported by the
 * download store. Each event is first matched to the screen's package by GUID, so events for other
 * packages are ignored. The downloading, success and failed states each set the button's state,
 * label, colors and enabled flag, and any other state leaves the button as it is.
 */
package com.valnezo.store.activity;

import android.graphics.Color;

import com.ixdetec.bqmmsdk.download.DownloadBase;
import com.ixdetec.bqmmsdk.download.task.DownloadListener;
import com.ixdetec.bqmmsdk.resourceutil.ResourceStrings;
import com.ixdetec.bqmmsdk.richtext.ResourceHelper;

import util.text.StringDecoder;

class PackageDownloadListener extends DownloadListener {
    final DTStorePackageDetailActivity activity;

    PackageDownloadListener(DTStorePackageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStateChanged(DownloadBase downloadBase) {
        if (downloadBase.getEmojiPackage().getGuid().equals(this.activity.emojiPackage.getGuid())) {
            if (downloadBase.state.equals(DownloadBase.State.DOWNLOADING)) {
                // The button is disabled on every progress event, so it stays unclickable even
                // when the download was not started from this screen's button.
                this.activity.downloadButton.setEnabled(false);
                this.activity.downloadButton.setState(1);
                // The shown value is the progress-to-total ratio scaled to a percentage and
                // rounded.
                this.activity.downloadButton.setProgressText(ResourceStrings.StringRes.downloadingLabel, Math.round((downloadBase.getProgress() / downloadBase.getTotal()) * 100.0f));
                this.activity.downloadButton.setHighlightTextColor(ResourceHelper.getColor2(StringDecoder.decode(""), Color.WHITE));
                this.activity.downloadButton.setProgressColor(ResourceHelper.getColor2(StringDecoder.decode(""), Color.WHITE));
            } else if (downloadBase.state.equals(DownloadBase.State.SUCCESS)) {
                this.activity.downloadButton.setProgressText(ResourceStrings.StringRes.finishedLabel, 0.0f);
                this.activity.downloadButton.setLabel(ResourceStrings.StringRes.downloadedLabel);
                this.activity.downloadButton.setTextColor(ResourceHelper.getColor2(StringDecoder.decode(""), -4408132));
                this.activity.downloadButton.setStrokeColor(ResourceHelper.getColor2(StringDecoder.decode(""), -4408132));
                this.activity.downloadButton.setBackgroundColor(ResourceHelper.getColor2(StringDecoder.decode(""), Color.WHITE));
                // On success the button ends in state 0 but stays disabled, so a finished package
                // cannot be downloaded again from here, and the package's download state is
                // updated to match.
                this.activity.downloadButton.setState(0);
                this.activity.downloadButton.setEnabled(false);
                this.activity.emojiPackage.setDownstate(StringDecoder.decode(""));
            } else if (downloadBase.state.equals(DownloadBase.State.FAILED)) {
                // Failure puts the button back in state 0 with its idle colors and enables it,
                // letting the user start the download again.
                this.activity.downloadButton.setState(0);
                this.activity.downloadButton.setLabel(StringDecoder.decode(""));
                this.activity.downloadButton.setTextColor(ResourceHelper.getColor2(StringDecoder.decode(""), -15022369));
                this.activity.downloadButton.setStrokeColor(ResourceHelper.getColor2(StringDecoder.decode(""), -4408132));
                this.activity.downloadButton.setBackgroundColor(ResourceHelper.getColor2(StringDecoder.decode(""), Color.WHITE));
                this.activity.downloadButton.setEnabled(true);
            }
        }
    }
}
