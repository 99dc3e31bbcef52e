/*
 * Shows each TxtSelect as a title rendered from HTML, with a check mark that is visible only when
 * the item is selected.
 */
package cn.daltedor.wchat_simulator.adapter;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.daltedor.dblibrary.bean.TxtSelect;
import cn.daltedor.wchat_simulator.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SysMsgAdapter extends BaseQuickAdapter<TxtSelect, BaseViewHolder> {

    public SysMsgAdapter(int layoutResId, List<TxtSelect> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TxtSelect item) {
        TextView tvTitle = helper.getView(R.id.tvTitle);
        tvTitle.setText(Html.fromHtml(item.getText()));
        ImageView ivSelect = helper.getView(R.id.ivSelect);
        if (item.isSelected()) {
            ivSelect.setVisibility(View.VISIBLE);
        }else{
            // INVISIBLE rather than GONE keeps the mark's space in the layout, so the row's
            // geometry does not change when the selection flips.
            ivSelect.setVisibility(View.INVISIBLE);
        }
    }
}
