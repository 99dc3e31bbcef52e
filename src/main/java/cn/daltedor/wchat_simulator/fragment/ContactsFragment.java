/*
 * Shows the contacts stored locally with LitePal as a list, sorted with starred contacts first and
 * then by upper-cased initials, plus a right-hand drawer of settings rows. On each resume,
 * initData reads every WechatContact row, sorts the rows and rebuilds the adapter. When no
 * contacts exist and a stored flag is unset, a ContactPresenter fetches contacts, and onSuccess
 * saves them, seeds their conversations and redraws the list. The "new friends" row follows a
 * stored count: refreshNum sets its badge, and setNewAvatar shows up to three cached avatar URLs,
 * fetching them over HTTP when any is missing. RxBus events with codes 3 and 5 re-run refreshNum
 * and initData; the bus registration made in onCreate is released in onDestroy.
 */
package cn.daltedor.wchat_simulator.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.daltedor.dblibrary.bean.ChatMessage;
import cn.daltedor.dblibrary.bean.ContactInfo;
import cn.daltedor.dblibrary.bean.ConversationMsg;
import cn.daltedor.dblibrary.bean.WechatContact;
import cn.daltedor.dblibrary.bean.conver.PhotoBean;
import cn.daltedor.dblibrary.bean.conver.PhotoInfo;
import cn.daltedor.dblibrary.bean.conver.PhotoType;
import cn.daltedor.dblibrary.databases.JsonUtils;
import cn.daltedor.dblibrary.utils.DbUtil;
import cn.daltedor.dblibrary.utils.HttpUtils;
import cn.daltedor.wchat_simulator.R;
import cn.daltedor.wchat_simulator.activity.WChatActivity;
import cn.daltedor.wchat_simulator.activity.chat.ChatMsgActivity;
import cn.daltedor.wchat_simulator.activity.contact.AddFriendActivity;
import cn.daltedor.wchat_simulator.activity.mine.WSettingActivity;
import cn.daltedor.wchat_simulator.adapter.ContactAdapter;
import cn.daltedor.wchat_simulator.base.BaseActivity;
import cn.daltedor.wchat_simulator.base.BaseFragment;
import cn.daltedor.wchat_simulator.contract.ContactContract;
import cn.daltedor.wchat_simulator.customview.SlideRecyclerView;
import cn.daltedor.wchat_simulator.presenter.ContactPresenter;
import cn.daltedor.wchat_simulator.utils.DialogUtils;
import cn.daltedor.wchat_simulator.utils.ScreenUtils;
import cn.daltedor.wchat_simulator.widget.AvatarListDialog;
import cn.daltedor.wchat_simulator.widget.ContactNumDialog;
import cn.daltedor.wchat_simulator.widget.NavNumDialog;
import cn.daltedor.wchat_simulator.widget.TipDialog;
import cn.daltedor.wchat_simulator.widget.XCRoundRectImageView3;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valrolor.base.rx.CommonEvent;
import com.valrolor.base.rx.RxBus;
import com.valrolor.base.utils.GlideHelp;
import com.valrolor.base.utils.SaveUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import util.text.StringDecoder;

import io.reactivex.functions.Consumer;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

import okhttp3.Call;

import org.litepal.LitePal;

/**
 * 联系人fragment
 */
public class ContactsFragment extends BaseFragment implements ContactContract.View, View.OnClickListener, Consumer<CommonEvent> {

    /**
     * The list view; setRecycleView gives it a new adapter on each data load.
     */
    private SlideRecyclerView rlvContacts;

    /**
     * Replaced by setRecycleView on every load, so listeners set on an older instance go away with
     * that instance.
     */
    private ContactAdapter contactAdapter;
    private DrawerLayout drawerLayout;
    private RelativeLayout btnSysSetting;

    /**
     * Set to the newest instance created by getInstance; each call overwrites it.
     */
    private static ContactsFragment contactsFragment;
    /**
     * Created only in initData when a remote contact fetch is needed; otherwise it is never
     * assigned.
     */
    private ContactPresenter presenter;

    /**
     * Shared by the adapter, both click listeners and setContactNum; positions from click
     * callbacks index this list directly, so it must stay in the order the adapter shows.
     */
    List<WechatContact> contacts;
    private ImageView imgOpenDraw;
    private RelativeLayout rlAddFirend, rlContactCount, rlNavRead, rlClearFriend, rlExit;
    private View rlOnlyChat, rlCompanyWechat;
    private View vOnlyChat, vCompanyWechat;
    private TextView tvOnlyChat, tvCompanyWechat;

    private TextView tvContactNum, tvUnread;
    private XCRoundRectImageView3 ivNewFriend, ivNewFriend2, ivNewFriend3;
    private TextView tvNewFriend;
    /**
     * Last parsed avatar response; getAvatarListData writes it and showAvaterDialog reads it.
     */
    private PhotoInfo avatarInfo;
    private LinearLayout rlAddFriendtop;
    /**
     * Bound to R.id.rlAddFriend, which is a different view from rlAddFirend in the drawer.
     */
    private RelativeLayout itemAddFriend;
    private RelativeLayout rlTitle;


    /**
     * Fragments need a public no-argument constructor so the platform can recreate them.
     */
    public ContactsFragment() {
    }

    /**
     * Binds every view first, because refreshNum at the end touches the badge and avatar views and
     * needs them non-null.
     */
    @Override
    protected void initView(View view) {
        rlTitle = view.findViewById(R.id.rlTitle);
        // Pads the title bar by the status bar height so the title sits below the status bar
        // rather than under it.
        int height = ScreenUtils.getInstance().getStatusBarHeight(getContext());
        rlTitle.setPadding(0, height, 0, 0);
        rlvContacts = view.findViewById(R.id.rlvContacts);
        tvContactNum = view.findViewById(R.id.tvContactNum);
        itemAddFriend = view.findViewById(R.id.rlAddFriend);
        rlAddFriendtop = view.findViewById(R.id.rlAddFriendtop);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rlvContacts.setLayoutManager(linearLayoutManager);

        drawerLayout = (DrawerLayout) view.findViewById(R.id.drawerLayout);
        btnSysSetting = (RelativeLayout) view.findViewById(R.id.btnSysSetting);
        imgOpenDraw = (ImageView) view.findViewById(R.id.imgOpenDraw);
        rlAddFirend = (RelativeLayout) view.findViewById(R.id.rlAddFirend);
        rlContactCount = (RelativeLayout) view.findViewById(R.id.rlContactCount);
        rlNavRead = (RelativeLayout) view.findViewById(R.id.rlNavRead);
        rlClearFriend = (RelativeLayout) view.findViewById(R.id.rlClearFriend);
        rlExit = (RelativeLayout) view.findViewById(R.id.rlExit);
        ivNewFriend = (XCRoundRectImageView3) view.findViewById(R.id.ivNewFriend);
        ivNewFriend2 = (XCRoundRectImageView3) view.findViewById(R.id.ivNewFriend2);
        ivNewFriend3 = (XCRoundRectImageView3) view.findViewById(R.id.ivNewFriend3);
        tvNewFriend = (TextView) view.findViewById(R.id.tvNewFriend);
        tvUnread = (TextView) view.findViewById(R.id.tvUnread);

        rlOnlyChat = view.findViewById(R.id.rlOnlyChat);
        rlCompanyWechat = view.findViewById(R.id.rlCompanyWechat);

        vOnlyChat = view.findViewById(R.id.vOnlyChat);
        vCompanyWechat = view.findViewById(R.id.vCompanyWechat);

        tvOnlyChat = (TextView) view.findViewById(R.id.tvOnlyChat);
        tvCompanyWechat = (TextView) view.findViewById(R.id.tvCompanyWechat);

        // Only the first avatar slot starts visible; refreshNum and setNewAvatar decide later how
        // many to show.
        ivNewFriend2.setVisibility(View.GONE);
        ivNewFriend3.setVisibility(View.GONE);

        ivNewFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Sets the badge once the views exist; after this, bus event code 3 keeps it current.
        refreshNum();

        iniGuideView(getClass().getSimpleName(), R.drawable.wx_guide_contacts);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this fragment as the Consumer of bus events, so accept is called for each
        // posted CommonEvent.
        RxBus.getInstance().registerRxBus(this, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops bus delivery so that accept no longer runs on a destroyed fragment.
        RxBus.getInstance().unSubscribe(this);
    }

    /**
     * Code 3 redraws the new-friend badge, code 5 reloads the contacts, and any other code is
     * ignored.
     */
    @Override
    public void accept(CommonEvent commonEvent) throws Exception {
        if (commonEvent.getCode() == 3) {
            refreshNum();
        } else if (commonEvent.getCode() == 5) {
            initData();
        }
    }

    /**
     * Reads a stored count, defaulting to 0, and first resets the first image to the default icon.
     * A count of 0 or less hides the extra avatars and clears three cached URL strings. From 1 to
     * 99 the number is shown on the wx_guide_num background, so 42 shows "42". Above 99, for
     * example 150, the text is empty and the weidudian drawable is used instead.
     */
    private void refreshNum() {
        int newnum = SaveUtils.getInt(getContext(), StringDecoder.decode(""), 0);
        ivNewFriend.setImageResource(R.drawable.ic_wx_contact_new_friend);
        tvNewFriend.setVisibility(View.VISIBLE);
        tvUnread.setVisibility(View.GONE);
        if (newnum <= 0) {
            ivNewFriend2.setVisibility(View.GONE);
            ivNewFriend3.setVisibility(View.GONE);
            // With the cached URLs emptied, the next positive count makes setNewAvatar call
            // getAvatarListData to fetch them again.
            SaveUtils.putString(getContext(), StringDecoder.decode(""), "");
            SaveUtils.putString(getContext(), StringDecoder.decode(""), "");
            SaveUtils.putString(getContext(), StringDecoder.decode(""), "");
        } else {
            if (newnum <= 99) {
                tvUnread.setBackgroundResource(R.drawable.wx_guide_num);
                tvUnread.setText(newnum + "");
            } else {
                tvUnread.setText("");
                tvUnread.setBackgroundResource(R.drawable.weidudian);
            }
            // Runs before the badge takes the label's place, so avatars may load while the label
            // is still showing.
            setNewAvatar();
            tvNewFriend.setVisibility(View.GONE);
            tvUnread.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The null check covers calls made before initView has bound the views. If any of the three
     * cached URLs is empty, it hands off to getAvatarListData(false), which fetches, caches and
     * shows them; otherwise it loads all three with Glide directly.
     */
    private void setNewAvatar() {
        if (ivNewFriend != null) {
            String url1 = SaveUtils.getString(getContext(), StringDecoder.decode(""), null);
            String url2 = SaveUtils.getString(getContext(), StringDecoder.decode(""), null);
            String url3 = SaveUtils.getString(getContext(), StringDecoder.decode(""), null);
            if (TextUtils.isEmpty(url1) || TextUtils.isEmpty(url2) || TextUtils.isEmpty(url3)) {
                getAvatarListData(false);
                return;
            }
            GlideHelp.LoadPic(ivNewFriend, url1);
            GlideHelp.LoadPic(ivNewFriend2, url2);
            GlideHelp.LoadPic(ivNewFriend3, url3);
            // Hides all three first so the count alone decides what shows: 1 shows the first, 2
            // the first two, and 3 or more all three.
            ivNewFriend.setVisibility(View.GONE);
            ivNewFriend2.setVisibility(View.GONE);
            ivNewFriend3.setVisibility(View.GONE);
            // Reads the count again from storage instead of taking it from refreshNum, so both
            // callers see the same stored value.
            int newnum = SaveUtils.getInt(getContext(), StringDecoder.decode(""), 0);
            if (newnum > 0) {
                if (newnum == 1) {
                    ivNewFriend.setVisibility(View.VISIBLE);
                } else if (newnum == 2) {
                    ivNewFriend.setVisibility(View.VISIBLE);
                    ivNewFriend2.setVisibility(View.VISIBLE);
                } else {
                    ivNewFriend.setVisibility(View.VISIBLE);
                    ivNewFriend2.setVisibility(View.VISIBLE);
                    ivNewFriend3.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Sends a POST with three fixed parameters to HttpUtils.WX_ACTNO_LIST and parses the reply
     * into avatarInfo. When isShowDialog is true it opens the avatar dialog; otherwise it takes
     * the first three photos of the first category, prefixes each with RES_URL, caches them and
     * loads them. A failed request is only logged.
     */
    private void getAvatarListData(boolean isShowDialog) {
        OkHttpUtils.post().url(HttpUtils.WX_ACTNO_LIST).addParams(StringDecoder.decode(""), StringDecoder.decode("")).addParams(StringDecoder.decode(""), StringDecoder.decode("")).addParams(StringDecoder.decode(""), StringDecoder.decode("")).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                String errorMsg = StringDecoder.decode("") + e.getMessage();
                Log.e(StringDecoder.decode(""), errorMsg);
            }

            @Override
            public void onResponse(String response, int id) {
                // Drops responses that arrive after the host activity is gone, so the context and
                // views of a detached fragment are not touched.
                if (getActivity() == null || getActivity().isFinishing()) return;
                String result = StringDecoder.decode("") + response;//成功后返回值
                Log.e(StringDecoder.decode(""), result);
                avatarInfo = JsonUtils.StringToObject(response, PhotoInfo.class);
                if (isShowDialog) {
                    showAvaterDialog();
                } else {
                    // Needs at least one category holding at least three photos (size > 2); with
                    // fewer, nothing is cached and the images stay as they were.
                    if (avatarInfo != null && avatarInfo.getData() != null && avatarInfo.getData().size() > 0) {
                        PhotoType photoType = avatarInfo.getData().get(0);
                        if (photoType != null && photoType.getData() != null && photoType.getData().size() > 2) {
                            PhotoBean photoBean1 = photoType.getData().get(0);
                            PhotoBean photoBean2 = photoType.getData().get(1);
                            PhotoBean photoBean3 = photoType.getData().get(2);
                            String avatar1 = photoBean1.getPhotoUrl();
                            String avatar2 = photoBean2.getPhotoUrl();
                            String avatar3 = photoBean3.getPhotoUrl();
                            // Caches only when all three paths are non-empty; otherwise the cache
                            // stays empty and the next setNewAvatar call fetches again.
                            if (!TextUtils.isEmpty(avatar1) && !TextUtils.isEmpty(avatar2) && !TextUtils.isEmpty(avatar3)) {
                                // Stores full URLs (RES_URL plus the relative path), so
                                // setNewAvatar can load them without rebuilding them.
                                String res1 = HttpUtils.RES_URL + avatar1;
                                String res2 = HttpUtils.RES_URL + avatar2;
                                String res3 = HttpUtils.RES_URL + avatar3;
                                SaveUtils.putString(getContext(), StringDecoder.decode(""), res1);
                                SaveUtils.putString(getContext(), StringDecoder.decode(""), res2);
                                SaveUtils.putString(getContext(), StringDecoder.decode(""), res3);
                                GlideHelp.LoadPic(ivNewFriend, res1);
                                GlideHelp.LoadPic(ivNewFriend2, res2);
                                GlideHelp.LoadPic(ivNewFriend3, res3);
                                // Applies the same visibility rule as setNewAvatar: hide all, then
                                // show one, two or three slots by count.
                                ivNewFriend.setVisibility(View.GONE);
                                ivNewFriend2.setVisibility(View.GONE);
                                ivNewFriend3.setVisibility(View.GONE);
                                int newnum = SaveUtils.getInt(getContext(), StringDecoder.decode(""), 0);
                                if (newnum > 0) {
                                    if (newnum == 1) {
                                        ivNewFriend.setVisibility(View.VISIBLE);
                                    } else if (newnum == 2) {
                                        ivNewFriend.setVisibility(View.VISIBLE);
                                        ivNewFriend2.setVisibility(View.VISIBLE);
                                    } else {
                                        ivNewFriend.setVisibility(View.VISIBLE);
                                        ivNewFriend2.setVisibility(View.VISIBLE);
                                        ivNewFriend3.setVisibility(View.VISIBLE);
                                    }
                                }
                            }

                            return;
                        }
                    }
                }
            }
        });
    }

    /**
     * Opens the avatar list dialog filled from the avatarInfo fetched last.
     */
    private void showAvaterDialog() {
        DialogUtils.showAvatarListDialog((BaseActivity) getActivity(), avatarInfo, new AvatarListDialog.SelectListener() {
            @Override
            public void selectPhoto(String url) {
                if (TextUtils.isEmpty(url)) return;
            }
        });
    }


    /**
     * Builds a new fragment on every call and records it in the static field; it does not return
     * an existing instance.
     */
    public static ContactsFragment getInstance() {
        contactsFragment = new ContactsFragment();
        return contactsFragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume so the list reflects database changes made while the fragment
        // was hidden.
        initData();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected int onLayoutRes() {
        return R.layout.fragment_contacts;
    }

    @Override
    protected void initData() {
        // Reads all contacts from LitePal and sorts them only when there is at least one, then
        // rebuilds the list.
        contacts = LitePal.findAll(WechatContact.class);
        if (contacts != null && contacts.size() > 0) {
            Collections.sort(contacts, new PinyinComparator());
        }
        setRecycleView();
        // The empty branch means no action when the fetched flag is set or contacts exist.
        // onSuccess sets that flag, so after one successful fetch an emptied database does not
        // trigger a new fetch.
        if (SaveUtils.getBoolean(getContext(), StringDecoder.decode(""), false) || (contacts != null && contacts.size() != 0)) {

        } else {
            presenter = new ContactPresenter(this);
            presenter.getContactInfo(StringDecoder.decode(""));
        }
        // Both switches default to shown when never saved; each drives its marker's visibility and
        // label.
        boolean isShow = SaveUtils.getBoolean(getContext(), StringDecoder.decode(""), true);
        vOnlyChat.setVisibility(isShow ? View.VISIBLE : View.GONE);
        tvOnlyChat.setText(isShow ? StringDecoder.decode("") : StringDecoder.decode(""));
        isShow = SaveUtils.getBoolean(getContext(), StringDecoder.decode(""), true);
        vCompanyWechat.setVisibility(isShow ? View.VISIBLE : View.GONE);
        tvCompanyWechat.setText(isShow ? StringDecoder.decode("") : StringDecoder.decode(""));
    }

    /**
     * Parses the result into ContactInfo. When it is non-null, it sets the fetched flag, replaces
     * contacts, saves each one and inserts a conversation for it. A null parse leaves contacts
     * unchanged but still sorts and redraws.
     */
    @Override
    public void onSuccess(String result) {
        ContactInfo contactInfo = JsonUtils.StringToObject(result, ContactInfo.class);
        if (contactInfo != null) {
            SaveUtils.putBoolean(getContext(), StringDecoder.decode(""), true);
            contacts = contactInfo.getData();
            int c = 0;
            WechatContact contact;
            for (int index = 0; index < contacts.size(); index++) {
                contact = contacts.get(index);
                contact.save();
                // With three or fewer contacts, each gets c = 0 and empty text; the random branch
                // below is never reached.
                if (contacts.size() <= 3) {
                    c = 0;
                    DbUtil.insertContactMsg(contact, false, c, "");
                    continue;
                }
                // nextInt(99) gives 0..98, so c falls in 2..100.
                Random random = new Random();
                // Only the last three indexes get a random c and a text; with 5 contacts, indexes
                // 2, 3 and 4 do, and indexes 0 and 1 get 0.
                if (index != (contacts.size() - 1)) {
                    if (index != (contacts.size() - 2)) {
                        if (index != (contacts.size() - 3)) {
                            c = 0;
                            DbUtil.insertContactMsg(contact, false, c, "");
                        } else {
                            c = random.nextInt(99) + 2;
                            DbUtil.insertContactMsg(contact, false, c, StringDecoder.decode(""));
                        }
                    } else {
                        c = random.nextInt(99) + 2;
                        DbUtil.insertContactMsg(contact, false, c, StringDecoder.decode(""));
                    }
                } else {
                    c = random.nextInt(99) + 2;
                    DbUtil.insertContactMsg(contact, false, c, StringDecoder.decode(""));
                }
            }
        }
        //排序
        if (contacts != null && !contacts.isEmpty()) {
            Collections.sort(contacts, new PinyinComparator());
        }
        setRecycleView();
    }

    @Override
    public void onFailed(String msg) {

    }

    /**
     * Updates the header count, then attaches a fresh ContactAdapter over contacts with two
     * listeners: one for child views and one for whole-item clicks.
     */
    private void setRecycleView() {
        setContactNum();
        contactAdapter = new ContactAdapter(R.layout.item_contact_rcv, contacts);
        rlvContacts.setAdapter(contactAdapter);

        contactAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // vItem opens the chat; btnClear removes the contact from the list and the
                // database; btnStar flips the star and saves it.
                int viewId = view.getId();
                WechatContact contact = contacts.get(position);
                //打开聊天
                if (viewId == R.id.vItem) {
                    String receiveprice = contact.getUid();
                    if (!TextUtils.isEmpty(receiveprice)) {
                        // Makes sure a conversation exists before opening the chat, inserting one
                        // with c = 0 and empty text if none is found; the uid is passed to
                        // ChatMsgActivity in the bundle.
                        ConversationMsg conver = DbUtil.getConvertById(receiveprice);
                        if (conver == null) {
                            DbUtil.insertContactMsg(contact, false, 0, "");
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString(StringDecoder.decode(""), receiveprice);
                        startActivity(ChatMsgActivity.class, bundle);
                    }
                } else {
                    if (viewId == R.id.btnClear) {
                        contacts.remove(contact);
                        contact.delete();
                        //置顶
                    } else if (viewId == R.id.btnStar) {
                        if (contact.getIsStar()) {
                            contact.setIsStar(false);
                        } else {
                            contact.setIsStar(true);
                        }
                        contact.save();
                    }
                    //排序
                    Collections.sort(contacts, new PinyinComparator());
                    contactAdapter.notifyDataSetChanged();
                }
            }
        });

        contactAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Same path as the vItem child click: check the uid, make sure a conversation
                // exists, then open ChatMsgActivity.
                String receiveprice = contacts.get(position).getUid();
                if (!TextUtils.isEmpty(receiveprice)) {
                    ConversationMsg conver = DbUtil.getConvertById(receiveprice);
                    if (conver == null) {
                        DbUtil.insertContactMsg(contacts.get(position), false, 0, "");
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString(StringDecoder.decode(""), receiveprice);
                    startActivity(ChatMsgActivity.class, bundle);
                }
            }
        });
    }

    /**
     * A positive stored count overrides the real size: stored 500 with 12 contacts shows 500, and
     * stored 0 shows 12.
     */
    private void setContactNum() {
        int newnum = SaveUtils.getInt(getContext(), StringDecoder.decode(""), 0);
        if (newnum > 0) {
            tvContactNum.setText(getResources().getString(R.string.wx_contact_num, newnum));
        } else {
            tvContactNum.setText(getResources().getString(R.string.wx_contact_num, contacts.size()));
        }
    }

    /**
     * 首字母排序
     */
    public class PinyinComparator implements Comparator<WechatContact> {
        /**
         * Starred contacts come first, and two starred contacts compare equal, so
         * Collections.sort, being stable, keeps their current order. Blank initials are replaced
         * by a fallback string, initials equal to a fixed string sort after all others, and the
         * rest compare as upper-cased strings.
         */
        @Override
        public int compare(WechatContact o1, WechatContact o2) {
            String initials1 = o1.getInitials();
            String initials2 = o2.getInitials();
            if (isEmpty(initials1)) {
                initials1 = StringDecoder.decode("");
            }
            if (isEmpty(initials2)) {
                initials2 = StringDecoder.decode("");
            }
            if (o1.getIsStar() && o2.getIsStar()) {
                return 0;
            } else if (o1.getIsStar()) {
                return -1;
            } else if (o2.getIsStar()) {
                return 1;
            } else if (initials1.equals(StringDecoder.decode("")) && initials2.equals(StringDecoder.decode(""))) {
                return 0;
            } else if (initials1.equals(StringDecoder.decode(""))) {
                return 1;
            } else if (initials2.equals(StringDecoder.decode(""))) {
                return -1;
            } else {
                try {
                    // Upper-casing makes the order ignore case, so "a" becomes "A" and sorts
                    // before "B".
                    initials1 = initials1.toUpperCase();
                    initials2 = initials2.toUpperCase();
                } catch (Exception e) {
                    System.out.println(StringDecoder.decode(""));
                }
                return initials1.compareTo(initials2);
            }
        }

        /**
         * Treats null, empty and whitespace-only strings all as empty.
         */
        private boolean isEmpty(String str) {
            return TextUtils.isEmpty(str) || "".equals(str.trim());
        }
    }

    @Override
    protected void initListener() {
        // The drawer rows and both add-friend entries all route to the same onClick.
        itemAddFriend.setOnClickListener(ContactsFragment.this);
        imgOpenDraw.setOnClickListener(this);
        rlAddFirend.setOnClickListener(this);
        rlContactCount.setOnClickListener(this);
        rlNavRead.setOnClickListener(this);
        rlClearFriend.setOnClickListener(this);
        rlExit.setOnClickListener(this);
        rlOnlyChat.setOnClickListener(this);
        rlCompanyWechat.setOnClickListener(this);
        btnSysSetting.setOnClickListener(this);
        rlAddFriendtop.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Closes the drawer before dispatching, so any handled click also closes it; imgOpenDraw
        // then opens it again.
        drawerLayout.closeDrawers();
        if (v.getId() == R.id.rlAddFirend) {
            startActivity(AddFriendActivity.class);
        } else if (v.getId() == R.id.imgOpenDraw) {
            drawerLayout.openDrawer(Gravity.END);
        } else if (v.getId() == R.id.rlOnlyChat) {
            // Flips a stored flag that defaults to true; visibility and text follow the old value,
            // so a true flag becomes hidden.
            boolean boo = SaveUtils.getBoolean(getContext(), StringDecoder.decode(""), true);
            SaveUtils.putBoolean(getContext(), StringDecoder.decode(""), !boo);
            vOnlyChat.setVisibility(boo ? View.GONE : View.VISIBLE);
            tvOnlyChat.setText(boo ? StringDecoder.decode("") : StringDecoder.decode(""));
        } else if (v.getId() == R.id.rlCompanyWechat) {
            // Same toggle pattern as the row above, applied to the company marker and its label.
            boolean boo = SaveUtils.getBoolean(getContext(), StringDecoder.decode(""), true);
            SaveUtils.putBoolean(getContext(), StringDecoder.decode(""), !boo);
            vCompanyWechat.setVisibility(boo ? View.GONE : View.VISIBLE);
            tvCompanyWechat.setText(boo ? StringDecoder.decode("") : StringDecoder.decode(""));
        } else if (v.getId() == R.id.rlContactCount) {
            clickContactNum();
        } else if (v.getId() == R.id.rlNavRead) {
            clickNavRead();
        } else if (v.getId() == R.id.rlClearFriend) {
            clickClearFriend();
        } else if (v.getId() == R.id.rlExit) {
            getActivity().finish();
        } else if (v.getId() == R.id.btnSysSetting) {
            clickSysSetting();
        } else if (v.getId() == R.id.rlAddFriendtop) {
            startActivity(AddFriendActivity.class);
            // Opening add-friend from the top row also resets a stored int to 0.
            SaveUtils.putInt(getContext(), StringDecoder.decode(""), 0);
        }
    }

    private void clickSysSetting() {
        startActivity(WSettingActivity.class);
    }

    /**
     * Once the count dialog reports a setting, setContactNum runs again to show the new value.
     */
    private void clickContactNum() {
        DialogUtils.showContactNumDialog((BaseActivity) getActivity(), new ContactNumDialog.NavNumListener() {
            @Override
            public void onNavNumSetting() {
                setContactNum();
            }
        });
    }


    /**
     * After confirmation, deletes every contact and chat message, deletes conversations that match
     * two conditions, posts event code 1 and reloads. Because the fetched flag stays set, initData
     * does not fetch again and the list comes back empty.
     */
    private void clickClearFriend() {
        TipDialog.OnTipListener tipListener = new TipDialog.OnTipListener() {
            @Override
            public void onConfirmBack() {
                LitePal.deleteAll(WechatContact.class);
                LitePal.deleteAll(ChatMessage.class);
                LitePal.deleteAll(ConversationMsg.class, StringDecoder.decode(""), StringDecoder.decode(""));
                LitePal.deleteAll(ConversationMsg.class, StringDecoder.decode(""), StringDecoder.decode(""));
                RxBus.getInstance().post(new CommonEvent(1));
                initData();
            }

            @Override
            public void onCancelBack() {
            }
        };
        DialogUtils.showTipDialog((BaseActivity) getActivity(), StringDecoder.decode(""), StringDecoder.decode(""), tipListener);
    }

    /**
     * After the dialog reports a setting, asks the host to refresh its navigation count; the cast
     * expects the host to be a WChatActivity.
     */
    private void clickNavRead() {
        DialogUtils.showNavNumDialog((BaseActivity) getActivity(), new NavNumDialog.NavNumListener() {
            @Override
            public void onNavNumSetting() {
                ((WChatActivity) getActivity()).refreshNavNum();
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        resetState();
    }

    /**
     * 按键监听
     */
    @Override
    public void onKeyDown() {
        // The key opens the end drawer when it is closed; when it is already visible, the key only
        // logs.
        if (drawerLayout.isDrawerVisible(Gravity.END)) logi(StringDecoder.decode(""));
        else drawerLayout.openDrawer(Gravity.END);
    }

}
