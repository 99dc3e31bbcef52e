/*
 * Reads the downloaded guids on the thread running this task, then applies them on the main
 * thread.
 */
package com.valnezo.store.activity;

import com.valnezo.thread.Handlers;

import java.util.List;

/** Reads which packages are downloaded (off the main thread), then updates the list's states. */
class RefreshTask implements Runnable {
    final DTStorePackageListActivity activity;

    RefreshTask(DTStorePackageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final List<String> downloaded = activity.getDownloadedGuids();
        // View state may only change on the main thread, so the result is posted there.
        Handlers.MAIN.post(new Runnable() {
            @Override
            public void run() {
                // The flag is set before the states update, so code that checks it sees the data
                // as loaded.
                activity.dataLoaded = true;
                activity.updateDownloadStates(downloaded);
            }
        });
    }
}
