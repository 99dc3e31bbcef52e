package com.valnezo.store.activity;

import android.view.View;

/** The detail screen's error view: its button loads the package again. */
class ActionClickListener implements View.OnClickListener {
    final DTStorePackageDetailActivity activity;

    ActionClickListener(DTStorePackageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.errorView.setVisibility(View.GONE);
        activity.updateButtonState();
    }
}
