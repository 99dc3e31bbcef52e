/*
 * Hides the replay button and restarts the video view from the beginning.
 */
package com.ixdetec.bqmmsdk.ui;

import android.view.View;

/** The replay button (shown once the video ended) plays it again from the start. */
class PlayClickListener implements View.OnClickListener {
    final VideoPlayerView owner;

    PlayClickListener(VideoPlayerView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.playButton.setVisibility(View.GONE);
        // The seek comes before start, so playback restarts from 0 instead of from the end where
        // it stopped.
        owner.videoView.seekTo(0);
        owner.videoView.start();
    }
}
