/*
 * Renders a preview chat of text messages at a font-size level read from SPUtils. Item type 0 uses
 * the received layout and type 1 the sent layout. convert first loads the avatar, then
 * handleTextInfo sets the timestamp, the padding and text size for the size level, and the HTML
 * text with smileys. Right-side message types take the avatar string given to the constructor. All
 * other messages use the icon of the current ConversationMsg, which setConvert can swap, rebinding
 * every row.
 */
package cn.daltedor.wchat_simulator.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.TextView;

import cn.daltedor.dblibrary.bean.ChatMessage;
import cn.daltedor.dblibrary.bean.ConversationMsg;
import cn.daltedor.wchat_simulator.R;
import cn.daltedor.wchat_simulator.utils.MsgType;
import cn.daltedor.wchat_simulator.utils.PatternUtil;
import cn.daltedor.wchat_simulator.utils.SmileUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.tools.SPUtils;
import com.valrolor.base.utils.GlideHelp;
import com.valrolor.base.utils.TimeUtils;

import util.text.StringDecoder;

import java.util.Date;
import java.util.List;

public class TxtSizeAdapter extends BaseMultiItemQuickAdapter<ChatMessage, BaseViewHolder> {

    private List<ChatMessage> messages;
    /**
     * Conversation whose icon supplies the avatars of non-right messages. It must be non-null
     * whenever such a row binds.
     */
    private ConversationMsg convert;
    private Context context;
    /**
     * Image source for the avatars of the right-side message types listed in setAvatar.
     */
    private String avatar;

    public TxtSizeAdapter(Context context, ConversationMsg convert, List<ChatMessage> data, String avatar) {
        super(data);
        this.context = context;
        this.convert = convert;
        this.avatar = avatar;
        // Only these two item types have layouts registered, so each ChatMessage must report type
        // 0 or 1.
        addItemType(0, R.layout.received_text_info);
        addItemType(1, R.layout.sent_text_info);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChatMessage item) {
        setAvatar(helper, item);
        // Both registered types share the same text binding; any other type would get only the
        // avatar.
        switch (helper.getItemViewType()) {
            case 0:
            case 1:
                handleTextInfo(helper, item);
                break;
        }
    }

    public void setConvert(ConversationMsg convert) {
        this.convert = convert;
        notifyDataSetChanged();
    }

    private void handleTextInfo(BaseViewHolder h, ChatMessage item) {
        // condition is always false
        if ((5492 - 16499) % -16499 > 0) {
            int i = (-5480 - -2558) % -2558 - 2558;
            while (true) {
                i %= -2558;
            }
        }
        h.setText(R.id.tvMsgTime, TimeUtils.getChatNromalTimestampString(new Date(item.getCreateTime()), mContext));

        // The font-size level defaults to 1 when nothing is saved. Levels 0 to 9 are handled, and
        // any other value leaves the text size as it was and the vertical padding at zpx10dp.
        int i = SPUtils.getInstance().getInt(StringDecoder.decode(""), 1);

        TextView textView = h.getView(R.id.tvContent);
        int paddingHor = context.getResources().getDimensionPixelSize(R.dimen.zpx13dp);
        int paddingHor2 = context.getResources().getDimensionPixelSize(R.dimen.zpx9dp);
        // Received bubbles (type 0) get zpx13dp on the left and zpx9dp on the right. Sent bubbles
        // get the reverse, so the wider gap is on the side facing away from the avatar.
        int paddingLeft = h.getItemViewType() == 0 ? paddingHor : paddingHor2;
        int paddingRight = h.getItemViewType() == 0 ? paddingHor2 : paddingHor;
        int paddingVer = context.getResources().getDimensionPixelSize(R.dimen.zpx10dp);
        // Each level picks a text-size dimension. Vertical padding shrinks as the text grows:
        // zpx11dp at level 0, zpx10dp for levels 1 to 3, and zpx9dp from level 4 up.
        switch (i) {
            case 0://小号字体
                paddingVer = context.getResources().getDimensionPixelSize(R.dimen.zpx11dp);
                // getDimensionPixelSize already returns pixels, so the size is applied in pixel
                // units to avoid scaling it a second time.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.textsize_s3));
                break;
            case 1://中号字体//微信默认
                paddingVer = context.getResources().getDimensionPixelSize(R.dimen.zpx10dp);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.textsize_s2));
                break;
            case 2://大号字体
                paddingVer = context.getResources().getDimensionPixelSize(R.dimen.zpx10dp);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.textsize_s1));
                break;
            case 3://特大号字体
                paddingVer = context.getResources().getDimensionPixelSize(R.dimen.zpx10dp);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.textsize_s));
                break;
            case 4://超大号字体
                paddingVer = context.getResources().getDimensionPixelSize(R.dimen.zpx9dp);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.textsize_m));
                break;
            case 5:
                paddingVer = context.getResources().getDimensionPixelSize(R.dimen.zpx9dp);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.textsize_l));
                break;
            case 6:
                paddingVer = context.getResources().getDimensionPixelSize(R.dimen.zpx9dp);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.textsize_l1));
                break;
            case 7:
                paddingVer = context.getResources().getDimensionPixelSize(R.dimen.zpx9dp);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.textsize_l2));
                break;
            case 8://超大号字体
                paddingVer = context.getResources().getDimensionPixelSize(R.dimen.zpx9dp);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.textsize_l3));
                break;
            case 9://超大号字体
                paddingVer = context.getResources().getDimensionPixelSize(R.dimen.zpx9dp);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.textsize_l4));
                break;
        }

        // The same vertical padding is used on top and bottom. The horizontal values do not depend
        // on the size level.
        textView.setPadding(paddingLeft, paddingVer, paddingRight, paddingVer);

        // The content is trimmed and passed through a regex replacement before PatternUtil turns
        // it into HTML. getContent must not be null here.
        String content2 = PatternUtil.getHtmlTxt(item.getContent().trim().replaceAll(StringDecoder.decode(""), StringDecoder.decode("")));

        Spanned spanned = Html.fromHtml(content2);
        // The parsed HTML is passed to SmileUtils, which turns smiley codes into images before the
        // text is shown.
        textView.setText(SmileUtils.getSmiledText(mContext, spanned));
    }

    /**
     * Returns early when the layout has no ivAvatar view. Otherwise it registers the avatar as a
     * child click target and picks the image source from the message type.
     */
    private void setAvatar(BaseViewHolder h, ChatMessage item) {
        ImageView ivAvatar = h.getView(R.id.ivAvatar);
        if (ivAvatar == null) {
            return;
        }
        h.addOnClickListener(R.id.ivAvatar);
        // These eleven right-side types count as the user's own messages and use the constructor
        // avatar.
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
                || item.getMessageType() == MsgType.URL_INFO_RIGHT) {
            // app_logo is used both while loading and when loading fails.
            Glide.with(mContext).load(avatar)
                    .placeholder(R.drawable.app_logo)
                    .error(R.drawable.app_logo)
                    .into(ivAvatar);
        } else {
            // The conversation icon is first converted by GlideHelp.getUseUrl before loading.
            Glide.with(mContext).load(GlideHelp.getUseUrl(convert.getIcon()))
                    .placeholder(R.drawable.app_logo)
                    .error(R.drawable.app_logo)
                    .into(ivAvatar);
        }
    }

}
