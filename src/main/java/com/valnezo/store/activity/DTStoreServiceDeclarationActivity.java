/*
 * Builds a service-declaration page from PageViewFactory and finds its child views through
 * name-to-id maps kept in view tags. It sets the title, the clickable bar area and the error
 * view's button, then loads one of two web pages chosen by the current language. setRootView must
 * run before initWidget, because initWidget reads rootView's tag. Load errors blank the WebView
 * and show the error view.
 */
package com.valnezo.store.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdetec.baseframe.ui.KJActivity;
import com.ixdetec.bqmmsdk.core.LocaleProvider;
import com.ixdetec.bqmmsdk.resourceutil.ResourceStrings;
import com.ixdetec.bqmmsdk.ui.PageViewFactory;
import com.ixdetec.bqmmsdk.view.status.EmptyStateLayout;
import com.ixdetec.bqmmsdk.view.status.ImageStatusView;

import util.text.StringDecoder;

import java.util.Map;

/**
 * 服务声明
 */
public class DTStoreServiceDeclarationActivity extends KJActivity {

    /**
     * The page built by PageViewFactory. Its tag carries the name-to-id map read in initWidget.
     */
    private View rootView;
    /**
     * Maps decoded names to the view ids of the page's top-level children.
     */
    private Map<String, Integer> viewTags;

    private TextView titleView;
    private LinearLayout clickableLayout;
    private WebView webView;
    ImageStatusView loadingView;
    EmptyStateLayout errorView;

    @Override
    public void setRootView() {
        rootView = PageViewFactory.createPageView(this);
        setContentView(rootView);
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // The generic cast is unchecked. A tag that is not a Map fails here with
        // ClassCastException.
        viewTags = (Map<String, Integer>) rootView.getTag();
        // The bar view's own tag holds a second name-to-id map, used below to find the title and
        // the clickable layout inside it.
        Map<String, Integer> bar = (Map<String, Integer>) findViewById(viewTags.get(StringDecoder.decode("")))
                .getTag();

        titleView = (TextView) rootView.findViewById(bar.get(StringDecoder.decode("")));
        titleView.setText(ResourceStrings.StringRes.serviceDeclarationTitle);

        clickableLayout = (LinearLayout) rootView.findViewById(bar.get(StringDecoder.decode("")));
        clickableLayout.setClickable(true);
        clickableLayout.setOnClickListener(new BackClickListener(this));

        errorView = (EmptyStateLayout) rootView.findViewById(viewTags.get(StringDecoder.decode("")));
        webView = (WebView) rootView.findViewById(viewTags.get(StringDecoder.decode("")));
        loadingView = (ImageStatusView) rootView.findViewById(viewTags.get(StringDecoder.decode("")));
        // Wired before initWebView, so the error view's button already has a listener whenever a
        // load error makes it visible.
        errorView.actionButton.setOnClickListener(new ErrorActionClickListener(this));

        // Runs last because it needs webView and loadingView, which are both looked up above.
        initWebView();
    }

    /**
     * A client that keeps link navigation inside the WebView and replaces a failed page with the
     * error view.
     */
    public class DetailWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads the link in this same WebView and returns true, so the system does not handle
            // the URL itself.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Replaces the failed page's content with empty data before errorView is shown.
            view.loadData("", StringDecoder.decode(""),
                    StringDecoder.decode(""));
            errorView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Does nothing if the WebView lookup returned null. Otherwise it installs the client and shows
     * loadingView before the request starts.
     */
    final void initWebView() {
        if (webView != null) {
            webView.setWebViewClient(new DeclarationWebViewClient(this));
            loadingView.setVisibility(View.VISIBLE);
            // A language equal to the decoded tag loads the first URL. Any other value, including
            // null, fails the equals check and loads the second.
            String tag = LocaleProvider.getLanguage();
            if (StringDecoder.decode("").equals(tag)) {
                webView.loadUrl(StringDecoder.decode(""));
            } else {
                webView.loadUrl(StringDecoder.decode(""));
            }
        }
    }

}
