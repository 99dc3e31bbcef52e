/*
 * A ListView that lets a long-pressed row be dropped onto another. The long-click listener records
 * the picked row in state and dims it. onTouchEvent then takes every event until the finger lifts,
 * reports the from and to positions to the item listener and refreshes the rows. Scrolling by drag
 * can also be switched off.
 */
package com.ixdetec.bqmmsdk.view.adapter;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * A list whose rows can be dragged to a new place: a long press picks a row up, lifting the
 * finger over another row tells the listener where it went.
 */
public class DataAdapter extends ListView {

    /** Told a row was moved from one position to another. */
    public interface ItemListener {
        void onItemDragged(int fromPosition, int toPosition);
    }

    /** The listener of the package sorting screen. */
    public interface OnItemDragListener extends ItemListener {
    }

    /** -1 while no row is picked up, else the position of the row being dragged. */
    public int state = -1;
    private ItemListener itemListener;
    private boolean scrollable = true;

    public DataAdapter(Context context) {
        super(context);
        // Returning true marks the long press as handled, so no ordinary click follows it.
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                state = position;
                view.setAlpha(0.5f);
                return true;
            }
        });
    }

    public void setItemListener(ItemListener listener) {
        this.itemListener = listener;
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    /** Shows the adapter's rows again (after the data changed). */
    public void reload() {
        // Only a BaseAdapter can be told its data changed; any other adapter is left as it is.
        if (getAdapter() instanceof android.widget.BaseAdapter) {
            ((android.widget.BaseAdapter) getAdapter()).notifyDataSetChanged();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While a row is picked up, every event is consumed, so the list does not scroll under the
        // drag.
        if (state >= 0) {
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                int from = state;
                state = -1;
                // The drop position comes from where the finger left; picking up row 2 and lifting
                // over row 5 reports onItemDragged(2, 5). Outside any row the result is
                // INVALID_POSITION and nothing is reported.
                int to = pointToPosition((int) event.getX(), (int) event.getY());
                // All visible rows get full opacity back, since the view that was dimmed is not
                // tracked separately.
                for (int i = 0; i < getChildCount(); i++) {
                    getChildAt(i).setAlpha(1f);
                }
                if (to != INVALID_POSITION && itemListener != null) {
                    itemListener.onItemDragged(from, to);
                    // The rows are redrawn after the listener has had its chance to reorder the
                    // data.
                    reload();
                }
            }
            return true;
        }
        // With scrolling off, only move events are swallowed; down and up still reach the list, so
        // taps and long presses keep working.
        if (!scrollable && event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            return true;
        }
        return super.onTouchEvent(event);
    }
}
