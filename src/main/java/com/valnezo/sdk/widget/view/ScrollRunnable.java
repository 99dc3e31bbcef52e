package com.valnezo.sdk.widget.view;

/** Draws the next step of a running fling. */
class ScrollRunnable implements Runnable {
    private final ScrollContainer container;

    ScrollRunnable(ScrollContainer container) {
        this.container = container;
    }

    @Override
    public void run() {
        container.updateScroll();
    }
}
