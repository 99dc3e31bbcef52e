/*
 * Holds the shared bookkeeping of a package download: its package, a files-done counter against a
 * total, and a public state field. Subclasses and their handlers read and update these fields.
 */
package com.ixdetec.bqmmsdk.download;

import android.os.Handler;

import com.ixdetec.bqmmsdk.bean.EmojiPackage;

/** One package download: the package, how far it got (files done of all its files) and its phase. */
public abstract class DownloadBase {

    public enum State {
        DOWNLOADING, SUCCESS, FAILED, STOPPED
    }

    /**
     * Public and mutable, so whoever drives the download sets it directly; a new download starts
     * in DOWNLOADING.
     */
    public State state = State.DOWNLOADING;

    protected EmojiPackage emojiPackage;
    /**
     * Counts whole files even though it is a float. Adding 1 keeps the value exact well past any
     * real file count, so equality checks against an integer total hold.
     */
    private float progress;
    private float total;

    public void setEmojiPackage(EmojiPackage emojiPackage) {
        this.emojiPackage = emojiPackage;
    }

    public EmojiPackage getEmojiPackage() {
        return emojiPackage;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public float getTotal() {
        return total;
    }

    public void setTotal(float total) {
        this.total = total;
    }

    /** Starts a zip download, its progress posted to the handler (the package's zip downloader does it; per-file tasks start through their own {@code start}). */
    public void startDownload(Handler handler) {
    }
}
