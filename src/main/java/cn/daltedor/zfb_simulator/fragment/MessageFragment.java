/*
 * Shows the message tab: a list of stored conversations, a top notice strip and an unread count in
 * the title and the bottom navigation. refreshData reloads everything from LitePal and
 * SharedPreferences. It runs on resume, when the tab is unhidden, on RxBus event code 2 and after
 * any settings dialog saves. The dialogs for single chat, service account, subscription, top
 * notice and nav count are opened from the add menu or a list tap. Images picked for them come
 * back through setImgPath.
 */
package cn.daltedor.zfb_simulator.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.daltedor.dblibrary.bean.ali.AConvertMsg;
import cn.daltedor.dblibrary.bean.conver.PhotoInfo;
import cn.daltedor.dblibrary.databases.JsonUtils;
import cn.daltedor.dblibrary.utils.HttpUtils;
import cn.daltedor.wchat_simulator.utils.PhotoUtil;
import cn.daltedor.wchat_simulator.utils.ScreenUtils;
import cn.daltedor.wchat_simulator.widget.WebActNoDialog;
import cn.daltedor.zfb_simulator.R;
import cn.daltedor.zfb_simulator.ZFBActivity;
import cn.daltedor.zfb_simulator.activity.chat.AliChatActivity;
import cn.daltedor.zfb_simulator.base.BaseFragment;
import cn.daltedor.zfb_simulator.utils.DialogUtils;
import cn.daltedor.zfb_simulator.widget.ANavNumDialog;
import cn.daltedor.zfb_simulator.widget.DyhDialog;
import cn.daltedor.zfb_simulator.widget.GzhDialog;
import cn.daltedor.zfb_simulator.widget.SingleChatDialog;
import cn.daltedor.zfb_simulator.widget.TopViewDialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valrolor.base.rx.CommonEvent;
import com.valrolor.base.rx.RxBus;
import com.valrolor.base.utils.GlideHelp;
import com.valrolor.base.utils.SaveUtils;
import com.valrolor.base.utils.TimeUtils;
import com.zb.project.utils.SharedPreferencesUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import util.text.StringDecoder;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import okhttp3.Call;

import org.litepal.LitePal;

/**
 * 消息（第 4 个 tab）：会话列表，可新建单聊、生活号（公众号）、订阅号，设置顶部通知和底部导航角标
 */
public class MessageFragment extends BaseFragment implements View.OnClickListener, Consumer<CommonEvent> {

    /**
     * This is set only through getInstance. A value of 1 opens the new single-chat dialog as soon
     * as the view is built.
     */
    private int themeNo;

    private RelativeLayout rlTitle;
    private TextView tvTitle;
    private ImageView btnAdd;
    private View vTopView;
    private TextView tvTopTitle, tvTopDesc, tvTopTime, tvTopNum;
    private RecyclerView rlvChat;
    /**
     * This list object is shared with the adapter. refreshData refills it in place instead of
     * replacing it.
     */
    private final List<AConvertMsg> conversations = new ArrayList<>();
    private ConvertAdapter adapter;

    /**
     * At most one of these two dialogs is held at a time. Opening one sets the other to null, so
     * setImgPath sends a picked image to the dialog opened last.
     */
    private SingleChatDialog singleChatDialog;
    private GzhDialog gzhDialog;
    /**
     * This caches the network avatar list after the first successful fetch. It lives as long as
     * the fragment.
     */
    private PhotoInfo photoInfo;

    public static MessageFragment getInstance(int themeNo) {
        MessageFragment fragment = new MessageFragment();
        fragment.themeNo = themeNo;
        return fragment;
    }

    @Override
    protected int onLayoutRes() {
        return R.layout.fragment_message;
    }

    @Override
    protected void initView(View view) {
        // This registration is undone in onDestroy. Without that, events would keep reaching a
        // destroyed fragment.
        RxBus.getInstance().registerRxBus(this, this);
        rlTitle = view.findViewById(R.id.rlTitle);
        // The title bar is padded by the status bar height, so its content sits below the status
        // bar.
        rlTitle.setPadding(0, ScreenUtils.getInstance().getStatusBarHeight(getContext()), 0, 0);
        tvTitle = view.findViewById(R.id.tvTitle);
        btnAdd = view.findViewById(R.id.btnAdd);
        vTopView = view.findViewById(R.id.vTopView);
        tvTopTitle = view.findViewById(R.id.tvTopTitle);
        tvTopDesc = view.findViewById(R.id.tvTopDesc);
        tvTopTime = view.findViewById(R.id.tvTopTime);
        tvTopNum = view.findViewById(R.id.tvTopNum);
        rlvChat = view.findViewById(R.id.rlvChat);
        setRecycleView();
        //从首页带主题进入时直接新建单聊
        if (themeNo == 1) {
            clickSingleChat();
        }
    }

    @Override
    protected void initListener() {
        btnAdd.setOnClickListener(this);
        vTopView.setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refreshData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.getInstance().unSubscribe(this);
    }

    /**
     * Only code 2 causes a reload. Every other event code is ignored.
     */
    @Override
    public void accept(CommonEvent commonEvent) throws Exception {
        if (commonEvent.getCode() == 2) {
            refreshData();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnAdd) {
            // The order of the five menu entries matches cases 0 to 4 below. Reordering one
            // without the other opens the wrong dialog.
            String[] items = new String[]{StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")};
            cn.daltedor.wchat_simulator.utils.DialogUtils.showListDialog(getActivity(), StringDecoder.decode(""), items,
                    new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                            switch (position) {
                                case 0:
                                    clickSingleChat();
                                    break;
                                case 1:
                                    clickGzh(null);
                                    break;
                                case 2:
                                    clickDyh(null);
                                    break;
                                case 3:
                                    clickTopView();
                                    break;
                                case 4:
                                    clickNavNum();
                                    break;
                            }
                        }
                    });
        } else if (id == R.id.vTopView) {
            clickTopView();
        }
    }

    /**
     * 刷新会话列表、顶部通知和角标
     */
    private void refreshData() {
        conversations.clear();
        // Every row is loaded each time, then sorted with pinned conversations first and the
        // newest after them.
        conversations.addAll(LitePal.findAll(AConvertMsg.class));
        Collections.sort(conversations, new TopTimeComparator());
        adapter.setNewData(conversations);

        // The title count is the sum of unread counts over all conversations. For example,
        // conversations with 2, 0 and 5 unread give 7.
        int msgCount = 0;
        for (AConvertMsg msg : conversations) {
            msgCount += msg.getUnread();
        }
        int titleCount = msgCount;
        //设置了消息导航数量时以它为准
        int navCount = SaveUtils.getInt(getActivity(), StringDecoder.decode(""), 0);
        if (navCount > 0) {
            titleCount = navCount;
        }
        // A count of zero or less shows the plain title with no number.
        if (titleCount > 0) {
            tvTitle.setText(StringDecoder.decode("") + titleCount + StringDecoder.decode(""));
        } else {
            tvTitle.setText(StringDecoder.decode(""));
        }
        refreshTopView();
        //底部导航的消息角标
        if (getActivity() instanceof ZFBActivity) {
            ((ZFBActivity) getActivity()).refreshNavNum(titleCount);
        }
    }

    /**
     * 顶部通知：TopViewDialog 存的标题、描述、时间和条数
     */
    private void refreshTopView() {
        String title = (String) SharedPreferencesUtils.getParam(getContext(), StringDecoder.decode(""), StringDecoder.decode(""));
        String desc = (String) SharedPreferencesUtils.getParam(getContext(), StringDecoder.decode(""), StringDecoder.decode(""));
        // Time and count are read as Object and checked with instanceof, so a stored value of
        // another type shows as empty instead of throwing.
        Object time = SharedPreferencesUtils.getParam(getContext(), StringDecoder.decode(""), 0L);
        Object count = SharedPreferencesUtils.getParam(getContext(), StringDecoder.decode(""), 0);
        // An empty stored title hides the whole notice strip. In that case description, time and
        // count are not applied.
        if (TextUtils.isEmpty(title)) {
            vTopView.setVisibility(View.GONE);
            return;
        }
        vTopView.setVisibility(View.VISIBLE);
        tvTopTitle.setText(title);
        tvTopDesc.setText(desc);
        if (time instanceof Long && (Long) time > 0) {
            tvTopTime.setText(TimeUtils.getNewChatMainTime((Long) time));
        } else {
            tvTopTime.setText("");
        }
        if (count instanceof Integer && (Integer) count > 0) {
            tvTopNum.setText(String.valueOf(count));
            tvTopNum.setVisibility(View.VISIBLE);
        } else {
            tvTopNum.setVisibility(View.GONE);
        }
    }

    private void setRecycleView() {
        rlvChat.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ConvertAdapter(conversations);
        rlvChat.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // Routing depends on the chat type. Service accounts and subscriptions reopen
                // their settings dialog with this row. Any other row opens the chat screen, but
                // only when it has a chatId.
                AConvertMsg msg = adapter.getItem(position);
                if (msg.getChatType() == AConvertMsg.PUBNUM) {
                    clickGzh(msg);
                } else if (msg.getChatType() == AConvertMsg.SUBNUM) {
                    clickDyh(msg);
                } else if (!TextUtils.isEmpty(msg.getChatId())) {
                    //单聊：进入聊天界面
                    Bundle bundle = new Bundle();
                    bundle.putString(StringDecoder.decode(""), msg.getChatId());
                    startActivity(AliChatActivity.class, bundle);
                }
            }
        });
    }

    /**
     * 新建单聊
     */
    private void clickSingleChat() {
        gzhDialog = null;
        singleChatDialog = DialogUtils.showSingleChatDialog(getActivity(), new SingleChatDialog.SingleChatListener() {
            @Override
            public void selectAvatar() {
                showWebActNoDialog();
            }

            @Override
            public void selectPhoto() {
                // typePhoto 0 tells ZFBActivity how to route the camera result. That result
                // reaches this fragment through setImgPath.
                ZFBActivity.typePhoto = 0;
                PhotoUtil.getSingleCameraPhoto(getActivity(), ZFBActivity.codePhoto);
            }

            @Override
            public void onSingleChatSetting() {
                refreshData();
            }
        });
    }

    /**
     * 新建或编辑生活号（公众号）
     */
    private void clickGzh(AConvertMsg conver) {
        singleChatDialog = null;
        gzhDialog = DialogUtils.showGzhSetDialog(getActivity(), conver, new GzhDialog.GzhListener() {
            @Override
            public void onGzhSetting() {
                refreshData();
            }

            @Override
            public void selectPhoto(boolean isNet) {
                if (isNet) {
                    showWebActNoDialog();
                } else {
                    ZFBActivity.typePhoto = 0;
                    PhotoUtil.getSingleCameraPhoto(getActivity(), ZFBActivity.codePhoto);
                }
            }
        });
    }

    /**
     * 新建或编辑订阅号
     */
    private void clickDyh(AConvertMsg conver) {
        // The subscription dialog is not stored and receives no picked images. Only single-chat
        // and service-account dialogs take images.
        DialogUtils.showDyhSetDialog(getActivity(), conver, new DyhDialog.DyhListener() {
            @Override
            public void onDyhSetting() {
                refreshData();
            }
        });
    }

    private void clickTopView() {
        DialogUtils.showTopViewDialog(getActivity(), new TopViewDialog.DyhListener() {
            @Override
            public void onDyhSetting() {
                refreshData();
            }
        });
    }

    private void clickNavNum() {
        DialogUtils.showNavNumDialog(getActivity(), new ANavNumDialog.NavNumListener() {
            @Override
            public void onNavNumSetting() {
                refreshData();
            }
        });
    }

    /**
     * 网络头像列表：取到后打开选择窗口
     */
    private void showWebActNoDialog() {
        // After one successful fetch, the cached list is reused and no second request is made.
        if (photoInfo != null) {
            openWebActNoDialog();
            return;
        }
        OkHttpUtils.post()
                .url(HttpUtils.WX_ACTNO_LIST)
                .addParams(StringDecoder.decode(""), StringDecoder.decode(""))
                .addParams(StringDecoder.decode(""), StringDecoder.decode(""))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a network error only a log line is written, and no dialog opens.
                        Log.e(StringDecoder.decode(""), StringDecoder.decode("") + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        photoInfo = JsonUtils.StringToObject(response, PhotoInfo.class);
                        // The response may arrive after the fragment has left its activity, so the
                        // dialog opens only while getActivity is non-null. The parsed list is
                        // cached in either case.
                        if (photoInfo != null && getActivity() != null) {
                            openWebActNoDialog();
                        }
                    }
                });
    }

    private void openWebActNoDialog() {
        DialogUtils.showWebActNoDialog(getActivity(), photoInfo, new WebActNoDialog.SelectListener() {
            @Override
            public void selectPhoto(String url) {
                setImgPath(url);
            }
        });
    }

    /**
     * 选好的头像 / 封面交给正在编辑的窗口
     */
    public void setImgPath(String path) {
        // The service-account dialog is checked first. If neither dialog was opened from here, the
        // image is ignored.
        if (gzhDialog != null) {
            gzhDialog.setImgCover(path);
        } else if (singleChatDialog != null) {
            singleChatDialog.setImgCover(path);
        }
    }

    @Override
    protected boolean StatusBarTextColor() {
        return true;
    }

    /**
     * 置顶的在前，其余按更新时间倒序
     */
    static class TopTimeComparator implements Comparator<AConvertMsg> {
        @Override
        public int compare(AConvertMsg o1, AConvertMsg o2) {
            if (o1.istop() != o2.istop()) {
                // A pinned conversation always sorts before an unpinned one, whatever its time.
                return o1.istop() ? -1 : 1;
            }
            // Arguments are swapped to sort newest first. For example, times 200 and 100 sort as
            // 200 then 100.
            return Long.compare(o2.getUpdateTime(), o1.getUpdateTime());
        }
    }

    static class ConvertAdapter extends BaseQuickAdapter<AConvertMsg, BaseViewHolder> {

        ConvertAdapter(List<AConvertMsg> data) {
            super(R.layout.item_ali_convert, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, AConvertMsg item) {
            helper.setText(R.id.tvName, item.getTitle());
            helper.setText(R.id.tvContent, item.getContent());
            // A time of 0 or less shows an empty time label.
            helper.setText(R.id.tvTime, item.getUpdateTime() > 0 ? TimeUtils.getNewChatMainTime(item.getUpdateTime()) : "");
            int unread = item.getUnread();
            helper.setText(R.id.tvUnread, String.valueOf(unread));
            // The unread text is always set, but it is hidden when the count is 0 or less.
            helper.setGone(R.id.tvUnread, unread > 0);
            ImageView icon = helper.getView(R.id.ivIcon);
            if (!TextUtils.isEmpty(item.getIcon())) {
                // Without an icon URL, the default avatar drawable is shown. This also resets
                // recycled rows that previously showed a loaded image.
                GlideHelp.LoadPic(icon, item.getIcon());
            } else {
                icon.setImageResource(R.drawable.zfb_avatar_default);
            }
        }
    }
}
