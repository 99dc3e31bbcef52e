package com.valnezo.store.widget;

import androidx.viewpager.widget.ViewPager;

import com.ixdetec.bqmmsdk.resourceutil.ResourceConfig;

/** Follows the keyboard's tab pager: keeps the current page (a tap on a tab is reported by TabClickListener). */
class DTStoreKeyboard$3 implements ViewPager.OnPageChangeListener {
    final DTStoreKeyboard keyboard;

    DTStoreKeyboard$3(DTStoreKeyboard dtstorekeyboard) {
        keyboard = dtstorekeyboard;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        ResourceConfig.currentPage = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
