/*
 * Shows plain strings in a list dialog, putting one string in each row's text view.
 */
package cn.daltedor.wchat_simulator.adapter;

import cn.daltedor.wchat_simulator.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 文字列表（列表对话框）
 */
public class TextListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Starts with no data. Rows are supplied later through the base adapter.
     */
    public TextListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // Shows the string as it is, with no formatting.
        helper.setText(R.id.tv_item, item);
    }
}
