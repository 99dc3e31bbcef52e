/*
 * Abstract class with a single hook; it gets the download itself and reads state and progress from
 * it.
 */
package com.ixdetec.bqmmsdk.download.task;

import com.ixdetec.bqmmsdk.download.DownloadBase;

/** Told each change of a download (progress, finish, failure). */
public abstract class DownloadListener {

    public abstract void onStateChanged(DownloadBase download);
}
