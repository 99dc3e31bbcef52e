/*
 * Reflects download state changes on the emoji detail screen's download button. Each event is
 * checked against the package the activity currently shows, and only a matching GUID restyles the
 * button. DOWNLOADING shows a rounded percentage. SUCCESS sets the finished label and colors and
 * updates the package's downstate. FAILED restores an idle, enabled button.
 */
package com.valnezo.store.activity;

import android.graphics.Color;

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
        // Events that arrive before the activity has a package are dropped.
        if (activity.emojiPackage == null) {
            return;
        }

        // Events for any other package GUID are ignored.
        if (download.getEmojiPackage().getGuid().equals(activity.emojiPackage.getGuid())) {
            if (download.state.equals(DownloadBase.State.DOWNLOADING)) {
                // The button stays disabled for the whole download and after success. Only the
                // FAILED branch enables it again.
                activity.downloadButton.setEnabled(false);
                activity.downloadButton.setState(1);
                // The fraction done. For example, 0.25 becomes 25 after the multiply by 100 and
                // Math.round below.
                progress = download.getProgress() / download.getTotal();
                activity.downloadButton.setProgressText(ResourceStrings.StringRes.downloadingText, Math.round(progress * 100));
                activity.downloadButton.setHighlightTextColor(ResourceHelper.getColor2(StringDecoder
                        .decode(""), Color.WHITE));
                activity.downloadButton.setProgressColor(ResourceHelper.getColor2(StringDecoder
                        .decode(""), Color.WHITE));
            } else if (download.state.equals(DownloadBase.State.SUCCESS)) {
                // Resets the stored fraction once the download completes.
                progress = 0;
                activity.downloadButton.setProgressText(ResourceStrings.StringRes.downloadedProgressText, 0.0F);
                activity.downloadButton.setLabel(ResourceStrings.StringRes.downloadedText);
                activity.downloadButton.setTextColor(ResourceHelper.getColor2(StringDecoder
                        .decode(""), -4408132));
                activity.downloadButton.setStrokeColor(ResourceHelper.getColor2(StringDecoder
                        .decode(""), -4408132));
                activity.downloadButton.setBackgroundColor(ResourceHelper.getColor2(StringDecoder
                        .decode(""), Color.WHITE));
                activity.downloadButton.setState(0);
                activity.downloadButton.setEnabled(false);
                // Writes a new downstate on the activity's shared package object, so other code
                // that reads activity.emojiPackage sees the finished state.
                activity.emojiPackage.setDownstate(StringDecoder.decode(""));

            } else if (download.state.equals(DownloadBase.State.FAILED)) {
                // Returns the button to state 0 with a decoded label and re-enables it, so the
                // download can be started again.
                activity.downloadButton.setState(0);
                activity.downloadButton.setLabel(StringDecoder.decode(""));
                activity.downloadButton.setTextColor(ResourceHelper.getColor2(StringDecoder
                        .decode(""), -15022369));
                activity.downloadButton.setStrokeColor(ResourceHelper.getColor2(StringDecoder
                        .decode(""), -4408132));
                activity.downloadButton.setBackgroundColor(ResourceHelper.getColor2(StringDecoder
                        .decode(""), Color.WHITE));
                activity.downloadButton.setEnabled(true);
            }
        }
    }

    private float progress;
    final DTStoreEmojiDetailActivity activity;
}
