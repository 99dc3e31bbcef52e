/*
 * On playback completion, shows the replay button and then notifies up to two optional listeners:
 * the controls' onPause and the player view's onCompletion.
 */
package com.ixdetec.bqmmsdk.ui;

import android.media.MediaPlayer;
import android.view.View;

import com.valnezo.sdk.widget.controls.ViewerControls;

/** The video ended: the replay button shows, the controls' listener hears of the stop and the player's of the end. */
class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    final VideoPlayerView owner;
    final ViewerControls.Listener listener;

    VideoCompletionListener(VideoPlayerView owner, ViewerControls.Listener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        owner.playButton.setVisibility(View.VISIBLE);
        // Either listener may be null and is then skipped; the replay button is shown in every
        // case.
        if (listener != null) {
            listener.onPause();
        }
        if (owner.listener != null) {
            owner.listener.onCompletion();
        }
    }
}
