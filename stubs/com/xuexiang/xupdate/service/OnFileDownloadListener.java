/* Stand-in for XUpdate (not served here): what the caller of UpdateManager.download hears. */
package com.xuexiang.xupdate.service;

import java.io.File;

public interface OnFileDownloadListener {
    void onStart();

    void onProgress(float progress, long total);

    /** @return true to let XUpdate start the installer on the file */
    boolean onCompleted(File file);

    void onError(Throwable throwable);
}
