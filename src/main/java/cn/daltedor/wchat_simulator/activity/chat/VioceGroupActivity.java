/*
 * Runs a simulated group voice call screen: a grid of up to nine members, a ticking call timer,
 * and a hang-up path that writes chat records to the database. initData reads the conversation and
 * caller from the launching Intent, fills the grid from the static members list and starts the
 * timer; the timer's saveTime is shared by the per-second task, the duration dialog and the saved
 * call record. Tapping the timer lets the user replace the elapsed time with a fixed value. Back
 * or hang-up saves an optional time divider and then a call message before finishing.
 */
package cn.daltedor.wchat_simulator.activity.chat;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.daltedor.dblibrary.bean.ChatMember;
import cn.daltedor.dblibrary.bean.ChatMessage;
import cn.daltedor.dblibrary.bean.ConversationMsg;
import cn.daltedor.dblibrary.utils.DbUtil;
import cn.daltedor.wchat_simulator.R;
import cn.daltedor.wchat_simulator.base.BaseActivity;
import cn.daltedor.wchat_simulator.utils.DialogUtils;
import cn.daltedor.wchat_simulator.utils.MsgType;
import cn.daltedor.wchat_simulator.widget.DurationSetDialog;
import cn.daltedor.wchat_simulator.widget.MemberVioceAdapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valrolor.base.utils.SaveUtils;
import com.valrolor.base.utils.TimeUtils;

import util.text.StringDecoder;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.litepal.LitePal;

/**
 * <p/>
 * 内容：群语音通话界面
 */

public class VioceGroupActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.imgBack)
    ImageView btnBack;
    @BindView(R.id.layoutGuaDuan)
    View btnClose;
    @BindView(R.id.textTime)
    TextView tvTime;
    @BindView(R.id.recyMembers)
    RecyclerView recyMembers;
    @BindView(R.id.iv_mute)
    ImageView ivJingYin;
    @BindView(R.id.iv_handsfree)
    ImageView ivMianTi;

    /**
     * Conversation the records are saved into, loaded by chat id in initData; the save methods
     * read and update it.
     */
    ConversationMsg convert;
    private boolean isSelfSend = true;
    /**
     * Elapsed call time in milliseconds, shown as text and stored as the call's duration.
     */
    private long saveTime;
    private String chatId;
    private Timer timer;
    private ChatMember curMember;

    /**
     * Static, so a caller fills it before launching; initData may replace it with a nine-item
     * sub-list.
     */
    public static List<ChatMember> members;
    MemberVioceAdapter memberAdapter;

    @Override
    protected int onLayoutRes() {
        return R.layout.activity_video_group;
    }

    @Override
    protected void initView() {
        MyToast(StringDecoder.decode(""), 1);
        // Tapping the time text opens the duration picker.
        tvTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickCallVideo();
            }
        });
    }

    /**
     * Shows a long toast with a custom layout, anchored at the bottom centre and raised 600 px.
     */
    public void MyToast(String string, int i) {
        View inflate = LayoutInflater.from(this).inflate(R.layout.view_toast_phone, null);

        TextView tvToast = (TextView) inflate.findViewById(R.id.tvToast);
        tvToast.setText(string);

        Toast toast = new Toast(this);
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 600);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(inflate);
        toast.show();
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle.containsKey(StringDecoder.decode(""))) {
            chatId = bundle.getString(StringDecoder.decode(""));
            isSelfSend = bundle.getBoolean(StringDecoder.decode(""));
            curMember = (ChatMember) bundle.getSerializable(StringDecoder.decode(""));
            convert = DbUtil.getConvertById(chatId);

            GridLayoutManager gridLayoutManager = new GridLayoutManager(this,3);
            recyMembers.setLayoutManager(gridLayoutManager);
            memberAdapter = new MemberVioceAdapter(R.layout.item_vioce_member);
            recyMembers.setAdapter(memberAdapter);
            // Caps the grid at nine entries, three full rows of the three-column layout, by
            // keeping the first nine through a sub-list view.
            if (members != null && members.size() > 9) {

                members = members.subList(0, 9);
            }
            memberAdapter.setNewData(members);

            memberAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    ChatMember item = memberAdapter.getItem(position);
                    //多选时选中或恢复未选中状态
                    item.setSelected(!item.isSelected());
                    // Rebinds every item so the toggled selection state is redrawn.
                    memberAdapter.notifyDataSetChanged();
                }
            });
        }
        curMember = (ChatMember) bundle.getSerializable(StringDecoder.decode(""));
        startTimeLoop();
    }

    private void clickCallVideo() {
        DialogUtils.showDurationDialog(this, new DurationSetDialog.DurationListener() {
            @Override
            public void durationTime(int minute, int second) {
                // Cancelling the ticking timer freezes the display at the chosen value instead of
                // counting on from it.
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                // Converts the picked time to milliseconds, e.g. 2 minutes 5 seconds gives
                // (2*60+5)*1000 = 125000.
                saveTime = (minute * 60 + second) * 1000L;
                setTimeText();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the repeating task so no further ticks are posted to the UI after destruction.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    protected boolean StatusBarTextColor() {
        return true;
    }


    public void startTimeLoop() {
        // Counting restarts from zero each time the loop starts.
        saveTime = 0;
        if (timer == null)
            timer = new Timer();
        // Fixed-rate ticks every 1000 ms with no initial delay, so the first increment happens
        // immediately.
        timer.scheduleAtFixedRate(new RecordTimeTask(), 0, 1000);
    }

    private class RecordTimeTask extends TimerTask {
        @Override
        public void run() {
            // The increment and text update run on the UI thread, so saveTime is only changed
            // there and the TextView is touched from the main thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    saveTime += 1000;
                    setTimeText();
                }
            });
        }
    }

    private void setTimeText() {
        String addTime = TimeUtils.getAddTime(saveTime);
        tvTime.setText(addTime);

    }

    @Override
    protected void initListener() {
        btnBack.setOnClickListener(this);
        btnClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Back and hang-up behave the same: show a toast, possibly write a time divider, then
        // write the call record, which also finishes the activity.
        switch (view.getId()) {
            case R.id.imgBack:
                MyToast(StringDecoder.decode(""), 1);
                saveVioceChatMsgTime();
                saveVioceChatMsg();
                break;
            case R.id.layoutGuaDuan:
                MyToast(StringDecoder.decode(""), 1);
                saveVioceChatMsgTime();
                saveVioceChatMsg();
                break;
        }
    }

    /**
     * 保存时间消息
     */
    private void saveTimeMsg(ChatMessage msg, long talkTime) {
        // A non-positive time writes nothing and leaves the conversation unchanged, only showing a
        // toast.
        if (talkTime <= 0) {

            showToast(StringDecoder.decode(""));
            return;
        }
        long curTime = System.currentTimeMillis();

        // An existing message is replaced by deleting the row matching its message id and saving a
        // clone carrying the new time; the call in this file always passes null, so only the
        // insert branch runs here.
        if (msg != null) {

            msg.setMsgTime(talkTime);
            ChatMessage update = msg.clone();
            LitePal.deleteAll(ChatMessage.class, StringDecoder.decode(""), msg.getMsgId() + "");
            update.save();
        } else {

            ChatMessage record = new ChatMessage();
            record.setChatId(convert.getChatId());

            // The time value doubles as the message id.
            record.setMsgId(talkTime + "");
            record.setCreateTime(curTime);
            record.setMsgTime(talkTime);
            record.setMessageType(MsgType.MIDDLE_TIME);
            record.save();
        }
        // Stamping the conversation with now is what the five-minute check in saveVioceChatMsgTime
        // compares against later.
        convert.setUpdateTime(curTime);
        DbUtil.updateConvertContent(convert.getChatId(),"");
    }


    private void saveVioceChatMsgTime(){
        // Adds a divider only when the saved flag is off and more than 6*50*1000 = 300000 ms have
        // passed since the conversation's last update, passing the current time as the divider's
        // time.
        if (!SaveUtils.getBoolean(this, StringDecoder.decode(""), false) && (System.currentTimeMillis() - convert.getUpdateTime()) > 6 * 50 * 1000)
            saveTimeMsg(null, System.currentTimeMillis());
    }


    /**
     * 保存语音通话消息
     */
    private void saveVioceChatMsg() {
        // One timestamp serves as both the message id and its creation time.
        long msgId = TimeUtils.getTime();
        ChatMessage chatMsg = new ChatMessage();
        chatMsg.setChatId(convert.getChatId());
        chatMsg.setVideoTime(saveTime);
        chatMsg.setMsgId(msgId + "");
        chatMsg.setCreateTime(msgId);

        // Outgoing calls use the right-side type with no sender fields; incoming ones use the
        // left-side type and copy id, avatar and name from curMember when it is present.
        if (isSelfSend) {
            chatMsg.setMessageType(MsgType.VOICE_CALL_RIGHT);
        } else {
            if (curMember != null) {

                chatMsg.setFromId(curMember.getMemberId());
                chatMsg.setFromAvatar(curMember.getAvatar());
                chatMsg.setFromName(curMember.getNickname());
            }
            chatMsg.setMessageType( MsgType.VOICE_CALL_LEFT);
        }
        chatMsg.save();
        String content = StringDecoder.decode("");

        convert.setContent(content);
        DbUtil.updateConvertContent(convert.getChatId(),content);
        // Reports success to the launching screen before closing.
        setResult(RESULT_OK);
        finish();
    }

}
