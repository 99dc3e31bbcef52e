/*
 * Loads image files for emoji URLs into local storage and reports the file path to callbacks,
 * keeping all bookkeeping on one handler thread. loadImage posts a load message to a LoaderHandler
 * on the WorkThread looper, which calls startLoad. startLoad merges requests for the same URL
 * hash, serves a file already on disk, or submits an ImageLoadTask to a priority thread pool. The
 * task copies or downloads the file on a pool thread, then posts either a loaded message or a
 * delayed retry back to the handler. The handler reruns the task or answers the pending callbacks.
 */
package com.ixdetec.bqmmsdk.imageloader;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;

import com.ixdetec.baseframe.utils.UrlHelper;
import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.bean.ImageRecord;
import com.ixdetec.bqmmsdk.cache.StorageUtils;
import com.ixdetec.bqmmsdk.cache.WorkThread;
import com.ixdetec.bqmmsdk.core.EmojiStore;
import com.ixdetec.bqmmsdk.core.SdkManager;

import util.text.StringDecoder;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;

public class ImageLoader2 {
    /**
     * Pool that runs ImageLoadTask instances; each task reports the caller's list position as its
     * priority through the Prioritized interface.
     */
    final static PriorityThreadPool executor = new PriorityThreadPool(new PriorityThreadFactory());
    /**
     * Callbacks waiting on a load, keyed by the hashCode of the URL, so two URLs with equal hash
     * share one load. A SparseArray has no locking; in the flow from loadImage it is touched only
     * by startLoad and LoaderHandler, both on the handler thread.
     */
    final static SparseArray<List<LoadCallback>> pendingCallbacks = new SparseArray<List<LoadCallback>>();

    /**
     * 图片加载
     * @param uri
     * @param position
     * @param cb
     */
    public static void loadImage(String uri, String stance, int position, LoadCallback cb) {
        // The bundle carries the URI and stance to the handler thread, where LoaderHandler reads
        // them back from the message data.
        Bundle b = new Bundle();
        b.putString(StringDecoder.decode(""), uri);
        b.putString(StringDecoder.decode(""), stance);
        Message msg = new Message();
        // The callback travels in obj and the position, later the task priority, in arg1.
        msg.what = Message_Load;
        msg.obj = cb;
        msg.arg1 = position;
        msg.setData(b);
        // Returns at once; all further work starts on the WorkThread looper.
        instance.handler.sendMessage(msg);
    }

    static File localFile(ImageRecord record) {
        // The path joins a storage directory under the SDK context with the record's own directory
        // and file names, so a record maps to the same file as long as those names stay the same.
        return new File(StorageUtils.getOrCreateDir(SdkManager.getInstance().getContext(), StringDecoder.decode("") + File.separator + record.getLocalDirName()), record.getLocalFileName());
    }

    /**
     * 加载图片
     * @param url
     * @param position
     * @param stance
     * @param cb
     * @throws MalformedURLException
     */
    static void startLoad(String url, int position, String stance, LoadCallback cb, String decryptKey, String decryptIV) throws MalformedURLException {
        // A malformed URL throws here, before any callback is registered, so the resulting
        // notifyFailure reaches only this one callback.
        URL mURL = new URL(url);
        int hash = mURL.hashCode();
        // A load for this hash is already running: the callback joins its list and is answered
        // when that load ends.
        if (pendingCallbacks.get(hash) != null) {
            pendingCallbacks.get(hash).add(cb);
            return;
        }
        List<LoadCallback> callbacks = new ArrayList<LoadCallback>();
        callbacks.add(cb);
        pendingCallbacks.put(hash, callbacks);

        List<ImageRecord> records;
        // Records stored for this hash; only the last one in the list is used.
        records = EmojiStore.getInstance().getImageRecords(hash);
        boolean foundDB = false;
        ImageRecord record = null;
        String allowedStance2 = StringDecoder.decode("");
        String allowedStance1 = StringDecoder.decode("");
        if (records != null && records.size() > 0) {
            ImageRecord tmp = records.get(records.size() - 1);
            // If its file is already on disk, the loaded message is posted with no download, and
            // LoaderHandler drains the callback list registered above.
            if (localFile(tmp).exists()) {
                if (TextUtils.equals(stance, allowedStance1)|| TextUtils.equals(stance, allowedStance2)) {
                    tmp.setStance(stance);
                }
                instance.handler.obtainMessage(Message_Loaded, tmp).sendToTarget();
                return;
            } else {
                // A stored record without a file is reused, so its local names and other stored
                // fields stay and only the fields set below change.
                foundDB = true;
            }
        }
        if (foundDB) {
            record = records.get(records.size() - 1);
        } else {
            record = new ImageRecord();
        }
        record.setUrl(url);
        record.setUrlHash(hash);
        // The type comes from the URL ending; type 2 is what doLoad later checks before
        // decrypting.
        if (url.endsWith(StringDecoder.decode(""))) {
            record.setType(1);
        } else if (url.endsWith(StringDecoder.decode(""))) {
            record.setType(2);
        }
        // Only the two allowed stance values are written to the record; any other value leaves the
        // record's stance as it was.
        if (TextUtils.equals(stance, allowedStance1) || TextUtils.equals(stance, allowedStance2)) {
            record.setStance(stance);
        }
        ImageLoadTask task = new ImageLoadTask(record, position);
        task.decryptKey = decryptKey;
        task.decryptIv = decryptIV;
        executor.execute(executor.newTaskFor(task));
    }

    /**
     * Used when startLoad fails before registering the callback; the message obj is a LoadCallback
     * rather than a task, so LoaderHandler calls onFailure on it directly.
     */
    static void notifyFailure(LoadCallback callback) {
        Message msg = new Message();
        msg.what = Message_RetryLoad;
        msg.obj = callback;
        instance.handler.sendMessage(msg);
    }

    public interface LoadCallback {

        void onLoaded(String path);

        void onFailure();
    }

    /**
     * Handler on the WorkThread looper; every message posted here, by loadImage and by tasks, runs
     * in order on that one thread.
     */
    private Handler handler = new LoaderHandler(this, WorkThread.getLooper());
    private final static ImageLoader2 instance = new ImageLoader2();

    static class ImageLoadTask implements PriorityThreadPool.Prioritized, Callable {
        ImageRecord record;
        private int priority;
        /**
         * Starts at -1 so the first doLoad raises it to 0; LoaderHandler reruns the task while it
         * is below 3, giving at most four runs.
         */
        int attemptCount = -1;
        private String decryptKey;
        private String decryptIv;

        @Override
        public Object call() {
            return doLoad();
        }

        public ImageLoadTask(ImageRecord record, int priority) {
            this.record = record;
            this.priority = priority;
        }

        @Override
        public int getPriority() {
            return priority;
        }

        // Copies a locally stored emoji file if there is one, otherwise downloads it; on failure a retry is scheduled.
        public Void doLoad() {
            attemptCount += 1;
            String url = record.getUrl();
            // A stored emoji whose thumbnail or main image URL equals this URL gives a local
            // source path; otherwise the file is downloaded.
            List<Emoji> emojis = EmojiStore.getInstance().searchEmojis(url);
            String path = null;
            if (emojis != null && emojis.size() > 0) {
                Emoji emoji = emojis.get(0);
                if (TextUtils.equals(url, emoji.getThumbail())) {
                    path = emoji.getPathofThumb();
                } else if (TextUtils.equals(url, emoji.getMainImage())) {
                    path = emoji.getPathofImage();
                }
            }
            if (path != null) {
                FileInputStream src = null;
                FileOutputStream out = null;
                try {
                    src = new FileInputStream(path);
                    out = new FileOutputStream(localFile(record));
                    FileChannel channelSrc = src.getChannel();
                    FileChannel channelOut = out.getChannel();
                    // Copies the source file in one channel transfer into the record's local file.
                    channelSrc.transferTo(0, channelSrc.size(), channelOut);
                    Message msg2 = new Message();
                    msg2.what = Message_Loaded;
                    msg2.obj = record;
                    instance.handler.sendMessage(msg2);
                    return null;
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (src != null) {
                        try {
                            src.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            try {
                URL mURL = new URL(UrlHelper.encodeUrl(record.getUrl()));
                // Only the two protocols checked here are downloaded; any other URL goes directly
                // to a delayed retry.
                if (TextUtils.equals(mURL.getProtocol(), StringDecoder.decode("")) || TextUtils.equals(mURL.getProtocol(), StringDecoder.decode(""))) {
                    InputStream is = null;
                    BufferedInputStream bis = null;
                    FileInputStream fis = null;
                    OutputStream os = null;
                    try {
                        HttpURLConnection httpConnection = (HttpURLConnection) mURL.openConnection();
                        httpConnection.setReadTimeout(10000);
                        httpConnection.setConnectTimeout(20000);
                        httpConnection.setRequestMethod(StringDecoder.decode(""));
                        httpConnection.setInstanceFollowRedirects(true);
                        httpConnection.connect();
                        int response = httpConnection.getResponseCode();
                        if (response == HttpURLConnection.HTTP_OK) {
                            int fileSize = httpConnection.getContentLength();
                            is = httpConnection.getInputStream();
                            bis = new BufferedInputStream(is);
                            os = new FileOutputStream(localFile(record));
                            byte[] buff = new byte[4 * 1024];
                            int i;
                            int sizeRead = 0;
                            while ((i = bis.read(buff)) != -1) {
                                sizeRead += i;
                                os.write(buff, 0, i);
                            }
                            // A negative content length means the server gave none, so any size is
                            // accepted; a size mismatch falls through to the retry below.
                            if (fileSize < 0 || sizeRead == fileSize) {
                                // Type-2 records are decrypted after writing, and only when both
                                // key and IV were passed; with either one null the file is left as
                                // downloaded.
                                if (record.getType() == 2 && decryptKey != null && decryptIv != null) {
                                    fis = new FileInputStream(localFile(record));
                                    new EmojiDecryptor(SdkManager.getInstance().getContext()).decrypt(fis, decryptKey, decryptIv);
                                }
                                Message msg2 = new Message();
                                msg2.what = Message_Loaded;
                                msg2.obj = record;
                                instance.handler.sendMessage(msg2);
                                return null;
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        if (bis != null) {
                            try {
                                bis.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        if (os != null) {
                            try {
                                os.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        if (fis != null) {
                            try {
                                fis.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            // Posts the task itself so LoaderHandler can check its attempt count; nextInt(100)
            // plus 50 gives a delay of 50 to 149 ms.
            Message msg = new Message();
            msg.what = Message_RetryLoad;
            msg.obj = this;
            instance.handler.sendMessageDelayed(msg, new Random().nextInt(100)+50);
            return null;
        }
    }

    /**
     * Message codes switched on by LoaderHandler.
     */
    static final int Message_RetryLoad = 101;
    static final int Message_Loaded = 111;
    static final int Message_Load = 110;
}
