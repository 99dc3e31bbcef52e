/* Stand-in for XUpdate (not served here): downloads an APK through the app's IUpdateHttpService. */
package com.xuexiang.xupdate;

import android.content.Context;

import com.xuexiang.xupdate.entity.UpdateError;
import com.xuexiang.xupdate.proxy.IUpdateHttpService;
import com.xuexiang.xupdate.service.OnFileDownloadListener;

import java.io.File;

public class UpdateManager {
    private final Context context;
    private final String apkCacheDir;

    private UpdateManager(Builder builder) {
        context = builder.context;
        apkCacheDir = builder.apkCacheDir != null ? builder.apkCacheDir
                : new File(context.getCacheDir(), "xupdate").getAbsolutePath();
    }

    /**
     * Downloads downloadUrl into the APK cache folder. When the listener's onCompleted answers true, the
     * installer is started on the file. A failure reaches both the listener and XUpdate's failure listener.
     */
    public void download(String downloadUrl, final OnFileDownloadListener listener) {
        final XUpdate xUpdate = XUpdate.get();
        if (xUpdate.httpService == null) {
            String message = "no IUpdateHttpService was set";
            listener.onError(new IllegalStateException(message));
            xUpdate.onUpdateError(UpdateError.DOWNLOAD_FAILED, message);
            return;
        }
        new File(apkCacheDir).mkdirs();
        xUpdate.httpService.download(downloadUrl, apkCacheDir, apkName(downloadUrl),
                new IUpdateHttpService.DownloadCallback() {
                    @Override
                    public void onStart() {
                        listener.onStart();
                    }

                    @Override
                    public void onProgress(float progress, long total) {
                        listener.onProgress(progress, total);
                    }

                    @Override
                    public void onSuccess(File file) {
                        if (listener.onCompleted(file)) {
                            _XUpdate.startInstallApk(context, file);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        listener.onError(throwable);
                        xUpdate.onUpdateError(UpdateError.DOWNLOAD_FAILED, throwable.getMessage());
                    }
                });
    }

    /** The file name at the end of the URL when it names an APK, else a new one. */
    static String apkName(String url) {
        String path = url == null ? "" : url;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        return name.endsWith(".apk") ? name : "temp_" + System.currentTimeMillis() + ".apk";
    }

    public static class Builder {
        private final Context context;
        private String apkCacheDir;

        Builder(Context context) {
            this.context = context;
        }

        public Builder apkCacheDir(String dir) {
            apkCacheDir = dir;
            return this;
        }

        public UpdateManager build() {
            return new UpdateManager(this);
        }
    }
}
