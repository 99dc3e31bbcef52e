/*
 * Shows and edits a simulated chat for one conversation, storing each message as an AChatMsg row
 * through LitePal and DbUtil and redrawing the list from the database after every change. initData
 * loads the conversation by chatId, builds AChatAdapter and may jump straight into red-packet or
 * transfer creation; initListener wires the input, the panels and the tap and long-press actions
 * on messages. Two shared fields steer every save: isSelfSend picks the odd (own, right) or even
 * (other party, left) message type, and curMessage decides whether a dialog or picker result
 * updates an existing message or inserts a new one. Child screens report back through
 * onActivityResult or an RxBus event, and both end in refreshMsgView.
 */
package cn.daltedor.zfb_simulator.activity.chat;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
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

import androidx.emoji.widget.EmojiEditText;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import cn.daltedor.dblibrary.bean.ali.AChatMsg;
import cn.daltedor.dblibrary.bean.ali.AConvertMsg;
import cn.daltedor.dblibrary.bean.ali.ARedPacket;
import cn.daltedor.dblibrary.bean.ali.ATransfer;
import cn.daltedor.dblibrary.bean.ali.AliContact;
import cn.daltedor.dblibrary.utils.DbUtil;
import cn.daltedor.dblibrary.utils.HttpUtils;
import cn.daltedor.wchat_simulator.adapter.EmojAdapter;
import cn.daltedor.wchat_simulator.adapter.ExpressionPagerAdapter;
import cn.daltedor.wchat_simulator.adapter.SendTypeAdapter;
import cn.daltedor.wchat_simulator.base.BaseActivity;
import cn.daltedor.wchat_simulator.customview.StrokeTextView;
import cn.daltedor.wchat_simulator.listener.SoftKeyBoardListener;
import cn.daltedor.wchat_simulator.utils.DataUtils;
import cn.daltedor.wchat_simulator.utils.DensityUtil;
import cn.daltedor.wchat_simulator.utils.DialogUtils;
import cn.daltedor.wchat_simulator.utils.ScreenUtils;
import cn.daltedor.wchat_simulator.utils.SmileUtils;
import cn.daltedor.wchat_simulator.widget.CenterEditDialog;
import cn.daltedor.wchat_simulator.widget.DurationSetDialog;
import cn.daltedor.wchat_simulator.widget.OperatePopup;
import cn.daltedor.wchat_simulator.widget.TipDialog;
import cn.daltedor.wchat_simulator.widget.VioceSetDialog;
import cn.daltedor.zfb_simulator.R;
import cn.daltedor.zfb_simulator.widget.APackageWindow;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.jjobes.slidedatetimepicker.TimeListener;
import com.luck.picture.lib.config.PictureConfig;
import com.valrolor.base.rx.CommonEvent;
import com.valrolor.base.rx.RxBus;
import com.valrolor.base.utils.SaveUtils;
import com.valrolor.base.utils.TimeUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import util.text.StringDecoder;

import io.reactivex.functions.Consumer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import okhttp3.Call;

import org.litepal.LitePal;

/**
 * 聊天界面
 */
public class AliChatActivity extends BaseActivity implements AChatContract.View, View.OnClickListener, Consumer<CommonEvent> {

    /**
     * ButterKnife fills these views from the layout named in onLayoutRes; some names differ from
     * their ids, e.g. tvFriendName is bound to tvNickName, which onClick matches by id.
     */
    @BindView(R.id.rootView)
    View rootView;
    @BindView(R.id.tvNickName)
    StrokeTextView tvFriendName;
    @BindView(R.id.msgListView)
    RecyclerView msgListView;
    @BindView(R.id.ivEmoj)
    ImageView ivEmoj;
    @BindView(R.id.ivKeyBord)
    ImageView ivKeyBord;
    @BindView(R.id.edtMessage)
    EmojiEditText edtMessage;
    @BindView(R.id.tvSendMessage)
    TextView btnSendMsg;
    @BindView(R.id.btnAddMore)
    ImageView btnAddMore;
    @BindView(R.id.vPTypeView)
    ViewPager vPTypeView;
    @BindView(R.id.vSendType)
    LinearLayout vSendType;
    @BindView(R.id.vPEmoji)
    ViewPager vPEmoji;
    @BindView(R.id.vEmoji)
    View vEmoji;
    @BindView(R.id.btnDelEmoj)
    ImageView btnDelEmoj;
    @BindView(R.id.vInput)
    LinearLayout vInput;
    @BindView(R.id.ivBackgroud)
    ImageView ivBackgroud;
    @BindView(R.id.ivEtIcon)
    ImageView ivEtIcon;
    @BindView(R.id.rlTitle)
    LinearLayout rlTitle;
    @BindView(R.id.btnSetting)
    ImageView btnSetting;
    @BindView(R.id.ivBack)
    ImageView ivBack;

    @BindView(R.id.ivMdrao)
    ImageView ivMDrao; // 免打扰
    @BindView(R.id.ivTingtong)
    ImageView ivTingtong;

    /**
     * Overrides the base activity's marker id with the watermark view of this layout.
     */
    @Override
    public int getMarkerId() {
        return R.id.vwatermark;
    }

    @Override
    protected int onLayoutRes() {
        return R.layout.activity_ali_chat;
    }

    /**
     * Message list last read from DbUtil for chatId; refreshMsgView replaces it wholesale rather
     * than editing it in place.
     */
    private List<AChatMsg> messages;
    /**
     * Conversation key taken from the launching intent; every reload uses it, and new messages are
     * stamped with convert.getChatId().
     */
    private String chatId;
    private AChatAdapter chatAdapter;
    /**
     * Supplies the send-type menu items for each pager page and the labels for the long-press
     * menu.
     */
    private AliChatPresenter presenter;

    /**
     * Conversation record; refreshMsgView reloads it from the database, so setters called on it
     * last only until the next refresh unless they are also written through DbUtil or save().
     */
    private AConvertMsg convert;

    @Override
    protected void initView() {
        // Registers this activity as the RxBus consumer; accept handles the events and onDestroy
        // unsubscribes, so the two calls must stay paired.
        RxBus.getInstance().registerRxBus(this, this);
        presenter = new AliChatPresenter(this);

        // Pads the title bar by the status bar height so the title sits below the system bar.
        int height = ScreenUtils.getInstance().getStatusBarHeight(this);
        rlTitle.setPadding(0, height, 0, 0);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        msgListView.setLayoutManager(layoutManager);

        ivEmoj.setVisibility(View.VISIBLE);
        ivKeyBord.setVisibility(View.GONE);

        ivEmoj.setOnClickListener(this);
        ivKeyBord.setOnClickListener(this);
        btnDelEmoj.setOnClickListener(this);

        // Vibrator used for the short buzz when the sender side is switched.
        myVibrator = (Vibrator) getSystemService(StringDecoder.decode(""));

        // Touching the list collapses the type and emoji panels, resets the emoji/keyboard toggle
        // and hides the soft keyboard; returning false lets the RecyclerView still handle the
        // touch for scrolling.
        msgListView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                vSendType.setVisibility(View.GONE);
                vEmoji.setVisibility(View.GONE);

                ivEmoj.setVisibility(View.VISIBLE);
                ivKeyBord.setVisibility(View.GONE);
                hindSoftInput(edtMessage);
                return false;
            }

        });

        iniGuideView(getClass().getSimpleName(), R.drawable.wx_guide_chat);

        myVibrator = (Vibrator) getSystemService(StringDecoder.decode(""));

    }

    @Override
    protected void initData() {
        // The own avatar comes from the stored account info; without an account, an empty avatar
        // is passed to the adapter.
        AliContact contact = DataUtils.getAliActInfo();
        selfAvatar = contact == null ? "" : contact.getAvatar();
        Bundle bundle = getIntent().getExtras();
        // The adapter is created only when the extras carry the conversation key; without it
        // chatAdapter stays null, refreshMsgView updates nothing on screen and initListener skips
        // the per-message listeners.
        if (bundle.containsKey(StringDecoder.decode(""))) {
            chatId = bundle.getString(StringDecoder.decode(""));
            themeNo = bundle.getInt(StringDecoder.decode(""));
            convert = DbUtil.getAConvertById(chatId);
            tvFriendName.setText(convert.getTitle());
            // messages is not loaded yet at this point; the refreshMsgView call just below fills
            // the adapter from the database.
            chatAdapter = new AChatAdapter(this, convert, messages, selfAvatar);
            msgListView.setAdapter(chatAdapter);
            setBackgroud();
            refreshMsgView(false);
        }

        initTypePager();
        initEmojiPager();

        // themeNo from the extras opens a creation screen at once: 1 for a red packet and 2 for a
        // transfer, each given the chat id and the current sender side. Any other value, including
        // the default 0, stays on the chat. Results return under codeCreatMsg.
        if (themeNo == 1) {
            bundle.putSerializable(StringDecoder.decode(""), chatId);
            bundle.putBoolean(StringDecoder.decode(""), isSelfSend);
            startActivity(ARedPacketCreatActivity.class, bundle, codeCreatMsg);
        } else if (themeNo == 2) {
            bundle.putSerializable(StringDecoder.decode(""), chatId);
            bundle.putBoolean(StringDecoder.decode(""), isSelfSend);
            String tittle = convert.getTitle();
            bundle.putString(StringDecoder.decode(""), tittle);
            startActivity(ATransferCreatActivity.class, bundle, codeCreatMsg);
        }
    }

    /**
     * True means new messages are saved with the own, odd, right-side types; false saves the other
     * party's even types. Tapping the title or an avatar changes it.
     */
    private boolean isSelfSend = true;

    @Override
    protected boolean StatusBarTextColor() {
        return true;
    }

    private String selfAvatar;

    /**
     * Raw account JSON, read from preferences in onResume and replaced by the server reply in
     * getUserinfo.
     */
    String userinfo;

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the stored account JSON and the message list whenever the screen returns, so
        // changes made in child screens show even when no result code arrives; this refresh does
        // not scroll.
        userinfo = SaveUtils.getString(this, StringDecoder.decode(""), "");
        refreshMsgView(false);

    }

    @Override
    public void onFailed(String msg) {

    }

    @Override
    public void onSuccess(String msg) {

    }

    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * Returns the install id kept in preferences, creating and storing a random UUID on first use.
     * If storing throws, the new UUID is still returned but not kept, so a later call creates
     * another.
     */
    public static String commitUniqueID(Context context) {
        String CLIENTINFO_UNIQUE_ID_KEY = StringDecoder.decode("");
        String uniqueID = SaveUtils.getString(context, CLIENTINFO_UNIQUE_ID_KEY, "");
        if (TextUtils.isEmpty(uniqueID)) {
            try {
                uniqueID = UUID.randomUUID().toString();
                SaveUtils.putString(context, CLIENTINFO_UNIQUE_ID_KEY, uniqueID);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return uniqueID;
    }

    @Override
    public void getUserinfo() {

        // Reads the user id and os fields from the stored account JSON, using an empty value when
        // a field is absent, and posts them to HttpUtils.USER_INFO together with the install id
        // and one fixed field.
        JSONObject jsonObject = JSON.parseObject(userinfo);
        String userId = jsonObject.getString(StringDecoder.decode("")) == null ? "" : jsonObject.getString(StringDecoder.decode(""));

        String os = jsonObject.getString(StringDecoder.decode("")) != null ? jsonObject.getString(StringDecoder.decode("")) : "";
        String uniqueID = commitUniqueID(this);

        OkHttpUtils.post().url(HttpUtils.USER_INFO)
                .addParams(StringDecoder.decode(""), os)
                .addParams(StringDecoder.decode(""), userId)
                .addParams(StringDecoder.decode(""), uniqueID)
                .addParams(StringDecoder.decode(""), StringDecoder.decode(""))
                .build().execute(new StringCallback() {
            // A failed request is only logged and leaves userinfo unchanged.
            @Override
            public void onError(Call call, Exception e, int i) {
                Log.i(StringDecoder.decode(""), StringDecoder.decode(""));
            }

            // The reply replaces the stored account string only when its status field matches the
            // expected value; any other reply clears it and closes this screen.
            @Override
            public void onResponse(String userinfo, int i) {
                logi(userinfo);
                JSONObject object = JSON.parseObject(userinfo);
                if (object.getString(StringDecoder.decode("")).equals(StringDecoder.decode(""))) {

                    AliChatActivity.this.userinfo = userinfo;
                } else {
                    AliChatActivity.this.userinfo = "";
                    finish();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.getInstance().unSubscribe(this);
    }

    /**
     * The background comes from the conversation's own chat background, or else from the stored
     * default. A path containing the decoded marker is treated as a drawable name in this package;
     * getIdentifier returns 0 for an unknown name, and that clears the background. Any other path
     * is loaded by Glide.
     */
    private void setBackgroud() {
        String path = convert.getChatBgPath();
        if (TextUtils.isEmpty(path)) {
            path = SaveUtils.getString(this, StringDecoder.decode(""), path);
        }

        if (path != null && path.contains(StringDecoder.decode(""))) {
            Resources resources = getResources();
            String packName = getPackageName();
            int id = resources.getIdentifier(path, StringDecoder.decode(""), packName);
            ivBackgroud.setBackgroundResource(id);
        } else {
            Glide.with(this).load(path).into(ivBackgroud);
        }
    }

    /**
     * Theme selector from the extras; only initData reads it.
     */
    private int themeNo = 0;

    /**
     * Builds the two-page send-type pager from pages 1 and 2; only page 1 reacts to taps.
     */
    private void initTypePager() {

        List<View> viewList = new ArrayList<>();
        View page1 = getTypeChildView(1);
        View page2 = getTypeChildView(2);

        viewList.add(page1);
        viewList.add(page2);
        ExpressionPagerAdapter typePagerAdapter = new ExpressionPagerAdapter(viewList);
        vPTypeView.setAdapter(typePagerAdapter);
    }


    /**
     * Each page is a 4-column grid filled from presenter.getMsgTypes(index); page 1 hides the
     * bottom dot and later pages show it.
     */
    private View getTypeChildView(int index) {
        View childView = View.inflate(this, R.layout.child_chat_type, null);
        RecyclerView typeListView = (RecyclerView) childView.findViewById(R.id.typeListView);
        final View vBottomDot = childView.findViewById(R.id.vBottomDot);

        typeListView.setLayoutManager(new GridLayoutManager(this, 4));
        final SendTypeAdapter typeAdapter = new SendTypeAdapter(R.layout.item_send_message_type, null);
        typeListView.setAdapter(typeAdapter);
        typeAdapter.setNewData(presenter.getMsgTypes(index));

        if (index <= 1) {
            vBottomDot.setVisibility(View.GONE);
        } else {
            vBottomDot.setVisibility(View.VISIBLE);
        }

        typeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                // Only page 1 acts. Taps on page 2 build a bundle and do nothing with it.
                // Positions follow the grid order: photo, video, red packet, transfer, voice,
                // time, system message.
                if (index <= 1) {
                    String send = StringDecoder.decode("");
                    String chatIdd = StringDecoder.decode("");
                    switch (position) {
                        case 0: // 照片
                            // curMessage is cleared before photo, video and voice so that their
                            // results insert a new message instead of overwriting one left over
                            // from an earlier edit.
                            isVideo = false;
                            curMessage = null;
                            selectPhoto(true, true, false);
                            break;
                        case 1: // 视频
                            isVideo = true;
                            curMessage = null;
                            selectVideo();

                            break;
                        case 2: // 红包
                            bundle.putSerializable(chatIdd, chatId);
                            bundle.putBoolean(send, isSelfSend);
                            startActivity(ARedPacketCreatActivity.class, bundle, codeCreatMsg);
                            break;
                        case 3: // 转账
                            bundle.putSerializable(chatIdd, chatId);
                            bundle.putBoolean(send, isSelfSend);
                            String tittle = convert.getTitle();
                            bundle.putString(StringDecoder.decode(""), tittle);
                            startActivity(ATransferCreatActivity.class, bundle, codeCreatMsg);
                            break;
                        case 4: // 语音
                            curMessage = null;
                            clickVioce();
                            break;
                        case 5: // 时间
                            // Passing null makes the time dialog insert a new type-16 time
                            // message.
                            addTimeMsgDialog(null);
                            break;
                        case 6: // 系统消息
                            bundle.putSerializable(chatIdd, chatId);
                            bundle.putBoolean(send, isSelfSend);
                            startActivity(AliSysMsgActivity.class, bundle, codeCreatMsg);
                            break;
                    }
                }

            }
        });

        return childView;
    }

    /**
     * Request codes for child screens; onActivityResult handles both the same way, by refreshing
     * and scrolling to the end.
     */
    public static final int codeCreatMsg = 101;
    public static final int codeEditMsg = 102;

    /**
     * Routes an edit by message type, with each left/right pair sharing one editor. curMessage is
     * set first so that the photo, video, voice and call save paths update this message in place.
     * Types 8 to 11 (red packets and transfers) have no editor here, so the call does nothing for
     * them.
     */
    private void modifyMsg(AChatMsg message) {
        curMessage = message;
        switch (message.getMessageType()) {
            case 0:
            case 1:
                editTxtMsg(message);
                break;
            case 2:
            case 3:
                // 语音
                clickVioce();
                break;
            case 4:
            case 5:
                // 图片
                isVideo = false;
                selectPhoto(true, true, false);
                break;
            case 6:
            case 7:
                // 视频
                isVideo = true;
                selectVideo();
                break;
            case 12:
            case 13:
            case 14:
            case 15:
                // 音视频通话
                clickCallVideo();
                break;
            case 16:
                // 时间
                addTimeMsgDialog(message);
                break;
            case 17:
                // 系统消息
                Bundle bundle = new Bundle();
                bundle.putSerializable(StringDecoder.decode(""), chatId);
                bundle.putSerializable(StringDecoder.decode(""), message);
                bundle.putBoolean(StringDecoder.decode(""), isSelfSend);
                startActivity(AliSysMsgActivity.class, bundle, codeCreatMsg);
                break;
        }
    }

    /**
     * 编辑语音聊天
     */
    private void clickCallVideo() {

        // The duration dialog returns minutes and seconds; saveVideoMsg(int, int) turns them into
        // milliseconds on curMessage.
        DialogUtils.showDurationDialog(AliChatActivity.this, new DurationSetDialog.DurationListener() {

            @Override
            public void durationTime(int minute, int second) {
                saveVideoMsg(minute, second);
            }
        });
    }

    /**
     * Returns early without curMessage, so it only edits existing call messages. The duration is
     * minute*60000 + second*1000; for example, 2 min 5 s gives 125000 ms. The cancel and reject
     * actions pass negative seconds and so store -1000 to -8000 ms in place of a real duration.
     */
    private void saveVideoMsg(int minute, int second) {
        if (curMessage == null) {
            return;
        }
        String duration = StringDecoder.decode("") + minute + StringDecoder.decode("") + second;
        Log.e(StringDecoder.decode(""), duration);
        long time = minute * 60 * 1000 + second * 1000;
        Log.e(StringDecoder.decode(""), StringDecoder.decode("") + time);
        curMessage.setVideoTime(time);
        curMessage.update();

        refreshMsgView(true);
    }


    /**
     * Expression names from SmileUtils.getAliExpression; the emoji click handler uses them as
     * field names.
     */
    private List<String> reslist;

    /**
     * A single emoji page holds the whole list, with no paging.
     */
    private void initEmojiPager() {

        reslist = SmileUtils.getAliExpression();

        List<View> viewList = new ArrayList<>();
        View page = getGridChildView();

        viewList.add(page);
        ExpressionPagerAdapter pagerAdapter = new ExpressionPagerAdapter(viewList);
        vPEmoji.setAdapter(pagerAdapter);
    }

    /**
     * Hides the recent and all-emoji headings so that only the 7-column grid remains; the adapter
     * gets a copy of reslist.
     */
    private View getGridChildView() {
        View view = View.inflate(this, R.layout.emoji_chat_gridview, null);
        RecyclerView emojiListView = (RecyclerView) view.findViewById(R.id.emojListView);
        TextView tv_zuijin = (TextView) view.findViewById(R.id.tv_zuijin);
        LinearLayout lv_zuijin = (LinearLayout) view.findViewById(R.id.lv_zuijin);
        TextView tv_suoyou = (TextView) view.findViewById(R.id.tv_suoyou);
        tv_zuijin.setVisibility(View.GONE);
        lv_zuijin.setVisibility(View.GONE);
        tv_suoyou.setVisibility(View.GONE);

        List<String> list = new ArrayList<>();
        list.addAll(reslist);

        final EmojAdapter recentEmojAdapter = new EmojAdapter(this, R.layout.row_expression, list);

        emojiListView.setLayoutManager(new GridLayoutManager(this, 7));
        emojiListView.setAdapter(recentEmojAdapter);
        final EmojAdapter finalRecentEmojAdapter = recentEmojAdapter;
        recentEmojAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter1, View view, int position) {
                // The clicked name is looked up as a public static field on a class named by a
                // decoded string. Its String value, converted by SmileUtils.getSmiledText2, is
                // appended at the end of the input, not at the cursor. A name with no matching
                // field throws, the exception is swallowed, and nothing is appended.
                String filename = finalRecentEmojAdapter.getItem(position);
                try {
                    // 文字输入
                    Class strClass = Class.forName(StringDecoder.decode(""));
                    Field field = strClass.getField(filename);

                    edtMessage.append(SmileUtils.getSmiledText2(AliChatActivity.this, (String) field.get(null)));

                } catch (Exception e) {
                    Log.i("", "");
                }


            }
        });

        return view;
    }

    /**
     * Long-press menu currently shown; it is kept so that a new long press can dismiss the
     * previous one first.
     */
    private OperatePopup popupView;

    @Override
    protected void initListener() {
        rootView.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        btnSetting.setOnClickListener(this);

        tvFriendName.setOnClickListener(this);
        btnSendMsg.setOnClickListener(this);
        btnAddMore.setOnClickListener(this);

        setSoftKeyBoardListener();

        // Empty input shows the add-more button and any text swaps it for the send button; this is
        // also how the field cleared after sending brings add-more back.
        edtMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                //判断是否为空，根据情况调整显示状态
                if (TextUtils.isEmpty(s.toString())) {
                    btnSendMsg.setVisibility(View.GONE);
                    btnAddMore.setVisibility(View.VISIBLE);
                } else {
                    btnSendMsg.setVisibility(View.VISIBLE);
                    btnAddMore.setVisibility(View.GONE);
                }
            }
        });

        // Everything below needs the adapter created in initData; without it, taps and long
        // presses on messages are not wired.
        if (chatAdapter == null) {
            return;
        }

        chatAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                // Tapping an avatar sets the sender side from that message. The listed even types
                // 0 to 14 belong to the other party, so later messages are sent as them; any other
                // type, including 16, switches to own sending. Both branches buzz and toast the
                // new side.
                switch (view.getId()) {
                    case R.id.ivAvatar:
                        AChatMsg msg = chatAdapter.getData().get(position);
                        if (msg != null) {
                            int type = msg.getMessageType();
                            // 左边
                            if (type == 0
                                    || type == 4
                                    || type == 2
                                    || type == 6
                                    || type == 8
                                    || type == 10
                                    || type == 14
                                    || type == 12
                            ) {
                                isSelfSend = false;
                                showToast(StringDecoder.decode("") + AliChatActivity.this.tvFriendName.getText().toString() + StringDecoder.decode(""));
                                myVibrator.cancel();
                                long[] pattern = {};
                                myVibrator.vibrate(pattern, -1);
                            } else {
                                isSelfSend = true;
                                myVibrator.cancel();
                                long[] pattern = {};
                                myVibrator.vibrate(pattern, -1);
                                showToast(StringDecoder.decode(""));
                            }
                        }

                        break;
                }
            }
        });

        chatAdapter.setOnItemClick(new AChatAdapter.OnItemClick() {
            @Override
            public void itemClick(AChatMsg message) {
                // On a plain tap, voice messages are marked read, images and videos open their
                // viewers, and red packets and transfers start their flows; other types only
                // collapse the panels.
                if (message != null) {
                    int type = message.getMessageType();
                    switch (type) {
                        case 2:
                        case 3:
                            clickVoice(message);

                            break;
                        case 4:
                        case 5:
                            AChatImgActivity.startActivity(AliChatActivity.this, message);
                            break;
                        case 6:
                        case 7:
                            AChatVideoActivity.startActivity(AliChatActivity.this, message);
                            break;
                        case 8:
                        case 9:
                            clickRedPacket(message);
                            break;
                        case 10:
                        case 11:
                            clickTransfer(message);
                            break;
                    }
                    // For any type, the type and emoji panels close and the toggle returns to the
                    // emoji icon.
                    vSendType.setVisibility(View.GONE);
                    vEmoji.setVisibility(View.GONE);
                    ivEmoj.setVisibility(View.VISIBLE);
                    ivKeyBord.setVisibility(View.GONE);
                }
            }

            @Override
            public void longClick(View view, AChatMsg message) {
                // The popup is anchored to the pressed view and raised by dp_4 through a negative
                // offset, with items from presenter.getALongClickItems. The chosen label is
                // compared with the decoded labels and routed to its handler; an unmatched label
                // only closes the popup.
                if (popupView != null) {
                    popupView.dismiss();
                }
                List<String> list = presenter.getALongClickItems(message);
                int dp2 = -DensityUtil.getDimensionPixelSize(AliChatActivity.this, R.dimen.dp_4);
                popupView = new OperatePopup(getApplicationContext(), view, dp2, list, item -> {
                    String singCopy = StringDecoder.decode("");
                    String del = StringDecoder.decode("");
                    String modify = StringDecoder.decode("");
                    String chuli = StringDecoder.decode("");
                    String bianha = StringDecoder.decode("");
                    String jushou = StringDecoder.decode("");
                    String quxiao = StringDecoder.decode("");
                    String jujue = StringDecoder.decode("");
                    if (item.equals(singCopy)) {
                        copyTxt(message);
                    } else if (item.equals(del)) {
                        deleteItemMsg(message);
                    } else if (item.equals(modify)) {
                        modifyMsg(message);
                    } else if (item.equals(bianha)) {
                        changeRole(message);
                    } else if (item.equals(jushou)) {
                        jushouTxt(message);
                    } else if (item.equals(quxiao)) {
                        quxiaoMessage(message);
                    } else if (item.equals(jujue)) {
                        jujueMessage(message);
                    } else if (item.equals(chuli)) {
                        sortMessage();
                    }

                    popupView.dismiss();
                });
                popupView.show();
            }
        });

    }

    /**
     * Opens the ordering screen for this chat; its result arrives under codeCreatMsg and refreshes
     * the list.
     */
    private void sortMessage() {
        Bundle bundle = new Bundle();
        bundle.putSerializable(StringDecoder.decode(""), chatId);
        startActivity(ASortMsgActivity.class, bundle, codeCreatMsg);
    }

    /**
     * Marks a voice message read, then replaces its stored row: rows matching its msgId are
     * deleted and a clone is saved as a new row. The list refreshes without scrolling, so the view
     * stays where it is.
     */
    private void clickVoice(AChatMsg message) {

        message.setReaded(true);

        AChatMsg newMsg = message.clone();

        LitePal.deleteAll(AChatMsg.class, StringDecoder.decode(""), "" + message.getMsgId());
        newMsg.save();

        refreshMsgView(false);
    }

    /**
     * Shows the current text in an edit dialog. On confirm the text is set, the row is replaced by
     * a clone using the same delete-then-save step, and the list scrolls to the end.
     */
    private void editTxtMsg(final AChatMsg message) {
        String content = "" + message.getContent();
        CenterEditDialog.OnClickListener listener = new CenterEditDialog.OnClickListener() {
            @Override
            public void onCancelBack() {
            }

            @Override
            public void onConfirmBack(String txt) {

                message.setContent(txt);
                AChatMsg newMsg = message.clone();

                LitePal.deleteAll(AChatMsg.class, StringDecoder.decode(""), "" + message.getMsgId());
                newMsg.save();

                refreshMsgView(true);
            }
        };
        DialogUtils.showEditDialog(this, StringDecoder.decode(""), content, listener);

    }

    /**
     * Copies the message content to the system clipboard and confirms with a toast.
     */
    private void copyTxt(AChatMsg msg) {
        String content = msg.getContent();
        ClipboardManager clip = (ClipboardManager) getSystemService(StringDecoder.decode(""));
        clip.setText(content); // 复制
        showToast(StringDecoder.decode(""));
    }


    /**
     * Sets the jushou flag and replaces the row. It then adds a type-17 tip message whose id and
     * create time are the current millis, and writes the tip as the conversation's last content.
     */
    private void jushouTxt(AChatMsg message) {

        message.setJushou(true);
        AChatMsg newMsg = message.clone();

        LitePal.deleteAll(AChatMsg.class, StringDecoder.decode(""), "" + message.getMsgId());
        newMsg.save();

        refreshMsgView(true);

        showToast(StringDecoder.decode(""));

        long id = System.currentTimeMillis();
        AChatMsg tipMessage = new AChatMsg();
        tipMessage.setChatId(convert.getChatId());
        tipMessage.setMsgId(id + "");
        tipMessage.setCreateTime(id);

        String tip = StringDecoder.decode("");
        tipMessage.setContent(tip);
        DbUtil.updateAConvertContent(convert.getChatId(), tip);

        tipMessage.setMessageType(17);
        tipMessage.save();

        refreshMsgView(true);
    }

    /**
     * Stores a negative duration that depends on the type, from -1000 ms for type 12 to -4000 ms
     * for type 15. Other types save nothing, but the toast still shows.
     */
    private void quxiaoMessage(AChatMsg message) {
        this.curMessage = message;
        switch (message.getMessageType()) {
            case 12:
                saveVideoMsg(0, -1);
                break;
            case 13:
                saveVideoMsg(0, -2);
                break;
            case 14:
                saveVideoMsg(0, -3);
                break;
            case 15:
                saveVideoMsg(0, -4);
                break;
        }
        showToast(StringDecoder.decode(""));
    }

    /**
     * Works like the cancel action but uses -5 to -8 seconds; for example, a rejected type-13 call
     * stores -6000 ms.
     */
    private void jujueMessage(AChatMsg message) {
        this.curMessage = message;
        switch (message.getMessageType()) {
            case 12:
                saveVideoMsg(0, -5);
                break;
            case 13:
                saveVideoMsg(0, -6);
                break;
            case 14:
                saveVideoMsg(0, -7);
                break;
            case 15:
                saveVideoMsg(0, -8);
                break;
        }
        showToast(StringDecoder.decode(""));
    }

    /**
     * 角色变化
     **/
    private void changeRole(AChatMsg message) {

        // Moves a message to the other side by flipping within its left/right pair; for example,
        // an other-party image (4) becomes an own image (5). Types outside 0–7 and 12–15 keep
        // their type, but their row is still replaced by the clone.
        AChatMsg newMsg = message.clone();

        switch (message.getMessageType()) {
            case 0:  //左边文字 变为 右边文字
                newMsg.setMessageType(1);
                break;
            case 1:  //右边文字 变为 左边文字
                newMsg.setMessageType(0);
                break;
            case 2:   // 左边语音
                newMsg.setMessageType(3);
                break;
            case 3:
                newMsg.setMessageType(2);
                break;
            case 4:
                newMsg.setMessageType(5);
                break;
            case 5:
                newMsg.setMessageType(4);
                break;
            case 6:
                newMsg.setMessageType(7);
                break;
            case 7:
                newMsg.setMessageType(6);
                break;
            case 12:
                newMsg.setMessageType(13);
                break;
            case 13:
                newMsg.setMessageType(12);
                break;
            case 14:
                newMsg.setMessageType(15);
                break;
            case 15:
                newMsg.setMessageType(14);
                break;
        }

        LitePal.deleteAll(AChatMsg.class, StringDecoder.decode(""), "" + message.getMsgId());
        newMsg.save();

        refreshMsgView(false);
    }

    /**
     * Asks for confirmation first; the row is deleted and the list refreshed only on confirm.
     */
    private void deleteItemMsg(final AChatMsg msg) {
        TipDialog.OnTipListener listener = new TipDialog.OnTipListener() {
            @Override
            public void onCancelBack() {

            }

            @Override
            public void onConfirmBack() {
                msg.delete();
                refreshMsgView(false);
            }
        };

        DialogUtils.showTipDialog(this, StringDecoder.decode(""), StringDecoder.decode(""), listener);
    }

    /**
     * 时间
     */
    private void addTimeMsgDialog(final AChatMsg message) {
        // The picked date goes to saveTimeMsg; a null message inserts a new time entry, and a
        // given one is edited.
        TimeListener timeListener = new TimeListener() {
            @Override
            public void onDateTimeSet(Date date) {
                saveTimeMsg(message, date.getTime());
            }
        };
        DialogUtils.showTimeDialog(this, timeListener);
    }

    /**
     * Rejects times of zero or less with a toast. An edit sets msgTime and replaces the row. An
     * insert creates a type-16 message whose msgId is the chosen time and whose createTime is now.
     * In both cases the conversation's update time is set in memory and its content is updated
     * through DbUtil.
     */
    private void saveTimeMsg(AChatMsg message, long time) {
        if (time <= 0) {
            showToast(StringDecoder.decode(""));
            return;
        }

        long cid = System.currentTimeMillis();
        if (message != null) {
            message.setMsgTime(time);
            AChatMsg newMsg = message.clone();

            LitePal.deleteAll(AChatMsg.class, StringDecoder.decode(""), "" + message.getMsgId());
            newMsg.save();
        } else {

            AChatMsg newMsg = new AChatMsg();
            newMsg.setChatId(convert.getChatId());
            newMsg.setMsgId(time + "");
            newMsg.setCreateTime(cid);
            newMsg.setMsgTime(time);
            newMsg.setMessageType(16);
            newMsg.save();
        }

        convert.setUpdateTime(cid);
        DbUtil.updateAConvertContent(convert.getChatId(), "");
        refreshMsgView(true);

    }

    /**
     * 语音
     */
    private void clickVioce() {
        // The voice dialog returns a duration and a path; saveVioceMsg inserts or edits depending
        // on curMessage.
        DialogUtils.showVioceDialog(this, new VioceSetDialog.VioceListener() {
            @Override
            public void vioceTime(long time, String imgUrl) {
                saveVioceMsg(time, imgUrl);
            }
        });
    }

    /**
     * A duration of zero or less only shows a toast. A new message gets type 2 from the other
     * party, which also sets the conversation's unread and voiceNo to 1, or type 3 when sent by
     * self. The conversation's sender flag and content are then written through DbUtil and
     * convert.save(). With curMessage set, only its duration and path change.
     */
    private void saveVioceMsg(long time, String path) {
        if (time > 0) {
            if (curMessage == null) {
                AChatMsg msg = new AChatMsg();
                msg.setChatId(convert.getChatId());
                msg.setMsgId("" + System.currentTimeMillis());
                msg.setCreateTime(System.currentTimeMillis());
                msg.setVoiceTime(time);
                msg.setContent(path);
                if (!isSelfSend) {
                    msg.setMessageType(2);
                    convert.setUnread(1);
                    convert.setVoiceNo(1);
                } else {
                    msg.setMessageType(3);
                }
                msg.save();
                convert.setMeSend(isSelfSend);
                String content = StringDecoder.decode("");
                convert.setContent(content);
                DbUtil.updateAConvertContent(convert.getChatId(), content);
                convert.save();
            } else {
                curMessage.setVoiceTime(time);
                curMessage.setContent(path);
                curMessage.update();
            }


            refreshMsgView(true);
        } else {
            showToast(StringDecoder.decode(""));
        }
    }

    /**
     * A message without a packet is ignored. For a packet already marked read, type 8 opens
     * RedInfoCoverActivity and type 9 opens SendRedInfoActivity; an unread packet goes through
     * getRedPackets first.
     */
    private void clickRedPacket(AChatMsg msg) {
        ARedPacket redPacket = msg.getRedPacket();
        if (redPacket != null) {
            if (redPacket.isRead()) {
                switch (msg.getMessageType()) {
                    case 8:
                        RedInfoCoverActivity.startActivity(this, msg);
                        break;
                    case 9:
                        SendRedInfoActivity.startActivity(this, msg);
                        break;
                }
            } else {
                getRedPackets(msg);
            }
        }
    }

    /**
     * Opens the transfer detail with the message and its type; messages without transfer data are
     * ignored.
     */
    private void clickTransfer(AChatMsg msg) {
        if (msg.getTransfer() != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable(StringDecoder.decode(""), msg);
            int type = msg.getMessageType();
            bundle.putInt(StringDecoder.decode(""), type);
            startActivity(ATransferDetailActivity.class, bundle);
        }
    }

    private void getTransfer(AChatMsg msg) {
        ATransfer transfer = msg.getTransfer();
        long time = TimeUtils.getTime();
        switch (msg.getMessageType()) {
            // Type 11 marks the transfer received at the current time and persists it. It then
            // saves a copy as a new transfer row and wraps it in a new type-10 message that
            // carries the conversation's title and icon, using one fresh time for ids and create
            // time.
            case 11:
                transfer.setReceived(1);
                transfer.setDesc(StringDecoder.decode(""));
                transfer.setReceiveTime(time);
                transfer = transfer.update();
                msg.setTransfer(transfer);
                msg.update();

                time = TimeUtils.getTime();
                ATransfer newTransfer = transfer.clone();
                newTransfer.setDesc(StringDecoder.decode(""));
                newTransfer.setReceived(1);
                newTransfer.setReceiveTime(time);
                newTransfer.setTransferId(time + "");
                newTransfer.save();

                AChatMsg newMsg = new AChatMsg();
                newMsg.setChatId(convert.getChatId());
                newMsg.setNickName(convert.getTitle());
                newMsg.setTransfer(newTransfer);
                newMsg.setMsgId("" + time);
                newMsg.setCreateTime(time);
                newMsg.setMessageType(10);
                newMsg.setFromAvatar(convert.getIcon());
                newMsg.save();
                refreshMsgView(true);
                DbUtil.updateAConvertContent(convert.getChatId(), StringDecoder.decode(""));
                break;
            case 10:

                dialog = DialogUtils.showWxLoading(this);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(100);
                            dialog.dismiss();
                            dialog.dismiss();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
                break;
        }
    }

    Dialog dialog;

    /**
     * Opens a red packet. Type 8 shows APackageWindow over the content root, and type 9 is marked
     * read directly. Both add a type-17 tip and update the conversation content.
     */
    private void getRedPackets(final AChatMsg msg) {
        final ARedPacket redPacket = msg.getRedPacket();

        // The time is captured once before any UI appears, so the tip written when the popup
        // closes later still carries the time the packet was opened.
        final long time = System.currentTimeMillis();
        switch (msg.getMessageType()) {
            case 8:
                View decorView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
                String tittle = convert.getTitle();
                APackageWindow packageWindow = new APackageWindow(this, msg, tittle);
                packageWindow.showAtLocation(decorView, Gravity.BOTTOM, 0, 0);

                // The tip message, the conversation update and the jump to RedInfoCoverActivity
                // all wait until the popup is dismissed, however that happens.
                packageWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        AChatMsg newMsg = new AChatMsg();
                        newMsg.setChatId(convert.getChatId());
                        newMsg.setMsgId(time + "");
                        newMsg.setCreateTime(time);
                        String tip = StringDecoder.decode("") + msg.getNickName() + StringDecoder.decode("");
                        newMsg.setContent(tip);
                        newMsg.setMessageType(17);
                        newMsg.save();
                        DbUtil.updateAConvertContent(convert.getChatId(), StringDecoder.decode("") + msg.getNickName() + StringDecoder.decode(""));
                        refreshMsgView(false);
                        RedInfoCoverActivity.startActivity(AliChatActivity.this, msg);
                    }
                });
                break;
            case 9:
                // The packet is marked read and given its tip, and its update() result is assigned
                // back to the message before the message itself is updated.
                redPacket.setRead(true);
                String tip2;
                if (msg.getMessageType() == 9) {
                    tip2 = StringDecoder.decode("") + msg.getNickName() + StringDecoder.decode("");
                } else {
                    tip2 = msg.getNickName() + StringDecoder.decode("");
                }
                redPacket.setPkgTip(tip2);

                msg.setRedPacket(redPacket.update());
                msg.update();

                AChatMsg newMsg = new AChatMsg();
                newMsg.setChatId(convert.getChatId());
                newMsg.setMsgId(time + "");
                newMsg.setCreateTime(time);
                String tip = msg.getNickName() + StringDecoder.decode("");
                newMsg.setContent(tip);
                newMsg.setMessageType(17);
                newMsg.save();
                DbUtil.updateAConvertContent(convert.getChatId(), msg.getNickName() + StringDecoder.decode(""));
                refreshMsgView(false);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ivBack:
                finish();
                break;

            // Settings receive the current conversation; a RESULT_OK return under codeEditMsg
            // refreshes and scrolls.
            case R.id.btnSetting:
                Intent intent = new Intent(AliChatActivity.this, AChatSetActivity.class);
                Bundle bundle = new Bundle();
                AConvertMsg convertMsg = convert;
                bundle.putSerializable(StringDecoder.decode(""), convertMsg);
                intent.putExtras(bundle);
                startActivityForResult(intent, codeEditMsg);
                break;
            // A tap on the root hides the keyboard and shows the input icon again.
            case R.id.rootView:
                hindSoftInput(edtMessage);
                ivEtIcon.setVisibility(View.VISIBLE);
                break;

            // A tap on the title flips the sender side, with a buzz and a toast; it mirrors the
            // avatar tap but toggles instead of reading a message's type.
            case R.id.tvNickName:
                if (isSelfSend) {
                    isSelfSend = false;
                    showToast(StringDecoder.decode("") + tvFriendName.getText().toString() + StringDecoder.decode(""));
                    myVibrator.cancel();
                    long[] pattern = {};
                    myVibrator.vibrate(pattern, -1);
                } else {
                    isSelfSend = true;
                    myVibrator.cancel();
                    long[] pattern = {};
                    myVibrator.vibrate(pattern, -1);
                    showToast(StringDecoder.decode(""));

                }
                break;

            // The field is cleared after sending, which through the text watcher brings back the
            // add-more button.
            case R.id.tvSendMessage:
                saveTextMsg(edtMessage.getText().toString());
                edtMessage.setText("");
                break;
            // Both toggles hide the soft keyboard; the keyboard icon closes the emoji panel and
            // the emoji icon opens it, and each swaps which icon shows.
            case R.id.ivKeyBord:
                vSendType.setVisibility(View.GONE);

                ivEmoj.setVisibility(View.VISIBLE);
                ivKeyBord.setVisibility(View.GONE);
                vEmoji.setVisibility(View.GONE);

                hindSoftInput(edtMessage);
                break;
            case R.id.ivEmoj:

                vSendType.setVisibility(View.GONE);

                ivEmoj.setVisibility(View.GONE);
                ivKeyBord.setVisibility(View.VISIBLE);
                vEmoji.setVisibility(View.VISIBLE);

                hindSoftInput(edtMessage);
                break;
            // Toggles the type panel, hiding the keyboard only when the panel opens, and always
            // closes the emoji panel.
            case R.id.btnAddMore:
                if (vSendType.getVisibility() == View.VISIBLE) {
                    vSendType.setVisibility(View.GONE);
                } else {
                    vSendType.setVisibility(View.VISIBLE);
                    hindSoftInput(edtMessage);
                }

                ivEmoj.setVisibility(View.VISIBLE);
                ivKeyBord.setVisibility(View.GONE);
                vEmoji.setVisibility(View.GONE);

                break;
            // Backspace that knows about emoji text. The span from the last decoded marker up to
            // the cursor is treated as one token; for example, with the cursor at 10 and the
            // marker at 4, characters 4 to 9 are tested. A SmileUtils key is deleted whole and
            // anything else loses one character. With the cursor at 0, nothing is deleted.
            case R.id.btnDelEmoj:
                if (TextUtils.isEmpty(edtMessage.getText())) {
                    return;
                }

                // 如果不是第一个，则删除一个表情或者一个字符

                int selectionEnd = edtMessage.getSelectionStart();
                if (selectionEnd > 0) {
                    String text = edtMessage.getText().toString().substring(0, selectionEnd);
                    String reg = StringDecoder.decode("");
                    int start = text.lastIndexOf(reg);
                    if (start != -1) {
                        CharSequence tempText = text.substring(start, selectionEnd);
                        if (SmileUtils.containsKey(tempText.toString())) {
                            // 删除这个表情
                            edtMessage.getEditableText().delete(start, selectionEnd);

                        } else {
                            // 删除一个字符
                            edtMessage.getEditableText().delete(selectionEnd - 1, selectionEnd);

                        }
                    } else {
                        // 删除一个字符
                        edtMessage.getEditableText().delete(selectionEnd - 1, selectionEnd);
                    }
                }
                break;

        }
    }

    /**
     * When the keyboard appears, the input bar is padded by the keyboard height and the panels and
     * input icon hide; when it goes away, the padding returns to zero and the icon shows.
     */
    private void setSoftKeyBoardListener() {
        SoftKeyBoardListener softKeyBoardListener;
        softKeyBoardListener = new SoftKeyBoardListener(this);
        softKeyBoardListener.setOnSoftKeyBoardChangeListener(new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                logi(StringDecoder.decode("") + height);
                vInput.setPadding(0, 0, 0, height);
                vSendType.setVisibility(View.GONE);
                vEmoji.setVisibility(View.GONE);

                ivEtIcon.setVisibility(View.GONE);
            }

            @Override
            public void keyBoardHide(int height) {
                logi(StringDecoder.decode("") + height);
                vInput.setPadding(0, 0, 0, 0);

                ivEtIcon.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Only RESULT_OK is handled. Creation and edit screens refresh and scroll. The media picker
     * yields a path and a duration, and isVideo routes them to the video or photo save, where
     * curMessage decides between update and insert.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case codeCreatMsg:
                case codeEditMsg:
                    refreshMsgView(true);
                    break;
                case PictureConfig.CHOOSE_REQUEST:
                    String imgurl = getSinglePhoto(data);
                    long time = getVideoDuration(data);

                    String t = StringDecoder.decode("") + imgurl;
                    Log.e(StringDecoder.decode(""), t);
                    Log.e(StringDecoder.decode(""), StringDecoder.decode("") + time);
                    if (isVideo) {
                        saveVideoMsg(imgurl, time);
                    } else {
                        savePhotoMsg(imgurl);
                    }
                    break;

            }
        }
    }


    /**
     * RxBus events with code 2 refresh and scroll; other codes are ignored.
     */
    @Override
    public void accept(CommonEvent commonEvent) throws Exception {
        switch (commonEvent.getCode()) {
            case 2:
                refreshMsgView(true);
                break;
        }
    }

    /**
     * If the conversation was last updated more than five minutes ago (300000 ms), a time message
     * for now is saved first. Then either curMessage gets the new path and duration, or a new type
     * 7 (self) or type 6 (other party) message is inserted and the conversation content is set.
     */
    private void saveVideoMsg(String imgurl, long time) {
        if (System.currentTimeMillis() - convert.getUpdateTime() > 5 * 60 * 1000) {
            saveTimeMsg(null, System.currentTimeMillis());
        }

        if (curMessage != null) {
            curMessage.setImgurl(imgurl);
            curMessage.setVideoTime(time);
            curMessage.update();
        } else {
            AChatMsg msgVideo = new AChatMsg();
            msgVideo.setChatId(convert.getChatId());
            msgVideo.setMsgId("" + System.currentTimeMillis());
            msgVideo.setCreateTime(System.currentTimeMillis());
            msgVideo.setVideoTime(time);
            if (isSelfSend) {
                msgVideo.setMessageType(7);
            } else {
                msgVideo.setMessageType(6);
            }
            msgVideo.setImgurl(imgurl);
            msgVideo.save();


            if (convert != null) {
                String content = StringDecoder.decode("");
                convert.setContent(content);
                DbUtil.updateAConvertContent(convert.getChatId(), content);
            }
        }
        refreshMsgView(true);
    }

    /**
     * Set before the picker opens, it decides whether the picker result is saved as a video or a
     * photo.
     */
    private boolean isVideo;
    /**
     * The message a pending edit targets; null means the next picker or dialog result inserts a
     * new message.
     */
    private AChatMsg curMessage;
    private Vibrator myVibrator;

    /**
     * 刷新消息列表
     */
    private void refreshMsgView(boolean needScroll) {
        // Messages are reloaded even without an adapter, but the adapter, the scroll, the
        // conversation and the header update only when chatAdapter exists. With needScroll the
        // list jumps to the last item; an empty list never scrolls.
        messages = DbUtil.getAMsgListById(chatId);
        if (chatAdapter != null) {
            chatAdapter.setNewData(messages);
            if (needScroll && messages != null && !messages.isEmpty()) {
                msgListView.scrollToPosition(messages.size() - 1);
            }
            // The conversation is reloaded too, so unsaved in-memory changes are dropped; if it no
            // longer exists, the title, icons and background keep their old state.
            convert = DbUtil.getAConvertById(chatId);
            if (convert == null) {
                return;
            }
            chatAdapter.setConvert(convert);

            tvFriendName.setText(convert.getTitle());

            // The two header icons follow the conversation's mdr and tingtong flags.
            if (!convert.isMdr()) {
                ivMDrao.setVisibility(View.GONE);
            } else {
                ivMDrao.setVisibility(View.VISIBLE);
            }

            if (!convert.isTingTong()) {
                ivTingtong.setVisibility(View.GONE);
            } else {
                ivTingtong.setVisibility(View.VISIBLE);
            }

            setBackgroud();
        }
    }


    /**
     * 保存文本消息
     */
    private void saveTextMsg(String txt) {
        // Empty text only shows a toast. The same five-minute rule as for media applies: if the
        // last update was 6 minutes ago, a time message is inserted before this one. Type 1 is own
        // and type 0 is the other party; the text becomes the conversation content.
        if (TextUtils.isEmpty(txt)) {
            showToast(StringDecoder.decode(""));
            return;
        }

        if (System.currentTimeMillis() - convert.getUpdateTime() > 5 * 60 * 1000) {
            saveTimeMsg(null, System.currentTimeMillis());
        }
        AChatMsg msgText = new AChatMsg();
        msgText.setChatId(convert.getChatId());
        msgText.setMsgId("" + System.currentTimeMillis());
        msgText.setCreateTime(System.currentTimeMillis());
        if (isSelfSend) {
            msgText.setMessageType(1);
        } else {
            msgText.setMessageType(0);
        }
        msgText.setContent(txt);
        msgText.save();

        convert.setContent(txt);
        DbUtil.updateAConvertContent(convert.getChatId(), txt);
        refreshMsgView(true);
    }

    /**
     * 保存照片信息
     */
    private void savePhotoMsg(String path) {
        // Follows the same five-minute rule. An edit changes only the image path, while a new
        // message is type 5 (own) or type 4 (other party).
        if (System.currentTimeMillis() - convert.getUpdateTime() > 5 * 60 * 1000) {
            saveTimeMsg(null, System.currentTimeMillis());
        }

        if (curMessage != null) {
            curMessage.setImgurl(path);
            curMessage.update();
        } else {
            AChatMsg msgImg = new AChatMsg();
            msgImg.setChatId(convert.getChatId());
            msgImg.setMsgId("" + System.currentTimeMillis());
            msgImg.setCreateTime(System.currentTimeMillis());
            if (isSelfSend) {
                msgImg.setMessageType(5);
            } else {
                msgImg.setMessageType(4);
            }
            msgImg.setImgurl(path);
            msgImg.save();

            if (convert != null) {
                String content = StringDecoder.decode("");
                convert.setContent(content);
                DbUtil.updateAConvertContent(convert.getChatId(), content);
            }
        }
        refreshMsgView(true);


    }
}
