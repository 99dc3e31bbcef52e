/*
 * Binds a list of chat messages to rows of different layouts, one layout per message kind, with
 * received and sent variants of most kinds. The constructor links each item type number to a
 * layout, and `convert` sets the avatar and then sends each row to the handler for its view type.
 * Each handler fills the row from the message and ends by calling `setChildItemClick`, so taps and
 * long presses reach whatever `OnItemClick` is set at that moment. Handlers read the shared
 * `convert` conversation (background path, peer icon) and `avatar` during every bind, which is why
 * `setConvert` refreshes the whole list.
 */
package cn.daltedor.zfb_simulator.activity.chat;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.text.Html;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.daltedor.dblibrary.bean.ali.AChatMsg;
import cn.daltedor.dblibrary.bean.ali.AConvertMsg;
import cn.daltedor.dblibrary.bean.ali.ARedPacket;
import cn.daltedor.dblibrary.bean.ali.ATransfer;
import cn.daltedor.wchat_simulator.utils.PatternUtil;
import cn.daltedor.wchat_simulator.utils.SmileUtils;
import cn.daltedor.wchat_simulator.utils.ViewUtil;
import cn.daltedor.zfb_simulator.R;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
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
 * Each row's view type comes from the message's item type through the base adapter, and only types
 * registered in the constructor have a layout to inflate.
 */
public class AChatAdapter extends BaseMultiItemQuickAdapter<AChatMsg, BaseViewHolder> {
    /**
     * Stays null until `setOnItemClick` is called; the listeners check it when the click happens,
     * so setting it after rows are bound still works.
     */
    OnItemClick onItemClick;
    private Context context;
    /**
     * Supplies the chat background path and the peer's icon, and both are read again on every
     * bind.
     */
    private AConvertMsg convert;
    private List<AChatMsg> messages;
    /**
     * Image source for the local user's avatar, shown on the sent-side message types listed in
     * `setAvatar`.
     */
    private String avatar;


    /**
     * The background and peer icon are only read while binding, so every visible row is rebound to
     * pick up the new conversation.
     */
    public void setConvert(AConvertMsg convertMsg) {
        this.convert = convertMsg;
        notifyDataSetChanged();
    }

    /**
     * The list given to the base adapter is its data. Most kinds come as a received (even) and
     * sent (odd) pair, for example 0 and 1 for text or 10 and 11 for transfers.
     */
    public AChatAdapter(Context context, AConvertMsg convertMsg, List<AChatMsg> messages, String header) {
        super(messages);
        this.context = context;
        this.convert = convertMsg;
        avatar = header;
        addItemType(0, R.layout.ali_received_text_info);
        addItemType(1, R.layout.ali_sent_text_info);
        addItemType(4, R.layout.ali_received_picture_info);
        addItemType(5, R.layout.ali_sent_picture_info);
        // Video types 6 and 7 reuse the picture layouts, so `handleVideo` and `handlePicture`
        // share view ids such as `iv_sendPicture` and `ivPlayIcon`.
        addItemType(6, R.layout.ali_received_picture_info);
        addItemType(7, R.layout.ali_sent_picture_info);
        addItemType(8, R.layout.ali_received_red_packet);
        addItemType(9, R.layout.ali_sent_red_packet);

        addItemType(10, R.layout.alipay_row_received_transfer);
        addItemType(11, R.layout.alipay_row_sent_transfer);
        addItemType(2, R.layout.ali_new_row_received_voice);
        addItemType(3, R.layout.ali_new_row_sent_voice);
        // Types 16 and 17 have one layout each with no sent/received split; `handleTimeMsg` and
        // `handleSysMsg` fill them.
        addItemType(16, R.layout.ali_new_row_center_msg);
        addItemType(17, R.layout.ali_item_sys_msg);
    }

    /**
     * The avatar is set first for every row. A view type with no branch below gets only that
     * avatar step.
     */
    @Override
    protected void convert(BaseViewHolder holder, AChatMsg chatMsg) {
        setAvatar(holder, chatMsg);
        if (holder.getItemViewType() == 0 || holder.getItemViewType() == 1) {
            handleTextInfo(holder, chatMsg);
        } else if (holder.getItemViewType() == 4 || holder.getItemViewType() == 5)
            handlePicture(holder, chatMsg);
        else if (holder.getItemViewType() == 6 || holder.getItemViewType() == 7) {
            handleVideo(holder, chatMsg);
        } else if (holder.getItemViewType() == 8 || holder.getItemViewType() == 9) {
            handleRedPackage(holder, chatMsg);
        } else if (holder.getItemViewType() == 10 || holder.getItemViewType() == 11) {
            handleTransfer(holder, chatMsg);
        } else if (holder.getItemViewType() == 2 || holder.getItemViewType() == 3) {
            handleVoice(holder, chatMsg);
        } else if (holder.getItemViewType() == 16) {
            handleTimeMsg(holder, chatMsg);
        } else if (holder.getItemViewType() == 17) {
            handleSysMsg(holder, chatMsg);
        }
    }

    /**
     * Fills a system row in two steps. The first sets background and text colour; the second picks
     * either the two-part transfer-style view or the single text view from markers in the content.
     * The text view's final text comes from the last block of the method, which replaces whatever
     * was set before it.
     */
    private void handleSysMsg(BaseViewHolder holder, AChatMsg chatMsg) {
        View chatItem = holder.getView(R.id.vSysItem);
        View ivPacketLeft = holder.getView(R.id.ivPacketLeft);
        View tsfView = holder.getView(R.id.vtransfer);
        TextView textView = (TextView) holder.getView(R.id.tvMsgTxt);
        TextView tv_tsflefttxt = (TextView) holder.getView(R.id.tvTsfLeft);
        TextView tvTsfRight = (TextView) holder.getView(R.id.tvTsfRight);
        String chatBgPath = convert.getChatBgPath();
        // When the conversation has no background path, falls back to a saved preference, passing
        // the empty path as the default.
        if (TextUtils.isEmpty(chatBgPath))
            chatBgPath = SaveUtils.getString(context, StringDecoder.decode(""), chatBgPath);
        String markTag = StringDecoder.decode(""), markColor = StringDecoder.decode("");
        // All three branches set the same `bg_chat_none` background and the same decoded colour,
        // and differ only in the extra log line.
        if (!TextUtils.isEmpty(chatBgPath)) {
            if (chatBgPath.indexOf(StringDecoder.decode("")) == -1) {
                chatItem.setBackgroundResource(R.drawable.bg_chat_none);
                tsfView.setBackgroundResource(R.drawable.bg_chat_none);
                textView.setTextColor(Color.parseColor(markColor));
                tv_tsflefttxt.setTextColor(Color.parseColor(markColor));
            } else {
                chatItem.setBackgroundResource(R.drawable.bg_chat_none);
                tsfView.setBackgroundResource(R.drawable.bg_chat_none);
                textView.setTextColor(Color.parseColor(markColor));
                tv_tsflefttxt.setTextColor(Color.parseColor(markColor));
                Log.e(markTag, StringDecoder.decode("") + chatBgPath);
            }
        } else {
            chatItem.setBackgroundResource(R.drawable.bg_chat_none);
            tsfView.setBackgroundResource(R.drawable.bg_chat_none);
            textView.setTextColor(Color.parseColor(markColor));
            tv_tsflefttxt.setTextColor(Color.parseColor(markColor));
        }
        // The packet icon starts hidden and is shown again only by the last block when both of its
        // markers appear.
        ivPacketLeft.setVisibility(View.GONE);
        Log.e(markTag, StringDecoder.decode("") + chatBgPath);
        String content = chatMsg.getContent();
        tsfView.setVisibility(View.GONE);
        chatItem.setVisibility(View.VISIBLE);
        String markStr;
        // Content holding either marker switches the row to the two-part view and hides the plain
        // item.
        if (content.contains(StringDecoder.decode(""))
                || content.contains(StringDecoder.decode(""))) {
            tsfView.setVisibility(View.VISIBLE);
            chatItem.setVisibility(View.GONE);
            markStr = StringDecoder.decode("");
            // `split` treats the marker as a regular expression and drops it from the parts. With
            // content "A" + marker + "B", the left view gets "A" + marker and the right view gets
            // "B".
            String[] split = content.split(markStr);
            // Any split other than exactly two parts leaves both transfer texts as they were,
            // which on a recycled row means the previous message's text.
            if (split.length == 2) {
                tv_tsflefttxt.setText(split[0] + markStr);
                tvTsfRight.setText(split[1]);
            }
            // Clearing the content keeps the plain text view empty for the two-part case.
            content = "";
        } else {
            String markStr2 = StringDecoder.decode("");
            // Removes every copy of the marker and rebuilds the text with the decoded format,
            // passing the stripped content and then the marker.
            if (content.contains(markStr2)) {
                content = String.format(StringDecoder.decode(""), content.replace(markStr2, ""), markStr2);
            }
        }
        textView.setText(Html.fromHtml(content));
        // Both containers get listeners because either one may be the visible one.
        setChildItemClick(chatMsg, chatItem);
        setChildItemClick(chatMsg, tsfView);
        textView.setVisibility(View.VISIBLE);
        // Needs both markers in the raw content; the replaced text is shown as HTML together with
        // the packet icon.
        if (chatMsg.getContent() != null && chatMsg.getContent().contains(StringDecoder.decode(""))
                && chatMsg.getContent().contains(StringDecoder.decode(""))) {
            String txt = chatMsg.getContent().replace(StringDecoder.decode(""), StringDecoder.decode(""));
            textView.setText(Html.fromHtml(txt));
            ivPacketLeft.setVisibility(View.VISIBLE);
        } else {
            textView.setText(Html.fromHtml(chatMsg.getContent()));
            ivPacketLeft.setVisibility(View.GONE);
        }
    }

    /**
     * Uses `getMsgTime`, not `getCreateTime` as the other handlers do, for the centred timestamp.
     * `setGone(..., true)` makes the time visible.
     */
    private void handleTimeMsg(BaseViewHolder helper, AChatMsg data) {
        View viewById = helper.getView(R.id.vSysItem);
        TextView tvTime = (TextView) helper.getView(R.id.tvTime);
        helper.setText(R.id.tvTime, TimeUtils.getChatNromalTimestampString(new Date(data.getMsgTime()), mContext));
        helper.setGone(R.id.tvTime, true);

        // Same background lookup as `handleSysMsg`: conversation first, then the saved preference.
        String chatBgPath = convert.getChatBgPath();
        if (TextUtils.isEmpty(chatBgPath))
            chatBgPath = SaveUtils.getString(context, StringDecoder.decode(""), chatBgPath);

        String markColor = StringDecoder.decode("");
        // Every branch applies the same background and colour, so the path only affects which
        // branch runs.
        if (TextUtils.isEmpty(chatBgPath)) {
            viewById.setBackgroundResource(R.drawable.bg_chat_none);
            tvTime.setTextColor(Color.parseColor(markColor));
        } else {
            if (chatBgPath.indexOf(StringDecoder.decode("")) == -1) {
                viewById.setBackgroundResource(R.drawable.bg_chat_none);
                tvTime.setTextColor(Color.parseColor(markColor));
            } else {
                viewById.setBackgroundResource(R.drawable.bg_chat_none);
                tvTime.setTextColor(Color.parseColor(markColor));
            }
        }
        setChildItemClick(data, viewById);
    }

    /**
     * Shows the play icon and duration, which `handlePicture` hides in the shared layout. The
     * image URL is read as a video file to choose the preview height.
     */
    private void handleVideo(BaseViewHolder helper, AChatMsg data) {
        helper.setGone(R.id.ivPlayIcon, true);
        helper.setGone(R.id.tvTime, true);
        helper.setText(R.id.tvTime, TimeUtils.getAddTime1(data.getVideoTime()) + "");
        helper.setText(R.id.tvMsgTime, TimeUtils.getChatNromalTimestampString(new Date(data.getCreateTime()), mContext));
        ImageView ivPicture = helper.getView(R.id.iv_sendPicture);
        RelativeLayout re_pic = helper.getView(R.id.llPicture);
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        // The path must be readable by `MediaMetadataRetriever`. If any of the three keys below is
        // missing, `parseInt` gets null and throws `NumberFormatException`.
        mmr.setDataSource(data.getImgurl());
        // 宽度
        int mWidth = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
        // 高度
        int mHeight = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        int rotation = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
        int deviation = 400;
        // The height is 190 only when the frame is wider than tall and the rotation is 0, and 400
        // in every other case. Example: 1920x1080 at rotation 0 gives 190, at rotation 90 gives
        // 400, and 720x1280 gives 400.
        if (mHeight <= mWidth) {
            if (mWidth > mHeight) {
                if (rotation == 0)   //横向视频
                    deviation = 190;
                else deviation = 400;   //纵向视频
            } else {
                deviation = 400;   //纵向视频
            }
        } else {
            deviation = 400;   //纵向视频
        }
        // Only the height of the params object the view already holds is changed; the width keeps
        // its layout value.
        ViewGroup.LayoutParams para = ivPicture.getLayoutParams();
        para.height = deviation;

        Glide.with(mContext).load(data.getImgurl()).into(ivPicture);
        setChildItemClick(data, ivPicture);
    }

    /**
     * The play icon is hidden because this layout is shared with video rows.
     */
    private void handlePicture(BaseViewHolder helper, AChatMsg data) {
        helper.setGone(R.id.ivPlayIcon, false);
        ImageView ivPicture = helper.getView(R.id.iv_sendPicture);
        helper.setText(R.id.tvMsgTime, TimeUtils.getChatNromalTimestampString(new Date(data.getCreateTime()), mContext));
        Glide.with(mContext).load(data.getImgurl()).into((ImageView) helper.getView(R.id.iv_sendPicture));
        // Sizing reads the file's bounds separately from Glide's load, so the box size does not
        // wait for the image to arrive.
        setImageSize(ivPicture, data.getImgurl());
        setChildItemClick(data, helper.getView(R.id.iv_sendPicture));
    }


    /**
     * 根据图片的宽高比设置显示大小
     */
    private void setImageSize(View ivPic, String localurl) {
        // Divides width by height, rounds with the decoded `DecimalFormat` pattern, then puts the
        // image in one of six ratio bands and divides both sides by 1.3.
        int[] widthAndHeight = getImageWidthHeight(localurl);
        float rel = (float) widthAndHeight[0] / (float) widthAndHeight[1];
        DecimalFormat df = new DecimalFormat(StringDecoder.decode(""));
        double ratio = Double.parseDouble(df.format(rel));
        double width = 0;
        double height = 0;
        // The bands cover every ratio. Examples: 0.2 gives 264x660, then 203x507 after the divide;
        // 0.75 gives about 304x405, then 233x311; 1.5 gives about 520x347, then 400x266; 2.2 gives
        // about 581x264, then 446x203.
        if (ratio < 0.4) {
            width = 100 * 2.64;
            height = 100 * 6.6;
        } else if (ratio >= 0.4 && ratio <= 0.5) {
            width = 100 * 2.64;
            height = width / ratio;
        } else if (ratio > 0.5 && ratio < 1.0) {
            height = 100 * 4.05;
            width = height * ratio;
        } else if (ratio >= 1.0 && ratio < 2.0) {
            width = 100 * 5.2;
            height = width * (1 / ratio);
        } else if (ratio >= 2.0 && ratio < 2.5) {
            height = 100 * 2.64;
            width = height / (1 / ratio);
        } else if (ratio >= 2.5) {
            height = 100 * 2.64;
            width = 100 * 6.6;
        }
        // A new `RelativeLayout.LayoutParams` replaces the view's params, so layout rules or
        // margins from the XML are not carried over to this view.
        ivPic.setLayoutParams(new RelativeLayout.LayoutParams((int) (width / 1.3), (int) (height / 1.3)));
    }

    /**
     * Returns {width, height} read from the image header only, so no pixels are loaded.
     */
    public int[] getImageWidthHeight(String path) {
        int[] imageWidthHeight = new int[2];
        BitmapFactory.Options options = new BitmapFactory.Options();
        /**
         * 最关键在此，把options.inJustDecodeBounds = true;
         * 这里再decodeFile()，返回的bitmap为空，但此时调用options.outWidth 、options.outHeight都为有值
         */
        options.inSampleSize = 1;
        options.inJustDecodeBounds = true;
        File fileSource = new File(path);
        // A missing path or a directory falls back to the bundled `xc` drawable, so the size then
        // reflects that drawable rather than the message image.
        if (fileSource.isDirectory() || !fileSource.exists()) {
            BitmapFactory.decodeResource(mContext.getResources(), R.drawable.xc, options);
        } else {
            BitmapFactory.decodeFile(path, options);//还原时是按照原始大小的图片来还原的
        }

        /**
         * options.outHeight为原始图片的高
         */
        imageWidthHeight[0] = options.outWidth;
        imageWidthHeight[1] = options.outHeight;
        return imageWidthHeight;
    }

    /**
     * The bubble width grows with the voice length through `ViewUtil.getVoiceWidth`. Both the
     * bubble and the transcript text forward clicks.
     */
    private void handleVoice(BaseViewHolder helper, AChatMsg data) {
        if (data != null) {
            helper.setText(R.id.tvMsgTime, TimeUtils.getChatNromalTimestampString(new Date(data.getCreateTime()), mContext));
            helper.setText(R.id.tvVoiceLength, data.getVoiceTime() + StringDecoder.decode(""));
            ImageView voiceView = (ImageView) helper.getView(R.id.iv_voice);
            ViewGroup.LayoutParams lp = voiceView.getLayoutParams();
            long time = data.getVoiceTime();
            int width = ViewUtil.getVoiceWidth(mContext, time);
            lp.width = width;
            voiceView.setLayoutParams(lp);
            TextView txt = (TextView) helper.getView(R.id.tvContent);
            // The transcript text is set when present, but the view stays hidden in both branches.
            if (!TextUtils.isEmpty(data.getContent())) {
                txt.setText(data.getContent());
                txt.setVisibility(View.GONE);
            } else {
                txt.setVisibility(View.GONE);
            }

            setChildItemClick(data, txt);
            setChildItemClick(data, voiceView);
        }
    }

    /**
     * Skips the whole row when the message or its transfer is null, leaving a recycled row's old
     * values in place.
     */
    private void handleTransfer(BaseViewHolder helper, AChatMsg data) {
        if (data != null) {
            helper.setText(R.id.tvMsgTime, TimeUtils.getChatNromalTimestampString(new Date(data.getCreateTime()), mContext));
            ATransfer transfer = data.getTransfer();
            if (transfer != null) {
                String description = transfer.getDesc();
                // The amount string must parse as a number: `Double.valueOf` throws on null or
                // non-numeric text. It is then formatted with the decoded pattern and suffix.
                double rmb = Double.valueOf(transfer.getAmount());
                DecimalFormat df = new DecimalFormat(StringDecoder.decode(""));
                String text = (df.format(rmb) + StringDecoder.decode(""));
                helper.setText(R.id.tvAmount, text);
                // An empty description leaves the previous text in `tvTransDesc`, which on a
                // recycled row belongs to another message.
                if (!TextUtils.isEmpty(description)) {
                    helper.setText(R.id.tvTransDesc, description);
                }
                RelativeLayout layoutTransfer = (RelativeLayout) helper.getView(R.id.layoutTransfer);
                // Type 10 is the received variant and gets its own pair of labels; any other type
                // gets the sent labels. The third label is cleared either way.
                if (data.getMessageType() == 10) {
                    helper.setText(R.id.tv_text1, StringDecoder.decode(""));
                    helper.setText(R.id.tv_text2, StringDecoder.decode(""));
                    helper.setText(R.id.tv_text3, "");
                } else {
                    helper.setText(R.id.tv_text1, StringDecoder.decode(""));
                    helper.setText(R.id.tv_text2, StringDecoder.decode(""));
                    helper.setText(R.id.tv_text3, "");
                }
                setChildItemClick(data, layoutTransfer);
            }
        }
    }


    /**
     * Same null-guard and description rules as `handleTransfer`. Only `layoutRedPackets` forwards
     * clicks.
     */
    private void handleRedPackage(BaseViewHolder helper, AChatMsg data) {
        if (data != null) {
            helper.setText(R.id.tvMsgTime, TimeUtils.getChatNromalTimestampString(new Date(data.getCreateTime()), mContext));
            ARedPacket reds = data.getRedPacket();
            if (reds != null) {
                String description = reds.getDesc();
                if (!TextUtils.isEmpty(description)) {
                    helper.setText(R.id.tvPacketDesc, description);
                }
                View view = helper.getView(R.id.layoutRedPackets);
                TextView tvInfo = helper.getView(R.id.tvPacketTip);
                // Type 8 is the received red packet; any other type here, in practice 9, gets the
                // sent tip.
                if (data.getMessageType() == 8) {
                    tvInfo.setText(StringDecoder.decode(""));
                } else {
                    tvInfo.setText(StringDecoder.decode(""));
                }
                setChildItemClick(data, view);
            }
        }
    }

    /**
     * Builds the text as HTML with smiley spans, and sizes and pads the bubble from a saved
     * font-size level.
     */
    private void handleTextInfo(BaseViewHolder helper, AChatMsg data) {
        helper.setText(R.id.tvMsgTime, TimeUtils.getChatNromalTimestampString(new Date(data.getCreateTime()), mContext));
        TextView txt = (TextView) helper.getView(R.id.tvContent);

        String txtMsg = data.getContent().trim();
        // `replaceAll` treats the decoded pattern as a regular expression before the text is
        // turned into HTML by `PatternUtil`.
        txtMsg = txtMsg.replaceAll(StringDecoder.decode(""), StringDecoder.decode(""));
        txtMsg = PatternUtil.getHtmlTxt(txtMsg);

        // The saved level defaults to 4. Levels 0 to 9 each pick a text size and top padding; any
        // other value keeps the layout's text size and the `zpx12dp` top padding set below.
        int txtSize = SPUtils.getInstance().getInt(StringDecoder.decode(""), 4);
        int paddingLeft = context.getResources().getDimensionPixelSize(cn.daltedor.wchat_simulator.R.dimen.zpx9dp);
        int paddingBom = context.getResources().getDimensionPixelSize(cn.daltedor.wchat_simulator.R.dimen.zpx13dp);
        //需要根据类型设置不同的左右边距
        int paddingRight = helper.getItemViewType() == 0 ? paddingLeft : paddingBom;
        paddingLeft = helper.getItemViewType() == 0 ? paddingBom : paddingLeft;
        int paddingTop = context.getResources().getDimensionPixelSize(cn.daltedor.wchat_simulator.R.dimen.zpx12dp);
        switch (txtSize) {
            case 0:
                paddingTop = context.getResources().getDimensionPixelSize(cn.daltedor.wchat_simulator.R.dimen.zpx11dp);
                txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(cn.daltedor.wchat_simulator.R.dimen.textsize_s3));
                break;
            case 1:
                paddingTop = context.getResources().getDimensionPixelSize(cn.daltedor.wchat_simulator.R.dimen.zpx10dp);
                txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(cn.daltedor.wchat_simulator.R.dimen.textsize_s2));
                break;
            case 2:
                paddingTop = context.getResources().getDimensionPixelSize(cn.daltedor.wchat_simulator.R.dimen.zpx10dp);
                txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(cn.daltedor.wchat_simulator.R.dimen.textsize_s1));
                break;
            case 3:
                paddingTop = context.getResources().getDimensionPixelSize(cn.daltedor.wchat_simulator.R.dimen.zpx10dp);
                txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(cn.daltedor.wchat_simulator.R.dimen.textsize_s));
                break;
            case 4:
                paddingTop = context.getResources().getDimensionPixelSize(cn.daltedor.wchat_simulator.R.dimen.zpx9dp);
                txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(cn.daltedor.wchat_simulator.R.dimen.textsize_m));
                break;
            case 5:
                paddingTop = context.getResources().getDimensionPixelSize(cn.daltedor.wchat_simulator.R.dimen.zpx9dp);
                txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(cn.daltedor.wchat_simulator.R.dimen.textsize_l));
                break;
            case 6:
                paddingTop = context.getResources().getDimensionPixelSize(cn.daltedor.wchat_simulator.R.dimen.zpx9dp);
                txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(cn.daltedor.wchat_simulator.R.dimen.textsize_l1));
                break;
            case 7:
                paddingTop = context.getResources().getDimensionPixelSize(cn.daltedor.wchat_simulator.R.dimen.zpx9dp);
                txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(cn.daltedor.wchat_simulator.R.dimen.textsize_l2));
                break;
            case 8:
                paddingTop = context.getResources().getDimensionPixelSize(cn.daltedor.wchat_simulator.R.dimen.zpx9dp);
                txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(cn.daltedor.wchat_simulator.R.dimen.textsize_l3));
                break;
            case 9:
                paddingTop = context.getResources().getDimensionPixelSize(cn.daltedor.wchat_simulator.R.dimen.zpx9dp);
                txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(cn.daltedor.wchat_simulator.R.dimen.textsize_l4));
                break;
        }
        // The chosen top padding is used for both top and bottom.
        txt.setPadding(paddingLeft, paddingTop, paddingRight, paddingTop);

        ImageView ivJuShou = (ImageView) helper.getView(R.id.msg_status);
        // Only layouts with a `msg_status` view show the status icon, which follows `isJushou`.
        if (ivJuShou != null) {
            if (data.isJushou())
                ivJuShou.setVisibility(View.VISIBLE);
            else ivJuShou.setVisibility(View.GONE);
        }

        Spanned span = Html.fromHtml(txtMsg);
        txt.setText(SmileUtils.getSmiledText2(mContext, span));

        setChildItemClick(data, txt);
    }

    /**
     * Rows without an `ivAvatar` view return before any click or image is set.
     * `addOnClickListener` sends avatar taps to the base adapter's child-click listener, not to
     * `OnItemClick`.
     */
    private void setAvatar(BaseViewHolder holder, AChatMsg msg) {
        ImageView avatarView = holder.getView(R.id.ivAvatar);
        if (avatarView == null) return;
        holder.addOnClickListener(R.id.ivAvatar);
        // These types use the local `avatar`. All other types load the conversation icon through
        // `GlideHelp.getUseUrl`, with `app_logo` as both placeholder and error image.
        if (msg.getMessageType() == 1 ||
                msg.getMessageType() == 5 ||
                msg.getMessageType() == 3 ||
                msg.getMessageType() == 7 ||
                msg.getMessageType() == 9 ||
                msg.getMessageType() == 11 ||
                msg.getMessageType() == 15 ||
                msg.getMessageType() == 13) {
            Glide.with(mContext).load(avatar).placeholder(R.drawable.app_logo).error(R.drawable.app_logo).into(avatarView);
        } else {
            Glide.with(mContext).load(GlideHelp.getUseUrl(convert.getIcon())).placeholder(R.drawable.app_logo).error(R.drawable.app_logo).into(avatarView);
        }
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    /**
     * Replaces the listeners on each bind, so a recycled view always reports the message it
     * currently shows.
     */
    private void setChildItemClick(final AChatMsg message, final View view) {

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClick != null) {
                    onItemClick.itemClick(message);
                }
            }
        });


        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onItemClick != null) {
                    onItemClick.longClick(v, message);
                }
                // Returning true consumes the long press even when no listener is set, so a normal
                // click does not also fire after it.
                return true;
            }
        });
    }

    /**
     * Callbacks for taps and long presses on message content; the long press also passes the
     * pressed view.
     */
    public interface OnItemClick {
        void itemClick(AChatMsg message);

        void longClick(View view, AChatMsg message);
    }

    /**
     * Draws linked text in the paint's link colour without an underline. Tapping it does nothing,
     * and the stored text is not read in this class.
     */
    private class NoLineClickSpan extends ClickableSpan {

        String text;

        public NoLineClickSpan(String text) {
            this.text = text;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(ds.linkColor);
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
        }
    }

}
