/*
 * Reacts to a finger going down on the video by showing the media controls for 3000 ms. When the
 * owner is in full screen, it also restarts the 3000 ms delay of the owner's handler message 0.
 */
package com.ixdetec.bqmmsdk.ui;

import android.view.MotionEvent;
import android.view.View;

import com.ixdetec.bqmmsdk.player.controls.MediaControlView;
import com.valnezo.sdk.widget.controls.ViewerControls;

/** A touch on the video shows its controls; in full screen the system bars hide again 3 s later. */
class VideoTouchListener implements View.OnTouchListener {
    final VideoPlayerView owner;
    final MediaControlView controller;

    VideoTouchListener(VideoPlayerView owner, MediaControlView controller, ViewerControls.Listener listener) {
        this.owner = owner;
        this.controller = controller;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            controller.show(3000);
            if (owner.fullscreen) {
                // Any pending message 0 is dropped first, so each tap restarts the countdown
                // instead of queuing a second, earlier one.
                owner.handler.removeMessages(0);
                owner.handler.sendEmptyMessageDelayed(0, 3000);
            }
        }
        // Every touch is consumed, so views under the video never receive it.
        return true;
    }
}
