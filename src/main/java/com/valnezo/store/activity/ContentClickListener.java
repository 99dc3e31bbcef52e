package com.valnezo.store.activity;

import android.content.Intent;
import android.view.View;

/** The copyright row opens the store's service terms. */
class ContentClickListener implements View.OnClickListener {
    final DTStorePackageDetailActivity activity;

    ContentClickListener(DTStorePackageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, DTStoreServiceDeclarationActivity.class));
    }
}
