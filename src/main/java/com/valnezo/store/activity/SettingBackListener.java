package com.valnezo.store.activity;

import android.view.View;

/** The settings screen's back button closes it. */
class SettingBackListener implements View.OnClickListener {
    final DTStorePackageSettingActivity activity;

    SettingBackListener(DTStorePackageSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
