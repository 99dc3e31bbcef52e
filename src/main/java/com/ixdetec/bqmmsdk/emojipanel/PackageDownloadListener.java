/*
 * Single-method callback with no arguments.
 */
package com.ixdetec.bqmmsdk.emojipanel;

/** Told when every recommended package has been downloaded. */
public interface PackageDownloadListener {
    void onPackageAllDownload();
}
