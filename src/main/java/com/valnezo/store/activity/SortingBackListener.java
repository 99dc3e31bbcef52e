package com.valnezo.store.activity;

import android.view.View;

/** The sorting screen's back button closes it without keeping a new order. */
class SortingBackListener implements View.OnClickListener {
    final DTStorePackageSortingActivity activity;

    SortingBackListener(DTStorePackageSortingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
