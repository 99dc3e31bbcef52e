/*
 * Restarts a delayed message 0 on the player view's handler when system bars come back during full
 * screen.
 */
package com.ixdetec.bqmmsdk.ui;

import android.view.View;

/** In full screen, system bars the user brought back hide again after 3 s. */
class SystemUiListener implements View.OnSystemUiVisibilityChangeListener {
    final VideoPlayerView owner;

    SystemUiListener(VideoPlayerView owner) {
        this.owner = owner;
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        // A cleared HIDE_NAVIGATION flag means the bars are visible again; outside full screen the
        // change is ignored.
        if ((visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0 && owner.fullscreen) {
            // Any pending message is removed first, so repeated changes restart the 3000 ms delay
            // rather than queue several messages.
            owner.handler.removeMessages(0);
            owner.handler.sendEmptyMessageDelayed(0, 3000);
        }
    }
}
