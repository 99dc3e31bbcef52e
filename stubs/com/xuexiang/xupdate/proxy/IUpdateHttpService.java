/* Stand-in for XUpdate (com.xuexiang.xupdate, not served here): the network side that the app hands to XUpdate. */
package com.xuexiang.xupdate.proxy;

import java.io.File;

public interface IUpdateHttpService {

    /**
     * Downloads url into the file path/fileName, telling callback how it goes.
     */
    void download(String url, String path, String fileName, DownloadCallback callback);

    interface DownloadCallback {
        void onStart();

        void onProgress(float progress, long total);

        void onSuccess(File file);

        void onError(Throwable throwable);
    }
}
