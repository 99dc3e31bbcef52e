/*
 * Keeps the panel in step with the pager: on each selected page it checks that page's dot, records
 * it as current page in the panel and in ResourceConfig, and starts loading its stickers; scroll
 * callbacks are left empty.
 */
package com.ixdetec.bqmmsdk.emojipanel;

import androidx.viewpager.widget.ViewPager;

import com.ixdetec.bqmmsdk.resourceutil.ResourceConfig;

class PageChangeListener implements ViewPager.OnPageChangeListener {
    final EmojiPanelFragment2 panel;

    PageChangeListener(EmojiPanelFragment2 panel) {
        this.panel = panel;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        panel.radioButtons[position].setChecked(true);
        panel.currentPage = position;
        ResourceConfig.currentPageIndex = position;
        panel.loadPage(position);
    }
}
