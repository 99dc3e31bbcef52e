/*
 * Binds chat messages to the rows of a multi-type list. The constructor registers one layout per
 * item type, and convert dispatches each row by view type to one handler per kind of message:
 * text, picture, video file, voice, voice or video call, red packet, transfer, card, link, file,
 * map, DT item, time stamp or system note. Before any handler runs, setAvatar loads either the
 * adapter's own avatar or the conversation icon. Most handlers end by passing the row's main view
 * to setChildItemClick, which forwards taps and long presses to the OnItemClick listener. The
 * shared ConversationMsg in convert supplies the other side's icon and the chat-background state
 * for time and system rows, and handleVoice writes an unread flag back into it. In each pair of
 * types the even number is the received layout and the odd one the sent layout; 16 and 17 stand
 * alone.
 */
package cn.daltedor.wchat_simulator.adapter;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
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
import android.widget.FrameLayout;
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
 * Extends BaseMultiItemQuickAdapter, whose item type for each ChatMessage selects one of the
 * layouts registered in the constructor; convert then fills that layout through the
 * BaseViewHolder.
 */
public class ChatMsgAdapter extends BaseMultiItemQuickAdapter<ChatMessage, BaseViewHolder> {

    /**
     * Used for resource, dimension and preference lookups; Glide and the time formatting use the
     * base adapter's mContext instead.
     */
    private Context context;
    private List<ChatMessage> messages;
    /**
     * Conversation whose rows are shown; setAvatar, handleSysMsg and handleTimeMsg read it, and
     * handleVoice writes to it, so it must be non-null before the first row binds.
     */
    private ConversationMsg convert;
    /**
     * A single field shared by every row, so it only ever holds the animation drawable of the
     * voice row bound most recently.
     */
    private AnimationDrawable anima;
    /**
     * Read each time a click fires rather than captured at bind time, so a listener set after rows
     * are bound still receives events.
     */
    OnItemClick onItemClick;
    /**
     * Image source loaded into the avatar of every sent-side row; received rows use the
     * conversation icon instead.
     */
    private String avatar;
    private String VideoWidth;
    private String VideoHeight;

    /**
     * Replaces the conversation and redraws every row, because avatars and the
     * background-dependent styling of time and system rows all read convert during binding.
     */
    public void setConvert(ConversationMsg convert) {
        this.convert = convert;
        notifyDataSetChanged();
    }

    /**
     * The data list goes to the base adapter, which owns it; each addItemType call pairs a message
     * type number with the layout inflated for rows of that type.
     */
    public ChatMsgAdapter(Context context, ConversationMsg convert, List<ChatMessage> data, String avatar) {
        super(data);
        this.context = context;
        this.convert = convert;
        this.avatar = avatar;
        addItemType(0, R.layout.received_text_info);
        addItemType(1, R.layout.sent_text_info);
        addItemType(4, R.layout.received_picture_info);
        addItemType(5, R.layout.sent_picture_info);
        // Types 6 and 7 reuse the picture layouts but are routed to handleVideo, which depends on
        // the ivPlayIcon, tvTime and iv_sendPicture views in those layouts.
        addItemType(6, R.layout.received_picture_info);
        addItemType(7, R.layout.sent_picture_info);
        addItemType(8, R.layout.received_red_packet);
        addItemType(9, R.layout.sent_red_packet);
        addItemType(10, R.layout.received_transfer);
        addItemType(11, R.layout.sent_transfer);
        addItemType(18, R.layout.received_vcard);
        addItemType(19, R.layout.sent_vcard);
        addItemType(20, R.layout.received_url);
        addItemType(21, R.layout.sent_url);
        addItemType(22, R.layout.received_file);
        addItemType(23, R.layout.sent_file);
        addItemType(26, R.layout.received_map);
        addItemType(27, R.layout.sent_map);

//        语音和视频通话布局
        addItemType(2, R.layout.new_row_received_voice);
        addItemType(3, R.layout.new_row_sent_voice);
        // Types 12 and 13 share the video-row layouts with 14 and 15, but convert sends them to
        // handleVoiceChat, which only sets an icon and texts.
        addItemType(12, R.layout.new_row_received_video);
        addItemType(13, R.layout.new_row_sent_video);
        addItemType(14, R.layout.new_row_received_video);
        addItemType(15, R.layout.new_row_sent_video);

        addItemType(24, R.layout.received_dtstore);
        addItemType(25, R.layout.sent_dtstore);

        // 16 is a centered time row and 17 a system note; neither has a sent/received pair.
        addItemType(16, R.layout.new_row_center_msg);
        addItemType(17, R.layout.item_sys_msg);

    }

    @Override
    protected void convert(BaseViewHolder helper, ChatMessage item) {
        setAvatar(helper, item);
        if (helper.getItemViewType() == 0 || helper.getItemViewType() == 1) {
            handleTextInfo(helper, item);
        } else if (helper.getItemViewType() == 4 || helper.getItemViewType() == 5) {
            handlePicture(helper, item);
        } else if (helper.getItemViewType() == 6 || helper.getItemViewType() == 7) {
            handleVideo(helper, item);
        } else if (helper.getItemViewType() == 8 || helper.getItemViewType() == 9) {
            handleRedPackage(helper, item);
        } else if (helper.getItemViewType() == 10 || helper.getItemViewType() == 11) {
            handleTransfer(helper, item);
        } else if (helper.getItemViewType() == 2 || helper.getItemViewType() == 3) {
            handleVoice(helper, item);
        } else if (helper.getItemViewType() == 12 || helper.getItemViewType() == 13) {
            // Types 12 and 13 log a decoded tag and message each time they are bound.
            Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
            handleVoiceChat(helper, item);
        } else if (helper.getItemViewType() == 14 || helper.getItemViewType() == 15) {
            handleVideoChat(helper, item);
        } else if (helper.getItemViewType() == 16) {
            handleTimeMsg(helper, item);
        } else if (helper.getItemViewType() == 17) {
            handleSysMsg(helper, item);
        } else if (helper.getItemViewType() == 18 || helper.getItemViewType() == 19) {
            handleVcard(helper, item);
        } else if (helper.getItemViewType() == 20 || helper.getItemViewType() == 21) {
            handleUrl(helper, item);
        } else if (helper.getItemViewType() == 22 || helper.getItemViewType() == 23) {
            handleFile(helper, item);
        } else if (helper.getItemViewType() == 24 || helper.getItemViewType() == 25) {
            handleDtMsg(helper, item);
        } else if (helper.getItemViewType() == 26 || helper.getItemViewType() == 27) {
            handleMap(helper, item);
        }

    }

    /**
     * Converts dp to pixels using the display density and truncates by the int cast; for example,
     * 120 dp on a screen with density 3.0 gives 360 px.
     */
    private int dip2px(float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
    }

    /**
     * A non-empty DT code shows the sticker view at a 120 dp size; otherwise the plain image view
     * is shown and ValnezoStore loads imgurl with the group id into a 120 by 120 dp box. Only one
     * of the two views is visible at a time.
     */
    private void handleDtMsg(BaseViewHolder helper, ChatMessage item) {
        DTImageView dtImageView = helper.getView(R.id.chat_item_content_dt_image);
        DTStoreMessageView dtStoreMessageView = helper.getView(R.id.chat_item_content_dt_messageView);
        if (!TextUtils.isEmpty(item.getDtCode())) {
            dtStoreMessageView.setVisibility(View.VISIBLE);
            dtImageView.setVisibility(View.GONE);
            dtStoreMessageView.setStickerSize(dip2px(120));
            dtStoreMessageView.showSticker(item.getDtCode());
            // This long-click listener is replaced when setChildItemClick runs at the end of the
            // method, because a view holds only one long-click listener.
            dtStoreMessageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });
        } else {
            dtStoreMessageView.setVisibility(View.GONE);
            dtImageView.setVisibility(View.VISIBLE);
            ValnezoStore.loadImageInto(dtImageView, item.getImgurl(), item.getGroupId(), dip2px(120), dip2px(120));
            dtImageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });
        }
        // Both views are wired whichever is visible, so a recycled row keeps working after it
        // switches from one view to the other.
        setChildItemClick(item, dtImageView);
        setChildItemClick(item, dtStoreMessageView);
    }

    /**
     * Fills a system-note row. The text is parsed as HTML, with one decoded fragment swapped for
     * another and a side icon shown only when the content holds both marker strings. The
     * background and text style then come from the same three-way chat-background test that
     * handleTimeMsg uses.
     */
    private void handleSysMsg(BaseViewHolder helper, ChatMessage item) {
        TextView tvMsgTxt = helper.getView(R.id.tvMsgTxt);
        View vSysItem = helper.getView(R.id.vSysItem);
        View ivPacketLeft = helper.getView(R.id.ivPacketLeft);
        // If the conversation has no background path, a value saved under a decoded key is read,
        // with the empty path as the default.
        String chatBg = convert.getChatBgPath();
        if (TextUtils.isEmpty(chatBg)) {
            chatBg = SaveUtils.getString(context, StringDecoder.decode(""), chatBg);
        }
        String bgLog = StringDecoder.decode("") + chatBg;
        String logTag = StringDecoder.decode("");
        Log.e(logTag, bgLog);
        tvMsgTxt.setVisibility(View.VISIBLE);

        // The outer check needs a non-null content containing one marker; the inner check on a
        // second marker decides whether the replacement and the icon apply.
        if (item.getContent() != null && item.getContent().contains(StringDecoder.decode(""))) {
            String replacedText = StringDecoder.decode("");
            if (item.getContent().contains(replacedText)){
                tvMsgTxt.setText(Html.fromHtml(item.getContent().replace(replacedText, StringDecoder.decode(""))));
                ivPacketLeft.setVisibility(View.VISIBLE);
            }else {
                tvMsgTxt.setText(Html.fromHtml(item.getContent()));
                ivPacketLeft.setVisibility(View.GONE);
            }
        } else {
            tvMsgTxt.setText(Html.fromHtml(item.getContent()));
            ivPacketLeft.setVisibility(View.GONE);
        }

        String plainColor = StringDecoder.decode("");
        String emphasisColor = StringDecoder.decode("");
        String emphasisText = StringDecoder.decode("");
        String otherEmphasisText = StringDecoder.decode("");
        // Without a background path the row gets no backing and the plain or emphasis color. With
        // a path, the indexOf test or the isMeBg flag also give no backing; otherwise the row gets
        // the bg_chat_iv backing and a single color.
        if (!TextUtils.isEmpty(chatBg)) {
            // A match only counts when indexOf returns a value above 0, so a marker found at the
            // very start of the path falls through to the isMeBg check.
            if (chatBg.indexOf(StringDecoder.decode("")) > 0) {
                vSysItem.setBackgroundResource(R.drawable.bg_chat_none);
                Log.e(logTag, StringDecoder.decode("") + chatBg);
                // Content holding either emphasis string is drawn bold in the emphasis color; all
                // other content is drawn normal in the plain color.
                if (item.getContent().contains(otherEmphasisText) || item.getContent().contains(emphasisText)) {
                    tvMsgTxt.setTextColor(Color.parseColor(emphasisColor));
                    tvMsgTxt.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                } else {
                    tvMsgTxt.setTextColor(Color.parseColor(plainColor));
                    tvMsgTxt.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
            } else {
                if (convert.isMeBg()) {
                    vSysItem.setBackgroundResource(R.drawable.bg_chat_none);
                    if (item.getContent().contains(otherEmphasisText) || item.getContent().contains(emphasisText)) {
                        tvMsgTxt.setTextColor(Color.parseColor(emphasisColor));
                        tvMsgTxt.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    } else {
                        tvMsgTxt.setTextColor(Color.parseColor(plainColor));
                        tvMsgTxt.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    }
                } else {
                    // Over this backing both branches use the same color, so only the bold or
                    // normal weight depends on the content.
                    vSysItem.setBackgroundResource(R.drawable.bg_chat_iv);
                    String imageBgTextColor = StringDecoder.decode("");
                    if (item.getContent().contains(otherEmphasisText) || item.getContent().contains(emphasisText)) {
                        tvMsgTxt.setTextColor(Color.parseColor(imageBgTextColor));
                        tvMsgTxt.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    } else {
                        tvMsgTxt.setTextColor(Color.parseColor(imageBgTextColor));
                        tvMsgTxt.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    }
                }
            }
        } else {
            vSysItem.setBackgroundResource(R.drawable.bg_chat_none);
            if (item.getContent().contains(otherEmphasisText) || item.getContent().contains(emphasisText)) {
                tvMsgTxt.setTextColor(Color.parseColor(emphasisColor));
                tvMsgTxt.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                tvMsgTxt.setTextColor(Color.parseColor(plainColor));
                tvMsgTxt.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
        }
        setChildItemClick(item, vSysItem);
    }

    /**
     * Shows a centered time stamp formatted from getMsgTime, while the message rows use
     * getCreateTime. The background and color follow the same chat-background test as
     * handleSysMsg.
     */
    private void handleTimeMsg(BaseViewHolder helper, ChatMessage item) {
        View layout = helper.getView(R.id.vSysItem);
        TextView tvTime = helper.getView(R.id.tvTime);
        helper.setText(R.id.tvTime, TimeUtils.getChatNromalTimestampString1(new Date(item.getMsgTime()), mContext));
        // In this adapter library setGone with true makes the view visible, so the time text is
        // always shown.
        helper.setGone(R.id.tvTime, true);
        String chatBg = convert.getChatBgPath();
        if (TextUtils.isEmpty(chatBg)) {
            chatBg = SaveUtils.getString(context, StringDecoder.decode(""), chatBg);
        }
        String timeColor = StringDecoder.decode("");
        if (!TextUtils.isEmpty(chatBg)) {
            if (chatBg.indexOf(StringDecoder.decode("")) > 0) {
                layout.setBackgroundResource(R.drawable.bg_chat_none);
                tvTime.setTextColor(Color.parseColor(timeColor));
            } else {
                if (convert.isMeBg()) {
                    layout.setBackgroundResource(R.drawable.bg_chat_none);
                    tvTime.setTextColor(Color.parseColor(timeColor));
                } else {
                    layout.setBackgroundResource(R.drawable.bg_chat_iv);
                    tvTime.setTextColor(Color.parseColor(StringDecoder.decode("")));
                }
            }
        } else {
            layout.setBackgroundResource(R.drawable.bg_chat_none);
            tvTime.setTextColor(Color.parseColor(timeColor));

        }
        setChildItemClick(item, layout);
    }

    /**
     * Binds a local video file. It shows the play icon and the duration text, reads the frame size
     * and rotation with MediaMetadataRetriever to choose the thumbnail height, and lets Glide load
     * a frame from the same path.
     */
    private void handleVideo(BaseViewHolder helper, ChatMessage item) {
        // Picture rows hide this icon with false; video rows show it with true.
        helper.setGone(R.id.ivPlayIcon, true);
        helper.setGone(R.id.tvTime, true);
        helper.setText(R.id.tvTime, "" + TimeUtils.getAddTime1(item.getVideoTime()));
        helper.setText(R.id.tvMsgTime, TimeUtils.getChatNromalTimestampString(new Date(item.getCreateTime()), mContext));
        ImageView imageView = helper.getView(R.id.iv_sendPicture);
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        // imgurl must be a path the retriever can open, and the three metadata values read below
        // must parse as integers.
        media.setDataSource(item.getImgurl());// 本地视频的路径
        String VideoHeight = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);// 视频高度
        String VideoWidth = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);// 视频宽度
        String rotation = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
        int height = 400;
        // The first two tests both reduce to width greater than height. For example, 1920x1080
        // with rotation 0 gives 190 px, while a 1080x1920 clip, or any clip whose rotation is not
        // 0, gives 400 px.
        if (Integer.parseInt(VideoHeight) <= Integer.parseInt(VideoWidth) && Integer.parseInt(VideoWidth) > Integer.parseInt(VideoHeight) && Integer.parseInt(rotation) == 0) {
            height = 190;
        } else {
            height = 400;
        }
        // Only the height of the existing layout params is changed; the width stays as the layout
        // defines it.
        imageView.getLayoutParams().height = height;
        Glide.with(mContext).load(item.getImgurl()).into(imageView);
        setChildItemClick(item, imageView);
    }

    /**
     * 根据图片宽高比设置图片大小
     */
    private void setImageSize(View view, String str) {
        // Sizes a picture by its aspect ratio. For example, an 800x600 image has a ratio near
        // 1.33, which falls in the 1 to 2 band, so the height is about 520/1.33 (about 390) and
        // the width 520; after dividing by 1.3 the view is about 400 by 300 px.
        int[] imgs = getImageWidthHeight(str);
        // Float division is used so that ratios below 1 survive; an int division would give 0 for
        // any portrait image.
        float imgw = (float) imgs[0] / (float) imgs[1];
        // Formatting and then reparsing rounds the ratio to the pattern's precision before the
        // band tests, so the bands compare the rounded value.
        DecimalFormat df = new DecimalFormat(StringDecoder.decode(""));
        String filesize = df.format(imgw);//返回的是字符串
        double exp = Double.parseDouble(filesize);
        double w, h;
        // Very tall images are clamped to 264x660 and very wide ones (2.5 and up) to 660x264.
        // Between those limits one side is pinned at 264, 405 or 520 and the other scales with the
        // ratio.
        if (exp < 0.4) {
            w = 264;
            h = 660;
        } else if (exp >= 0.4 && exp <= 0.5) {
            h = 264 / exp;
            w = 264;
        } else if (exp > 0.5 && exp < 1) {
            h = 405;
            w = 405 * exp;
        } else if (exp >= 1 && exp < 2) {
            h = 1 / exp * 520;
            w = 520;
        } else if (exp >= 2 && exp < 2.5) {
            h = 264;
            w = 264 / (1 / exp);
        } else if (exp >= 2.5) {
            h = 264;
            w = 660;
        } else {
            h = 0;
            w = 0;
        }
        // Both sides are divided by 1.3 and truncated. New RelativeLayout params replace the old
        // ones, so the picture's parent must accept RelativeLayout params.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) (w / 1.3), (int) (h / 1.3));
        view.setLayoutParams(layoutParams);
    }

    /**
     * Returns the width and height in pixels without allocating pixel memory. When the path is
     * missing or is a directory, it returns the bounds of the bundled xc drawable instead.
     */
    public int[] getImageWidthHeight(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1; // 关键点，设为1就不压缩图片，直接读取原图大小
        // With inJustDecodeBounds set, the decode only fills outWidth and outHeight and returns no
        // bitmap.
        options.inJustDecodeBounds = true;
        File file = new File(path);
        if (!file.isDirectory() && file.exists()) {
            BitmapFactory.decodeFile(path, options);
        } else {
            BitmapFactory.decodeResource(mContext.getResources(), R.drawable.xc, options);
        }
        return new int[]{options.outWidth, options.outHeight};
    }

    /**
     * Binds a video-call row. It picks the right or left icon and text view by message type, then
     * sets the same text in both views: a fixed decoded text for the negative sentinel durations,
     * or a prefix plus the formatted duration otherwise.
     */
    private void handleVideoChat(BaseViewHolder helper, ChatMessage chatMessage) {
//        视频通话
        String logTag = StringDecoder.decode("");
        Log.e(logTag, logTag);
        if (chatMessage == null) {
            return;
        }
        View rl = helper.getView(R.id.rowMediaView);
        ImageView imgMedia = helper.getView(R.id.iv_call_icon);
        ImageView call_video_icon = helper.getView(R.id.iv_callVideo_icon);
        TextView tvMediaCall = helper.getView(R.id.tvMediaContent);
        TextView tvMediaCallV = helper.getView(R.id.tvMediaContentV);
        tvMediaCallV.setVisibility(View.GONE);
        tvMediaCall.setVisibility(View.VISIBLE);
        // When the call icon view exists, it is hidden in favor of the video icon. The sent type
        // keeps tvMediaContent visible, while every other type switches to tvMediaContentV.
        if (imgMedia != null) {
            imgMedia.setVisibility(View.GONE);
            call_video_icon.setVisibility(View.VISIBLE);
            if (chatMessage.getMessageType() == MsgType.VIDEO_CALL_RIGHT) {
                call_video_icon.setImageResource(R.drawable.chat_video_right);
            } else {
                tvMediaCall.setVisibility(View.GONE);
                tvMediaCallV.setVisibility(View.VISIBLE);
                call_video_icon.setImageResource(R.drawable.chat_video_left);
            }
        } else {
            imgMedia.setVisibility(View.VISIBLE);
            call_video_icon.setVisibility(View.GONE);
        }
        Log.e(logTag, StringDecoder.decode(""));
        helper.setText(R.id.tvMsgTime, TimeUtils.getChatNromalTimestampString(new Date(chatMessage.getCreateTime()), mContext));
        // Negative durations are sentinels that map in pairs to four fixed texts, for example
        // -1000 and -3000 to the first. Any other value, including 0, is shown as a call duration.
        if (chatMessage.getVideoTime() == -1000 || chatMessage.getVideoTime() == -3000) {
            String callText = StringDecoder.decode("");
            helper.setText(R.id.tvMediaContent, callText);
            helper.setText(R.id.tvMediaContentV, callText);
        } else if (chatMessage.getVideoTime() == -2000 || chatMessage.getVideoTime() == -4000) {
            String callText = StringDecoder.decode("");
            helper.setText(R.id.tvMediaContent, callText);
            helper.setText(R.id.tvMediaContentV, callText);
        } else if (chatMessage.getVideoTime() == -5000 || chatMessage.getVideoTime() == -7000) {
            String callText = StringDecoder.decode("");
            helper.setText(R.id.tvMediaContent, callText);
            helper.setText(R.id.tvMediaContentV, callText);
        } else if (chatMessage.getVideoTime() == -6000 || chatMessage.getVideoTime() == -8000) {
            String callText = StringDecoder.decode("");
            helper.setText(R.id.tvMediaContent, callText);
            helper.setText(R.id.tvMediaContentV, callText);
        } else {
            String callPrefix = StringDecoder.decode("");
            helper.setText(R.id.tvMediaContent, callPrefix + TimeUtils.getAddTime(chatMessage.getVideoTime()));
            helper.setText(R.id.tvMediaContentV, callPrefix + TimeUtils.getAddTime(chatMessage.getVideoTime()));
        }
        setChildItemClick(chatMessage, rl);
    }

    /**
     * Binds a voice-call row. It sets the phone icon when the layout has one and fills both
     * content views with the same sentinel-or-duration text as video calls; only tvMediaContent
     * receives clicks.
     */
    private void handleVoiceChat(BaseViewHolder helper, ChatMessage chatMessage) {
//        语音通话
        if (chatMessage == null) {
            return;
        }
        ImageView imgMedia = helper.getView(R.id.iv_call_icon);
        if (imgMedia != null) {
            imgMedia.setImageResource(R.drawable.phone);
        }
        helper.setText(R.id.tvMsgTime, TimeUtils.getChatNromalTimestampString(new Date(chatMessage.getCreateTime()), mContext));
        if (chatMessage.getVideoTime() == -1000 || chatMessage.getVideoTime() == -3000) {
            String callText = StringDecoder.decode("");
            helper.setText(R.id.tvMediaContent, callText);
            helper.setText(R.id.tvMediaContentV, callText);
        } else if (chatMessage.getVideoTime() == -2000 || chatMessage.getVideoTime() == -4000) {
            String callText = StringDecoder.decode("");
            helper.setText(R.id.tvMediaContent, callText);
            helper.setText(R.id.tvMediaContentV, callText);
        } else if (chatMessage.getVideoTime() == -5000 || chatMessage.getVideoTime() == -7000) {
            helper.setText(R.id.tvMediaContent, StringDecoder.decode(""));
            helper.setText(R.id.tvMediaContentV, StringDecoder.decode(""));
        } else if (chatMessage.getVideoTime() == -6000 || chatMessage.getVideoTime() == -8000) {
            String callText = StringDecoder.decode("");
            helper.setText(R.id.tvMediaContent, callText);
            helper.setText(R.id.tvMediaContentV, callText);
        } else {
            String callPrefix = StringDecoder.decode("");
            helper.setText(R.id.tvMediaContent, callPrefix + TimeUtils.getAddTime(chatMessage.getVideoTime()));
            helper.setText(R.id.tvMediaContentV, callPrefix + TimeUtils.getAddTime(chatMessage.getVideoTime()));
        }
        setChildItemClick(chatMessage, helper.getView(R.id.tvMediaContent));
    }

    /**
     * Binds a voice message. It sets the length label and the unread marker, writes that marker
     * back to the conversation, sets the play animation, sizes the bubble from the duration and
     * shows any transcribed text.
     */
    private void handleVoice(BaseViewHolder helper, ChatMessage item) {
        if (item != null) {
            helper.setText(R.id.tvMsgTime, TimeUtils.getChatNromalTimestampString(new Date(item.getCreateTime()), mContext));
            helper.setText(R.id.tvVoiceLength, item.getVoiceTime() + StringDecoder.decode(""));
            ImageView imgv = helper.getView(R.id.iv_voice);
            ImageView iv_unread_voice = helper.getView(R.id.iv_unread_voice);
            TextView tv_voice_text = helper.getView(R.id.tv_voice_text);
            // Only layouts with an unread marker take part. Each such bind sets the conversation's
            // voice count to 0 or 1 and saves it, so the voice row bound last decides the stored
            // value.
            if (iv_unread_voice != null) {
                if (item.isReaded()) {
                    iv_unread_voice.setVisibility(View.GONE);
                    tv_voice_text.setVisibility(View.GONE);
                    //设置未读消息数量
                    convert.setVoiceNo(0);
                } else {
                    iv_unread_voice.setVisibility(View.VISIBLE);
                    tv_voice_text.setVisibility(View.VISIBLE);
                    //设置未读消息数量
                    convert.setVoiceNo(1);

                }
                convert.save();
            }

            ImageView iv_animation = helper.getView(R.id.iv_animation);
            if (iv_animation != null) {
                // The drawable is taken from the background before the background resource is
                // replaced below, so start and stop act on the drawable read here.
                anima = (AnimationDrawable) iv_animation.getBackground();
                anima.setOneShot(false);
                if (item.getMessageType() == MsgType.VOICE_INFO_LEFT) {
                    iv_animation.setBackgroundResource(R.drawable.audio_animation_left_list);
                } else {
                    iv_animation.setBackgroundResource(R.drawable.audio_animation_right_list);
                }
                // The playing flag on the message, not any local player state, decides whether the
                // animation runs, so a rebind after the flag changes starts or stops it.
                if (item.isPlaying()) {
                    Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
                    anima.start();
                } else {
                    anima.stop();
                }
            }

            // The bubble width comes from ViewUtil.getVoiceWidth for the voice time, so longer
            // messages get wider bubbles.
            ViewGroup.LayoutParams lp = imgv.getLayoutParams();
            long time = item.getVoiceTime();
            lp.width = ViewUtil.getVoiceWidth(mContext, time);
            imgv.setLayoutParams(lp);
            TextView tvVoiceTxt = helper.getView(R.id.tvContent);
            if (!TextUtils.isEmpty(item.getContent())) {
                tvVoiceTxt.setText(item.getContent());
                tvVoiceTxt.setVisibility(View.VISIBLE);
            } else {
                tvVoiceTxt.setVisibility(View.GONE);
            }
            // The transcript view is wired even while hidden, and the bubble is wired as well, so
            // both report the same message.
            setChildItemClick(item, tvVoiceTxt);
            setChildItemClick(item, imgv);
        }
    }


    /**
     * Binds a file row. The name length chooses between two layouts, and the file-type icon is
     * chosen by comparing imgurl with decoded keys; when no key matches, the icon background is
     * left as it was.
     */
    private void handleFile(BaseViewHolder helper, ChatMessage item) {
        if (item != null) {
            helper.setText(R.id.tvMsgTime, TimeUtils.getChatNromalTimestampString(new Date(item.getCreateTime()), mContext));
            String str = item.getContent();
            LinearLayout layoutFile1 = helper.getView(R.id.layoutTransfer1);
            LinearLayout layoutFile2 = helper.getView(R.id.layoutTransfer2);
//        判断字符串大小进行区分长文件名和短文件名
            if (str.length() <= 20) {
                layoutFile1.setVisibility(View.VISIBLE);
                layoutFile2.setVisibility(View.GONE);
                TextView tvName1 = helper.getView(R.id.tvName1);
                tvName1.setText(str);
                // The direct field supplies the secondary line under the name.
                helper.setText(R.id.tvNumber1, item.getDirect());
                ImageView imageView1 = helper.getView(R.id.iv_head1);
                String imageUrl = item.getImgurl();
                String rarKey = StringDecoder.decode("");
                String rarKeyAlt = StringDecoder.decode("");
                String xlsxKey = StringDecoder.decode("");
                String xlsxKeyAlt = StringDecoder.decode("");
                String pptKey = StringDecoder.decode("");
                String pptKeyAlt = StringDecoder.decode("");
                String wordKey = StringDecoder.decode("");
                String wordKeyAlt = StringDecoder.decode("");
                String pdfKey = StringDecoder.decode("");
                String txtKey = StringDecoder.decode("");
                // Most types accept either of two key strings; the pdf and txt types each accept
                // only one.
                if (imageUrl.equals(rarKey) || imageUrl.equals(rarKeyAlt)) {
                    imageView1.setBackgroundResource(R.drawable.rar);
                } else if (imageUrl.equals(xlsxKey) || imageUrl.equals(xlsxKeyAlt)) {
                    imageView1.setBackgroundResource(R.drawable.xlsx);
                } else if (imageUrl.equals(pptKey) || imageUrl.equals(pptKeyAlt)) {
                    imageView1.setBackgroundResource(R.drawable.ppt);
                } else if (imageUrl.equals(wordKey) || imageUrl.equals(wordKeyAlt)) {
                    imageView1.setBackgroundResource(R.drawable.word);
                } else if (imageUrl.equals(pdfKey)) {
                    imageView1.setBackgroundResource(R.drawable.pdf);
                } else if (imageUrl.equals(txtKey)) {
                    imageView1.setBackgroundResource(R.drawable.txt);
                }
                setChildItemClick(item, layoutFile1);
            } else {
                layoutFile1.setVisibility(View.GONE);
                layoutFile2.setVisibility(View.VISIBLE);
                TextView tvName2 = helper.getView(R.id.tvName2);
                tvName2.setText(str);
                helper.setText(R.id.tvNumber2, item.getDirect());
                ImageView imageView2 = helper.getView(R.id.iv_head2);
                String imageUrl = item.getImgurl();
                String rarKey = StringDecoder.decode("");
                String rarKeyAlt = StringDecoder.decode("");
                String xlsxKey = StringDecoder.decode("");
                String xlsxKeyAlt = StringDecoder.decode("");
                String pptKey = StringDecoder.decode("");
                String pptKeyAlt = StringDecoder.decode("");
                String wordKey = StringDecoder.decode("");
                String wordKeyAlt = StringDecoder.decode("");
                String pdfKey = StringDecoder.decode("");
                String txtKey = StringDecoder.decode("");
                if (imageUrl.equals(rarKey) || imageUrl.equals(rarKeyAlt)) {
                    imageView2.setBackgroundResource(R.drawable.rar);
                } else if (imageUrl.equals(xlsxKey) || imageUrl.equals(xlsxKeyAlt)) {
                    imageView2.setBackgroundResource(R.drawable.xlsx);
                } else if (imageUrl.equals(pptKey) || imageUrl.equals(pptKeyAlt)) {
                    imageView2.setBackgroundResource(R.drawable.ppt);
                } else if (imageUrl.equals(wordKey) || imageUrl.equals(wordKeyAlt)) {
                    imageView2.setBackgroundResource(R.drawable.word);
                } else if (imageUrl.equals(pdfKey)) {
                    imageView2.setBackgroundResource(R.drawable.pdf);
                } else if (imageUrl.equals(txtKey)) {
                    imageView2.setBackgroundResource(R.drawable.txt);
                }

                setChildItemClick(item, layoutFile2);
            }
        }
    }

    /**
     * Binds a link card. Content is the title, direct the secondary line and the head nickname the
     * tip. Two images are loaded through GlideHelp, one from imgurl and one from the head image
     * url.
     */
    private void handleUrl(BaseViewHolder helper, ChatMessage item) {
        if (item != null) {
            LinearLayout linearLayout = helper.getView(R.id.layoutTransfer);
            helper.setText(R.id.tvMsgTime, TimeUtils.getChatNromalTimestampString(new Date(item.getCreateTime()), mContext));
            helper.setText(R.id.tvName, item.getContent());
            helper.setText(R.id.tvNumber, item.getDirect());
            helper.setText(R.id.tv_tip, item.getHeadnickName());
            GlideHelp.LoadPic((ImageView) helper.getView(R.id.iv_head), item.getImgurl());
            GlideHelp.LoadPic((ImageView) helper.getView(R.id.ivHeadimg), item.getHeadimgurl());
            setChildItemClick(item, linearLayout);
        }
    }

    /**
     * Binds a contact card showing the nickname and the direct line; the avatar value goes through
     * GlideHelp.getUseUrl before loading.
     */
    private void handleVcard(BaseViewHolder helper, ChatMessage item) {
        if (item != null) {
            LinearLayout linearLayout = helper.getView(R.id.layoutTransfer);
            helper.setText(R.id.tvMsgTime, TimeUtils.getChatNromalTimestampString(new Date(item.getCreateTime()), mContext));
            helper.setText(R.id.tvName, item.getNickName());
            helper.setText(R.id.tvNumber, item.getDirect());
            String mapUrl = GlideHelp.getUseUrl(item.getAvatar());
            GlideHelp.LoadPic((ImageView) helper.getView(R.id.iv_head), mapUrl);
            setChildItemClick(item, linearLayout);
        }
    }

    /**
     * Binds a map row the same way as a card, with content as the place name and the avatar field
     * as the preview image; its root is a FrameLayout rather than a LinearLayout.
     */
    private void handleMap(BaseViewHolder helper, ChatMessage item) {
        if (item != null) {
            FrameLayout mapRoot = helper.getView(R.id.layoutTransfer);
            helper.setText(R.id.tvMsgTime, TimeUtils.getChatNromalTimestampString(new Date(item.getCreateTime()), mContext));
            helper.setText(R.id.tvName, item.getContent());
            helper.setText(R.id.tvNumber, item.getDirect());
            String mapUrl = GlideHelp.getUseUrl(item.getAvatar());
            GlideHelp.LoadPic((ImageView) helper.getView(R.id.iv_head), mapUrl);
            setChildItemClick(item, mapRoot);
        }
    }

    /**
     * Binds a transfer only when the message carries a WTransfer. The amount is formatted with a
     * decoded pattern and drawn in a font loaded from assets, and the state returned by isReceived
     * picks the icon, colors and the left or right bubble.
     */
    private void handleTransfer(BaseViewHolder helper, ChatMessage item) {
        if (item != null) {
            helper.setText(R.id.tvMsgTime, TimeUtils.getChatNromalTimestampString(new Date(item.getCreateTime()), mContext));
            WTransfer transfer = item.getTransfer();
            if (transfer != null) {
                String desc = transfer.getDesc();
                // Double.valueOf requires the amount to be a parseable number, or it throws.
                Double number = Double.valueOf(transfer.getAmount());
                DecimalFormat decimalFormat = new DecimalFormat(StringDecoder.decode(""));

                TextView tvAmount = helper.getView(R.id.tvAmount);
                AssetManager mgr = tvAmount.getContext().getAssets();//得到AssetManager
                tvAmount.setText(StringDecoder.decode("") + decimalFormat.format(number));
                // A new Typeface is created from the assets on every bind of a transfer row.
                Typeface tf = Typeface.createFromAsset(mgr, StringDecoder.decode(""));//根据路径得到Typeface
                tvAmount.setTypeface(tf);
                // An empty description leaves whatever text the view already holds, so a recycled
                // row can keep an earlier description.
                if (!TextUtils.isEmpty(desc)) {
                    helper.setText(R.id.tvTransDesc, desc);
                }
                LinearLayout linearLayout = helper.getView(R.id.layoutTransfer);
                ImageView imageView = helper.getView(R.id.ivTransIcon);
                TextView tvTip = helper.getView(R.id.tv_tip);
                View lineView = helper.getView(R.id.lineTransfer);
                // A state of 1 and a state of -1 share the colors and the finished bubble but use
                // different icons; every other value gets the pending colors, icon and bubble.
                int received = transfer.isReceived();
                String lineColor = StringDecoder.decode("");
                String tipColor = StringDecoder.decode("");
                if (received == 1) {
                    tvTip.setTextColor(Color.parseColor(tipColor));
                    imageView.setImageResource(R.drawable.ic_wx_chat_transfered);
                    lineView.setBackgroundColor(Color.parseColor(lineColor));
                    if (item.getMessageType() == MsgType.TRANSFER_INFO_LEFT) {
                        linearLayout.setBackgroundResource(R.drawable.chat_red_packets_from_bg_end2);
                    } else {
                        linearLayout.setBackgroundResource(R.drawable.chat_red_packets_to_bg_end2);
                    }
                } else if (transfer.isReceived() == -1) {
                    tvTip.setTextColor(Color.parseColor(tipColor));
                    imageView.setImageResource(R.drawable.ic_wx_chat_red_detail_back);
                    lineView.setBackgroundColor(Color.parseColor(lineColor));
                    if (item.getMessageType() == MsgType.TRANSFER_INFO_LEFT) {
                        linearLayout.setBackgroundResource(R.drawable.chat_red_packets_from_bg_end2);
                    } else {
                        linearLayout.setBackgroundResource(R.drawable.chat_red_packets_to_bg_end2);
                    }
                } else {
                    tvTip.setTextColor(Color.parseColor(StringDecoder.decode("")));
                    imageView.setImageResource(R.drawable.wx_transfer_icon1);
                    lineView.setBackgroundColor(Color.parseColor(StringDecoder.decode("")));
                    if (item.getMessageType() == MsgType.TRANSFER_INFO_LEFT) {
                        linearLayout.setBackgroundResource(R.drawable.chat_red_packets_from_bg2);
                    } else {
                        linearLayout.setBackgroundResource(R.drawable.chat_red_packets_to_bg2);
                    }
                }
                setChildItemClick(item, linearLayout);
            }
        }

    }

    /**
     * Binds a red packet only when the message carries a WRedPacket. The read flag switches the
     * tip, colors, icon and bubble between an opened and an unopened look, and the message type
     * picks the left or right bubble.
     */
    private void handleRedPackage(BaseViewHolder helper, ChatMessage item) {
        if (item != null) {
            helper.setText(R.id.tvMsgTime, TimeUtils.getChatNromalTimestampString(new Date(item.getCreateTime()), mContext));
            WRedPacket redPacket = item.getRedPacket();
            if (redPacket != null) {
                String desc = redPacket.getDesc();
                if (!TextUtils.isEmpty(desc)) {
                    helper.setText(R.id.tvPacketDesc, desc);
                }
                RelativeLayout linearLayout = helper.getView(R.id.layoutRedPackets);
                ImageView imageView = helper.getView(R.id.ivPacketIcon);
                View vPackage = helper.getView(R.id.v_package);
                TextView tvHbTip = helper.getView(R.id.tvHbtip);
                TextView tvPacketTip = helper.getView(R.id.tvPacketTip);
                // This label is reset and shown on every bind, so only its color depends on the
                // read state.
                tvHbTip.setText(StringDecoder.decode(""));
                tvHbTip.setVisibility(View.VISIBLE);
                // Opened packets show the tip line with side-specific text and the end2 bubbles;
                // unopened ones hide the tip and use the plain bubbles.
                if (redPacket.isRead()) {
                    tvPacketTip.setVisibility(View.VISIBLE);
                    tvHbTip.setTextColor(Color.parseColor(StringDecoder.decode("")));
                    imageView.setImageResource(R.drawable.wxpay_left_img_end);
                    vPackage.setBackgroundColor(Color.parseColor(StringDecoder.decode("")));
                    if (item.getMessageType() == MsgType.RED_PACKAGE_INFO_LEFT) {
                        tvPacketTip.setText(StringDecoder.decode(""));
                        linearLayout.setBackgroundResource(R.drawable.chat_red_packets_from_bg_end2);
                    } else {
                        tvPacketTip.setText(StringDecoder.decode(""));
                        linearLayout.setBackgroundResource(R.drawable.chat_red_packets_to_bg_end2);
                    }
                } else {
                    tvPacketTip.setVisibility(View.GONE);
                    tvHbTip.setTextColor(Color.parseColor(StringDecoder.decode("")));
                    imageView.setImageResource(R.drawable.wxpay_left_img);
                    vPackage.setBackgroundColor(Color.parseColor(StringDecoder.decode("")));
                    if (item.getMessageType() == MsgType.RED_PACKAGE_INFO_LEFT) {
                        linearLayout.setBackgroundResource(R.drawable.chat_red_packets_from_bg2);
                    } else {
                        linearLayout.setBackgroundResource(R.drawable.chat_red_packets_to_bg2);
                    }
                }
                setChildItemClick(item, linearLayout);
            }
        }

    }

    /**
     * Binds a text bubble. The content is cleaned with a decoded regex, turned into HTML by
     * PatternUtil, parsed and passed through SmileUtils for emoji. The padding and text size come
     * from a saved size level.
     */
    private void handleTextInfo(BaseViewHolder helper, ChatMessage item) {
        helper.setText(R.id.tvMsgTime, TimeUtils.getChatNromalTimestampString(new Date(item.getCreateTime()), mContext));
        TextView tvTxt = helper.getView(R.id.tvContent);
        // Trimming and the replaceAll run before HTML conversion, so the pattern applies to raw
        // text; getContent must be non-null.
        String htmlTxt = PatternUtil.getHtmlTxt(item.getContent().trim().replaceAll(StringDecoder.decode(""), StringDecoder.decode("")));
        // The size level defaults to 4 when nothing is saved, which gives the textsize_m dimension
        // and zpx9dp vertical padding.
        int chatSize = SPUtils.getInstance().getInt(StringDecoder.decode(""), 4);
        int w01 = context.getResources().getDimensionPixelSize(R.dimen.zpx9dp);
        int w02 = context.getResources().getDimensionPixelSize(R.dimen.zpx13dp);
        // Received rows (type 0) get the wider padding on the left and sent rows get it on the
        // right, matching the side of the bubble's tail.
        int tw1 = helper.getItemViewType() == 0 ? w02 : w01;
        int tw2 = helper.getItemViewType() == 0 ? w01 : w02;
        int w = context.getResources().getDimensionPixelSize(R.dimen.zpx12dp);
        // Levels 0 to 9 each pick a text size, smaller levels getting more vertical padding. Any
        // other level keeps zpx12dp padding and the text size set by the layout or a previous
        // bind.
        switch (chatSize) {
            case 0:
                w = context.getResources().getDimensionPixelSize(R.dimen.zpx11dp);
                tvTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.textsize_s3));
                break;
            case 1:
                w = context.getResources().getDimensionPixelSize(R.dimen.zpx10dp);
                tvTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.textsize_s2));
                break;
            case 2:
                w = context.getResources().getDimensionPixelSize(R.dimen.zpx10dp);
                tvTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.textsize_s1));
                break;
            case 3:
                w = context.getResources().getDimensionPixelSize(R.dimen.zpx10dp);
                tvTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.textsize_s));
                break;
            case 4:
                w = context.getResources().getDimensionPixelSize(R.dimen.zpx9dp);
                tvTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.textsize_m));
                break;
            case 5:
                w = context.getResources().getDimensionPixelSize(R.dimen.zpx9dp);
                tvTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.textsize_l));
                break;
            case 6:
                w = context.getResources().getDimensionPixelSize(R.dimen.zpx9dp);
                tvTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.textsize_l1));
                break;
            case 7:
                w = context.getResources().getDimensionPixelSize(R.dimen.zpx9dp);
                tvTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.textsize_l2));
                break;
            case 8:
                w = context.getResources().getDimensionPixelSize(R.dimen.zpx9dp);
                tvTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.textsize_l3));
                break;
            case 9:
                w = context.getResources().getDimensionPixelSize(R.dimen.zpx9dp);
                tvTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.textsize_l4));
                break;
        }
        // Vertical padding is applied to both top and bottom, after the size switch has picked it.
        tvTxt.setPadding(tw1, w, tw2, w);
        ImageView msgStatus = helper.getView(R.id.msg_status);
        if (msgStatus != null) {
            // The status icon exists only in some layouts; the jushou flag shows it.
            if (item.isJushou()) {
                msgStatus.setVisibility(View.VISIBLE);
            } else {
                msgStatus.setVisibility(View.GONE);
            }
        }
        Spanned spanned = Html.fromHtml(htmlTxt);
        tvTxt.setText(SmileUtils.getSmiledText(mContext, spanned));
        setChildItemClick(item, tvTxt);
    }

    /**
     * Binds a picture. It hides the play icon, loads imgurl with Glide and then resizes the view
     * from the image file's own bounds.
     */
    private void handlePicture(final BaseViewHolder helper, final ChatMessage item) {
        helper.setGone(R.id.ivPlayIcon, false);
        helper.setText(R.id.tvMsgTime, TimeUtils.getChatNromalTimestampString(new Date(item.getCreateTime()), mContext));
        ImageView iv_sendPicture = (ImageView) helper.getView(R.id.iv_sendPicture);
        Glide.with(mContext).load(item.getImgurl()).into((ImageView) helper.getView(R.id.iv_sendPicture));

        setChildItemClick(item, helper.getView(R.id.iv_sendPicture));
        // Sizing runs after the Glide request is queued, so the new layout params are in place
        // before the image arrives; it reads the file from disk on each bind.
        setImageSize(iv_sendPicture, item.getImgurl());

    }

    /**
     * Rows without an avatar view skip this step. Otherwise taps on the avatar go through the base
     * adapter's child-click mechanism, and the image comes from the adapter's own avatar for sent
     * types or from the conversation icon for all others, with app_logo as placeholder and error
     * image.
     */
    private void setAvatar(BaseViewHolder helper, ChatMessage item) {
        final ImageView avatarImg = helper.getView(R.id.ivAvatar);
        if (avatarImg == null) {
            return;
        }
        helper.addOnClickListener(R.id.ivAvatar);
        // A message type missing from this list is treated as received and shows the conversation
        // icon.
        if (item.getMessageType() == MsgType.TEXT_INFO_RIGHT
                || item.getMessageType() == MsgType.PICTURE_INFO_RIGHT
                || item.getMessageType() == MsgType.VOICE_INFO_RIGHT
                || item.getMessageType() == MsgType.VIDEO_INFO_RIGHT
                || item.getMessageType() == MsgType.RED_PACKAGE_INFO_RIGHT
                || item.getMessageType() == MsgType.TRANSFER_INFO_RIGHT
                || item.getMessageType() == MsgType.VIDEO_CALL_RIGHT
                || item.getMessageType() == MsgType.VOICE_CALL_RIGHT
                || item.getMessageType() == MsgType.VCARD_INFO_RIGHT
                || item.getMessageType() == MsgType.FILE_INFO_RIGHT
                || item.getMessageType() == MsgType.URL_INFO_RIGHT
                || item.getMessageType() == MsgType.DT_STORE_RIGHT
                || item.getMessageType() == MsgType.MAP_LOCATIOMN_RIGHT) {
            Glide.with(mContext)
                    .load(avatar)
                    .placeholder(R.drawable.app_logo) // 占位图
                    .error(R.drawable.app_logo)
                    .into(avatarImg);
        } else {
            Glide.with(mContext)
                    .load(GlideHelp.getUseUrl(convert.getIcon()))
                    .placeholder(R.drawable.app_logo) // 占位图
                    .error(R.drawable.app_logo)
                    .into(avatarImg);
        }
    }

    /**
     * May be called before or after rows are bound, because the listener is read when a click
     * fires.
     */
    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    /**
     * Replaces both the click and the long-click listener of the view with ones that forward the
     * message captured at bind time. A null listener makes both do nothing, but the long press is
     * still consumed by returning true.
     */
    private void setChildItemClick(final ChatMessage stMessage, View tvMediaContent) {
        tvMediaContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClick != null) {
                    onItemClick.itemClick(stMessage);
                }
            }
        });
        tvMediaContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onItemClick != null) {
                    onItemClick.longClick(v, stMessage);
                }
                return true;
            }
        });
    }

    /**
     * A clickable span that draws in the paint's link color without an underline; its click action
     * is empty.
     */
    private class NoLineClickSpan extends ClickableSpan {
        String text;

        public NoLineClickSpan(String text) {
            super();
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


    /**
     * Callback for row taps and long presses. The long press also receives the pressed view, for
     * example to anchor a menu.
     */
    public interface OnItemClick {
        void itemClick(ChatMessage message);

        void longClick(View v, ChatMessage message);
    }
}
