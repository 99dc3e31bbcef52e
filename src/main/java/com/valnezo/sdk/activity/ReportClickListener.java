/*
 * Handles the back button of DTWebViewActivity. It reports a timed event with the stored target
 * and source, then finishes the activity, which lets that activity's onPause remove its launcher
 * listener.
 */
package com.valnezo.sdk.activity;

import android.view.View;

import com.valnezo.sdk.ValnezoSdkCore;

import util.text.k7j2f;

/**
 * 上报当前界面的点击事件并关闭界面
 */
class ReportClickListener implements View.OnClickListener {

    final DTWebViewActivity activity;

    final String reportTarget;

    final String reportSource;

    ReportClickListener(DTWebViewActivity activity, String reportTarget, String reportSource) {
        this.activity = activity;
        this.reportTarget = reportTarget;
        this.reportSource = reportSource;
    }

    @Override
    public void onClick(View v) {
        ValnezoSdkCore.trackTimedEvent(reportTarget, k7j2f._mꨓ_ꩇ_ꨅ_kS꩘(""), k7j2f._mꨓ_ꩇ_ꨅ_kS꩘(""), null, reportSource);
        activity.finish();
    }
}
