/*
 * Screen for composing a contact-card chat message inside an existing conversation. initData reads
 * the chat id, group flag, member and sender side from the intent extras and loads the
 * conversation. The user picks a contact from a dialog, which sets the avatar and name, and
 * toggles whether the card comes from self or from the friend. On confirm, a time divider may be
 * inserted first, then the card is saved through LitePal as a right-side or left-side message, the
 * conversation's content is updated and RESULT_OK is returned. The fields avatar, cName,
 * friendName, isSelfSend and convert carry state between these steps.
 */
package cn.daltedor.wchat_simulator.activity.chat;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cn.daltedor.dblibrary.bean.AccountInfo;
import cn.daltedor.dblibrary.bean.ChatMember;
import cn.daltedor.dblibrary.bean.ChatMessage;
import cn.daltedor.dblibrary.bean.ConversationMsg;
import cn.daltedor.dblibrary.bean.WechatContact;
import cn.daltedor.dblibrary.bean.conver.PhotoInfo;
import cn.daltedor.dblibrary.utils.DbUtil;
import cn.daltedor.wchat_simulator.R;
import cn.daltedor.wchat_simulator.base.BaseActivity;
import cn.daltedor.wchat_simulator.utils.DataUtils;
import cn.daltedor.wchat_simulator.utils.DialogUtils;
import cn.daltedor.wchat_simulator.utils.MsgType;
import cn.daltedor.wchat_simulator.utils.StringUtil;
import cn.daltedor.wchat_simulator.widget.NewDyncDialogvcard;

import com.bumptech.glide.Glide;
import com.valrolor.base.utils.GlideHelp;
import com.valrolor.base.utils.SaveUtils;

import util.text.StringDecoder;

import java.util.List;

import org.litepal.LitePal;

public class VcardCreatActivity extends BaseActivity implements View.OnClickListener{

    @BindView(R.id.rlTitle)
    RelativeLayout rlTitle;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.tv_bar_title)
    TextView tvTitle;

    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvComplete)
    TextView tvComplete;
    @BindView(R.id.ivSphAvatar)
    ImageView ivSphAvatar;
    @BindView(R.id.etContent)
    EditText etContent;
    @BindView(R.id.btnFriend)
    View btnFriend;
    @BindView(R.id.btnMyself)
    View btnMyself;
    @BindView(R.id.rlShipNo)
    View rlShipNo;
    @BindView(R.id.ivFriend)
    ImageView ivFriend;
    @BindView(R.id.imgToAvatar)
    ImageView imgToAvatar;
    @BindView(R.id.ivMyself)
    ImageView ivMyself;

    @BindView(R.id.imgAvatar)
    ImageView imgAvatar;



    private boolean isGroup;
    private String chatId;
    /**
     * friendName and cName start empty so the label built in setSendMode has no name parts until
     * the extras and the contact picker fill them.
     */
    private String friendName = "";
    /**
     * Loaded by chat id in initData; both save paths dereference it, so the chat id passed in must
     * match a stored conversation.
     */
    ConversationMsg convert;
    private ChatMember curMember;
    private String cName = "";
    /**
     * Stays null until a contact is picked; saveVcardMsg refuses to save while it is null.
     */
    private String avatar;
    /**
     * Defaults to the self side; initData can overwrite it from the extras.
     */
    private boolean isSelfSend = true;

    private PhotoInfo avatarInfo;

    @Override
    protected boolean StatusBarTextColor() {
        return true;
    }

    @Override
    protected int onLayoutRes() {
        return R.layout.activity_create_vcard;
    }
        @Override
    protected void initView() {
        // Pushes the title bar content down by getBarHeight() so it starts below the area above
        // the window content.
        rlTitle.setPadding(0,getBarHeight(),0,0);
        tvTitle.setText(StringDecoder.decode(""));
        tvComplete.setText(StringDecoder.decode(""));
        // Sets the initial label and arrow icons before any extras are read, so the names in the
        // label are still the defaults here.
        setSendMode(true);

        getIntent();
    }

    /**
     * Shows the current account's avatar through getUseUrl. It falls back to the app logo when
     * there is no account or its avatar is empty.
     */
    public void  setAvatar (ImageView ivHead ){
        String avatar = "";
        AccountInfo mAccount = DataUtils.getActInfo();
        if (mAccount != null) {
            avatar = mAccount.getAvatar();
        }
        if (!TextUtils.isEmpty(avatar))
            Glide.with(this)
                    .load(getUseUrl(avatar))
                    .into(ivHead);
        else
            ivHead.setImageResource(R.drawable.app_logo);
    }

    @Override
    protected void initData() {
        setAvatar(imgAvatar);
        Bundle data = getIntent().getExtras();
        String dataKey = StringDecoder.decode("");
        // Everything that depends on the conversation is inside this check, so without the chat-id
        // key chatId, convert and curMember keep their previous values.
        if (data.containsKey(dataKey)) {
            isGroup = data.getBoolean(StringDecoder.decode(""));
            chatId = data.getString(dataKey);
            curMember = (ChatMember) data.getSerializable(StringDecoder.decode(""));
            convert = DbUtil.getConvertById(chatId);
            if(curMember!=null) friendName = curMember.getNickname();
            isSelfSend = data.getBoolean(StringDecoder.decode(""));
            // Repeats setSendMode's label and arrow choice, using the side taken from the extras.
            if (!isSelfSend){
                tvName.setText(friendName+StringDecoder.decode("")+cName);
                ivMyself.setImageResource(R.drawable.icon_arrow_circle);
                ivFriend.setImageResource(R.drawable.icon_arrow_circle_selected);
            }else {
                tvName.setText(StringDecoder.decode("")+friendName+StringDecoder.decode("")+cName);
                ivFriend.setImageResource(R.drawable.icon_arrow_circle);
                ivMyself.setImageResource(R.drawable.icon_arrow_circle_selected);
            }


            // Shows the conversation icon as the recipient avatar first. The block below replaces
            // it with the member's avatar when the friend is the sender, so the order of the two
            // loads decides which image stays.
            if(convert!=null){
                String url = getUseUrl(convert.getIcon());
                Glide.with(this)
                        .load(url)
                        .into(imgToAvatar);
            }
            if (isGroup) {
                String ids = convert.getMemberIds();
                if (StringUtil.isNotNull(ids)) {
                    String[] memberIds = ids.split(StringDecoder.decode(""));
                    DataUtils.getMembersByIds(memberIds);
                }
            }
        }
        if (!isSelfSend) {
            if(curMember!=null){
                String url = getUseUrl(curMember.getAvatar());
                Glide.with(this)
                        .load(url)
                        .into(imgToAvatar);
            }
        }

    }

    @Override
    protected void initListener() {
        ivBack.setOnClickListener(this);
        btnFriend.setOnClickListener(this);
        btnMyself.setOnClickListener(this);
        tvComplete.setOnClickListener(this);
        rlShipNo.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Complete runs the divider step before the card, so any divider gets the earlier
        // timestamp and sorts ahead of the card.
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.btnFriend:
                setSendMode(false);
                break;
            case R.id.btnMyself:
                setSendMode(true);
                break;
            case R.id.tvComplete:
                saveRedPacketMsgTime();
                saveVcardMsg();
                break;
            case R.id.rlShipNo:
                showAvaterDialog();
                break;
        }
    }


    /**
     * With an existing message it changes that message's time and rewrites it. Otherwise it
     * creates a MIDDLE_TIME divider whose message id is the time value. A non-positive time only
     * shows a toast and stores nothing.
     */
    private void saveTimeMsg(ChatMessage oldMsg, long time) {

        if (time <= 0) {
            showToast(StringDecoder.decode(""));
            return;
        }

        long now = System.currentTimeMillis();
        if (oldMsg != null){
            oldMsg.setMsgTime(time);
            ChatMessage newMsg = oldMsg.clone();
            // Deletes the rows carrying the old message id before saving the clone, so the retimed
            // copy is written as a new row and does not sit beside the original.
            LitePal.deleteAll(ChatMessage.class, StringDecoder.decode(""), oldMsg.getMsgId()+"");
            newMsg.save();
        }else {
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setChatId(convert.getChatId());
        chatMessage.setMsgId(time + "");
        chatMessage.setCreateTime(now);
        chatMessage.setMsgTime(time);
        chatMessage.setMessageType(MsgType.MIDDLE_TIME);
        chatMessage.save();
        }
        // The conversation's update time moves to the current time even when an older message was
        // retimed.
        convert.setUpdateTime(now);
        DbUtil.updateConvertContent(convert.getChatId(),"");
    }

    // Inserts a time divider when the conversation was last updated more than five minutes ago
    private void saveRedPacketMsgTime() {
        // Reads the saved flag with a default of false; when it is set, no divider is ever added.
        Boolean isAutoRedPkt = SaveUtils.getBoolean(this, StringDecoder.decode(""), false);
        long now = System.currentTimeMillis();

        if (!isAutoRedPkt) {
            long updateTime = convert.getUpdateTime();
            // The threshold is 5*60*1000 = 300000 ms. For example, with updateTime 1000000 and now
            // 1300001 the gap is 300001, which is above the threshold, so a divider is saved; with
            // now 1300000 the gap is not above it and nothing is saved.
            if (now - updateTime > 5 * 60 * 1000) {
                saveTimeMsg(null, now);
            }
        }
    }


    private void showAvaterDialog() {

        DialogUtils.showNewDyncDialogvcard(this, false, new NewDyncDialogvcard.NewDyncListener() {
            @Override
            public void onDyncSetting(List<WechatContact> selected, int position) {
                // Only the first picked contact is used, and an empty or null pick leaves the
                // current selection unchanged.
                if (selected != null && !selected.isEmpty()) {
                    avatar = GlideHelp.getUseUrl(selected.get(0).getAvatar());
                    cName = selected.get(0).getName();
                    GlideHelp.LoadPic(ivSphAvatar, avatar);
                    // initData resets isSelfSend from the intent, so the user's current choice is
                    // saved here and re-applied after the label has been rebuilt with the new
                    // cName.
                    boolean selfSend = isSelfSend;
                    initData();
                    setSendMode(selfSend);
                }
            }
        });
    }

    private void setSendMode(boolean isSelf) {
        isSelfSend = isSelf;
        // Exactly one of the two arrow icons ends up selected, and tvName is rebuilt from
        // friendName and cName, so its text changes whenever either name changes.
        if (isSelfSend) {
            tvName.setText(StringDecoder.decode("")+friendName+StringDecoder.decode("")+cName);
            ivFriend.setImageResource(R.drawable.icon_arrow_circle);
            ivMyself.setImageResource(R.drawable.icon_arrow_circle_selected);
        }
        else {
            tvName.setText(friendName+StringDecoder.decode("")+cName);
            ivMyself.setImageResource(R.drawable.icon_arrow_circle);
            ivFriend.setImageResource(R.drawable.icon_arrow_circle_selected);
        }
    }

    private void saveVcardMsg(){
        // A null avatar means no contact has been picked, so nothing is saved and the screen stays
        // open.
        if(avatar==null){
            Toast toast  = Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT);
            toast.show();
            return;
        }
        // The stored content is the label currently shown in tvName, and the typed text in
        // etContent is stored as the direct field.
        String content = tvName.getText().toString();
        String direct = etContent.getText().toString();
        long now = System.currentTimeMillis();
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setChatId(convert.getChatId());
        chatMessage.setMsgId(now + "");
        chatMessage.setCreateTime(now);
        chatMessage.setContent(content);
        chatMessage.setNickName(cName);
        chatMessage.setDirect(direct);
        chatMessage.setAvatar(avatar);
        // The side picks the message type: self gives VCARD_INFO_RIGHT and friend gives
        // VCARD_INFO_LEFT.
        if(isSelfSend)chatMessage.setMessageType(MsgType.VCARD_INFO_RIGHT);
        else {chatMessage.setMessageType(MsgType.VCARD_INFO_LEFT);}
        chatMessage.save();
        convert.setContent(content);
        DbUtil.updateConvertContent(convert.getChatId(),content);
        // RESULT_OK tells the calling screen that a message was saved.
        setResult(RESULT_OK);
        finish();
    }
}
