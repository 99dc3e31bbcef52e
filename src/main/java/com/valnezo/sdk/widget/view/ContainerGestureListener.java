/*
 * Turns touch gestures into scroll state on its ScrollContainer: drags add to scrollX directly,
 * flings start the container's Scroller, and both then call updateScroll. Taps are hit-tested
 * horizontally against visible items. Writes to scrollX are made while holding the container's
 * lock.
 */
package com.valnezo.sdk.widget.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.valnezo.sdk.widget.scroll.ScrollItem;

class ContainerGestureListener extends GestureDetector.SimpleOnGestureListener {
    final ScrollContainer container;

    ContainerGestureListener(ScrollContainer container) {
        this.container = container;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        //stop any running fling on touch
        container.scroller.forceFinished(true);
        // Returning true lets GestureDetector keep delivering the scroll and fling callbacks for
        // this gesture.
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        synchronized (container) {
            // Velocity is negated to match the sign of onScroll's distance, with no horizontal
            // limits and no vertical motion.
            container.scroller.fling(container.scrollX,0,(int) -velocityX, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
        }
        container.updateScroll();
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        synchronized (container) {
            container.scrollX += (int) distanceX;
        }
        container.updateScroll();
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // The first item whose offset span strictly contains the tap's x wins; taps on an exact
        // edge or in a gap select nothing.
        for (Object o : container.adapter.visibleItems){
            ScrollItem item = (ScrollItem)o;
            if ((e.getX() < item.getOffsetX() + item.getRight()) && (e.getX() > item.getOffsetX() + item.getLeft())) {
                container.onItemClick(item);
                break;
            }
        }
        return true;
    }

}
