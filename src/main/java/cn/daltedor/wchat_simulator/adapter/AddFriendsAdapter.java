/*
 * Binds each friend-request record to a list row. It loads the avatar through Glide using the
 * address returned by GlideHelp, then fills in the name and the validation text, and sets the
 * status label's text, background and colour from the record's boolean flags. The flags are tested
 * in a fixed order: added first, then the three other states, and pending acceptance last. A
 * record with several flags set therefore shows only the first match. Clicks and long clicks on
 * btnAccept are registered so the host can handle them.
 */
package cn.daltedor.wchat_simulator.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.daltedor.dblibrary.bean.AddFriendInfo;
import cn.daltedor.wchat_simulator.R;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valrolor.base.utils.GlideHelp;

import util.text.StringDecoder;

import java.util.List;
import java.util.Random;

public class AddFriendsAdapter extends BaseQuickAdapter<AddFriendInfo, BaseViewHolder> {
    /**
     * The int is handed to the base adapter as the row layout resource, and the list becomes the
     * adapter's data.
     */
    public AddFriendsAdapter(int i, List<AddFriendInfo> list) {
        super(i, list);
    }

    @Override
    protected void convert(BaseViewHolder holder, AddFriendInfo item) {
        Glide.with(mContext)
                .load(GlideHelp.getUseUrl(item.getAvatar()))
                .into((ImageView) holder.getView(R.id.ivContactAvatar));
        holder.setText(R.id.tvContactName, item.getName());
        // A missing validation message falls back to decoded text followed by the requester's
        // name, so the row never receives a null.
        if (item.getValidationInfo() == null) {
            holder.setText(R.id.tvValidationInfo, StringDecoder.decode("") + (item.getName()));
        } else {
            holder.setText(R.id.tvValidationInfo, item.getValidationInfo());
        }
        TextView tvAddFriendType = holder.getView(R.id.tvAddFriendType);
        ImageView ivJiantou = holder.getView(R.id.iv_jiantou);
        boolean isCoutFive = new Random().nextBoolean();
        if (isCoutFive) {
            ivJiantou.setVisibility(View.GONE);
        }else {
            ivJiantou.setVisibility(View.VISIBLE);
        }
        if (item.isType()) {
            tvAddFriendType.setText(mContext.getResources().getString(R.string.wx_contact_added));
            // Clearing the background matters because a recycled row may still carry the
            // pending-state drawable set in the last branch.
            tvAddFriendType.setBackground(null);
            tvAddFriendType.setTextColor(mContext.getResources().getColor(R.color.wx_contact_add_friend_accept));
        } else if(item.isTypejujue()){
            tvAddFriendType.setText(StringDecoder.decode(""));
            tvAddFriendType.setBackground(null);
            tvAddFriendType.setTextColor(mContext.getResources().getColor(R.color.wx_contact_add_friend_accept));
        }else if(item.isTypeguoqi()){
            tvAddFriendType.setText(StringDecoder.decode(""));
            tvAddFriendType.setBackground(null);
            tvAddFriendType.setTextColor(mContext.getResources().getColor(R.color.wx_contact_add_friend_accept));
        }  else if(item.isTypeyanzhen()){
            tvAddFriendType.setText(StringDecoder.decode(""));
            tvAddFriendType.setBackground(null);
            // This branch forces the arrow visible, whatever the earlier random choice was.
            ivJiantou.setVisibility(View.VISIBLE);
            tvAddFriendType.setTextColor(mContext.getResources().getColor(R.color.wx_contact_add_friend_accept));
        } else {
            // Pending requests always hide the arrow and show the accept label on its own
            // background and colour, overriding the random choice above.
            ivJiantou.setVisibility(View.GONE);
            tvAddFriendType.setText(mContext.getResources().getString(R.string.wx_contact_accept));
            tvAddFriendType.setBackground(mContext.getResources().getDrawable(R.drawable.bg_contact_add_friend_un_accept));
            tvAddFriendType.setTextColor(mContext.getResources().getColor(R.color.wx_contact_add_friend_un_accept));
        }
        // Registered child views report to the adapter's item-child click and long-click
        // listeners, not to the row's own listener.
        holder.addOnClickListener(R.id.btnAccept);
        holder.addOnLongClickListener(R.id.btnAccept);
    }
}
