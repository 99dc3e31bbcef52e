/*
 * Swipe-to-reveal row menus for a RecyclerView. onInterceptTouchEvent records the press and the
 * row under it, then takes over once the finger moves or flings mostly sideways. onTouchEvent
 * drags that row's scrollX within [0, menuWidth] and on release starts the Scroller toward fully
 * open or closed, which computeScroll applies frame by frame. flingView, menuWidth and the
 * VelocityTracker are shared across these callbacks, so a new press first stops any running
 * animation and collapses a different open row.
 */
package cn.daltedor.wchat_simulator.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 侧滑菜单列表：每行的根布局是横向 ViewGroup，第一个子 View 是内容（与列表同宽），
 * 其后的子 View（固定宽度）是菜单，位于行的右侧屏幕外；左滑露出菜单，右滑或点别处收起。
 */
public class SlideRecyclerView extends RecyclerView {

    private static final int INVALID_POSITION = -1;
    private static final int SNAP_VELOCITY = 600;

    private final Scroller scroller;
    private final int touchSlop;
    private VelocityTracker velocityTracker;
    private Rect touchFrame;

    private float firstX, firstY, lastX;
    private boolean isSliding;
    /**
     * Index among the currently attached children, not an adapter position; INVALID_POSITION after
     * a slide ends or when a press hits no row.
     */
    private int position = INVALID_POSITION;
    /**
     * Row from the last press that hit one; it keeps this value after the gesture so closeMenu and
     * computeScroll can still act on it.
     */
    private ViewGroup flingView;
    /**
     * Total width in pixels of the row's visible menu children; 0 turns sliding off for that row.
     */
    private int menuWidth;

    public SlideRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scroller = new Scroller(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        int x = (int) e.getX();
        int y = (int) e.getY();
        obtainVelocity(e);
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a running snap so the new press starts from where the row currently sits.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                firstX = lastX = x;
                firstY = y;
                // A press that hits no row leaves flingView and menuWidth from the previous press
                // unchanged.
                position = childIndexAt(x, y);
                if (position != INVALID_POSITION) {
                    ViewGroup previous = flingView;
                    View child = getChildAt(position);
                    flingView = child instanceof ViewGroup ? (ViewGroup) child : null;
                    //按下的不是已展开的那一行：先收起已展开的
                    if (previous != null && previous != flingView && previous.getScrollX() != 0) {
                        previous.scrollTo(0, 0);
                    }
                    menuWidth = flingView != null ? menuWidthOf(flingView) : 0;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                velocityTracker.computeCurrentVelocity(1000);
                float xVelocity = velocityTracker.getXVelocity();
                float yVelocity = velocityTracker.getYVelocity();
                // Takes the gesture on a sideways fling or a drag past touch slop that is more
                // horizontal than vertical, e.g. 20 px across and 5 px down with slop 8; returning
                // true routes the rest of the gesture to onTouchEvent.
                if (menuWidth > 0 && (Math.abs(xVelocity) > SNAP_VELOCITY && Math.abs(xVelocity) > Math.abs(yVelocity)
                        || Math.abs(x - firstX) >= touchSlop && Math.abs(x - firstX) > Math.abs(y - firstY))) {
                    isSliding = true;
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                releaseVelocity();
                break;
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (isSliding && position != INVALID_POSITION && flingView != null) {
            float x = e.getX();
            obtainVelocity(e);
            switch (e.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    //跟随手指移动，范围 [0, 菜单宽度]
                    int dx = (int) (lastX - x);
                    // Moving left makes lastX - x positive and raises scrollX, pulling the menu in
                    // from the right; with menuWidth 300 and scrollX 280, a 40 px move stops at
                    // 300.
                    int target = Math.max(0, Math.min(menuWidth, flingView.getScrollX() + dx));
                    flingView.scrollTo(target, 0);
                    lastX = x;
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    velocityTracker.computeCurrentVelocity(1000);
                    float xVelocity = velocityTracker.getXVelocity();
                    int scrollX = flingView.getScrollX();
                    boolean open;
                    // A fling faster than SNAP_VELOCITY pixels per second decides by direction,
                    // with leftwards opening; otherwise the row opens once at least half shown,
                    // e.g. scrollX 160 of 300.
                    if (Math.abs(xVelocity) > SNAP_VELOCITY) {
                        open = xVelocity < 0;
                    } else {
                        open = scrollX >= menuWidth / 2;
                    }
                    int dest = open ? menuWidth : 0;
                    // Duration equals the distance in milliseconds, so 160 to 300 takes 140 ms.
                    scroller.startScroll(scrollX, 0, dest - scrollX, 0, Math.abs(dest - scrollX));
                    isSliding = false;
                    position = INVALID_POSITION;
                    releaseVelocity();
                    invalidate();
                    break;
            }
            return true;
        }
        //不是侧滑：收起已展开的菜单，交给列表处理
        closeMenu();
        releaseVelocity();
        return super.onTouchEvent(e);
    }

    @Override
    public void computeScroll() {
        // Runs on each draw; while the Scroller is active it moves flingView and requests another
        // frame.
        if (scroller.computeScrollOffset() && flingView != null) {
            flingView.scrollTo(scroller.getCurrX(), scroller.getCurrY());
            invalidate();
        }
    }

    /**
     * 收起已展开的菜单
     */
    public void closeMenu() {
        // Snaps back without animation, first cancelling any running snap so computeScroll does
        // not move the row again.
        if (flingView != null && flingView.getScrollX() != 0) {
            if (!scroller.isFinished()) {
                scroller.abortAnimation();
            }
            flingView.scrollTo(0, 0);
        }
    }

    /**
     * Adds up the widths of every child after the first that is not GONE, so INVISIBLE menus still
     * count; widths come from the last layout, so a row not yet laid out gives 0.
     */
    private int menuWidthOf(ViewGroup row) {
        int width = 0;
        for (int i = 1; i < row.getChildCount(); i++) {
            View menu = row.getChildAt(i);
            if (menu.getVisibility() != GONE) {
                width += menu.getWidth();
            }
        }
        return width;
    }

    /**
     * 触点所在行（列表子 View 的下标）
     */
    private int childIndexAt(int x, int y) {
        if (touchFrame == null) {
            touchFrame = new Rect();
        }
        // Walks from the last child down so the child drawn on top wins where hit rectangles
        // overlap; the Rect is reused across presses.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child.getVisibility() == VISIBLE) {
                child.getHitRect(touchFrame);
                if (touchFrame.contains(x, y)) {
                    return i;
                }
            }
        }
        return INVALID_POSITION;
    }

    private void obtainVelocity(MotionEvent e) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(e);
    }

    /**
     * Recycles the tracker and nulls it so the next press starts with fresh samples.
     */
    private void releaseVelocity() {
        if (velocityTracker != null) {
            velocityTracker.clear();
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }
}
