/*
 * Fills each send-option row with the icon and the name from its SendMessageTpye.
 */
package cn.daltedor.wchat_simulator.adapter;

import cn.daltedor.wchat_simulator.R;
import cn.daltedor.wchat_simulator.bean.SendMessageTpye;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SendTypeAdapter extends BaseQuickAdapter<SendMessageTpye, BaseViewHolder> {

    public SendTypeAdapter(int layoutResId, List<SendMessageTpye> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SendMessageTpye item) {
        // getDrawableId is passed directly to setImageResource, so it must be a valid drawable id.
        helper.setImageResource(R.id.imgType, item.getDrawableId());
        helper.setText(R.id.tvType, item.getName());
    }
}
