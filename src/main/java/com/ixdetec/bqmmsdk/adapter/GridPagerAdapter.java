/*
 * Serves a fixed set of prebuilt page views to a ViewPager. Each view is its own key object:
 * instantiateItem returns the view itself, and isViewFromObject compares by identity.
 */
package com.ixdetec.bqmmsdk.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Pages of a keyboard tab, one ready-made view (a grid) per page. */
public class GridPagerAdapter extends PagerAdapter {
    /**
     * The list constructor keeps the caller's list as is, so later changes to it show in getCount.
     * The array constructor copies the array into a new ArrayList.
     */
    private final List<? extends View> pages;

    public GridPagerAdapter(View[] pages) {
        this.pages = new ArrayList<>(Arrays.asList(pages));
    }

    public GridPagerAdapter(List<? extends View> pages) {
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = pages.get(position);
        // A view can have only one parent, so it is detached from any earlier container first;
        // addView would throw on a view that is still attached.
        if (page.getParent() instanceof ViewGroup) {
            ((ViewGroup) page.getParent()).removeView(page);
        }
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
