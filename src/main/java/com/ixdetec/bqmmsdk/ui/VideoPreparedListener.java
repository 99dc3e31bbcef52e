/*
 * Runs once the video player has prepared its media: hides the owner's loading view, moves to the
 * saved position and then starts playback on the owner's video view.
 */
package com.ixdetec.bqmmsdk.ui;

import android.media.MediaPlayer;
import android.view.View;

/** The video is ready: it starts where it was left (position in ms). */
class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    final VideoPlayerView owner;
    final int position;

    VideoPreparedListener(VideoPlayerView owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        owner.loadingView.setVisibility(View.GONE);
        // A position of 0 or less means playing from the start, so no seek is made; a position of
        // 12500 seeks 12.5 s in before start.
        if (position > 0) {
            owner.videoView.seekTo(position);
        }
        owner.videoView.start();
    }
}
