/*
 * Pager adapter for pages of head images; it adds nothing to ExpressionPagerAdapter and passes the
 * view list straight to it.
 */
package cn.daltedor.wchat_simulator.widget;

import android.view.View;

import cn.daltedor.wchat_simulator.adapter.ExpressionPagerAdapter;

import java.util.List;

/**
 * 头像分页：与 ExpressionPagerAdapter 同一个分页适配器
 */
public class HeadPagerAdapter extends ExpressionPagerAdapter {

    public HeadPagerAdapter(List<View> views) {
        super(views);
    }
}
