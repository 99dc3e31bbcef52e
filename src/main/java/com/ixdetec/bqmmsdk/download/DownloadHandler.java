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
        super(mainLooper);
        this.manager = manager;

    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
            case 14:
                /*
                 * 包下载任务失败
                 */
                DownloadBase task = (DownloadBase) msg.obj;
                manager.onTaskFinished(task);

                break;
            case 11:
                /*
                 * 表情单独下载任务完成
                 */
                EmojiDownloadTask task1 = (EmojiDownloadTask) msg.obj;
                manager.notifyEmojiSuccess(task1);

                break;
            case 13:
                /*
                 * 表情单独下载任务失败
                 */
                EmojiDownloadTask task2 = (EmojiDownloadTask) msg.obj;
                manager.notifyEmojiFailure(task2.getGuid());
                break;
            case 16:
                /*
                 * web表情单独下载任务完成
                 */
                WebEmojiDownloadTask task3 = (WebEmojiDownloadTask) msg.obj;
                manager.notifyWebEmojiSuccess(task3);
                break;
            case 17:

                WebEmojiDownloadTask task4 = (WebEmojiDownloadTask) msg.obj;
                manager.notifyWebEmojiFailure(task4
                        .getGuid());
                break;
            case 10:
                /*
                 * 包下载任务完成
                 */

                DownloadBase task5 = (DownloadBase) msg.obj;
                if (!TextUtils.isEmpty(task5.getEmojiPackage().getGuid())) {
                    ItemApi.saveItem(task5.getEmojiPackage().getGuid(), StringDecoder.decode(""));
                }
                manager.broadcastPackage(task5.getEmojiPackage().getGuid(),task5.getEmojiPackage());
                manager.onTaskFinished(task5);
                break;
        }
    }




}
