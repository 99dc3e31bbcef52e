/*
 * Binds each MainBean in the list to one row of a BaseQuickAdapter list, setting the row's text to
 * the bean's name and its image to the bean's drawable resource.
 */
package com.zb.project.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zb.project.R;

import java.util.List;

public class MainAdapter extends BaseQuickAdapter<MainBean, BaseViewHolder> {

    public MainAdapter(int layoutResId, List<MainBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, MainBean item) {
        // convert runs once for each bound row, so the layout id given to the constructor must
        // contain views with both iv_main_icon and tv_main_name ids.
        ImageView iv_main_icon = holder.getView(R.id.iv_main_icon);
        TextView tv_main_name = holder.getView(R.id.tv_main_name);
        tv_main_name.setText(item.getName());
        iv_main_icon.setImageResource(item.getDrawableId());
    }
}
