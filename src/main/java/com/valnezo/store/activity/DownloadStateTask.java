/*
 * Rebuilds the list screen's banner from the emoji packages its ad banner currently holds,
 * reaching the activity through the holder.
 */
package com.valnezo.store.activity;

class DownloadStateTask implements Runnable {
    final RefreshTask holder;

    DownloadStateTask(RefreshTask packageListUpdater) {
        this.holder = packageListUpdater;
    }

    @Override
    public void run() {
        this.holder.activity.buildBanner(this.holder.activity.adBanner.getEmojiPackages());
    }
}
