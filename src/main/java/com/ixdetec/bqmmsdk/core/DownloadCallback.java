/*
 * Handles the reply to a package-detail request: the returned articles become emoji packages,
 * which are queued for saving on the work thread and handed to the listener straight away. It
 * holds the manager, context and listener given by the caller. A failed request is only logged,
 * and the listener is not called.
 */
package com.ixdetec.bqmmsdk.core;

import android.content.Context;

import com.valnezo.store.model.Article;
import com.valnezo.store.net.SafeCallback;
import com.ixdetec.baseframe.utils.Logger;
import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.ixdetec.bqmmsdk.cache.BeanConverter;
import com.ixdetec.bqmmsdk.cache.WorkThread;

import util.text.StringDecoder;

import java.util.List;

class DownloadCallback extends SafeCallback {

    final Context context;
    final EmojiPackageManager.Listener callback;
    final EmojiPackageManager manager;

    DownloadCallback(EmojiPackageManager manager, Context context, EmojiPackageManager.Listener callback) {
        this.manager = manager;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object o, long requestTime) {
        // The payload must be a List or the cast throws; its elements are only checked when
        // converted.
        handleDownloaded((List<Article>) o, requestTime);
    }

    @Override
    public void onFailure(int code, String msg) {
        Logger.log(StringDecoder.decode("") + code + " " + msg + StringDecoder.decode(""));
    }

    public void handleDownloaded(List<Article> response, long requestTime) {
        List<EmojiPackage> packages = BeanConverter.toEmojiPackageListWithFlag(context, response, false);
        // The save runs later on the work thread while onLoaded gets the same list at once, so the
        // listener can see packages before they are stored.
        WorkThread.post(manager.new SaveTask(packages));
        callback.onLoaded(packages);
    }
}
