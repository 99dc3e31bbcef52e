/*
 * A vertical, centred header built in code. Its public fields are empty views that the caller
 * fills with the author's image and texts.
 */
package com.ixdetec.bqmmsdk.ui;

import android.app.Activity;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdetec.baseframe.utils.DensityUtil2;

/** The head of an author's page: avatar, name and description. */
public class AuthorHeaderView extends LinearLayout {
    public final ImageView avatar;
    public final TextView titleView;
    public final TextView subtitleView;

    public AuthorHeaderView(Activity activity) {
        super(activity);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // 16 dp on every side is converted to pixels for the current screen density.
        int pad = DensityUtil2.dpToPx(16f);
        setPadding(pad, pad, pad, pad);
        avatar = new ImageView(activity);
        // A fixed 64 × 64 dp avatar, so the header keeps its size before the image loads.
        addView(avatar, new LayoutParams(DensityUtil2.dpToPx(64f), DensityUtil2.dpToPx(64f)));
        titleView = new TextView(activity);
        // setTextSize with a bare number is in sp, so the title is 17 sp and the subtitle 13 sp.
        titleView.setTextSize(17);
        titleView.setTextColor(0xFF2E2E2E);
        titleView.setGravity(Gravity.CENTER);
        addView(titleView);
        subtitleView = new TextView(activity);
        subtitleView.setTextSize(13);
        subtitleView.setTextColor(0xFF8E8E8E);
        subtitleView.setGravity(Gravity.CENTER);
        addView(subtitleView);
    }
}
