/*
 * Serves one row per message in a shared list for the sorting screen. Dragging calls exchange,
 * which moves two messages and swaps their create times so that each position keeps its timestamp.
 * getView chooses the row text and icon from the message type. setIcon decides whether a row shows
 * the user's own avatar or the conversation's icon.
 */
package cn.daltedor.zfb_simulator.activity.chat;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.daltedor.dblibrary.bean.AccountInfo;
import cn.daltedor.dblibrary.bean.ali.AChatMsg;
import cn.daltedor.dblibrary.bean.ali.AConvertMsg;
import cn.daltedor.wchat_simulator.R;
import cn.daltedor.wchat_simulator.utils.DataUtils;
import cn.daltedor.wchat_simulator.utils.SmileUtils;

import com.bumptech.glide.Glide;
import com.valrolor.base.utils.GlideHelp;
import com.valrolor.base.utils.TimeUtils;

import util.text.k7j2f;

import java.util.Collections;
import java.util.List;

public class ASortMsgAdapter extends BaseAdapter {
    private Context mContext;

    /**
     * This is the caller's list object itself. exchange reorders it in place, and the activity
     * saves it in that order.
     */
    private List<AChatMsg> messages;
    private AConvertMsg convert;

    public ASortMsgAdapter(Context context, AConvertMsg convert, List<AChatMsg> messages) {
        this.mContext = context;
        this.convert = convert;
        this.messages = messages;
    }

    private AChatMsg getMessage(int position) {
        return messages.get(position);

    }

    public boolean isAdded(AChatMsg message) {
        return messages.contains(message);
    }

    /**
     * 当两个 Item 交换位置时会被调用
     *
     * @param from 交换之前的位置索引
     * @param to   交换之后的位置索引
     */

    public boolean exchange(int from, int to) {

        // from and to are list positions. An index outside the list throws here, before the -1
        // check below is reached.
        AChatMsg fromMessage = getMessage(from);
        AChatMsg toMessage = getMessage(to);

        // indexOf finds the first equal element, so it can differ from from or to if the list
        // holds equal messages.
        int index0 = messages.indexOf(fromMessage);
        int index1 = messages.indexOf(toMessage);

        boolean result = false;

        if (index0 != -1 && index1 != -1) {

            // Messages are swapped but create times are swapped back. For example, from=1 at time
            // 100 and to=3 at time 300: after the swap, position 1 holds the old message 3 with
            // time 100, and position 3 holds the old message 1 with time 300. The timestamps
            // therefore follow the new order.
            Collections.swap(messages, index0, index1);
            long fromMsgCreateTime = messages.get(index0).getCreateTime();
            messages.get(index0).setCreateTime(messages.get(index1).getCreateTime());
            messages.get(index1).setCreateTime(fromMsgCreateTime);
            result = true;
        }


        if (result) {
            // Redraws rows only when a swap actually happened.
            notifyDataSetChanged();
        }

        return result;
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
        ViewHolder holder;
        // A recycled row reuses its cached ViewHolder, so findViewById runs only when a row is
        // first inflated.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext,R.layout.dl_added_plugin_item, null);
            holder.mIcon = convertView.findViewById(R.id.dl_plugin_icon);
            holder.mName = convertView.findViewById(R.id.dl_plugin_name);
            holder.dl_plugin = convertView.findViewById(R.id.dl_plugin);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();//取出holder
        }
        AChatMsg message = getMessage(position);
        // Types come in pairs (0/1, 2/3, 4/5, 6/7, 8/9, 10/11), plus 16 and 17 on their own.
        // setIcon shows the own avatar for one member of each pair.
        if (message.getMessageType() == 0 || message.getMessageType() == 1) {
            setIcon(message, holder.mIcon);
            holder.mName.setText(Html.fromHtml(k7j2f._mꨓ_ꩇ_ꨅ_kS꩘("") + message.getContent()));
            holder.mName.setText(SmileUtils.getSmiledText(mContext, k7j2f._mꨓ_ꩇ_ꨅ_kS꩘("") + message.getContent()));
        } else if (message.getMessageType() == 2
                || message.getMessageType() == 3) {
            setIcon(message, holder.mIcon);
            // Voice rows show the recorded duration between two fixed strings instead of content.
            holder.mName.setText(k7j2f._mꨓ_ꩇ_ꨅ_kS꩘("") + message.getVoiceTime() + k7j2f._mꨓ_ꩇ_ꨅ_kS꩘(""));
        } else if (message.getMessageType() == 4
                || message.getMessageType() == 5) {
            setIcon(message, holder.mIcon);
            holder.mName.setText(k7j2f._mꨓ_ꩇ_ꨅ_kS꩘(""));
        } else if (message.getMessageType() == 8
                || message.getMessageType() == 9) {
            setIcon(message, holder.mIcon);
            holder.mName.setText(k7j2f._mꨓ_ꩇ_ꨅ_kS꩘(""));
        } else if (message.getMessageType() == 10
                || message.getMessageType() == 11) {
            setIcon(message, holder.mIcon);
            holder.mName.setText(k7j2f._mꨓ_ꩇ_ꨅ_kS꩘(""));
        } else if (message.getMessageType() == 6
                || message.getMessageType() == 7) {
            holder.mName.setText(k7j2f._mꨓ_ꩇ_ꨅ_kS꩘(""));
        } else if (message.getMessageType() == 17) {
            holder.mName.setText(Html.fromHtml(k7j2f._mꨓ_ꩇ_ꨅ_kS꩘("") + message.getContent()));
            holder.mIcon.setImageResource(R.drawable.single_chat);
        } else if (message.getMessageType() == 16) {
            // Type 16 rows show the message's create time as a date, next to a fixed transfer
            // icon.
            holder.mName.setText(k7j2f._mꨓ_ꩇ_ꨅ_kS꩘("") + TimeUtils.getDateToString(message.getCreateTime()));
            holder.mIcon.setImageResource(R.drawable.icon_wechat_transfer);
        }
        ViewGroup vp = (ViewGroup) convertView;
        // Blocking descendant focus keeps the row's child views from taking focus from the row
        // itself.
        vp.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        return convertView;
    }

    private void setIcon(AChatMsg message, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        // With no account info, sendIcon falls back to an empty string instead of null.
        AccountInfo peopleInfo = DataUtils.getActInfo();
        String sendIcon = peopleInfo == null ? "" : peopleInfo.getAvatar();
        // these message types show the own account's avatar, the rest the conversation's icon
        if (message.getMessageType() == 1
                || message.getMessageType() == 2
                || message.getMessageType() == 4
                || message.getMessageType() == 8
                || message.getMessageType() == 10
                || message.getMessageType() == 6) {
            Glide.with(mContext).load(sendIcon)
                    .placeholder(R.drawable.wly_default)
                    .error(R.drawable.wly_default)
                    .into(imageView);
        } else {
            // The conversation icon passes through GlideHelp.getUseUrl before loading. Both
            // branches show wly_default while loading and on failure.
            Glide.with(mContext).load(GlideHelp.getUseUrl(convert.getIcon()))
                    .placeholder(R.drawable.wly_default)
                    .error(R.drawable.wly_default)
                    .into(imageView);
        }
    }

    /**
     * Caches the row's child views. dl_plugin is the same view that canDrag checks as the drag
     * handle.
     */
    private class ViewHolder {
        public ImageView mIcon;
        public TextView mName;
        public ImageView dl_plugin;
    }
}
