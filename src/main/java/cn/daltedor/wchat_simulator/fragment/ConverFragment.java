/*
 * Shows the simulated chat list, built from ConversationMsg rows in LitePal, and a right-hand
 * drawer of buttons that open dialogs for creating and editing conversations, the login-state bar
 * and the message counts. Nearly every dialog callback, list action and RxBus event with code 1
 * ends in refreshData. That method refills the shared conversations list in place, redraws the
 * login bar and title count, and pushes the unread total to the host WChatActivity. On the first
 * launch, initBaseData seeds default conversations, a bank card and account details, partly
 * through asynchronous OkHttp requests whose callbacks write to the database. A chosen image can
 * be routed back to whichever of the single-chat or official-account dialogs was opened last,
 * because opening one clears the other's field.
 */
package cn.daltedor.wchat_simulator.fragment;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.daltedor.dblibrary.bean.AccountInfo;
import cn.daltedor.dblibrary.bean.ChatMessage;
import cn.daltedor.dblibrary.bean.ContactInfo;
import cn.daltedor.dblibrary.bean.ConversationMsg;
import cn.daltedor.dblibrary.bean.WBankCard;
import cn.daltedor.dblibrary.bean.WechatContact;
import cn.daltedor.dblibrary.bean.conver.PhotoBean;
import cn.daltedor.dblibrary.bean.conver.PhotoInfo;
import cn.daltedor.dblibrary.bean.conver.PhotoType;
import cn.daltedor.dblibrary.bean.conver.RandomUser;
import cn.daltedor.dblibrary.bean.conver.RandomUserInfo;
import cn.daltedor.dblibrary.databases.JsonUtils;
import cn.daltedor.dblibrary.utils.DbUtil;
import cn.daltedor.dblibrary.utils.HttpUtils;
import cn.daltedor.wchat_simulator.R;
import cn.daltedor.wchat_simulator.activity.WChatActivity;
import cn.daltedor.wchat_simulator.activity.chat.ChatMsgActivity;
import cn.daltedor.wchat_simulator.activity.chat.GroupMsgActivity;
import cn.daltedor.wchat_simulator.activity.conver.WxPayListActivity;
import cn.daltedor.wchat_simulator.activity.mine.WSettingActivity;
import cn.daltedor.wchat_simulator.adapter.ConversationAdapter;
import cn.daltedor.wchat_simulator.base.BaseActivity;
import cn.daltedor.wchat_simulator.base.BaseFragment;
import cn.daltedor.wchat_simulator.utils.DialogUtils;
import cn.daltedor.wchat_simulator.utils.PhotoUtil;
import cn.daltedor.wchat_simulator.utils.ScreenUtils;
import cn.daltedor.wchat_simulator.widget.AvatarListDialog;
import cn.daltedor.wchat_simulator.widget.DyhDialog;
import cn.daltedor.wchat_simulator.widget.GroupChatDialog;
import cn.daltedor.wchat_simulator.widget.GzhDialog;
import cn.daltedor.wchat_simulator.widget.NavNumDialog;
import cn.daltedor.wchat_simulator.widget.PcLoginStateDialog;
import cn.daltedor.wchat_simulator.widget.SingleChatDialog;
import cn.daltedor.wchat_simulator.widget.SlideRecyclerView;
import cn.daltedor.wchat_simulator.widget.TipDialog;
import cn.daltedor.wchat_simulator.widget.WebActNoDialog;
import cn.daltedor.wchat_simulator.widget.WxzfSetDialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.jjobes.slidedatetimepicker.TimeListener;
import com.luck.picture.lib.tools.ToastUtils;
import com.valrolor.base.rx.CommonEvent;
import com.valrolor.base.rx.RxBus;
import com.valrolor.base.utils.SaveUtils;
import com.valrolor.base.widget.NumberDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import util.text.StringDecoder;

import io.reactivex.functions.Consumer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

import org.litepal.LitePal;

public class ConverFragment extends BaseFragment implements View.OnClickListener, Consumer<CommonEvent> {


    private static ConverFragment converFragment;
    /**
     * Read once in initView: 1 opens the single-chat dialog, 2 opens the group-chat dialog, and
     * any other value, including the 0 left by the public constructor, opens neither.
     */
    private int themeNo;

    private RelativeLayout rlTitle;
    private DrawerLayout drawerLayout;
    private TextView tvTitle;
    private ImageView imgOpenDraw;
    private SlideRecyclerView rlvChat;
    /**
     * The adapter receives this same list instance, so refreshData clears and refills it in place
     * rather than replacing it.
     */
    private List<ConversationMsg> conversations = new ArrayList<>();
    private ConversationAdapter converAdapter;
    private RelativeLayout btnExitXw;
    private RelativeLayout btnGzh;
    private RelativeLayout btnDyh;
    private RelativeLayout btnWxzf;
    private RelativeLayout btnNavRead;
    private RelativeLayout btnClearMsg;
    private RelativeLayout btnLoginState;
    private RelativeLayout btnSysSetting;
    private RelativeLayout btnSingleChat;
    private RelativeLayout btnSingleChatMore;
    private RelativeLayout btnGroupChat;
    private RelativeLayout vLoginState;
    private NestedScrollView scrollView;
    private ImageView ivLoginState;
    private TextView tvLoginState;
    /**
     * Sum of unread counts from getAllCount; the title may show a different number, but the host
     * activity always receives this value.
     */
    public int msgCount = 0;
    /**
     * At most one of these two dialog fields is set after a click. clickSingleChat nulls gzhDialog
     * and clickGzh nulls singleChatDialog, so setImgPath reaches the dialog opened most recently.
     */
    private SingleChatDialog singleChatDialog;
    private GzhDialog gzhDialog;
    private List<WechatContact> contacts;
    /**
     * Set by getAvatarListData and read by initGroupMsg and showAvaterDialog; it stays null until
     * a response arrives.
     */
    PhotoInfo avatarInfo;
    /**
     * Set by getActNoList; showWebActNoDialog only opens its dialog once this is non-null.
     */
    PhotoInfo photoInfo;
    GroupChatDialog groupChatDialog;

    /**
     * Request code for GroupMsgActivity; onActivityResult refreshes only for this code with
     * RESULT_OK.
     */
    private static final int codeGroupMsg = 102;

    public ConverFragment() {
    }

    /**
     * Only getInstance reaches this constructor. If the system recreates the fragment, it uses the
     * public no-arg constructor, and themeNo is then 0.
     */
    private ConverFragment(int themeNo) {
        this.themeNo = themeNo;
    }

    /**
     * Each call builds a new fragment and overwrites the static converFragment field.
     */
    public static ConverFragment getInstance(int themeNo) {
        converFragment = new ConverFragment(themeNo);
        return converFragment;
    }


    @Override
    protected int onLayoutRes() {
        return R.layout.fragment_conversation;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on every resume, so changes made in other activities, such as chat screens and
        // settings, show up here.
        refreshData();
    }

    @Override
    public void onPause() {
        super.onPause();
        resetState();
    }

    @Override
    public void onStop() {
        super.onStop();
        resetState();
    }

    @Override
    protected void initView(View view) {
        rlTitle = view.findViewById(R.id.rlTitle);
        tvTitle = view.findViewById(R.id.tvTitle);
        // Pads the title bar by the status-bar height so its content sits below the system bar.
        rlTitle.setPadding(0, ScreenUtils.getInstance().getStatusBarHeight(getContext()), 0, 0);
        drawerLayout = view.findViewById(R.id.drawerLayout);
        imgOpenDraw = view.findViewById(R.id.imgOpenDraw);
        rlvChat = view.findViewById(R.id.rlvChat);
        btnExitXw = view.findViewById(R.id.btnExitXw);
        btnGzh = view.findViewById(R.id.btnGzh);
        btnDyh = view.findViewById(R.id.btnDyh);
        btnWxzf = view.findViewById(R.id.btnWxzf);
        btnNavRead = view.findViewById(R.id.btnNavRead);
        btnClearMsg = view.findViewById(R.id.btnClearMsg);
        btnLoginState = view.findViewById(R.id.btnLoginState);
        btnSysSetting = view.findViewById(R.id.btnSysSetting);
        btnSingleChat = view.findViewById(R.id.btnSingleChat);
        btnSingleChatMore = view.findViewById(R.id.btnSingleChatMore);
        btnGroupChat = view.findViewById(R.id.btnGroupChat);
        vLoginState = view.findViewById(R.id.vLoginState);
        ivLoginState = view.findViewById(R.id.ivLoginState);
        tvLoginState = view.findViewById(R.id.tvLoginState);
        scrollView = view.findViewById(R.id.scrollView);
        // The adapter must exist before the dialogs and first-launch seeding below, because their
        // callbacks call refreshData, which pushes data into converAdapter.
        setRecycleView();
        //是否设置默认聊天框
        if (themeNo == 1) {
            clickSingleChat();
        } else if (themeNo == 2) {
            clickGroupChat();
        }

        // Runs after the views are bound; its network callbacks may call refreshData later.
        initBaseData();
        iniGuideView(this.getClass().getSimpleName(), R.drawable.wx_guide_main);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this fragment as the Consumer for RxBus events; accept then receives each
        // CommonEvent until onDestroy unsubscribes it.
        RxBus.getInstance().registerRxBus(this, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.getInstance().unSubscribe(this);
    }

    @Override
    protected void initData() {
        // Prefetches photoInfo so the web avatar dialog in the official-account flow can open at
        // once.
        getActNoList();
    }

    /**
     * Posts two fixed parameters and parses the reply into photoInfo. On error it only logs, so
     * photoInfo keeps its previous value, possibly null. When showWebActNoDialog triggers this
     * call, the response does not open the dialog; the user's next selection finds photoInfo set.
     */
    public void getActNoList() {
        OkHttpUtils
                .post()
                .url(HttpUtils.WX_ACTNO_LIST)
                .addParams(StringDecoder.decode(""), StringDecoder.decode(""))
                .addParams(StringDecoder.decode(""), StringDecoder.decode(""))
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e(StringDecoder.decode(""), StringDecoder.decode("") + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e(StringDecoder.decode(""), StringDecoder.decode("") + response);
                        photoInfo = JsonUtils.StringToObject(response, PhotoInfo.class);

                    }
                });
    }

    @Override
    public void accept(CommonEvent commonEvent) throws Exception {
        // Only code 1 triggers a refresh. The code 5 events this fragment posts itself are not
        // handled here.
        if (commonEvent.getCode() == 1) {
            refreshData();
        }
    }


    /**
     * 刷新数据
     */
    private void refreshData() {
        // vLoginState is bound in initView, so an event or resume that arrives before the views
        // exist does nothing.
        if (vLoginState != null) {
            // When the stored flag is false (its default is true), matching conversation rows are
            // deleted before the list is rebuilt, so they never show.
            if (!SaveUtils.getBoolean(getContext(), StringDecoder.decode(""), true)) {
                LitePal.deleteAll(ConversationMsg.class, StringDecoder.decode(""), StringDecoder.decode(""));
            }
            // Stored login state, default 1. Value 1 hides the bar, and 2 to 7 pick an icon and
            // label. Any other value leaves the bar visible with whatever icon and text it last
            // had.
            int loginState = SaveUtils.getInt(getContext(), StringDecoder.decode(""), 1);
            // Shown first, so case 1 is the only path that hides it.
            vLoginState.setVisibility(View.VISIBLE);
            switch (loginState) {
                case 1:
                    vLoginState.setVisibility(View.GONE);
                    break;
                case 2:
                    ivLoginState.setImageResource(R.drawable.icon_win);
                    tvLoginState.setText(StringDecoder.decode(""));
                    break;
                case 3:
                    ivLoginState.setImageResource(R.drawable.icon_win);
                    tvLoginState.setText(StringDecoder.decode(""));
                    break;
                case 4:
                    ivLoginState.setImageResource(R.drawable.icon_mac);
                    tvLoginState.setText(StringDecoder.decode(""));
                    break;
                case 5:
                    ivLoginState.setImageResource(R.drawable.icon_mac_lock);
                    tvLoginState.setText(StringDecoder.decode(""));
                    break;
                case 6:
                    ivLoginState.setImageResource(R.drawable.icon_mac);
                    tvLoginState.setText(StringDecoder.decode(""));
                    break;
                case 7:
                    ivLoginState.setImageResource(R.drawable.icon_mac_lock);
                    tvLoginState.setText(StringDecoder.decode(""));
                    break;
            }

            if (null == conversations) {
                conversations = new ArrayList<>();
            }
            // Clearing in place keeps the list the adapter holds in sync with the one refilled
            // here.
            conversations.clear();
            //聊天列表
            List<ConversationMsg> listScl = LitePal.where(StringDecoder.decode(""), StringDecoder.decode("")).find(ConversationMsg.class);
            List<ConversationMsg> listTop = LitePal.where(StringDecoder.decode(""), StringDecoder.decode("")).find(ConversationMsg.class);
            if (listScl != null && !listScl.isEmpty()) {
                Collections.sort(listScl, new TimeComparator());
                conversations.addAll(listScl);
            }
            if (listTop != null && !listTop.isEmpty()) {
                Collections.sort(listTop, new TimeComparator());
                conversations.addAll(listTop);
            }

            // Counts unread messages from the rebuilt list, so it reflects the database as just
            // read.
            msgCount = getAllCount(conversations);
            int titleCount = msgCount;
            //设置消息导航数量
            int mngsCount = SaveUtils.getInt(getActivity(), StringDecoder.decode(""), 0);
            if (mngsCount > 0) {
                titleCount = mngsCount;
            }
            // A total of zero or less shows the title text without a number.
            if (titleCount <= 0) {
                tvTitle.setText(StringDecoder.decode(""));
            } else {
                tvTitle.setText(StringDecoder.decode("") + titleCount + StringDecoder.decode(""));
            }
            ((WChatActivity) getActivity()).setMsgCount(msgCount);
            ((WChatActivity) getActivity()).refreshNavNum();

            if (null != converAdapter) {
                // Passes the same list object back, which makes the adapter redraw.
                converAdapter.setNewData(conversations);
            }
            // Focusing the top bar and scrolling to 0,0 keeps the view at the top after the list
            // changes.
            vLoginState.requestFocus();
            scrollView.scrollTo(0, 0);
        }
    }

    private void initBaseData() {
        // A one-shot flag that defaults to true. It is written false before the seeding starts, so
        // the asynchronous steps below run once even if their requests fail; they are not retried.
        String firstLauncherKey = StringDecoder.decode("");
        boolean isFirstlauncher = SaveUtils.getBoolean(getContext(), firstLauncherKey, true);
        if (isFirstlauncher) {
            SaveUtils.putBoolean(getContext(), firstLauncherKey, false);
            //初始化默认群聊
            getAvatarListData(true);
            //添加默认微信支付通知消息
            addDefaultWxzfMsg();
            //添加默认订阅号消息
            addDefaultSubMsg();
            //用随机用户信息更新账号
            addPerson();
        }

        // A second one-shot flag that guards saving the default bank card and setting the stored
        // int below to 1.
        String firstPayKey = StringDecoder.decode("");
        boolean isFirstPay = SaveUtils.getBoolean(getContext(), firstPayKey, true);
        if (isFirstPay) {
            SaveUtils.putBoolean(getContext(), firstPayKey, false);
            //银行卡
            WBankCard card = new WBankCard();
            card.setCardCode(StringDecoder.decode(""));
            card.setBankName(StringDecoder.decode(""));
            card.setBankIcon(HttpUtils.RES_URL + StringDecoder.decode(""));
            card.save();

            SaveUtils.putInt(getContext(), StringDecoder.decode(""), 1);
        }
    }


    /**
     * 添加微信支付通知消息
     */
    private void addDefaultWxzfMsg() {
        // Sets the stored flag to true every time this runs, before checking for an existing row.
        SaveUtils.putBoolean(getContext(), StringDecoder.decode(""), true);
        List<ConversationMsg> listMsg = LitePal.where(StringDecoder.decode(""), StringDecoder.decode("")).find(ConversationMsg.class);
        // Adds the payment conversation only when the query finds none, so repeated calls don't
        // duplicate it.
        if (listMsg == null || listMsg.isEmpty()) {
            long time = System.currentTimeMillis();

            //生成一条默认微信支付会话
            ConversationMsg msgWxzf = new ConversationMsg();
            // Type 5 is the type that item clicks route to WxPayListActivity.
            msgWxzf.setChatType(5);
            msgWxzf.setUpdateTime(time);
            // Both the conversation id and the sort time come from the current time in
            // milliseconds. Later updates match rows by this id.
            msgWxzf.setConverId(time);
            msgWxzf.save();
        }
    }


    /**
     * 获取随机用户，用其资料更新本地账号
     */
    private void addPerson() {
        // Asynchronous: the reply is parsed and handed to setUserInfo; on failure it only logs and
        // the account is left unchanged.
        OkHttpUtils
                .post()
                .url(HttpUtils.WX_RANDOM_USER)
                .addParams(StringDecoder.decode(""), StringDecoder.decode(""))
                .addParams(StringDecoder.decode(""), StringDecoder.decode(""))
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e(StringDecoder.decode(""), StringDecoder.decode("") + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e(StringDecoder.decode(""), StringDecoder.decode("") + response);
                        RandomUserInfo info = JsonUtils.StringToObject(response, RandomUserInfo.class);
                        setUserInfo(info);
                    }
                });

    }

    /**
     * 设置用户信息
     */
    private void setUserInfo(RandomUserInfo info) {
        // Only the first user in the reply is used. A null info, an empty list or a null first
        // entry changes nothing.
        if (info != null) {
            List<RandomUser> list = info.getData();
            if (list != null && !list.isEmpty()) {
                RandomUser user = list.get(0);
                if (user != null) {
                    String name = user.getName();
                    String pic = user.getAvatar();
                    String wxNum = StringDecoder.decode("");
                    String accountCondition = StringDecoder.decode("");
                    String accountArg = StringDecoder.decode("");
                    // 查询数据
                    List<AccountInfo> accountList = LitePal.where(accountCondition, accountArg).find(AccountInfo.class);
                    // Updates only an existing account; if the query finds no row, nothing is
                    // saved.
                    if (accountList != null && !accountList.isEmpty()) {
                        AccountInfo oldInfo = accountList.get(0);
                        if (oldInfo != null) {
                            // The clone receives type 1 and, for each non-empty source value, the
                            // new avatar, nickname and number; empty values keep the old field.
                            AccountInfo accountInfo = oldInfo.clone();
                            accountInfo.setType(1);
                            if (!TextUtils.isEmpty(pic)) {
                                accountInfo.setAvatar(pic);
                            }
                            if (!TextUtils.isEmpty(name)) {
                                accountInfo.setNickName(name);
                            }
                            if (!TextUtils.isEmpty(wxNum)) {
                                accountInfo.setWxNum(wxNum);
                            }

                            // 插入前，清除历史数据,保证，只用一条数据
                            LitePal.deleteAll(AccountInfo.class, accountCondition, accountArg);
                            //保存数据
                            accountInfo.save();
                        }
                    }

                }
            }

        }

    }

    //添加默认订阅号消息
    private void addDefaultSubMsg() {
        // Adds the subscription conversation only when none matches, and uses the same time-based
        // id scheme as the payment message.
        List<ConversationMsg> listDyh = LitePal.where(StringDecoder.decode(""), StringDecoder.decode("")).find(ConversationMsg.class);
        if (listDyh == null || listDyh.isEmpty()) {
            long time = System.currentTimeMillis();
            ConversationMsg msgDyh = new ConversationMsg();
            // Type 4 is left out of the unread total in getAllCount, so this entry never adds to
            // the counts.
            msgDyh.setChatType(4);
            msgDyh.setUnread(0);
            msgDyh.setContent(StringDecoder.decode(""));
            msgDyh.setIstop(false);
            msgDyh.setMdr(false);
            msgDyh.setLszt(false);
            msgDyh.setUpdateTime(time);
            msgDyh.setConverId(time);
            msgDyh.save();
        }
    }


    public int getMsgCount() {
        return msgCount;
    }

    /**
     * 获取未读消息总数（不含订阅号和免打扰会话）
     */
    private int getAllCount(List<ConversationMsg> list) {
        // An empty or null list gives 0 directly.
        int count = 0;
        if (list == null || list.isEmpty()) {
            return count;
        }
        for (ConversationMsg msg : list) {
            // Skips type 4 and do-not-disturb rows. For example, type 1 with 3 unread, type 4 with
            // 7, and a muted type 2 with 2 gives 3.
            if (msg.getChatType() != 4 && !msg.isMdr()) {
                count += msg.getUnread();
            }
        }
        return count;
    }

    @Override
    protected void initListener() {
        // The menu icon opens the drawer from the end edge; onKeyDown opens the same drawer.
        imgOpenDraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(Gravity.END);
            }
        });
        // All drawer buttons share onClick, which dispatches on the view id.
        btnExitXw.setOnClickListener(this);
        btnGzh.setOnClickListener(this);
        btnDyh.setOnClickListener(this);
        btnWxzf.setOnClickListener(this);
        btnNavRead.setOnClickListener(this);
        btnClearMsg.setOnClickListener(this);
        btnLoginState.setOnClickListener(this);
        btnSysSetting.setOnClickListener(this);
        btnSingleChat.setOnClickListener(this);
        btnSingleChatMore.setOnClickListener(this);
        btnGroupChat.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        //关闭侧边
        drawerLayout.closeDrawers();
        // The drawer is already closed at this point, so every button action starts with it shut.
        // This one finishes the host activity.
        if (v.getId() == R.id.btnExitXw) {
            getActivity().finish();
        } else if (v.getId() == R.id.btnGzh) {
            clickGzh(null);
        } else if (v.getId() == R.id.btnDyh) {
            // The drawer allows only one conversation matching this query. If one exists, a toast
            // is shown and no dialog opens.
            ConversationMsg dyhMsg = LitePal.where(StringDecoder.decode(""), StringDecoder.decode("")).findFirst(ConversationMsg.class);
            if (dyhMsg != null) {
                ToastUtils.s(getContext(), StringDecoder.decode(""));
                return;
            }
            // Passing null opens the dialog with no existing conversation. List items of type 4
            // pass their own row instead.
            clickDyh(null);
        } else if (v.getId() == R.id.btnWxzf) {
            clickWxzf();
        } else if (v.getId() == R.id.btnSingleChat) {
            clickSingleChat();
        } else if (v.getId() == R.id.btnSingleChatMore) {
            clickSingleChatMore();
        } else if (v.getId() == R.id.btnGroupChat) {
            clickGroupChat();
        } else if (v.getId() == R.id.btnClearMsg) {
            clickClearMsg();
        } else if (v.getId() == R.id.btnLoginState) {
            clickLoginState();
        } else if (v.getId() == R.id.btnNavRead) {
            clickNavRead();
        } else if (v.getId() == R.id.btnSysSetting) {
            clickSysSetting();
        }
    }


    /**
     * 消息导航控制
     */
    private void clickNavRead() {
        // After the count is changed, both the host's navigation badge and this title are redrawn.
        DialogUtils.showNavNumDialog((BaseActivity) getActivity(), new NavNumDialog.NavNumListener() {
            @Override
            public void onNavNumSetting() {
                ((WChatActivity) getActivity()).refreshNavNum();
                refreshData();
            }
        });
    }

    /**
     * 清空消息
     */
    private void clickClearMsg() {
        // Only the confirm callback acts. Cancel leaves the data untouched.
        DialogUtils.
                showTipDialog((BaseActivity) getActivity(), StringDecoder.decode(""), StringDecoder.decode(""), new TipDialog.OnTipListener() {
                    @Override
                    public void onConfirmBack() {
                        // Deletes every conversation and every chat message row with no filter,
                        // then redraws the now-empty list.
                        LitePal.deleteAll(ConversationMsg.class);
                        LitePal.deleteAll(ChatMessage.class);
                        refreshData();
                    }

                    @Override
                    public void onCancelBack() {

                    }
                });

    }


    /**
     * 登录状态控制
     */
    private void clickLoginState() {
        DialogUtils.showLoginStateDialog((BaseActivity) getActivity(), new PcLoginStateDialog.LoginStateListener() {
            @Override
            public void onLoginStateSetting() {
                refreshData();
            }
        });
    }

    /**
     * 系统设置
     */
    private void clickSysSetting() {
        // Opens the settings screen; when the user returns, onResume refreshes the list.
        startActivity(WSettingActivity.class);
    }


    /**
     * 订阅号消息设置
     */
    private void clickDyh(ConversationMsg model) {
        // The model is null when opened from the drawer and the tapped conversation when opened
        // from the list; either way a confirmed setting triggers a refresh.
        DialogUtils.showDyhSetDialog((BaseActivity) getActivity(), model, new DyhDialog.DyhListener() {
            @Override
            public void onDyhSetting() {
                refreshData();
            }
        });

    }


    /**
     * 单聊
     */
    private void clickSingleChat() {
        // Clearing gzhDialog makes setImgPath deliver camera images to the single-chat dialog.
        gzhDialog = null;
        singleChatDialog = DialogUtils.showSingleChatDialog((BaseActivity) getActivity(), new SingleChatDialog.SingleChatListener() {
            @Override
            public void onSingleChatSetting() {
                // Posts code 5 for other listeners; accept here ignores that code, so the direct
                // refreshData call is what updates this list.
                RxBus.getInstance().post(new CommonEvent(5));
                refreshData();
            }

            @Override
            public void selectAvatar() {
                // Fetches the avatar list again on each request instead of reusing avatarInfo; the
                // dialog opens only after the reply arrives.
                getAvatarListData(false);
            }

            @Override
            public void selectPhoto() {
                // Starts a camera pick with request code 11. The chosen path is delivered through
                // setImgPath.
                PhotoUtil.getSingleCameraPhoto(getActivity(), 11);
            }

        });
    }


    /**
     * 批量单聊
     */
    private void clickSingleChatMore() {
        // The picked count is sent as a string to getBatchChat.
        DialogUtils.showNumberDialog((BaseActivity) getActivity(), StringDecoder.decode(""), 20, new NumberDialog.NumberLisener() {
            @Override
            public void selectNumber(long count) {
                getBatchChat(count + "");
            }
        });
    }

    /**
     * 批量创建联系人
     */
    public void getBatchChat(String num) {
        // Asks the server for num contacts. Each returned contact is saved and gets a conversation
        // through DbUtil.insertContactMsg before a single refresh. On error it only logs.
        OkHttpUtils
                .post()
                .url(HttpUtils.WX_CONTACT_INFO)
                .addParams(StringDecoder.decode(""), num)
                .addParams(StringDecoder.decode(""), StringDecoder.decode(""))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i(StringDecoder.decode(""), StringDecoder.decode("") + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e(StringDecoder.decode(""), StringDecoder.decode("") + response);
                        ContactInfo contactInfo = JsonUtils.StringToObject(response, ContactInfo.class);
                        if (contactInfo != null) {
                            // Overwrites the contacts field with the latest batch.
                            contacts = contactInfo.getData();
                            for (int i = 0; i < contacts.size(); i++) {
                                WechatContact contact = contacts.get(i);
                                contact.save();
                                DbUtil.insertContactMsg(contact, false, 0, "");
                            }
                            // One event and one refresh after the whole batch, not one per
                            // contact.
                            RxBus.getInstance().post(new CommonEvent(5));
                            refreshData();
                        }
                    }
                });
    }


    private void clickGroupChat() {
        // Keeps the dialog reference; refreshes after a confirmed setting.
        groupChatDialog = DialogUtils.showGroupChatDialog((BaseActivity) getActivity(), new GroupChatDialog.GroupChatListener() {
            @Override
            public void onGroupChatSetting() {
                refreshData();
            }
        });
    }

    /**
     * 获取预设头像列表
     */
    private void getAvatarListData(boolean isInit) {
        // Uses the same endpoint as getActNoList with a third parameter. isInit picks the
        // follow-up: true builds the first-launch group, false opens the avatar picker. A failed
        // request does neither.
        OkHttpUtils
                .post()
                .url(HttpUtils.WX_ACTNO_LIST)
                .addParams(StringDecoder.decode(""), StringDecoder.decode(""))
                .addParams(StringDecoder.decode(""), StringDecoder.decode(""))
                .addParams(StringDecoder.decode(""), StringDecoder.decode(""))
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e(StringDecoder.decode(""), StringDecoder.decode("") + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e(StringDecoder.decode(""), StringDecoder.decode("") + response);
                        avatarInfo = JsonUtils.StringToObject(response, PhotoInfo.class);
                        if (isInit) {
                            initGroupMsg();
                        } else {
                            //打开头像选择窗口
                            showAvaterDialog();
                        }

                    }
                });
    }

    /**
     * 初始化随机群聊
     */
    private void initGroupMsg() {
        long time = System.currentTimeMillis();
        ConversationMsg groupMsg = new ConversationMsg();
        // Type 2 opens GroupMsgActivity on click. The conversation id, sort time and chat id all
        // derive from one current-time value.
        groupMsg.setChatType(2);
        groupMsg.setTitle(StringDecoder.decode(""));
        groupMsg.setGroupNumber(9);
        groupMsg.setConverId(time);
        groupMsg.setUpdateTime(time);
        groupMsg.setChatId(time + "");
        String icons = "";
        if (avatarInfo != null) {
            List<PhotoType> typeList = avatarInfo.getData();
            if (typeList != null && !typeList.isEmpty()) {
                PhotoType type = typeList.get(0);
                if (type != null) {
                    List<PhotoBean> photoList = type.getData();
                    if (photoList != null && !photoList.isEmpty()) {
                        //群头像最多取前9张
                        for (int i = 0; i < photoList.size(); i++) {
                            if (i < 9) {
                                if (TextUtils.isEmpty(icons)) {
                                    icons = photoList.get(i).getPhotoUrl();
                                } else {
                                    icons = icons + StringDecoder.decode("") + photoList.get(i).getPhotoUrl();
                                }
                            }
                        }
                    }
                    // The icon is set only when the first category exists. Without avatarInfo, the
                    // group is still saved with no icon.
                    groupMsg.setIcon(icons);
                }
            }
        }
        groupMsg.save();
        refreshData();
    }

    /**
     * 显示头像列表对话框
     */
    private void showAvaterDialog() {
        // A picked URL goes to singleChatDialog, which this path expects because selectAvatar
        // comes from that dialog.
        DialogUtils.showAvatarListDialog((BaseActivity) getActivity(), avatarInfo, new AvatarListDialog.SelectListener() {
            @Override
            public void selectPhoto(String url) {
                singleChatDialog.setImgCover(url);
            }
        });
    }


    /**
     * 微信支付
     */
    private void clickWxzf() {
        // The boolean result is not read; any confirmation simply refreshes.
        DialogUtils.showWxzfSetDialog((BaseActivity) getActivity(), new WxzfSetDialog.WxzfListener() {
            @Override
            public void onWxzfSetting(boolean isYes) {
                refreshData();
            }
        });
    }


    /**
     * 公众号设置
     */
    private void clickGzh(ConversationMsg model) {
        // Clearing singleChatDialog makes setImgPath deliver camera images to this dialog.
        singleChatDialog = null;
        gzhDialog = DialogUtils.showGzhSetDialog((BaseActivity) getActivity(), model, new GzhDialog.GzhListener() {
            @Override
            public void onGzhSetting() {
                refreshData();
            }

            @Override
            public void selectPhoto(boolean isNet) {
                // false takes a camera photo with code 11, and true opens the web avatar list
                // built from photoInfo.
                if (!isNet) {
                    PhotoUtil.getSingleCameraPhoto(getActivity(), 11);
                } else {
                    //打开网络头像对话框
                    showWebActNoDialog();
                }
            }
        });
    }


    private void showWebActNoDialog() {
        // Without cached data it only starts the fetch; the dialog opens on a later call once
        // photoInfo is set.
        if (null == photoInfo) {
            getActNoList();
        } else {
            DialogUtils.showWebActNoDialog((BaseActivity) getActivity(), photoInfo, new WebActNoDialog.SelectListener() {
                @Override
                public void selectPhoto(String url) {
                    gzhDialog.setImgCover(url);
                }
            });
        }

    }

    /**
     * Public entry for a chosen image path. gzhDialog takes precedence, and with neither dialog
     * set the path is dropped.
     */
    public void setImgPath(String path) {
        if (gzhDialog != null) {
            gzhDialog.setImgCover(path);
        } else if (singleChatDialog != null) {
            singleChatDialog.setImgCover(path);
        }
    }


    @Override
    public void onKeyDown() {
        //侧边栏已打开时只打印日志，否则打开侧边栏
        if (drawerLayout.isDrawerVisible(Gravity.END)) {
            this.logi(StringDecoder.decode(""));
        } else {
            drawerLayout.openDrawer(Gravity.END);
        }

    }


    //设置列表
    private void setRecycleView() {
        // A vertical linear layout for the swipeable conversation list, backed by the shared
        // conversations list.
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rlvChat.setLayoutManager(manager);
        converAdapter = new ConversationAdapter(getActivity(), R.layout.item_main_chat, conversations);
        rlvChat.setAdapter(converAdapter);
        //设置点击事件
        converAdapter.setListener(new ConversationAdapter.OnChildItemClick() {
            @Override
            public void clickChildItem(View view, ConversationMsg msg) {
                if (view.getId() == R.id.tvSetTime) {
                    ToastUtils.s(getActivity(), StringDecoder.decode(""));
                    showTimeDialog(msg);
                } else if (view.getId() == R.id.tvSetTop) {
                    // Flips the top flag in memory, then writes it to every row with the same
                    // conversation id. The refresh rereads from the database, so the database
                    // write decides the new order.
                    boolean isTop = msg.istop();
                    if (isTop) {
                        msg.setIstop(false);
                    } else {
                        msg.setIstop(true);
                    }
                    //数据库中切换置顶状态
                    ContentValues values = new ContentValues();
                    values.put(StringDecoder.decode(""), msg.istop());
                    LitePal.updateAll(ConversationMsg.class, values, StringDecoder.decode(""), "" + msg.getConverId());
                    //刷新数据
                    refreshData();
                } else if (view.getId() == R.id.tvSetRead) {
                    unReadNumber(msg);
                } else if (view.getId() == R.id.tvSetDelete) {
                    // The toast appears before confirmation; the row is removed only if the user
                    // confirms in deleteItemMsg.
                    ToastUtils.s(getActivity(), StringDecoder.decode(""));
                    deleteItemMsg(msg);
                }
                rlvChat.closeMenu();
            }
        });

        converAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //点击进入详情
                ConversationMsg clickBean = converAdapter.getItem(position);

                Intent intent;
                Bundle bundle = new Bundle();
                if (clickBean != null) {
                    switch (clickBean.getChatType()) {
                        case 1:
                            String chatId = conversations.get(position).getChatId();
                            // A type 1 conversation without a chat id opens nothing and keeps its
                            // unread count.
                            if (!TextUtils.isEmpty(chatId)) {
                                bundle.putString(StringDecoder.decode(""), chatId);
                                startActivity(ChatMsgActivity.class, bundle);

                                // The unread count is zeroed in memory and the database without a
                                // refresh; the next refreshData, on resume or from a dialog
                                // callback, shows the change.
                                clickBean.setUnread(0);
                                syncDbMsgRead(clickBean, false);
                            }
                            break;
                        case 2:
                            intent = new Intent(getActivity(), GroupMsgActivity.class);
                            bundle = new Bundle();
                            // The whole conversation is passed to the group screen; returning with
                            // RESULT_OK and codeGroupMsg refreshes the list.
                            Serializable serializable = (Serializable) conversations.get(position);
                            bundle.putSerializable(StringDecoder.decode(""), serializable);
                            intent.putExtras(bundle);
                            startActivityForResult(intent, codeGroupMsg);

                            clickBean.setUnread(0);
                            syncDbMsgRead(clickBean, false);
                            break;
                        // Types 3 and 4 open their edit dialogs with the tapped row. Types outside
                        // 1 to 5 do nothing.
                        case 3:
                            clickGzh(clickBean);
                            clickBean.setUnread(0);
                            syncDbMsgRead(clickBean, false);
                            break;
                        case 4:
                            clickDyh(clickBean);
                            clickBean.setUnread(0);
                            syncDbMsgRead(clickBean, false);
                            break;
                        case 5:
                            WxPayListActivity.startActivity(getActivity());
                            clickBean.setUnread(0);
                            syncDbMsgRead(clickBean, false);
                            break;
                    }
                }
            }
        });
    }

    /**
     * 设置未读数
     */
    private void unReadNumber(ConversationMsg model) {
        // The picked long is cast to int and stored; refresh is requested so the badge and title
        // update at once.
        DialogUtils.showNumberDialog((BaseActivity) getActivity(), StringDecoder.decode(""), 1000, new NumberDialog.NumberLisener() {
            @Override
            public void selectNumber(long count) {
                model.setUnread((int) count);
                syncDbMsgRead(model, true);
            }
        });
    }

    /**
     * 将未读数写入数据库
     *
     * @param model
     * @param isFresh 是否刷新列表
     */
    private void syncDbMsgRead(ConversationMsg model, boolean isFresh) {
        // Writes only the unread column, for rows whose conversation id matches. isFresh decides
        // whether the list is redrawn now or on the next refresh.
        ContentValues values = new ContentValues();
        values.put(StringDecoder.decode(""), model.getUnread());
        LitePal.updateAll(ConversationMsg.class, values, StringDecoder.decode(""), "" + model.getConverId());
        if (isFresh) {
            refreshData();
        }
    }


    /**
     * 显示时间对话框
     */
    private void showTimeDialog(ConversationMsg model) {
        DialogUtils.showTimeDialog((BaseActivity) getActivity(), new TimeListener() {
            @Override
            public void onDateTimeSet(Date date) {
                // A null date changes nothing. Otherwise both the in-memory row and the database
                // time update, and the refresh re-sorts the list by the new time.
                if (date != null) {
                    model.setUpdateTime(date.getTime());
                    ContentValues values = new ContentValues();
                    values.put(StringDecoder.decode(""), date.getTime());
                    LitePal.updateAll(ConversationMsg.class, values, StringDecoder.decode(""), "" + model.getConverId());
                    //刷新数据
                    refreshData();
                }
            }
        });
    }

    /**
     * 删除item,当前会话记录
     */
    private void deleteItemMsg(ConversationMsg model) {
        DialogUtils.
                showTipDialog((BaseActivity) getActivity(), StringDecoder.decode(""), StringDecoder.decode(""), new TipDialog.OnTipListener() {
                    @Override
                    public void onConfirmBack() {
                        // Deletes this conversation's own row, then redraws the list.
                        model.delete();
                        refreshData();
                    }

                    @Override
                    public void onCancelBack() {

                    }
                });
    }


    /**
     * 按更新时间倒序排序
     */
    public class TimeComparator implements Comparator<ConversationMsg> {
        /**
         * Orders newer updateTime first: 2000 against 1000 returns -1, so the 2000 row sorts
         * first. Equal times return 0 and keep their relative order in Collections.sort.
         */
        @Override
        public int compare(ConversationMsg object1, ConversationMsg object2) {
            long time1 = 0, time2 = 0;
            // If either time getter throws, the pair is treated as equal instead of failing the
            // sort.
            try {
                time1 = object1.getUpdateTime();
                time2 = object2.getUpdateTime();
            } catch (Exception e) {
                System.out.println(StringDecoder.decode(""));
                return 0;
            }
            if (time1 > time2) {
                return -1;
            } else if (time1 < time2) {
                return 1;
            } else {
                return 0;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other results and request codes are ignored here; onResume still refreshes when this
        // fragment comes back.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == codeGroupMsg) {
                refreshData();
            }
        }
    }

}
