/*
 * Keeps the terms page's loading view up only until the page settles. It must be built with an
 * activity instance because its base class is an inner class of that activity. The base class
 * handles link and error behaviour, and this class then hides the loading view.
 */
package com.valnezo.store.activity;

import android.view.View;
import android.webkit.WebView;

/** The terms page's web client: links open in place, a load error shows the error view, and the loading view goes once the page is in. */
class DeclarationWebViewClient extends DTStoreServiceDeclarationActivity.DetailWebViewClient {
    final DTStoreServiceDeclarationActivity activity;

    DeclarationWebViewClient(DTStoreServiceDeclarationActivity activity) {
        // Qualified superclass call: the inner base class needs its enclosing activity instance.
        activity.super();
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // Hides the loading view on failure too, so it never covers the error view.
        activity.loadingView.setVisibility(View.GONE);
    }
}
