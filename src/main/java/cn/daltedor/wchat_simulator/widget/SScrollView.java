/*
 * A ScrollView takes a gesture away from its children once the finger has moved vertically by more
 * than the system touch slop since the down event. In all other cases, ScrollView's own
 * interception decides. ACTION_DOWN stores the raw start coordinates that later moves are measured
 * against.
 */
package cn.daltedor.wchat_simulator.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

///单向滚动ScrollView
public class SScrollView extends ScrollView {
    private int downX;
    private int downY;
    /**
     * The touch slop is scaled to the display density by ViewConfiguration.
     */
    private int mTouchSlop;

    public SScrollView(Context context) {
        super(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public SScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public SScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            //当手指拖动值大于mTouchSlop值时，认为应该进行滚动，拦截子控件的事件
            case MotionEvent.ACTION_MOVE: {
                int moveY = (int) ev.getRawY();
                // Raw screen coordinates are used, so the view's own scrolling does not shift the
                // distance. For example, with a slop of 24 px, a move from y=500 to y=530 is 30
                // px, so the scroll view takes the gesture and the child gets ACTION_CANCEL.
                if (Math.abs(moveY - downY) > mTouchSlop) {
                    return true;
                }
            }
            break;
            case MotionEvent.ACTION_DOWN: {
                downX = (int) ev.getRawX();
                downY = (int) ev.getRawY();
            }
            break;
        }
        // Every event also reaches ScrollView's own logic, which needs ACTION_DOWN to set up its
        // scroll state.
        return super.onInterceptTouchEvent(ev);
    }
}
