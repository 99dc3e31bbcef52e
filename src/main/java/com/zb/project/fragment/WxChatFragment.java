/*
 * Shows a three-column grid of twelve menu entries and opens a chat, wallet, contact or moments
 * screen for the tapped entry. initData first reads a saved boolean flag and every locally stored
 * WechatContact row, and calls getContacts only when the flag is false and no rows exist. The
 * network callback passes the body to onSuccess, which parses it, sets the flag, stores each
 * contact and inserts one message row for it. The contacts field is shared by all three steps:
 * initData fills it from the database, onSuccess replaces it with the fetched list, and the click
 * handler reads its first entry.
 */
package com.zb.project.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.daltedor.dblibrary.bean.ContactInfo;
import cn.daltedor.dblibrary.bean.WechatContact;
import cn.daltedor.dblibrary.databases.JsonUtils;
import cn.daltedor.dblibrary.utils.DbUtil;
import cn.daltedor.dblibrary.utils.HttpUtils;
import cn.daltedor.wchat_simulator.activity.WChatActivity;
import cn.daltedor.wchat_simulator.activity.chat.ChatMsgActivity;
import cn.daltedor.wchat_simulator.activity.contact.AddFriendActivity;
import cn.daltedor.wchat_simulator.activity.conver.WxPayListActivity;
import cn.daltedor.wchat_simulator.activity.find.DynamicActivity;
import cn.daltedor.wchat_simulator.activity.mine.MoneyCardActivity;
import cn.daltedor.wchat_simulator.activity.mine.WalletBillActivity;
import cn.daltedor.wchat_simulator.activity.mine.WalletDetailActivity;
import cn.daltedor.wchat_simulator.activity.mine.WithdrawalActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zb.project.R;
import com.zb.project.actvivty.login.LoginActivity;
import com.zb.project.adapter.MainAdapter;
import com.zb.project.adapter.MainBean;
import com.zb.project.base.BaseFragment;
import com.zb.project.utils.SaveUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import util.text.StringDecoder;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import okhttp3.Call;

import org.litepal.LitePal;

public class WxChatFragment extends BaseFragment {
    /**
     * getInstance writes each newly created instance here, replacing the previous one.
     */
    private static WxChatFragment fragment = null;
    private RecyclerView rvMain;
    /**
     * Grid labels, paired by index with res; the click handler matches these same labels to pick
     * an action, so changing a label also means changing its hash case and its equals check.
     */
    private String[] names = {StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")};
    /**
     * Icons for the grid; initData loops names.length times, so this array needs at least as many
     * entries as names.
     */
    private int[] res = {R.drawable.my_wx, R.drawable.my_chat, R.drawable.my_group_chat, R.drawable.my_friends_circle, R.drawable.my_draw_balance, R.drawable.my_balance_detail, R.drawable.my_account, R.drawable.my_new_friend, R.drawable.my_wx_pay, R.drawable.my_red_package, R.drawable.my_tranfer, R.drawable.my_small_progress};
    private MainAdapter adapter;
    private List<MainBean> list;
    /**
     * Can be empty until contacts are stored, and the click handler checks for null and empty
     * before reading element 0.
     */
    private List<WechatContact> contacts;

    public WxChatFragment() {
    }

    public static WxChatFragment getInstance() {
        fragment = new WxChatFragment();
        return fragment;
    }

    @Override
    protected int onLayoutRes() {
        return R.layout.fragment_wxchat;
    }

    @Override
    protected void initView(View view) {
        rvMain = (RecyclerView) view.findViewById(R.id.rvMain);
    }

    @Override
    protected void initData() {
        Context context = getContext();
        Boolean defaultSync = false;
        // Only onSuccess writes this flag as true, so it records that a fetched response has
        // already been parsed.
        boolean sync = SaveUtils.getBoolean(context,StringDecoder.decode(""),defaultSync);
        contacts = LitePal.findAll(WechatContact.class);
        // A fetch needs both conditions: if contacts already exist, or the flag is set while the
        // table is empty, nothing is requested.
        if (!sync && (contacts == null || contacts.size() == 0)){
            getContacts(StringDecoder.decode(""));
        }
        list = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            MainBean mainBean = new MainBean();
            mainBean.setDrawableId(res[i]);
            mainBean.setName(names[i]);
            list.add(mainBean);
        }
        adapter = new MainAdapter(R.layout.layout_main_item, list);
        // Twelve entries in three columns give four rows.
        rvMain.setLayoutManager(new GridLayoutManager(getContext(), 3));
        rvMain.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MainBean mainBean = (MainBean) adapter.getItem(position);
                String wx = SaveUtils.getString(getContext(), StringDecoder.decode(""), "");
                // A saved non-empty string is required before any entry works; without it every
                // tap opens LoginActivity, and this check runs before the null check on the item.
                if (TextUtils.isEmpty(wx)){
                    startActivity(LoginActivity.class);
                    return;
                }

                if (mainBean == null) {
                    return;
                }
                // Map the item name to an action: first by hash, then by equality.
                String name = mainBean.getName();
                int action = -1;
                // Switching on hashCode and then confirming with equals keeps two labels with
                // colliding hashes from sharing an action; a label matching no case leaves action
                // at -1, so the second switch falls to default and nothing opens.
                switch (name.hashCode()) {
                    case 694165:
                        if (name.equals(StringDecoder.decode(""))) {
                            action = 1;
                        }
                        break;
                    case 1026211:
                        if (name.equals(StringDecoder.decode(""))) {
                            action = 9;
                        }
                        break;
                    case 1045798:
                        if (name.equals(StringDecoder.decode(""))) {
                            action = 2;
                        }
                        break;
                    case 1141487:
                        if (name.equals(StringDecoder.decode(""))) {
                            action = 6;
                        }
                        break;
                    case 1174330:
                        if (name.equals(StringDecoder.decode(""))) {
                            action = 10;
                        }
                        break;
                    case 1201268:
                        if (name.equals(StringDecoder.decode(""))) {
                            action = 11;
                        }
                        break;
                    case 25855952:
                        if (name.equals(StringDecoder.decode(""))) {
                            action = 7;
                        }
                        break;
                    case 26037480:
                        if (name.equals(StringDecoder.decode(""))) {
                            action = 3;
                        }
                        break;
                    case 726490781:
                        if (name.equals(StringDecoder.decode(""))) {
                            action = 0;
                        }
                        break;
                    case 750175420:
                        if (name.equals(StringDecoder.decode(""))) {
                            action = 8;
                        }
                        break;
                    case 1188705179:
                        if (name.equals(StringDecoder.decode(""))) {
                            action = 4;
                        }
                        break;
                    case 1188725811:
                        if (name.equals(StringDecoder.decode(""))) {
                            action = 5;
                        }
                        break;
                    default:
                        break;
                }
                String uidKey = StringDecoder.decode("");
                String typeKey = StringDecoder.decode("");
                Intent intent = null;
                // Each action from 0 to 11 starts one screen and returns; actions 1 and 2 open the
                // same activity as 0 but add 1 or 2 under typeKey.
                switch (action) {
                    case 0:
                        intent = new Intent(getActivity(), WChatActivity.class);
                        startActivity(intent);
                        return;
                    case 1:
                        intent = new Intent(getActivity(), WChatActivity.class);
                        intent.putExtra(typeKey, 1);
                        startActivity(intent);
                        return;
                    case 2:
                        intent = new Intent(getActivity(), WChatActivity.class);
                        intent.putExtra(typeKey, 2);
                        startActivity(intent);
                        return;
                    case 3:
                        startActivity(DynamicActivity.class);
                        return;
                    case 4:
                        WithdrawalActivity.startActivity(getActivity());
                        return;
                    case 5:
                        startActivity(WalletDetailActivity.class);
                        return;
                    case 6:
                        startActivity(WalletBillActivity.class);
                        return;
                    case 7:
                        startActivity(AddFriendActivity.class);
                        return;
                    case 8:
                        WxPayListActivity.startActivity(getActivity());
                        return;
                    case 9:
                        // Both chat shortcuts open the first stored contact, this one with type 1
                        // and the next with type 2; with no contacts yet, for example before the
                        // first fetch has been parsed, the tap does nothing.
                        if (contacts != null && !contacts.isEmpty()){
                            Bundle bundle = new Bundle();
                            bundle.putInt(typeKey,1);
                            bundle.putString(uidKey,contacts.get(0).getUid());
                            startActivity(ChatMsgActivity.class,bundle);
                        }
                        return;
                    case 10:
                        if (contacts != null && !contacts.isEmpty()){
                            Bundle bundle = new Bundle();
                            bundle.putInt(typeKey,2);
                            bundle.putString(uidKey,contacts.get(0).getUid());
                            startActivity(ChatMsgActivity.class,bundle);
                        }
                        return;
                    case 11:
                        startActivity(MoneyCardActivity.class);
                        return;
                    default:
                        break;
                }
            }
        });

    }

    @Override
    protected void initListener() {

    }

    /**
     * 获取通讯录联系人
     */
    public void getContacts(String uid) {
        // Posts the given uid and one fixed parameter to the contact endpoint; the callback
        // receives the raw response body as a string.
        OkHttpUtils.post().url(HttpUtils.WX_CONTACT_INFO)
                .addParams(StringDecoder.decode(""), uid)
                .addParams(StringDecoder.decode(""),StringDecoder.decode(""))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Failures are only logged, so the flag stays false and a later initData
                        // that still finds an empty table will request again.
                        String msg = StringDecoder.decode("") + e.getMessage();
                        Log.i(StringDecoder.decode(""), msg);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        String msg = StringDecoder.decode("") + response;
                        Log.i(StringDecoder.decode(""), msg);
                        // Every response body, whatever its content, is passed on to onSuccess
                        // after logging.
                        onSuccess(response);
                    }
                });
    }

    public void onSuccess(String response) {
        // A null parse result stores nothing and leaves the flag unchanged, so a later initData
        // can retry.
        ContactInfo contactInfo = JsonUtils.StringToObject(response, ContactInfo.class);
        if (contactInfo != null) {
            // The flag is set before any contact is saved, so an exception partway through the
            // loop still stops initData from fetching again.
            SaveUtils.putBoolean(getContext(),StringDecoder.decode(""),true);
            contacts = contactInfo.getData();
            // Each fetched contact is saved through LitePal and then gets exactly one
            // DbUtil.insertContactMsg call.
            for (int i = 0; i < contacts.size(); i++) {
                WechatContact contact = contacts.get(i);
                contact.save();
                int num = 0;
                // With more than three contacts only the last three get a random count and a
                // decoded text; r.nextInt(99) returns 0 to 98, so num ranges from 2 to 100. For
                // five contacts, indices 2, 3 and 4 get random counts, while indices 0 and 1 get 0
                // and an empty string.
                if (contacts.size() > 3){
                    Random r = new Random();
                    if (i == contacts.size() - 1){
                        num = r.nextInt(99) + 2;
                        DbUtil.insertContactMsg(contact,false,num,StringDecoder.decode(""));
                    }else if (i == contacts.size() - 2){
                        num = r.nextInt(99) + 2;
                        DbUtil.insertContactMsg(contact,false,num,StringDecoder.decode(""));
                    }else if (i == contacts.size() - 3){
                        num = r.nextInt(99) + 2;
                        DbUtil.insertContactMsg(contact,false,num,StringDecoder.decode(""));
                    }else {
                        DbUtil.insertContactMsg(contact,false,num,"");
                    }
                }else {
                    // Lists of three or fewer contacts give every contact a count of 0 and an
                    // empty string.
                    DbUtil.insertContactMsg(contact,false,num,"");
                }

            }
        }
    }

}
