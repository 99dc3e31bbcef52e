/*
 * Asks the panel's callback for the next page when the list stops scrolling with its last row on
 * screen and the callback says more can load; scroll movement is ignored.
 */
package com.valnezo.sdk.widget.controls;

import android.widget.AbsListView;

/**
 * 加载更多
 */

class LoadMoreListener implements AbsListView.OnScrollListener {
    final SearchPanel panel;

    LoadMoreListener(SearchPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onScrollStateChanged(AbsListView v, int scrollState) {
        // A null callback turns off paging. With a count of N, the bottom check passes once the
        // last visible position reaches N-1.
        if (panel.callback == null) {
            return;
        }
        // 当不滚动时
        if (scrollState == SCROLL_STATE_IDLE) {
            // 判断是否滚动到底部
            if (v.getLastVisiblePosition() >= v.getCount() - 1 && panel.callback.canLoadMore()) {
                // 加载更多
                panel.callback.loadMore();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
    }
}
