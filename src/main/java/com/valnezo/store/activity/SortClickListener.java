/*
 * Saves a new package order from the sorting screen and closes it.
 */
package com.valnezo.store.activity;

import android.view.View;

import com.ixdetec.bqmmsdk.core.EmojiPackageManager;

/** "Done" on the sorting screen: keeps the new order of the packages (if it changed) and closes. */
class SortClickListener implements View.OnClickListener {
    final DTStorePackageSortingActivity activity;

    SortClickListener(DTStorePackageSortingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Saves only when the order changed and an adapter exists; otherwise the screen simply
        // closes.
        if (activity.sortChanged && activity.adapter != null) {
            activity.progressDialog.show();
            EmojiPackageManager.getInstance().setPackages(activity.adapter.getPackages());
            // Reset so a second tap before the screen closes does not save again.
            activity.sortChanged = false;
            activity.progressDialog.dismiss();
        }
        activity.finish();
    }
}
