/*
 * Routes every navigation inside the WebView of DTWebViewActivity and reports how the page load
 * went. Both shouldOverrideUrlLoading variants test the target against a pattern from k7j2f. A
 * match is loaded in the same view; anything else goes to UrlLauncher with the source target and
 * id, followed by a PaymentHelper event. An error on the exact starting URL sets the activity's
 * loadFailed flag, and onPageFinished reads that flag, so an error reported before the page
 * finishes suppresses the finish event.
 */
package com.valnezo.sdk.activity;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valnezo.sdk.ValnezoSdkCore;
import com.valnezo.sdk.share.PaymentHelper;
import com.valnezo.sdk.share.UrlLauncher;

import util.text.k7j2f;

/**
 * 用于管理独立跳转界面
 */
class ActivityWebViewClient extends WebViewClient {

    /**
     * This overload receives a Uri. A null Uri or null scheme is ignored, but the method still
     * returns true, so the WebView does not load it.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Uri uri = request.getUrl();
        if (uri != null) {
            String scheme = uri.getScheme();
            if (scheme != null) {
                // Here only the scheme is matched against the pattern, while the String overload
                // matches the full URL.
                if (scheme.matches(k7j2f._mꨓ_ꩇ_ꨅ_kS꩘(""))) {
                    view.loadUrl(request.getUrl().toString());
                } else {
                    UrlLauncher.openUrl(activity, request.getUrl().toString(), sourceTarget, sourceId);
                    PaymentHelper.logEvent(sourceTarget, k7j2f._mꨓ_ꩇ_ꨅ_kS꩘(""), null, sourceId);
                }
            }
        }
        // Always true, because every navigation is handled here, either by an explicit load or by
        // handing it off, so the WebView never follows a link by itself.
        return true;
    }

    final DTWebViewActivity activity;

    final String sourceTarget;

    final String sourceId;

    /**
     * The URL the activity was started with. Only errors on this exact URL mark the page as
     * failed, so failures of other loads are not counted.
     */
    final String failingUrl;

    ActivityWebViewClient(DTWebViewActivity activity, String sourceTarget, String sourceId, String failingUrl) {
        this.activity = activity;
        this.sourceTarget = sourceTarget;
        this.sourceId = sourceId;
        this.failingUrl = failingUrl;
    }

    /**
     * Same routing as above, but the pattern is applied to the whole URL string, and a null URL is
     * swallowed.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        if (url != null) {
            if (url.matches(k7j2f._mꨓ_ꩇ_ꨅ_kS꩘(""))) {
                view.loadUrl(url);
            } else {
                UrlLauncher.openUrl(activity, url, sourceTarget, sourceId);
                PaymentHelper.logEvent(sourceTarget, k7j2f._mꨓ_ꩇ_ꨅ_kS꩘(""), null, sourceId);
            }
        }
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // The title bar shows the page's own title after every finished load, whether or not it
        // failed.
        activity.titleBar.titleView.setText(view.getTitle());
        super.onPageFinished(view, url);
        if (!activity.loadFailed) {
            ValnezoSdkCore.trackTimedEvent(sourceTarget, k7j2f._mꨓ_ꩇ_ꨅ_kS꩘(""), k7j2f._mꨓ_ꩇ_ꨅ_kS꩘(""), null, sourceId);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // TextUtils.equals treats two nulls as equal, so a null starting URL matches a null
        // failing URL.
        if (TextUtils.equals(failingUrl, this.failingUrl)) {
            activity.loadFailed = true;
            ValnezoSdkCore.trackTimedEvent(sourceTarget, k7j2f._mꨓ_ꩇ_ꨅ_kS꩘(""), k7j2f._mꨓ_ꩇ_ꨅ_kS꩘(""), null, sourceId);
        }
    }
}
