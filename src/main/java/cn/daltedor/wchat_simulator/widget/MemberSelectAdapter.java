/*
 * Binds each ChatMember for selection. The nickname goes into tvName, and the ivSelected tick
 * reflects the member's selected flag. The avatar is loaded through Glide from the URL that
 * GlideHelp.getUseUrl derives from the stored avatar.
 */
package cn.daltedor.wchat_simulator.widget;

import android.view.View;
import android.widget.ImageView;

import cn.daltedor.dblibrary.bean.ChatMember;
import cn.daltedor.wchat_simulator.R;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valrolor.base.utils.GlideHelp;

import java.util.List;

public class MemberSelectAdapter extends BaseQuickAdapter<ChatMember, BaseViewHolder> {


    public MemberSelectAdapter(int layoutResId) {
        super(layoutResId);
    }

    public MemberSelectAdapter(int layoutResId, List<ChatMember> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChatMember item) {
        SquareImageView image = (SquareImageView) helper.getView(R.id.image);
        helper.setText(R.id.tvName,item.getNickname());
        ImageView ivSelected = (ImageView) helper.getView(R.id.ivSelected);
        if (item != null) {
            // Each bind sets the tick's visibility explicitly, so a recycled holder never shows a
            // stale selection. GONE also releases the tick's space.
            if (item.isSelected()) {
                ivSelected.setVisibility(View.VISIBLE);
            } else {
                ivSelected.setVisibility(View.GONE);
            }
            Glide.with(mContext).load(GlideHelp.getUseUrl(item.getAvatar())).into(image);
        }
    }
}
