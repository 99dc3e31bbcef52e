/*
 * Hosts a four-tab main screen in which each TabLayout position maps to a fragment tagged "0" to
 * "3". replaceFragment hides that fragment and shows another, creating and adding it on first use.
 * initView reads the theme number and seeds first-run preferences. initData then ensures a default
 * account row exists, builds the tabs and shows the first fragment, and it relies on the mTlGuide
 * field that initView sets. RxBus events can close the screen or hide the VIP mark. Picked photos
 * go through a clip screen and are handed to the conversation fragment. getUserinfo checks the
 * stored login with a server and closes the screen when the reply's status does not match.
 */
package cn.daltedor.wchat_simulator.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.daltedor.dblibrary.bean.AccountInfo;
import cn.daltedor.dblibrary.bean.WechatContact;
import cn.daltedor.dblibrary.utils.HttpUtils;
import cn.daltedor.wchat_simulator.R;
import cn.daltedor.wchat_simulator.activity.utils.ClipActivity;
import cn.daltedor.wchat_simulator.base.BaseActivity;
import cn.daltedor.wchat_simulator.base.BaseFragment;
import cn.daltedor.wchat_simulator.fragment.ContactsFragment;
import cn.daltedor.wchat_simulator.fragment.ConverFragment;
import cn.daltedor.wchat_simulator.fragment.FindFragment;
import cn.daltedor.wchat_simulator.fragment.MeFragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.android.material.tabs.TabLayout;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.valrolor.base.rx.CommonEvent;
import com.valrolor.base.rx.RxBus;
import com.valrolor.base.utils.SaveUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import util.text.StringDecoder;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.UUID;

import okhttp3.Call;

import org.litepal.LitePal;

public class WChatActivity extends BaseActivity implements Consumer<CommonEvent> {

    /**
     * This request code lets onActivityResult tell a returning clip screen apart from the photo
     * picker, which uses codePhoto (11).
     */
    private static final int code_Clip = 121;
    public static final int codePhoto = 11;
    private TabLayout mTlGuide;
    /**
     * tabNames and tabImages are parallel arrays indexed by tab position. initData creates one tab
     * per tabNames entry, so tabImages must be at least as long, or makeTabView will index past
     * its end.
     */
    private int[] tabNames = {R.string.xw_tab0, R.string.xw_tab1, R.string.xw_tab2, R.string.xw_tab3};
    private int[] tabImages = {R.drawable.wx_guide_tab0, R.drawable.wx_guide_tab1, R.drawable.wx_guide_tab2, R.drawable.wx_guide_tab3};
    /**
     * The fragment now on screen: replaceFragment hides it before switching, and the back-key
     * handling and the photo result are forwarded to it.
     */
    private BaseFragment currentFragment;
    /**
     * This is the badge value for tab 0. setMsgCount sets it, and refreshNavNum replaces it only
     * when the stored count is positive.
     */
    private int msgCount = 0;    //消息信息数
    /**
     * This value comes from the launch intent, defaulting to 0 when the extra is absent, and is
     * passed to ConverFragment.getInstance when tab 0 is first created.
     */
    private int themeNo = 0;
    private Vibrator myVibrator;

    @Override
    protected int onLayoutRes() {
        return R.layout.activity_wchat;
    }

    @Override
    protected void refreshVipMark() {
        // This always hides draggingBtn; accept calls it again on event code 6.
        draggingBtn.setVisibility(View.GONE);
    }

    @Override
    protected void initView() {
        // This registers the activity as the consumer of bus events so that accept receives them;
        // onDestroy unsubscribes to stop delivery after the screen is gone.
        RxBus.getInstance().registerRxBus(this, this);
        mTlGuide = (TabLayout) findViewById(R.id.tlWxGuide);

        themeNo = getIntent().getIntExtra(StringDecoder.decode(""), 0);
        initBaseData();
        myVibrator = (Vibrator) getSystemService(StringDecoder.decode(""));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.getInstance().unSubscribe(this);
    }

    @Override
    public void accept(CommonEvent commomEvent) throws Exception {
        // Code 4 closes this screen and code 6 re-applies refreshVipMark; every other code,
        // including the 3 that refreshNavNum posts, is ignored here.
        if (commomEvent.getCode() == 4) {//退出微信
            this.finish();
        } else if (commomEvent.getCode() == 6) {
            refreshVipMark();
        }
    }

    private void initBaseData() {
        // This is a first-run guard: the default of true makes a missing flag count as a first
        // run, and the flag is written false at once so the block runs only once per preference
        // store.
        if (SaveUtils.getBoolean(WChatActivity.this, StringDecoder.decode(""), true)) {
            SaveUtils.putBoolean(WChatActivity.this, StringDecoder.decode(""), false);

            SaveUtils.putInt(WChatActivity.this, StringDecoder.decode(""), 3);
            SaveUtils.putInt(WChatActivity.this, StringDecoder.decode(""), 5);

            // The first stored contact's avatar is saved together with the value 7; when there are
            // no contacts, neither value is written.
            List<WechatContact> contacts = LitePal.findAll(WechatContact.class);
            if (null != contacts && contacts.size() > 0) {
                WechatContact wc = contacts.get(0);
                String avatar = wc.getAvatar();
                SaveUtils.putString(WChatActivity.this, StringDecoder.decode(""), avatar);
                SaveUtils.putInt(WChatActivity.this, StringDecoder.decode(""), 7);
            }
        }

    }

    @Override
    protected void initData() {

        // If no AccountInfo row matches the query, a default type-1 account is created and saved,
        // so the query finds one on later launches.
        List<AccountInfo> aInfo = LitePal.where(StringDecoder.decode(""), StringDecoder.decode("")).find(AccountInfo.class);
        if (aInfo == null || aInfo.isEmpty()) {
            AccountInfo account = new AccountInfo();
            account.setType(1);
            account.setNickName(StringDecoder.decode(""));    //名称
            account.setWxNum(StringDecoder.decode(""));    //微信号
            account.save();
        }

        // The custom view is attached right after each tab is added, because getTabAt(i) is valid
        // only once tab i exists.
        for (int i = 0; i < tabNames.length; i++) {
            mTlGuide.addTab(mTlGuide.newTab());
            mTlGuide.getTabAt(i).setCustomView(makeTabView(i));
        }
        replaceFragment(StringDecoder.decode(""));
    }

    @Override
    protected void initListener() {
        mTlGuide.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab positions 0 to 3 become the tags "0" to "3", which replaceFragment uses both
                // as the fragment tag and as its switch key.
                int position = tab.getPosition();
                replaceFragment(String.valueOf(position));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private View makeTabView(int index) {
        View inflate = LayoutInflater.from(this).inflate(R.layout.item_xw_guide_button, null);
        TextView tvName = (TextView) inflate.findViewById(R.id.tvTag);
        TextView tvNumber = (TextView) inflate.findViewById(R.id.tvNumber);
        ImageView ivTag = (ImageView) inflate.findViewById(R.id.ivTag);
        tvName.setText(tabNames[index]);
        ivTag.setImageResource(tabImages[index]);
        return inflate;
    }

    public void setMsgCount(int count) {
        this.msgCount = count;
    }

    public void refreshNavNum() {
        // Each of the three counts defaults to 0. A stored message count of 0 leaves msgCount as
        // is, so a value from setMsgCount survives.
        int msgNavNum = SaveUtils.getInt(WChatActivity.this, StringDecoder.decode(""), 0);
        int contactsNavNum = SaveUtils.getInt(WChatActivity.this, StringDecoder.decode(""), 0);
        int findNavNum = SaveUtils.getInt(WChatActivity.this, StringDecoder.decode(""), 0);
        if (msgNavNum > 0) {
            msgCount = msgNavNum;
        }
        // The event is posted before the badges are redrawn; this activity's own accept does
        // nothing for code 3.
        RxBus.getInstance().post(new CommonEvent(3));
        if (mTlGuide != null) {
            int tabCount = mTlGuide.getTabCount();
            for (int index = 0; index < tabCount; index++) {
                TextView tvNumber = (TextView) mTlGuide.getTabAt(index).getCustomView().findViewById(R.id.tvNumber);
                if (tvNumber != null) {
                    // Tabs 0 to 2 receive the message, contact and find counts; tab 3 never gets a
                    // badge.
                    switch (index) {
                        case 0:
                            setItemCount(msgCount, tvNumber);
                            break;
                        case 1:
                            setItemCount(contactsNavNum, tvNumber);
                            break;
                        case 2:
                            setItemCount(findNavNum, tvNumber);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }


    /**
     * A count of 0 or less hides the badge. A count above 99 shows a dot with no text, so 150
     * gives an empty dot.
     */
    private void setItemCount(int msgCount, TextView tvNumber) {
        if (msgCount > 0) {
            if(msgCount>99){
                tvNumber.setText("");
                tvNumber.setBackgroundResource(R.drawable.weidudian);
            }else{
                if (msgCount <= 9 && msgCount >= 99) {
                    if (msgCount > 0 || msgCount < 10) {
                        tvNumber.setBackgroundResource(R.drawable.wx_guide_num);
                        tvNumber.setText(msgCount);
                    }
                } else {
                    // For counts from 1 to 99 this branch shows the number; for example, 42 shows
                    // "42" on the wx_guide_num background.
                    tvNumber.setBackgroundResource(R.drawable.wx_guide_num);
                    tvNumber.setText(msgCount + "");
                }
            }

            tvNumber.setVisibility(View.VISIBLE);
        } else {
            tvNumber.setVisibility(View.GONE);
        }
    }


    /**
     * Fragments are hidden rather than removed, so each tab keeps its state and is reused through
     * findFragmentByTag on later switches.
     */
    public void replaceFragment(String tag) {
        if (null != currentFragment) {
            getSupportFragmentManager().beginTransaction().hide(currentFragment).commit();
        }
        currentFragment = (BaseFragment) getSupportFragmentManager().findFragmentByTag(tag);
        if (currentFragment != null) {
            getSupportFragmentManager().beginTransaction().show(currentFragment).commit();
        } else {
            // For a one-character string, hashCode equals the character's code, so 48 to 51 stand
            // for "0" to "3". The equals check then confirms the exact tag.
            switch (tag.hashCode()) {
                case 48:
                    if (tag.equals(StringDecoder.decode(""))) {
                        currentFragment = ConverFragment.getInstance(themeNo);
                    }
                    break;
                case 49:
                    if (tag.equals(StringDecoder.decode(""))) {
                        currentFragment = ContactsFragment.getInstance();
                    }
                    break;
                case 50:
                    if (tag.equals(StringDecoder.decode(""))) {
                        currentFragment = FindFragment.getInstance();
                    }
                    break;
                case 51:
                    if (tag.equals(StringDecoder.decode(""))) {
                        currentFragment = MeFragment.getInstance();
                    }
                    break;
                default:
                    break;
            }
            // The fragment is added under its tag, so the next switch to this tab finds it and
            // shows it instead of creating a new one.
            getSupportFragmentManager().beginTransaction().add(R.id.fl_main, currentFragment, tag).commit();
        }
    }


    //用于发送图片消息
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled, and every path passed on is prefixed with basePath.
        if (resultCode == RESULT_OK) {
            String basePath = StringDecoder.decode("");
            // The first selected item's compressed path goes to ClipActivity under code_Clip, and
            // its result comes back to the second branch below.
            if (requestCode == codePhoto) {
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                if (selectList != null) {
                    String imgPath = basePath + selectList.get(0).getCompressPath();
                    Intent intent = new Intent(this, ClipActivity.class);
                    intent.putExtra(StringDecoder.decode(""), imgPath);
                    startActivityForResult(intent, code_Clip);
                }
            } else if (requestCode == code_Clip) {
                String imgPath = data.getStringExtra(StringDecoder.decode(""));
                Log.e(StringDecoder.decode(""), StringDecoder.decode("") + imgPath);
                if (!TextUtils.isEmpty(imgPath)) {
                    imgPath = basePath + imgPath;
                    // A clipped image is delivered only when the conversation fragment is the one
                    // on screen; otherwise the path is dropped.
                    if (null != currentFragment && currentFragment instanceof ConverFragment) {
                        ((ConverFragment) currentFragment).setImgPath(imgPath);
                    }
                }
            }
        }
    }


    @Override
    protected boolean StatusBarTextColor() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key is intercepted only when a stored flag, default false, is set. In that case
        // it is forwarded to the current fragment, vibration restarts and the event is consumed.
        // Otherwise the default back behaviour runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (SaveUtils.getBoolean(WChatActivity.this, StringDecoder.decode(""), false)) {

                currentFragment.onKeyDown();
                myVibrator.cancel();    //停止震动
                myVibrator.vibrate(new long[]{}, -1);
                   /*
                    第一个参数：振动模式
                    第二个参数：重复的起始下标，-1不重复
                    */
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void getUserinfo() {

        // When the stored string does not parse to an object, no request is sent.
        JSONObject jsonObject = JSON.parseObject(SaveUtils.getString(WChatActivity.this, StringDecoder.decode(""), ""));
        if (jsonObject != null) {
            String firstKey = StringDecoder.decode("");
            // Keys missing from the stored JSON become empty strings, so addParams always receives
            // non-null values.
            String firstValue = jsonObject.getString(firstKey) == null ? "" : jsonObject.getString(firstKey);
            String secondKey = StringDecoder.decode("");
            String secondValue = jsonObject.getString(secondKey) == null ? "" : jsonObject.getString(secondKey);
            // The request sends both stored values, the per-install id from commitUniqueID and one
            // fixed parameter.
            OkHttpUtils.post().url(HttpUtils.USER_INFO).addParams(secondKey, secondValue).addParams(firstKey, firstValue)
                    .addParams(StringDecoder.decode(""), commitUniqueID(this))
                    .addParams(StringDecoder.decode(""), StringDecoder.decode("")).build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // A network failure is only logged, and the screen stays open.
                            Log.i(StringDecoder.decode(""), StringDecoder.decode(""));
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            logi(response);
                            JSONObject jsonObject = JSON.parseObject(response);
                            String status = jsonObject.getString(StringDecoder.decode(""));

                            // When the status differs from the expected value, two stored strings
                            // are cleared and the screen closes.
                            if (!status.equals(StringDecoder.decode(""))) {
                                SaveUtils.putString(WChatActivity.this, StringDecoder.decode(""), "");
                                SaveUtils.putString(WChatActivity.this, StringDecoder.decode(""), "");
                                WChatActivity.this.finish();
                            }


                        }
                    });
        }


    }

    /**
     * This returns the stored random UUID. On the first call it generates one and saves it, so
     * every later request carries the same id.
     */
    public static String commitUniqueID(Context context) {

        String uniqueID = null;
        String uuid = StringDecoder.decode("");
        uniqueID = SaveUtils.getString(context, uuid, "");
        if (TextUtils.isEmpty(uniqueID)) {
            try {
                uniqueID = UUID.randomUUID().toString();
                SaveUtils.putString(context, uuid, uniqueID);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return uniqueID;
    }
}
