/*
 * ViewPager listener that records the selected page in the fragment and then selects that item;
 * the scroll callbacks do nothing.
 */
package com.ixdetec.bqmmsdk.emojipanel;

import androidx.viewpager.widget.ViewPager;

/** The collection page shown changed: its sponsored picture starts and its dot is marked. */
class StorePageChangeListener implements ViewPager.OnPageChangeListener {
    final EmojiStoreFragment fragment;

    StorePageChangeListener(EmojiStoreFragment fragment) {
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
        // The index is stored first, so it already holds the new page when selectItem runs.
        fragment.currentIndex = position;
        fragment.selectItem(position);
    }
}
