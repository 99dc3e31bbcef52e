/*
 * A TextSwitcher whose line views come from makeView. Each new line slides up from below while the
 * old one leaves upward. setResources shows the next string at once. setTextStillTime starts a
 * main-thread loop that advances one string after each delay and wraps to the start. The loop
 * reschedules itself until the view is detached.
 */
package com.zb.project.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

/**
 * 上下滚动的公告：依次显示每条文字，每条停留 setTextStillTime 给的时间
 */
public class TextSwitchView extends TextSwitcher implements ViewSwitcher.ViewFactory {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String[] resources;
    /**
     * Starts at -1, so the first showNextText lands on index 0.
     */
    private int index = -1;
    private long stillTime;

    /**
     * Reposts itself after every step, so a single post drives the whole cycle.
     */
    private final Runnable nextText = new Runnable() {
        @Override
        public void run() {
            showNextText();
            handler.postDelayed(this, stillTime);
        }
    };

    public TextSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFactory(this);
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    /**
     * Requires a non-null, non-empty array, because showNextText takes the index modulo its
     * length. index is not reset: with index 2 and a new array of length 2, the next line shown is
     * (2 + 1) % 2 = 1.
     */
    public void setResources(String[] resources) {
        this.resources = resources;
        showNextText();
    }

    public void setTextStillTime(long time) {
        stillTime = time;
        // Removing before posting keeps a single loop when this is called again. Otherwise each
        // call would add another cycle.
        handler.removeCallbacks(nextText);
        // The first change comes only after one full stillTime, so the text already on screen
        // stays for the same interval as the others.
        handler.postDelayed(nextText, stillTime);
    }

    private void showNextText() {
        // With 3 strings, index runs 0, 1, 2, 0 and so on.
        index = (index + 1) % resources.length;
        setText(resources[index]);
    }

    @Override
    public View makeView() {
        TextView textView = new TextView(getContext());
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextColor(Color.DKGRAY);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        return textView;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the loop so the handler no longer reposts after detachment. Reattaching does not
        // restart it; setTextStillTime has to be called again.
        handler.removeCallbacks(nextText);
        super.onDetachedFromWindow();
    }

    private static Animation slide(float fromY, float toY) {
        // Measured relative to the view itself: 1f to 0f enters from one full height below, and 0f
        // to -1f leaves one height upward.
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(500);
        return animation;
    }
}
