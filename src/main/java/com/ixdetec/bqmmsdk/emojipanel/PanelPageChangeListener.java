package com.ixdetec.bqmmsdk.emojipanel;

import androidx.viewpager.widget.ViewPager;

/** The default panel's page changed: its sponsored picture starts and its dot is marked. */
class PanelPageChangeListener implements ViewPager.OnPageChangeListener {
    final EmojiPanelFragment fragment;

    PanelPageChangeListener(EmojiPanelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        fragment.currentPage = position;
        fragment.selectPage(position);
    }
}
