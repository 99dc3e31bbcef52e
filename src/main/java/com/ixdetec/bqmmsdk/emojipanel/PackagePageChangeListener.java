/*
 * ViewPager listener that passes only page selection to the fragment; the scroll callbacks do
 * nothing.
 */
package com.ixdetec.bqmmsdk.emojipanel;

import androidx.viewpager.widget.ViewPager;

/** The package page shown changed: its sponsored picture starts and its dot is marked. */
class PackagePageChangeListener implements ViewPager.OnPageChangeListener {
    final EmojiPackageFragment fragment;

    PackagePageChangeListener(EmojiPackageFragment fragment) {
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
        fragment.onPageSelected(position);
    }
}
