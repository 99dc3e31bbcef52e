/*
 * Links a seek bar to a MediaControlView. When a touch starts, the controller is marked as
 * dragging and handler message 2 is cancelled. Each move by the user seeks the player. When the
 * touch ends, dragging is cleared, progress and the play button are refreshed, and message 2 is
 * sent again.
 */
package com.valnezo.sdk.widget.controls;

import android.widget.SeekBar;

import com.ixdetec.bqmmsdk.player.controls.MediaControlView;

public class MediaSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final MediaControlView controller;

    public MediaSeekBarListener(MediaControlView c) {
        controller = c;
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
        controller.show(3600000);
        controller.dragging = true;
        controller.handler.removeMessages(2);
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
        if (controller.player == null || !fromuser) {
            return;
        }

        // The cast to long comes before the multiply, so the product cannot overflow an int: a
        // duration of 200000 at progress 250 gives 50000.
        final long newposition = (long) controller.player.getDuration() * progress / 1000L;
        controller.player.seekTo((int)newposition);
        if (controller.currentTimeView != null) {
            controller.currentTimeView.setText(controller.formatTime((int)newposition));
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
        controller.dragging = false;
        controller.updateProgress();
        controller.updatePlayPauseButton();
        controller.show(3000);
        controller.handler.sendEmptyMessage(2);
    }
}
