/*
 * Implements XUpdate's download hook on the OkHttp client owned by OkHttpUtils. download calls
 * onStart on the caller's thread, then streams the body to path/fileName on OkHttp's worker
 * thread. Progress, success and error are posted to the main looper through one shared Handler, so
 * XUpdate callbacks always run on the main thread. A non-2xx status or a read or write failure
 * deletes the partial file before reporting the error.
 */
package com.zb.project.model;

import android.os.Handler;
import android.os.Looper;

import com.xuexiang.xupdate.proxy.IUpdateHttpService;
import com.zhy.http.okhttp.OkHttpUtils;

import util.text.StringDecoder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * XUpdate 的网络部分：用应用的 OkHttp 客户端下载安装包，进度和结果回到主线程
 */
public class OKHttpUpdateHttpService implements IUpdateHttpService {
    /**
     * One Handler on the main looper, shared by every download and every callback.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void download(String url, String path, String fileName, final DownloadCallback callback) {
        final Request request = new Request.Builder().url(url).build();
        final File file = new File(path, fileName);
        // Called synchronously before the request is queued, so onStart always comes before any
        // progress, success or error callback.
        callback.onStart();
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postError(callback, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The body is closed by try-with-resources whether the copy finishes or throws.
                try (ResponseBody body = response.body()) {
                    // A non-2xx status is turned into an IOException. It then takes the same
                    // delete-and-report path as a failed read.
                    if (!response.isSuccessful()) {
                        throw new IOException(StringDecoder.decode("") + response.code());
                    }
                    // contentLength is -1 when the server sends no length. No progress is posted
                    // in that case, but the download still completes.
                    final long total = body.contentLength();
                    long done = 0;
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                            done += read;
                            if (total > 0) {
                                // For example, 4096 of 8192 bytes gives 0.5. The fraction is kept
                                // in a final local, so each posted Runnable reports the value at
                                // the moment it was computed.
                                final float progress = done / (float) total;
                                // One update is posted per successful read, so a large file queues
                                // many progress Runnables on the main thread.
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onProgress(progress, total);
                                    }
                                });
                            }
                        }
                    }
                    // Posted only after the inner try has closed both streams, so the file is
                    // complete and flushed when onSuccess receives it.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(file);
                        }
                    });
                } catch (IOException e) {
                    // Removes the partial file so a failed download never leaves a truncated
                    // package behind. The return value is not checked.
                    file.delete();
                    postError(callback, e);
                }
            }
        });
    }

    /**
     * Every error passes through here, so onError also runs on the main thread, like the other
     * callbacks.
     */
    private void postError(final DownloadCallback callback, final Exception e) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(e);
            }
        });
    }
}
