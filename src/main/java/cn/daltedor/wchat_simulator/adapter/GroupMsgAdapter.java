/*
 * Renders the rows of a group chat list, picking one of many received/sent bubble layouts per
 * message type and filling it from a ChatMessage and the shared ConversationMsg. The quick-adapter
 * base class inflates the layout registered for each item type and calls convert, which first sets
 * avatar and nickname and then dispatches to one handler per type pair. Several handlers read the
 * same conversation state (chat background path, isMeBg, chat type, nickname flag) to choose
 * backgrounds and text colours, so replacing it through setConvert redraws every row. Every
 * handler ends by routing taps and long presses on its bubble to the externally supplied
 * item-click listener.
 */
package cn.daltedor.wchat_simulator.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaMetadataRetriever;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.daltedor.dblibrary.bean.ChatMessage;
import cn.daltedor.dblibrary.bean.ConversationMsg;
import cn.daltedor.dblibrary.bean.WRedPacket;
import cn.daltedor.dblibrary.bean.WTransfer;
import cn.daltedor.wchat_simulator.R;
import cn.daltedor.wchat_simulator.utils.MsgType;
import cn.daltedor.wchat_simulator.utils.PatternUtil;
import cn.daltedor.wchat_simulator.utils.SmileUtils;
import cn.daltedor.wchat_simulator.utils.ViewUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valnezo.sdk.widget.DTImageView;
import com.valnezo.store.ValnezoStore;
import com.valnezo.store.widget.DTStoreMessageView;
import com.luck.picture.lib.tools.SPUtils;
import com.valrolor.base.utils.GlideHelp;
import com.valrolor.base.utils.SaveUtils;
import com.valrolor.base.utils.TimeUtils;

import util.text.StringDecoder;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;

/**
 * Each registered type pair uses an even number for the received side and the next odd number for
 * the sent side, except 16 and 17, which are centred rows with no side.
 */
public class GroupMsgAdapter extends BaseMultiItemQuickAdapter<ChatMessage, BaseViewHolder> {
    private Context context;
    /**
     * Conversation the rows belong to; avatar source, nickname visibility and background-dependent
     * colours are all read from it at bind time.
     */
    private ConversationMsg convert;
    private String selfName;
    /**
     * Image source loaded into the avatar of rows whose type is not in setAvatar's left-side list.
     */
    private String avatar;
    /**
     * Holds the animation of the voice row bound most recently, so it is shared by every voice row
     * rather than kept per row.
     */
    private AnimationDrawable anima;
    private List<ChatMessage> messages;

    /**
     * Swaps the conversation and refreshes all rows, because avatar, nickname and background
     * styling are computed from it during each bind.
     */
    public void setConvert(ConversationMsg convert) {
        this.convert = convert;
        notifyDataSetChanged();
    }

    /**
     * Hands the message list to the base adapter and registers one layout per item type; the type
     * must match a registered key or the base adapter has no layout to inflate.
     */
    public GroupMsgAdapter(Context context, ConversationMsg convert, List<ChatMessage> messages, String selfName, String avatar) {
        super(messages);
        this.context = context;
        this.convert = convert;
        this.selfName = selfName;
        this.avatar = avatar;
        // view type -> layout
        addItemType(0, R.layout.received_text_info);
        addItemType(1, R.layout.sent_text_info);

        // Types 4/5 and 6/7 share the picture layouts; convert sends 6/7 to handleVideo, which
        // shows the play icon and sizes the thumbnail from video metadata.
        addItemType(4, R.layout.received_picture_info);
        addItemType(5, R.layout.sent_picture_info);

        addItemType(6, R.layout.received_picture_info);
        addItemType(7, R.layout.sent_picture_info);

        addItemType(8, R.layout.received_red_packet);
        addItemType(9, R.layout.sent_red_packet);

        addItemType(10, R.layout.received_transfer);
        addItemType(11, R.layout.sent_transfer);

        addItemType(18, R.layout.received_vcard);
        addItemType(19, R.layout.sent_vcard);


        // Types 12/13 and 14/15 share the same media-call row layouts and differ only in the
        // handler convert picks.
        addItemType(2, R.layout.new_row_received_voice);
        addItemType(3, R.layout.new_row_sent_voice);

        addItemType(12, R.layout.new_row_received_video);
        addItemType(13, R.layout.new_row_sent_video);

        addItemType(14, R.layout.new_row_received_video);
        addItemType(15, R.layout.new_row_sent_video);

        // The only two types without a received/sent pair; they are handled by the time and
        // system-message handlers.
        addItemType(16, R.layout.new_row_center_msg);
        addItemType(17, R.layout.item_sys_msg);

        addItemType(24, R.layout.received_dtstore);
        addItemType(25, R.layout.sent_dtstore);

        addItemType(20, R.layout.received_url);
        addItemType(21, R.layout.sent_url);

        addItemType(22, R.layout.received_file);
        addItemType(23, R.layout.sent_file);
    }

    /**
     * Called by the base adapter for each bound row; the avatar step runs for every type first,
     * and a type with no matching branch gets only that step.
     */
    @Override
    protected void convert(BaseViewHolder holder, ChatMessage item) {
        setAvatar(holder, item);
        if (holder.getItemViewType() == 0 || holder.getItemViewType() == 1) {
            handleTextInfo(holder, item);
        } else if (holder.getItemViewType() == 4 || holder.getItemViewType() == 5) {
            handlePicture(holder, item);
        } else if (holder.getItemViewType() == 6 || holder.getItemViewType() == 7) {
            handleVideo(holder, item);
        } else if (holder.getItemViewType() == 8 || holder.getItemViewType() == 9) {
            handleRedPackage(holder, item);
        } else if (holder.getItemViewType() == 10 || holder.getItemViewType() == 11) {
            handleTransfer(holder, item);
        } else if (holder.getItemViewType() == 2 || holder.getItemViewType() == 3) {
            handleVoice(holder, item);
        } else if (holder.getItemViewType() == 12 || holder.getItemViewType() == 13) {
            handleVoiceChat(holder, item);
        } else if (holder.getItemViewType() == 14 || holder.getItemViewType() == 15) {
            handleVideoChat(holder, item);
        } else if (holder.getItemViewType() == 16) {
            handleTimeMsg(holder, item);
        } else if (holder.getItemViewType() == 17) {
            handleSysMsg(holder, item);
        } else if (holder.getItemViewType() == 18 || holder.getItemViewType() == 19) {
            handleVcard(holder, item);
        } else if (holder.getItemViewType() == 20 || holder.getItemViewType() == 21) {
            handleUrl(holder, item);
        } else if (holder.getItemViewType() == 22 || holder.getItemViewType() == 23) {
            handleFile(holder, item);
        } else if (holder.getItemViewType() == 24 || holder.getItemViewType() == 25) {
            handleDtMsg(holder, item);
        }
    }
    /**
     * Converts density-independent pixels to device pixels using the current display metrics,
     * truncating toward zero; for example 120 dp on a density of 3.0 gives 360 px.
     */
    private int dip2px(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources()
                .getDisplayMetrics());
    }

    //东图表情消息
    private void handleDtMsg(BaseViewHolder holder, ChatMessage item) {
        // Sticker rows have two alternative views and exactly one is shown: the plain image when
        // the message has no sticker code, the store message view when it has one.
        DTImageView imageView = (DTImageView) holder.getView(R.id.chat_item_content_dt_image);
        DTStoreMessageView storeMessageView = (DTStoreMessageView) holder.getView(R.id.chat_item_content_dt_messageView);
        if(TextUtils.isEmpty(item.getDtCode())){
            storeMessageView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            // Loads the image url into a 120 dp square through the sticker store SDK, passing the
            // message's group id along with it.
            ValnezoStore.loadImageInto(imageView,item.getImgurl(),item.getGroupId(),dip2px(120),dip2px(120));
            // A view holds one long-click listener at a time, so setChildItemClick below replaces
            // this one and the listener's long-press callback is what actually runs.
            imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    return true;
                }
            });
        }else{
            storeMessageView.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
            storeMessageView.setStickerSize(dip2px(120));
            storeMessageView.showSticker(item.getDtCode());
            storeMessageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    return true;
                }
            });
        }

        // Both views get click handlers even though one is hidden, so whichever branch is taken
        // the visible view reports taps to the listener.
        setChildItemClick(item, imageView);
        setChildItemClick(item, storeMessageView);

    }

    /**
     * The file row has two alternative layouts chosen by name length: content of at most 20
     * characters uses the first block, longer content the second; for example a 15-character name
     * shows layoutTransfer1 and hides layoutTransfer2. Content must be non-null because length()
     * is called on it.
     */
    private void handleFile(BaseViewHolder viewHolder, ChatMessage mChatMessage) {
        if (mChatMessage != null) {
            if (mChatMessage.getContent().length() <= 20) {
                viewHolder.setText(R.id.tvMsgTime, TimeUtils.getChatNromalTimestampString(new Date(mChatMessage.getCreateTime()), mContext));
                LinearLayout layout = (LinearLayout) viewHolder.getView(R.id.layoutTransfer1);
                LinearLayout layout2 = (LinearLayout) viewHolder.getView(R.id.layoutTransfer2);
                layout.setVisibility(View.VISIBLE);
                layout2.setVisibility(View.GONE);
                ((TextView) viewHolder.getView(R.id.tvName1)).setText(mChatMessage.getContent());
                // The direct field is shown in the size/number slot under the file name.
                viewHolder.setText(R.id.tvNumber1, mChatMessage.getDirect());
                ImageView iv_head1 = (ImageView) viewHolder.getView(R.id.iv_head1);
                // Chooses the file-type icon by comparing the image url field against fixed
                // strings; if none matches, the icon keeps whatever background it already had.
                if (mChatMessage.getImgurl().equals(StringDecoder.decode(""))||mChatMessage.getImgurl().equals(StringDecoder.decode(""))) {
                    iv_head1.setBackgroundResource(R.drawable.rar);
                }else if (mChatMessage.getImgurl().equals(StringDecoder.decode(""))||mChatMessage.getImgurl().equals(StringDecoder.decode(""))) {
                    iv_head1.setBackgroundResource(R.drawable.xlsx);
                }else if (mChatMessage.getImgurl().equals(StringDecoder.decode(""))||mChatMessage.getImgurl().equals(StringDecoder.decode(""))) {
                    iv_head1.setBackgroundResource(R.drawable.ppt);
                }else if (mChatMessage.getImgurl().equals(StringDecoder.decode(""))||mChatMessage.getImgurl().equals(StringDecoder.decode(""))) {
                    iv_head1.setBackgroundResource(R.drawable.word);
                }else if (mChatMessage.getImgurl().equals(StringDecoder.decode(""))) {
                    iv_head1.setBackgroundResource(R.drawable.pdf);
                }else if (mChatMessage.getImgurl().equals(StringDecoder.decode(""))) {
                    iv_head1.setBackgroundResource(R.drawable.txt);
                }
                // Only the visible block is made clickable, so taps on the hidden block cannot
                // reach the listener.
                setChildItemClick(mChatMessage, layout);
                return;
            }
            // Reached only when the content is longer than 20 characters; mirrors the short-name
            // path but fills the second block's views.
            viewHolder.setText(R.id.tvMsgTime, TimeUtils.getChatNromalTimestampString(new Date(mChatMessage.getCreateTime()), mContext));
            LinearLayout layout3 = (LinearLayout) viewHolder.getView(R.id.layoutTransfer1);
            LinearLayout layout22 = (LinearLayout) viewHolder.getView(R.id.layoutTransfer2);
            layout3.setVisibility(View.GONE);
            layout22.setVisibility(View.VISIBLE);
            ((TextView) viewHolder.getView(R.id.tvName2)).setText(mChatMessage.getContent());
            viewHolder.setText(R.id.tvNumber2, mChatMessage.getDirect());
            ImageView iv_head2 = (ImageView) viewHolder.getView(R.id.iv_head2);
            if (mChatMessage.getImgurl().equals(StringDecoder.decode(""))|| mChatMessage.getImgurl().equals(StringDecoder.decode(""))) {
                iv_head2.setBackgroundResource(R.drawable.rar);
            }else if (mChatMessage.getImgurl().equals(StringDecoder.decode(""))|| mChatMessage.getImgurl().equals(StringDecoder.decode(""))) {
                iv_head2.setBackgroundResource(R.drawable.xlsx);
            }else if (mChatMessage.getImgurl().equals(StringDecoder.decode(""))|| mChatMessage.getImgurl().equals(StringDecoder.decode(""))) {
                iv_head2.setBackgroundResource(R.drawable.ppt);
            }else if (mChatMessage.getImgurl().equals(StringDecoder.decode(""))|| mChatMessage.getImgurl().equals(StringDecoder.decode(""))) {
                iv_head2.setBackgroundResource(R.drawable.word);
            }else if (mChatMessage.getImgurl().equals(StringDecoder.decode(""))) {
                iv_head2.setBackgroundResource(R.drawable.pdf);
            }else if (mChatMessage.getImgurl().equals(StringDecoder.decode(""))) {
                iv_head2.setBackgroundResource(R.drawable.txt);
            }
            setChildItemClick(mChatMessage, layout22);
        }
    }

    /**
     * Link card: title from content, subtitle from the direct field, source label from the head
     * nickname, plus a preview image and a small source icon loaded separately.
     */
    private void handleUrl(BaseViewHolder viewHolder, ChatMessage mChatMessage) {
        if (mChatMessage != null) {
            LinearLayout layout = (LinearLayout) viewHolder.getView(R.id.layoutTransfer);
            viewHolder.setText(R.id.tvMsgTime, TimeUtils.getChatNromalTimestampString(new Date(mChatMessage.getCreateTime()), mContext));
            viewHolder.setText(R.id.tvName, mChatMessage.getContent());
            viewHolder.setText(R.id.tvNumber, mChatMessage.getDirect());
            viewHolder.setText(R.id.tv_tip, mChatMessage.getHeadnickName());
            ImageView iv_head = (ImageView) viewHolder.getView(R.id.iv_head);
            GlideHelp.LoadPic(iv_head, mChatMessage.getImgurl());
            ImageView ivHeadimg = (ImageView) viewHolder.getView(R.id.ivHeadimg);
            GlideHelp.LoadPic(ivHeadimg, mChatMessage.getHeadimgurl());
            setChildItemClick(mChatMessage, layout);
        }
    }

    /**
     * Contact card: shows the card's nickname and secondary text, and loads its avatar after
     * GlideHelp.getUseUrl rewrites the stored value.
     */
    private void handleVcard(BaseViewHolder viewHolder, ChatMessage mChatMessage) {
        if (mChatMessage != null) {
            LinearLayout layout = (LinearLayout) viewHolder.getView(R.id.layoutTransfer);
            viewHolder.setText(R.id.tvMsgTime, TimeUtils.getChatNromalTimestampString(new Date(mChatMessage.getCreateTime()), mContext));
            viewHolder.setText(R.id.tvName, mChatMessage.getNickName());
            viewHolder.setText(R.id.tvNumber, mChatMessage.getDirect());
            ImageView iv_head = (ImageView) viewHolder.getView(R.id.iv_head);
            String avatarUrl = GlideHelp.getUseUrl(mChatMessage.getAvatar());
            GlideHelp.LoadPic(iv_head, avatarUrl);
            setChildItemClick(mChatMessage, layout);
        }
    }

    /**
     * Styles a centred system message according to the chat background, using the same three-way
     * rule as the time row and the nickname colour in setAvatar.
     */
    private void handleSysMsg(BaseViewHolder viewHolder, ChatMessage mChatMessage) {
        TextView clearTV = (TextView) viewHolder.getView(R.id.tvMsgTxt);
        View viewContent = viewHolder.getView(R.id.vSysItem);
        View ivPacketLeft = viewHolder.getView(R.id.ivPacketLeft);
        // Falls back to a saved setting when the conversation has no background path of its own;
        // the fallback default is the empty path itself, so an unset setting keeps it empty.
        String chatPath = convert.getChatBgPath();
        if (TextUtils.isEmpty(chatPath)) {
            chatPath = SaveUtils.getString(context, StringDecoder.decode(""), chatPath);
        }
        clearTV.setVisibility(View.VISIBLE);
        // Content containing the marker string is rewritten before HTML rendering and shows the
        // packet icon beside the text; other content is rendered as HTML unchanged and hides the
        // icon.
        if (mChatMessage.getContent() != null && mChatMessage.getContent().contains(StringDecoder.decode(""))) {
            if (mChatMessage.getContent().contains(StringDecoder.decode(""))) {
                String s = mChatMessage.getContent().replace(StringDecoder.decode(""),StringDecoder.decode(""));
                clearTV.setText(Html.fromHtml(s));
                ivPacketLeft.setVisibility(View.VISIBLE);
            } else {
                clearTV.setText(Html.fromHtml(mChatMessage.getContent()));
                ivPacketLeft.setVisibility(View.GONE);
            }
        } else {
            clearTV.setText(Html.fromHtml(mChatMessage.getContent()));
            ivPacketLeft.setVisibility(View.GONE);
        }

        int startColor = Color.parseColor(StringDecoder.decode(""));
        int endColor = Color.parseColor(StringDecoder.decode(""));

        // Three cases: a path whose marker is found after position 0 or a conversation flagged
        // isMeBg gets the plain background with startColor/endColor, any other non-empty path gets
        // the bg_chat_iv backdrop with its own colours, and an empty path behaves like the first
        // case. A marker at index 0 does not count, because the test is > 0.
        if (!TextUtils.isEmpty(chatPath)) {
            if (chatPath.indexOf(StringDecoder.decode("")) > 0) {
                viewContent.setBackgroundResource(R.drawable.bg_chat_none);
                Log.e(StringDecoder.decode(""),StringDecoder.decode("") + chatPath);
                // Text containing either marker is drawn bold in the start colour, other text
                // normal weight in the end colour; the same split repeats in each background
                // branch below.
                if (mChatMessage.getContent().contains(StringDecoder.decode("")) || mChatMessage.getContent().contains(StringDecoder.decode(""))) {
                    clearTV.setTextColor(startColor);
                    Typeface typeface = Typeface.defaultFromStyle(Typeface.BOLD);
                    clearTV.setTypeface(typeface);
                } else {
                    clearTV.setTextColor(endColor);
                    Typeface typeface = Typeface.defaultFromStyle(Typeface.NORMAL);
                    clearTV.setTypeface(typeface);
                }
            } else if (convert.isMeBg()) {
                viewContent.setBackgroundResource(R.drawable.bg_chat_none);
                if (mChatMessage.getContent().contains(StringDecoder.decode("")) || mChatMessage.getContent().contains(StringDecoder.decode(""))) {
                    clearTV.setTextColor(startColor);
                    Typeface typeface = Typeface.defaultFromStyle(Typeface.BOLD);
                    clearTV.setTypeface(typeface);
                } else {
                    clearTV.setTextColor(endColor);
                    Typeface typeface = Typeface.defaultFromStyle(Typeface.NORMAL);
                    clearTV.setTypeface(typeface);
                }
            } else {
                viewContent.setBackgroundResource(R.drawable.bg_chat_iv);
                if (mChatMessage.getContent().contains(StringDecoder.decode("")) || mChatMessage.getContent().contains(StringDecoder.decode(""))) {
                    clearTV.setTextColor(Color.parseColor(StringDecoder.decode("")));
                    Typeface typeface = Typeface.defaultFromStyle(Typeface.BOLD);
                    clearTV.setTypeface(typeface);
                } else {
                    clearTV.setTextColor(Color.parseColor(StringDecoder.decode("")));
                    Typeface typeface = Typeface.defaultFromStyle(Typeface.NORMAL);
                    clearTV.setTypeface(typeface);
                }
            }
        } else {
            viewContent.setBackgroundResource(R.drawable.bg_chat_none);
            if (mChatMessage.getContent().contains(StringDecoder.decode("")) || mChatMessage.getContent().contains(StringDecoder.decode(""))) {
                clearTV.setTextColor(startColor);
                Typeface typeface = Typeface.defaultFromStyle(Typeface.BOLD);
                clearTV.setTypeface(typeface);
            } else {
                clearTV.setTextColor(endColor);
                Typeface typeface = Typeface.defaultFromStyle(Typeface.NORMAL);
                clearTV.setTypeface(typeface);
            }
        }
        setChildItemClick(mChatMessage, viewContent);
    }

    /**
     * Time separator row: formats the message's msgTime, not its createTime, with the second
     * timestamp formatter.
     */
    private void handleTimeMsg(BaseViewHolder viewHolder, ChatMessage mChatMessage) {
        viewHolder.setText(R.id.tvTime, TimeUtils.getChatNromalTimestampString1(new Date(mChatMessage.getMsgTime()), mContext));
        // In this adapter base, setGone with true makes the view visible and false hides it, so
        // the time label is always shown here.
        viewHolder.setGone(R.id.tvTime, true);
        View viewContent = viewHolder.getView(R.id.vSysItem);
        TextView tvTime = (TextView) viewHolder.getView(R.id.tvTime);
        viewHolder.setGone(R.id.tvTime, true);
        String chatPath = convert.getChatBgPath();
        if (TextUtils.isEmpty(chatPath)) {
            chatPath = SaveUtils.getString(context, StringDecoder.decode(""), chatPath);
        }
        // Uses the same background rule as handleSysMsg: plain background and startColor for the
        // marker or isMeBg case and for an empty path, bg_chat_iv with another colour otherwise.
        int startColor = Color.parseColor(StringDecoder.decode(""));
        if (!TextUtils.isEmpty(chatPath)) {
            if (chatPath.indexOf(StringDecoder.decode("")) > 0) {
                viewContent.setBackgroundResource(R.drawable.bg_chat_none);
                tvTime.setTextColor(startColor);
            } else if (convert.isMeBg()) {
                viewContent.setBackgroundResource(R.drawable.bg_chat_none);
                tvTime.setTextColor(startColor);
            } else {
                viewContent.setBackgroundResource(R.drawable.bg_chat_iv);
                tvTime.setTextColor(Color.parseColor(StringDecoder.decode("")));
            }
        } else {
            viewContent.setBackgroundResource(R.drawable.bg_chat_none);
            tvTime.setTextColor(startColor);
        }

        setChildItemClick(mChatMessage, viewContent);
    }

    /**
     * Binds the video bubble on the picture layout; the play icon is shown because setGone(...,
     * true) means visible, while handlePicture passes false to hide it.
     */
    private void handleVideo(BaseViewHolder viewHolder, ChatMessage mChatMessage) {
        viewHolder.setGone(R.id.ivPlayIcon, true);
        viewHolder.setText(R.id.tvMsgTime, TimeUtils.getChatNromalTimestampString(new Date(mChatMessage.getCreateTime()), mContext));
        viewHolder.setGone(R.id.tvTime, true);
        viewHolder.setText(R.id.tvTime, "" + TimeUtils.getAddTime(mChatMessage.getVideoTime()));
        ImageView iv_sendPicture = (ImageView) viewHolder.getView(R.id.iv_sendPicture);
        RelativeLayout llPicture = (RelativeLayout) viewHolder.getView(R.id.llPicture);
        // The image url must be a local video readable by MediaMetadataRetriever with width,
        // height and rotation metadata; otherwise setDataSource or parseInt throws and the row is
        // not bound.
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        media.setDataSource(mChatMessage.getImgurl());
        int width = Integer.parseInt(media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
        int height = Integer.parseInt(media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        int rotation = Integer.parseInt(media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
        // Thumbnail height in raw pixels: portrait or square video gets 400, landscape gets 190
        // only when rotation is 0; for example 1920x1080 with rotation 90 gets 400, while
        // 1920x1080 with rotation 0 gets 190.
        int finalHeight;
        if (height > width) {
            finalHeight = 400;
        } else if (width > height) {
            if (rotation != 0) {
                finalHeight = 400;
            } else {
                finalHeight = 190;
            }
        } else {
            finalHeight = 400;
        }

        // Only the height is changed on the existing layout params; the width keeps whatever the
        // layout declares.
        iv_sendPicture.getLayoutParams().height = finalHeight;

        Glide.with(mContext)
                .load(mChatMessage.getImgurl())
                .into(iv_sendPicture);

        setChildItemClick(mChatMessage, iv_sendPicture);
    }

    /**
     * Sizes a picture bubble from the file's pixel bounds by the aspect ratio width/height, then
     * shrinks both sides by 1.3. Example: a 1000x800 image gives scale 1.25, falls in [1, 2), so
     * rw = 520 and rh = 0.8 * 520 = 416, and the final params are 400x320.
     */
    private void setImageSize(View view, String url) {
        int[] wh = getImageWidthHeight(url);
        double rw;
        double rh;
        DecimalFormat myformat = new DecimalFormat(StringDecoder.decode(""));
        // The ratio is passed through a DecimalFormat pattern and parsed back, so the branch tests
        // below see the formatted value, not the raw float.
        double scale = Double.parseDouble(myformat.format(wh[0] / (float) wh[1]));
        // Very tall images are clamped to 264x660 and very wide ones (2.5 or more) to 660x264; in
        // between, one side is fixed and the other follows the ratio, e.g. scale 0.45 gives 264 by
        // 586.7, which becomes 203x451 after the 1.3 divide.
        if (scale < 0.4) {
            rh = 660;
            rw = 264;
        } else if (scale >= 0.4 && scale <= 0.5) {
            rh = 264 / scale;
            rw = 264;
        } else if (scale > 0.5 && scale < 1) {
            rw = scale * 405;
            rh = 405;
        } else if (scale >= 1 && scale < 2) {
            rw = 520;
            rh = (1 / scale) * 520;
        } else if (scale >= 2 && scale < 2.5) {
            rw = 264 / (1 / scale);
            rh = 264;
        } else if (scale >= 2.5) {
            rh = 264;
            rw = 660;
        } else {
            rw = 0;
            rh = 0;
        }

        // New RelativeLayout params replace the view's existing ones, so the view must sit inside
        // a RelativeLayout for them to apply.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(((int) (rw / 1.3)), (int) (rh / 1.3));
        view.setLayoutParams(layoutParams);
    }

    /**
     * Returns {width, height} in pixels without allocating a bitmap, because inJustDecodeBounds
     * makes BitmapFactory fill only the out fields. A missing path or a directory falls back to
     * the bounds of the bundled xc drawable.
     */
    public int[] getImageWidthHeight(String url) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        options.inJustDecodeBounds = true;
        File file = new File(url);
        if (!file.isDirectory() && file.exists()) {
            BitmapFactory.decodeFile(url, options);
            return new int[]{options.outWidth, options.outHeight};
        } else {
            BitmapFactory.decodeResource(mContext.getResources(), R.drawable.xc, options);
            return new int[]{options.outWidth, options.outHeight};
        }
    }

    /**
     * Video call row: the text is a fixed prefix plus the call duration, which is taken from the
     * videoTime field and formatted by TimeUtils.getAddTime.
     */
    private void handleVideoChat(BaseViewHolder viewHolder, ChatMessage mChatMessage) {
        if (mChatMessage != null) {
            viewHolder.setText(R.id.tvMsgTime, TimeUtils.getChatNromalTimestampString(new Date(mChatMessage.getCreateTime()), mContext));
            viewHolder.setText(R.id.tvMediaContent, StringDecoder.decode("") + TimeUtils.getAddTime(mChatMessage.getVideoTime()));
            setChildItemClick(mChatMessage, viewHolder.getView(R.id.tvMediaContent));
        }
    }

    /**
     * Same binding as handleVideoChat, differing only in the prefix string; duration also comes
     * from videoTime.
     */
    private void handleVoiceChat(BaseViewHolder viewHolder, ChatMessage mChatMessage) {
        if (mChatMessage != null) {
            viewHolder.setText(R.id.tvMsgTime, TimeUtils.getChatNromalTimestampString(new Date(mChatMessage.getCreateTime()), mContext));
            viewHolder.setText(R.id.tvMediaContent, StringDecoder.decode("") + TimeUtils.getAddTime(mChatMessage.getVideoTime()));
            setChildItemClick(mChatMessage, viewHolder.getView(R.id.tvMediaContent));
        }
    }

    /**
     * Voice bubble: shows the length in seconds-style text, the unread dot and caption when not
     * yet read, the playback animation, a width scaled by duration, and an optional transcript
     * below.
     */
    private void handleVoice(BaseViewHolder viewHolder, ChatMessage mChatMessage) {
        if (mChatMessage != null) {
            viewHolder.setText(R.id.tvMsgTime, TimeUtils.getChatNromalTimestampString(new Date(mChatMessage.getCreateTime()), mContext));
            viewHolder.setText(R.id.tvVoiceLength, mChatMessage.getVoiceTime() + StringDecoder.decode(""));
            ImageView iv_voice = (ImageView) viewHolder.getView(R.id.iv_voice);
            TextView tv_voiceText = (TextView) viewHolder.getView(R.id.tv_voice_text);
            ImageView iv_unread_voice = (ImageView) viewHolder.getView(R.id.iv_unread_voice);
            // The unread dot is looked up by id and may be absent from one side's layout, so the
            // read-state toggle is skipped when it is missing.
            if (iv_unread_voice != null) {
                if (mChatMessage.isReaded()) {
                    iv_unread_voice.setVisibility(View.GONE);
                    tv_voiceText.setVisibility(View.GONE);
                } else {
                    iv_unread_voice.setVisibility(View.VISIBLE);
                    tv_voiceText.setVisibility(View.VISIBLE);
                }
            }
            ImageView iv_Animation = (ImageView) viewHolder.getView(R.id.iv_animation);
            if (iv_Animation != null) {
                // The drawable is taken from the current background before the background is
                // replaced below, so start/stop acts on the drawable that was there when the row
                // was bound; the reference is also kept in the shared anima field.
                anima = (AnimationDrawable) iv_Animation.getBackground();
                anima.setOneShot(false);
                if (mChatMessage.getMessageType() == MsgType.VOICE_INFO_LEFT) {
                    iv_Animation.setBackgroundResource(R.drawable.audio_animation_left_list);
                } else {
                    iv_Animation.setBackgroundResource(R.drawable.audio_animation_right_list);
                }

                if (mChatMessage.isPlaying()) {
                    Log.e(StringDecoder.decode(""),StringDecoder.decode(""));
                    anima.start();
                } else {
                    anima.stop();
                }
            }
            // Bubble width comes from ViewUtil.getVoiceWidth for the stored duration and is
            // written back to the layout params.
            ViewGroup.LayoutParams layoutParams = iv_voice.getLayoutParams();
            long voiceTime = mChatMessage.getVoiceTime();
            int width = ViewUtil.getVoiceWidth(mContext, voiceTime);
            layoutParams.width = width;
            iv_voice.setLayoutParams(layoutParams);

            // The transcript is shown only when content is non-empty and stays clickable even when
            // hidden.
            TextView tv_content = (TextView) viewHolder.getView(R.id.tvContent);
            if (!TextUtils.isEmpty(mChatMessage.getContent())) {
                tv_content.setText(mChatMessage.getContent());
                tv_content.setVisibility(View.VISIBLE);
            } else {
                tv_content.setVisibility(View.GONE);
            }
            setChildItemClick(mChatMessage, tv_content);
            setChildItemClick(mChatMessage, iv_voice);
        }
    }

    /**
     * Transfer bubble: amount and description are written only when the transfer exists and its
     * description is non-empty; otherwise both views keep the text they had before this bind. The
     * amount is shown after a fixed prefix string. No click handler is attached for this type.
     */
    private void handleTransfer(BaseViewHolder viewHolder, ChatMessage mChatMessage) {
        if (mChatMessage != null) {
            viewHolder.setText(R.id.tvMsgTime, TimeUtils.getChatNromalTimestampString(new Date(mChatMessage.getCreateTime()), mContext));
            WTransfer wTransfer = mChatMessage.getTransfer();
            if (wTransfer != null) {
                String amount = wTransfer.getAmount();
                String descTxt = wTransfer.getDesc();
                if (!TextUtils.isEmpty(descTxt)) {
                    viewHolder.setText(R.id.tvAmount, StringDecoder.decode("") + amount);
                    viewHolder.setText(R.id.tvTransDesc, descTxt);
                }
            }
        }
    }

    /**
     * Red packet bubble: a description is written only when non-empty, and the received/unread
     * state picks the icon, tip colour, divider colour and bubble background.
     */
    private void handleRedPackage(BaseViewHolder viewHolder, ChatMessage mChatMessage) {
        if (mChatMessage != null) {
            viewHolder.setText(R.id.tvMsgTime, TimeUtils.getChatNromalTimestampString(new Date(mChatMessage.getCreateTime()), mContext));

            WRedPacket wRedPacket = mChatMessage.getRedPacket();
            if (wRedPacket != null) {
                String descTxt = wRedPacket.getDesc();
                if (!TextUtils.isEmpty(descTxt)) {
                    viewHolder.setText(R.id.tvPacketDesc, descTxt);
                }
                RelativeLayout packets = (RelativeLayout) viewHolder.getView(R.id.layoutRedPackets);
                ImageView ivPacketIcon = (ImageView) viewHolder.getView(R.id.ivPacketIcon);

                View vPackage = viewHolder.getView(R.id.v_package);
                TextView tIv = (TextView) viewHolder.getView(R.id.tvHbtip);
                // Opened packets use the faded end-state icon and backgrounds; unopened ones the
                // normal set. Within each state the left-type message gets the from background and
                // every other type the to background.
                if (wRedPacket.isRead()) {
                    tIv.setTextColor(Color.parseColor(StringDecoder.decode("")));
                    ivPacketIcon.setImageResource(R.drawable.wxpay_left_img_end);
                    vPackage.setBackgroundColor(Color.parseColor(StringDecoder.decode("")));

                    if (mChatMessage.getMessageType() == MsgType.RED_PACKAGE_INFO_LEFT) {
                        packets.setBackgroundResource(R.drawable.chat_red_packets_from_bg_end2);
                    } else {
                        packets.setBackgroundResource(R.drawable.chat_red_packets_to_bg_end2);
                    }
                } else {
                    tIv.setTextColor(Color.parseColor(StringDecoder.decode("")));
                    ivPacketIcon.setImageResource(R.drawable.wxpay_left_img);
                    vPackage.setBackgroundColor(Color.parseColor(StringDecoder.decode("")));

                    if (mChatMessage.getMessageType() == MsgType.RED_PACKAGE_INFO_LEFT) {
                        packets.setBackgroundResource(R.drawable.chat_red_packets_from_bg2);
                    } else {
                        packets.setBackgroundResource(R.drawable.chat_red_packets_to_bg2);
                    }
                }
                // Only bound when the packet object exists, so a message without one gets no click
                // handling on this row.
                setChildItemClick(mChatMessage, packets);
            }
        }
    }

    /**
     * Text bubble: strips a pattern from the trimmed content, turns it into HTML through
     * PatternUtil, and renders it with emoji via SmileUtils, sized by the saved font level.
     * Content must be non-null because trim is called on it.
     */
    private void handleTextInfo(BaseViewHolder viewHolder, ChatMessage mChatMessage) {
        viewHolder.setText(R.id.tvMsgTime, TimeUtils.getChatNromalTimestampString(new Date(mChatMessage.getCreateTime()), mContext));
        TextView clearTV = (TextView) viewHolder.getView(R.id.tvContent);
        String txt = mChatMessage.getContent().trim().replaceAll(StringDecoder.decode(""), "");

        String dealTxt = PatternUtil.getHtmlTxt(txt);

        // The saved font level defaults to 4; levels 0 to 9 each pick a text size and vertical
        // padding, and any other value leaves the layout's text size and the 12 dp vertical
        // padding.
        int level = SPUtils.getInstance().getInt(StringDecoder.decode(""), 4);

        int dp9 = context.getResources().getDimensionPixelSize(R.dimen.zpx9dp);
        int dp13 = context.getResources().getDimensionPixelSize(R.dimen.zpx13dp);

        int dp12 = context.getResources().getDimensionPixelSize(R.dimen.zpx12dp);
        int paddingLeft = dp9;
        int paddingRight = dp9;
        int paddingTop = dp12;
        int paddingBottom = dp12;
        // Horizontal padding is 9 dp on both sides except the bubble's tail side, which gets 13
        // dp: the left side for received type 0, the right side for the sent type.
        if (viewHolder.getItemViewType() == 0) {
            paddingLeft = dp13;
        } else {
            paddingRight = dp13;
        }
        // Smaller levels use slightly larger vertical padding: 11 dp for level 0, 10 dp for levels
        // 1 to 3, 9 dp from level 4 up.
        switch (level) {
            case 0:
                paddingBottom = paddingTop = context.getResources().getDimensionPixelSize(R.dimen.zpx11dp);
                clearTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.textsize_s3));
                break;
            case 1:
                paddingBottom = paddingTop = context.getResources().getDimensionPixelSize(R.dimen.zpx10dp);
                clearTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.textsize_s2));
                break;
            case 2:
                paddingBottom = paddingTop = context.getResources().getDimensionPixelSize(R.dimen.zpx10dp);
                clearTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.textsize_s1));
                break;
            case 3:
                paddingBottom = paddingTop = context.getResources().getDimensionPixelSize(R.dimen.zpx10dp);
                clearTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.textsize_s));
                break;

            case 4:
                paddingBottom = paddingTop = context.getResources().getDimensionPixelSize(R.dimen.zpx9dp);
                clearTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.textsize_m));
                break;
            case 5:
                paddingBottom = paddingTop = context.getResources().getDimensionPixelSize(R.dimen.zpx9dp);
                clearTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.textsize_l));
                break;
            case 6:
                paddingBottom = paddingTop = context.getResources().getDimensionPixelSize(R.dimen.zpx9dp);
                clearTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.textsize_l1));
                break;
            case 7:
                paddingBottom = paddingTop = context.getResources().getDimensionPixelSize(R.dimen.zpx9dp);
                clearTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.textsize_l2));
                break;
            case 8:
                paddingBottom = paddingTop = context.getResources().getDimensionPixelSize(R.dimen.zpx9dp);
                clearTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.textsize_l3));
                break;
            case 9:
                paddingBottom = paddingTop = context.getResources().getDimensionPixelSize(R.dimen.zpx9dp);
                clearTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.textsize_l4));
                break;
        }

        clearTV.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

        // The status image is present only in layouts that define it and is shown when the message
        // is flagged with isJushou.
        ImageView ssImg = (ImageView) viewHolder.getView(R.id.msg_status);
        if (null != ssImg && null != ssImg) {
            if (mChatMessage.isJushou()) {
                ssImg.setVisibility(View.VISIBLE);
            } else {
                ssImg.setVisibility(View.GONE);
            }
        }
        Spanned spanned = Html.fromHtml(dealTxt);

        clearTV.setText(SmileUtils.getSmiledText(mContext, spanned));
        setChildItemClick(mChatMessage, clearTV);
    }

    /**
     * Picture bubble: hides the play icon, loads the image with Glide and then sizes the view from
     * the file's own pixel bounds.
     */
    private void handlePicture(BaseViewHolder viewHolder, ChatMessage mChatMessage) {
        viewHolder.setGone(R.id.ivPlayIcon, false);
        viewHolder.setText(R.id.tvMsgTime, TimeUtils.getChatNromalTimestampString(new Date(mChatMessage.getCreateTime()), mContext));
        ImageView iv_sendPicture = (ImageView) viewHolder.getView(R.id.iv_sendPicture);
        Glide.with(mContext).load(mChatMessage.getImgurl()).into((ImageView) viewHolder.getView(R.id.iv_sendPicture));
        setChildItemClick(mChatMessage, viewHolder.getView(R.id.iv_sendPicture));
        // Runs after the load is requested; the size comes from decoding the file's bounds, not
        // from the image Glide loads.
        setImageSize(iv_sendPicture, mChatMessage.getImgurl());
    }

    /**
     * Rows whose layout has no avatar view, such as time and system rows, are skipped entirely, so
     * only bubble layouts get avatar, name and the avatar click id.
     */
    private void setAvatar(BaseViewHolder viewHolder, ChatMessage mChatMessage) {
        ImageView ivAvatar = (ImageView) viewHolder.getView(R.id.ivAvatar);
        if (ivAvatar == null) {
            return;
        }
        TextView tvName = (TextView) viewHolder.getView(R.id.tvNikeName);
        // Message types in this list use the other party's avatar and optional nickname; every
        // other type shows the user's own avatar.
        if (mChatMessage.getMessageType() == MsgType.TEXT_INFO_LEFT
                || mChatMessage.getMessageType() == MsgType.VOICE_INFO_LEFT
                || mChatMessage.getMessageType() == MsgType.PICTURE_INFO_LEFT
                || mChatMessage.getMessageType() == MsgType.RED_PACKAGE_INFO_LEFT
                || mChatMessage.getMessageType() == MsgType.TRANSFER_INFO_LEFT
                || mChatMessage.getMessageType() == MsgType.VIDEO_INFO_LEFT
                || mChatMessage.getMessageType() == MsgType.VOICE_CALL_LEFT
                || mChatMessage.getMessageType() == MsgType.VCARD_INFO_RIGHT
                || mChatMessage.getMessageType() == MsgType.URL_INFO_LEFT
                || mChatMessage.getMessageType() == MsgType.FILE_INFO_LEFT
                || mChatMessage.getMessageType() == MsgType.DT_STORE_LEFT
                ) {
            // Chat type 2 loads each sender's own avatar; any other chat type shows the
            // conversation icon for every incoming row. Both fall back to the app logo while
            // loading or on error.
            if(convert.getChatType()==2){
                Glide.with(mContext).load(GlideHelp.getUseUrl(mChatMessage.getFromAvatar())).placeholder(R.drawable.app_logo).error(R.drawable.app_logo).into(ivAvatar);
            }else{
                Glide.with(mContext).load(GlideHelp.getUseUrl(convert.getIcon())).placeholder(R.drawable.app_logo).error(R.drawable.app_logo).into(ivAvatar);
            }
            if (tvName != null) {
                if (convert.isShowNick()) {
                    Log.e(StringDecoder.decode(""),StringDecoder.decode("") + convert.toString());
                    tvName.setText(mChatMessage.getFromName());
                    tvName.setVisibility(View.VISIBLE);
                } else {
                    tvName.setVisibility(View.GONE);
                }
            }
            // Nickname colour follows the same background rule as system and time rows: startColor
            // for the marker or isMeBg case and for an empty path, a separate colour for any other
            // background.
            String chatPath = convert.getChatBgPath();
            if (TextUtils.isEmpty(chatPath)) {
                chatPath = SaveUtils.getString(context, StringDecoder.decode(""), chatPath);
            }
            int startColor = Color.parseColor(StringDecoder.decode(""));
            if (!TextUtils.isEmpty(chatPath)) {
                if (chatPath.indexOf(StringDecoder.decode("")) > 0) {
                    tvName.setTextColor(startColor);
                } else if (convert.isMeBg()) {
                    tvName.setTextColor(startColor);
                } else {
                    tvName.setTextColor(Color.parseColor(StringDecoder.decode("")));
                }
            } else {
                tvName.setTextColor(startColor);
            }
        } else {
                Glide.with(mContext).load(avatar).placeholder(R.drawable.app_logo).error(R.drawable.app_logo).into(ivAvatar);
        }

        // Registers the avatar id with the base adapter so its child-click callback fires when the
        // avatar is tapped.
        viewHolder.addOnClickListener(R.id.ivAvatar);
    }

    /**
     * Set from outside through setOnItemClick; while it is null, taps and long presses on bubbles
     * do nothing.
     */
    ChatMsgAdapter.OnItemClick onItemClick;

    public void setOnItemClick(ChatMsgAdapter.OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    /**
     * Routes a tap to itemClick and a long press to longClick for the given message. The
     * long-press handler always returns true, so the event is consumed and no further long-press
     * handling runs on that view.
     */
    private void setChildItemClick(final ChatMessage chatMessages, View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClick != null) {
                    onItemClick.itemClick(chatMessages);
                }
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onItemClick != null) {
                    onItemClick.longClick(v, chatMessages);
                }
                return true;
            }
        });
    }

    /**
     * Callbacks for a bubble tap and a bubble long press, the latter also receiving the pressed
     * view so a menu can be anchored to it.
     */
    public interface OnItemClick {
        void itemClick(ChatMessage chatMessages);

        void longClick(View view, ChatMessage chatMessages);
    }
}
