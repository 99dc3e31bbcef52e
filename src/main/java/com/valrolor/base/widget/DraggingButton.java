/*
 * onTouchEvent follows one gesture. ACTION_DOWN records where the finger and the view start.
 * ACTION_MOVE turns the gesture into a drag once the finger has gone past the touch slop, then
 * moves the view by the finger's raw offset. ACTION_UP clicks only if no drag began.
 */
package com.valrolor.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 可拖动的悬浮按钮：拖动时跟随手指（不超出父布局），未拖动时按点击处理
 */
public class DraggingButton extends AppCompatImageView {
    private final int touchSlop;
    private float downRawX;
    private float downRawY;
    private float downX;
    private float downY;
    private boolean isDragging;

    public DraggingButton(Context context) {
        this(context, null);
    }

    public DraggingButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DraggingButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The device's slop in pixels; smaller movements still count as a tap.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw coordinates are relative to the screen, so they stay steady while the view
                // moves under the finger.
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                downX = getX();
                downY = getY();
                isDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                // Example: with slop 16, a move of 10 by 10 (about 14.1) stays a tap, while 12 by
                // 12 (about 17) starts the drag.
                if (!isDragging && Math.hypot(dx, dy) > touchSlop) {
                    isDragging = true;
                }
                if (isDragging) {
                    View parent = (View) getParent();
                    // Clamped between 0 and the parent's width minus the button's width, so the
                    // button stays inside its parent.
                    setX(Math.max(0, Math.min(downX + dx, parent.getWidth() - getWidth())));
                    setY(Math.max(0, Math.min(downY + dy, parent.getHeight() - getHeight())));
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!isDragging) {
                    performClick();
                }
                break;
        }
        // Always consumes the event, so the view keeps getting the rest of the gesture.
        return true;
    }
}
