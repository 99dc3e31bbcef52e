package com.valnezo.store.view.indicator.dot;

/** Dots that mark the shown page among all pages. */
public interface PageIndicator {
    void setCurrentPage(int page);

    void setPageCount(int count);
}
