/*
 * Serves a fixed list of prebuilt Views as ViewPager pages, such as emoji pages and send-type
 * pages. Each page object is the View itself, so pages are added to and removed from the container
 * without being inflated again.
 */
package cn.daltedor.wchat_simulator.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * ViewPager 的页面就是给定的这些 View（表情页、发送类型页）
 */
public class ExpressionPagerAdapter extends PagerAdapter {

    private final List<View> views;

    public ExpressionPagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page object is its own View, so a plain identity check is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The same View instance is added again each time its page is instantiated. It must have
        // no parent at that moment, or ViewGroup.addView throws.
        View view = views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Detaches the View so that a later instantiateItem can add it back.
        container.removeView((View) object);
    }
}
