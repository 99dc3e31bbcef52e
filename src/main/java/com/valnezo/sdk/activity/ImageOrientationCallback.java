/*
 * Handles orientation, pay and close requests from ViewerControls on an ImageDetail screen. Each
 * orientation switch either rotates the whole activity and records the new state and current
 * position in its Intent, or lets the controls switch their own layout; either way a timed event
 * is reported. Pay starts a payment through PaymentHelper only when action data was supplied, and
 * stores the returned source target back on the screen. Close releases the controls and then
 * finishes the screen.
 */
package com.valnezo.sdk.activity;

import android.content.pm.ActivityInfo;

import com.valnezo.ad.config.ActionInfo;
import com.valnezo.sdk.ValnezoSdkCore;
import com.valnezo.sdk.share.PaymentHelper;
import com.valnezo.sdk.widget.controls.ViewerControls;

import util.text.k7j2f;

/**
 * 图片方向回调
 */
class ImageOrientationCallback implements ViewerControls.OrientationListener {

    /**
     * 当前图片详情页面
     */
    final ImageDetail detail;

    /**
     * 当前图片的操作控制
     */
    final ViewerControls controls;

    /**
     * 当前图片的宽度和高度
     */
    final int imageWidth;
    final int imageHeight;

    /**
     * 当前图片是否为横版
     */
    final boolean isLandscape;

    /**
     * 支付时使用的数据，可能为空
     */
    final ActionInfo loadTask;

    ImageOrientationCallback(ImageDetail detail, ViewerControls controls, int imageWidth, int imageHeight, boolean isLandscape, ActionInfo loadTask) {
        this.detail = detail;
        this.controls = controls;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        this.isLandscape = isLandscape;
        this.loadTask = loadTask;
    }

    @Override
    public void onLandscape(int position) {
        // Only an image strictly wider than it is tall rotates the activity. A square image, for
        // example 800×800, goes to the controls' own landscape switch.
        if (imageWidth > imageHeight) {
            // 宽图：直接把屏幕转为横屏，并把状态和当前页写入 Intent
            detail.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            // The flag and position stay on the screen's Intent, so code that reads the Intent
            // later sees the new state.
            detail.getIntent().putExtra(k7j2f._mꨓ_ꩇ_ꨅ_kS꩘(""), true);
            detail.getIntent().putExtra(k7j2f._mꨓ_ꩇ_ꨅ_kS꩘(""), position);
        } else {
            // 否则交给查看控件处理
            controls.switchToLandscape();
        }
        ValnezoSdkCore.trackTimedEvent(detail.sourceTarget, k7j2f._mꨓ_ꩇ_ꨅ_kS꩘(""), k7j2f._mꨓ_ꩇ_ꨅ_kS꩘(""), null, detail.sourceId);
    }

    @Override
    public void onPortrait(int position) {
        // Portrait checks the isLandscape flag, not the image size, so the two directions can take
        // different paths for the same image. For example, an 800×800 image with isLandscape true
        // enters landscape through the controls but leaves it by rotating the activity.
        if (!isLandscape) {
            // 不是横版时交给查看控件处理
            controls.switchToPortrait();
        } else {
            // 横版时直接把屏幕转回竖屏，并把状态和当前页写入 Intent
            detail.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            detail.getIntent().putExtra(k7j2f._mꨓ_ꩇ_ꨅ_kS꩘(""), false);
            detail.getIntent().putExtra(k7j2f._mꨓ_ꩇ_ꨅ_kS꩘(""), position);
        }
        ValnezoSdkCore.trackTimedEvent(detail.sourceTarget, k7j2f._mꨓ_ꩇ_ꨅ_kS꩘(""), k7j2f._mꨓ_ꩇ_ꨅ_kS꩘(""), null, detail.sourceId);
    }

    @Override
    public void onPay() {
        if (loadTask != null) {
            // The returned value replaces sourceTarget, so every later event from this screen
            // carries it, including those from ImageDetailCallback.
            detail.sourceTarget = PaymentHelper.launchPay(detail, loadTask, detail.sourceTarget, k7j2f._mꨓ_ꩇ_ꨅ_kS꩘(""), null, detail.sourceId);
        }
    }

    @Override
    public void onClose() {
        controls.release();
        detail.finish();
    }
}
