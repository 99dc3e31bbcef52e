/*
 * Moves the button's currentProgress toward its progress target on each progressAnimator frame and
 * redraws.
 */
package com.ixdetec.bqmmsdk.richtext;

import android.animation.ValueAnimator;

class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener
{
    final ProgressButton owner;

    ProgressUpdateListener(final ProgressButton owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(final ValueAnimator animation) {
        final float value = (float)animation.getAnimatedValue();
        // Each frame closes the remaining gap by the animated fraction, e.g. 40 toward 80 at
        // fraction 0.5 gives 60; at fraction 1 it lands on the target.
        owner.currentProgress = (owner.progress - owner.currentProgress) * value + owner.currentProgress;
        owner.invalidate();
    }
}
