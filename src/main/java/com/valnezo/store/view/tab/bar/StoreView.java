package com.valnezo.store.view.tab.bar;

import com.valnezo.store.view.grid.page.PageDataSource;

/** The bar under a panel's pager that marks the shown page among all of them. */
public interface StoreView extends PageDataSource {
    void selectTab(int position);

    void setTabCount(int count);
}
