/*
 * Builds a full-screen dimmed frame that holds one centred picture and a close mark for a
 * FloatingWindowController. Each of the three taps reports a timed event with the same category,
 * label, url and stamp, then closes the window by removing the controller from ValnezoSdkCore. A
 * tap on the picture first launches the placement's payment flow, when a placement is set.
 */
package com.valnezo.sdk.ui.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixdetec.baseframe.utils.DensityUtil2;
import com.valnezo.ad.config.ResourceConfig;
import com.valnezo.sdk.ValnezoSdkCore;
import com.valnezo.sdk.share.PaymentHelper;
import com.valnezo.sdk.ui.controller.FloatingWindowController;
import com.valnezo.sdk.widget.PictureView;

import util.text.StringDecoder;

/**
 * A sponsor's picture floating over the screen on a dimmed background: a tap on the picture runs the
 * sponsor's action, a tap beside it or on the close mark takes the window away; both are reported.
 */
public class FloatingView extends FrameLayout {
    private final FloatingWindowController controller;

    public FloatingView(final FloatingWindowController controller, final ResourceConfig config, final String category,
                        final String label, final String url, final String stamp) {
        super(controller.getActivity());
        this.controller = controller;
        final Activity activity = controller.getActivity();
        // An alpha of 0x99 makes the backdrop black at about 60% opacity over the Activity.
        setBackgroundColor(0x99000000);

        // Sizes come from the config in dp, and a zero or negative value means WRAP_CONTENT; for
        // example, a config width of 0 leaves the picture at WRAP_CONTENT.
        int width = config.width > 0 ? DensityUtil2.dpToPx(activity, config.width) : LayoutParams.WRAP_CONTENT;
        int height = config.height > 0 ? DensityUtil2.dpToPx(activity, config.height) : LayoutParams.WRAP_CONTENT;
        PictureView picture = new PictureView(activity);
        picture.load(config.iconUrl, width, height, null);
        addView(picture, new LayoutParams(width, height, Gravity.CENTER));
        picture.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ValnezoSdkCore.trackTimedEvent(category, StringDecoder.decode(""), label, url, stamp);
                // With no placement, the tap only reports the event and closes.
                if (config.placement != null) {
                    PaymentHelper.launchPay(activity, config.placement, category, label, url, stamp);
                }
                close();
            }
        });

        TextView closeMark = new TextView(activity);
        closeMark.setText("×");
        closeMark.setTextColor(0xffffffff);
        closeMark.setTextSize(24);
        int margin = DensityUtil2.dpToPx(activity, 16);
        LayoutParams closeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT);
        closeParams.setMargins(margin, margin, margin, margin);
        addView(closeMark, closeParams);

        // The frame's own listener handles taps on the dimmed area; the picture and the close mark
        // have their own listeners, so their taps never reach this one.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ValnezoSdkCore.trackTimedEvent(category, StringDecoder.decode(""), label, url, stamp);
                close();
            }
        });
        closeMark.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ValnezoSdkCore.trackTimedEvent(category, StringDecoder.decode(""), label, url, stamp);
                close();
            }
        });
    }

    /**
     * Closing happens by removing the controller from the core; this view does not detach itself.
     */
    private void close() {
        ValnezoSdkCore.removeListener(controller);
    }
}
