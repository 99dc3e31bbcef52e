/*
 * Turns viewer-control taps on the emoji detail screen into analytics events queued through
 * StoreCore.queueSendEvent. Each handler builds a BQMMEventParam from the activity's sessionId and
 * emojiCode plus the package URL, and sends it under its own decoded event name. Only the
 * fullscreen handler adds a flag, and that flag is fixed when the callback is built.
 */
package com.valnezo.store.activity;

import com.valnezo.sdk.widget.controls.ViewerControls;
import com.valnezo.store.StoreCore;
import com.ixdetec.sop.api.models.open.forms.BQMMEventParam;

import util.text.StringDecoder;

class EventReportCallback implements ViewerControls.ControlsListener {

    EventReportCallback(DTStoreEmojiDetailActivity activity, String packageUrl, boolean fullscreen) {
        this.activity = activity;
        this.packageUrl = packageUrl;
        this.fullscreen = fullscreen;
    }

    @Override
    public void onPlayClicked() {
        BQMMEventParam param = new BQMMEventParam();
        // sessionId and emojiCode are read from the activity at tap time. packageUrl was fixed at
        // construction.
        param.setSessionId(activity.sessionId);
        param.setEmojiCode(activity.emojiCode);
        param.setUrl(packageUrl);
        StoreCore.queueSendEvent(StringDecoder.decode(""), param);
    }

    @Override
    public void onPauseClicked() {
        BQMMEventParam param = new BQMMEventParam();
        param.setSessionId(activity.sessionId);
        param.setEmojiCode(activity.emojiCode);
        param.setUrl(packageUrl);
        StoreCore.queueSendEvent(StringDecoder.decode(""), param);
    }

    @Override
    public void onReplayClicked() {
        BQMMEventParam param = new BQMMEventParam();
        param.setSessionId(activity.sessionId);
        param.setEmojiCode(activity.emojiCode);
        param.setUrl(packageUrl);
        StoreCore.queueSendEvent(StringDecoder.decode(""), param);
    }

    @Override
    public void onFullscreenClicked() {
        BQMMEventParam param = new BQMMEventParam();
        param.setSessionId(activity.sessionId);
        param.setEmojiCode(activity.emojiCode);
        param.setUrl(packageUrl);
        // Sends 1 or 0 from the flag captured at construction, not from the viewer's state at the
        // moment of the tap.
        param.setFullscreen(fullscreen ? 1 : 0);
        StoreCore.queueSendEvent(StringDecoder.decode(""), param);
    }

    final DTStoreEmojiDetailActivity activity;
    final String packageUrl;
    final boolean fullscreen;
}
