package com.valnezo.sdk.ui.controller;

import android.app.Activity;
import android.content.Intent;

import com.valnezo.ad.config.SlotConfig;
import com.valnezo.sdk.activity.ImageDetail;
import com.valnezo.sdk.image2.BaseController;

import util.text.StringDecoder;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class ImageDetailLauncher extends BaseController {
    public static final HashMap<Long, WeakReference<ImageDetailLauncher>> instances = new HashMap<>();

    public ImageDetailLauncher(Activity activity, String showTite, String showSubtile, SlotConfig config) {
        super(activity);

        Intent intent = new Intent(activity, ImageDetail.class);
        intent.putExtra(StringDecoder.decode(""), config.iconUrl);
        intent.putExtra(StringDecoder.decode(""), config.width);
        intent.putExtra(StringDecoder.decode(""), config.height);
        intent.putExtra(StringDecoder.decode(""), config.clickUrl);
        intent.putExtra(StringDecoder.decode(""), config.placement);
        intent.putExtra(StringDecoder.decode(""), showTite);
        intent.putExtra(StringDecoder.decode(""), showSubtile);

        // The key lets the started activity find this launcher again.
        long key = System.currentTimeMillis();
        instances.put(key, new WeakReference<>(ImageDetailLauncher.this));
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
