/*
 * Shows a simulated voice-call screen for one conversation and, on back or hang-up, writes a
 * voice-call record into that chat's history. initData reads the intent extras to choose the name
 * and avatar, then starts a Timer whose one-second task adds to saveTime on the UI thread and
 * redraws tvTime. Tapping the time opens a duration dialog that stops the timer and fixes saveTime
 * to the chosen value. Both exit buttons may first insert a time-divider message, then save the
 * call record with saveTime as its length, update the conversation and finish with RESULT_OK.
 */
package cn.daltedor.wchat_simulator.activity.chat;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cn.daltedor.dblibrary.bean.AccountInfo;
import cn.daltedor.dblibrary.bean.ChatMember;
import cn.daltedor.dblibrary.bean.ChatMessage;
import cn.daltedor.dblibrary.bean.ConversationMsg;
import cn.daltedor.dblibrary.utils.DbUtil;
import cn.daltedor.wchat_simulator.R;
import cn.daltedor.wchat_simulator.base.BaseActivity;
import cn.daltedor.wchat_simulator.utils.DataUtils;
import cn.daltedor.wchat_simulator.utils.DialogUtils;
import cn.daltedor.wchat_simulator.utils.MsgType;
import cn.daltedor.wchat_simulator.widget.DurationSetDialog;
import cn.daltedor.wchat_simulator.widget.XCRoundRectImageView3;

import com.bumptech.glide.Glide;
import com.valrolor.base.utils.BlurTransformation;
import com.valrolor.base.utils.SaveUtils;
import com.valrolor.base.utils.TimeUtils;

import util.text.StringDecoder;

import java.util.Timer;
import java.util.TimerTask;

import org.litepal.LitePal;

public class VioceChatActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.imgUserHead)
    XCRoundRectImageView3 ivAvatar;
    @BindView(R.id.imgBack)
    ImageView btnBack;
    @BindView(R.id.textUserName)
    TextView tvName;
    @BindView(R.id.iv_mute)
    ImageView iv_mute;
    @BindView(R.id.layoutGuaDuan)
    View btnClose;
    @BindView(R.id.iv_handsfree)
    ImageView iv_handsfree;
    @BindView(R.id.textTime)
    TextView tvTime;
    @BindView(R.id.ivBgImg)
    ImageView ivBgImg;

    @BindView(R.id.tv_mute)
    TextView tv_mute;
    @BindView(R.id.tv_handsfree)
    TextView tv_handsfree;
    /**
     * Conversation looked up by chatId in initData; the save methods read its chat id and update
     * time from it.
     */
    ConversationMsg convert;

    private String chatId;
    /**
     * Stays true unless the chat-id extra is present, in which case it takes the boolean extra
     * (false if that one is missing); it picks both the displayed caller and the saved message
     * side.
     */
    private boolean isSelfSend = true;
    private ChatMember curMember;

    @Override
    protected int onLayoutRes() {
        return R.layout.activity_chat_vioce;
    }

    @Override
    protected void initView() {
        // MyToast ignores its duration argument and always shows LENGTH_LONG.
        MyToast(StringDecoder.decode(""), 1);
        tvTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickCallVideo();
            }
        });
    }

    /**
     * Inflates view_toast_phone, puts the text into its tvToast and shows it as a custom-view
     * Toast centred horizontally, 400 px up from the bottom.
     */
    public void MyToast(String text, int duration) {

        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.view_toast_phone, null); //加载layout下的布局
        TextView textView = (TextView) view.findViewById(R.id.tvToast); //获取布局里的控件
        textView.setText(text);
        Toast toast = new Toast(this);
        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 400); //setGravity用来设置Toast显示的位置，相当于xml中的android:gravity或android:layout_gravity
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(view); //添加视图文件
        toast.show();
    }

    @Override
    protected void initData() {
        // The starting intent must carry extras; the name, avatar and conversation are loaded only
        // when the chat-id key is among them.
        Bundle extras = getIntent().getExtras();
        String chatIdKey = StringDecoder.decode("");
        String memberKey = StringDecoder.decode("");
        if (extras.containsKey(chatIdKey)) {
            chatId = extras.getString(chatIdKey);
            isSelfSend = extras.getBoolean(StringDecoder.decode(""));
            curMember = (ChatMember) extras.getSerializable(memberKey);
            convert = DbUtil.getConvertById(chatId);
            // Outgoing call: show the conversation's title and icon, with a blurred copy of the
            // icon as background.
            if (isSelfSend) {
                if (convert != null) {
                    tvName.setText(convert.getTitle());
                    Glide.with(this).load(getUseUrl(convert.getIcon())).into(ivAvatar);
                    Glide.with(this).load(getUseUrl(convert.getIcon())).transform(new BlurTransformation(50, 8)).into(ivBgImg);
                }
            } else {
                // Incoming call: prefer the passed member; without one, fall back to the current
                // account, using empty strings when there is none.
                if (curMember != null) {
                    tvName.setText(curMember.getNickname());
                    Glide.with(this).load(getUseUrl(curMember.getAvatar())).into(ivAvatar);
                } else {
                    AccountInfo actInfo = DataUtils.getActInfo();
                    String headUrl = actInfo == null ? "" : actInfo.getAvatar();
                    tvName.setText(actInfo == null ? "" : actInfo.getNickName());
                    Glide.with(this).load(getUseUrl(headUrl)).into(ivAvatar);
                    Glide.with(this).load(getUseUrl(headUrl)).transform(new BlurTransformation(50, 8)).into(ivBgImg);
                }
            }
            ivAvatar.setRadius(26);
        }
        curMember = (ChatMember) extras.getSerializable(memberKey);
        startTimeLoop();
    }

    /**
     * The listener cancels and drops the timer, so the duration set here stays fixed rather than
     * ticking on.
     */
    private void clickCallVideo() {
        DialogUtils.showDurationDialog(this, new DurationSetDialog.DurationListener() {
            @Override
            public void durationTime(int hour, int min) {
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                // Example: hour=1, min=30 gives (60+30)*1000 = 90000 ms, which is what getAddTime
                // then formats.
                saveTime = (hour * 60 + min) * 1000L;
                setTimeText();
            }
        });
    }

    /**
     * Call length in milliseconds, shared by the timer task, the duration dialog and
     * saveVioceChatMsg; all of them touch it on the UI thread.
     */
    private long saveTime;
    private Timer timer;

    /**
     * Resets the count and ticks every 1000 ms with no initial delay, so the first tick at once
     * shows 1000 ms.
     */
    public void startTimeLoop() {
        saveTime = 0;
        if (timer == null)
            timer = new Timer();
        timer.scheduleAtFixedRate(new RecordTimeTask(), 0, 1000);
    }

    private class RecordTimeTask extends TimerTask {
        @Override
        public void run() {
            // TimerTask runs on the Timer's own thread; posting to the UI thread keeps the
            // increment and the TextView update on the main thread.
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
        iv_mute.setOnClickListener(this);
        iv_handsfree.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String toastText = StringDecoder.decode("");
        if (v.getId() == R.id.imgBack) {
            MyToast(toastText, 1);
            // The divider is saved before the call record so it comes first in the history;
            // saveVioceChatMsg then closes the screen.
            saveVioceChatMsgTime();
            saveVioceChatMsg();
        } else if (v.getId() == R.id.layoutGuaDuan) {
            MyToast(toastText, 1);
            saveVioceChatMsgTime();
            saveVioceChatMsg();
        } else if (v.getId() == R.id.iv_mute) {
            // Mute and hands-free only swap icons and labels between the two buttons.
            iv_mute.setImageResource(R.drawable.chat_video_jingyin_img_normal);
            iv_handsfree.setImageResource(R.drawable.chat_voice_mianti_img_normal);
            tv_mute.setText(StringDecoder.decode(""));
            tv_handsfree.setText(StringDecoder.decode(""));
        } else if (v.getId() == R.id.iv_handsfree) {
            iv_mute.setImageResource(R.drawable.chat_voice_jingyin_img_normal);
            iv_handsfree.setImageResource(R.drawable.chat_video_mianti_img_normal);
            tv_mute.setText(StringDecoder.decode(""));
            tv_handsfree.setText(StringDecoder.decode(""));
            MyToast(StringDecoder.decode(""), 1);
        }
    }

    /**
     * With msgTime <= 0 nothing is saved and a toast is shown. A null message inserts a new
     * MIDDLE_TIME row whose msgId is the time as text; otherwise the message gets the new time,
     * rows selected by its msgId are deleted and a clone is saved in their place. Either way the
     * conversation's update time becomes now and its stored content is set to an empty string.
     */
    private void saveTimeMsg(ChatMessage message, long msgTime) {
        if (msgTime > 0) {
            long currentTimeMillis = System.currentTimeMillis();
            if (message == null) {
                ChatMessage insertMessage = new ChatMessage();
                insertMessage.setChatId(convert.getChatId());
                insertMessage.setMsgId(msgTime + "");
                insertMessage.setCreateTime(currentTimeMillis);
                insertMessage.setMsgTime(msgTime);
                insertMessage.setMessageType(MsgType.MIDDLE_TIME);
                insertMessage.save();
            } else {
                message.setMsgTime(msgTime);
                ChatMessage clone = message.clone();
                LitePal.deleteAll(ChatMessage.class, StringDecoder.decode(""), message.getMsgId() + "");
                clone.save();
            }
            convert.setUpdateTime(currentTimeMillis);
            DbUtil.updateConvertContent(convert.getChatId(), "");
        } else {
            showToast(StringDecoder.decode(""));
        }
    }

    // 距上次更新超过5分钟时插入时间消息
    private void saveVioceChatMsgTime() {
        // Skipped while the stored flag is true (default false); 5 * 60 * 1000 = 300000 ms must be
        // exceeded since the conversation's update time.
        if (!SaveUtils.getBoolean(this, StringDecoder.decode(""), false)) {
            long l = System.currentTimeMillis() - convert.getUpdateTime();
            if (l > 5 * 60 * 1000) {
                saveTimeMsg(null, System.currentTimeMillis());
            }
        }
    }
    /**
     * msgId and createTime share one TimeUtils.getTime() value, and saveTime is stored as the call
     * length through setVideoTime; content is updated on the in-memory conversation and in the
     * database before RESULT_OK is returned.
     */
    private void saveVioceChatMsg() {
        long time = TimeUtils.getTime();
        ChatMessage bean = new ChatMessage();
        bean.setChatId(convert.getChatId());
        bean.setVideoTime(saveTime);
        bean.setMsgId(time + "");
        bean.setCreateTime(time);
        if (isSelfSend)
            bean.setMessageType(MsgType.VOICE_CALL_RIGHT);
        else
            bean.setMessageType(MsgType.VOICE_CALL_LEFT);
        bean.save();

        String content = StringDecoder.decode("");
        convert.setContent(content);
        DbUtil.updateConvertContent(convert.getChatId(), content);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer is already null after the duration dialog, hence the check; cancelling stops
        // ticks from posting to a destroyed activity.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    protected boolean StatusBarTextColor() {
        return false;
    }
}
