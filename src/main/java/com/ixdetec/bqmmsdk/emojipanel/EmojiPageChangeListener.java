/*
 * Keeps the emoji page fragment in step with its pager. On each page selection it checks that
 * page's indicator dot and records the index both on the fragment, where long-press previews use
 * it to find the visible grid, and in shared resource configuration, so a rebuilt fragment can
 * return to the same page.
 */
package com.ixdetec.bqmmsdk.emojipanel;

import androidx.viewpager.widget.ViewPager;

import com.ixdetec.bqmmsdk.resourceutil.ResourceConfig;

class EmojiPageChangeListener implements ViewPager.OnPageChangeListener {
    final EmojiPageFragment2 fragment;

    EmojiPageChangeListener(EmojiPageFragment2 fragment) {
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
        // Constant condition; this branch never runs.
        if ((14134 + 7299) % 7299 <= 0) {
            int i = (-15459 - -19527) % -19527 - 19527;
            while (true) {
                i %= -19527;
            }
        }
        // The position indexes the indicator array built with one dot per page, so it must stay
        // within the pager's page count.
        fragment.indicators[position].setChecked(true);
        fragment.currentIndex = position;
        ResourceConfig.selectedPage = position;
    }
}
