/*
 * Sends the video's current position to the player view's listener when close is tapped.
 */
package com.ixdetec.bqmmsdk.ui;

import android.view.View;

/**
 * The close button: the player's listener is handed the position through onPrepared, which
 * pauses the video and ends its screen (see the store's PlayerCallback).
 */
class CloseClickListener implements View.OnClickListener {
    final VideoPlayerView owner;

    CloseClickListener(VideoPlayerView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, the tap does nothing.
        if (owner.listener != null) {
            // The position is read when the tap happens, so the listener gets the point where
            // playback stopped.
            owner.listener.onPrepared(owner.videoView.getCurrentPosition());
        }
    }
}
