package com.ixdetec.bqmmsdk.download.task;

import com.ixdetec.bqmmsdk.download.DownloadBase;

/**
 * Told each change of a download (progress, finish, failure). Listeners override the one hook
 * they use; {@link #notifyChanged} calls them all.
 */
public abstract class DownloadListener {

    public final void notifyChanged(DownloadBase download) {
        onDownloadEvent(download);
        onDownloadChanged(download);
        onDownloadStateChanged(download);
        onProgressChanged(download);
        onStateChanged(download);
    }

    public void onDownloadEvent(DownloadBase download) {
    }

    public void onDownloadChanged(DownloadBase download) {
    }

    public void onDownloadStateChanged(DownloadBase download) {
    }

    public void onProgressChanged(DownloadBase download) {
    }

    public void onStateChanged(DownloadBase download) {
    }
}
