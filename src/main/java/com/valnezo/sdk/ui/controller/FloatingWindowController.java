package com.valnezo.sdk.ui.controller;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.view.WindowManager;

import com.valnezo.ad.config.ResourceConfig;
import com.valnezo.sdk.image2.BaseController;
import com.valnezo.sdk.ui.view.FloatingView;

public class FloatingWindowController extends BaseController {
    private final FloatingView floatingView;

    public FloatingWindowController(Activity activity, ResourceConfig slotConfig, String clickUrl, String showTite, String showSubtile, String clickMarker) {
        super(activity);

        floatingView = new FloatingView(FloatingWindowController.this, slotConfig, clickUrl, showTite, showSubtile, clickMarker);
        WindowManager.LayoutParams mParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, PixelFormat.TRANSLUCENT);
        mParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        mParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        activity.getWindowManager().addView(floatingView, mParams);
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onDestroy() {
        activity.getWindowManager().removeView(floatingView);
    }
}
