package com.ixdetec.bqmmsdk.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * The grid of a small-emoji page: after a long press (see {@link #startPress}) the finger can
 * slide over the cells; the listener is told the cell under it, and -1 when it lifts.
 */
public class TouchGridView extends GridView {

    public interface OnTouchItemListener {
        void onTouchItem(int position);
    }

    private OnTouchItemListener listener;
    private boolean pressing;
    private int pressedPosition = -1;

    public TouchGridView(Context context) {
        super(context);
    }

    public void setOnTouchItemListener(OnTouchItemListener listener) {
        this.listener = listener;
    }

    public void startPress(int adapterPosition) {
        pressing = true;
        report(adapterPosition - getFirstVisiblePosition());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!pressing) {
            return super.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE) {
            int position = pointToPosition((int) event.getX(), (int) event.getY());
            if (position != INVALID_POSITION) {
                position -= getFirstVisiblePosition();
                if (position != pressedPosition) {
                    report(position);
                }
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            pressing = false;
            report(-1);
        }
        return true;
    }

    private void report(int position) {
        pressedPosition = position;
        if (listener != null) {
            listener.onTouchItem(position);
        }
    }
}
