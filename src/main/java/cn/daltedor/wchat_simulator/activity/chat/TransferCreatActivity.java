/*
 * Creates a transfer message in a chat from user input, letting the user choose whether they or
 * the chat partner is the sender. initData reads the chat id, partner name, sender flag and an
 * optional member from the intent extras and loads the conversation. The two send-mode buttons
 * flip isSelfSend along with the matching circle images and default note. On completion a
 * time-divider message may be inserted first. Then the amount is checked, a WTransfer, its
 * ChatMessage and a WalletBill are saved, and the conversation's preview text is updated before
 * the screen returns RESULT_OK.
 */
package cn.daltedor.wchat_simulator.activity.chat;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.daltedor.dblibrary.bean.AccountInfo;
import cn.daltedor.dblibrary.bean.ChatMember;
import cn.daltedor.dblibrary.bean.ChatMessage;
import cn.daltedor.dblibrary.bean.ConversationMsg;
import cn.daltedor.dblibrary.bean.WTransfer;
import cn.daltedor.dblibrary.bean.WalletBill;
import cn.daltedor.dblibrary.utils.DbUtil;
import cn.daltedor.wchat_simulator.R;
import cn.daltedor.wchat_simulator.base.BaseActivity;
import cn.daltedor.wchat_simulator.utils.DataUtils;
import cn.daltedor.wchat_simulator.utils.MsgType;

import com.bumptech.glide.Glide;
import com.valrolor.base.utils.SaveUtils;
import com.valrolor.base.utils.TimeUtils;

import util.text.StringDecoder;

import org.litepal.LitePal;

public class TransferCreatActivity extends BaseActivity implements View.OnClickListener {
    private String chatId;
    /**
     * Supplies the sender id, avatar and name when the partner sends; null when the intent carries
     * no member.
     */
    private ChatMember curMember;
    ConversationMsg convert;
    private String friendName;

    @BindView(R.id.ivMyself)
    ImageView ivMyself;
    @BindView(R.id.ivFriend)
    ImageView ivFriend;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.rlTitle)
    RelativeLayout rlTitle;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvComplete)
    TextView tvComplete;
    @BindView(R.id.btnMyself)
    View btnMyself;
    @BindView(R.id.btnFriend)
    View btnFriend;
    @BindView(R.id.etMount)
    EditText etMount;
    @BindView(R.id.etContent)
    EditText etContent;

    @BindView(R.id.imgAvatar)
    ImageView imgAvatar;
    @BindView(R.id.imgToAvatar)
    ImageView imgToAvatar;


    /**
     * True when the user is the sender. It decides the names, the message side, the bill type and
     * whether the conversation's transfer count goes up.
     */
    private boolean isSelfSend = true;

    @Override
    protected int onLayoutRes() {
        return R.layout.activity_create_transfer;
    }

    @Override
    protected boolean StatusBarTextColor() {
        return true;
    }

    @Override
    protected void initView() {
        // Padding the top by the status bar height keeps the title bar below the status bar.
        rlTitle.setPadding(0, getBarHeight(), 0, 0);
        tvTitle.setText(StringDecoder.decode(""));
        tvComplete.setText(StringDecoder.decode(""));
        // Starts with the user as sender; initData may override this from the intent.
        setSendMode(true);
        getIntent();
    }

    //设置用户头像
    public void setAvatar(ImageView imgAvatar) {
        //获取本地用户信息
        AccountInfo actInfo = DataUtils.getActInfo();
        String avatar = actInfo == null ? "" : actInfo.getAvatar();
        //显示用户头像
        if (!TextUtils.isEmpty(avatar)) {
            Glide.with(this).load(getUseUrl(avatar)).into(imgAvatar);
        } else {
            imgAvatar.setImageResource(R.drawable.app_logo);
        }
    }


    @Override
    protected void initData() {
        setAvatar(imgAvatar);
        Bundle extra = getIntent().getExtras();

        // The chat fields are read only when this key is present; otherwise chatId, friendName and
        // convert keep their defaults.
        if (extra.containsKey(StringDecoder.decode(""))) {
            chatId = extra.getString(StringDecoder.decode(""));
            friendName = extra.getString(StringDecoder.decode(""));
            convert = DbUtil.getConvertById(chatId);
            // getBoolean returns false when the key is missing, which selects the partner as
            // sender.
            isSelfSend = extra.getBoolean(StringDecoder.decode(""));
            //设置选中状态
            if (isSelfSend) {
                etContent.setText(StringDecoder.decode(""));
                ivFriend.setImageResource(R.drawable.icon_arrow_circle);
                ivMyself.setImageResource(R.drawable.icon_arrow_circle_selected);
            } else {
                etContent.setText(StringDecoder.decode(""));
                ivMyself.setImageResource(R.drawable.icon_arrow_circle);
                ivFriend.setImageResource(R.drawable.icon_arrow_circle_selected);
            }

            if (convert != null) {
                Glide.with(this).load(getUseUrl(convert.getIcon())).into(imgToAvatar);
            }
        }
        // Read whether or not the chat key exists; null when absent.
        curMember = (ChatMember) extra.getSerializable(StringDecoder.decode(""));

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
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.btnFriend:  //你发送
                setSendMode(false);
                break;
            case R.id.btnMyself: //我发送
                setSendMode(true);
                break;
            case R.id.tvComplete: //完成
                // The time-divider check runs before the amount is checked, so a divider can be
                // written even when the amount is rejected.
                saveRedPacketMsgTime();
                saveTransfer();
                break;
            default:
                break;
        }
    }

    /**
     * Only the chosen side gets the selected circle, and the note is reset to that side's default
     * text, replacing whatever the user typed.
     */
    private void setSendMode(boolean isMyself) {
        isSelfSend = isMyself;
        if (isSelfSend) {
            etContent.setText(StringDecoder.decode(""));
            ivFriend.setImageResource(R.drawable.icon_arrow_circle);
            ivMyself.setImageResource(R.drawable.icon_arrow_circle_selected);
        } else {
            etContent.setText(StringDecoder.decode(""));
            ivMyself.setImageResource(R.drawable.icon_arrow_circle);
            ivFriend.setImageResource(R.drawable.icon_arrow_circle_selected);
        }
    }

    /*添加转账*/
    private void saveTransfer() {
        try {
            // Parsing here only checks the input, and empty text also throws
            // NumberFormatException; saveRedPacketMsg parses the same text again and depends on
            // this check having passed.
            Float.parseFloat(etMount.getText().toString());
        } catch (NumberFormatException e) {
            showToast(StringDecoder.decode(""));
            return;
        }
        saveRedPacketMsg(etMount.getText().toString(), etContent.getText().toString());
        // RESULT_OK tells the caller that a transfer was stored.
        setResult(RESULT_OK);
        finish();
    }

    /*保存对话消息*/
    private void saveTimeMsg(ChatMessage msg, long timeChatMs) {
        if (timeChatMs <= 0) {
            showToast(StringDecoder.decode(""));
            return;
        }
        long timeMs = System.currentTimeMillis();
        if (msg != null) {
            msg.setMsgTime(timeChatMs);
            ChatMessage newMsg = msg.clone();
            // The row matched by the decoded condition with this message's id is deleted before
            // the clone is saved, so the old row is not kept beside the new one.
            LitePal.deleteAll(ChatMessage.class, StringDecoder.decode(""), msg.getMsgId() + "");
            newMsg.save();
        } else {
            ChatMessage retMsg = new ChatMessage();
            retMsg.setChatId(convert.getChatId());
            retMsg.setMsgId(timeChatMs + "");
            retMsg.setCreateTime(timeMs);
            //设置聊天消息时间
            retMsg.setMsgTime(timeChatMs);
            retMsg.setMessageType(MsgType.MIDDLE_TIME);
            retMsg.save();
        }
        // The update time is set on the in-memory conversation only, and empty content is passed
        // to DbUtil for its stored record.
        convert.setUpdateTime(timeMs);
        DbUtil.updateConvertContent(convert.getChatId(), "");
    }

    //检查代码段尾部是否有聊天时间显示消息,5分钟间隔显示一次
    private void saveRedPacketMsgTime() {
        // A stored flag, false by default, turns the divider off entirely.
        boolean hasCheck = SaveUtils.getBoolean(this, StringDecoder.decode(""), false);
        if (hasCheck)
            return;
        // Example: a last update 6 minutes ago is 360000 ms, which is over the 300000 ms
        // threshold, so a divider is inserted; at 4 minutes none is.
        if (System.currentTimeMillis() - convert.getUpdateTime() > 5 * 60 * 1000L) {
            saveTimeMsg(null, System.currentTimeMillis());
        }
    }

    /*添加制作转账保存转账*/
    private void saveRedPacketMsg(String rpMount, String rpBlessing) {
        // One timestamp serves as the transfer id, message id, bill id and creation time, so all
        // three records share it.
        long timeNow = TimeUtils.getTime();
        //获取用户信息
        AccountInfo actInfo = DataUtils.getActInfo();
        WTransfer wTransfer = new WTransfer();
        wTransfer.setAmount(rpMount);
        wTransfer.setDesc(rpBlessing);
        // A new transfer starts as pending (0); the confirm screen later sets it to 1 or -1.
        wTransfer.setReceived(0);
        wTransfer.setCreateTime(timeNow);
        wTransfer.setTransferId(timeNow + "");
        String selfName = StringDecoder.decode("");
        // The decoded self name and the partner's name swap between sender and receiver according
        // to isSelfSend.
        if (isSelfSend) {
            wTransfer.setSendName(selfName);
            wTransfer.setReceiveName(friendName);
        } else {
            wTransfer.setSendName(friendName);
            wTransfer.setReceiveName(selfName);
        }
        //存储转账消息对象到数据库
        wTransfer.save();

        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setChatId(convert.getChatId());
        chatMessage.setNickName(friendName);
        chatMessage.setTransfer(wTransfer);
        chatMessage.setMsgId(timeNow + "");
        chatMessage.setCreateTime(timeNow);

        // Partner-sent transfers appear on the left and carry the member's identity only when a
        // member was passed in.
        if (isSelfSend) {
            chatMessage.setMessageType(MsgType.TRANSFER_INFO_RIGHT);
        } else {
            chatMessage.setMessageType(MsgType.TRANSFER_INFO_LEFT);
            if (curMember != null) {
                chatMessage.setFromId(curMember.getMemberId());
                chatMessage.setFromAvatar(curMember.getAvatar());
                chatMessage.setFromName(curMember.getNickname());
            }
        }
        //添加对应的WalletBill
        WalletBill billAnother = new WalletBill();
        billAnother.setCreateTime(timeNow);
        // saveTransfer already checked rpMount, so this parse succeeds.
        billAnother.setAmount(Float.parseFloat(rpMount));
        billAnother.setToName(convert.getTitle());
        billAnother.setToIcon(convert.getIcon());
        billAnother.setwBillId(timeNow + "");

        String content;
        if (isSelfSend) {
            // Bill type 2 marks a user-sent transfer and type 1 a partner-sent one.
            billAnother.setType(2);
            billAnother.setContent(StringDecoder.decode("") + convert.getTitle());
            content = StringDecoder.decode("");
        } else {
            billAnother.setType(1);
            billAnother.setContent(StringDecoder.decode("") + convert.getTitle());
            // Only partner-sent transfers raise the pending count and mark the conversation
            // unread; the confirm screen lowers the count again on accept or return.
            int transferNo = convert.getTransferNo() + 1;
            convert.setTransferNo(transferNo);
            convert.setUnread(1);
            convert.save();
            Log.e(StringDecoder.decode(""), StringDecoder.decode("") + transferNo);
            content = StringDecoder.decode("");
        }
        billAnother.save();
        chatMessage.save();
        //更新对话列表显示内容
        convert.setContent(content);
        DbUtil.updateConvertContent(convert.getChatId(), content);
    }

}
