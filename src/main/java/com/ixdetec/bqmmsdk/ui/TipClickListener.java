/*
 * Forwards a tap on the tip to the player view's hideTip.
 */
package com.ixdetec.bqmmsdk.ui;

import android.view.View;

/** A tap on the tip puts it away. */
class TipClickListener implements View.OnClickListener {
    final VideoPlayerView owner;

    TipClickListener(VideoPlayerView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.hideTip();
    }
}
