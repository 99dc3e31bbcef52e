package com.valnezo.store.activity;

class DownloadStateTask implements Runnable {
    final PackageListUpdater holder;

    DownloadStateTask(PackageListUpdater packageListUpdater) {
        this.holder = packageListUpdater;
    }

    @Override
    public void run() {
        this.holder.activity.refreshEmojiPackages(this.holder.activity.adBanner.getEmojiPackages());
    }
}
