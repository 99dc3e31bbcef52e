package com.valnezo.store.activity;

import android.view.View;

/** The title bar's back area closes the terms page. */
class TitleBarClickListener implements View.OnClickListener {
    final DTStoreServiceDeclarationActivity activity;

    TitleBarClickListener(DTStoreServiceDeclarationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
