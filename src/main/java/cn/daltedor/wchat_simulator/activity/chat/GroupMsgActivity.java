/*
 * Runs the screen for one simulated group chat whose messages live in the local LitePal database.
 * The user writes text, voice, photos, videos, stickers, time marks and other items either as the
 * account owner or as a chosen group member. Every save or edit writes a ChatMessage row, may
 * rewrite the conversation summary through DbUtil, and then calls refreshMsgView, which reloads
 * the messages, the conversation record and the member list from the database. Three fields steer
 * each action: isSelfSend picks the right-side or left-side message type, curMember supplies the
 * sender fields for left-side messages, and curMessage, when not null, makes the voice, photo and
 * video paths update that message instead of inserting a new one.
 */
package cn.daltedor.wchat_simulator.activity.chat;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import cn.daltedor.dblibrary.bean.AccountInfo;
import cn.daltedor.dblibrary.bean.ChatMember;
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
import cn.daltedor.wchat_simulator.adapter.GroupMsgAdapter;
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
import cn.daltedor.wchat_simulator.utils.StringUtil;
import cn.daltedor.wchat_simulator.voice.MediaManager;
import cn.daltedor.wchat_simulator.voice.RecordButton;
import cn.daltedor.wchat_simulator.widget.CenterEditDialog;
import cn.daltedor.wchat_simulator.widget.MemberGridAdapter;
import cn.daltedor.wchat_simulator.widget.OperatePopup;
import cn.daltedor.wchat_simulator.widget.RedPacketNumDialog;
import cn.daltedor.wchat_simulator.widget.SelectMemberDialog;
import cn.daltedor.wchat_simulator.widget.TipDialog;
import cn.daltedor.wchat_simulator.widget.VioceSetDialog;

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

import util.text.StringDecoder;

import io.reactivex.functions.Consumer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.litepal.LitePal;

/**
 * <b>功能描述：</b><br>
 * 聊天界面
 *
 */
public class GroupMsgActivity extends BaseActivity implements ChatMsgContract.View, View.OnClickListener, Consumer<CommonEvent> {

    /**
     * Request code used to open every creator or editor screen (red packet, system message,
     * business card, group voice, sorting); onActivityResult reloads the message list when one of
     * them returns RESULT_OK.
     */
    public static final int codeCreatMsg=101;//创建消息的返回码
    /**
     * Request code for the group settings screen; it is handled the same way as codeCreatMsg, by
     * reloading from the database.
     */
    public static final int codeEditMsg=102;//编辑消息的返回码

    /**
     * Request code passed to requestPermissions when verifyAudioPermissions finds a permission
     * missing.
     */
    private static final int GET_RECODE_AUDIO = 1;//语音权限

    /**
     * Permissions checked together by verifyAudioPermissions; either all of them are requested or
     * none.
     */
    private static String[] needPermissions = {
            StringDecoder.decode(""),
            StringDecoder.decode("")
    };


    /**
     * Created in initView and used later for the send-type lists and the long-press menu labels,
     * so getTypeChildView must run after initView.
     */
    private ChatMsgPresenter presenter;


    @BindView(R.id.btnAddMore)
    ImageView btnAddMore;
    @BindView(R.id.iv_voice)
    ImageView iv_voice;
    @BindView(R.id.btnAudio)
    RecordButton btnAudio;
    @BindView(R.id.iv_text)
    ImageView iv_text;
    @BindView(R.id.btnCkDtu)
    ImageView btnCkDtu;
    @BindView(R.id.btnCkEmoji)
    ImageView btnCkEmoji;
    @BindView(R.id.dtStoreView)
    DTStoreKeyboard dtStoreView;
    @BindView(R.id.tvSendMessage)
    TextView btnSendMsg;
    @BindView(R.id.edtMessage)
    DTStoreEditView edtMessage;
    @BindView(R.id.btnSetting)
    ImageView btnSetting;
    @BindView(R.id.msgListView)
    RecyclerView msgListView;
    @BindView(R.id.rootView)
    View rootView;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.rlTitle)
    LinearLayout rlTitle;


    /**
     * Sums checkSelfPermission over the whole array. PERMISSION_GRANTED is 0 and PERMISSION_DENIED
     * is -1, so the sum is 0 only when every entry is granted; with one of two denied the sum is
     * -1, and the whole array is requested again.
     */
    public static void verifyAudioPermissions(Activity activity) {
        // Check if we have write permission
        int permission = 0;

        for (int i = 0; i < needPermissions.length; i++) {
            permission += ActivityCompat.checkSelfPermission(activity, needPermissions[i]);
        }

        // Any non-zero sum means at least one permission is missing. The system dialog then asks
        // only for the ones not yet granted.
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    activity,
                    needPermissions,
                    GET_RECODE_AUDIO
            );
        }
    }

    @Override
    protected int onLayoutRes() {//布局res
        return R.layout.activity_groupmsg;
    }

    /**
     * The "send as myself" row. setSendBy shows or hides it together with the member list panel.
     */
    @BindView(R.id.viewMySend)
    View viewMySend;
    /**
     * Panel that holds the member grid. setSendBy shows it only when the member list is not empty.
     */
    @BindView(R.id.viewListSend)
    View viewListSend;

    @BindView(R.id.ivSelfAvater)
    ImageView ivSelfAvater;
    @BindView(R.id.tvNickName)
    StrokeTextView tvNickName;
    @BindView(R.id.btnDelEmoj)
    ImageView btnDelEmoj;
    @BindView(R.id.vPEmoji)
    ViewPager vPEmoji;
    @BindView(R.id.vPTypeView)
    ViewPager vPTypeView;
    @BindView(R.id.recyMembers)
    RecyclerView recyMembers;

    @BindView(R.id.ivEmoj)
    ImageView ivEmoj;
    @BindView(R.id.ivKeyBord)
    ImageView ivKeyBord;
    @BindView(R.id.vInput)
    LinearLayout vInput;
    @BindView(R.id.vSendType)
    LinearLayout vSendType;

    @BindView(R.id.vEmjDtu)
    View vEmjDtu;

    @BindView(R.id.v_emoji)
    View vEmoji;

    @BindView(R.id.ivBackgroud)
    ImageView ivBackgroud;

    @BindView(R.id.ivTingtong)
    ImageView ivTingtong;

    @BindView(R.id.ivMDrao)
    ImageView ivMDrao;

    /**
     * Filled by refreshMsgView from the conversation's member ids. Tapping an item makes that
     * member the current sender.
     */
    private MemberGridAdapter memberAdapter;
    /**
     * Emoji names from SmileUtils. getGridChildView copies them into its own list, so this one is
     * only a source.
     */
    private List<String> reslist;//表情列表
    /**
     * true gives right-side (own) message types and false gives left-side types using curMember.
     * It changes only through the member grid, the avatar tap and the "send as myself" row, so it
     * stays in effect for all later sends.
     */
    private boolean isSelfSend=true;//是否本人在发送消息
    private AccountInfo actInfo;//用户信息
    /**
     * Prefix for the conversation summary: empty for own messages, or the member nickname plus a
     * decoded suffix for member messages. It is a field, so if a member message is saved with
     * curMember null, the prefix from the previous send is reused.
     */
    String leftname = "";//联系人姓名

    /**
     * Backing list handed to VoiceMsgAdapter in initView. Nothing else in this class adds to it.
     */
    private List<VoiceMsg> voiceMsgList = new ArrayList<>();

    /**
     * Declared but never assigned or read in this class.
     */
    private AnimationDrawable animationDrawable;
    private SendTypeAdapter sendTypeAdapter;

    @Override
    protected void initView() {//初始化view
        //注册消息事件
        RxBus.getInstance().registerRxBus(this, this);
        presenter = new ChatMsgPresenter(this);
        // The title bar gets top padding equal to the status bar height, so its content starts
        // below the status bar.
        int sW = ScreenUtils.getInstance().getStatusBarHeight(this);//状态栏高度
        rlTitle.setPadding(0,sW,0,0);
        LinearLayoutManager manager=new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        msgListView.setLayoutManager(manager);

        // A grid with span 1 lays the members out in a single column.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,1);
        recyMembers.setLayoutManager(gridLayoutManager);
        memberAdapter = new MemberGridAdapter(R.layout.item_grid_member);
        recyMembers.setAdapter(memberAdapter);

        // Starting panel state: emoji/sticker panel hidden, emoji icon shown, keyboard icon
        // hidden. The same four-view reset is repeated wherever a panel has to close.
        vEmjDtu.setVisibility(View.GONE);
        ivEmoj.setVisibility(View.VISIBLE);
        ivKeyBord.setVisibility(View.GONE);
        ivEmoj.setOnClickListener(this);
        ivKeyBord.setOnClickListener(this);
        btnDelEmoj.setOnClickListener(this);
        btnAudio.setOnClickListener(this);
        iv_voice.setOnClickListener(this);
        iv_text.setOnClickListener(this);
        // Vibrator used for the short feedback on sender switches and on shake.
        myVibrator = (Vibrator)getSystemService(StringDecoder.decode(""));
        // Asks for the permissions at startup, before the record button is used.
        verifyAudioPermissions(this);
        RecyclerView playRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        VoiceMsgAdapter playAdapter = new VoiceMsgAdapter(voiceMsgList);
        btnAudio.setUseMP3(false);
        // A finished recording always becomes a new message: curMessage is cleared first so
        // saveVioceMsgTrue takes its insert branch and does not overwrite a message chosen earlier
        // for editing.
        btnAudio.setOnFinishedRecordListener(new RecordButton.OnFinishedRecordListener() {
            @Override
            public void onFinishedRecord(String audioPath, int time) {
                curMessage = null;
                saveVioceMsgTrue(time, audioPath);
            }
        });
        // Connects the sticker keyboard to the message field. Both send callbacks below pass one
        // non-null argument to sendDTImage.
        ValnezoStore.setKeyboard(dtStoreView);
        ValnezoStore.setEditText(edtMessage);
        edtMessage.setUnicodeEmojiSpanSizeRatio(1.f);
        ValnezoStore.setSendMessageListener(new DTStoreSendMessageListener() {
            @Override
            public void onSendSticker(DTStoreSticker sticker) {
                //用户选择一个 emoji 图片发送消息时必定走这个回调。
                sendDTImage(sticker, null);
            }

            @Override
            public void onSendDTImage(DTImage dtImage) {
                //用户选择一个表情包发送消息时候必定走这个回调。
                sendDTImage(null, dtImage);
            }
        });
        // Any touch on the message list closes the send-type panel, the emoji panel and the soft
        // keyboard. Returning false leaves the event to the RecyclerView so scrolling still works.
        msgListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {//监听触摸事件
                vSendType.setVisibility(View.GONE);
                vEmjDtu.setVisibility(View.GONE);
                ivEmoj.setVisibility(View.VISIBLE);
                ivKeyBord.setVisibility(View.GONE);
                hindSoftInput(edtMessage);
                return false;
            }
        });
        Boolean defaultValue = false;
        // Shows the guide image, keyed by this class's simple name.
        iniGuideView(getClass().getSimpleName(), R.drawable.wx_guide_group);//引导界面
        // The flag is read once here and captured as final by the shake listener. A change to the
        // stored setting only takes effect when the activity is created again.
        final boolean isYaoyiyao = SaveUtils.getBoolean(this, StringDecoder.decode(""), defaultValue);
        myVibrator = (Vibrator)getSystemService(StringDecoder.decode(""));
        // ShakeUtils gets onResume/onPause calls forwarded from this activity's own lifecycle
        // methods.
        mShakeUtils=new ShakeUtils(this);
        mShakeUtils.setOnShakeListener(new ShakeUtils.OnShakeListener() {
            @Override
            public void onShake() {
                // A shake shows a toast, vibrates and opens WebViewActivity with a URL built from
                // HttpUtils.VIDEOHELP plus a decoded path. This happens only while the stored flag
                // is false.
                if(!isYaoyiyao){
                    Toast.makeText(GroupMsgActivity.this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show(); //简短的弹窗信息，时间为短暂
                    myVibrator.cancel();
                    myVibrator.vibrate(new long[]{}, -1);//震动
                    final Bundle bundle = new Bundle();
                    String url = HttpUtils.VIDEOHELP +  StringDecoder.decode("");
                    bundle.putString(StringDecoder.decode(""), url);
                    bundle.putString(StringDecoder.decode(""), StringDecoder.decode(""));
                    bundle.putBoolean(StringDecoder.decode(""), false);
                    startActivity(WebViewActivity.class, bundle);//打开网页界面
                }
            }
        });
    }

    /**
     * Saves a sticker (code only) or a store image (image URL plus id). It returns early when both
     * arguments are null. The local curMessage hides the field, so this always inserts a new row
     * and never edits a selected message.
     */
    public void sendDTImage(DTStoreSticker dtStoreSticker, DTImage dtImage) {//发送表情
        if (dtStoreSticker == null && dtImage == null) {
            return;
        }
        Boolean defaultValue = false;
        Boolean issilence = SaveUtils.getBoolean(this, StringDecoder.decode(""), defaultValue);

        ChatMessage curMessage = new ChatMessage();
        curMessage.setChatId(convert.getChatId());
        // The message id is the current time in milliseconds as a string. Later lookups by msgId
        // go through this value.
        curMessage.setMsgId("" + System.currentTimeMillis());
        curMessage.setCreateTime(System.currentTimeMillis());
        if (isSelfSend) {//本人发送
            curMessage.setMessageType(MsgType.DT_STORE_RIGHT);
            leftname = "";
        } else {//别人发送
            // With no member picked, the left-side message is saved without any sender id, avatar
            // or name.
            if (curMember != null) {
                curMessage.setFromId(curMember.getMemberId());
                curMessage.setFromAvatar(curMember.getAvatar());
                curMessage.setFromName(curMember.getNickname());
                leftname = curMember.getNickname() + StringDecoder.decode("");
            }
            curMessage.setMessageType(MsgType.DT_STORE_LEFT);
        }
        // A sticker carries only its code. For a store image, its id is stored in the groupId
        // column.
        if (dtStoreSticker != null) {
            curMessage.setDtCode(dtStoreSticker.code);//设置发送的消息标记代码
        } else {
            curMessage.setImgurl(dtImage.getImage());//设置发送的图片消息
            curMessage.setGroupId(dtImage.getId());
        }
        curMessage.save();
        // The conversation summary is set to a fixed decoded text without the leftname prefix,
        // both in memory and through DbUtil.
        String txt = StringDecoder.decode("");
        convert.setContent(txt);
        DbUtil.updateConvertContent(convert.getChatId(), txt);
        refreshMsgView();
    }

    private ShakeUtils mShakeUtils;
    private Vibrator myVibrator;

    @Override
    protected void onResume() {
        super.onResume();
        // Both lifecycle methods pass through to ShakeUtils, so shake handling follows the
        // activity's resume and pause.
        mShakeUtils.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mShakeUtils.onPause();
    }



    @Override
    protected void initData() {//初始化数据
        // With no account info, the avatar and nickname fall back to empty strings. The same
        // avatar string is handed to the adapter and to Glide.
        actInfo = DataUtils.getActInfo();//获取账户信息
        selfAvatar = actInfo == null ? "" : actInfo.getAvatar();
        String nickName = actInfo == null ? "" : actInfo.getNickName();
        Bundle bundle = getIntent().getExtras();
        String key =  StringDecoder.decode("");
        // The conversation, chatId and adapter are set up only when the extras hold the decoded
        // key. refreshMsgView and the chat-adapter listeners in initListener rely on them being
        // set.
        if (bundle.containsKey(key)) {
            convert = (ConversationMsg) bundle.getSerializable(key);
            chatId = convert.getChatId();
            // Title is the group title, a decoded separator, the group number and a decoded
            // suffix. refreshMsgView rebuilds it the same way after each reload.
            tvNickName.setText(convert.getTitle() + StringDecoder.decode("") + convert.getGroupNumber() + StringDecoder.decode(""));
            // messages is still null here; the refreshMsgView call right after fills the adapter
            // from the database.
            chatAdapter = new GroupMsgAdapter(this, convert, messages, nickName, selfAvatar);
            msgListView.setAdapter(chatAdapter);
            refreshMsgView();
        }
        Glide.with(this).load(selfAvatar).placeholder(R.drawable.app_logo).error(R.drawable.app_logo).into(ivSelfAvater);
        // The sender picker starts hidden; it opens only from the nickname tap or the long-press
        // "change sender" action.
        setSendBy(View.GONE);
        initEmojiPager();
        initTypePager();
    }

    /**
     * Builds a two-page pager of send-type grids from presenter lists 1 and 2.
     */
    private void initTypePager() {//启动类型寻呼
        List<View> vs=new ArrayList<>();
        View typView_1=getTypeChildView(1);
        View typView_2=getTypeChildView(2);
        vs.add(typView_1);
        vs.add(typView_2);
        vPTypeView.setAdapter(new ExpressionPagerAdapter(vs));//发送类型的适配器
    }

    /**
     * Inflates one four-column page of send types. Only page 1 gets a click action; the bottom dot
     * shows only for index above 1.
     */
    private View getTypeChildView(final int index) {//获取子视图类型
        View child=View.inflate(this, R.layout.child_chat_type, null);
        RecyclerView recQueue = (RecyclerView) child.findViewById(R.id.typeListView);
        View vBottomDot = child.findViewById(R.id.vBottomDot);
        recQueue.setLayoutManager(new GridLayoutManager(this,4));
        SendTypeAdapter recAdapter=new SendTypeAdapter(R.layout.item_send_message_type, null);
        recQueue.setAdapter(recAdapter);
        recAdapter.setNewData(presenter.getGroupMsgTypes(index));
        if(index>1){
            vBottomDot.setVisibility(View.VISIBLE);
        }else{
            vBottomDot.setVisibility(View.GONE);
        }
        recAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                final Bundle bundle = new Bundle();
                // Items on page 2 fall outside this check, so tapping them does nothing.
                if(index<=1){
                    String key_0 =  StringDecoder.decode("");
                    String key_1 =  StringDecoder.decode("");
                    String key_2 =  StringDecoder.decode("");
                    String key_3 =  StringDecoder.decode("");
                    // Each position maps to an action; keys 0–3 are decoded extra names shared
                    // with the started screens. Positions without a case do nothing.
                    switch (position){
                        case 0:
                            // isVideo tells onActivityResult whether the picked media goes to
                            // savePhotoMsg or saveVideoMsg. curMessage is cleared so the result
                            // makes a new message.
                            isVideo=false;
                            curMessage = null;
                            selectPhoto(true, true, false);//调用selectphoto方法
                            break;
                        case 1:
                            isVideo=true;
                            curMessage = null;
                            selectVideo();
                            break;
                        case 2:
                            // The red packet creator receives the chat id, the current member (may
                            // be null) and isSelfSend; its RESULT_OK return reloads the list.
                            bundle.putSerializable(key_3,true);
                            bundle.putSerializable(key_2,chatId);
                            bundle.putSerializable(key_0,curMember);
                            bundle.putBoolean(key_1,isSelfSend);
                            startActivity(RedPacketCreatActivity.class, bundle, codeCreatMsg);
                            break;
                        case 3:
                            curMessage = null;
                            clickVioce();
                            break;
                        case 4:
                            // Opens member selection for a group voice call in this chat.
                            showMemberHeadDialog(chatId);
                            break;
                        case 5:
                            // null means a new time message, not an edit of an existing one.
                            addTimeMsgDialog(null);
                            break;
                        case 6:
                            bundle.putSerializable(key_2,chatId);
                            bundle.putBoolean(key_1,isSelfSend);
                            bundle.putBoolean(key_3,true);
                            startActivity(AddSysGroupActivity.class, bundle, codeCreatMsg);
                            break;
                        case 7:
                            bundle.putSerializable(key_3,true);
                            bundle.putSerializable(key_2,chatId);
                            bundle.putSerializable(key_0,curMember);
                            bundle.putBoolean(key_1,isSelfSend);
                            // The business card screen also receives the group title under its own
                            // decoded key.
                            String title=convert.getTitle();
                            bundle.putString(StringDecoder.decode(""),title);
                            startActivity(VcardCreatActivity.class, bundle, codeCreatMsg);
                            break;
                    }

                }
            }
        });
        return child;
    }

    private void initEmojiPager() {//表情的初始化
        // A single emoji page holding every expression from SmileUtils.
        reslist=SmileUtils.getWechatExpression();
        List<View> vs=new ArrayList<>();
        View gridView1=getGridChildView();
        vs.add(gridView1);
        vPEmoji.setAdapter(new ExpressionPagerAdapter(vs));
    }

    @Override
    public void onDestroy() {//重写onDestroy
        super.onDestroy();
        RxBus.getInstance().unSubscribe(this);//注销
    }

    /**
     * Inflates an eight-column emoji grid. A tap looks up, by reflection, a public static field
     * named after the emoji file in a class whose name is decoded. The field's String value goes
     * through SmileUtils.getSmiledText and is appended to the input.
     */
    private View getGridChildView() {//获取子视图类型表情
        View child=View.inflate(this, R.layout.emoji_chat_gridview, null);
        RecyclerView rcvEmj=child.findViewById(R.id.emojListView);
        List<String> list=new ArrayList<>();
        list.addAll(reslist);
        final EmojAdapter emojAdapter= new EmojAdapter(this,R.layout.row_expression, list);
        rcvEmj.setLayoutManager(new GridLayoutManager(this,8));
        rcvEmj.setAdapter(emojAdapter);
        emojAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                String filename = emojAdapter.getItem(position);
                try {
                    // put emoji
                    Field field = Class.forName(StringDecoder.decode("")).getField(filename);
                    edtMessage.append(SmileUtils.getSmiledText(GroupMsgActivity.this, (String) field.get(null)));
                } catch (Exception e) {
                    Log.i("", "");
                }
            }
        });
        return child;
    }

    @Override
    protected void initListener() {//初始化Listener
        rootView.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        btnSetting.setOnClickListener(this);
        tvNickName.setOnClickListener(this);
        btnSendMsg.setOnClickListener(this);
        btnAddMore.setOnClickListener(this);
        viewMySend.setOnClickListener(this);
        btnCkEmoji.setOnClickListener(this);
        btnCkDtu.setOnClickListener(this);
        btnAudio.setOnClickListener(this);
        iv_voice.setOnClickListener(this);
        iv_text.setOnClickListener(this);
        // Moves the input bar with the soft keyboard; see setSoftKeyBoardListener.
        setSoftKeyBoardListener();//添加软键盘的监听器
        edtMessage.addTextChangedListener(new TextWatcher() {//文字变化监听器
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Exactly one of the send button and the add-more button is visible: send while
                // there is text, add-more once the field is empty again, including after onClick
                // clears it.
                if(TextUtils.isEmpty(s.toString())){//判断输入框是否为空
                    btnSendMsg.setVisibility(View.GONE);
                    btnAddMore.setVisibility(View.VISIBLE);
                }else{
                    btnSendMsg.setVisibility(View.VISIBLE);
                    btnAddMore.setVisibility(View.GONE);
                }
            }
        });
        memberAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Picking a member makes it the sender from now on. If a message was chosen
                // through the long-press "change sender" action, that message is moved to the
                // member right away; otherwise only a toast and a vibration confirm the switch.
                curMember = memberAdapter.getItem(position);
                if(curMember==null){
                    return;
                }
                isSelfSend =false;
                if(curMessage!=null){
                    changeRole(curMessage);//更换消息角色
                }else {
                    showToast( StringDecoder.decode("")+curMember.getNickname()+ StringDecoder.decode(""));
                    myVibrator.cancel();
                    myVibrator.vibrate(new long[]{}, -1);
                }
                setSendBy(View.GONE);
            }
        });

        // Without a conversation from the extras, chatAdapter was never created, and none of the
        // message tap or long-press handling is wired.
        if(chatAdapter==null){
            return;
        }
        chatAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // An avatar tap switches the sender, but only while no message is chosen for
                // editing. A left-side message selects the member whose nickname equals its sender
                // name; any other type switches back to self.
                if(view.getId()== R.id.ivAvatar){
                    ChatMessage itemm=chatAdapter.getData().get(position);
                    if(itemm!=null){
                        int type = itemm.getMessageType();
                        if(curMessage==null){
                            if(type==MsgType.TEXT_INFO_LEFT || type==MsgType.PICTURE_INFO_LEFT || type==MsgType.VOICE_INFO_LEFT || type==MsgType.VIDEO_INFO_LEFT || type==MsgType.RED_PACKAGE_INFO_LEFT || type==MsgType.TRANSFER_INFO_LEFT || type==MsgType.VIDEO_CALL_LEFT || type==MsgType.VOICE_CALL_LEFT || type==MsgType.VCARD_INFO_LEFT || type==MsgType.URL_INFO_LEFT || type==MsgType.FILE_INFO_LEFT|| type==MsgType.DT_STORE_LEFT){
                                String itemName = itemm.getFromName();
                                List<ChatMember> memItems = memberAdapter.getData();
                                if(memItems!=null && !memItems.isEmpty()){
                                    // The loop does not stop at the first match, so with duplicate
                                    // nicknames the last one wins. If nothing matches, curMember
                                    // keeps its old value and that member is used.
                                    for(ChatMember am: memItems){
                                        if(itemName!=null && itemName.equals(am.getNickname())){
                                            curMember = am;
                                        }
                                    }
                                }
                                if(curMember!=null){
                                    isSelfSend =false;
                                    showToast( StringDecoder.decode("")+curMember.getNickname()+ StringDecoder.decode(""));
                                    myVibrator.cancel();
                                    myVibrator.vibrate(new long[]{}, -1);
                                }
                            }else {
                                isSelfSend = true;
                                myVibrator.cancel();
                                myVibrator.vibrate(new long[]{}, -1);
                                showToast( StringDecoder.decode(""));
                            }
                        }
                    }
                }
            }
        });
        // Taps open the viewer that fits the message type (voice playback, image, video, red
        // packet, transfer). Text and unlisted types do nothing. Every tap on a non-null message
        // then closes the send-type and emoji panels.
        chatAdapter.setOnItemClick(new ChatMsgAdapter.OnItemClick() {
            @Override
            public void itemClick(ChatMessage curMessage) {
                if (curMessage != null) {
                    int type = curMessage.getMessageType();
                    switch (type) {
                        case MsgType.TEXT_INFO_LEFT:
                        case MsgType.TEXT_INFO_RIGHT:
                            break;
                        case MsgType.VOICE_INFO_LEFT:
                        case MsgType.VOICE_INFO_RIGHT:
                            clickVoice(curMessage);
                            break;
                        case MsgType.PICTURE_INFO_LEFT:
                        case MsgType.PICTURE_INFO_RIGHT:
                            ChatImgActivity.startActivity(GroupMsgActivity.this, curMessage);
                            break;
                        case MsgType.VIDEO_INFO_LEFT:
                        case MsgType.VIDEO_INFO_RIGHT:
                            ChatVideoActivity.startActivity(GroupMsgActivity.this, curMessage);
                            break;
                        case MsgType.RED_PACKAGE_INFO_LEFT:
                        case MsgType.RED_PACKAGE_INFO_RIGHT:
                            clickRedPacket(curMessage);
                            break;
                        case MsgType.TRANSFER_INFO_LEFT:
                        case MsgType.TRANSFER_INFO_RIGHT:
                            clickTransfer(curMessage);
                            break;
                    }

                    vSendType.setVisibility(View.GONE);
                    vEmjDtu.setVisibility(View.GONE);
                    ivEmoj.setVisibility(View.VISIBLE);
                    ivKeyBord.setVisibility(View.GONE);
                }
            }

            @Override
            public void longClick(View mImageView, final ChatMessage curMessage) {
                    if (popupView != null) {
                        popupView.dismiss();
                    }
                    List<String> names=presenter.getGroupLongClickItems(curMessage);
                    // Negative 4dp horizontal offset for the popup, relative to the pressed view.
                    int x = - DensityUtil.getDimensionPixelSize(GroupMsgActivity.this, R.dimen.dp_4);
                    popupView = new OperatePopup(GroupMsgActivity.this.getApplicationContext(), mImageView, x, names, name -> {
                            // The chosen label is compared with decoded labels to pick edit, copy,
                            // delete, change sender or sort. The popup is dismissed whatever is
                            // chosen.
                            if (name.equals(StringDecoder.decode(""))) {
                                modifyMsg(curMessage);
                            } else if (name.equals(StringDecoder.decode(""))) {
                                copyTxt(curMessage);
                            } else if (name.equals(StringDecoder.decode(""))) {
                                deleteItemMsg(curMessage);
                            } else if (name.equals(StringDecoder.decode(""))) {
                                // Stores the pressed message as curMessage, so the next member tap
                                // or "send as myself" tap calls changeRole on it.
                                GroupMsgActivity.this.curMessage =curMessage;
                                setSendBy(View.VISIBLE);
                            } else if (name.equals(StringDecoder.decode(""))) {
                                sortMessage();
                            }
                            popupView.dismiss();
                    });
                    popupView.show();
            }
        });
    }

    /**
     * Moves a message to the other side. A clone gets the type code for the new side (for text, 1
     * when isSelfSend is true and 0 otherwise), the old row is deleted by msgId and the clone is
     * saved. Red packet, transfer and unlisted types keep their type.
     */
    private void changeRole(ChatMessage curMessage) {//更换角色
        ChatMessage tempMsg = curMessage.clone();
        int type = curMessage.getMessageType();
        switch (type){
            case MsgType.TEXT_INFO_LEFT:
            case MsgType.TEXT_INFO_RIGHT:
                tempMsg.setMessageType(isSelfSend?1:0);
                break;
            case MsgType.VOICE_INFO_LEFT:
            case MsgType.VOICE_INFO_RIGHT:
                tempMsg.setMessageType(isSelfSend?3:2);
                break;
            case MsgType.PICTURE_INFO_LEFT:
            case MsgType.PICTURE_INFO_RIGHT:
                tempMsg.setMessageType(isSelfSend?5:4);
                break;
            case MsgType.VIDEO_INFO_LEFT:
            case MsgType.VIDEO_INFO_RIGHT:
                tempMsg.setMessageType(isSelfSend?7:6);
                break;
            case MsgType.RED_PACKAGE_INFO_LEFT:
            case MsgType.RED_PACKAGE_INFO_RIGHT:
                break;
            case MsgType.TRANSFER_INFO_LEFT:
            case MsgType.TRANSFER_INFO_RIGHT:
                break;
            case MsgType.VOICE_CALL_LEFT:
            case MsgType.VOICE_CALL_RIGHT:
                tempMsg.setMessageType(isSelfSend?13:12);
                break;
            case MsgType.VIDEO_CALL_LEFT:
            case MsgType.VIDEO_CALL_RIGHT:
                tempMsg.setMessageType(isSelfSend?15:14);
                break;
            case MsgType.DT_STORE_LEFT:
            case MsgType.DT_STORE_RIGHT:
                tempMsg.setMessageType(isSelfSend?25:24);
                break;

        }
        // The own side takes name and avatar from the account and skips both when there is no
        // account. The member side needs curMember not null, which both callers ensure: the member
        // tap returns on null, and viewMySend sets isSelfSend true first.
        if(isSelfSend){
            if(actInfo!=null){
                tempMsg.setNickName(actInfo.getNickName());
                tempMsg.setAvatar(actInfo.getAvatar());
            }
        }else{
            tempMsg.setNickName(curMember.getNickname());
            tempMsg.setAvatar(curMember.getAvatar());
        }
        // The message is replaced, not updated: every row matching the decoded msgId condition is
        // deleted, then the clone is saved.
        LitePal.deleteAll(ChatMessage.class, StringDecoder.decode(""), "" + curMessage.getMsgId());
        tempMsg.save();
        refreshMsgView();
    }

    /**
     * Keeps the message in curMessage, then opens the editor for its type. Voice, photo and video
     * edits finish in their save methods, which update curMessage because it is now set. Types
     * with empty cases only leave curMessage set.
     */
    private void modifyMsg(ChatMessage curMessage) {
        this.curMessage =curMessage;
        int type = curMessage.getMessageType();
        switch (type){
            case MsgType.TEXT_INFO_LEFT:
            case MsgType.TEXT_INFO_RIGHT:
                editTxtMsg(curMessage);
                break;
            case MsgType.VOICE_INFO_LEFT:
            case MsgType.VOICE_INFO_RIGHT:
                clickVioce();
                break;
            case MsgType.PICTURE_INFO_LEFT:
            case MsgType.PICTURE_INFO_RIGHT:
                isVideo=false;
                selectPhoto(true, true, false);
                break;
            case MsgType.VIDEO_INFO_LEFT:
            case MsgType.VIDEO_INFO_RIGHT:
                isVideo=true;
                selectVideo();
                break;
            case MsgType.RED_PACKAGE_INFO_LEFT:
            case MsgType.RED_PACKAGE_INFO_RIGHT:
                break;
            case MsgType.TRANSFER_INFO_LEFT:
            case MsgType.TRANSFER_INFO_RIGHT:
                break;
            case MsgType.VOICE_CALL_LEFT:
            case MsgType.VOICE_CALL_RIGHT:
                break;
            case MsgType.VIDEO_CALL_LEFT:
            case MsgType.VIDEO_CALL_RIGHT:
                break;
            case MsgType.MIDDLE_TIME: // 时间消息
                addTimeMsgDialog(curMessage);
                break;
            // A system message is edited on AddSysMsgActivity, which receives the chat id, the
            // message and isSelfSend; its RESULT_OK return reloads the list.
            case MsgType.SYS_MSG: // 系统消息
                Bundle bundle = new Bundle();
                String key =  StringDecoder.decode("");
                bundle.putSerializable(key, chatId);
                bundle.putSerializable(StringDecoder.decode(""), curMessage);
                bundle.putBoolean(StringDecoder.decode(""), isSelfSend);
                startActivity(AddSysMsgActivity.class, bundle, codeCreatMsg);//编辑系统消息的界面
                break;
        }
    }

    /**
     * The row is deleted only after the tip dialog is confirmed. Cancel does nothing.
     */
    private void deleteItemMsg(final ChatMessage curMessage) {
        TipDialog.OnTipListener listener = new TipDialog.OnTipListener() {

            @Override
            public void onConfirmBack() {
                curMessage.delete();
                refreshMsgView();
            }

            @Override
            public void onCancelBack() {

            }
        };
        DialogUtils.showTipDialog(this, StringDecoder.decode(""), StringDecoder.decode(""), listener);
    }

    /**
     * Copies the message content to the clipboard; the service name is decoded, and the result is
     * cast to ClipboardManager.
     */
    private void copyTxt(ChatMessage curMessage) {
        String content = curMessage.getContent();
        ClipboardManager cmb = (ClipboardManager) getSystemService(StringDecoder.decode("")); //获取系统剪贴板
        cmb.setText(content);
        showToast(StringDecoder.decode(""));
    }

    /**
     * The dialog opens with the current text. On confirm the row is replaced the same way as in
     * changeRole: content set, clone taken, old row deleted by msgId, clone saved.
     */
    private void editTxtMsg(final ChatMessage curMessage) {
        String oldTxt = "" +  curMessage.getContent();
        CenterEditDialog.OnClickListener listener = new CenterEditDialog.OnClickListener() {
            @Override
            public void onConfirmBack(String content) {
                curMessage.setContent(content);//编辑后的文字内容
                ChatMessage tempMsg = curMessage.clone();
                LitePal.deleteAll(ChatMessage.class,  StringDecoder.decode(""), "" + curMessage.getMsgId());
                tempMsg.save();
                refreshMsgView();
            }

            @Override
            public void onCancelBack() {

            }
        };
        DialogUtils.showEditDialog(this,  StringDecoder.decode(""), oldTxt, listener);
    }

    /**
     * SortMsgActivity gets only the chat id; the list reloads when it returns RESULT_OK.
     */
    private void sortMessage() {
        Bundle bundle = new Bundle();
        String key =  StringDecoder.decode("");
        bundle.putSerializable(key, chatId);
        startActivity(SortMsgActivity.class, bundle, codeCreatMsg);
    }

    /**
     * Passes the picked date to saveTimeMsg. With curMessage null a new time message is made;
     * otherwise the given one is changed.
     */
    private void addTimeMsgDialog(final ChatMessage curMessage) {
        DialogUtils.showTimeDialog(this, new TimeListener() {
            @Override
            public void onDateTimeSet(Date date) {//当这个时间设定了
                saveTimeMsg(curMessage, date.getTime());
            }
        });
    }

    /**
     * Creates or changes a centred time mark. Zero or negative times only show a toast. A new mark
     * uses the chosen time as msgId and msgTime and the current time as createTime. A picked date
     * D is stored as D.getTime() milliseconds, e.g. msgId "1700000000000" for that value.
     */
    private void saveTimeMsg(ChatMessage curMessage, long time) {
        if(time<=0){
            showToast( StringDecoder.decode(""));
            return;
        }
        long currentTime = System.currentTimeMillis();
        ChatMessage curMessage2;
        if(curMessage!=null){
            curMessage.setMsgTime(time);//时间消息的设置
            ChatMessage tempMsg = curMessage.clone();
            // An existing mark is replaced by delete plus save of a clone, not updated in place.
            LitePal.deleteAll(ChatMessage.class,  StringDecoder.decode(""), "" + curMessage.getMsgId());
            tempMsg.save();
        }else{
            curMessage2 = new ChatMessage();
            curMessage2.setChatId(convert.getChatId());
            curMessage2.setMsgId(""+time);
            curMessage2.setCreateTime(currentTime);
            curMessage2.setMsgTime(time);
            curMessage2.setMessageType(MsgType.MIDDLE_TIME);
            curMessage2.save();
        }
        refreshMsgView();
    }

    // 显示会员头像弹窗
    private void showMemberHeadDialog( final String chatId) {
        // Members picked here are passed to VioceGroupActivity through its static members field,
        // not the bundle. An empty or null selection opens nothing.
        DialogUtils.showMemberDialog(this, chatId, false, new SelectMemberDialog.HeadSelectListener() {
            @Override
            public void onSelectedHeads(List<ChatMember> selectMembers) {
                if (selectMembers == null || selectMembers.isEmpty()) {
                    return;
                }
                Bundle bundle = new Bundle();
                String key_2st =  StringDecoder.decode("");
                bundle.putSerializable(key_2st, chatId);

                String key_12 =  StringDecoder.decode("");
                bundle.putBoolean(key_12, isSelfSend);

                String key_10 =  StringDecoder.decode("");
                bundle.putSerializable(key_10, curMember);
                VioceGroupActivity.members = selectMembers;//选中的成员集合
                startActivity(VioceGroupActivity.class, bundle, codeCreatMsg);
            }
        });
    }

    /**
     * viewMySend always follows the argument. The member list appears only for VISIBLE and when at
     * least one member is loaded. For example, setSendBy(View.VISIBLE) with no members shows only
     * the "send as myself" row.
     */
    private void setSendBy(int visibility) {
        viewListSend.setVisibility(View.GONE);
        List<ChatMember> menberslist = memberAdapter.getData();
        if(visibility==View.VISIBLE && menberslist!=null && !menberslist.isEmpty()){
            viewListSend.setVisibility(View.VISIBLE);
        }
        viewMySend.setVisibility(visibility);
    }

    // 发送语音
    private void clickVioce() {

        // The voice dialog returns a duration and a file path, which go to saveVioceMsg.
        DialogUtils.showVioceDialog(this, new VioceSetDialog.VioceListener() {
            @Override
            public void vioceTime(long vioceTime, String filePath) {
                saveVioceMsg(vioceTime, filePath);
            }
        });
    }

    /**
     * Saves a recording from the record button. A non-positive time only shows a toast. A selected
     * message gets the new time and empty content. Otherwise a new voice message stores the file
     * in voiceUrl. The summary then becomes leftname plus a decoded voice label.
     */
    private void saveVioceMsgTrue(int vioceTime, String filePath) {
        if(vioceTime<=0){//声音的时间
            showToast( StringDecoder.decode(""));
            return;
        }
        // 距上次更新超过5分钟时先插入一条时间消息
        Boolean defaultValue = false;
        // A time mark is inserted first when the decoded setting is off and more than 5*60*1000 =
        // 300000 ms have passed since the conversation's update time. For example, an update
        // 400000 ms ago adds a mark, one 200000 ms ago does not.
        if(!SaveUtils.getBoolean(this, StringDecoder.decode(""), defaultValue) && System.currentTimeMillis()-convert.getUpdateTime()>5*60*1000){
            saveTimeMsg(null, System.currentTimeMillis());//开始记录时间了
        }

        if(curMessage!=null){
            curMessage.setVoiceTime(vioceTime);
            curMessage.setContent("");
            curMessage.update();
        }else{
            ChatMessage curMessage2 = new ChatMessage();
            curMessage2.setChatId(convert.getChatId());
            curMessage2.setMsgId(""+System.currentTimeMillis());
            curMessage2.setCreateTime(System.currentTimeMillis());
            curMessage2.setVoiceTime(vioceTime);
            curMessage2.setVoiceUrl(filePath);
            if(isSelfSend){
                curMessage2.setMessageType(MsgType.VOICE_INFO_RIGHT);
                leftname = "";
            }else{
                if(curMember!=null){
                    curMessage2.setFromId(curMember.getMemberId());
                    curMessage2.setFromAvatar(curMember.getAvatar());
                    curMessage2.setFromName(curMember.getNickname());
                    leftname = curMember.getNickname() + StringDecoder.decode("");
                }
                curMessage2.setMessageType(MsgType.VOICE_INFO_LEFT);
            }
            curMessage2.save();
        }
        String txt = StringDecoder.decode("");
        convert.setContent(txt);
        DbUtil.updateConvertContent(convert.getChatId(), leftname+ txt);
        refreshMsgView();
    }


    /**
     * Same flow as saveVioceMsgTrue, for the voice dialog. Here the file path goes into content
     * rather than voiceUrl, and an empty path leaves content unset on new messages.
     */
    private void saveVioceMsg(long vioceTime, String filePath) {
        if(vioceTime<=0){//声音时长
            showToast( StringDecoder.decode(""));
            return;
        }
        // 距上次更新超过5分钟时先插入一条时间消息
        Boolean defaultValue = false;
        if(!SaveUtils.getBoolean(this, StringDecoder.decode(""), defaultValue) && System.currentTimeMillis()-convert.getUpdateTime()>5*60*1000){
            saveTimeMsg(null, System.currentTimeMillis());
        }

        if(curMessage!=null){
            curMessage.setVoiceTime(vioceTime);
            curMessage.setContent(filePath);
            curMessage.update();
        }else{
            ChatMessage curMessage2 = new ChatMessage();
            curMessage2.setChatId(convert.getChatId());
            curMessage2.setMsgId(""+System.currentTimeMillis());
            curMessage2.setCreateTime(System.currentTimeMillis());
            curMessage2.setVoiceTime(vioceTime);
            if (!TextUtils.isEmpty(filePath)) {
                curMessage2.setContent(filePath);
            }
            if(isSelfSend){
                curMessage2.setMessageType(MsgType.VOICE_INFO_RIGHT);
                leftname = "";
            }else{
                if(curMember!=null){
                    curMessage2.setFromId(curMember.getMemberId());
                    curMessage2.setFromAvatar(curMember.getAvatar());
                    curMessage2.setFromName(curMember.getNickname());
                    leftname = curMember.getNickname() + StringDecoder.decode("");
                }
                curMessage2.setMessageType(MsgType.VOICE_INFO_LEFT);
            }
            curMessage2.save();
        }
        String txt = StringDecoder.decode("");
        convert.setContent(txt);
        DbUtil.updateConvertContent(convert.getChatId(), leftname+ txt);
        refreshMsgView();
    }

    /**
     * An exhausted packet opens the details screen. Otherwise the dialog is given the remaining
     * count (allcount minus count; for example 5 total with 2 claimed gives 3), and the number
     * entered there goes to getRedPackets.
     */
    private void clickRedPacket(final ChatMessage item) {//点击红包
        WRedPacket redPacket = item.getRedPacket();
        if (redPacket != null) {
            if (redPacket.isRead()) {//红包已领完
                GroupPacketActivity.startActivity(this, item);
            } else {
                int iresttCont = redPacket.getAllcount()-redPacket.getCount();
                DialogUtils.showRedNumDialog(this,convert,iresttCont,new RedPacketNumDialog.NumListener() {//领取人数的弹窗
                    @Override
                    public void onNumSetting(int count) {
                        getRedPackets(item, count);
                    }
                });
            }
        }
    }

    /**
     * Only one voice shows as playing. Every message in the adapter is cleared first, then this
     * one is marked read and playing. A stop message is scheduled for 3000 ms later, replacing any
     * pending one, so only the last tapped message is stopped by it.
     */
    private void clickVoice(ChatMessage curMessage) {
        curMessage.setReaded(true);
        List<ChatMessage> list = chatAdapter.getData();
        if(list!=null && !list.isEmpty()){
            for(ChatMessage chatItem: list){
                chatItem.setPlaying(false);//停止其他语音的播放状态
            }
        }
        curMessage.setPlaying(true);
        chatAdapter.notifyDataSetChanged();
        Message msg = new Message();
        msg.what = 111;
        msg.obj = curMessage;
        handler.removeMessages(111);
        handler.sendMessageDelayed(msg, 3000);
        MediaManager.playSound(this, curMessage);//播放语音
    }

    /**
     * Runs the delayed stop: it clears playing on the message from the pending message and
     * persists it by delete plus save of a clone. It is skipped once the activity is finishing.
     * The handler is bound to the thread that builds the activity.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(!isFinishing()){
                ChatMessage ctMsg = (ChatMessage) msg.obj;
                ctMsg.setPlaying(false);
                ChatMessage tempMsg = ctMsg.clone();
                LitePal.deleteAll(ChatMessage.class, StringDecoder.decode(""), "" + ctMsg.getMsgId());
                tempMsg.save();
                refreshMsgView();
            }
        }
    };

    private void clickTransfer(ChatMessage curMessage) {
        WTransfer transfer = curMessage.getTransfer();
        if(transfer!=null){
            // A received value of 1 opens the success screen; any other value goes through
            // getTransfer.
            if(transfer.isReceived()==1){
                TransferSuccessActivity.startActivity(this, curMessage);
            }else{
                getTransfer(curMessage);
            }
        }
    }

    Dialog dialog;
    /**
     * A left-side transfer shows a loading dialog, waits 100 ms on a new thread, then dismisses it
     * and opens the confirm screen from that thread. A right-side transfer is marked received
     * right away with a decoded description and the current time. Other types do nothing.
     */
    private void getTransfer(final ChatMessage curMessage) {
        WTransfer transfer = curMessage.getTransfer();
        switch (curMessage.getMessageType()){
            case MsgType.TRANSFER_INFO_LEFT:
                dialog= DialogUtils.showWxLoading(this);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(100);
                            dialog.dismiss();
                            dialog.dismiss();
                            //先显示加载动画，短暂延时后再跳转
                            TransferConfirmActivity.startActivity(GroupMsgActivity.this, convert, curMessage);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
                break;
            case MsgType.TRANSFER_INFO_RIGHT:
                long time = TimeUtils.getTime();
                transfer.setReceived(1);
                transfer.setDesc( StringDecoder.decode(""));
                transfer.setReceiveTime(time);
                // The value returned by transfer.update() is what setTransfer receives before the
                // message row itself is updated.
                curMessage.setTransfer(transfer.update());
                curMessage.update();
                refreshMsgView();
                break;

        }
    }

    /**
     * Adds claimers to a red packet. For each claim it saves one system tip naming the member at
     * that position in the packet's ordered member list, then stores the new claimed count and
     * time. The loop reads mems by index, so the list must have at least getCount + count entries.
     */
    private void getRedPackets(ChatMessage curMessage, int count) {//领取红包

        WRedPacket redPacket = curMessage.getRedPacket();
        int allcount = redPacket.getAllcount();
        int getCount=redPacket.getCount();
        String mNickeName = curMessage.getNickName();
        int numR=Math.min(count, allcount);//领取红包的人数
        String TAG= StringDecoder.decode("");
        Log.e(TAG,StringDecoder.decode("")+allcount);
        Log.e(TAG,StringDecoder.decode("")+count);
        // The amount is parsed with Float.parseFloat, which throws NumberFormatException for text
        // that is not numeric.
        float amount=Float.parseFloat(redPacket.getAmount());
        long time = TimeUtils.getTime();
        String ids=redPacket.getMemberIds();
        List<ChatMember> mems = null;
        if(StringUtil.isNotNull(ids)){
            mems = DataUtils.getOrderMembers(ids.split( StringDecoder.decode("")));
        }
        // With no member ids stored on the packet, mems stays null and nothing is claimed.
        if(mems==null){
            return;
        }
        // 领取数超过剩余数量时只领取剩余的数量
        if(getCount+count>=allcount){
            // Requests are capped at what is left. Example: allcount 5, getCount 3, count 4 gives
            // 3 + 4 >= 5, so count becomes 2 and the packet is marked read. The loop then runs i =
            // 3 and 4.
            count=(allcount-getCount);
            redPacket.setRead(true);
        }
        // Left-side packets name both the claimer and the message's nickName in the tip;
        // right-side ones name only the claimer. For other message types nothing is saved.
        if(curMessage.getMessageType()==MsgType.RED_PACKAGE_INFO_LEFT){
            for (int i = getCount; i < (getCount+count); i++) {//当前领取数到总领取数
                time = TimeUtils.getTime();
                String nickName = mems.get(i).getNickname();
                String tip = "" + nickName +  StringDecoder.decode("") +mNickeName+  StringDecoder.decode("") ;
                ChatMessage curMessage3 = new ChatMessage();
                curMessage3.setChatId(convert.getChatId());
                curMessage3.setMsgId("" + time);
                curMessage3.setCreateTime(time);
                curMessage3.setContent(tip);
                curMessage3.setMessageType(MsgType.SYS_MSG);
                curMessage3.save();
            }
            time = TimeUtils.getTime();
            redPacket.setCount(getCount + count);
            redPacket.setReceiTime(time);
            curMessage.setRedPacket(redPacket.update());
            curMessage.update();
            refreshMsgView();
        }else if(curMessage.getMessageType()==MsgType.RED_PACKAGE_INFO_RIGHT){
            Log.e(TAG, StringDecoder.decode("") + getCount+StringDecoder.decode("") +count);
            for (int i =getCount; i < (getCount+count); i++) {
                time = TimeUtils.getTime();
                String nickName = mems.get(i).getNickname();
                String tip = "" + nickName +  StringDecoder.decode("");
                ChatMessage curMessage3 = new ChatMessage();
                curMessage3.setChatId(convert.getChatId());
                curMessage3.setMsgId("" + time);
                curMessage3.setCreateTime(time);
                curMessage3.setContent(tip);
                curMessage3.setMessageType(MsgType.SYS_MSG);
                curMessage3.save();
            }
            redPacket.setCount(getCount + count);
            redPacket.setReceiTime(time);
            curMessage.setRedPacket(redPacket.update());
            curMessage.update();
            refreshMsgView();
        }
    }

    /**
     * Presenter callbacks required by ChatMsgContract.View; this screen does nothing with them.
     */
    @Override
    public void onSuccess(String getContent) {

    }

    @Override
    public void onFailed(String errorString) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Resets the shared MediaManager player when leaving by the back key; the back icon does
        // the same in onClick.
        MediaManager.reset();//重置播放器
    }

    /**
     * Kept so the next long press can dismiss the popup already open.
     */
    private OperatePopup popupView;
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Saves the text, then clears the field; the TextWatcher then shows the add-more button
        // again.
        if (id == R.id.tvSendMessage) {
            final String inpMsg=edtMessage.getText().toString();
            saveTextMsg(inpMsg);//发送文字消息
            edtMessage.setText("");
        } else if (id == R.id.ivBack) {//返回
            this.finish();
            MediaManager.reset();
        } else if (id == R.id.btnSetting) {//聊天设置界面
            Intent intent =new Intent(GroupMsgActivity.this,GroupSetActivity.class);
            final Bundle bundle = new Bundle();
            bundle.putSerializable( StringDecoder.decode(""), convert);
            intent.putExtras(bundle);
            // Settings can change the title, icons, background and members; the codeEditMsg result
            // reloads all of them through refreshMsgView.
            startActivityForResult(intent, codeEditMsg);
        } else if (id == R.id.rootView) {//根界面
            hindSoftInput(edtMessage);
        } else if (id == R.id.tvNickName) {//发消息的昵称
            // Clearing curMessage first means the sender picked next applies to later messages,
            // not to a message chosen before.
            curMessage=null;
            setSendBy(View.VISIBLE);
        } else if (id == R.id.viewMySend) {//以自己身份发送
            // With a message chosen, it moves to the own side; otherwise later messages are sent
            // as self, with toast and vibration.
            if(curMessage!=null){
                isSelfSend = true;
                changeRole(curMessage);//更换消息角色
                setSendBy(View.GONE);
            }else {
                isSelfSend = true;
                showToast( StringDecoder.decode(""));
                myVibrator.cancel();
                myVibrator.vibrate(new long[]{}, -1);
                setSendBy(View.GONE);
            }
        } else if (id == R.id.btnAddMore) {//更多发送类型的按钮
            // Toggles the send-type panel and hides the keyboard when opening it. The emoji panel
            // is always closed, since only one bottom panel is shown at a time.
            if(vSendType.getVisibility()==View.VISIBLE){
                vSendType.setVisibility(View.GONE);
            }else{
                vSendType.setVisibility(View.VISIBLE);
                hindSoftInput(edtMessage);
            }
            ivEmoj.setVisibility(View.VISIBLE);
            ivKeyBord.setVisibility(View.GONE);
            vEmjDtu.setVisibility(View.GONE);
        } else if (id == R.id.ivEmoj) {
            vSendType.setVisibility(View.GONE);
            ivEmoj.setVisibility(View.GONE);
            ivKeyBord.setVisibility(View.VISIBLE);
            vEmjDtu.setVisibility(View.VISIBLE);
            hindSoftInput(edtMessage);
        } else if (id == R.id.ivKeyBord) {//切换回键盘输入
            vSendType.setVisibility(View.GONE);
            ivEmoj.setVisibility(View.VISIBLE);
            ivKeyBord.setVisibility(View.GONE);
            vEmjDtu.setVisibility(View.GONE);
            hindSoftInput(edtMessage);
        } else if (id == R.id.btnDelEmoj) {//删除的表情
            if (!TextUtils.isEmpty(edtMessage.getText())) {
                int selectionStart = edtMessage.getSelectionStart();// 获取光标的位置
                if (selectionStart > 0) {
                    String body = edtMessage.getText().toString();
                    String tempStr = body.substring(0, selectionStart);
                    int i = tempStr.lastIndexOf(StringDecoder.decode(""));// 获取最后一个表情的位置
                    if (i != -1) {
                        CharSequence cs = tempStr.substring(i, selectionStart);
                        if (SmileUtils.containsKey(cs.toString())){
                            edtMessage.getEditableText().delete(i, selectionStart);
                        }else{
                            edtMessage.getEditableText().delete(selectionStart - 1, selectionStart);
                        }
                    } else {
                        edtMessage.getEditableText().delete(selectionStart - 1, selectionStart);
                    }
                }
            }
        } else if (id == R.id.iv_voice) { // 点击语音
            iv_voice.setVisibility(View.GONE);
            iv_text.setVisibility(View.VISIBLE);
            edtMessage.setVisibility(View.GONE);
            btnAudio.setVisibility(View.VISIBLE);
        } else if (id == R.id.iv_text) {  // 点击文本
            iv_text.setVisibility(View.GONE);
            iv_voice.setVisibility(View.VISIBLE);
            btnAudio.setVisibility(View.GONE);
            edtMessage.setVisibility(View.VISIBLE);
        } else {
            // The emoji tab and the sticker tab exclude each other. The selected tab gets the
            // checked drawable and the other gets the decoded colour.
            String color = StringDecoder.decode("");
            if (id == R.id.btnCkEmoji) {//点击表情的按钮
                vEmoji.setVisibility(View.VISIBLE);
                dtStoreView.setVisibility(View.GONE);
                btnCkEmoji.setBackgroundResource(R.drawable.emoj_tab_checked);
                btnCkDtu.setBackgroundColor(Color.parseColor(color));
            } else if (id == R.id.btnCkDtu) {//点击的卡通截圖按钮
                vEmoji.setVisibility(View.GONE);
                dtStoreView.setVisibility(View.VISIBLE);
                dtStoreView.showKeyboard();
                btnCkEmoji.setBackgroundColor(Color.parseColor(color));
                btnCkDtu.setBackgroundResource(R.drawable.emoj_tab_checked);
            }
        }
    }

    /**
     * While the keyboard is open, the input bar is padded by the keyboard height so it stays above
     * it, and both bottom panels close. On hide the padding returns to zero.
     */
    private void setSoftKeyBoardListener() {
        SoftKeyBoardListener softKeyBoardListener = new SoftKeyBoardListener(this);
        softKeyBoardListener.setOnSoftKeyBoardChangeListener(new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {//键盘显示
                logi( StringDecoder.decode("") + height);
                vInput.setPadding(0, 0,0, height);
                vSendType.setVisibility(View.GONE);
                vEmjDtu.setVisibility(View.GONE);
            }
            @Override
            public void keyBoardHide(int height) {//键盘隐藏
                logi( StringDecoder.decode("") + height);
                vInput.setPadding(0, 0,0, 0);
            }
        });
    }


    @Override
    protected boolean StatusBarTextColor() {
        return true;//状态栏文本颜色
    }




    @Override
    public void accept(CommonEvent commonEvent) throws Exception {
        // Only event code 2 reloads the chat; other codes are ignored.
        if(commonEvent.getCode()==2){
            refreshMsgView();//刷新消息界面
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        // Cancelled results are ignored. Media results are read as a single item with its duration
        // and saved as photo or video depending on isVideo, which was set by the action that
        // opened the picker.
        if(resultCode==Activity.RESULT_OK){//结果是允许的
            switch (requestCode){
                case PictureConfig.CHOOSE_REQUEST://获取图片或视频
                    String imgUrl = getSinglePhoto(result);
                    long vkideoTime = getVideoDuration(result);
                    String TAG =  StringDecoder.decode("");
                    Log.e(TAG,StringDecoder.decode("")+imgUrl);
                    if(isVideo){
                        saveVideoMsg(imgUrl, vkideoTime);
                    }else{
                        savePhotoMsg(imgUrl);
                    }
                    break;
                case codeCreatMsg:
                case codeEditMsg:
                    refreshMsgView();//刷新消息界面
                    break;
            }
        }
    }

    /**
     * Same pattern as savePhotoMsg, with the duration added: an optional time mark first, then an
     * update of a selected message or an insert of a new one. The conversation summary changes
     * only on insert and only when convert is set.
     */
    private void saveVideoMsg(String imgUrl, long vkideoTime) {
        // 距上次更新超过5分钟时先插入一条时间消息
        Boolean defaultValue = false;
        if(!SaveUtils.getBoolean(this, StringDecoder.decode(""), defaultValue) && System.currentTimeMillis()-convert.getUpdateTime()>5*60*1000){
            saveTimeMsg(null, System.currentTimeMillis());
        }

        if(curMessage!=null){
            curMessage.setImgurl(imgUrl);
            curMessage.setVideoTime(vkideoTime);
            curMessage.update();
        }else{
            ChatMessage curMessage2 = new ChatMessage();
            curMessage2.setChatId(convert.getChatId());
            curMessage2.setMsgId(""+System.currentTimeMillis());
            curMessage2.setCreateTime(System.currentTimeMillis());
            curMessage2.setVideoTime(vkideoTime);
            if(isSelfSend){
                curMessage2.setMessageType(MsgType.VIDEO_INFO_RIGHT);
                leftname = "";
            }else{
                curMessage2.setMessageType(MsgType.VIDEO_INFO_LEFT);
                if(curMember!=null){
                    curMessage2.setFromId(curMember.getMemberId());
                    curMessage2.setFromAvatar(curMember.getAvatar());
                    curMessage2.setFromName(curMember.getNickname());
                    leftname = curMember.getNickname() + StringDecoder.decode("");
                }
            }
            curMessage2.setImgurl(imgUrl);
            curMessage2.save();
            if(convert!=null){
                String txt = StringDecoder.decode("");
                convert.setContent(txt);
                DbUtil.updateConvertContent(convert.getChatId(), leftname+ txt);
            }
        }
        refreshMsgView();
    }

    /**
     * Uses the conversation's background and falls back to a stored default. A path containing the
     * decoded marker is looked up as a resource name of a decoded type; getIdentifier returns 0
     * when nothing matches, and setBackgroundResource(0) clears the background. Any other path is
     * loaded with Glide.
     */
    private void setBackgroud() {
        String chatBgPath = convert.getChatBgPath();
        if(TextUtils.isEmpty(chatBgPath)){
            chatBgPath=SaveUtils.getString(this, StringDecoder.decode(""), chatBgPath);
        }
        if(chatBgPath!=null && chatBgPath.contains(StringDecoder.decode(""))){
            int resId = getResources().getIdentifier(chatBgPath, StringDecoder.decode(""), getPackageName());
            ivBackgroud.setBackgroundResource(resId);
        }else{
            Glide.with(this).load(chatBgPath).into(ivBackgroud);
        }
    }

    /**
     * Reloads everything from the database: the messages for chatId (scrolled to the last one),
     * then the conversation row, which replaces convert, so changes made by other screens show up.
     * After that it reloads members, title, status icons and background. It needs chatAdapter and
     * convert set.
     */
    private void refreshMsgView() {
        messages = DbUtil.getMsgListById(chatId);
        chatAdapter.setNewData(messages);
        if(messages!=null && !messages.isEmpty()){
            msgListView.scrollToPosition(messages.size()-1);
        }

        // If no row matches, the old convert, members and header stay as they were.
        List<ConversationMsg> lits = LitePal.where(StringDecoder.decode(""), "" + convert.getChatId()).find(ConversationMsg.class);
        if(lits!=null && !lits.isEmpty()){
            convert = lits.get(0);
            chatAdapter.setConvert(convert);
            String ids = convert.getMemberIds();//群成员id的集合
            if(StringUtil.isNotNull(ids)){
                // Member ids are stored as one joined string, which is split on a decoded
                // separator before the lookup.
                List<ChatMember> menbers = DataUtils.getMembersByIds(ids.split(StringDecoder.decode("")));
                memberAdapter.setNewData(menbers);
            }

            tvNickName.setText(convert.getTitle() + StringDecoder.decode("") + convert.getGroupNumber() + StringDecoder.decode(""));
            if(!convert.isMdr()){
                ivMDrao.setVisibility(View.GONE);
            }else{
                ivMDrao.setVisibility(View.VISIBLE);
            }
            if(!convert.isTingTong()){
                ivTingtong.setVisibility(View.GONE);
            }else{
                ivTingtong.setVisibility(View.VISIBLE);
            }
            setBackgroud();
        }

    }

    /**
     * Always inserts a new text message, even while curMessage is set; editing text goes through
     * editTxtMsg instead. Empty input only shows a toast. The stored summary is leftname plus the
     * text, while the in-memory convert content is the text alone.
     */
    private void saveTextMsg(String txtMsg) {

        if(TextUtils.isEmpty(txtMsg)){
            showToast( StringDecoder.decode(""));
            return;
        }
        // 距上次更新超过5分钟时先插入一条时间消息
        Boolean defaultValue = false;
        if(!SaveUtils.getBoolean(this, StringDecoder.decode(""), defaultValue) && System.currentTimeMillis()-convert.getUpdateTime()>5*60*1000){
            saveTimeMsg(null, System.currentTimeMillis());
        }
        ChatMessage curMessage2 = new ChatMessage();
        curMessage2.setChatId(convert.getChatId());
        curMessage2.setMsgId(""+System.currentTimeMillis());
        curMessage2.setCreateTime(System.currentTimeMillis());
        if(isSelfSend){
            curMessage2.setMessageType(MsgType.TEXT_INFO_RIGHT);
            leftname = "";
        }else{
            if(curMember!=null){
                curMessage2.setFromId(curMember.getMemberId());
                curMessage2.setFromAvatar(curMember.getAvatar());
                curMessage2.setFromName(curMember.getNickname());
                leftname = curMember.getNickname() + StringDecoder.decode("");
            }
            curMessage2.setMessageType(MsgType.TEXT_INFO_LEFT);
        }
        curMessage2.setContent(txtMsg);
        curMessage2.save();
        convert.setContent(txtMsg);
        DbUtil.updateConvertContent(convert.getChatId(), leftname+txtMsg);
        refreshMsgView();
    }


    /**
     * Updates the image URL of a selected message, or inserts a new picture message on the current
     * side. Only a new message updates the summary, and only when convert is set.
     */
    private void savePhotoMsg(String imgUrl) {
        // 距上次更新超过5分钟时先插入一条时间消息
        Boolean defaultValue = false;
        if(!SaveUtils.getBoolean(this, StringDecoder.decode(""), defaultValue) && System.currentTimeMillis()-convert.getUpdateTime()>5*60*1000){
            saveTimeMsg(null, System.currentTimeMillis());
        }
        if(curMessage!=null){
            curMessage.setImgurl(imgUrl);
            curMessage.update();
        }else{
            ChatMessage curMessage2 = new ChatMessage();
            curMessage2.setChatId(convert.getChatId());
            curMessage2.setMsgId(""+System.currentTimeMillis());
            curMessage2.setCreateTime(System.currentTimeMillis());
            if(isSelfSend){
                curMessage2.setMessageType(MsgType.PICTURE_INFO_RIGHT);
                leftname = "";
            }else{
                if(curMember!=null){
                    curMessage2.setFromId(curMember.getMemberId());
                    curMessage2.setFromAvatar(curMember.getAvatar());
                    curMessage2.setFromName(curMember.getNickname());
                    leftname = curMember.getNickname() + StringDecoder.decode("");
                }
                curMessage2.setMessageType(MsgType.PICTURE_INFO_LEFT);
            }

            curMessage2.setImgurl(imgUrl);
            curMessage2.save();
            if(convert!=null){
                String txt = StringDecoder.decode("");
                convert.setContent(txt);
                DbUtil.updateConvertContent(convert.getChatId(), leftname+txt);
            }
        }
        refreshMsgView();
    }

    @Override
    public int getMarkerId() {
        // View id of the watermark that BaseActivity asks for.
        return R.id.vwatermark;
    }

    /**
     * Conversation record, replaced with a fresh database copy on every refreshMsgView.
     */
    private ConversationMsg convert;
    /**
     * Chat id from the extras; it keys every message query and every screen started from here.
     */
    private String chatId;//唯一标识
    private GroupMsgAdapter chatAdapter;
    /**
     * Last list loaded by refreshMsgView; the adapter gets this same list through setNewData.
     */
    private List<ChatMessage> messages;
    /**
     * Sender for left-side messages; it can be null until a member is picked.
     */
    private ChatMember curMember;// 选择成员
    /**
     * Message chosen for edit or sender change. While not null, voice, photo and video saves
     * update it instead of inserting; the new-item actions and the nickname tap clear it.
     */
    private ChatMessage curMessage;
    private String selfAvatar;
    /**
     * Set before the media picker opens; onActivityResult reads it to choose between the photo and
     * video save.
     */
    private boolean isVideo;
}
