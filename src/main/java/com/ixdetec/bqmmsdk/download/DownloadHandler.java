/*
 * Receives task result messages on the main looper and routes each by its what code to the
 * matching DownloadManager call, so listener callbacks and queue advancement run on the main
 * thread. Package tasks arrive with code 10 on success and 14 on failure, both sent by
 * PackageTaskHandler, and both paths end in onTaskFinished, which releases the package's running
 * entry and starts the next waiting task. Codes 11, 13, 16 and 17 carry single emoji and web emoji
 * tasks, whose outcome goes to the listener stored under the task's guid.
 */
package com.ixdetec.bqmmsdk.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.valnezo.store.callback.ItemApi;

import util.text.StringDecoder;

/**
 * 任务状态处理器
 *
 */
class DownloadHandler extends Handler {

    final DownloadManager manager;

    DownloadHandler(DownloadManager manager, Looper mainLooper) {
        // Binding to the given looper decides which thread handleMessage runs on; DownloadManager
        // passes the main looper.
        super(mainLooper);
        this.manager = manager;

    }

    @Override
    public void handleMessage(Message msg) {

        // Codes not listed below fall through the switch and are ignored.
        switch (msg.what) {
            case 14:
                /*
                 * 包下载任务失败
                 */
                DownloadBase failedPackageTask = (DownloadBase) msg.obj;
                manager.onTaskFinished(failedPackageTask);

                break;
            case 11:
                /*
                 * 表情单独下载任务完成
                 */
                EmojiDownloadTask finishedEmojiTask = (EmojiDownloadTask) msg.obj;
                manager.notifyEmojiSuccess(finishedEmojiTask);

                break;
            case 13:
                /*
                 * 表情单独下载任务失败
                 */
                EmojiDownloadTask failedEmojiTask = (EmojiDownloadTask) msg.obj;
                manager.notifyEmojiFailure(failedEmojiTask.getGuid());
                break;
            case 16:
                /*
                 * web表情单独下载任务完成
                 */
                WebEmojiDownloadTask finishedWebEmojiTask = (WebEmojiDownloadTask) msg.obj;
                manager.notifyWebEmojiSuccess(finishedWebEmojiTask);
                break;
            case 17:

                WebEmojiDownloadTask failedWebEmojiTask = (WebEmojiDownloadTask) msg.obj;
                // Code 17 mirrors 13 for web emoji tasks: only the guid is passed on, and the
                // manager reports the failure to the web listener.
                manager.notifyWebEmojiFailure(failedWebEmojiTask
                        .getGuid());
                break;
            case 10:
                /*
                 * 包下载任务完成
                 */

                DownloadBase finishedPackageTask = (DownloadBase) msg.obj;
                // The item save is skipped when the package guid is empty, but the broadcast and
                // slot release below still run.
                if (!TextUtils.isEmpty(finishedPackageTask.getEmojiPackage().getGuid())) {
                    ItemApi.saveItem(finishedPackageTask.getEmojiPackage().getGuid(), StringDecoder.decode(""));
                }
                manager.broadcastPackage(finishedPackageTask.getEmojiPackage().getGuid(),finishedPackageTask.getEmojiPackage());
                // Runs last, after the save and the broadcast, releasing the running entry and
                // starting the next waiting package task.
                manager.onTaskFinished(finishedPackageTask);
                break;
        }
    }




}
