/*
 * Shows a URL from the launch Intent in a full-size WebView below a TitleBar. Navigation and load
 * events go to ActivityWebViewClient, and the back button goes to ReportClickListener. Both
 * helpers get the same source target and id from the Intent, and the client reads loadFailed and
 * writes loadFailed and titleBar directly. The WebView follows the activity lifecycle: it is
 * resumed and paused with the activity and destroyed in onDestroy. When the activity is finishing,
 * onPause removes the WebViewLauncher stored under the Intent's instance id from ValnezoSdkCore's
 * listeners.
 */
package com.valnezo.sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.valnezo.sdk.ValnezoSdkCore;
import com.ixdetec.bqmmsdk.resourceutil.ViewIdGenerator;
import com.valnezo.sdk.ui.controller.WebViewLauncher;
import com.valnezo.sdk.widget.controls.TitleBar;

import util.text.k7j2f;

import java.lang.ref.WeakReference;

/**
 * 在标题栏下方用 WebView 打开链接的界面
 */
public class DTWebViewActivity extends Activity {

    /**
     * 页面总容器
     */
    private RelativeLayout layout;

    /**
     * 标题栏
     */
    TitleBar titleBar;

    /**
     * 用于加载链接的 WebView
     */
    private WebView webView;

    /**
     * 当前界面是否加载失败
     */
    boolean loadFailed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any of these extras may be null. A null url leaves the WebView blank, because the load
        // below is guarded.
        String url = getIntent().getStringExtra(k7j2f._mꨓ_ꩇ_ꨅ_kS꩘(""));
        String sourceTarget = getIntent().getStringExtra(k7j2f._mꨓ_ꩇ_ꨅ_kS꩘(""));
        String sourceId = getIntent().getStringExtra(k7j2f._mꨓ_ꩇ_ꨅ_kS꩘(""));

        layout = new RelativeLayout(this);

        titleBar = new TitleBar(this, ValnezoSdkCore.getConfigProvider());
        // The title bar needs a real id so that the WebView's BELOW rule can refer to it.
        int titleBarId = ViewIdGenerator.generateViewId();
        titleBar.setId(titleBarId);
        layout.addView(titleBar);
        titleBar.backButton.setOnClickListener(new ReportClickListener(this, sourceTarget, sourceId));

        // webview
        webView = new WebView(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );

        // Together with MATCH_PARENT, these rules stretch the WebView from the bottom of the title
        // bar to the bottom of the parent, touching both sides.
        layoutParams.addRule(RelativeLayout.BELOW, titleBarId);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        webView.setLayoutParams(layoutParams);
        // The client gets the starting url so it can tell a failure of this page from failures of
        // other loads.
        webView.setWebViewClient(new ActivityWebViewClient(this, sourceTarget, sourceId, url));

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setLoadWithOverviewMode(false);
        layout.addView(webView);

        setContentView(layout);

        // Only a url matching the pattern from k7j2f is loaded. Otherwise the screen stays empty
        // except for the title bar.
        if (url != null && url.matches(k7j2f._mꨓ_ꩇ_ꨅ_kS꩘(""))) {
            webView.loadUrl(url);

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // resumeTimers and pauseTimers act on all WebViews in the process, so they are paired with
        // this activity's resume and pause.
        webView.resumeTimers();
        webView.onResume();

    }

    @Override
    protected void onPause() {
        webView.onPause();
        webView.pauseTimers();
        super.onPause();

        // Unregistering only when finishing keeps the listener across an ordinary pause.
        if (isFinishing()) {
            // 0 means no id was supplied. The map holds weak references, so the launcher may
            // already be gone, and then nothing is removed.
            long instanceId = getIntent().getLongExtra(k7j2f._mꨓ_ꩇ_ꨅ_kS꩘(""), 0L);
            if (instanceId != 0L) {
                WeakReference<WebViewLauncher> ref = WebViewLauncher.instances.get(instanceId);
                if (ref != null) {
                    WebViewLauncher launcher = ref.get();
                    if (launcher != null) {
                        ValnezoSdkCore.removeListener(launcher);
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();

    }

}
