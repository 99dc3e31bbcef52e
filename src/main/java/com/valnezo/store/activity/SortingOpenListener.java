/*
 * Opens the package sorting screen from the package settings screen. It queues a sorting-entry
 * action before the new screen starts.
 */
package com.valnezo.store.activity;

import android.content.Intent;
import android.view.View;

import com.valnezo.store.StoreCore;
import com.ixdetec.bqmmsdk.core.analytics.event.BqmmEventType;

class SortingOpenListener implements View.OnClickListener {

    SortingOpenListener(DTStorePackageSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        StoreCore.queueStickerAction(BqmmEventType.SORTING_ENTRY_CLICK.toString());
        Intent it = new Intent();
        // An explicit intent with no extras, so the sorting screen receives no data from here.
        it.setClass(activity, DTStorePackageSortingActivity.class);
        activity.startActivity(it);
    }

    final DTStorePackageSettingActivity activity;
}
