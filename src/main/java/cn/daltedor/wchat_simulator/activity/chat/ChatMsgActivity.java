/*
 * Runs one chat screen in which each message is a ChatMessage row saved with LitePal and read back
 * by refreshMsgView. refreshMsgView reloads the list and the ConversationMsg for chatId, then
 * redraws the title, the do-not-disturb and pinned icons, and the background. initView wires the
 * views, the voice recorder, the sticker keyboard and shake detection. initData loads the
 * conversation named in the intent and may open a red-packet or transfer editor at once.
 * initListener attaches click, long-press and text handlers. Creators share two fields: isSelfSend
 * picks the LEFT or RIGHT variant of a type, and curMessage decides whether a result edits an
 * existing row or inserts a new one.
 */
package cn.daltedor.wchat_simulator.activity.chat;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import cn.daltedor.dblibrary.bean.AccountInfo;
import cn.daltedor.dblibrary.bean.ChatMessage;
import cn.daltedor.dblibrary.bean.ConversationMsg;
import cn.daltedor.dblibrary.bean.WRedPacket;
import cn.daltedor.dblibrary.bean.WTransfer;
import cn.daltedor.dblibrary.utils.DbUtil;
import cn.daltedor.dblibrary.utils.HttpUtils;
import cn.daltedor.wchat_simulator.R;
import cn.daltedor.wchat_simulator.activity.WebViewActivity;
import cn.daltedor.wchat_simulator.adapter.ChatMsgAdapter;
import cn.daltedor.wchat_simulator.adapter.EmojAdapter;
import cn.daltedor.wchat_simulator.adapter.ExpressionPagerAdapter;
import cn.daltedor.wchat_simulator.adapter.SendTypeAdapter;
import cn.daltedor.wchat_simulator.adapter.VoiceMsgAdapter;
import cn.daltedor.wchat_simulator.base.BaseActivity;
import cn.daltedor.wchat_simulator.bean.VoiceMsg;
import cn.daltedor.wchat_simulator.contract.ChatMsgContract;
import cn.daltedor.wchat_simulator.customview.StrokeTextView;
import cn.daltedor.wchat_simulator.fragment.ShakeUtils;
import cn.daltedor.wchat_simulator.listener.SoftKeyBoardListener;
import cn.daltedor.wchat_simulator.presenter.ChatMsgPresenter;
import cn.daltedor.wchat_simulator.utils.DataUtils;
import cn.daltedor.wchat_simulator.utils.DensityUtil;
import cn.daltedor.wchat_simulator.utils.DialogUtils;
import cn.daltedor.wchat_simulator.utils.MsgType;
import cn.daltedor.wchat_simulator.utils.ScreenUtils;
import cn.daltedor.wchat_simulator.utils.SmileUtils;
import cn.daltedor.wchat_simulator.voice.MediaManager;
import cn.daltedor.wchat_simulator.voice.RecordButton;
import cn.daltedor.wchat_simulator.widget.CenterEditDialog;
import cn.daltedor.wchat_simulator.widget.DurationSetDialog;
import cn.daltedor.wchat_simulator.widget.OperatePopup;
import cn.daltedor.wchat_simulator.widget.PackageWindow;
import cn.daltedor.wchat_simulator.widget.TipDialog;
import cn.daltedor.wchat_simulator.widget.VioceSetDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.config.PictureConfig;
import com.valnezo.sdk.model.DTImage;
import com.valnezo.store.ValnezoStore;
import com.valnezo.store.visible.messaging.DTStoreSendMessageListener;
import com.valnezo.store.visible.messaging.DTStoreSticker;
import com.valnezo.store.widget.DTStoreEditView;
import com.valnezo.store.widget.DTStoreKeyboard;
import com.github.jjobes.slidedatetimepicker.TimeListener;
import com.valrolor.base.rx.CommonEvent;
import com.valrolor.base.rx.RxBus;
import com.valrolor.base.utils.SaveUtils;
import com.valrolor.base.utils.TimeUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import util.text.StringDecoder;

import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import okhttp3.Call;

import org.litepal.LitePal;

/**
 * The contract view callbacks (onSuccess, onFailed) are empty here. onClick serves every view
 * registered with this listener, and accept receives RxBus events once initView has registered the
 * activity.
 */
public class ChatMsgActivity extends BaseActivity implements ChatMsgContract.View,
        View.OnClickListener,Consumer<CommonEvent> {


    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.btnSetting)
    ImageView btnSetting;
    @BindView(R.id.tvNickName)
    StrokeTextView tvFriendName;
    @BindView(R.id.rlTitle)
    LinearLayout rlTitle;
    @BindView(R.id.msgListView)
    RecyclerView msgListView;
    @BindView(R.id.tvSendMessage)
    TextView btnSendMsg;
    @BindView(R.id.btnAudio)
    RecordButton btnAudio;
    @BindView(R.id.vInput)
    LinearLayout vInput;
    @BindView(R.id.rootView)
    View rootView;
    @BindView(R.id.btnAddMore)
    ImageView btnAddMore;
    @BindView(R.id.ivBackgroud)
    ImageView ivBackgroud;
    @BindView(R.id.vSendType)
    LinearLayout vSendType;
    @BindView(R.id.vPTypeView)
    ViewPager vPTypeView;
    @BindView(R.id.btnCkEmoji)
    ImageView btnCkEmoji;
    @BindView(R.id.btnCkDtu)
    ImageView btnCkDtu;
    @BindView(R.id.vEmjDtu)
    View vEmjDtu;
    @BindView(R.id.ivEmoj)//表情
            ImageView ivEmoj;
    @BindView(R.id.ivKeyBord)//键盘
            ImageView ivKeyBord;
    @BindView(R.id.ivMDrao)//免打扰
            ImageView ivMDrao;
    @BindView(R.id.ivTingtong)//私聊置顶
            ImageView ivTingtong;
    @BindView(R.id.dtv_keyboard)
    DTStoreKeyboard dtStoreView;
    @BindView(R.id.et_message)
    DTStoreEditView edtMessage;
    @BindView(R.id.vEmoji)
    View vEmoji;
    @BindView(R.id.vPEmoji)
    ViewPager vPEmoji;
    @BindView(R.id.btnDelEmoj)
    ImageView btnDelEmoj;


    //录音跟键盘的切换图标
    @BindView(R.id.iv_voice)
    ImageView iv_voice;
    @BindView(R.id.iv_text)
    ImageView iv_text;

    private AnimationDrawable animationDrawable;


    /**
     * Request code for every message-editor activity opened from this screen; a RESULT_OK reply
     * with this code only triggers a list reload.
     */
    public static final int codeCreatMsg = 101;
    /**
     * Request code for the chat settings screen; onActivityResult treats it the same as
     * codeCreatMsg.
     */
    public static final int codeEditMsg = 102;

    /**
     * Emoji names from SmileUtils.getWechatExpression; getGridChildView copies them into a single
     * grid page.
     */
    private List<String> reslist;
    // 当前的聊天联系人
    private ConversationMsg convert;
    /**
     * Latest list read from the database by refreshMsgView. It is still null when ChatMsgAdapter
     * is built in initData, so the first refresh is what fills the adapter.
     */
    private List<ChatMessage> messages;
    private ChatMsgAdapter chatAdapter;
    private ChatMsgPresenter presenter;
    /**
     * The open long-press menu, kept so a new long press can dismiss it before showing another.
     */
    private OperatePopup popupView;
    /**
     * Target of the next picker or dialog result. Null means insert a new message; non-null means
     * the save methods update this row. modifyMsg, jujueMessage and quxiaoMessage set it; the
     * photo, video and voice entries of the send-type pager and the recorder callback clear it.
     */
    private ChatMessage curMessage;
    private String chatId;
    private String selfAvatar;


    /** 振动器 */
    private Vibrator myVibrator;

    /**
     * Which side new messages are created on: true gives the RIGHT (own) types, false the LEFT
     * (friend) types. Tapping the title name toggles it, and tapping an avatar sets it from that
     * message's side.
     */
    private boolean isSelfSend = true;
    /**
     * Read from the intent in initData. 1 opens the red-packet editor right away, 2 opens the
     * transfer editor, and any other value opens nothing.
     */
    private int themeNo = 0;
    /**
     * JSON text reloaded from preferences in each onResume. getUserinfo parses it and replaces it
     * with the server reply, or with an empty string when the reply is rejected.
     */
    String userinfo;
    /**
     * Tells onActivityResult whether the picker result is a video or a photo; set just before
     * selectVideo or selectPhoto is called.
     */
    private boolean isVideo;

    private ShakeUtils mShakeUtils;

    /**
     * Loading dialog shown while the transfer confirmation screen is being opened in getTransfer.
     */
    Dialog dialog;
    @Override
    protected int onLayoutRes() {
        return R.layout.activity_chatmsg;
    }

    private List<VoiceMsg> voiceMsgList = new ArrayList<VoiceMsg>();
    /**
     * Request code passed to requestPermissions by verifyAudioPermissions.
     */
    private static final int GET_RECODE_AUDIO = 1;

    /**
     * The two runtime permissions that are checked and requested together.
     */
    private static String[] needPermissions = {
            StringDecoder.decode(""),
            StringDecoder.decode("") };


    /**
     * Adds up the checkSelfPermission results. GRANTED is 0 and DENIED is -1, so the sum stays 0
     * only when both are granted. For example, one denied and one granted gives -1, and both
     * permissions are then requested again. A zero sum skips the request.
     */
    public static void verifyAudioPermissions(Activity activity) {
        int recordAudio = 0;
        for (int i = 0; i < needPermissions.length; i++)
            recordAudio += ActivityCompat.checkSelfPermission(activity, needPermissions[i]);

        if (recordAudio != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, needPermissions, GET_RECODE_AUDIO);
        }
    }

    @Override
    protected void initView() {
        // Registers this activity as the RxBus consumer; onDestroy unsubscribes it. The presenter
        // is created next because getTypeChildView asks it for the send-type lists.
        RxBus.getInstance().registerRxBus(this, this);
        presenter = new ChatMsgPresenter(this);
        // Pads the title bar by the real status bar height so the title sits below the status bar
        // under a transparent status bar.
        int statusBarHeight = ScreenUtils.getInstance().getStatusBarHeight(this);
        //动态设置状态栏高度，兼容性更好
        rlTitle.setPadding(0, statusBarHeight, 0, 0);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        msgListView.setLayoutManager(linearLayoutManager);

        // Start state: the emoji/sticker panel is hidden and the emoji icon, not the keyboard
        // icon, is shown. ivEmoj and ivKeyBord are kept mutually exclusive throughout the file.
        vEmjDtu.setVisibility(View.GONE);
        ivEmoj.setVisibility(View.VISIBLE);
        ivKeyBord.setVisibility(View.GONE);


        ivEmoj.setOnClickListener(this);
        ivKeyBord.setOnClickListener(this);
        btnDelEmoj.setOnClickListener(this);

        btnAudio.setOnClickListener(this);
        iv_voice.setOnClickListener(this);
        iv_text.setOnClickListener(this);


        // The vibrator gives tactile feedback when the sender side is toggled and when a shake
        // opens the help page.
        myVibrator = (Vibrator) getSystemService(StringDecoder.decode(""));

        // Asks for the recording permissions at startup, before the record button can be used.
        verifyAudioPermissions(this);

        //语音部分

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        VoiceMsgAdapter voiceAdapter = new VoiceMsgAdapter(voiceMsgList);
        // Recordings are not stored as MP3; the callback below receives the resulting file path
        // and its length.
        btnAudio.setUseMP3(false);




        // A finished real recording is always inserted as a new message, because curMessage is
        // cleared before saveVioceMsgTrue runs.
        btnAudio.setOnFinishedRecordListener(new RecordButton.OnFinishedRecordListener() {
            @Override
            public void onFinishedRecord(String audioPath, int time) {
                curMessage = null;
                saveVioceMsgTrue(time,audioPath);
            }
        });


        //valnezo store
        ValnezoStore.setKeyboard(dtStoreView);
        // The sticker keyboard and this edit text are registered together. Its send listener
        // forwards either a sticker or an animated image to sendDTImage, passing null for the
        // other argument.
        ValnezoStore.setEditText(edtMessage);
        edtMessage.setUnicodeEmojiSpanSizeRatio(1.0f);
        ValnezoStore.setSendMessageListener(new DTStoreSendMessageListener() {
            @Override
            public void onSendSticker(DTStoreSticker dtStoreSticker) {
                sendDTImage(dtStoreSticker, null);
            }

            @Override
            public void onSendDTImage(DTImage dtImage) {
                sendDTImage(null, dtImage);
            }
        });


        //触摸列表收回输入栏
        msgListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                // Touching the message list folds the send-type and emoji panels, restores the
                // emoji icon and hides the soft keyboard. Returning false lets the RecyclerView
                // still scroll.
                vSendType.setVisibility(View.GONE);
                vEmjDtu.setVisibility(View.GONE);

                ivEmoj.setVisibility(View.VISIBLE);
                ivKeyBord.setVisibility(View.GONE);

                hindSoftInput(edtMessage);

                return false;
            }
        });

        //添加引导层
        iniGuideView(this.getClass().getSimpleName(), R.drawable.wx_guide_chat);

        //摇一摇打开帮助页面
        final boolean isYaoyiyao = SaveUtils.getBoolean(this,StringDecoder.decode(""), false);
        myVibrator = (Vibrator) getSystemService(StringDecoder.decode(""));

        // isYaoyiyao is read once here and captured by the listener, so a changed preference only
        // takes effect when the activity is created again. While it is false, a shake shows a
        // toast, vibrates and opens WebViewActivity on HttpUtils.VIDEOHELP plus a suffix.
        mShakeUtils = new ShakeUtils(this);
        mShakeUtils.setOnShakeListener(new ShakeUtils.OnShakeListener() {
            @Override
            public void onShake() {
                if (!isYaoyiyao){
                    Toast.makeText(ChatMsgActivity.this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
                    myVibrator.cancel();
                    myVibrator.vibrate(new long[] {}, -1);
                    Bundle bundle =new Bundle();
                    String url = HttpUtils.VIDEOHELP+StringDecoder.decode("");
                    bundle.putString(StringDecoder.decode(""),url);
                    bundle.putString(StringDecoder.decode(""),StringDecoder.decode(""));
                    bundle.putBoolean(StringDecoder.decode(""),false);

                    startActivity(WebViewActivity.class,bundle);
                }

            }
        });


    }


    @Override
    protected void initData() {
        // selfAvatar falls back to an empty string when no account is stored, so the adapter never
        // receives a null avatar.
        AccountInfo accountInfo = DataUtils.getActInfo();
        selfAvatar = accountInfo == null ? "" : accountInfo.getAvatar();
        Bundle bundle = getIntent().getExtras();
        if (bundle.containsKey(StringDecoder.decode(""))) {
            chatId = bundle.getString(StringDecoder.decode(""));
            themeNo = bundle.getInt(StringDecoder.decode(""));
            // 根据聊天id查找对应的会话
            convert = DbUtil.getConvertById(chatId);
            // When the chat id key is present, the adapter, background and first scrolled refresh
            // are set up. Without the key, chatAdapter stays null, refreshMsgView returns early
            // and initListener skips the adapter listeners.
            tvFriendName.setText(convert.getTitle());
            chatAdapter = new ChatMsgAdapter(this, convert, messages, selfAvatar);
            msgListView.setAdapter(chatAdapter);
            setBackgroud();
            refreshMsgView(true);
        }
        // Both pagers are built whether or not a conversation was found.
        initTypePager();
        initEmojiPager();

        // The editor reuses the incoming extras bundle, with the chat id and current sender side
        // added, and opens with codeCreatMsg so this screen reloads when it returns OK.
        if (themeNo == 1) {
            bundle.putSerializable(StringDecoder.decode(""), chatId);
            bundle.putBoolean(StringDecoder.decode(""), isSelfSend);
            startActivity(RedPacketCreatActivity.class, bundle, codeCreatMsg);
        } else if (themeNo == 2) {
            bundle.putSerializable(StringDecoder.decode(""), chatId);
            bundle.putBoolean(StringDecoder.decode(""), isSelfSend);
            String title = convert.getTitle();
            bundle.putString(StringDecoder.decode(""), title);

            startActivity(TransferCreatActivity.class, bundle, codeCreatMsg);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes without scrolling, so returning from an editor keeps the reader's position.
        // The shake detector is resumed here and paused in onPause.
        userinfo = SaveUtils.getString(ChatMsgActivity.this, StringDecoder.decode(""), "");

        refreshMsgView(false);
        mShakeUtils.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mShakeUtils.onPause();
    }

    /**
     * Saves a sticker or animated-image message and returns at once when both arguments are null.
     * A sticker stores only its code; an image stores its URL in imgurl and its id in groupId. The
     * msgId is the current time in milliseconds as text, and the side follows isSelfSend. The
     * conversation preview is updated both in memory and in the database before a scrolled
     * refresh.
     */
    public void sendDTImage(DTStoreSticker sticker, DTImage dtImage) {
        if (sticker == null && dtImage == null) {
            return;
        }
        boolean autoReply = SaveUtils.getBoolean(ChatMsgActivity.this, StringDecoder.decode(""), false);

        final ChatMessage chatMessage = new ChatMessage();
        chatMessage.setChatId(convert.getChatId());
        chatMessage.setMsgId(System.currentTimeMillis() + "");
        chatMessage.setCreateTime(System.currentTimeMillis());
        if (isSelfSend) {
            chatMessage.setMessageType(MsgType.DT_STORE_RIGHT);
        } else {
            chatMessage.setMessageType(MsgType.DT_STORE_LEFT);
        }
        if (sticker != null) {
            chatMessage.setDtCode(sticker.code);
        } else {
            chatMessage.setImgurl(dtImage.getImage());
            chatMessage.setGroupId(dtImage.getId());
        }
        chatMessage.save();

        String content = StringDecoder.decode("");
        convert.setContent(content);

        DbUtil.updateConvertContent(convert.getChatId(), content);
        refreshMsgView(true);
    }

    /**
     * 获取用户唯一id，没有则生成并保存
     */
    public static String commitUniqueID(Context mContext) {

        // Reads the stored device id. An empty value is replaced by a random UUID, which is saved
        // and returned, so later calls return the same id. If saving throws, the new UUID is still
        // returned but is not stored.
        String uuid = SaveUtils.getString(mContext, StringDecoder.decode(""),"");

        if (TextUtils.isEmpty(uuid)) {
            try {
                uuid = UUID.randomUUID().toString();
                SaveUtils.putString(mContext, StringDecoder.decode(""),uuid);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return uuid;
    }

    @Override
    public void getUserinfo() {

        // Each missing field is replaced by an empty string before posting; each field is looked
        // up twice, once for the null test and once for the value.
        JSONObject jasonObject = JSON.parseObject(userinfo);
        String udid = jasonObject.getString(StringDecoder.decode("")) == null ? "" : jasonObject.getString(StringDecoder.decode(""));
        String username = jasonObject.getString(StringDecoder.decode("")) == null ? "" : jasonObject.getString(StringDecoder.decode(""));

        PostFormBuilder postFormBuilder = OkHttpUtils.post()
                .url(HttpUtils.USER_INFO)
                .addParams(StringDecoder.decode(""),username)
                .addParams(StringDecoder.decode(""),udid);

        // The per-install id from commitUniqueID is sent together with the user name and udid.
        String deviceunique=commitUniqueID(ChatMsgActivity.this);

        postFormBuilder
                .addParams(StringDecoder.decode(""),deviceunique)
                .addParams(StringDecoder.decode(""),StringDecoder.decode(""))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.i(StringDecoder.decode(""),StringDecoder.decode(""));
            }

            @Override
            public void onResponse(String response, int id) {
                logi(response);

                // The reply's status field is compared with the expected value. On a match the
                // whole reply becomes the new userinfo; otherwise userinfo is cleared and this
                // screen is finished.
                JSONObject json = JSON.parseObject(response);
                String ret = json.getString(StringDecoder.decode(""));

                if(ret.equals(StringDecoder.decode(""))){
                    userinfo = response;
                }else {
                    userinfo = "";
                    finish();
                }


            }
        });

    }




    @Override
    public void onDestroy() {
        // Drops any pending voice-stop message so the handler cannot refresh a destroyed screen,
        // then detaches from RxBus.
        super.onDestroy();
        handler.removeMessages(111);
        RxBus.getInstance().unSubscribe(this);

    }

    /**
     * Uses the conversation's own background path first and falls back to the globally saved one.
     * A value containing the marker is treated as a drawable name and resolved with getIdentifier;
     * getIdentifier returns 0 for an unknown name, and 0 clears the background. Any other value is
     * loaded by Glide as a path or URL.
     */
    private void setBackgroud() {
        /*替换背景*/
        String imgurl = convert.getChatBgPath();
        if (TextUtils.isEmpty(imgurl)){
            imgurl = SaveUtils.getString(ChatMsgActivity.this,StringDecoder.decode(""),imgurl);
        }
        if (imgurl !=null && imgurl.contains(StringDecoder.decode(""))){
            Resources resource = this.getResources();
            String pkgName = this.getPackageName();
            int bg = resource.getIdentifier(imgurl, StringDecoder.decode(""), pkgName);

            ivBackgroud.setBackgroundResource(bg);
        }else {

            Glide.with(ChatMsgActivity.this).load(imgurl).into(ivBackgroud);
        }

    }

    /**
     * 读取asset资源
     *
     * @param imageName
     * @return
     */
    public Bitmap getBitmapByAsset( String imageName) {
        // Returns null when the asset cannot be opened.
        AssetManager assetManager = getAssets();
        Bitmap mBitmap=null;
        try {
            mBitmap = BitmapFactory.decodeStream(assetManager.open(imageName));

        } catch (IOException e) {
            e.printStackTrace();
        }
        return mBitmap;
    }


    //语音播放结束后取消播放状态
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Handles the delayed what=111 message posted by clickVoice. It clears the playing
            // flag, then persists the message by deleting the row with the same msgId and saving a
            // clone, before a non-scrolling refresh. Nothing runs while the activity is finishing.
            if (!isFinishing()) {
                ChatMessage chatMessage = (ChatMessage) msg.obj;
                chatMessage.setPlaying(false);
                ChatMessage chatMessage1 = chatMessage.clone();
                LitePal.deleteAll(ChatMessage.class, StringDecoder.decode(""), chatMessage.getMsgId() + "");
                chatMessage1.save();
                refreshMsgView(false);
            }
        }
    };

    /**
     * Builds three send-type pages with indexes 1, 2 and 3; getTypeChildView uses the index both
     * to load the items and to decide what a click does.
     */
    private void initTypePager() {
        List<View> viewList = new ArrayList<>();
        View viewTyp1 = getTypeChildView(1);
        View viewTyp2 = getTypeChildView(2);
        View viewTyp3 = getTypeChildView(3);
        viewList.add(viewTyp1);
        viewList.add(viewTyp2);
        viewList.add(viewTyp3);
        ExpressionPagerAdapter pagerAdapter = new ExpressionPagerAdapter(viewList);
        vPTypeView.setAdapter(pagerAdapter);
    }

    /**
     * Each page is a four-column grid filled from presenter.getMsgTypes(index). The bottom dot
     * shows only on page 3, and clicks are handled only on pages 1 and 2, so items on page 3 do
     * nothing. The switch positions below must match the item order the presenter returns for that
     * page, or a click opens the wrong editor.
     */
    private View getTypeChildView(final int index) {
        View comment_info_panel = View.inflate(ChatMsgActivity.this, R.layout.child_chat_type, null);
        RecyclerView recyclerView = (RecyclerView) comment_info_panel.findViewById(R.id.typeListView);
        View vBottomDot = comment_info_panel.findViewById(R.id.vBottomDot);

        recyclerView.setLayoutManager(new GridLayoutManager(ChatMsgActivity.this, 4));

        final SendTypeAdapter adapter = new SendTypeAdapter(R.layout.item_send_message_type, null);
        recyclerView.setAdapter(adapter);
        adapter.setNewData(presenter.getMsgTypes(index));

        if (index > 2) {
            vBottomDot.setVisibility(View.VISIBLE);
        } else {
            vBottomDot.setVisibility(View.GONE);
        }

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();

                // Page 2 maps positions 0 to 4 to location, file, link, contact card and system
                // message. Page 1 maps 0 to 7 to photo, video, red packet, transfer, voice, voice
                // call, video call and time divider. Editors open with codeCreatMsg.
                if (index <= 2) {//前两页的正常功能
                    if (index == 2) {
                        switch (position) {
                            case 4://系统消息
                                bundle.putSerializable(StringDecoder.decode(""), chatId);
                                bundle.putBoolean(StringDecoder.decode(""), isSelfSend);
                                startActivity(AddSysMsgActivity.class, bundle, codeCreatMsg);
                                break;
                            case 3://名片
                                bundle.putSerializable(StringDecoder.decode(""), chatId);
                                bundle.putBoolean(StringDecoder.decode(""), isSelfSend);
                                bundle.putString(StringDecoder.decode(""), convert.getTitle());
                                startActivity(VcardCreatActivity.class, bundle, codeCreatMsg);
                                break;
                            case 2://链接
                                bundle.putSerializable(StringDecoder.decode(""), chatId);
                                bundle.putBoolean(StringDecoder.decode(""), isSelfSend);
                                bundle.putString(StringDecoder.decode(""), convert.getTitle());
                                startActivity(UrlCreatActivity.class, bundle, codeCreatMsg);
                                break;
                            case 1://文件
                                bundle.putSerializable(StringDecoder.decode(""), chatId);
                                bundle.putBoolean(StringDecoder.decode(""), isSelfSend);
                                bundle.putString(StringDecoder.decode(""), convert.getTitle());
                                startActivity(FileCreatActivity.class, bundle, codeCreatMsg);
                                break;
                            case 0://位置
                                bundle.putSerializable(StringDecoder.decode(""), chatId);
                                bundle.putBoolean(StringDecoder.decode(""), isSelfSend);
                                bundle.putString(StringDecoder.decode(""), convert.getTitle());
                                startActivity(MapCreatActivity.class, bundle, codeCreatMsg);
                                break;
                        }
                    } else {
                        switch (position) {
                            case 3://转帐
                                bundle.putSerializable(StringDecoder.decode(""), chatId);
                                bundle.putBoolean(StringDecoder.decode(""), isSelfSend);
                                bundle.putString(StringDecoder.decode(""), convert.getTitle());
                                startActivity(TransferCreatActivity.class, bundle, codeCreatMsg);
                                break;
                            case 5://语音通话
                                bundle.putSerializable(StringDecoder.decode(""), chatId);
                                bundle.putBoolean(StringDecoder.decode(""), isSelfSend);
                                startActivity(VioceChatActivity.class, bundle, codeCreatMsg);
                                break;
                            case 1://视频
                                // curMessage is cleared so the picker result inserts a new message
                                // instead of replacing the last edited one.
                                isVideo = true;
                                curMessage = null;
                                selectVideo();
                                break;
                            case 0://照片
                                isVideo = false;
                                curMessage = null;
                                selectPhoto(true, true, false);
                                break;
                            case 4://语音
                                curMessage = null;
                                clickVioce();
                                break;
                            case 2://红包
                                bundle.putSerializable(StringDecoder.decode(""), chatId);
                                bundle.putBoolean(StringDecoder.decode(""), isSelfSend);
                                startActivity(RedPacketCreatActivity.class, bundle, codeCreatMsg);
                                break;
                            case 6://视频通话
                                bundle.putSerializable(StringDecoder.decode(""), chatId);
                                bundle.putBoolean(StringDecoder.decode(""), isSelfSend);
                                startActivity(VideoChatActivity.class, bundle, codeCreatMsg);
                                break;
                            case 7://时间分割
                                // Passing null makes the time dialog create a new divider instead
                                // of editing one.
                                addTimeMsgDialog(null);
                                break;
                        }
                    }

                }
            }
        });

        return comment_info_panel;
    }

    /**
     * Stores the message as curMessage first, so the picker or dialog opened next edits this row
     * rather than adding one. Types without a case open nothing, but curMessage stays set until a
     * send-type pager entry clears it. System messages are passed to the editor so it can load
     * their content.
     */
    private void modifyMsg(ChatMessage chatMessage) {
        curMessage = chatMessage;
        switch (chatMessage.getMessageType()) {
            case MsgType.TEXT_INFO_LEFT:
            case MsgType.TEXT_INFO_RIGHT://文本消息
                editTxtMsg(chatMessage);
                break;
            case MsgType.VIDEO_INFO_LEFT:
            case MsgType.VIDEO_INFO_RIGHT://视频消息
                isVideo = true;
                selectVideo();
                break;
            case MsgType.PICTURE_INFO_LEFT:
            case MsgType.PICTURE_INFO_RIGHT://图片消息
                isVideo = false;
                selectPhoto(true, true, false);
                break;
            case MsgType.VOICE_INFO_LEFT:
            case MsgType.VOICE_INFO_RIGHT://音频消息
                clickVioce();
                break;
            case MsgType.SYS_MSG://系统消息
                Bundle bundle = new Bundle();
                bundle.putSerializable(StringDecoder.decode(""), chatId);
                bundle.putSerializable(StringDecoder.decode(""), chatMessage);
                bundle.putBoolean(StringDecoder.decode(""), isSelfSend);
                startActivity(AddSysMsgActivity.class, bundle, codeCreatMsg);
                break;
            case MsgType.MIDDLE_TIME://时间分割
                addTimeMsgDialog(chatMessage);
                break;
            case MsgType.VOICE_CALL_LEFT:
            case MsgType.VOICE_CALL_RIGHT:
            case MsgType.VIDEO_CALL_LEFT:
            case MsgType.VIDEO_CALL_RIGHT://语音视频通话
                clickCallVideo();
                break;
        }
    }

    //语音视频通话时长
    private  void clickCallVideo(){
        // The duration dialog returns minutes and seconds, which saveVideoMsg(int, int) writes
        // into curMessage.
        DialogUtils.showDurationDialog(this, new DurationSetDialog.DurationListener() {
            @Override
            public void durationTime(int curSecond, int addSecond) {
                saveVideoMsg(curSecond,addSecond);
            }
        });
    }

    /**
     * Only edits; it does nothing when curMessage is null. The duration is minutes × 60000 +
     * seconds × 1000, so 2 and 5 give 125000 ms. The reject and cancel actions pass (0, -1)
     * through (0, -8), which stores -1000 to -8000 ms instead of a real length.
     */
    private void saveVideoMsg(int curSecond,int addSecond){
        if (curMessage ==null){
            return;
        }

        String s = StringDecoder.decode("")+curSecond+StringDecoder.decode("")+addSecond;
        String TAG =StringDecoder.decode("");
        Log.e(TAG,s);

        long videoTime = curSecond*60*1000 + addSecond*1000;
        Log.e(TAG,StringDecoder.decode("")+videoTime);

        curMessage.setVideoTime(videoTime);
        curMessage.update();
        refreshMsgView(true);
    }


    /**
     * A single emoji page; every emoji from reslist goes into one eight-column grid.
     */
    private void initEmojiPager() {
        reslist = SmileUtils.getWechatExpression();
        List<View> views = new ArrayList<>();
        View gv1 = getGridChildView();
        views.add(gv1);
        ExpressionPagerAdapter pagerAdapter = new ExpressionPagerAdapter(views);
        vPEmoji.setAdapter(pagerAdapter);
    }

    private View getGridChildView() {
        View view = View.inflate(this, R.layout.emoji_chat_gridview, null);
        RecyclerView emojiListView = (RecyclerView) view.findViewById(R.id.emojListView);

        List<String> list = new ArrayList<String>();

        list.addAll(reslist);

        final EmojAdapter emojAdapter = new EmojAdapter(this, R.layout.row_expression, list);
        emojiListView.setLayoutManager(new GridLayoutManager(this, 8));
        emojiListView.setAdapter(emojAdapter);

        // Looks up, by reflection, a public static String field named after the tapped emoji on a
        // class resolved at runtime. The field's value is converted by SmileUtils and appended at
        // the end of the input. A missing field or any other failure is swallowed, and the text is
        // left unchanged.
        emojAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                String filename = emojAdapter.getItem(position);
                try {
                    Field field = Class.forName(StringDecoder.decode("")).getField(filename);
                    edtMessage.append(SmileUtils.getSmiledText(ChatMsgActivity.this, (String) field.get(null)));
                } catch (Exception e) {
                    Log.i("", "");
                }
            }
        });

        return view;
    }

    /**
     * Tells the base activity which view in this layout holds the watermark.
     */
    @Override
    public int getMarkerId() {
       return  R.id.vwatermark;
    }

    @Override
    protected boolean StatusBarTextColor(){
        return true;
    }


    @Override
    protected void initListener() {
        // The text watcher below shows the send button only while the input has text and shows the
        // "more" button otherwise; clearing the input after sending swaps them back.
        rootView.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        btnSetting.setOnClickListener(this);
        tvFriendName.setOnClickListener(this);
        btnSendMsg.setOnClickListener(this);
        btnAddMore.setOnClickListener(this);
        btnCkEmoji.setOnClickListener(this);
        btnCkDtu.setOnClickListener(this);

        setSoftKeyBoardListener();

        edtMessage.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(editable.toString())) {
                    btnSendMsg.setVisibility(View.GONE);
                    btnAddMore.setVisibility(View.VISIBLE);
                } else {
                    btnSendMsg.setVisibility(View.VISIBLE);
                    btnAddMore.setVisibility(View.GONE);
                }
            }
        });

        // Adapter listeners need the adapter created in initData; with no conversation, setup ends
        // here.
        if (chatAdapter == null) {
            return;
        }
        //头像点击
        chatAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping an avatar picks the sender side from that message. Any LEFT type listed
                // makes the friend the sender; every other type, including RIGHT messages and
                // system rows, makes the user the sender. Both cases vibrate and show a toast.
                if (view.getId() == R.id.ivAvatar) {
                    /*震动并提示*/
                    ChatMessage chatMessage = chatAdapter.getData().get(position);
                    if (chatMessage != null) {
                        switch (chatMessage.getMessageType()) {
                            case MsgType.TEXT_INFO_LEFT: //文本消息
                            case MsgType.PICTURE_INFO_LEFT://图片消息
                            case MsgType.VOICE_INFO_LEFT://音频消息
                            case MsgType.VIDEO_INFO_LEFT://视频消息
                            case MsgType.RED_PACKAGE_INFO_LEFT://红包消息
                            case MsgType.TRANSFER_INFO_LEFT://转账消息
                            case MsgType.VIDEO_CALL_LEFT:
                            case MsgType.VOICE_CALL_LEFT:
                            case MsgType.VCARD_INFO_LEFT:
                            case MsgType.URL_INFO_LEFT:
                            case MsgType.FILE_INFO_LEFT:
                            case MsgType.DT_STORE_LEFT://动图表情
                                //收到的消息切换为对方发送
                                isSelfSend = false;
                                showToast(StringDecoder.decode("") + tvFriendName.getText().toString() + StringDecoder.decode(""));

                                myVibrator.cancel();
                                myVibrator.vibrate(new long[]{}, -1);
                                break;
                            default:
                                isSelfSend = true;
                                myVibrator.cancel();
                                myVibrator.vibrate(new long[]{}, -1);
                                showToast(StringDecoder.decode(""));
                                break;
                        }
                    }
                }
            }
        });

        //监听聊天信息内容
        chatAdapter.setOnItemClick(new ChatMsgAdapter.OnItemClick() {
            @Override
            public void itemClick(ChatMessage chatMessage) {
                // Voice, red-packet, transfer, video and picture messages open their own handler
                // or viewer. After any tap, including on types with no case, the send-type and
                // emoji panels are folded.
                if (chatMessage != null) {
                    switch (chatMessage.getMessageType()) {
                        case MsgType.VOICE_INFO_LEFT://音频消息
                        case MsgType.VOICE_INFO_RIGHT:
                            clickVoice(chatMessage);
                            break;
                        case MsgType.RED_PACKAGE_INFO_LEFT://红包消息
                        case MsgType.RED_PACKAGE_INFO_RIGHT:
                            clickRedPacket(chatMessage);
                            break;
                        case MsgType.TRANSFER_INFO_LEFT://转账消息
                        case MsgType.TRANSFER_INFO_RIGHT:
                            clickTransfer(chatMessage);
                            break;
                        case MsgType.VIDEO_INFO_LEFT://视频消息
                        case MsgType.VIDEO_INFO_RIGHT:
                            ChatVideoActivity.startActivity(ChatMsgActivity.this,chatMessage);
                            break;
                        case MsgType.PICTURE_INFO_LEFT://图片消息
                        case MsgType.PICTURE_INFO_RIGHT:
                            ChatImgActivity.startActivity(ChatMsgActivity.this,chatMessage);
                            break;
                    }
                    //点击消息列表后隐藏
                    vSendType.setVisibility(View.GONE);
                    vEmjDtu.setVisibility(View.GONE);

                    ivEmoj.setVisibility(View.VISIBLE);
                    ivKeyBord.setVisibility(View.GONE);


                }
            }

            @Override
            public void longClick(View view, final ChatMessage chatMessage) {
                if (popupView != null) {
                    //先关闭其他菜单弹窗
                    popupView.dismiss();
                }
                // The menu items depend on the message and come from the presenter. The popup is
                // lifted by 4dp, and the chosen label is matched against each action text in turn.
                // A label matching none of them only closes the popup.
                List<String> list = presenter.getLongClickItems(chatMessage);
                int off = -DensityUtil.getDimensionPixelSize(ChatMsgActivity.this, R.dimen.dp_4);
                popupView = new OperatePopup(getApplicationContext(), view, off, list, action -> {
                    if (action.equals(StringDecoder.decode(""))) {
                        copyTxt(chatMessage);
                    } else if (action.equals(StringDecoder.decode(""))) {
                        modifyMsg(chatMessage);
                    } else if (action.equals(StringDecoder.decode(""))) {
                        changeRole(chatMessage);
                    } else if (action.equals(StringDecoder.decode(""))) {
                        deleteItemMsg(chatMessage);
                    } else if (action.equals(StringDecoder.decode(""))) {
                        quxiaoMessage(chatMessage);
                    } else if (action.equals(StringDecoder.decode(""))) {
                        jushouTxt(chatMessage);
                    } else if (action.equals(StringDecoder.decode(""))) {
                        sortMessage();
                    } else if (action.equals(StringDecoder.decode(""))) {
                        jujueMessage(chatMessage);
                    } else if (action.equals(StringDecoder.decode(""))) {
                        returnMessage(chatMessage);
                    }
                    popupView.dismiss();
                });
                popupView.show();
            }
        });
    }

    /**
     * 退回转账
     * @param message
     */
    private void returnMessage(final ChatMessage message){
        // After confirmation, the original transfer is marked returned (received -1) with a
        // description and time and saved back onto its message. A clone with a new id and time is
        // then saved and attached to a new LEFT transfer message. The conversation preview is set,
        // its transfer count goes down by one, and the return screen opens for the original
        // message. The list is not refreshed here; onResume does that when the user comes back.
        TipDialog.OnTipListener onTipListener = new TipDialog.OnTipListener() {
            @Override
            public void onConfirmBack() {
                // 退回转账消息
                long time = TimeUtils.getTime();

                WTransfer transferTab = message.getTransfer();
                transferTab.setReceived(-1);
                transferTab.setDesc(StringDecoder.decode(""));
                transferTab.setReceiveTime(time);
                transferTab = transferTab.update();
                message.setTransfer(transferTab);
                message.update();

                // 自己发一条退回转账信息
                time = TimeUtils.getTime();

                WTransfer transferTab2 = transferTab.clone();
                transferTab2.setDesc(StringDecoder.decode(""));
                transferTab2.setReceived(-1);
                transferTab2.setReceiveTime(time);
                transferTab2.setTransferId(time+"");
                transferTab2.save();

                ChatMessage chatsend = new ChatMessage();
                chatsend.setChatId(convert.getChatId());
                chatsend.setNickName(convert.getTitle());
                chatsend.setTransfer(transferTab2);
                chatsend.setMsgId(time+"");
                chatsend.setCreateTime(time);
                chatsend.setMessageType(MsgType.TRANSFER_INFO_LEFT);
                chatsend.setFromAvatar(convert.getIcon());
                chatsend.setFromName(message.getFromName());
                chatsend.save();

                convert.setContent(StringDecoder.decode(""));
                convert.setTransferNo(convert.getTransferNo()-1);
                convert.update();

                Intent intent = new Intent(ChatMsgActivity.this, ReturnTransferActivity.class);
                intent.putExtra(StringDecoder.decode(""), message);
                startActivity(intent);
            }

            @Override
            public void onCancelBack() {

            }
        };
        DialogUtils.showTipDialog(this, StringDecoder.decode(""),StringDecoder.decode(""),
                StringDecoder.decode(""),onTipListener);
    }

    /**
     * Marks the message read, clears the playing flag on every loaded message and sets it on this
     * one, so one voice bubble animates at a time. The read and stop states are saved only when
     * the handler runs three seconds later. If the activity finishes first, nothing is saved.
     */
    private void clickVoice(ChatMessage chatMessage) {
        //设置为已读
        chatMessage.setReaded(true);
        List<ChatMessage> messages = chatAdapter.getData();
        if (messages == null || messages.isEmpty()) {

        }else {
            for (ChatMessage message : messages) {
                message.setPlaying(false);
            }
        }

        chatMessage.setPlaying(true);
        chatAdapter.notifyDataSetChanged();
        //三秒之后结束播放状态
        Message message = new Message();
        // Removing older what=111 messages before posting means a quick second tap restarts the
        // three-second timer instead of stopping the newer bubble early.
        message.what = 111;
        message.obj = chatMessage;
        handler.removeMessages(111);
        handler.sendMessageDelayed(message, 3 * 1000);

        MediaManager.playSound(this, chatMessage );
    }

    //点击文本消息修改
    private void editTxtMsg(final ChatMessage chatMessage) {
        // On confirm, the new text is saved by deleting the row with this msgId and saving an
        // edited clone, then the list is redrawn without scrolling.
        String message_old = ""+chatMessage.getContent();

        CenterEditDialog.OnClickListener listener = new CenterEditDialog.OnClickListener() {
            @Override
            public void onConfirmBack(String st) {
                chatMessage.setContent(st);
                ChatMessage chatsend2 = chatMessage.clone();
                LitePal.deleteAll(ChatMessage.class, StringDecoder.decode(""), chatMessage.getMsgId() + "");
                chatsend2.save();

                refreshMsgView(false);
            }

            @Override
            public void onCancelBack() {

            }
        };


        DialogUtils.showEditDialog(this,StringDecoder.decode(""),message_old,listener);
    }
    //时间排序
    private void sortMessage( ){
        // Opens the sorting screen for this chat; a RESULT_OK reply reloads the list through
        // codeCreatMsg.
        Bundle bundle = new Bundle();
        bundle.putSerializable(StringDecoder.decode(""), chatId);

        startActivity(SortMsgActivity.class, bundle, codeCreatMsg);
    }

    /**
     * Puts the message content on the system clipboard with ClipboardManager.setText and confirms
     * with a toast.
     */
    private void copyTxt(ChatMessage chatMessage) {
        String Info = chatMessage.getContent();
        //获取系统剪贴板
        ClipboardManager clipboard = (ClipboardManager) getSystemService(StringDecoder.decode(""));
        //复制文本到剪贴板
        clipboard.setText(Info);
        showToast(StringDecoder.decode(""));
    }
    //拒收消息
    private void jushouTxt(ChatMessage chatMessage) {
        // Saves the rejected flag through the delete-and-clone replacement, then adds a system
        // message whose msgId is the current time and updates the conversation preview in the
        // database.
        chatMessage.setJushou(true);
        ChatMessage chatsend = chatMessage.clone();
        LitePal.deleteAll(ChatMessage.class, StringDecoder.decode(""), chatMessage.getMsgId() + "");
        chatsend.save();
        showToast(StringDecoder.decode(""));

        long time = System.currentTimeMillis();
        // 生成一条拒收提示消息
        ChatMessage chatsend2 = new ChatMessage();
        chatsend2.setChatId(convert.getChatId());
        chatsend2.setMsgId(time+"");
        chatsend2.setCreateTime(time);
        String content = StringDecoder.decode("");
        chatsend2.setContent(content);
        DbUtil.updateConvertContent(convert.getChatId(), content);
        chatsend2.setMessageType(MsgType.SYS_MSG);
        chatsend2.save();
        refreshMsgView(false);
    }
    //拒绝语音视频通话
    private void jujueMessage(ChatMessage chatMessage) {
        // Sets curMessage so saveVideoMsg edits this call. Voice and video calls on each side get
        // their own negative code, from -5 to -8. Other types change nothing, but the toast is
        // still shown.
        curMessage = chatMessage;
        switch (chatMessage.getMessageType()) {
            case MsgType.VOICE_CALL_LEFT:
                saveVideoMsg(0, -5);
                break;
            case MsgType.VOICE_CALL_RIGHT:
                saveVideoMsg(0, -6);
                break;
            case MsgType.VIDEO_CALL_LEFT:
                saveVideoMsg(0, -7);
                break;
            case MsgType.VIDEO_CALL_RIGHT:
                saveVideoMsg(0, -8);
                break;
        }
        showToast(StringDecoder.decode(""));
    }
    //取消语音视频通话
    private void quxiaoMessage(ChatMessage chatMessage) {
        // Same as jujueMessage but with codes -1 to -4; for example, an own voice call
        // (VOICE_CALL_RIGHT) stores -2000 ms.
        curMessage = chatMessage;
        switch (chatMessage.getMessageType()) {
            case MsgType.VOICE_CALL_LEFT:
                saveVideoMsg(0, -1);
                break;
            case MsgType.VOICE_CALL_RIGHT:
                saveVideoMsg(0, -2);
                break;
            case MsgType.VIDEO_CALL_LEFT:
                saveVideoMsg(0, -3);
                break;
            case MsgType.VIDEO_CALL_RIGHT:
                saveVideoMsg(0, -4);
                break;
        }
        showToast(StringDecoder.decode(""));
    }

    //changeRole 修改发送和接收方
    private void changeRole(ChatMessage chatMessage) {
        // Swaps LEFT and RIGHT for text, voice, picture, video, voice call and video call. Any
        // other type is cloned unchanged but is still deleted and saved again.
        ChatMessage chatMessageNew = chatMessage.clone();
        switch (chatMessage.getMessageType()) {
            case MsgType.TEXT_INFO_LEFT://收到文本消息
                chatMessageNew.setMessageType(MsgType.TEXT_INFO_RIGHT);
                break;
            case MsgType.TEXT_INFO_RIGHT://发送文本消息
                chatMessageNew.setMessageType(MsgType.TEXT_INFO_LEFT);
                break;
            case MsgType.VOICE_INFO_LEFT://收到音频消息
                chatMessageNew.setMessageType(MsgType.VOICE_INFO_RIGHT);
                break;
            case MsgType.VOICE_INFO_RIGHT://发送音频消息
                chatMessageNew.setMessageType(MsgType.VOICE_INFO_LEFT);
                break;
            case MsgType.PICTURE_INFO_LEFT://收到图片消息
                chatMessageNew.setMessageType(MsgType.PICTURE_INFO_RIGHT);
                break;
            case MsgType.PICTURE_INFO_RIGHT://发送图片消息
                chatMessageNew.setMessageType(MsgType.PICTURE_INFO_LEFT);
                break;
            case MsgType.VIDEO_INFO_LEFT://收到视频消息
                chatMessageNew.setMessageType(MsgType.VIDEO_INFO_RIGHT);
                break;
            case MsgType.VIDEO_INFO_RIGHT://发送视频消息
                chatMessageNew.setMessageType(MsgType.VIDEO_INFO_LEFT);
                break;
            //语音视频通话的转换
            case MsgType.VOICE_CALL_LEFT:
                chatMessageNew.setMessageType(MsgType.VOICE_CALL_RIGHT);
                break;
            case MsgType.VOICE_CALL_RIGHT:
                chatMessageNew.setMessageType(MsgType.VOICE_CALL_LEFT);
                break;
            case MsgType.VIDEO_CALL_LEFT:
                chatMessageNew.setMessageType(MsgType.VIDEO_CALL_RIGHT);
                break;
            case MsgType.VIDEO_CALL_RIGHT:
                chatMessageNew.setMessageType(MsgType.VIDEO_CALL_LEFT);
                break;

        }
        //删除旧的消息，添加新的消息
        LitePal.deleteAll(ChatMessage.class, StringDecoder.decode(""), chatMessage.getMsgId() + "");
        chatMessageNew.save();
        refreshMsgView(false);
    }

    /*删除具体消息*/
    private void deleteItemMsg(final ChatMessage chatMessage) {
        //二次确认
        TipDialog.OnTipListener onTipListener = new TipDialog.OnTipListener() {
            // The message is deleted only after the user confirms in the tip dialog; cancelling
            // leaves it in place.
            @Override
            public void onConfirmBack() {
                chatMessage.delete();
                refreshMsgView(false);
            }

            @Override
            public void onCancelBack() {
            }
        };

        DialogUtils.showTipDialog(this, StringDecoder.decode(""), StringDecoder.decode(""), onTipListener);
    }


    /**
     * 添加时间分割消息
     *
     * @param chatMessage
     */
    private void addTimeMsgDialog(final ChatMessage chatMessage) {
        // A null message creates a new divider when the date is picked; a non-null one moves that
        // divider to the picked time.
        TimeListener timeListener = new TimeListener() {
            @Override
            public void onDateTimeSet(Date date) {
                saveTimeMsg(chatMessage,date.getTime());
            }
        };
        DialogUtils.showTimeDialog(this, timeListener);
    }

    /**
     * Times of 0 or less are rejected with a toast. Editing writes msgTime through the
     * delete-and-clone replacement. A new divider uses the chosen time as its msgId and msgTime
     * and the current time as createTime. The conversation update time is set in memory and an
     * empty preview is written to the database, before a scrolled refresh.
     */
    private void saveTimeMsg(ChatMessage chatMessage,long time) {
        if (time <=0 ) {
            showToast(StringDecoder.decode(""));
            return;
        }
        long currentTime = System.currentTimeMillis();
        if (chatMessage != null){//修改时间
            chatMessage.setMsgTime(time);
            ChatMessage chatsend2 = chatMessage.clone();
            LitePal.deleteAll(ChatMessage.class, StringDecoder.decode(""), chatMessage.getMsgId() + "");
            chatsend2.save();
        }else{
            // 新增一条时间分割消息
            ChatMessage chatsend2 = new ChatMessage();
            chatsend2.setChatId(convert.getChatId());
            chatsend2.setMsgId(time+"");
            chatsend2.setCreateTime(currentTime);
            chatsend2.setMsgTime(time);
            chatsend2.setMessageType(MsgType.MIDDLE_TIME);
            chatsend2.save();
        }

        convert.setUpdateTime(currentTime);
        DbUtil.updateConvertContent(convert.getChatId(),"");
        refreshMsgView(true);
    }

    /**
     * 录制音频消息
     */
    private void clickVioce() {
        // The voice dialog returns a length and a URL, which go to saveVioceMsg; this path does
        // not use the recorder.
        DialogUtils.showVioceDialog(this, new VioceSetDialog.VioceListener() {
            @Override
            public void vioceTime(long time,String url) {
                saveVioceMsg(time,url);
            }
        });
    }

    //----------------------audio message
    private void saveVioceMsgTrue(int time,String url){
        //判断是否要增加时间间隔
        boolean  addTime = SaveUtils.getBoolean(this,StringDecoder.decode(""), false);
        // Unless the preference disables it, a gap of more than 300000 ms (5 minutes) since the
        // conversation's last update inserts a divider first. For example, 360000 ms since the
        // last update adds one; 200000 ms does not.
        if (!addTime){
            if (System.currentTimeMillis() - convert.getUpdateTime() > 300000) {//时间大于5分钟了
                //增加时间分割
                saveTimeMsg( null,System.currentTimeMillis());
            }
        }

        // Editing changes the length and empties the content but keeps the existing voiceUrl. A
        // new message stores the recorded path in voiceUrl. A message from the friend also sets
        // the unread and voice counters to 1, and the conversation is saved with the new sender
        // side, preview and update time.
        if (curMessage !=null){
            //对已存在的对象修改

            curMessage.setVoiceTime(time);
            curMessage.setContent("");
            curMessage.update();
        }else {
            ChatMessage chatMessage = new ChatMessage();
            chatMessage.setChatId(convert.getChatId());
            chatMessage.setMsgId("" + System.currentTimeMillis());
            chatMessage.setCreateTime(System.currentTimeMillis());
            chatMessage.setVoiceTime(time);
            chatMessage.setVoiceUrl(url);
            chatMessage.setContent("");


            if (isSelfSend) {
                chatMessage.setMessageType(MsgType.VOICE_INFO_RIGHT);
            } else {
                chatMessage.setMessageType(MsgType.VOICE_INFO_LEFT);

                convert.setUnread(1);
                convert.setVoiceNo(1);
            }
            chatMessage.save();

            convert.setMeSend(isSelfSend);
            String content = StringDecoder.decode("");
            convert.setContent(content);
            convert.setUpdateTime(System.currentTimeMillis());
            DbUtil.updateConvertContent(convert.getChatId(), content);
            convert.save();
        }

        refreshMsgView(true);

    }
    /**
     * Unlike saveVioceMsgTrue, this rejects lengths of 0 or less and stores the dialog's URL in
     * content, not in voiceUrl. The divider check, edit-or-insert choice and conversation updates
     * are the same.
     */
    private void saveVioceMsg(long time,String url) {
        if (time <=0 ) {
            showToast(StringDecoder.decode(""));
            return;
        }

        //判断是否要增加时间间隔
        boolean  addTime = SaveUtils.getBoolean(this,StringDecoder.decode(""), false);
        if (!addTime){
            if (System.currentTimeMillis() - convert.getUpdateTime() > 300000) {//时间大于5分钟了
                //增加时间分割
                saveTimeMsg( null,System.currentTimeMillis());
            }
        }

        if (curMessage !=null){
            //对已存在的对象修改
            curMessage.setVoiceTime(time);
            curMessage.setContent(url);
            curMessage.update();
        }else {
            ChatMessage chatMessage = new ChatMessage();
            chatMessage.setChatId(convert.getChatId());
            chatMessage.setMsgId("" + System.currentTimeMillis());
            chatMessage.setCreateTime(System.currentTimeMillis());
            chatMessage.setVoiceTime(time);
            chatMessage.setContent(url);


            if (isSelfSend) {
                chatMessage.setMessageType(MsgType.VOICE_INFO_RIGHT);
            } else {
                chatMessage.setMessageType(MsgType.VOICE_INFO_LEFT);

                convert.setUnread(1);
                convert.setVoiceNo(1);
            }
            chatMessage.save();

            convert.setMeSend(isSelfSend);
            String content = StringDecoder.decode("");
            convert.setContent(content);
            convert.setUpdateTime(System.currentTimeMillis());
            DbUtil.updateConvertContent(convert.getChatId(), content);
            convert.save();
        }

        refreshMsgView(true);
    }
    //------------------redPacket message -------------//
    private void clickRedPacket(ChatMessage chatMessage) {
        // A message without a red packet is ignored. An opened packet shows the receive or send
        // details screen by side; an unopened one goes through getRedPackets.
        WRedPacket redPacket = chatMessage.getRedPacket();
        if (redPacket != null) {
            if(redPacket.isRead()) {
                switch (chatMessage.getMessageType()) {
                    case MsgType.RED_PACKAGE_INFO_LEFT://接收 的红包
                        PacketReceiveInfoActivity.startActivity(this,chatMessage);
                        break;
                    case MsgType.RED_PACKAGE_INFO_RIGHT://发送 的红包
                        PacketSendInfoActivity.startActivity(this,chatMessage);
                        break;
                }
            }else {
                getRedPackets(chatMessage);
            }
        }
    }
    //------------------transfer message-------------//
    private void clickTransfer(ChatMessage chatMessage) {
        // received 1 shows the success screen and -1 the returned screen. Any other value goes to
        // getTransfer, which confirms a received transfer or marks a sent one as collected.
        WTransfer transfer = chatMessage.getTransfer();
        if (transfer != null) {
            if (transfer.isReceived()==1) {
                TransferSuccessActivity.startActivity(this,chatMessage);
            }else if(transfer.isReceived()==-1){
                Intent intent = new Intent(this, ReturnTransferActivity.class);
                intent.putExtra(StringDecoder.decode(""), chatMessage);
                startActivity(intent);
            } else {
                getTransfer(chatMessage);
            }
        }
    }

    /**
     * The time is taken once here for the sent-transfer update and taken again for the new clone,
     * so the clone's id and time can be later than the update time.
     */
    private void getTransfer(final ChatMessage chatMessage){
        WTransfer transferTab = chatMessage.getTransfer();
        //首先生成一个点击后的消息
        long time = TimeUtils.getTime();

        /**
         * 收到的转账 10
         * 发出的转账 11
         */


        switch (chatMessage.getMessageType()) {
            case MsgType.TRANSFER_INFO_LEFT://收到转账消息
                // For a received transfer, a loading dialog is shown and a background thread waits
                // 100 ms, closes it and opens the confirmation screen with the conversation and
                // the message.
                dialog = DialogUtils.showWxLoading(ChatMsgActivity.this);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(100);
                            dialog.dismiss();
                            dialog.dismiss();
                            TransferConfirmActivity.startActivity(ChatMsgActivity.this,convert,chatMessage);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
                break;
            case MsgType.TRANSFER_INFO_RIGHT://发出转账消息
                // For a sent transfer, the friend collects it at once. The original is marked
                // received 1 and saved, then a clone with a new id becomes a new LEFT transfer
                // message. The list is refreshed before the conversation preview is written.
                transferTab.setReceived(1);
                transferTab.setDesc(StringDecoder.decode(""));
                transferTab.setReceiveTime(time);
                transferTab = transferTab.update();
                chatMessage.setTransfer(transferTab);
                chatMessage.update();

                time = TimeUtils.getTime();
                WTransfer transfer2 = transferTab.clone();
                transfer2.setDesc(StringDecoder.decode(""));
                transfer2.setReceived(1);
                transfer2.setReceiveTime(time);
                transfer2.setTransferId(time+"");
                transfer2.save();

                ChatMessage chatsend = new ChatMessage();
                chatsend.setChatId(convert.getChatId());
                chatsend.setNickName(convert.getTitle());
                chatsend.setTransfer(transfer2);
                chatsend.setMsgId(time+"");
                chatsend.setCreateTime(time);
                chatsend.setMessageType(MsgType.TRANSFER_INFO_LEFT);
                chatsend.setFromAvatar(convert.getIcon());
                chatsend.save();

                refreshMsgView(false);
                DbUtil.updateConvertContent(convert.getChatId(), StringDecoder.decode(""));
                break;
        }

    }



    /**
     * 领取红包
     */
    private void getRedPackets(ChatMessage chatMessage) {
        // time is captured when the method starts, so the system message added later uses the
        // moment the packet was tapped as its id and createTime.
        WRedPacket packetTab = chatMessage.getRedPacket();
        final long time = System.currentTimeMillis();
        switch (chatMessage.getMessageType()) {
            case MsgType.RED_PACKAGE_INFO_LEFT://接收 的红包
                Activity activity = this;
                ViewGroup view = activity.findViewById(android.R.id.content);
                final View rootView = view.getChildAt(0);
                final String title = convert.getTitle();
                // For a received packet, the open window is shown at the bottom of the content
                // root. Its dismiss listener adds a system message naming the sender and updates
                // the preview every time it closes, whether or not the packet was opened.
                PackageWindow popupWindow = new PackageWindow(activity, chatMessage, title);
                popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        ChatMessage chatsend2 = new ChatMessage();
                        chatsend2.setChatId(convert.getChatId());
                        chatsend2.setMsgId(time+"");
                        chatsend2.setCreateTime(time);
                        String content = StringDecoder.decode("") + chatMessage.getNickName() + StringDecoder.decode("");
                        chatsend2.setContent(content);
                        chatsend2.setMessageType(MsgType.SYS_MSG);
                        chatsend2.save();
                        DbUtil.updateConvertContent(convert.getChatId(), StringDecoder.decode("") + chatMessage.getNickName() + StringDecoder.decode(""));
                        refreshMsgView(false);
                    }
                });

                break;
            case MsgType.RED_PACKAGE_INFO_RIGHT://发送 的红包
                // For a sent packet, it is marked read, so later taps open the details screen. A
                // tip with the nickname is stored on the packet, and a system message plus preview
                // update record the collection.
                packetTab.setRead(true);
                if(chatMessage.getMessageType()== MsgType.RED_PACKAGE_INFO_RIGHT) {
                    packetTab.setPkgTip(StringDecoder.decode("") + chatMessage.getNickName() + StringDecoder.decode(""));
                }else{
                    packetTab.setPkgTip(chatMessage.getNickName() + StringDecoder.decode(""));
                }
                packetTab = packetTab.update();
                chatMessage.setRedPacket(packetTab);
                chatMessage.update();

                ChatMessage chatsend = new ChatMessage();
                chatsend.setChatId(convert.getChatId());
                chatsend.setMsgId(time+"");
                chatsend.setCreateTime(time);
                chatsend.setContent(chatMessage.getNickName() + StringDecoder.decode(""));
                chatsend.setMessageType(MsgType.SYS_MSG);
                chatsend.save();
                DbUtil.updateConvertContent(convert.getChatId(), chatMessage.getNickName() + StringDecoder.decode(""));
                refreshMsgView(false);

                break;
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Stops any playing voice clip when leaving by the back key; the back arrow in onClick
        // does the same.
        MediaManager.reset();
    }


    @Override
    public void onClick(View view) {
        // tvSendMessage saves the typed text, and clearing the input lets the text watcher bring
        // the "more" button back.
        switch (view.getId()) {

            case R.id.tvSendMessage:
                String message = edtMessage.getText().toString();
                saveTextMsg(message);
                edtMessage.setText("");
                break;
            case R.id.ivBack:
                finish();
                MediaManager.reset();
                break;
            case R.id.btnSetting:
                // Settings receive the conversation as a Serializable extra; an OK reply with
                // codeEditMsg reloads conversation and list.
                Intent intent = new Intent(this, ChatSetActivity.class);
                Bundle bundle =new Bundle();
                bundle.putSerializable(StringDecoder.decode(""),convert);
                intent.putExtras(bundle);
                startActivityForResult(intent,codeEditMsg);
                break;
            case R.id.rootView:
                //一键收起键盘
                hindSoftInput(edtMessage);
                break;
            // Tapping the name toggles isSelfSend, vibrates and shows which side sends next.
            case R.id.tvNickName:
                //点击名字切换发送方并触发震动
                if (isSelfSend) {
                    isSelfSend = false;
                    showToast(StringDecoder.decode("") + tvFriendName.getText().toString() + StringDecoder.decode(""));

                    myVibrator.cancel();
                    myVibrator.vibrate(new long[]{}, -1);
                } else {
                    isSelfSend = true;
                    myVibrator.cancel();
                    myVibrator.vibrate(new long[]{}, -1);
                    showToast(StringDecoder.decode(""));
                }
                break;
            // Toggles the send-type panel and hides the keyboard when it opens; the emoji panel is
            // always closed and the emoji icon restored.
            case R.id.btnAddMore:
                //功能区
                if (vSendType.getVisibility() == View.VISIBLE) {
                    vSendType.setVisibility(View.GONE);
                } else {
                    vSendType.setVisibility(View.VISIBLE);
                    //收起软键盘
                    hindSoftInput(edtMessage);
                }
                ivEmoj.setVisibility(View.VISIBLE);
                ivKeyBord.setVisibility(View.GONE);

                vEmjDtu.setVisibility(View.GONE);
                break;
            // The emoji and keyboard icons swap the emoji panel in and out; both close the
            // send-type panel and hide the soft keyboard.
            case R.id.ivEmoj:
                vSendType.setVisibility(View.GONE);

                ivEmoj.setVisibility(View.GONE);
                ivKeyBord.setVisibility(View.VISIBLE);


                vEmjDtu.setVisibility(View.VISIBLE);
                //收起软键盘
                hindSoftInput(edtMessage);
                break;
            case R.id.ivKeyBord:
                vSendType.setVisibility(View.GONE);

                ivEmoj.setVisibility(View.VISIBLE);
                ivKeyBord.setVisibility(View.GONE);

                vEmjDtu.setVisibility(View.GONE);
                //收起软键盘
                hindSoftInput(edtMessage);
                break;
            case R.id.btnDelEmoj:
                // Deletes backwards from the cursor. If the text before the cursor contains the
                // emoji marker and the slice from its last occurrence up to the cursor is a
                // SmileUtils key, the whole slice is removed. Example: marker at index 2, cursor
                // at 7 and a matching key removes 2..7; without a match only index 6 is removed. A
                // cursor at 0 removes nothing.
                if (!TextUtils.isEmpty(edtMessage.getText())) {
                    //光标的位置
                    int seletedPotion = edtMessage.getSelectionStart();
                    // 判断光标前是否为一个完整的表情，是则整个删除
                    if (seletedPotion > 0) {
                        String body = edtMessage.getText().toString().substring(0, seletedPotion);
                        int lastIndex = body.lastIndexOf(StringDecoder.decode(""));
                        if (lastIndex != -1) {
                            CharSequence subSequence = body.substring(lastIndex, seletedPotion);

                            if (SmileUtils.containsKey(subSequence.toString()))
                                edtMessage.getEditableText().delete(lastIndex, seletedPotion);
                            else
                                edtMessage.getEditableText().delete(seletedPotion - 1, seletedPotion);
                        } else {
                            edtMessage.getEditableText().delete(seletedPotion - 1, seletedPotion);
                        }
                    }
                }
                break;
            // The two tabs switch between the built-in emoji grid and the sticker keyboard; the
            // active tab gets the checked background and the other gets a plain color.
            case R.id.btnCkEmoji:
                vEmoji.setVisibility(View.VISIBLE);
                dtStoreView.setVisibility(View.GONE);

                btnCkEmoji.setBackgroundResource(R.drawable.emoj_tab_checked);
                btnCkDtu.setBackgroundColor(Color.parseColor(StringDecoder.decode("")));
                break;
            case R.id.btnCkDtu:
                vEmoji.setVisibility(View.GONE);
                dtStoreView.setVisibility(View.VISIBLE);
                dtStoreView.showKeyboard();

                btnCkEmoji.setBackgroundColor(Color.parseColor(StringDecoder.decode("")));
                btnCkDtu.setBackgroundResource(R.drawable.emoj_tab_checked);
                break;
            // Switches between the text input and the hold-to-record button; exactly one of each
            // icon pair and one of the two inputs is visible.
            case R.id.iv_voice:
                iv_voice.setVisibility(View.GONE);
                iv_text.setVisibility(View.VISIBLE);

                edtMessage.setVisibility(View.GONE);
                btnAudio.setVisibility(View.VISIBLE);
                break;

            case R.id.iv_text:
                iv_text.setVisibility(View.GONE);
                iv_voice.setVisibility(View.VISIBLE);

                btnAudio.setVisibility(View.GONE);
                edtMessage.setVisibility(View.VISIBLE);
                break;
        }
    }


    /**
     * While the soft keyboard is shown, the input bar is padded by its height and both panels are
     * folded so they do not stack under it; padding returns to 0 when it hides.
     */
    private void setSoftKeyBoardListener() {
        SoftKeyBoardListener softKeyBoardListener = new SoftKeyBoardListener(this);
        softKeyBoardListener.setOnSoftKeyBoardChangeListener(new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                logi(StringDecoder.decode("") + height);
                vInput.setPadding(0, 0, 0, height);
                vSendType.setVisibility(View.GONE);
                vEmjDtu.setVisibility(View.GONE);
            }

            @Override
            public void keyBoardHide(int height) {
                logi(StringDecoder.decode("") + height);
                vInput.setPadding(0, 0, 0, 0);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK replies are handled. Editor and settings codes just reload the list. A
        // picker result supplies a path and duration, and isVideo, set before the picker opened,
        // decides whether it is saved as a video or a photo.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == codeCreatMsg || requestCode == codeEditMsg) {
                refreshMsgView(false);
            } else if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                String path = getSinglePhoto(data);

                long videoTime = getVideoDuration(data);
                String TAG =StringDecoder.decode("");
                String s = StringDecoder.decode("")+path;
                Log.e(TAG,s);
                Log.e(TAG,StringDecoder.decode("")+videoTime);

                if (isVideo) {
                    saveVideoMsg(path,videoTime);
                } else {
                    savePhotoMsg(path);
                }
            }
        }
    }

    @Override
    public void accept(CommonEvent commonEvent) throws Exception {
        // An RxBus event with code 2 reloads the list without scrolling; other codes are ignored.
        if (commonEvent.getCode() == 2) {
            refreshMsgView(false);
        }
    }

    /**
     * Stores a picked video. The divider check and the edit-or-insert choice on curMessage match
     * the other save methods. Editing replaces the path and duration; a new message gets the side
     * from isSelfSend and updates the preview.
     */
    private void saveVideoMsg(String path,long videoTime) {
        //判断是否要增加时间间隔
        boolean  addTime = SaveUtils.getBoolean(this,StringDecoder.decode(""), false);
        if (!addTime){
            if (System.currentTimeMillis() - convert.getUpdateTime() > 300000) {//时间大于5分钟了
                //增加时间分割
                saveTimeMsg( null,System.currentTimeMillis());
            }
        }

        if (curMessage !=null){
            //对已存在的对象修改
            curMessage.setImgurl(path);
            curMessage.setVideoTime(videoTime);
            curMessage.update();
        }else {
            ChatMessage chatMessage = new ChatMessage();
            chatMessage.setChatId(convert.getChatId());
            chatMessage.setMsgId("" + System.currentTimeMillis());
            chatMessage.setCreateTime(System.currentTimeMillis());
            chatMessage.setVideoTime(videoTime);

            if (isSelfSend) {
                chatMessage.setMessageType(MsgType.VIDEO_INFO_RIGHT);
            } else {
                chatMessage.setMessageType(MsgType.VIDEO_INFO_LEFT);
            }
            chatMessage.setImgurl(path);
            chatMessage.save();

            if (convert != null) {
                String content = StringDecoder.decode("");
                convert.setContent(content);
                DbUtil.updateConvertContent(convert.getChatId(), content);
            }
        }
        refreshMsgView(true);
    }



    /**
     * The message list is read before the adapter check, so messages is current even without an
     * adapter. With move set and a non-empty list, the view jumps to the last item. convert is
     * replaced by the database copy here, so in-memory changes made to it and not saved are lost
     * after each refresh.
     */
    private void refreshMsgView(boolean move) {
        messages = DbUtil.getMsgListById(chatId);
        if (chatAdapter == null) {
            return;
        }
        chatAdapter.setNewData(messages);
        if (move) {
            if (messages != null && !messages.isEmpty()) {
                msgListView.scrollToPosition(messages.size() - 1);//移动到底部
            }
        }
        convert = DbUtil.getConvertById(chatId);
        if (convert != null) {
            chatAdapter.setConvert(convert);
            tvFriendName.setText(convert.getTitle());
            if (convert.isMdr()) {
                ivMDrao.setVisibility(View.VISIBLE);
            }else {
                ivMDrao.setVisibility(View.GONE);
            }
            if (convert.isTingTong()){
                ivTingtong.setVisibility(View.VISIBLE);
            }else {
                ivTingtong.setVisibility(View.GONE);
            }

            setBackgroud();

        }
    }

    //-----------------文本消息------------
    private void saveTextMsg(String message) {
        // Empty text is rejected with a toast. Text messages are always inserted as new rows
        // whatever curMessage holds, and the text also becomes the conversation preview.
        if (TextUtils.isEmpty(message)) {
            showToast(StringDecoder.decode(""));
            return;
        }
        //判断是否要增加时间间隔
        boolean  addTime = SaveUtils.getBoolean(this,StringDecoder.decode(""), false);
        if (!addTime){
            if (System.currentTimeMillis() - convert.getUpdateTime() > 300000) {//时间大于5分钟了
                //增加时间分割
                saveTimeMsg( null,System.currentTimeMillis());
            }
        }

        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setChatId(convert.getChatId());
        chatMessage.setMsgId("" + System.currentTimeMillis());
        chatMessage.setCreateTime(System.currentTimeMillis());
        if (isSelfSend) {
            chatMessage.setMessageType(MsgType.TEXT_INFO_RIGHT);
        } else {
            chatMessage.setMessageType(MsgType.TEXT_INFO_LEFT);
        }
        chatMessage.setContent(message);
        chatMessage.save();
        convert.setContent(message);
        DbUtil.updateConvertContent(convert.getChatId(), message);
        refreshMsgView(true);
    }

//-----------------图片消息------------

    private void savePhotoMsg(String path) {
        //判断是否要增加时间间隔
        boolean  addTime = SaveUtils.getBoolean(this,StringDecoder.decode(""), false);
        // Stores a picked photo with the same divider check and edit-or-insert rule; editing
        // replaces only the image path.
        if (!addTime){
            if (System.currentTimeMillis() - convert.getUpdateTime() > 300000) {//时间大于5分钟了
                //增加时间分割
                saveTimeMsg( null,System.currentTimeMillis());
            }
        }

        if (curMessage !=null){
            //对已存在的对象修改
            curMessage.setImgurl(path);
            curMessage.update();
        }else {
            ChatMessage chatMessage = new ChatMessage();
            chatMessage.setChatId(convert.getChatId());
            chatMessage.setMsgId("" + System.currentTimeMillis());
            chatMessage.setCreateTime(System.currentTimeMillis());

            if (isSelfSend) {
                chatMessage.setMessageType(MsgType.PICTURE_INFO_RIGHT);
            } else {
                chatMessage.setMessageType(MsgType.PICTURE_INFO_LEFT);
            }
            chatMessage.setImgurl(path);
            chatMessage.save();

            if (convert != null) {
                String content = StringDecoder.decode("");
                convert.setContent(content);
                DbUtil.updateConvertContent(convert.getChatId(), content);
            }
        }

        refreshMsgView(true);
    }



    /**
     * The presenter's success and failure callbacks lead to no action on this screen.
     */
    @Override
    public void onSuccess(String data) {

    }

    @Override
    public void onFailed(String msg) {

    }


}
