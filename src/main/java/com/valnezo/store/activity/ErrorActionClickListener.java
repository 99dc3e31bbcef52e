/*
 * Retries the terms page after a load error.
 */
package com.valnezo.store.activity;

import android.view.View;

/** The error view's button: the terms page loads again. */
class ErrorActionClickListener implements View.OnClickListener {
    final DTStoreServiceDeclarationActivity activity;

    ErrorActionClickListener(DTStoreServiceDeclarationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The error view is hidden first, so the retry shows the loading state rather than the old
        // error.
        activity.errorView.setVisibility(View.GONE);
        activity.initWebView();
    }
}
