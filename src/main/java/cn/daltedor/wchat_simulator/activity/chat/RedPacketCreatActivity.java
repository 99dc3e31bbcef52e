/*
 * Builds a red-packet message for one chat from the form's amount, greeting and send direction,
 * plus a share count and delay for group chats. initData reads the chat id, group flag, direction
 * and an optional sender member from the intent extras, and loads the conversation into convert,
 * which every save step later reads. Pressing complete may first insert a time divider message. It
 * then checks the form and writes a WRedPacket, a WalletBill and a ChatMessage that share one
 * timestamp id, updates the conversation, and finishes with RESULT_OK. For groups the total is cut
 * into random shares, each given to one id from a shuffled list of member ids.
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
import cn.daltedor.dblibrary.bean.WRedPacket;
import cn.daltedor.dblibrary.bean.WalletBill;
import cn.daltedor.dblibrary.utils.DbUtil;
import cn.daltedor.wchat_simulator.R;
import cn.daltedor.wchat_simulator.base.BaseActivity;
import cn.daltedor.wchat_simulator.utils.DataUtils;
import cn.daltedor.wchat_simulator.utils.MsgType;
import cn.daltedor.wchat_simulator.utils.StringUtil;

import com.bumptech.glide.Glide;
import com.valrolor.base.utils.SaveUtils;
import com.valrolor.base.utils.TimeUtils;

import util.text.StringDecoder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.litepal.LitePal;

public class RedPacketCreatActivity extends BaseActivity implements View.OnClickListener {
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
    @BindView(R.id.imgToAvatar)
    ImageView imgToAvatar;
    @BindView(R.id.ivMyself)
    ImageView ivMyself;
    @BindView(R.id.imgAvatar)
    ImageView imgAvatar;
    @BindView(R.id.vGroupItem)
    View vGroupItem;
    @BindView(R.id.tvAllNumber)
    TextView tvAllNumber;
    @BindView(R.id.etNumber)
    EditText etNumber;
    @BindView(R.id.etDelay)
    EditText etDelay;


    /**
     * Set only from the intent extras. When true, savePacket also requires a share count, and
     * saveRedPacketMsg stores a share for each member.
     */
    private boolean isGroup;
    private String chatId;
    /**
     * Conversation row loaded in initData from chatId. The save methods read its id, title, icon,
     * member ids and update time.
     */
    private ConversationMsg convert;
    /**
     * Member passed in the extras as the sender. When it is present and the packet comes from the
     * other side, its name and avatar label the message and the bill.
     */
    private ChatMember curMember;
    /**
     * True means the packet shows as sent by the account owner: a right-side message and bill type
     * 2. The two mode buttons toggle it.
     */
    private boolean isSelfSend = true;
    /**
     * Prefix for the conversation preview. It is empty for the owner's packets and is the sender's
     * nickname plus a suffix otherwise. If no member is set, it keeps its value from the previous
     * save.
     */
    String leftname = "";


    @Override
    protected int onLayoutRes() {
        return R.layout.activity_create_redpacket;
    }

    @Override
    protected void initView() {
        rlTitle.setPadding(0, getBarHeight(), 0, 0);
        tvTitle.setText(StringDecoder.decode(""));
        tvComplete.setText(StringDecoder.decode(""));
        // Starts in self-send mode. initData may switch the icons again from the extras.
        setSendMode(true);
    }

    /**
     * Loads the logged-in account's avatar through getUseUrl into the view. It shows the app logo
     * when there is no account or the avatar is empty.
     */
    public void setAvatar(ImageView view) {
        String avatar;
        AccountInfo actInfo = DataUtils.getActInfo();
        if (actInfo == null){
            avatar = "";
        }else {
            avatar = actInfo.getAvatar();
        }
        if (!TextUtils.isEmpty(avatar)) {
            Glide.with(this)
                    .load(getUseUrl(avatar))
                    .into(view);
        } else {
            view.setImageResource(R.drawable.app_logo);
        }
    }
    @Override
    protected void initData() {
        setAvatar(imgAvatar);
        Bundle bundle = getIntent().getExtras();
        String chatIdKey = StringDecoder.decode("");
        // Chat details are read only when the chat id extra exists. Otherwise isGroup stays false
        // and convert stays null.
        if (bundle.containsKey(chatIdKey)) {
            isGroup = bundle.getBoolean(StringDecoder.decode(""));
            chatId = bundle.getString(chatIdKey);
            convert = DbUtil.getConvertById(chatId);
            isSelfSend = bundle.getBoolean(StringDecoder.decode(""));
            Log.e(StringDecoder.decode(""), StringDecoder.decode("") + isSelfSend);
            if (isSelfSend) {
                ivFriend.setImageResource(R.drawable.icon_arrow_circle);
                ivMyself.setImageResource(R.drawable.icon_arrow_circle_selected);
            } else {
                ivMyself.setImageResource(R.drawable.icon_arrow_circle);
                ivFriend.setImageResource(R.drawable.icon_arrow_circle_selected);
            }
            // The conversation icon is shown as the recipient avatar. For a friend-sent packet,
            // the member's avatar replaces it below.
            if (convert != null) {
                getUseUrl(convert.getIcon());
                Glide.with(this)
                        .load(getUseUrl(convert.getIcon()))
                        .into(imgToAvatar);
            }

            if (isGroup) {
                String memberIds = convert.getMemberIds();
                if (StringUtil.isNotNull(memberIds)) {
                    // Member ids are stored as one separated string. The label shows how many of
                    // them resolve to members, and falls back to the stored group number when the
                    // string is empty.
                    String[] array = memberIds.split(StringDecoder.decode(""));
                    List<ChatMember> memberList = DataUtils.getMembersByIds(array);
                    tvAllNumber.setText(StringDecoder.decode("") + memberList.size() + StringDecoder.decode(""));
                } else {
                    tvAllNumber.setText(StringDecoder.decode("") + convert.getGroupNumber() + StringDecoder.decode(""));
                }
                vGroupItem.setVisibility(View.VISIBLE);
            } else {
                vGroupItem.setVisibility(View.GONE);
            }
        }
        // Read whether or not the chat id extra was present.
        curMember = (ChatMember) bundle.getSerializable(StringDecoder.decode(""));
        if (!isSelfSend && curMember != null) {
            Glide.with(this)
                    .load(getUseUrl(curMember.getAvatar()))
                    .into(imgToAvatar);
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
    protected boolean StatusBarTextColor() {
        return true;
    }

    @Override
    public void onClick(View v) {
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
            // The time check runs before savePacket because saving the packet sets the
            // conversation update time to now, which would hide a gap of more than five minutes.
            case R.id.tvComplete:
                saveRedPacketMsgTime();
                savePacket();
                break;
        }
    }

    /**
     * Records the direction and moves the selected circle icon between the friend and self
     * buttons. bl true selects self.
     */
    private void setSendMode(boolean bl) {
        isSelfSend = bl;
        if (isSelfSend) {
            ivFriend.setImageResource(R.drawable.icon_arrow_circle);
            ivMyself.setImageResource(R.drawable.icon_arrow_circle_selected);
        } else {
            ivMyself.setImageResource(R.drawable.icon_arrow_circle);
            ivFriend.setImageResource(R.drawable.icon_arrow_circle_selected);
        }
    }


    private void savePacket() {
        String mount = etMount.getText().toString();
        String desc = etContent.getText().toString();
        try {
            // Only checks that the amount parses. The text itself is stored, and it is parsed
            // again for the split and for the bill.
            Float.parseFloat(mount);
        } catch (Exception e) {
            showToast(StringDecoder.decode(""));
            return;
        }
        int allCount = 0;
        // Default delay when the field is empty. For single chats, allCount and delay are passed
        // on but not stored.
        int delay = 9;
        if (isGroup) {
            String allCountStr = etNumber.getText().toString();
            if (TextUtils.isEmpty(allCountStr)) {
                showToast(StringDecoder.decode(""));
                return;
            }
            try {
                allCount = Integer.valueOf(allCountStr);
            } catch (Exception e) {
                showToast(StringDecoder.decode(""));
                return;
            }
            // Rejecting zero or negative counts also keeps split from building an empty array.
            if (allCount <= 0) {
                showToast(StringDecoder.decode(""));
                return;
            }
            String memberIds = convert.getMemberIds();
            List<ChatMember> memberList = null;
            if (StringUtil.isNotNull(memberIds)) {
                String[] array = memberIds.split(StringDecoder.decode(""));
                memberList = DataUtils.getMembersByIds(array);

            }
            // At least allCount members must resolve from the ids, since each share goes to a
            // distinct member id.
            if (memberList == null || memberList.size() < allCount) {
                showToast(StringDecoder.decode(""));
                return;
            }

            String delayStr = etDelay.getText().toString();

            // An empty delay keeps 9. A non-numeric one aborts the save.
            if (!TextUtils.isEmpty(delayStr)) {
                try {
                    delay = Integer.valueOf(delayStr);
                } catch (Exception e) {
                    showToast(StringDecoder.decode(""));
                    return;
                }
            }
        }
        Log.e(StringDecoder.decode(""), StringDecoder.decode("") + allCount);
        saveRedPacketMsg(mount, allCount, delay, desc);
        // RESULT_OK tells the caller that a message was written.
        setResult(RESULT_OK);
        finish();
    }


    /**
     * Writes a time divider. With a message, it deletes the stored rows matched by that message id
     * and saves a copy carrying the new time. With null, it inserts a MIDDLE_TIME message whose id
     * is the time itself. In both cases the conversation's update time is set in memory and its
     * stored content is cleared.
     */
    private void saveTimeMsg(ChatMessage msg, long curTime) {
        // Non-positive times are refused with a toast, and nothing is written.
        if (curTime <= 0) {
            showToast(StringDecoder.decode(""));
            return;
        }

        long currentTimeMillis = System.currentTimeMillis();
        if (msg != null){
            msg.setMsgTime(curTime);
            // The copy is taken before the matching rows are deleted, then saved in their place.
            ChatMessage resultMsg = msg.clone();
            LitePal.deleteAll(ChatMessage.class, StringDecoder.decode(""), msg.getMsgId() + "");
            resultMsg.save();
        } else {
            ChatMessage timeMsg = new ChatMessage();
            timeMsg.setChatId(convert.getChatId());
            timeMsg.setMsgId(curTime + "");
            timeMsg.setCreateTime(currentTimeMillis);
            timeMsg.setMsgTime(curTime);
            timeMsg.setMessageType(MsgType.MIDDLE_TIME);
            timeMsg.save();
        }

        convert.setUpdateTime(currentTimeMillis);
        DbUtil.updateConvertContent(convert.getChatId(), "");

    }

    private void saveRedPacketMsgTime() {
        boolean isMockTime = SaveUtils.getBoolean(this, StringDecoder.decode(""), false);
        // Mock-time mode never adds dividers. Otherwise a divider is inserted at the current time
        // when the conversation was last updated more than 5 * 60 * 1000 = 300000 ms (five
        // minutes) ago. A chat updated six minutes earlier gets one.
        if (!isMockTime && (System.currentTimeMillis() - convert.getUpdateTime() > 5 * 60* 1000)) {
            saveTimeMsg(null, System.currentTimeMillis());
        }
    }

    private void saveRedPacketMsg(String amout, int allCount, int delay, String rpDesc) {
        // One timestamp serves as the packet id, message id and bill id and as their creation
        // time, which links the three rows.
        long curTime = TimeUtils.getTime();
        WRedPacket packet = new WRedPacket();
        packet.setAmount(amout);
        packet.setDesc(rpDesc);
        packet.setRead(false);
        packet.setRedPacketId(curTime + "");
        packet.setCreateTime(curTime);

        if (isGroup) {
            packet.setAllcount(allCount);
            packet.setDelay(delay);
            String memberIds = convert.getMemberIds();
            String separator = StringDecoder.decode("");
            String members = "";
            if (StringUtil.isNotNull(memberIds)) {
                String[] array = memberIds.split(separator);
                // Arrays.asList wraps the array, so shuffling it reorders the ids in place. The
                // first allCount ids then receive the shares.
                List<String> arrayList = Arrays.asList(array);
                shuffle3(arrayList);
                for(String id : arrayList) {
                    Log.e(StringDecoder.decode(""), StringDecoder.decode("") + id);
                }
                // Joins ids with the same separator used to split them. savePacket has checked
                // that at least allCount members resolve from these ids.
                for (int i = 0; i < allCount; i++) {
                    if (TextUtils.isEmpty(members)) {
                        members = arrayList.get(i);
                    } else {
                        members += separator + arrayList.get(i);
                    }
                }
            }
            // Share i belongs to member id i, because both strings are joined in the same order.
            float[] fArray = split(Float.parseFloat(amout), allCount);
            String amouts = "";
            for (int i = 0; i < allCount; i++) {
                if (TextUtils.isEmpty(amouts)) {
                    amouts = fArray[i] + "";
                } else {
                    amouts += separator + fArray[i];
                }
            }
            packet.setAmouts(amouts);
            packet.setMemberIds(members);
        }
        // The packet is saved before the message that refers to it.
        packet.save();

        ChatMessage chatMsg = new ChatMessage();
        chatMsg.setChatId(convert.getChatId());
        chatMsg.setAvatar(convert.getIcon());
        chatMsg.setRedPacket(packet);
        chatMsg.setMsgId(curTime + "");
        chatMsg.setCreateTime(curTime);

        // Defaults to the conversation title. It is overwritten with the member's nickname for
        // friend-sent packets.
        chatMsg.setNickName(convert.getTitle());
        if (isSelfSend) {
            chatMsg.setMessageType(MsgType.RED_PACKAGE_INFO_RIGHT);
            leftname = "";
        } else {
            // Without curMember, the left-side message has no sender fields and leftname keeps its
            // previous value.
            chatMsg.setMessageType(MsgType.RED_PACKAGE_INFO_LEFT);
            if (curMember != null) {
                chatMsg.setNickName(curMember.getNickname());
                chatMsg.setFromId(curMember.getMemberId());
                chatMsg.setFromAvatar(curMember.getAvatar());
                chatMsg.setFromName(curMember.getNickname());
                leftname = curMember.getNickname() + StringDecoder.decode("");
            }
        }

        //钱包信息
        WalletBill bill = new WalletBill();
        bill.setCreateTime(curTime);
        bill.setAmount(Float.parseFloat(amout));
        bill.setToName(convert.getTitle());
        bill.setToIcon(StringDecoder.decode(""));
        bill.setwBillId(curTime + "");
        if (isSelfSend) {
            // Type 2 marks a packet the owner sent and type 1 one received. The content names the
            // member if given, else the conversation.
            bill.setType(2);
            String prefix = StringDecoder.decode("");
            if (curMember != null) {
                bill.setContent(prefix + curMember.getNickname());
            } else {
                bill.setContent(prefix + convert.getTitle());
            }
        } else {
            bill.setType(1);
            String prefix = StringDecoder.decode("");
            if (curMember != null) {
                bill.setContent(prefix + curMember.getNickname());
            } else {
                bill.setContent(prefix + convert.getTitle());
            }
        }

        bill.save();
        chatMsg.save();
        // The preview text is stored through DbUtil and also set on the in-memory conversation.
        // The conversation is then saved with the unread mark and a new update time.
        String content = leftname + StringDecoder.decode("") + rpDesc;
        DbUtil.updateConvertContent(convert.getChatId(), content);
        convert.setContent(content);
        // Only a packet from the other side marks the chat as unread.
        if (!isSelfSend) {
            convert.setUnread(1);
        }
        convert.setUpdateTime(System.currentTimeMillis());
        convert.save();
    }


    /**
     * Shuffles in place with Collections.shuffle. The list must allow set, but it need not allow
     * resizing.
     */
    public <T> void shuffle3(List<T> list) {

        Collections.shuffle(list);// 随机打乱集合
    }

    /**
     * 红包分配
     *
     * @param money 红包总金额
     * @param num   分的个数
     * @return 分配好的每个红包金额
     */
    private float[] split(float money, int num) {
        // Each of the first num - 1 shares is a random fraction of the remaining money divided by
        // the original num. The last share takes what remains, so the shares add up to the total
        // apart from float rounding. For money 10, num 3 and draws 0.5 then 0.3: 10/3*0.5 = 1.667
        // leaves 8.333, and 8.333/3*0.3 = 0.833 leaves 7.5. That gives 1.667, 0.833 and 7.5.
        float[] moneyArray = new float[num];
        int count = num;
        Random rand = new Random();
        for (int i = 0; i < count - 1; i++) {
            moneyArray[i] = money / count * rand.nextFloat();
            money = money - moneyArray[i];
        }
        // With num 1 the loop is skipped, and the single share is the whole amount.
        moneyArray[count - 1] = money;

        // The last share tends to be the largest, so the shares are boxed into a list and shuffled
        // before returning.
        List<Float> list = arrayToList(moneyArray);
        shuffle3(list);
        moneyArray = listToArray(list);
        return moneyArray;
    }

    /**
     * Returns an empty list for a null or empty array.
     */
    public List<Float> arrayToList(float[] arr) {
        List<Float> list = new ArrayList<>();
        if (arr != null) {
            if (arr.length > 0) {
                for (float f : arr) {
                    list.add(f);
                }
            }
        }
        return list;
    }

    /**
     * Returns null, not an empty array, for a null or empty list.
     */
    public float[] listToArray(List<Float> list) {
        float[] b = null;
        if (list != null) {
            if (!list.isEmpty()) {
                b = new float[list.size()];
                for (int i = 0; i < list.size(); i++) {
                    b[i] = list.get(i);
                }
            }

        }
        return b;
    }

}
