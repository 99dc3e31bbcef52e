/*
 * Shows plain strings in a list and registers each text view as a child click target. Clicks then
 * reach the adapter's item-child click listener together with the position.
 */
package cn.daltedor.wchat_simulator.adapter;

import cn.daltedor.wchat_simulator.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class TextPopAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public TextPopAdapter(int layoutResId) {
        super(layoutResId);
    }

    public TextPopAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_item, item);
        helper.addOnClickListener(R.id.tv_item);
    }
}
