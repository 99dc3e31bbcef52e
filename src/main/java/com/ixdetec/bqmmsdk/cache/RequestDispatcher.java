/*
 * Decodes each downloaded picture file on a work thread and hands the result to every TaskExecutor
 * waiting on that path. pendingRequests is the state the threads share. A RequestTask takes the
 * path's waiting list out of the map under the map's lock, then posts one message per executor to
 * the main-thread handler, which calls onDecoded or onFailed. The path's list has to be in the map
 * when the task runs, or the decoded bitmap is dropped with no one told.
 */
package com.ixdetec.bqmmsdk.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import util.text.StringDecoder;

import java.util.HashMap;
import java.util.List;

/**
 * Decodes the pictures the image engine has downloaded, off the main thread: a file is decoded
 * once however many views wait for it, and each waiting TaskExecutor gets the bitmap (or the
 * failure) on the main thread.
 */
final class RequestDispatcher {
    /** The executors waiting for each file being decoded, by path. */
    static final HashMap<String, List<TaskExecutor>> pendingRequests = new HashMap<>();

    /** 201: a bitmap for an executor; 202: an executor's picture could not be had. */
    static final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Any other what value is ignored.
            switch (msg.what) {
                case 201:
                    // A Message carries one obj, so the executor and its bitmap travel together as
                    // a two-slot array.
                    Object[] result = (Object[]) msg.obj;
                    ((TaskExecutor) result[0]).onDecoded((Bitmap) result[1]);
                    break;
                case 202:
                    ((TaskExecutor) msg.obj).onFailed();
                    break;
            }
        }
    };

    private RequestDispatcher() {
    }

    /** Waits for a decoded picture. */
    abstract static class TaskExecutor {
        abstract void onDecoded(Bitmap bitmap);

        abstract void onFailed();

        /** Runs the decode on the SDK's work thread. */
        static void execute(RequestTask task) {
            WorkThread.post(task);
        }
    }

    /** Decodes one downloaded file (the picture of {@code code}) for everyone waiting for it. */
    static final class RequestTask implements Runnable {
        final String url;
        final String code;

        RequestTask(String url, String code) {
            this.url = url;
            this.code = code;
        }

        @Override
        public void run() {
            // Null for a missing or undecodable file. That case still goes on to the waiting list,
            // so the executors get onFailed instead of waiting forever.
            Bitmap bitmap = BitmapFactory.decodeFile(url);
            if (bitmap == null) {
                Log.w(StringDecoder.decode(""), StringDecoder.decode("") + code);
            }
            List<TaskExecutor> waiting;
            // The list is taken out of the map in one locked step, so a second task for the same
            // path finds nothing and returns, and each list is answered at most once.
            synchronized (pendingRequests) {
                waiting = pendingRequests.remove(url);
            }
            if (waiting == null) {
                return;
            }
            for (TaskExecutor executor : waiting) {
                if (bitmap != null) {
                    // Every executor in the list gets the same Bitmap instance.
                    handler.obtainMessage(201, new Object[]{executor, bitmap}).sendToTarget();
                } else {
                    handler.obtainMessage(202, executor).sendToTarget();
                }
            }
        }
    }
}
