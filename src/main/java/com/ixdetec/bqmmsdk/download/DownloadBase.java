package com.ixdetec.bqmmsdk.download;

import android.os.Handler;

import com.ixdetec.bqmmsdk.bean.EmojiPackage;

/**
 * One package download: the package, how far it got (items or bytes) and its phase. The phase
 * names of {@link State}, {@link Status} and {@link DownloadState} are one set of phases: a
 * finished download is SUCCESS, COMPLETED and FINISHED alike, a running one DOWNLOADING and
 * PROGRESS alike.
 */
public abstract class DownloadBase {

    public enum Phase {
        RUNNING, DONE, FAILED, STOPPED
    }

    public static final class State {
        public static final Phase DOWNLOADING = Phase.RUNNING;
        public static final Phase PROGRESS = Phase.RUNNING;
        public static final Phase SUCCESS = Phase.DONE;
        public static final Phase COMPLETED = Phase.DONE;
        public static final Phase FAILED = Phase.FAILED;
    }

    public static final class Status {
        public static final Phase DOWNLOADING = Phase.RUNNING;
        public static final Phase PROGRESS = Phase.RUNNING;
        public static final Phase COMPLETED = Phase.DONE;
        public static final Phase FINISHED = Phase.DONE;
        public static final Phase FAILED = Phase.FAILED;
        public static final Phase STOPPED = Phase.STOPPED;
    }

    public static final class DownloadState {
        public static final Phase DOWNLOADING = Phase.RUNNING;
        public static final Phase FINISHED = Phase.DONE;
        public static final Phase FAILED = Phase.FAILED;
    }

    /** The phase as the package tasks set it. */
    public Phase state = Phase.RUNNING;
    /** The phase as the zip downloads set it. */
    public Phase status = Phase.RUNNING;

    protected EmojiPackage emojiPackage;
    private float progress;
    private float total;
    private long completedSize;
    private long totalSize;

    public void setEmojiPackage(EmojiPackage emojiPackage) {
        this.emojiPackage = emojiPackage;
    }

    public EmojiPackage getPackage() {
        return emojiPackage;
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

    public float getDownloaded() {
        return progress;
    }

    public float getCompletedSize() {
        return completedSize;
    }

    public float getDownloadedSize() {
        return completedSize;
    }

    public float getTotalSize() {
        return totalSize;
    }

    /** The package this download is for. */
    public EmojiPackage getTask() {
        return emojiPackage;
    }

    /** Starts a zip download, its progress posted to the handler (the package's zip downloader does it; per-file tasks start through their own {@code start}). */
    public void startDownload(Handler handler) {
    }
}
