/*
 * Carries a detail download back to the manager. It holds the list FetchTask parsed from the
 * feeds, and when the download delivers packages it passes that list first and the downloaded ones
 * second to applyFetchedPackages.
 */
package com.ixdetec.bqmmsdk.core;

import com.ixdetec.bqmmsdk.bean.EmojiPackage;

import java.util.List;

class FetchResultListener implements EmojiPackageManager.Listener {

    final List packages;
    final EmojiPackageManager.FetchTask task;

    FetchResultListener(EmojiPackageManager.FetchTask task, List packages) {
        this.task = task;
        this.packages = packages;
    }

    @Override
    public void onLoaded(List<EmojiPackage> list) {
        task.manager.applyFetchedPackages(packages, list);
    }
}
