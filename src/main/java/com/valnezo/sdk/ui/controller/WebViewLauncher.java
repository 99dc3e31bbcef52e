package com.valnezo.sdk.ui.controller;

import android.app.Activity;
import android.content.Intent;

import com.valnezo.sdk.activity.DTWebViewActivity;
import com.valnezo.sdk.image2.BaseController;

import util.text.StringDecoder;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class WebViewLauncher extends BaseController {
    public static final HashMap<Long, WeakReference<WebViewLauncher>> instances = new HashMap<>();

    public WebViewLauncher(Activity activity, String url, String showTite, String showSubtile) {
        super(activity);

        Intent intent = new Intent(activity, DTWebViewActivity.class);
        intent.putExtra(StringDecoder.decode(""), showSubtile);
        intent.putExtra(StringDecoder.decode(""), url);
        intent.putExtra(StringDecoder.decode(""), showTite);

        // The key lets the started activity find this launcher again.
        long key = System.currentTimeMillis();
        instances.put(key, new WeakReference<>(WebViewLauncher.this));
        intent.putExtra(StringDecoder.decode(""), key);
        activity.startActivity(intent);
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onDestroy() {
    }
}
