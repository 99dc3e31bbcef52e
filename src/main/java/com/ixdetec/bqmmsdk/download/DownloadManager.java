/*
 * Singleton that schedules emoji package downloads and relays single and web emoji downloads to
 * their callers. Package admission compares the number of running entries, keyed by package guid,
 * with two; extra tasks wait in a deque until onTaskFinished pulls the next one. A package whose
 * emoji list is empty first has its details fetched through PackageInfoCallback, which fills the
 * list and starts the task on this manager's handler. Emoji and web emoji listeners are stored by
 * task guid on submit and removed when DownloadHandler reports the result, so each listener fires
 * once. Finished packages are announced by local broadcast.
 */
package com.ixdetec.bqmmsdk.download;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.valnezo.store.callback.DetailApi;
import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.ixdetec.bqmmsdk.cache.SdkPrefs;
import com.ixdetec.bqmmsdk.core.EmojiCallback;
import com.ixdetec.bqmmsdk.core.SdkManager;
import com.ixdetec.bqmmsdk.core.WebEmojiCallback;

import util.text.StringDecoder;

import java.util.HashMap;
import java.util.concurrent.LinkedBlockingDeque;

public class DownloadManager {

    private static DownloadManager instance
            ;

    /**
     * Package tasks counted as running, keyed by package guid; a second task with the same guid
     * replaces the earlier entry.
     */
    private HashMap<String, DownloadBase> runningTasks = new HashMap<String, DownloadBase>();

    /**
     * Package tasks waiting for a free slot, taken oldest first by poll in onTaskFinished.
     */
    private LinkedBlockingDeque<DownloadBase> waitingQueue = new LinkedBlockingDeque<DownloadBase>();

    /**
     * Callers waiting on single emoji tasks, keyed by task guid; submitting twice with one guid
     * keeps only the later listener.
     */
    private HashMap<String, EmojiCallback> emojiListeners = new HashMap<String, EmojiCallback>();

    private HashMap<String,WebEmojiCallback> webEmojiListeners
            =new HashMap<String,WebEmojiCallback>();

    private static Context appContext;

    private LocalBroadcastManager broadcastManager;

    /**
     * This initializer runs inside the constructor, so it relies on getInstance having assigned
     * appContext first.
     */
    Handler handler = new DownloadHandler(this, appContext.getMainLooper());

    /**
     * Synchronized so concurrent first calls create a single instance and read the SDK context
     * once.
     */
    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            appContext = SdkManager.getInstance().getContext();
            instance = new DownloadManager();
        }
        return instance;
    }

    /**
     * Removing rather than reading the listener means a given registration is notified at most
     * once.
     */
    void notifyEmojiSuccess(EmojiDownloadTask task) {
        EmojiCallback listener = emojiListeners.remove(task
                .getGuid());
        listener.onResult(task.getEmojis());
    }

    void notifyEmojiFailure(String guid) {
        EmojiCallback listener = emojiListeners.remove(guid);
        listener.onError(new Exception(StringDecoder.decode("")));
    }

    void notifyWebEmojiSuccess(WebEmojiDownloadTask task) {
        WebEmojiCallback listener = webEmojiListeners.remove(task.getGuid());
        listener.onDownloadSuccess(task.getEmojis());
    }

    void notifyWebEmojiFailure(String guid) {
        WebEmojiCallback listener = webEmojiListeners.remove(guid);
        listener.onDownloadFailure(new Exception(StringDecoder.decode("")));
    }

    /**
     * Example: with two entries already running, a third submission is queued; with one running,
     * it starts at once, directly if its emoji list is filled, otherwise after the detail fetch.
     */
    public void submitPackageTask(PackageDownloadTask task) {

        // The package guid is recorded in SdkPrefs before scheduling, whether the task starts now
        // or waits.
        SdkPrefs.getInstance().putStringEntry(task.getEmojiPackage().getGuid(), StringDecoder.decode(""));
        // 判断当前执行的task是否大于限定值，超出则将任务加入等待队列
        if (runningTasks.size() >= 2) {
            waitingQueue.offer(task);
        } else {
            // 加入当前执行的任务
            if (task.getEmojiPackage().getEmojis() != null && task.getEmojiPackage().getEmojis().size() != 0) {
                task.start(handler);
            } else {
                fetchPackageInfo(task);
                // The entry is taken now, before the asynchronous fetch returns, so later
                // submissions count this task as running.
                runningTasks.put(task.getEmojiPackage().getGuid(), task);
            }

        }

    }

    /**
     * The listener is stored before start, because the result comes back through handler and is
     * matched by the same guid.
     */
    public void submitEmojiTask(EmojiDownloadTask task, EmojiCallback listener) {
        emojiListeners.put(task.getGuid(), listener);
        task.start(handler);
    }

    public void submitWebEmojiTask(WebEmojiDownloadTask task,
                                   WebEmojiCallback listener) {
        webEmojiListeners.put(task.getGuid(),
                listener);
        task.start(handler);
    }

    /**
     * Starts a PackageDownloader on the shared handler; onTaskFinished uses this path for waiting
     * downloaders.
     */
    public void startTask(PackageDownloader package1) {
        package1.startDownload(handler);
    }

    /**
     * 当前的包下载任务已完成，该方法用于启动队列中的下一个任务
     */
    void onTaskFinished(DownloadBase task) {
        // 当前的包下载任务已完成，将完成的任务从running任务队列中删除
        if (runningTasks.size() > 0) {
            // A task with no entry under its guid, such as one that failed before taking a slot,
            // leaves the map unchanged.
            if (runningTasks.containsKey(task.getEmojiPackage().getGuid())) {
                runningTasks.remove(task.getEmojiPackage().getGuid());
            }
        }
        // 从队列中获取下一个任务
        DownloadBase nextTask = waitingQueue.poll();
        // 判断当前等待队列中是否有需要执行的任务
        if (nextTask != null) {
            // 判断下一个任务是否是包下载任务
            if (nextTask instanceof PackageDownloadTask) {
                // A waiting package whose emojis are already known starts straight away; otherwise
                // registerPackageTask fetches details and takes an entry.
                if (nextTask.getEmojiPackage().getEmojis() != null && nextTask.getEmojiPackage().getEmojis()
                        .size() != 0) {
                    ((PackageDownloadTask) nextTask).start(handler);
                } else {
                    registerPackageTask((PackageDownloadTask) nextTask);
                }
            } else if (nextTask instanceof PackageDownloader) {
                //加入当前执行的任务
                startTask((PackageDownloader) nextTask);
            }

        }

    }

    /**
     * 添加当前自动顺延执行的包下载任务
     */
    private void registerPackageTask(PackageDownloadTask nextTask) {
        // Same steps as the fetch branch of submitPackageTask, applied to a task taken off the
        // waiting queue.
        fetchPackageInfo(nextTask);
        runningTasks.put(nextTask.getEmojiPackage().getGuid(), nextTask);
    }

    /**
     * 获取包详细数据
     */
    private void fetchPackageInfo(PackageDownloadTask task) {
        // The answer lands in PackageInfoCallback, which either starts the task or, on failure,
        // calls onTaskFinished so the queue keeps moving.
        new DetailApi().fetchDetail(task.getEmojiPackage().getGuid(),
                new PackageInfoCallback(this, task));
    }

    /**
     * 本地广播
     */
    protected void broadcastPackage(String guid, EmojiPackage emojiPackage) {

        // The broadcast manager is looked up from the application context on each broadcast.
        broadcastManager = LocalBroadcastManager.getInstance(appContext);
        String key = StringDecoder.decode("");
        // The same decoded key serves as the intent action and as the first extra's name;
        // receivers also get the guid and the package object as extras.
        Intent mIntent = new Intent(key);
        // 传递参数1
        mIntent.putExtra(key, StringDecoder.decode(""));
        mIntent.putExtra(
                StringDecoder.decode(""),
                StringDecoder.decode(""));
        mIntent.putExtra(StringDecoder.decode(""), guid);
        mIntent.putExtra(StringDecoder.decode(""), emojiPackage);
        // 发送广播
        broadcastManager.sendBroadcast(mIntent);
    }
}
