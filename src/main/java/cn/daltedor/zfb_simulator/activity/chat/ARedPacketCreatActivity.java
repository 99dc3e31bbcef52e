/*
 * Builds a red-packet message in a simulated chat from an amount, a description and a choice of
 * which side sends it. initData reads the conversation id, the sending side and an optional
 * ChatMember from the intent extras, loads the conversation and shows avatars. The two sender
 * buttons flip isSelfSend through setSendMode. The complete button parses and formats the amount,
 * saves an ARedPacket and an AChatMsg that points to it, updates the conversation's preview text
 * and unread count, and finishes with RESULT_OK.
 */
package cn.daltedor.zfb_simulator.activity.chat;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.daltedor.dblibrary.bean.ChatMember;
import cn.daltedor.dblibrary.bean.ali.AChatMsg;
import cn.daltedor.dblibrary.bean.ali.AConvertMsg;
import cn.daltedor.dblibrary.bean.ali.ARedPacket;
import cn.daltedor.dblibrary.bean.ali.AliContact;
import cn.daltedor.dblibrary.utils.DbUtil;
import cn.daltedor.wchat_simulator.base.BaseActivity;
import cn.daltedor.wchat_simulator.utils.DataUtils;
import cn.daltedor.zfb_simulator.R;

import com.bumptech.glide.Glide;
import com.valrolor.base.utils.TimeUtils;

import util.text.StringDecoder;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ARedPacketCreatActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.rlTitle)
    RelativeLayout rlTitle;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.tv_bar_title)
    TextView tvTitle;
    @BindView(R.id.tvComplete)
    TextView tvComplete;
    @BindView(R.id.etMount)
    EditText etMount;
    @BindView(R.id.etContent)
    EditText etContent;
    @BindView(R.id.btnFriend)
    View btnFriend;
    @BindView(R.id.btnMyself)
    View btnMyself;
    @BindView(R.id.ivFriend)
    ImageView ivFriend;
    @BindView(R.id.ivMyself)
    ImageView ivMyself;
    @BindView(R.id.imgToAvatar)
    ImageView imgToAvatar;
    @BindView(R.id.imgAvatar)
    ImageView imgAvatar;


    /**
     * true when btnMyself is chosen and false for btnFriend. saveRedPacketMsg uses it to pick
     * message type 9 or 8 and the sender fields.
     */
    private boolean isSelfSend = true;
    private String chatId;
    /**
     * Loaded in initData only when the chat id extra is present. saveRedPacketMsg uses it without
     * a check, so saving needs that extra.
     */
    private AConvertMsg convert;
    private ChatMember curMember;

    @Override
    protected int onLayoutRes() {
        return R.layout.activity_ali_cre_redpacket;
    }


    @Override
    protected void initView() {
        // Pads the title row down by getBarHeight so it sits below the status bar.
        rlTitle.setPadding(0, getBarHeight(), 0, 0);
        tvTitle.setText(StringDecoder.decode(""));
        tvComplete.setText(StringDecoder.decode(""));

        // The default side; initData can override it from the intent.
        setSendMode(true);
    }
    /**
     * Shows the owner's avatar from DataUtils.getAliActInfo. When there is no contact, or its
     * avatar is empty, the app logo is shown instead.
     */
    public void setAvatar(ImageView ivAvatar){
        AliContact aliContact = DataUtils.getAliActInfo();
        String imageUrl = "";
        if (aliContact != null) {
            imageUrl = aliContact.getAvatar();
        }
        if (!TextUtils.isEmpty(imageUrl)) {
            Glide.with(this).load(getUseUrl(imageUrl)).into(ivAvatar);
        } else {
            ivAvatar.setImageResource(R.drawable.app_logo);
        }
    }
    @Override
    protected void initData() {
        setAvatar(imgAvatar);

        // getExtras returns null when the intent has no extras, and bundle is used below without a
        // check, so callers must always pass extras.
        Bundle bundle = getIntent().getExtras();
        if (bundle.containsKey(StringDecoder.decode(""))) {
            this.chatId = bundle.getString(StringDecoder.decode(""));
            convert = DbUtil.getAConvertById(this.chatId);

            // The caller's chosen side replaces the default, and the icons are swapped the same
            // way setSendMode does it.
            isSelfSend = bundle.getBoolean(StringDecoder.decode(""));
            Log.e(StringDecoder.decode(""), StringDecoder.decode("") + this.isSelfSend);
            if (isSelfSend) {
                ivFriend.setImageResource(R.drawable.icon_arrow_circle);
                ivMyself.setImageResource(R.drawable.icon_arrow_circle_selected);
            } else {
                ivMyself.setImageResource(R.drawable.icon_arrow_circle);
                ivFriend.setImageResource(R.drawable.icon_arrow_circle_selected);
            }
            if (convert != null) {
                Glide.with(this).load(getUseUrl(convert.getIcon())).into(imgToAvatar);
            }
        }

        // Read whether or not a chat id was given. In friend mode, a present member's avatar
        // replaces the conversation icon set just above.
        curMember = (ChatMember) bundle.getSerializable(StringDecoder.decode(""));

        if (!isSelfSend) {
            if (curMember != null) {
                Glide.with(this).load(getUseUrl(curMember.getAvatar())).into(imgToAvatar);
            }
        }
    }

    @Override
    protected void initListener() {
        ivBack.setOnClickListener(this);
        btnFriend.setOnClickListener(this);
        btnMyself.setOnClickListener(this);
        tvComplete.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Routes each click by view id; ids not listed are ignored.
        int id = v.getId();
        if (id == R.id.ivBack) {
            finish();
        } else if (id == R.id.btnFriend) {
            setSendMode(false);
        } else if (id == R.id.btnMyself) {
            setSendMode(true);
        } else if (id == R.id.tvComplete) {
            savePacket();
        }
    }

    private void setSendMode(boolean isSelfSend) {
        this.isSelfSend = isSelfSend;
        if (isSelfSend) {
            ivFriend.setImageResource(R.drawable.icon_arrow_circle);
            ivMyself.setImageResource(R.drawable.icon_arrow_circle_selected);
        } else {
            ivMyself.setImageResource(R.drawable.icon_arrow_circle);
            ivFriend.setImageResource(R.drawable.icon_arrow_circle_selected);
        }
    }

    /**
     * Double.valueOf rejects an empty field or non-numeric text. In that case a toast is shown,
     * nothing is saved and the screen stays open.
     */
    private void savePacket() {
        String mountStr = etMount.getText().toString();
        String content = etContent.getText().toString();
        Double mountDouble;
        try {
            mountDouble = Double.valueOf(mountStr);
        } catch (NumberFormatException e) {
            showToast(StringDecoder.decode(""));
            return;
        }
        // The formatted string, not the parsed double, is stored as the amount, so this pattern
        // sets how the message shows the value.
        DecimalFormat df1 = new DecimalFormat(StringDecoder.decode(""));
        String mountvalue = df1.format(mountDouble);
        saveRedPacketMsg(mountvalue, content);
        // Tells the launching screen that a message was added.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * 保存一条红包消息，并更新会话内容
     */
    private void saveRedPacketMsg(String mountStr, String content) {
        // One timestamp serves as the packet id, the message id and both creation times, so two
        // packets saved in the same tick share ids.
        long time = TimeUtils.getTime();
        ARedPacket arp = new ARedPacket();
        arp.setAmount(mountStr);
        arp.setDesc(content);
        arp.setRead(false);
        arp.setRedPacketId("" + time);
        arp.setCreateTime(time);
        // The packet is saved before the message that refers to it through setRedPacket.
        arp.save();
        AChatMsg msg = new AChatMsg();
        msg.setChatId(convert.getChatId());
        msg.setAvatar(convert.getIcon());
        msg.setRedPacket(arp);
        msg.setMsgId("" + time);
        msg.setCreateTime(time);
        // Starts with the conversation title. In friend mode a present curMember replaces the
        // nickname and fills the sender id, avatar and name.
        msg.setNickName(convert.getTitle());
        if (isSelfSend) {
            msg.setMessageType(9);
        } else {
            msg.setMessageType(8);
            if (curMember != null) {
                msg.setNickName(curMember.getNickname());
                msg.setFromId(curMember.getMemberId());
                msg.setFromAvatar(curMember.getAvatar());
                msg.setFromName(curMember.getNickname());
            }
        }
        msg.save();
        String backContent = "";
        // The conversation preview is a side-specific decoded prefix followed by the description.
        if (isSelfSend) {
            backContent = StringDecoder.decode("") + content;
        } else {
            backContent = StringDecoder.decode("") + content;
        }
        // The preview is written through DbUtil by chat id and also onto the in-memory convert,
        // which is saved afterwards, so both writes carry the same text.
        DbUtil.updateAConvertContent(convert.getChatId(), backContent);


        convert.setContent(backContent);
        //更新未读数
        if (!isSelfSend) {
            // Unread is set to 1 rather than incremented, so several friend-sent packets still
            // show 1. A self-sent packet leaves the stored count as it was.
            convert.setUnread(1);
        }
        convert.save();
    }

    @Override
    protected boolean StatusBarTextColor() {
        //状态图标farb
        return true;
    }


    /**
     * Shuffles the caller's list in place with Collections.shuffle's default randomness.
     */
    public <T> void shuffle3(List<T> origin) {
        Collections.shuffle(origin);
    }


    /**
     * Boxes each value in order; a null or empty array gives an empty list.
     */
    public List<Float> arrayToList(float[] arr) {
        List<Float> list = new ArrayList<>();
        if (arr != null && arr.length > 0) {
            for (float a : arr) {
                list.add(a);
            }
        }
        return list;
    }

    /**
     * Unlike arrayToList, a null or empty list gives null rather than an empty array, and a null
     * element throws when it is unboxed.
     */
    public float[] listToArray(List<Float> list) {
        float[] arr = null;

        if (list != null && !list.isEmpty()) {
            arr = new float[list.size()];
            for (int i = 0; i < list.size(); i++) {
                arr[i] = list.get(i);
            }
        }
        return arr;
    }
}
