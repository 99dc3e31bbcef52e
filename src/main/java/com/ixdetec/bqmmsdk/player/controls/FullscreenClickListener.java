/*
 * Forwards a tap on the full-screen button to the control view's doToggleFullscreen.
 */
package com.ixdetec.bqmmsdk.player.controls;

import android.view.View;

/** The controls' full-screen button. */
class FullscreenClickListener implements View.OnClickListener {
    final MediaControlView view;

    FullscreenClickListener(MediaControlView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.doToggleFullscreen();
    }
}
