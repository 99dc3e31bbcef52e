/*
 * Toggles playback on the control view and then shows the controls again, passing 3000 to show.
 */
package com.ixdetec.bqmmsdk.player.controls;

import android.view.View;

/** The controls' play/pause button. */
class PlayClickListener implements View.OnClickListener {
    final MediaControlView view;

    PlayClickListener(MediaControlView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.doPauseResume();
        // This runs after the toggle, so every tap also restarts the controls' display.
        view.show(3000);
    }
}
