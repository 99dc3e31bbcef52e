package com.valnezo.store.view.grid.page;

/** Told how many pages a pager now has. */
public interface PageDataSource {
    void onPageCountChanged(int count);
}
