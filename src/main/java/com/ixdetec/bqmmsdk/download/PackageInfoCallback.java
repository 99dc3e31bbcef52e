/*
 * Finishes the detail fetch that DownloadManager starts for a package with no emoji list. On
 * success the response's comments are converted into the package's emojis, the task is marked
 * DOWNLOADING and started on the manager's handler. On failure the task is marked FAILED,
 * observers are told, and onTaskFinished frees its slot and pulls the next waiting task.
 */
package com.ixdetec.bqmmsdk.download;

import com.valnezo.store.net.ObjectCallback;
import com.valnezo.store.model.Article;
import com.ixdetec.baseframe.utils.Logger;
import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.cache.BeanConverter;
import com.ixdetec.bqmmsdk.cache.SdkPrefs;

import util.text.StringDecoder;

import java.util.List;

class PackageInfoCallback extends ObjectCallback {

    final DownloadManager manager;
    final PackageDownloadTask task;

    PackageInfoCallback(DownloadManager manager, PackageDownloadTask task) {
        this.manager = manager;
        this.task = task;
    }

    @Override
    public void onSuccess(Object obj, long time) {

        handleResponse((Article) obj, time);
    }

    public void handleResponse(Article response, long time) {

        List<Emoji> pkgEmojis = BeanConverter
                .toEmojiList(response.getComments());
        // State must be DOWNLOADING before start, because PackageTaskHandler only counts file
        // completions in that state.
        task.state = DownloadBase.State.DOWNLOADING;
        task.getEmojiPackage().setEmojis(pkgEmojis);
        task.start(manager.handler);
    }

    @Override
    public void onFailure(int errorCode, String errorMsg) {

        Logger.log(StringDecoder.decode("")
                + errorCode
                + " "
                + errorMsg
                + StringDecoder.decode(""));
        // The guid's SdkPrefs entry is overwritten with a decoded value before the failure is
        // published.
        SdkPrefs.getInstance().putStringEntry(task.getEmojiPackage().getGuid(), StringDecoder.decode(""));
        task.state = DownloadBase.State.FAILED;
        TaskObservable.getInstance().publish(task);
        //下载失败，将任务移除当前下载任务队列;
        manager.onTaskFinished(task);
    }
}
