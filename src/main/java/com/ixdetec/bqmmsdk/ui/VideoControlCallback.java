/*
 * Connects the controller's fullscreen callback to VideoPlayerView: it reads the view's fullscreen
 * flag, and on toggle reports the video's current position to its PlayerListener, through onResume
 * when fullscreen and onPause otherwise.
 */
package com.ixdetec.bqmmsdk.ui;

import com.ixdetec.bqmmsdk.player.controls.MediaControlView;

class VideoControlCallback implements MediaControlView.ControlCallback {
    final VideoPlayerView owner;

    VideoControlCallback(VideoPlayerView owner) {
        this.owner = owner;
    }

    @Override
    public boolean isFullscreen() {
        return owner.fullscreen;
    }

    @Override
    public void toggleFullscreen() {
        if (owner.fullscreen) {
            owner.listener.onResume(owner.videoView.getCurrentPosition());
        } else {
            owner.listener.onPause(owner.videoView.getCurrentPosition());
        }
    }
}
