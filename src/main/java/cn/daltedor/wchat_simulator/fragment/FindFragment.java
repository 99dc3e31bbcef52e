/*
 * Builds a discovery-style tab whose entries, unread badges and avatars are shown or hidden from
 * saved preferences, plus an end-side drawer of toggles and navigation buttons. initView binds the
 * views and restores the saved video-channel avatar and count. initListener wires the clicks and
 * calls refreshNum, initData fills the game avatar and the toggle labels, and each onResume
 * reapplies visibility through refreshView. Avatars with no saved value are fetched over HTTP by
 * getAvatarListData, whose callback either stores the first returned photo or opens a picker, and
 * the result is written to SaveUtils for later loads. An RxBus event with code 3, received between
 * onCreate and onDestroy, reruns refreshNum.
 */
package cn.daltedor.wchat_simulator.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import cn.daltedor.dblibrary.bean.WechatContact;
import cn.daltedor.dblibrary.bean.conver.PhotoInfo;
import cn.daltedor.dblibrary.databases.JsonUtils;
import cn.daltedor.dblibrary.utils.HttpUtils;
import cn.daltedor.wchat_simulator.R;
import cn.daltedor.wchat_simulator.WConstant;
import cn.daltedor.wchat_simulator.activity.WChatActivity;
import cn.daltedor.wchat_simulator.activity.find.DynamicActivity;
import cn.daltedor.wchat_simulator.activity.find.FindSetActivity;
import cn.daltedor.wchat_simulator.activity.mine.WSettingActivity;
import cn.daltedor.wchat_simulator.base.BaseActivity;
import cn.daltedor.wchat_simulator.base.BaseFragment;
import cn.daltedor.wchat_simulator.utils.DialogUtils;
import cn.daltedor.wchat_simulator.utils.ScreenUtils;
import cn.daltedor.wchat_simulator.utils.ViewUtil;
import cn.daltedor.wchat_simulator.widget.AvatarListDialog;
import cn.daltedor.wchat_simulator.widget.NavNumDialog;
import cn.daltedor.wchat_simulator.widget.NewDyncDialog;
import cn.daltedor.wchat_simulator.widget.XCRoundRectImageView3;

import com.valrolor.base.rx.CommonEvent;
import com.valrolor.base.rx.RxBus;
import com.valrolor.base.utils.GlideHelp;
import com.valrolor.base.utils.SaveUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import util.text.StringDecoder;

import io.reactivex.functions.Consumer;

import java.util.List;

import okhttp3.Call;

/**
 * 发现界面
 */
public class FindFragment extends BaseFragment implements View.OnClickListener, Consumer<CommonEvent>{
    //Status Title
    private RelativeLayout rlTitle;
    //打开抽屉的按钮
    private ImageView imgOpenDraw;
    //DrawerLayout
    private DrawerLayout drawerLayout;

    //抽屉菜单导航
    //导航未读消息
    private TextView tvUnread;
    //退出App
    private View btnExitXw;
    //功能列表
    private View btnNavRead;
    /**
     * Drawer button that opens FindSetActivity through onClick.
     */
    private View btnSetting;
    //设置项
    private RelativeLayout btnSysSetting;
    /**
     * Drawer toggles; each click flips one saved boolean, updates its matching label and reapplies
     * its badge's visibility.
     */
    private View btnFriendSetting, btnShiPinSetting, btnZhiBoSetting, btnGameSetting;
    //朋友圈,视频号,直播,游戏设置的文本
    private TextView tvFriendSetting, tvShiPinSetting, tvZhiBoSetting, tvGameSetting;

    //    菜单
    private View munuDynamic;
    //扫一扫 摇一摇  看一看  搜一搜 附近的人 购物 游戏 小程序
    private View rlShipNo, vZhibo, vSaoyisao, vYaoyiyao, vKanyikan, vSouyisou, vFujinren, vGouwu, vYouxi, vXiaochxu, vKandian;
    //朋友圈未读消息
    private View vUnreadPyq;
    //朋友圈 的头像
    private ImageView ivPyqAvatar;

    //视频号未读消息
    private View vUnreadSph;
    //视频号的头像
    private ImageView ivSphAvatar;
    //视频号直播
    private View vUnreadZhibo;
    //视频号直播头像
    private ImageView ivZhibaoAvatar;
    //游戏
    private TextView tvGameTxt;
    /**
     * Game badge container and its avatar; initData loads the avatar from WConstant.gamehead.
     */
    private View vUnreadGame;
    private XCRoundRectImageView3 ivGameAvatar;

    //朋友圈头像选择
    private PhotoInfo avatarInfo;

    //点赞的文本
    private TextView tvZanTxt;

    /**
     * Holds whichever instance getInstance created last; each call overwrites it.
     */
    private static FindFragment findFragment;

    /**
     * Public no-argument constructor, which Android needs to re-create a fragment from saved
     * state.
     */
    public FindFragment() {}

    /**
     * The layout resource the base class inflates for this fragment.
     */
    @Override
    protected int onLayoutRes() {
        return R.layout.fragment_find;
    }

    /**
     * Routes every drawer and entry click to this fragment's onClick, except the open-drawer icon.
     * It ends with refreshNum, which touches tvUnread, so the views must already be bound by
     * initView.
     */
    @Override
    protected void initListener() {
        munuDynamic.setOnClickListener(this);
        btnNavRead.setOnClickListener(this);
        btnSetting.setOnClickListener(this);
        btnExitXw.setOnClickListener(this);

        vUnreadPyq.setOnClickListener(this);
        vUnreadZhibo.setOnClickListener(this);
        rlShipNo.setOnClickListener(this);
        btnSysSetting.setOnClickListener(this);

        vKanyikan.setOnClickListener(this);
        btnExitXw.setOnClickListener(this);

        btnExitXw.setOnClickListener(this);
        btnExitXw.setOnClickListener(this);
        btnFriendSetting.setOnClickListener(this);
        btnShiPinSetting.setOnClickListener(this);
        btnZhiBoSetting.setOnClickListener(this);
        btnGameSetting.setOnClickListener(this);

        // Kept separate from onClick because onClick starts with closeDrawers; here the drawer
        // opens from the END edge.
        imgOpenDraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(GravityCompat.END);
            }
        });

        //更新导航未读数
        refreshNum();
    }

    /**
     * Subscribes this fragment as the Consumer for RxBus events; the matching unSubscribe in
     * onDestroy ends it.
     */
    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RxBus.getInstance().registerRxBus(this,this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.getInstance().unSubscribe(this);
    }

    /**
     * Only event code 3 is handled; every other code is ignored.
     */
    @Override
    public void accept(CommonEvent commonEvent) throws Exception {
        //客户端刷新
        if (commonEvent.getCode() == 3){
            refreshNum();
        }
    }

    /**
     * Reads the saved navigation unread count, defaulting to 0. For example, 0 or a negative count
     * hides the badge; 5 shows the numeric background with 5 between two copies of the same
     * decoded text; 150 shows the dot drawable with no text.
     */
    private void refreshNum(){
        //显示导航未读数
        int sp = SaveUtils.getInt(getContext(), StringDecoder.decode(""), 0);
        if (sp > 0) {
            if (sp > 99){
                // Counts above 99 are not printed; the text is cleared and the dot background is
                // used instead.
                tvUnread.setText("");
                tvUnread.setBackgroundResource(R.drawable.weidudian);
            }else {
                tvUnread.setBackgroundResource(R.drawable.wx_guide_num);
                String split = StringDecoder.decode("");
                tvUnread.setText(split + sp + split);
            }

            tvUnread.setVisibility(View.VISIBLE);

            // Avatars are only loaded or fetched when the count is positive, so with no unread
            // count initItemAvatar never runs from here.
            initItemAvatar();
        } else {
            tvUnread.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initView(View view) {
        rlTitle = view.findViewById(R.id.rlTitle);
        imgOpenDraw = view.findViewById(R.id.imgOpenDraw);
        drawerLayout = view.findViewById(R.id.drawerLayout);

        btnNavRead = view.findViewById(R.id.btnNavRead);
        btnSetting = view.findViewById(R.id.btnSetting);
        btnExitXw = view.findViewById(R.id.btnExitXw);

        //设置paddingTop = 状态栏的高度
        int statusBarHeight = ScreenUtils.getInstance().getStatusBarHeight(getContext());
        // Top padding equal to the status bar height keeps the title row from sitting under the
        // status bar.
        rlTitle.setPadding(0, statusBarHeight, 0, 0);

        munuDynamic = view.findViewById(R.id.munu_dynamic);

        //扫一扫 摇一摇  看一看  搜一搜 附近的人 购物 游戏 小程序
        rlShipNo = view.findViewById(R.id.rlShipNo);
        vZhibo = view.findViewById(R.id.vZhibo);
        vSaoyisao = view.findViewById(R.id.vSaoyisao);
        vYaoyiyao = view.findViewById(R.id.vYaoyiyao);
        vKanyikan = view.findViewById(R.id.vKanyikan);
        vSouyisou = view.findViewById(R.id.vSouyisou);
        vFujinren = view.findViewById(R.id.vFujinren);
        vGouwu = view.findViewById(R.id.vGouwu);
        vYouxi = view.findViewById(R.id.vYouxi);
        vXiaochxu = view.findViewById(R.id.vXiaochxu);
        vKandian = view.findViewById(R.id.vKandian);
        //直播
        vUnreadZhibo = view.findViewById(R.id.vUnreadZhibo);
        ivZhibaoAvatar = view.findViewById(R.id.ivZhibaoAvatar);

        //游戏
        tvGameTxt = view.findViewById(R.id.tvGameTxt);
        ivGameAvatar = view.findViewById(R.id.ivGameAvatar);

        //朋友圈
        tvUnread = view.findViewById(R.id.tvUnread);
        vUnreadPyq = view.findViewById(R.id.vUnreadPyq);
        ivPyqAvatar = view.findViewById(R.id.ivPyqAvatar);

        vUnreadSph = view.findViewById(R.id.vUnreadSph);
        vUnreadGame = view.findViewById(R.id.vUnreadGame);
        ivSphAvatar = view.findViewById(R.id.ivSphAvatar);
        tvZanTxt = view.findViewById(R.id.tvZanTxt);

        //设置项
        btnSysSetting = view.findViewById(R.id.btnSysSetting);
        btnFriendSetting = view.findViewById(R.id.btnFriendSetting);
        btnShiPinSetting = view.findViewById(R.id.btnShiPinSetting);
        btnZhiBoSetting = view.findViewById(R.id.btnZhiBoSetting);
        btnGameSetting = view.findViewById(R.id.btnGameSetting);

        tvFriendSetting = view.findViewById(R.id.tvFriendSetting);
        tvShiPinSetting = view.findViewById(R.id.tvShiPinSetting);
        tvZhiBoSetting = view.findViewById(R.id.tvZhiBoSetting);
        tvGameSetting = view.findViewById(R.id.tvGameSetting);

        // Restores the video-channel avatar URL and count that showAvaterDialog saved. With no
        // saved URL the badge stays hidden and the count is not shown.
        String sphHead = SaveUtils.getString(getContext(), StringDecoder.decode(""), null);
        int sphPointNum = SaveUtils.getInt(getContext(), StringDecoder.decode(""), 0);
        if (TextUtils.isEmpty(sphHead)) {
            vUnreadSph.setVisibility(View.GONE);
        } else {
            vUnreadSph.setVisibility(View.VISIBLE);
            GlideHelp.LoadPic(ivSphAvatar, sphHead);
            // Same formatting as showAvaterDialog. A count of 0 or less uses one fixed decoded
            // text; otherwise the count sits between a decoded prefix and suffix, so 12 becomes
            // prefix + "12" + suffix.
            String pointNum = sphPointNum <= 0 ? StringDecoder.decode("")
                    : StringDecoder.decode("") + sphPointNum + StringDecoder.decode("");
            tvZanTxt.setText(pointNum);
        }

        iniGuideView(this.getClass().getSimpleName(), R.drawable.wx_guide_find);
    }

    /**
     * Always creates a new fragment rather than reusing findFragment.
     */
    public static FindFragment getInstance() {
        findFragment = new FindFragment();
        return findFragment;
    }

    /**
     * Each of the four display flags defaults to true when it has never been saved, and each label
     * picks one of two decoded texts by the flag's current value.
     */
    @Override
    protected void initData() {
        //游戏头像
        GlideHelp.LoadPic(ivGameAvatar, WConstant.gamehead);
        //朋友圈,视频号,直播,游戏的显示开关
        boolean isChecked = SaveUtils.getBoolean(getContext(), StringDecoder.decode(""), true);
        tvFriendSetting.setText(isChecked ? StringDecoder.decode("") : StringDecoder.decode(""));
        isChecked = SaveUtils.getBoolean(getContext(), StringDecoder.decode(""), true);
        tvShiPinSetting.setText(isChecked ? StringDecoder.decode("") : StringDecoder.decode(""));
        isChecked = SaveUtils.getBoolean(getContext(), StringDecoder.decode(""), true);
        tvZhiBoSetting.setText(isChecked ? StringDecoder.decode("") : StringDecoder.decode(""));
        isChecked = SaveUtils.getBoolean(getContext(), StringDecoder.decode(""), true);
        tvGameSetting.setText(isChecked ? StringDecoder.decode("") : StringDecoder.decode(""));
    }

    /**
     * Reapplies entry visibility on each return to the screen, so saved flags changed while it was
     * away take effect.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Hands each entry and badge to ViewUtil.showBySp with a preference key and true as the
     * default. The game label is replaced only when WConstant.gamename is non-empty; otherwise the
     * layout's text stays.
     */
    private void refreshView() {
        ViewUtil.showBySp(getContext(), rlShipNo, StringDecoder.decode(""), true);
        ViewUtil.showBySp(getContext(), vZhibo, StringDecoder.decode(""), true);
        ViewUtil.showBySp(getContext(), vSaoyisao, StringDecoder.decode(""), true);
        ViewUtil.showBySp(getContext(), vYaoyiyao, StringDecoder.decode(""), true);
        ViewUtil.showBySp(getContext(), vKanyikan, StringDecoder.decode(""), true);
        ViewUtil.showBySp(getContext(), vSouyisou, StringDecoder.decode(""), true);
        ViewUtil.showBySp(getContext(), vFujinren, StringDecoder.decode(""), true);
        ViewUtil.showBySp(getContext(), vGouwu, StringDecoder.decode(""), true);
        ViewUtil.showBySp(getContext(), vYouxi, StringDecoder.decode(""), true);
        ViewUtil.showBySp(getContext(), vXiaochxu, StringDecoder.decode(""), true);
        ViewUtil.showBySp(getContext(), vXiaochxu, StringDecoder.decode(""), true);

        ViewUtil.showBySp(getContext(), vUnreadPyq, StringDecoder.decode(""), true);
        ViewUtil.showBySp(getContext(), vUnreadSph, StringDecoder.decode(""), true);
        ViewUtil.showBySp(getContext(), vUnreadGame, StringDecoder.decode(""), true);
        ViewUtil.showBySp(getContext(), vUnreadZhibo, StringDecoder.decode(""), true);
        if (!TextUtils.isEmpty(WConstant.gamename)){
            tvGameTxt.setText(WConstant.gamename);
        }
    }

    /**
     * The null check returns early if the views are not bound yet. Type 1 is the moments avatar
     * and type 3 is the live avatar. An empty saved URL triggers a fetch with isInit true, which
     * saves the first returned photo, so later calls load from preferences without a request.
     */
    private void initItemAvatar() {
        if (ivPyqAvatar == null)
            return;

        String upLoadHead = SaveUtils.getString(getContext(), StringDecoder.decode(""), null);
        String upLoadZHead = SaveUtils.getString(getContext(), StringDecoder.decode(""), null);
        if (TextUtils.isEmpty(upLoadHead)) {
            getAvatarListData(1, true);
        } else {
            GlideHelp.LoadPic(ivPyqAvatar, upLoadHead);
        }

        if (TextUtils.isEmpty(upLoadZHead)) {
            getAvatarListData(3, true);
        } else {
            GlideHelp.LoadCircleCropPic(ivZhibaoAvatar, upLoadZHead);
        }
    }

    /**
     * Closes the drawers first, so every drawer action leaves the drawer shut. Avatar types are 1
     * for moments, 2 for the video channel and 3 for live; isInit false makes the response open a
     * picker instead of auto-saving.
     */
    @Override
    public void onClick(View v) {
        drawerLayout.closeDrawers();
        int id = v.getId();
        if (id == R.id.munu_dynamic) {//动态
            startActivity(DynamicActivity.class);
        } else if (id == R.id.btnNavRead) {//导航未读
            clickNavRead();
        } else if (id == R.id.btnSetting) {//设置
            startActivity(FindSetActivity.class);
        } else if (id == R.id.btnExitXw) {//退出
            getActivity().finish();
        } else if (id == R.id.vUnreadZhibo) {//视频号直播
            getAvatarListData(3, false);
        } else if (id == R.id.vUnreadPyq) {//朋友圈头像
            getAvatarListData(1, false);
        } else if (id == R.id.rlShipNo) {//视频号头像
            getAvatarListData(2, false);
        } else if (v.getId() == R.id.btnSysSetting) {
            clickSysSetting();
        } else if (id == R.id.vKanyikan) {
            // Tapping this entry permanently hides vKandian's hint for this view instance; nothing
            // here shows it again.
            vKandian.setVisibility(View.GONE);//看一看后,隐藏掉看点的消息提示
        } else if (id == R.id.btnFriendSetting) {
            // Toggle pattern shared by the four setting buttons: read the flag with default true,
            // store its negation, then relabel from the old value and reapply the badge with the
            // same key. For example, an unset flag reads true and false is stored.
            String key = StringDecoder.decode("");
            boolean sphSp = SaveUtils.getBoolean(getContext(), key, true);
            SaveUtils.putBoolean(getContext(), key, !sphSp);
            tvFriendSetting.setText(sphSp ? StringDecoder.decode("") : StringDecoder.decode(""));
            ViewUtil.showBySp(getContext(), vUnreadPyq, key, true);
        } else if (id == R.id.btnShiPinSetting) {
            String key = StringDecoder.decode("");
            boolean shiPinSp = SaveUtils.getBoolean(getContext(), key, true);
            SaveUtils.putBoolean(getContext(), key, !shiPinSp);
            ViewUtil.showBySp(getContext(), vUnreadSph, key, true);
            tvShiPinSetting.setText(shiPinSp ? StringDecoder.decode("") : StringDecoder.decode(""));
        } else if (id == R.id.btnZhiBoSetting) {
            String key = StringDecoder.decode("");
            boolean zhiBoSp = SaveUtils.getBoolean(getContext(), key, true);
            SaveUtils.putBoolean(getContext(), key, !zhiBoSp);
            ViewUtil.showBySp(getContext(), vUnreadZhibo, key, true);
            tvZhiBoSetting.setText(zhiBoSp ? StringDecoder.decode("") : StringDecoder.decode(""));
        } else if (id == R.id.btnGameSetting) {
            String key = StringDecoder.decode("");
            boolean gameSp = SaveUtils.getBoolean(getContext(), key, true);
            SaveUtils.putBoolean(getContext(), key, !gameSp);
            ViewUtil.showBySp(getContext(), vUnreadGame, key, true);
            tvGameSetting.setText(gameSp ? StringDecoder.decode("") : StringDecoder.decode(""));
        }
    }

    private void clickSysSetting() {
        startActivity(WSettingActivity.class);
    }

    /**
     * Posts three fixed parameters to HttpUtils.WX_ACTNO_LIST; type and isInit are not sent and
     * only steer the callback. On error the failure is only logged, so nothing is saved and a
     * later initItemAvatar call fetches again.
     */
    private void getAvatarListData(final int type, final boolean isInit) {
        OkHttpUtils.post().url(HttpUtils.WX_ACTNO_LIST)
                .addParams(StringDecoder.decode(""), StringDecoder.decode(""))
                .addParams(StringDecoder.decode(""), StringDecoder.decode(""))
                .addParams(StringDecoder.decode(""), StringDecoder.decode(""))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                Log.e(StringDecoder.decode(""), StringDecoder.decode("") + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                // The response arrives asynchronously, so the fragment may no longer have a live
                // activity; in that case the response is dropped.
                if (getActivity() == null || getActivity().isFinishing())
                    return;

                Log.e(StringDecoder.decode(""), StringDecoder.decode("") + response);
                // Stored in a field because showAvaterDialog reads avatarInfo; each response
                // replaces the previous one.
                avatarInfo = JsonUtils.StringToObject(response, PhotoInfo.class);
                // The init path takes the first photo of the first group, so the response needs at
                // least one group holding one photo for get(0) to succeed.
                if (isInit) {
                    switch (type) {
                        case 1://朋友圈
                            // Only the moments path makes its badge visible; the live path changes
                            // just the image.
                            vUnreadPyq.setVisibility(View.VISIBLE);
                            String pyqHead = avatarInfo.getData().get(0).getData().get(0).getPhotoUrl();
                            SaveUtils.putString(getContext(), StringDecoder.decode(""), pyqHead);
                            GlideHelp.LoadPic(ivPyqAvatar, pyqHead);
                            break;
                        case 3://视频号直播
                            String spLive = avatarInfo.getData().get(0).getData().get(0).getPhotoUrl();
                            SaveUtils.putString(getContext(), StringDecoder.decode(""), spLive);
                            GlideHelp.LoadCircleCropPic(ivZhibaoAvatar, spLive);
                            break;
                    }
                } else {
                    // Type 2 also reaches here and opens the contact dialog instead of the photo
                    // list.
                    showAvaterDialog(type);
                }
            }
        });
    }

    /**
     * Types 1 and 3 choose from the photo list in avatarInfo; any other type opens NewDyncDialog
     * and does not use avatarInfo. The return keeps both dialogs from opening.
     */
    private void showAvaterDialog(final int type) {
        if (type == 1 || type == 3) {
            DialogUtils.showAvatarListDialog((BaseActivity) getActivity(), avatarInfo, new AvatarListDialog.SelectListener() {
                @Override
                public void selectPhoto(String photoUrl) {
                    // An empty selection leaves the current avatar and saved URL unchanged.
                    if (TextUtils.isEmpty(photoUrl))
                        return;
                    switch (type) {
                        case 1://朋友圈
                            SaveUtils.putString(getContext(), StringDecoder.decode(""), photoUrl);
                            GlideHelp.LoadPic(ivPyqAvatar, photoUrl);
                            break;
                        case 3://视频号直播
                            SaveUtils.putString(getContext(), StringDecoder.decode(""), photoUrl);
                            GlideHelp.LoadCircleCropPic(ivZhibaoAvatar, photoUrl);
                            break;
                    }
                }
            });
            return;
        }

        DialogUtils.showNewDyncDialog((BaseActivity) getActivity(), false, new NewDyncDialog.NewDyncListener() {
            @Override
            public void onDyncSetting(List<WechatContact> list, int pointNum) {
                // With no contacts nothing changes; otherwise only the first contact's avatar is
                // used, normalized by GlideHelp.getUseUrl before saving.
                if (list == null || list.isEmpty())
                    return;
                String url = GlideHelp.getUseUrl(list.get(0).getAvatar());
                SaveUtils.putString(getContext(), StringDecoder.decode(""), url);
                Log.e(StringDecoder.decode(""), StringDecoder.decode("") + url);

                vUnreadSph.setVisibility(View.VISIBLE);
                GlideHelp.LoadPic(ivSphAvatar, url);
                // Saves the count and formats it like initView, so the same text returns after the
                // view is rebuilt; for example, 0 stores 0 and shows the fixed decoded text.
                SaveUtils.putInt(getContext(), StringDecoder.decode(""), pointNum);
                String pointStr = pointNum > 0
                        ? StringDecoder.decode("") + pointNum + StringDecoder.decode("")
                        : StringDecoder.decode("");
                tvZanTxt.setText(pointStr);
            }
        });
    }

    /**
     * After the dialog reports a change, the host activity is asked to refresh its navigation
     * count; the cast requires the host to be WChatActivity.
     */
    private void clickNavRead() {
        DialogUtils.showNavNumDialog((BaseActivity) getActivity(), new NavNumDialog.NavNumListener() {
            @Override
            public void onNavNumSetting() {
                ((WChatActivity) getActivity()).refreshNavNum();
            }
        });
    }

    /**
     * The first key press opens the end drawer if it is not visible; when the drawer is already
     * visible the press only logs and leaves the drawer open.
     */
    @Override
    public void onKeyDown() {
        if (!drawerLayout.isDrawerVisible(GravityCompat.END)) {
            drawerLayout.openDrawer(GravityCompat.END);
            return;
        }
        logi(StringDecoder.decode(""));
    }
}
