/*
 * Runs a simulated video-call screen. On open it shows a toast, loads the conversation's
 * background image and the user's own image, and starts a one-second timer that advances the shown
 * call time. Tapping the time opens a dialog that stops the timer and sets a fixed duration.
 * Tapping either image starts photo picking and then 9:16 cropping, and the cropped path is shown
 * and stored on the conversation; isMyAvatar records which image the two activity results are for.
 * Back or hang-up may first add a time-separator message, then saves a video-call record using
 * saveTime as its duration, updates the conversation preview and finishes with RESULT_OK.
 */
package cn.daltedor.wchat_simulator.activity.chat;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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
import cn.daltedor.wchat_simulator.activity.utils.ClipActivity;
import cn.daltedor.wchat_simulator.base.BaseActivity;
import cn.daltedor.wchat_simulator.utils.DataUtils;
import cn.daltedor.wchat_simulator.utils.DialogUtils;
import cn.daltedor.wchat_simulator.utils.MsgType;
import cn.daltedor.wchat_simulator.widget.DurationSetDialog;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.config.PictureConfig;
import com.valrolor.base.utils.SaveUtils;
import com.valrolor.base.utils.TimeUtils;

import util.text.StringDecoder;

import java.util.Timer;
import java.util.TimerTask;

import org.litepal.LitePal;

public class VideoChatActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for the crop activity; onActivityResult compares against it to tell a crop
     * result from a photo-pick result.
     */
    private static final int code_Clip = 0x65;

    @BindView(R.id.imgUserHead)
    ImageView mineAvatar;

    @BindView(R.id.ivBgImg)
    ImageView ivBgImg;

    @BindView(R.id.imgBack)
    ImageView btnBack;
    @BindView(R.id.iv_mute)
    ImageView ivJingYin;
    @BindView(R.id.layoutGuaDuan)
    View btnClose;
    @BindView(R.id.iv_handsfree)
    ImageView ivMianTi;
    @BindView(R.id.textTime)
    TextView tvTime;

    /**
     * Stays true unless the extras contain the expected key; it decides whether images are loaded
     * in initData and whether the record is VIDEO_CALL_RIGHT or VIDEO_CALL_LEFT.
     */
    private boolean isSelfSend = true;

    private String chatId;
    private ChatMember curMember;
    private ConversationMsg convert;
    private AccountInfo accountInfo;
    private String avatar = "";
    private String toAvatar = "";
    /**
     * Set in onClick before picking starts and read when the crop result arrives, so it chooses
     * which ImageView and which conversation field get the cropped image.
     */
    private boolean isMyAvatar;

    /**
     * 计时器
     */
    private Timer timer;

    /**
     * 通话时长，毫秒
     */
    private long saveTime;

    @Override
    protected int onLayoutRes() {
        return R.layout.activity_chat_video;
    }

    @Override
    protected void initView() {
        MyToast(StringDecoder.decode(""), 1);
        // The time text is tappable so the duration can be set by hand instead of by the running
        // timer.
        tvTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickCallVideo();
            }
        });

    }

    /**
     * 土司气泡
     */
    public void MyToast(String msg, int time) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.view_toast_phone, null);
        TextView tvToast = (TextView) view.findViewById(R.id.tvToast);
        tvToast.setText(msg);
        // Toast显示的时间  这里可以调节  Toast.LENGTH_LONG ----  1
        // Toast.LENGTH_SHORT  ----  0
        Toast toast = new Toast(this);

        //水平居中，在垂直400照处
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 400);
        toast.setDuration(Toast.LENGTH_LONG);
        //将布局添加到Toast去
        toast.setView(view);
        toast.show(); //显示Toast
    }

    @Override
    protected void initData() {
        //获取联系人id
        Bundle bundle = getIntent().getExtras();
        // Chat id, role, member and conversation are loaded only when this key is present;
        // otherwise chatId and convert stay null.
        if (bundle.containsKey(StringDecoder.decode(""))) {
            chatId = bundle.getString(StringDecoder.decode(""));
            isSelfSend = bundle.getBoolean(StringDecoder.decode(""));
            curMember = (ChatMember) bundle.getSerializable(StringDecoder.decode(""));
            // May return null, in which case no images are loaded and nothing is written back
            // after cropping.
            convert = DbUtil.getConvertById(chatId);
            accountInfo = DataUtils.getActInfo();
            if (isSelfSend) {
                if (convert != null) {
                    String accountAvatar = accountInfo.getAvatar();
                    Log.e(StringDecoder.decode(""), StringDecoder.decode("") + accountAvatar);
                    String bgAvatar, actAvatar;
                    // Fallback chain: a stored per-call background wins; if it is empty, the
                    // conversation icon is used.
                    if (!TextUtils.isEmpty(convert.getVideoBgPath())) {
                        bgAvatar = convert.getVideoBgPath();
                    } else {
                        bgAvatar = convert.getIcon();
                    }

                    // Likewise, a stored per-call own image wins, else the account avatar.
                    if (!TextUtils.isEmpty(convert.getVideoActPath())) {
                        actAvatar = convert.getVideoActPath();
                    } else {
                        actAvatar = accountInfo.getAvatar();
                    }


                    // Glide is called only for non-empty paths, so an empty fallback leaves the
                    // layout's default image.
                    if (!TextUtils.isEmpty(bgAvatar)) {
                        Glide.with(this).load(getUseUrl(bgAvatar)).into(ivBgImg);
                    }
                    if (!TextUtils.isEmpty(actAvatar)) {
                        Glide.with(this).load(getUseUrl(actAvatar)).into(mineAvatar);
                    }

                }
            }
        }

        curMember = (ChatMember) bundle.getSerializable(StringDecoder.decode(""));

        // The timer starts whether or not the extras branch ran.
        startTimeLoop();
    }

    /**
     * 设置通话时长
     */
    private void clickCallVideo() {
        DialogUtils.showDurationDialog(this, new DurationSetDialog.DurationListener() {
            @Override
            public void durationTime(int minute, int second) {
                // Cancelling and nulling the timer freezes the count at the chosen value; a later
                // startTimeLoop would create a fresh Timer because the field is null.
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                // The sum is an int and the multiply by 1000L gives a long; for 2 min 5 s: (120 +
                // 5) * 1000 = 125000 ms.
                saveTime = (minute * 60 + second) * 1000L;
                setTimeText();
            }
        });
    }

    /**
     * Resets the duration to zero and reuses an existing Timer if there is one.
     */
    public void startTimeLoop() {
        saveTime = 0;
        if (timer == null) {
            timer = new Timer();
        }
        // Zero delay means the first tick runs at once, so the first text shown is one second
        // (1000 ms), then one more each second.
        timer.scheduleAtFixedRate(new RecordTimeTask(), 0, 1000);

    }

    /**
     * 显示计时器
     */
    private void setTimeText() {
        String showTime = TimeUtils.getAddTime(saveTime);
        tvTime.setText(showTime);
    }

    @Override
    protected void initListener() {
        // The time text's listener is set in initView; these four go through onClick below.
        btnBack.setOnClickListener(this);
        btnClose.setOnClickListener(this);
        ivBgImg.setOnClickListener(this);
        mineAvatar.setOnClickListener(this);
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View view) {
        // Back and hang-up do the same work; the separator is saved before the call record so it
        // sorts ahead of it, and saveVioceChatMsg finishes the activity, so it must come last.
        if (view.getId() == R.id.imgBack) {
            MyToast(StringDecoder.decode(""), 1);
            saveVioceChatMsgTime();
            saveVioceChatMsg();

        } else if (view.getId() == R.id.layoutGuaDuan) {
            MyToast(StringDecoder.decode(""), 1);
            saveVioceChatMsgTime();
            saveVioceChatMsg();
        } else if (view.getId() == R.id.imgUserHead) {
            isMyAvatar = true;
            selectSinglePhoto();
        } else if (view.getId() == R.id.ivBgImg) {
            isMyAvatar = false;
            selectSinglePhoto();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled picks or crops are ignored.
        if (resultCode == RESULT_OK) {

            if (requestCode != code_Clip) {
                // A prefix is prepended to the picked path, chosen by how the path starts, before
                // it is handed to the crop screen.
                if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                    String path = getSinglePhoto(data);
                    String urlPath;
                    if (path.startsWith(StringDecoder.decode(""))) {
                        urlPath = StringDecoder.decode("") + path;
                    } else {
                        urlPath = StringDecoder.decode("") + path;
                    }

                    Log.e(StringDecoder.decode(""), StringDecoder.decode("") + urlPath);

                    if (!TextUtils.isEmpty(urlPath)) {
                        Intent clipIntent = new Intent(VideoChatActivity.this, ClipActivity.class);
                        clipIntent.putExtra(StringDecoder.decode(""), urlPath); // 图片路径
                        // Crop ratio width:height = 9/16 = 0.5625, a portrait frame.
                        clipIntent.putExtra(StringDecoder.decode(""), 9f / 16f); // 指定裁剪比例
                        startActivityForResult(clipIntent, code_Clip);
                    }
                }

            } else if (data != null) {
                // Crop result path; it gets the same prefix rule as the picked path.
                String file = data.getStringExtra(StringDecoder.decode(""));//获得裁剪结果
                Log.e(StringDecoder.decode(""), StringDecoder.decode("") + file);

                String urlPath;
                if (file.startsWith(StringDecoder.decode(""))) {
                    urlPath = StringDecoder.decode("") + file;
                } else {
                    urlPath = StringDecoder.decode("") + file;
                }

                // The displayed image and the stored conversation field both get the getUseUrl
                // form of the path, so the next open of this screen loads it in initData.
                if (isMyAvatar) {
                    avatar = urlPath;
                    Glide.with(this).load(getUseUrl(urlPath)).into(mineAvatar);
                    if (convert != null) {
                        convert.setVideoActPath(getUseUrl(urlPath));
                        convert.update();
                    }
                } else {
                    toAvatar = urlPath;
                    Glide.with(this).load(getUseUrl(urlPath)).into(ivBgImg);
                    if (convert != null) {
                        convert.setVideoBgPath(getUseUrl(urlPath));
                        convert.update();
                    }
                }
            }


        }
    }

    /**
     * 保存时间消息
     */
    private void saveTimeMsg(ChatMessage chatMsg, long time) {
        // A non-positive time shows a toast and saves nothing.
        if (time <= 0) {
            showToast(StringDecoder.decode(""));
            return;
        }
        long createTime = System.currentTimeMillis();

        // Editing an existing message replaces its row: the time is set, a clone is taken, rows
        // with that message id are deleted and the clone is saved.
        if (chatMsg != null) {
            chatMsg.setMsgTime(time);
            //修改
            ChatMessage tmpMsg = chatMsg.clone();
            LitePal.deleteAll(ChatMessage.class, StringDecoder.decode(""), "" + chatMsg.getMsgId());
            tmpMsg.save();

        } else {
            //新建
            chatMsg = new ChatMessage();
            chatMsg.setChatId(convert.getChatId());
            // The message id comes from the passed time, while createTime is read separately
            // above, so the two can differ by a few milliseconds.
            chatMsg.setMsgId("" + time);
            chatMsg.setCreateTime(createTime);
            chatMsg.setMsgTime(time);
            chatMsg.setMessageType(MsgType.MIDDLE_TIME);
            chatMsg.save();
        }
        // Updates the in-memory update time, then pushes an empty content for the conversation.
        convert.setUpdateTime(createTime);
        DbUtil.updateConvertContent(convert.getChatId(), "");
    }

    /**
     * 保存语音通话的时间
     */
    private void saveVioceChatMsgTime() {
        boolean skipTimeMsg = SaveUtils.getBoolean(this, StringDecoder.decode(""), false);
        // 300000 ms is five minutes; for example, a last update six minutes ago gives 360000 >
        // 300000 and a separator is added. A stored boolean setting can suppress it.
        if (!skipTimeMsg && System.currentTimeMillis() - convert.getUpdateTime() > 300000) {
            saveTimeMsg(null, System.currentTimeMillis());
        }
    }

    /**
     * 保存语音通话记录
     */
    private void saveVioceChatMsg() {
        long timeMs = TimeUtils.getTime();
        ChatMessage chatMsg = new ChatMessage();
        chatMsg.setChatId(convert.getChatId());
        // The duration saved is whatever saveTime holds now, from the timer or the dialog.
        chatMsg.setVideoTime(saveTime);
        chatMsg.setMsgId(timeMs + "");
        chatMsg.setCreateTime(timeMs);
        if (isSelfSend) {
            //发起者
            chatMsg.setMessageType(MsgType.VIDEO_CALL_RIGHT);
        } else {
            chatMsg.setMessageType(MsgType.VIDEO_CALL_LEFT);
        }
        chatMsg.save();

        String content = StringDecoder.decode("");
        convert.setContent(content);
        DbUtil.updateConvertContent(convert.getChatId(), content);
        // RESULT_OK tells the calling screen that a call record was added.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from posting UI updates after the activity is gone.
        if (timer != null) {
            timer.cancel();
        }
    }

    //屏蔽状态栏字体颜色
    @Override
    protected boolean StatusBarTextColor() {
        return false;
    }

    /**
     * 通话计时任务
     */
    private class RecordTimeTask extends TimerTask {
        @Override
        public void run() {
            // TimerTask runs on the Timer's own thread, so the counter update and text change are
            // posted to the main thread, where the other saveTime writes in this class also
            // happen.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    saveTime += 1000;
                    setTimeText();
                }
            });

        }
    }
}
