/*
 * A GridView with a press-tracking mode, started by startPress and kept by onTouchEvent until the
 * finger lifts. While pressing, moves are turned into visible-relative cell positions and passed
 * to report, which tells every listener that is set. Outside that mode, touches go to the normal
 * GridView.
 */
package com.ixdetec.bqmmsdk.richtext;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * The grid of a keyboard page with a press preview: after a long press (see
 * {@link #startPress}) the finger can slide over the cells; the listeners are told the
 * position of the cell under it (relative to the first visible cell), and -1 when it lifts.
 */
public class EmojiGridView extends GridView {

    /** Told the pressed cell (EmojiPanelFragment, EmojiStoreFragment, EmojiPageFragment2). */
    public interface Listener {
        void onLongPress(int position);
    }

    /** Told the pressed cell (EmojiPanelFragment2), and asked to redraw its stickers. */
    public interface OnPressListener {
        void onPressPosition(int position);

        void refreshStickers();
    }

    /** Told the pressed cell (the package detail screen). */
    public interface ItemListener {
        void onItemSelected(int position);
    }

    private Listener longPressListener;
    private OnPressListener pressListener;
    private ItemListener itemListener;
    private boolean pressing;
    /**
     * -1 means no cell is pressed; this holds the last position reported, so unchanged moves can
     * be skipped.
     */
    private int pressedPosition = -1;

    public EmojiGridView(Context context) {
        super(context);
    }

    public void setLongPressListener(Listener listener) {
        this.longPressListener = listener;
    }

    public void setPressListener(OnPressListener listener) {
        this.pressListener = listener;
    }

    public void setItemListener(ItemListener listener) {
        this.itemListener = listener;
    }

    /** Starts the press preview on the cell at the adapter position. */
    public void startPress(int adapterPosition) {
        pressing = true;
        // The position is made relative to the first visible cell: adapter position 25 with first
        // visible 20 reports 5.
        report(adapterPosition - getFirstVisiblePosition());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!pressing) {
            // With no press in progress, scrolling and clicks behave as usual.
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // pointToPosition gives an adapter position, or INVALID_POSITION (-1) when the
                // finger is between cells or off them.
                int position = pointToPosition((int) event.getX(), (int) event.getY());
                if (position != INVALID_POSITION) {
                    position -= getFirstVisiblePosition();
                }
                // Only changes are reported. Sliding into a gap keeps the last cell instead of
                // reporting -1.
                if (position != pressedPosition && position != INVALID_POSITION) {
                    report(position);
                }
                // The move is consumed, so the grid does not scroll while a press is in progress.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lift and cancel both end the press and report -1, so the listeners can clear
                // their preview.
                pressing = false;
                report(-1);
                return true;
            default:
                // Every other action, such as a second pointer, is swallowed while pressing.
                return true;
        }
    }

    private void report(int position) {
        // Stored before notifying, so a listener that reads the state already sees the new
        // position. All three listeners get the same value, in a fixed order.
        pressedPosition = position;
        if (longPressListener != null) {
            longPressListener.onLongPress(position);
        }
        if (pressListener != null) {
            pressListener.onPressPosition(position);
        }
        if (itemListener != null) {
            itemListener.onItemSelected(position);
        }
    }
}
