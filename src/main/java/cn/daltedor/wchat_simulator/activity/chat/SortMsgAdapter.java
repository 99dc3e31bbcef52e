/*
 * Feeds the drag-to-sort list. Each row shows an avatar and a one-line summary of one ChatMessage,
 * chosen by its message type. exchange swaps two entries of the list the activity passed in, which
 * is held here directly, so every swap is seen by the activity that later saves it. A swap also
 * exchanges the two messages' create times, so the timestamps stay at their positions while the
 * content moves. setIcon picks the account avatar for right-hand types and the conversation's or
 * sender's avatar otherwise.
 */
package cn.daltedor.wchat_simulator.activity.chat;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.daltedor.dblibrary.bean.AccountInfo;
import cn.daltedor.dblibrary.bean.ChatMessage;
import cn.daltedor.dblibrary.bean.ConversationMsg;
import cn.daltedor.wchat_simulator.R;
import cn.daltedor.wchat_simulator.utils.DataUtils;
import cn.daltedor.wchat_simulator.utils.MsgType;
import cn.daltedor.wchat_simulator.utils.SmileUtils;

import com.bumptech.glide.Glide;
import com.valrolor.base.utils.GlideHelp;
import com.valrolor.base.utils.TimeUtils;

import util.text.StringDecoder;

import java.util.Collections;
import java.util.List;

/**
 * 编辑截图消息Adapter
 *
 */
public class SortMsgAdapter extends BaseAdapter {

    /**
     * The activity's own list; reordering here is what its OK button later persists.
     */
    private List<ChatMessage> messages;
    private Context mContext;
    /**
     * Read only by setIcon, which uses its chat type and icon for messages from others.
     */
    private ConversationMsg convert;

    public SortMsgAdapter(Context context, ConversationMsg convert, List<ChatMessage> messages) {
        mContext = context;
        this.convert = convert;
        this.messages = messages;
    }

    /**
     * 是否已经添加,根据在数据集合中是否存在来判断
     */
    public boolean isAdded(ChatMessage chatMessage) {
        // Relies on ChatMessage.equals, so the result follows that class's idea of equality.
        return messages.contains(chatMessage);
    }

    /** 根据位置获取消息 */
    private ChatMessage getPlugin(int position) {
        // Throws IndexOutOfBoundsException for a position outside the list.
        return messages.get(position);
    }

    /**
     * Holds a row's child views in the row's tag so a recycled row skips findViewById.
     */
    private class ViewHolder {
        public ImageView mIcon;
        public TextView mName;
        public ImageView dl_plugin;
    }

    public boolean exchange(int position1, int position2) {
        ChatMessage oldPlugin = getPlugin(position1);
        ChatMessage newPlugin = getPlugin(position2);
        // indexOf returns the first element equal to each message, so these match the given
        // positions unless an equal message sits earlier in the list.
        int index1 = messages.indexOf(oldPlugin);
        int index2 = messages.indexOf(newPlugin);
        // -1 means not found; a swap needs both.
        boolean hasChanged = index1 != -1 && index2 != -1;
        if (hasChanged) {
            Collections.swap(messages, index1, index2);

            // Example: A at index 0 with time 100 and B at index 1 with time 200. After the swap B
            // is at 0 and A at 1, then the times are exchanged, so index 0 still holds 100 and
            // index 1 holds 200.
            long oldCreateTime = messages.get(index1).getCreateTime();
            messages.get(index1).setCreateTime(messages.get(index2).getCreateTime());
            messages.get(index2).setCreateTime(oldCreateTime);

        }
        if (hasChanged) {
            // Redraws only when something actually moved.
            notifyDataSetChanged();
        }

        return hasChanged;
    }


    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A row and holder are inflated only when no recycled view is offered; otherwise the
        // holder comes back from the tag.
        if (convertView == null) {

            convertView = View.inflate(mContext, R.layout.dl_added_plugin_item, null);

            viewHolder = new ViewHolder();
            viewHolder.mIcon = (ImageView) convertView.findViewById(R.id.dl_plugin_icon);
            viewHolder.mName = (TextView) convertView.findViewById(R.id.dl_plugin_name);
            viewHolder.dl_plugin = (ImageView) convertView.findViewById(R.id.dl_plugin);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The message type picks the avatar and summary. A type matching no branch leaves the
        // recycled row's previous text and icon in place.
        ChatMessage chatMessage = getPlugin(position);
        if (chatMessage.getMessageType() == MsgType.TEXT_INFO_LEFT
                || chatMessage.getMessageType() == MsgType.TEXT_INFO_RIGHT) {
            setIcon(chatMessage, viewHolder.mIcon);
            viewHolder.mName.setText(Html.fromHtml(StringDecoder.decode("") +chatMessage.getContent()));

            // This call replaces the HTML text just set, so the row ends up showing the decoded
            // prefix plus the content with smileys converted.
            viewHolder.mName.setText(SmileUtils.getSmiledText(mContext, StringDecoder.decode("") + chatMessage.getContent()));
        } else if (chatMessage.getMessageType() == MsgType.VOICE_INFO_LEFT
                || chatMessage.getMessageType() == MsgType.VOICE_INFO_RIGHT) {//语音消息
            setIcon(chatMessage, viewHolder.mIcon);
            viewHolder.mName.setText(StringDecoder.decode("") + chatMessage.getVoiceTime() +StringDecoder.decode("") );

        } else if (chatMessage.getMessageType() == MsgType.PICTURE_INFO_LEFT
                || chatMessage.getMessageType() == MsgType.PICTURE_INFO_RIGHT) {
            setIcon(chatMessage, viewHolder.mIcon);
            viewHolder.mName.setText(StringDecoder.decode(""));


        } else if (chatMessage.getMessageType() == MsgType.VIDEO_INFO_LEFT
                || chatMessage.getMessageType() == MsgType.VIDEO_INFO_RIGHT) {
            // Video rows never call setIcon, so the icon keeps whatever the recycled view last
            // showed.
            viewHolder.mName.setText(StringDecoder.decode(""));


        } else if (chatMessage.getMessageType() == MsgType.RED_PACKAGE_INFO_LEFT
                || chatMessage.getMessageType() == MsgType.RED_PACKAGE_INFO_RIGHT) {
            setIcon(chatMessage, viewHolder.mIcon);
            viewHolder.mName.setText(StringDecoder.decode(""));

        } else if (chatMessage.getMessageType() == MsgType.TRANSFER_INFO_LEFT //转账
                || chatMessage.getMessageType() == MsgType.TRANSFER_INFO_RIGHT) {
            setIcon(chatMessage, viewHolder.mIcon);
            viewHolder.mName.setText(StringDecoder.decode(""));

        } else if (chatMessage.getMessageType() == MsgType.VCARD_INFO_LEFT
                || chatMessage.getMessageType() == MsgType.VCARD_INFO_RIGHT) {
            setIcon(chatMessage, viewHolder.mIcon);
            viewHolder.mName.setText(StringDecoder.decode("") + chatMessage.getNickName());
        } else if (chatMessage.getMessageType() == MsgType.URL_INFO_LEFT
                || chatMessage.getMessageType() == MsgType.URL_INFO_RIGHT) {
            setIcon(chatMessage, viewHolder.mIcon);
            viewHolder.mName.setText(StringDecoder.decode("") + chatMessage.getNickName());
        } else if (chatMessage.getMessageType() == MsgType.FILE_INFO_LEFT
                || chatMessage.getMessageType() == MsgType.FILE_INFO_RIGHT) {
            setIcon(chatMessage, viewHolder.mIcon);
            viewHolder.mName.setText(StringDecoder.decode("") + chatMessage.getNickName());
        } else if (chatMessage.getMessageType() == MsgType.DT_STORE_LEFT
                || chatMessage.getMessageType() == MsgType.DT_STORE_RIGHT) {
            setIcon(chatMessage, viewHolder.mIcon);
            viewHolder.mName.setText(StringDecoder.decode("") + chatMessage.getNickName());
        } else if (chatMessage.getMessageType() == MsgType.MAP_LOCATIOMN_LEFT
                || chatMessage.getMessageType() == MsgType.MAP_LOCATIOMN_RIGHT) {
            setIcon(chatMessage, viewHolder.mIcon);
            viewHolder.mName.setText(StringDecoder.decode("") + chatMessage.getNickName());
        } else if (chatMessage.getMessageType() == MsgType.MIDDLE_TIME) {
            // Time-divider rows show the formatted create time with a fixed drawable instead of an
            // avatar.
            viewHolder.mName.setText(StringDecoder.decode("") + TimeUtils.getDateToString(chatMessage.getCreateTime()));
            viewHolder.mIcon.setImageResource(R.drawable.icon_wechat_transfer);
        } else if (chatMessage.getMessageType() == MsgType.SYS_MSG) {
            // System messages render their content as HTML after a decoded prefix, with a fixed
            // drawable.
            viewHolder.mName.setText(Html.fromHtml(StringDecoder.decode("") + chatMessage.getContent()));
            viewHolder.mIcon.setImageResource(R.drawable.single_chat);
        }


        ((ViewGroup) convertView).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        return convertView;
    }

    private void setIcon(ChatMessage chatMessage, ImageView mIcon) {
        // Rows without an icon view are left untouched.
        if (mIcon == null) {
            return;
        }
        // The user's own avatar comes from the current account; with no account, avatar stays an
        // empty string and Glide shows the placeholder or error drawable.
        AccountInfo info = DataUtils.getActInfo();
        String avatar = "";
        if (info != null) {
            avatar = info.getAvatar();
        }
        // The right-hand types, VOICE_CALL_RIGHT included, count as the user's own messages and
        // load the account avatar.
        if (chatMessage.getMessageType() == MsgType.TEXT_INFO_RIGHT
                || chatMessage.getMessageType() == MsgType.VOICE_INFO_RIGHT
                || chatMessage.getMessageType() == MsgType.PICTURE_INFO_RIGHT
                || chatMessage.getMessageType() == MsgType.RED_PACKAGE_INFO_RIGHT
                || chatMessage.getMessageType() == MsgType.TRANSFER_INFO_RIGHT
                || chatMessage.getMessageType() == MsgType.VIDEO_INFO_RIGHT
                || chatMessage.getMessageType() == MsgType.VOICE_CALL_RIGHT
                || chatMessage.getMessageType() == MsgType.VCARD_INFO_RIGHT
                || chatMessage.getMessageType() == MsgType.URL_INFO_RIGHT
                || chatMessage.getMessageType() == MsgType.FILE_INFO_RIGHT
                || chatMessage.getMessageType() == MsgType.DT_STORE_RIGHT
                || chatMessage.getMessageType() == MsgType.MAP_LOCATIOMN_RIGHT) {
            Glide.with(mContext).load(avatar)
                    .placeholder(R.drawable.wly_default)
                    .error(R.drawable.wly_default)
                    .into(mIcon);
        } else {
            // For other messages, chat type 1 shows the conversation's icon for every sender,
            // while any other chat type loads the avatar stored on each message.
            if (convert.getChatType() == 1) {
                Glide.with(mContext).load(GlideHelp.getUseUrl(convert.getIcon()))
                        .placeholder(R.drawable.wly_default)
                        .error(R.drawable.wly_default)
                        .into(mIcon);
            } else {
                Glide.with(mContext).load(GlideHelp.getUseUrl(chatMessage.getFromAvatar()))
                        .placeholder(R.drawable.wly_default)
                        .error(R.drawable.wly_default)
                        .into(mIcon);
            }
        }
    }
}
