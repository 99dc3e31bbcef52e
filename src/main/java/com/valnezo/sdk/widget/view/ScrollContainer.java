/*
 * Hosts a ScrollEngine adapter and drives it from gestures and a Scroller. updateScroll reads the
 * Scroller position, sends the change since the previous call to adapter.scrollBy, renders every
 * visible item, invalidates, and reposts itself while a fling runs. A subclass must set adapter
 * before layout or touch, because updateScroll dereferences it.
 */
package com.valnezo.sdk.widget.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.valnezo.ad.base.SizeProvider;
import com.valnezo.sdk.widget.scroll.ScrollEngine;
import com.valnezo.sdk.widget.scroll.ScrollItem;

public abstract class ScrollContainer<I extends SizeProvider, E extends ScrollItem<I>, W extends ScrollEngine<I,E>> extends ViewGroup {
    android.widget.Scroller scroller;
    protected W adapter;

    public ScrollContainer(Context context) {
        super(context);
        scroller = new android.widget.Scroller(context);
        ContainerGestureListener gestureListener = new ContainerGestureListener(this);
        gestureDetector = new GestureDetector(context, gestureListener);
    }


    protected abstract void onItemClick(final E item);


    /**
     * Written by the gesture listener for drags and flings.
     */
    int scrollX = 0;
    private int lastScroll = 0;
    protected void updateScroll() {
        if (scroller.computeScrollOffset()) {
            scrollX = scroller.getCurrX();
        }
        // Rising scrollX gives a negative delta: lastScroll 100 and scrollX 130 send -30.
        int delta = lastScroll - scrollX;
        lastScroll = scrollX;

        //if a boundary was reached, stop the scroller
        if (adapter.scrollBy(delta)) {
            scroller.forceFinished(true);
        }

        for (final E e : adapter.visibleItems){
            e.render();
        }
        invalidate();

        if (!scroller.isFinished()) {//if not stopped, post another render
            post(new ScrollRunnable(this));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are not positioned here; the engine and the items' own render calls place
        // content, so layout just runs a scroll step.
        updateScroll();
    }

    private GestureDetector gestureDetector;
    @Override
    public boolean dispatchTouchEvent(final MotionEvent ev) {
        boolean res = super.dispatchTouchEvent(ev);
        // Children get the event first, then the detector always sees it; the result is true if
        // either handled it.
        return gestureDetector.onTouchEvent(ev)|res;
    }
    @Override
    public void addView(View child) {
        // Adds the child without requesting a layout pass.
        addViewInLayout(child, -1, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }
}
