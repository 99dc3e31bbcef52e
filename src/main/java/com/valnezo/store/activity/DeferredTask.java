/*
 * Wraps the list activity's refresh in a Runnable so it can be posted or queued and run once
 * later.
 */
package com.valnezo.store.activity;

/** Run once by the list: brings the download states of the list up to date. */
class DeferredTask implements Runnable {
    final DTStorePackageListActivity activity;

    DeferredTask(DTStorePackageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refresh();
    }
}
