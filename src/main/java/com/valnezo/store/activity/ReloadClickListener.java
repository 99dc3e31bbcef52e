/*
 * Lets the package list retry its banner and list loads after an error.
 */
package com.valnezo.store.activity;

import android.view.View;

/** The error view's button loads the banner and the package list again. */
class ReloadClickListener implements View.OnClickListener {
    final DTStorePackageListActivity activity;

    ReloadClickListener(DTStorePackageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.errorView.setVisibility(View.GONE);
        activity.loadContent();
    }
}
