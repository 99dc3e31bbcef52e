/*
 * A process-wide facade over the download engine. Listeners are wrapped in java.util.Observer
 * adapters registered on the shared TaskObservable, and a map keeps each listener's adapter so it
 * can be removed later. Package, emoji and web-emoji jobs are built as task objects and handed to
 * DownloadManager. Packages and emojis are stored through EmojiStore.
 */
package com.ixdetec.bqmmsdk.imageloader;

import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.ixdetec.bqmmsdk.bean.WebEmoji;
import com.ixdetec.bqmmsdk.core.EmojiCallback;
import com.ixdetec.bqmmsdk.core.EmojiStore;
import com.ixdetec.bqmmsdk.core.WebEmojiCallback;
import com.ixdetec.bqmmsdk.core.WebEmojiListener;
import com.ixdetec.bqmmsdk.download.DownloadBase;
import com.ixdetec.bqmmsdk.download.DownloadManager;
import com.ixdetec.bqmmsdk.download.EmojiDownloadTask;
import com.ixdetec.bqmmsdk.download.PackageDownloadTask;
import com.ixdetec.bqmmsdk.download.TaskObservable;
import com.ixdetec.bqmmsdk.download.WebEmojiDownloadTask;
import com.ixdetec.bqmmsdk.download.task.DownloadListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.UUID;

/**
 * What the UI asks of downloads: start a package download, follow every download's progress
 * (listeners get each change the engine publishes), fetch and store single emojis and web
 * emojis, and store packages.
 */
public class EmojiPackageStore {
    /**
     * Created lazily by the synchronized getInstance, so there is one store per process.
     */
    private static EmojiPackageStore instance;

    /**
     * Maps each listener to its anonymous Observer. Without this map, removeListener could not
     * find the exact object to delete from TaskObservable.
     */
    private final Map<DownloadListener, Observer> observers = new HashMap<>();

    public static synchronized EmojiPackageStore getInstance() {
        if (instance == null) {
            instance = new EmojiPackageStore();
        }
        return instance;
    }

    public synchronized void addListener(final DownloadListener listener) {
        // A null listener, or one already registered, is ignored, so each listener hears each
        // change once.
        if (listener == null || observers.containsKey(listener)) {
            return;
        }
        Observer observer = new Observer() {
            @Override
            public void update(Observable observable, Object task) {
                // Notifications whose argument is not a DownloadBase are dropped.
                if (task instanceof DownloadBase) {
                    listener.onStateChanged((DownloadBase) task);
                }
            }
        };
        observers.put(listener, observer);
        TaskObservable.getInstance().addObserver(observer);
    }

    public synchronized void removeListener(DownloadListener listener) {
        // Removing a listener that was never added finds no observer and does nothing.
        Observer observer = observers.remove(listener);
        if (observer != null) {
            TaskObservable.getInstance().deleteObserver(observer);
        }
    }

    /** Queues the package's download (at most two run at once). */
    public void startDownload(EmojiPackage emojiPackage) {
        // A new task is built on every call; nothing here prevents the same package from being
        // queued twice.
        PackageDownloadTask task = new PackageDownloadTask();
        task.setEmojiPackage(emojiPackage);
        DownloadManager.getInstance().submitPackageTask(task);
    }

    public void savePackage(EmojiPackage emojiPackage) {
        EmojiStore store = EmojiStore.getInstance();
        // The package record is saved first and then each of its emojis. When the emoji list is
        // null, only the package is saved.
        store.saveEmojiPackage(emojiPackage);
        if (emojiPackage.getEmojis() != null) {
            for (Emoji emoji : emojiPackage.getEmojis()) {
                store.saveEmoji(emoji);
            }
        }
    }

    /** Downloads the emojis' images, stores them and tells the callback. */
    public void saveEmojis(List<Emoji> emojis, EmojiCallback callback) {
        EmojiDownloadTask task = new EmojiDownloadTask();
        // A fresh random guid per call keeps two tasks apart even when they carry the same emojis.
        task.setGuid(UUID.randomUUID().toString());
        task.setEmojis(emojis);
        DownloadManager.getInstance().submitEmojiTask(task, callback);
    }

    /** Downloads the web emojis' images and tells the listener. */
    public void loadWebEmojis(List<WebEmoji> emojis, final WebEmojiListener listener) {
        WebEmojiDownloadTask task = new WebEmojiDownloadTask();
        task.setGuid(UUID.randomUUID().toString());
        task.setEmojis(emojis);
        // Adapts the engine's callback to the listener: success goes to onSuccess and failure to
        // onError. The listener is called with no null check, so it must not be null.
        DownloadManager.getInstance().submitWebEmojiTask(task, new WebEmojiCallback() {
            @Override
            public void onDownloadSuccess(List<WebEmoji> result) {
                listener.onSuccess(result);
            }

            @Override
            public void onDownloadFailure(Exception error) {
                listener.onError(error);
            }
        });
    }
}
