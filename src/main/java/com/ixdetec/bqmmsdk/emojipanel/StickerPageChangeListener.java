/*
 * ViewPager listener that only marks the indicator of the selected page; the scroll callbacks do
 * nothing.
 */
package com.ixdetec.bqmmsdk.emojipanel;

import androidx.viewpager.widget.ViewPager;

/** The preview page shown changed: its dot is checked. */
class StickerPageChangeListener implements ViewPager.OnPageChangeListener {
    final EmojiPageFragment fragment;

    StickerPageChangeListener(EmojiPageFragment fragment) {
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
        // indicators needs an entry for every page, or selecting a page past its end throws.
        fragment.indicators[position].setChecked(true);
    }
}
