/*
 * Reports each press of the image viewer's share, save, delete and report buttons as a timed
 * event. Every event is tagged with the ImageDetail screen's source target and id, read at click
 * time, so a sourceTarget replaced by ImageOrientationCallback.onPay is used for later clicks.
 */
package com.valnezo.sdk.activity;

import com.valnezo.sdk.ValnezoSdkCore;
import com.valnezo.sdk.widget.controls.ViewerControls;

import util.text.k7j2f;

class ImageDetailCallback implements ViewerControls.ActionListener {

    /**
     * The callbacks only report; none of them performs the share, save, delete or report action
     * itself.
     */
    final ImageDetail detail;

    ImageDetailCallback(ImageDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onShareClick() {
        ValnezoSdkCore.trackTimedEvent(detail.sourceTarget, k7j2f._mꨓ_ꩇ_ꨅ_kS꩘(""), k7j2f._mꨓ_ꩇ_ꨅ_kS꩘(""), null, detail.sourceId);
    }

    @Override
    public void onSaveClick() {
        ValnezoSdkCore.trackTimedEvent(detail.sourceTarget, k7j2f._mꨓ_ꩇ_ꨅ_kS꩘(""), k7j2f._mꨓ_ꩇ_ꨅ_kS꩘(""), null, detail.sourceId);
    }

    @Override
    public void onDeleteClick() {
        ValnezoSdkCore.trackTimedEvent(detail.sourceTarget, k7j2f._mꨓ_ꩇ_ꨅ_kS꩘(""), k7j2f._mꨓ_ꩇ_ꨅ_kS꩘(""), null, detail.sourceId);
    }

    @Override
    public void onReportClick() {
        ValnezoSdkCore.trackTimedEvent(detail.sourceTarget, k7j2f._mꨓ_ꩇ_ꨅ_kS꩘(""), k7j2f._mꨓ_ꩇ_ꨅ_kS꩘(""), null, detail.sourceId);
    }
}
