/*
 * ListView that lets a row be dragged to reorder it. On touch down, onInterceptTouchEvent asks the
 * listener whether the touched row may be dragged; if so it snapshots the row into a bitmap and
 * takes over the gesture. Moves then shift the snapshot and call canExchange whenever the finger
 * is over another row, and dragPosition follows each successful swap. drawChild hides the real row
 * at dragPosition while dispatchDraw paints the snapshot over the list until UP or CANCEL.
 */
package cn.daltedor.wchat_simulator.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * 可拖动排序的列表：按住 canDrag 认可的位置拖动一行，经过别的行时由 canExchange 交换两行的数据
 */
public class DragListView extends ListView {

    public interface DragItemListener {
        /**
         * @param x 触点在屏幕上的 x
         * @param y 触点在屏幕上的 y
         */
        boolean canDrag(View itemView, int x, int y);

        void beforeDrawingCache(View itemView);

        Bitmap afterDrawingCache(View itemView, Bitmap bitmap);

        /**
         * 交换两行的数据（并刷新列表），成功返回 true
         */
        boolean canExchange(int srcPosition, int position);
    }

    /**
     * Declares no members, so subclasses must implement all four callbacks.
     */
    public abstract static class SimpleAnimationDragItemListener implements DragItemListener {
    }

    /**
     * The snapshot is drawn at 80% opacity: 255 * 0.8 = 204 alpha.
     */
    private static final float DRAG_ALPHA = 0.8f;

    private final Paint dragPaint = new Paint();
    private DragItemListener dragItemListener;
    private Bitmap dragBitmap;
    private int dragPosition = INVALID_POSITION;
    /**
     * Top of the snapshot in list coordinates, moved with the finger.
     */
    private int dragTop;
    /**
     * Distance from the row's top to the finger at touch down, so the snapshot keeps the same grip
     * point instead of jumping.
     */
    private int touchOffset;

    public DragListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDragItemListener(DragItemListener listener) {
        dragItemListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && dragItemListener != null && startDrag(ev)) {
            // Intercepting on DOWN sends the rest of the gesture to this view's onTouchEvent
            // instead of the children.
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    private boolean startDrag(MotionEvent ev) {
        int position = pointToPosition((int) ev.getX(), (int) ev.getY());
        if (position == INVALID_POSITION) {
            return false;
        }
        // Child indices are relative to the first visible row: position 12 with row 10 first
        // visible is child 2.
        View itemView = getChildAt(position - getFirstVisiblePosition());
        if (itemView == null || itemView.getWidth() == 0 || itemView.getHeight() == 0
                || !dragItemListener.canDrag(itemView, (int) ev.getRawX(), (int) ev.getRawY())) {
            return false;
        }
        dragItemListener.beforeDrawingCache(itemView);
        // Zero-size rows were rejected above because createBitmap throws on a zero dimension.
        Bitmap bitmap = Bitmap.createBitmap(itemView.getWidth(), itemView.getHeight(), Bitmap.Config.ARGB_8888);
        itemView.draw(new Canvas(bitmap));
        // The listener may return the bitmap unchanged or a replacement; its result is what gets
        // drawn.
        dragBitmap = dragItemListener.afterDrawingCache(itemView, bitmap);
        dragPosition = position;
        dragTop = itemView.getTop();
        touchOffset = (int) ev.getY() - itemView.getTop();
        dragPaint.setAlpha((int) (255 * DRAG_ALPHA));
        invalidate();
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragPosition == INVALID_POSITION) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                int y = (int) ev.getY();
                // y 300 with touchOffset 20 puts the snapshot's top at 280.
                dragTop = y - touchOffset;
                int target = pointToPosition((int) ev.getX(), y);
                if (target != INVALID_POSITION && target != dragPosition
                        && dragItemListener.canExchange(dragPosition, target)) {
                    // dragPosition moves only when the listener reports a successful swap, so the
                    // hidden row stays the one holding the dragged data.
                    dragPosition = target;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragPosition = INVALID_POSITION;
                dragBitmap = null;
                invalidate();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // getPositionForView maps each child to its adapter position, so recycled child views are
        // matched correctly.
        if (dragPosition != INVALID_POSITION && getPositionForView(child) == dragPosition) {
            //被拖动的行改画成跟着手指的图
            return false;
        }
        return super.drawChild(canvas, child, drawingTime);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (dragPosition != INVALID_POSITION && dragBitmap != null) {
            // x is fixed at 0, so the snapshot only moves vertically.
            canvas.drawBitmap(dragBitmap, 0, dragTop, dragPaint);
        }
    }
}
