/*
 * Binds conversation rows for a BaseQuickAdapter list. convert() picks the avatar and title by
 * chat type, shows the latest content with smileys, a formatted time, an unread badge or red dot,
 * a mute icon and the pinned background. It wires the four swipe-menu buttons to one listener,
 * which receives the clicked view and that row's message.
 */
package cn.daltedor.wchat_simulator.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.daltedor.dblibrary.bean.ConversationMsg;
import cn.daltedor.wchat_simulator.R;
import cn.daltedor.wchat_simulator.utils.SmileUtils;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valrolor.base.utils.GlideHelp;
import com.valrolor.base.utils.TimeUtils;

import util.text.StringDecoder;

import java.util.List;

/**
 * 会话列表：头像、名称、最后一条内容、时间、未读数、免打扰、置顶；左滑菜单（改时间、置顶、未读数、删除）
 */
public class ConversationAdapter extends BaseQuickAdapter<ConversationMsg, BaseViewHolder> {

    /**
     * 左滑菜单项的点击
     */
    public interface OnChildItemClick {
        /**
         * Called with the tapped menu view, so the receiver can tell the action apart by view id.
         */
        void clickChildItem(View view, ConversationMsg msg);
    }

    /**
     * Optional. Menu taps are ignored while it is null.
     */
    private OnChildItemClick listener;

    public ConversationAdapter(Context context, int layoutResId, List<ConversationMsg> data) {
        super(layoutResId, data);
        // Stores the context in the base adapter's mContext, which convert() and loadAvatar() use
        // for Glide and smiley parsing.
        this.mContext = context;
    }

    public void setListener(OnChildItemClick listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder holder, final ConversationMsg item) {
        ImageView ivAvatar = holder.getView(R.id.ivAvatar);
        String title = item.getTitle();
        // Subscription and pay conversations get a fixed icon and a fixed title from
        // StringDecoder. Group chats use the first member icon, and every other type loads its own
        // icon URL.
        switch (item.getChatType()) {
            case ConversationMsg.SUBNUM:
                ivAvatar.setImageResource(R.drawable.wx_conver_dyh);
                title = StringDecoder.decode("");
                break;
            case ConversationMsg.WXZF:
                ivAvatar.setImageResource(R.drawable.wx_pay);
                title = StringDecoder.decode("");
                break;
            case ConversationMsg.GROUPCHAT:
                //群头像：成员头像列表的第一张
                String icons = item.getIcon();
                // When icons is null or empty it is passed on unchanged. Otherwise the string is
                // split on a separator and only the first entry is used. For example, two URLs
                // joined by the separator load only the first URL.
                String first = TextUtils.isEmpty(icons) ? icons : icons.split(StringDecoder.decode(""))[0];
                loadAvatar(ivAvatar, first);
                break;
            default:
                loadAvatar(ivAvatar, item.getIcon());
                break;
        }
        // A null title is shown as an empty string.
        holder.setText(R.id.tvTitle, title == null ? "" : title);
        String content = item.getContent() == null ? "" : item.getContent();
        holder.setText(R.id.tvContent, SmileUtils.getSmiledText(mContext, content));
        // A time of 0 or less leaves the time field blank instead of formatting it.
        holder.setText(R.id.tvTime, item.getUpdateTime() > 0 ? TimeUtils.getNewChatMainTime(item.getUpdateTime()) : "");

        //未读：免打扰或红点模式只显示红点，否则显示数量（超过 99 显示红点）
        TextView tvUnread = holder.getView(R.id.tvUnread);
        // Worked cases: unread 0 hides both the count and the dot. Unread 5 with no mute or dot
        // mode shows "5". Unread 120 shows only the dot. Unread 3 in a muted chat also shows only
        // the dot.
        int unread = item.getUnread();
        if (unread <= 0) {
            tvUnread.setVisibility(View.GONE);
            holder.setGone(R.id.vRedDot, false);
        } else if (item.isMdr() || item.isLszt() || unread > 99) {
            tvUnread.setVisibility(View.GONE);
            holder.setGone(R.id.vRedDot, true);
        } else {
            tvUnread.setVisibility(View.VISIBLE);
            tvUnread.setText(String.valueOf(unread));
            holder.setGone(R.id.vRedDot, false);
        }
        // BaseViewHolder.setGone(id, true) makes the view visible, so the mute icon shows only for
        // muted chats.
        holder.setGone(R.id.ivMute, item.isMdr());
        // Pinned rows get a tinted background and other rows get white.
        holder.getView(R.id.vContent).setBackgroundResource(item.istop() ? R.color.wchat3_top_bg : R.color.white);
        // The pin menu label switches between two strings depending on whether the row is already
        // pinned.
        holder.setText(R.id.tvSetTop, item.istop() ? StringDecoder.decode("") : StringDecoder.decode(""));

        // One listener serves all four menu buttons. Because item is final, each callback gets the
        // message bound to this row at bind time.
        View.OnClickListener menuClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.clickChildItem(v, item);
                }
            }
        };
        holder.getView(R.id.tvSetTime).setOnClickListener(menuClick);
        holder.getView(R.id.tvSetTop).setOnClickListener(menuClick);
        holder.getView(R.id.tvSetRead).setOnClickListener(menuClick);
        holder.getView(R.id.tvSetDelete).setOnClickListener(menuClick);
    }

    /**
     * Runs the URL through GlideHelp.getUseUrl() before loading. The same placeholder is shown
     * while loading and on error, so a null or bad URL still shows a default avatar.
     */
    private void loadAvatar(ImageView imageView, String url) {
        Glide.with(mContext)
                .load(GlideHelp.getUseUrl(url))
                .placeholder(R.drawable.wchat_avatar_placeholder)
                .error(R.drawable.wchat_avatar_placeholder)
                .into(imageView);
    }
}
