/*
 * Runs the loader's messages on the looper given at construction: it starts loads, reruns or gives
 * up on failed tasks, and hands finished files to the waiting callbacks. Each finished or
 * abandoned load removes the callback list for its URL hash, so a later request for that URL is
 * treated as new.
 */
package com.ixdetec.bqmmsdk.imageloader;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixdetec.bqmmsdk.bean.ImageRecord;
import com.ixdetec.bqmmsdk.core.EmojiStore;

import util.text.StringDecoder;

import java.net.MalformedURLException;
import java.util.Date;
import java.util.List;

class LoaderHandler extends Handler {
    final ImageLoader2 loader;

    LoaderHandler(ImageLoader2 loader, Looper looper) {
        super(looper);
        this.loader = loader;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case ImageLoader2.Message_RetryLoad:
                if (msg.obj instanceof ImageLoader2.ImageLoadTask) {
                    ImageLoader2.ImageLoadTask task = (ImageLoader2.ImageLoadTask) msg.obj;
                    // attemptCount is 0 after the first run, so counts 0 to 2 resubmit the task
                    // and the fourth failure, at count 3, answers every waiting callback with
                    // onFailure.
                    if (task.attemptCount < 3) {
                        ImageLoader2.executor.execute(ImageLoader2.executor.newTaskFor(task));
                    } else {
                        List<ImageLoader2.LoadCallback> callbacks = ImageLoader2.pendingCallbacks.get(task.record.getUrlHash());
                        ImageLoader2.pendingCallbacks.delete(task.record.getUrlHash());
                        for (ImageLoader2.LoadCallback cb : callbacks) {
                            cb.onFailure();
                        }
                    }
                } else {
                    ((ImageLoader2.LoadCallback) msg.obj).onFailure();
                }
                break;
            case ImageLoader2.Message_Load:
                ImageLoader2.LoadCallback cb = (ImageLoader2.LoadCallback) msg.obj;
                try {
                    Bundle bundle = msg.getData();
                    // The bundle values fill the URL, stance, key and IV parameters of startLoad,
                    // and arg1 becomes the task priority.
                    ImageLoader2.startLoad(bundle.getString(StringDecoder.decode("")), msg.arg1, bundle.getString(StringDecoder.decode("")), cb, bundle.getString(StringDecoder.decode("")), bundle.getString(StringDecoder.decode("")));
                } catch (MalformedURLException e) {
                    ImageLoader2.notifyFailure(cb);
                }
                break;
            case ImageLoader2.Message_Loaded:
                ImageRecord record = (ImageRecord) msg.obj;
                List<ImageLoader2.LoadCallback> callbacks = ImageLoader2.pendingCallbacks.get(record.getUrlHash());
                // The list is removed before the callbacks run, so a callback that asks for the
                // same URL again is not added to this finished list.
                ImageLoader2.pendingCallbacks.delete(record.getUrlHash());
                for (ImageLoader2.LoadCallback cb1 : callbacks) {
                    cb1.onLoaded(ImageLoader2.localFile(record).getAbsolutePath());
                }
                // The access time is stamped and the record saved after the callbacks, so
                // startLoad can later find it by hash and serve the file from disk.
                record.setAccessTime(new Date());
                EmojiStore.getInstance().saveImageRecord(record);
                break;
        }
    }
}
