/*
 * Shows a three-column grid of twelve labelled icons and, once a stored login value is present,
 * opens the screen chosen by the tapped item's label. initData pairs names and res by index into
 * MainBean items, installs MainAdapter and a click listener, and the listener compares the label
 * against decoded strings to pick ZFBActivity, a chat, balance or bill activity, or
 * WebViewActivityforzfb with an HttpUtils URL. For the two chat items it first looks up a saved
 * AConvertMsg through LitePal. If none is found, addOneChat fetches a contact over HTTP, saves a
 * new message and conversation from it, then opens AliChatActivity. Without the login value, every
 * tap opens LoginActivity instead.
 */
package com.zb.project.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.daltedor.dblibrary.bean.ContactInfo;
import cn.daltedor.dblibrary.bean.WechatContact;
import cn.daltedor.dblibrary.bean.ali.AChatMsg;
import cn.daltedor.dblibrary.bean.ali.AConvertMsg;
import cn.daltedor.dblibrary.bean.ali.AliContact;
import cn.daltedor.dblibrary.databases.JsonUtils;
import cn.daltedor.dblibrary.utils.HttpUtils;
import cn.daltedor.wchat_simulator.activity.WebViewActivityforzfb;
import cn.daltedor.wchat_simulator.utils.DialogUtils;
import cn.daltedor.wchat_simulator.widget.TipDialog;
import cn.daltedor.zfb_simulator.ZFBActivity;
import cn.daltedor.zfb_simulator.activity.balance.ABalanceActivity;
import cn.daltedor.zfb_simulator.activity.balance.BillDetailActivity;
import cn.daltedor.zfb_simulator.activity.bill.AliBillActivity;
import cn.daltedor.zfb_simulator.activity.chat.AliChatActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.valrolor.base.utils.TimeUtils;
import com.zb.project.R;
import com.zb.project.actvivty.login.LoginActivity;
import com.zb.project.adapter.MainAdapter;
import com.zb.project.adapter.MainBean;
import com.zb.project.base.BaseFragment;
import com.zb.project.imgedite.util.ViewUtil;
import com.zb.project.utils.SaveUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import util.text.StringDecoder;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.litepal.LitePal;

public class ZFBFragment extends BaseFragment {

    private RecyclerView rvMain;
    private List<MainBean> list;
    private MainAdapter adapter;
    /**
     * Item labels, decoded when the fragment is constructed; label i is shown with drawable
     * res[i]. The click listener identifies items only by this text, so a label that equals none
     * of the compared strings does nothing when tapped, and if two labels were equal both would
     * take the first matching branch.
     */
    private String[] names = new String[]{
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")};
    /**
     * Must hold at least as many entries as names, because initData reads res[i] for every i below
     * names.length; a shorter array throws ArrayIndexOutOfBoundsException while the grid is built.
     */
    private int[] res = new int[]{
            R.drawable.my_zfb, R.drawable.my_chat,
            R.drawable.my_red_package, R.drawable.my_tranfer,
            R.drawable.my_balance, R.drawable.my_balance_detail,
            R.drawable.my_account, R.drawable.my_pay_help,
            R.drawable.my_huabe, R.drawable.my_zmxy,
            R.drawable.my_yeb, R.drawable.my_jb
    };
    private List<AliContact> contacts;
    /**
     * Overwritten by every getInstance call, so it refers only to the most recently created
     * fragment.
     */
    private static ZFBFragment fragment;

    public ZFBFragment() {
    }

    /**
     * Creates a new fragment on each call rather than reusing the stored one.
     */
    public static ZFBFragment getInstance() {
        fragment = new ZFBFragment();
        return fragment;
    }

    @Override
    protected void initView(View view) {
        // initData dereferences rvMain, so it relies on this lookup having run first.
        rvMain = view.findViewById(R.id.rvMain);
    }

    @Override
    protected int onLayoutRes() {
        return R.layout.fragment_wxchat;
    }

    @Override
    protected void initData() {
        // Reads every saved AliContact row from the LitePal database.
        contacts = LitePal.findAll(AliContact.class);
        list = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            MainBean bean = new MainBean();
            bean.setDrawableId(res[i]);
            bean.setName(names[i]);
            list.add(bean);
        }
        adapter = new MainAdapter(R.layout.layout_main_item, list);
        // Three columns, so the twelve items form four rows; the 6 dp spacing is converted to
        // pixels for the current screen density before being passed to the decoration.
        rvMain.setLayoutManager(new GridLayoutManager(getContext(), 3));
        rvMain.addItemDecoration(new GridSpacingItemDecoration(3, ViewUtil.dipTopx(getContext(), 6.0F), false));
        rvMain.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MainBean bean = (MainBean) adapter.getItem(position);
                // TextUtils.isEmpty is true for both null and "", so a missing stored value and
                // the "" default both send the user to the login screen before any item is
                // handled.
                if (TextUtils.isEmpty(SaveUtils.getString(getContext(), StringDecoder.decode(""), ""))) {
                    startActivity(LoginActivity.class);
                } else if (bean != null) {
                    Intent intent;
                    String name = bean.getName();
                    // Decoded again on each click; the theme number and chat id put under these
                    // keys are what AliChatActivity receives, matching the bundle addOneChat
                    // builds.
                    final String CHAT_ID_KEY = StringDecoder.decode("");
                    final String SELECT_VALUE = StringDecoder.decode("");
                    final String SELECT_COLUMN = StringDecoder.decode("");
                    final String THEME_KEY = StringDecoder.decode("");
                    final String KEY_URL = StringDecoder.decode("");
                    // Branches are tested in order and the first equal label wins; a label
                    // matching no branch leaves the click with no effect.
                    if (name.equals(StringDecoder.decode(""))) {
                        intent = new Intent(getActivity(), ZFBActivity.class);
                        startActivity(intent);
                    } else if (name.equals(StringDecoder.decode(""))) {
                        intent = new Intent(getActivity(), ZFBActivity.class);
                        intent.putExtra(THEME_KEY, 1);
                        startActivity(intent);
                    } else if (name.equals(StringDecoder.decode(""))) {
                        // Passing true to findFirst loads the row eagerly with its associated
                        // models. This query and the one in the next branch are identical, so both
                        // chat items open the same first matching conversation and differ only in
                        // the theme, 1 or 2.
                        AConvertMsg convertMsg = LitePal.where(SELECT_COLUMN, SELECT_VALUE)
                                .findFirst(AConvertMsg.class, true);
                        if (convertMsg != null) {
                            Bundle bundle = new Bundle();
                            bundle.putInt(THEME_KEY, 1);
                            bundle.putString(CHAT_ID_KEY, convertMsg.getChatId());
                            startActivity(AliChatActivity.class, bundle);
                        } else {
                            // With no stored conversation, the chat screen opens only after the
                            // network request in addOneChat succeeds.
                            addOneChat(1);
                        }
                    } else if (name.equals(StringDecoder.decode(""))) {
                        AConvertMsg convertMsg2 = LitePal.where(SELECT_COLUMN, SELECT_VALUE)
                                .findFirst(AConvertMsg.class, true);
                        if (convertMsg2 != null) {
                            Bundle bundle = new Bundle();
                            bundle.putInt(THEME_KEY, 2);
                            bundle.putString(CHAT_ID_KEY, convertMsg2.getChatId());
                            startActivity(AliChatActivity.class, bundle);
                        } else {
                            addOneChat(2);
                        }
                    } else if (name.equals(StringDecoder.decode(""))) {
                        startActivity(ABalanceActivity.class);
                    } else if (name.equals(StringDecoder.decode(""))) {
                        startActivity(BillDetailActivity.class);
                    } else if (name.equals(StringDecoder.decode(""))) {
                        startActivity(AliBillActivity.class);
                    } else if (name.equals(StringDecoder.decode(""))) {
                        // Each web item passes a different HttpUtils URL under KEY_URL to the same
                        // WebViewActivityforzfb, started through the host activity.
                        String urlYlb = HttpUtils.H5YLB;
                        intent = new Intent(getActivity(), WebViewActivityforzfb.class);
                        intent.putExtra(KEY_URL, urlYlb);
                        getActivity().startActivity(intent);
                    } else if (name.equals(StringDecoder.decode(""))) {
                        String urlHuabei = HttpUtils.H5HUABEI;
                        intent = new Intent(getActivity(), WebViewActivityforzfb.class);
                        intent.putExtra(KEY_URL, urlHuabei);
                        getActivity().startActivity(intent);
                    } else if (name.equals(StringDecoder.decode(""))) {
                        String urlZMF = HttpUtils.H5ZMF;
                        intent = new Intent(getActivity(), WebViewActivityforzfb.class);
                        intent.putExtra(KEY_URL, urlZMF);
                        getActivity().startActivity(intent);
                    } else if (name.equals(StringDecoder.decode(""))) {
                        String urlYEB = HttpUtils.H5YEB;
                        intent = new Intent(getActivity(), WebViewActivityforzfb.class);
                        intent.putExtra(KEY_URL, urlYEB);
                        getActivity().startActivity(intent);
                    } else if (name.equals(StringDecoder.decode(""))) {
                        String urlJiebei = HttpUtils.H5JIEBEI;
                        intent = new Intent(getActivity(), WebViewActivityforzfb.class);
                        intent.putExtra(KEY_URL, urlJiebei);
                        getActivity().startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * 获取一个联系人信息，创建会话并打开聊天页
     */
    private void addOneChat(final int theme) {
        // Sends an asynchronous POST with two fixed parameters; the chosen theme is captured and
        // reused when the response arrives.
        OkHttpUtils.post().url(HttpUtils.WX_CONTACT_INFO)
                .addParams(StringDecoder.decode(""), StringDecoder.decode(""))
                .addParams(StringDecoder.decode(""), StringDecoder.decode(""))
                .build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                // Failures are only logged, so no chat is created and nothing opens; the tap
                // appears to do nothing.
                String message = StringDecoder.decode("") + e.getMessage();
                Log.i(StringDecoder.decode(""), message);
            }

            @Override
            public void onResponse(String response, int id) {
                String message = StringDecoder.decode("") + response;
                Log.i(StringDecoder.decode(""), message);
                // The response can arrive after the user has left the screen; returning here skips
                // both the database writes and the activity start.
                if (getActivity() == null || getActivity().isFinishing()) return;
                // A response that does not parse, or whose data list is null or empty, creates
                // nothing.
                ContactInfo contactInfo = JsonUtils.StringToObject(response, ContactInfo.class);
                if (contactInfo != null) {
                    List<WechatContact> infoList = contactInfo.getData();
                    if (infoList != null && !infoList.isEmpty()) {
                        WechatContact auto = infoList.get(0);//取出第一个好友信息
                        if (auto != null) {
                            String name = auto.getName();
                            String avatar = auto.getAvatar();
                            // One id derived from the current time is given to both the message
                            // and the conversation, which links the two rows.
                            String chatId = TimeUtils.getStrByGreen(TimeUtils.getTime(), StringDecoder.decode(""));
                            // A single timestamp feeds the message id, creation time, conversation
                            // id and update time; for example, time 1000 gives msgId "1000" and
                            // converId 1000.
                            long time = System.currentTimeMillis();
                            AChatMsg chatMsg = new AChatMsg();
                            chatMsg.setMsgId("" + time);
                            chatMsg.setCreateTime(time);
                            chatMsg.setMessageType(0);
                            final String CONTENT_PREFIX = StringDecoder.decode("");
                            // The opening message text is a decoded prefix followed by the
                            // contact's name, and the conversation preview repeats the same text.
                            chatMsg.setContent(CONTENT_PREFIX + name);
                            chatMsg.setChatId(chatId);
                            // The message is saved before the conversation, and both rows exist
                            // before the chat screen opens.
                            chatMsg.save();
                            AConvertMsg convertMsg = new AConvertMsg();
                            convertMsg.setChatType(AConvertMsg.CHAT);
                            convertMsg.setTitle(name);
                            convertMsg.setContent(CONTENT_PREFIX + name);
                            // Zero unread, so the new conversation carries no unread count.
                            convertMsg.setUnread(0);//未读数量
                            convertMsg.setIcon(avatar);//头像
                            convertMsg.setConverId(time);//会话Id
                            convertMsg.setUpdateTime(time);
                            convertMsg.setChatId(chatId);
                            convertMsg.save();
                            Bundle bundle = new Bundle();
                            bundle.putInt(StringDecoder.decode(""), theme);
                            bundle.putString(StringDecoder.decode(""), convertMsg.getChatId());
                            // Opens the chat with the theme from the tapped item and the newly
                            // saved chat id.
                            startActivity(AliChatActivity.class, bundle);
                        }
                    }
                }
            }
        });
    }

    /**
     * Shows a tip dialog with the given message and a decoded button label; both callbacks are
     * empty, so neither choice triggers further work.
     */
    private void showTipDialog(String msg) {
        DialogUtils.showTipDialog(getActivity(), msg, StringDecoder.decode(""),
                new TipDialog.OnTipListener() {
            @Override
            public void onConfirmBack() {

            }

            @Override
            public void onCancelBack() {

            }
        });
    }

    /**
     * Left empty because the item click listener is installed in initData together with the
     * adapter it belongs to.
     */
    @Override
    protected void initListener() {

    }

}
