/*
 * Binds each ChatMember to a square avatar with a cover view over it. Selection is shown by
 * swapping the cover's background between bg_vioce_cover and bg_vioce_touming rather than by a
 * tick, and no name is bound. The avatar is loaded with Glide from the GlideHelp.getUseUrl form of
 * the stored value.
 */
package cn.daltedor.wchat_simulator.widget;

import android.view.View;

import cn.daltedor.dblibrary.bean.ChatMember;
import cn.daltedor.wchat_simulator.R;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valrolor.base.utils.GlideHelp;

import java.util.List;

public class MemberVioceAdapter extends BaseQuickAdapter<ChatMember, BaseViewHolder> {


    public MemberVioceAdapter(int layoutResId) {
        super(layoutResId);
    }

    public MemberVioceAdapter(int layoutResId, List<ChatMember> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChatMember item) {
        View vCoverView = helper.getView(R.id.vCoverView);
        SquareImgView image = (SquareImgView) helper.getView(R.id.image);
        if (item != null) {
            // The background is set in both branches so that a recycled cell does not keep the
            // previous member's cover.
            if (item.isSelected()) {
                vCoverView.setBackgroundResource(R.drawable.bg_vioce_cover);
            } else {
                vCoverView.setBackgroundResource(R.drawable.bg_vioce_touming);
            }
            Glide.with(mContext).load(GlideHelp.getUseUrl(item.getAvatar())).into(image);
        }
    }
}
