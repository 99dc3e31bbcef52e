package com.valnezo.store.activity;

import android.view.View;

/** The title bar's back area closes the store list. */
class BackAreaClickListener implements View.OnClickListener {
    final DTStorePackageListActivity activity;

    BackAreaClickListener(DTStorePackageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
