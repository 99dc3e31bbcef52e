/*
 * Hosts five tab fragments in one container and swaps them when a bottom tab is tapped.
 * replaceFragment restyles the tab bar through changeTabUI, hides the fragment shown so far, then
 * shows the fragment registered under the tab's tag or creates and adds a new one. On first run,
 * initBaseData seeds preferences, a bill record and a bank card, and asks a server for a random
 * user to store as a contact. Picked photos go through a crop screen and come back here, where
 * typePhoto decides which preference and fragment get the cropped path.
 */
package cn.daltedor.zfb_simulator;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.daltedor.dblibrary.bean.WBankCard;
import cn.daltedor.dblibrary.bean.ali.AliBillDetail;
import cn.daltedor.dblibrary.bean.ali.AliContact;
import cn.daltedor.dblibrary.bean.conver.RandomUser;
import cn.daltedor.dblibrary.bean.conver.RandomUserInfo;
import cn.daltedor.dblibrary.databases.JsonUtils;
import cn.daltedor.dblibrary.utils.HttpUtils;
import cn.daltedor.wchat_simulator.activity.utils.ClipActivity;
import cn.daltedor.wchat_simulator.activity.utils.ClipActivityforhome;
import cn.daltedor.zfb_simulator.base.BaseActivity;
import cn.daltedor.zfb_simulator.base.BaseFragment;
import cn.daltedor.zfb_simulator.fragment.HomeFragment;
import cn.daltedor.zfb_simulator.fragment.LifeFragment;
import cn.daltedor.zfb_simulator.fragment.MeFragment;
import cn.daltedor.zfb_simulator.fragment.MessageFragment;
import cn.daltedor.zfb_simulator.fragment.P2pFragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.config.PictureConfig;
import com.valrolor.base.common.BConstant;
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

public class ZFBActivity extends BaseActivity implements View.OnClickListener, Consumer<CommonEvent> {

    @BindView(R.id.vTab1)
    View vTab1;
    @BindView(R.id.vTab2)
    View vTab2;
    @BindView(R.id.vTab3)
    View vTab3;
    @BindView(R.id.vTab4)
    View vTab4;
    @BindView(R.id.vTab5)
    View vTab5;

    @BindView(R.id.tvTab1)
    TextView tvTab1;
    @BindView(R.id.tvTab2)
    TextView tvTab2;
    @BindView(R.id.tvTab3)
    TextView tvTab3;
    @BindView(R.id.tvTab4)
    TextView tvTab4;
    @BindView(R.id.tvTab5)
    TextView tvTab5;

    @BindView(R.id.ivTab1)
    ImageView ivTab1;
    @BindView(R.id.ivTab2)
    ImageView ivTab2;
    @BindView(R.id.ivTab3)
    ImageView ivTab3;
    @BindView(R.id.ivTab4)
    ImageView ivTab4;
    @BindView(R.id.ivTab5)
    ImageView ivTab5;
    @BindView(R.id.ivTab1d)
    ImageView ivTab1d;

    @BindView(R.id.tvNum1)
    TextView tvNum1;
    @BindView(R.id.tvNum2)
    TextView tvNum2;
    @BindView(R.id.tvNum3)
    TextView tvNum3;
    @BindView(R.id.tvNum4)
    TextView tvNum4;
    @BindView(R.id.tvNum5)
    TextView tvNum5;

    /**
     * The fragment now on screen. replaceFragment hides it before switching, and onActivityResult
     * casts it to the fragment type matching typePhoto, so it has to be that tab when a crop
     * result arrives.
     */
    private BaseFragment curFragment;//当前Fragment

    /**
     * codePhoto and CROP_PHOTO are request codes matched in onActivityResult; CROP_PHOTO is reused
     * for both crop screens, so their results share one branch.
     */
    public final static int codePhoto = 11;//选拍照获取图片
    private static final int CROP_PHOTO = 68;
    private static final int code_Clip = 0x79;
    /**
     * Static and public, so it is shared across instances. After a crop, 1, 2 and 3 store the path
     * and refresh the Home, P2p or Life fragment, 4 only stores it, and 0 hands it to the
     * MessageFragment; 2 also picks the alternate extra for the home crop screen.
     */
    public static int typePhoto;
    /**
     * Read from the launching intent with default 0 and passed to MessageFragment.getInstance only
     * when that tab is first created, so later changes do not reach an existing message fragment.
     */
    private int themeNo;

    @Override
    protected int onLayoutRes() {
        return R.layout.activity_zfb;
    }

    @Override
    protected void refreshVipMark() {
        // Hides the floating button inherited from BaseActivity; also run when bus event code 6
        // arrives.
        draggingBtn.setVisibility(View.GONE);
    }

    @Override
    protected void initView() {
        // Registers this activity as the bus consumer so accept receives events; the matching
        // unSubscribe in onDestroy ends the subscription.
        RxBus.getInstance().registerRxBus(this, this);
        themeNo = getIntent().getIntExtra(StringDecoder.decode(""), 0);
        initBaseData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.getInstance().unSubscribe(this);
    }

    @Override
    public void accept(CommonEvent event) throws Exception {
        if (event.getCode() == 4) {
            finish();
        }
        if (event.getCode() == 6) {
            refreshVipMark();
        }
    }

    /**
     * Holds two one-time blocks, each guarded by its own boolean preference that defaults to true
     * and is cleared at once, so each body runs only while its flag is still unset.
     */
    private void initBaseData() {
        /** 是否第一次运行应用*/
        if (SaveUtils.getBoolean(this, StringDecoder.decode(""), true)) {
            SaveUtils.putBoolean(this, StringDecoder.decode(""), false);
            SaveUtils.putString(this, StringDecoder.decode(""), StringDecoder.decode(""));
            SaveUtils.putString(this, StringDecoder.decode(""), StringDecoder.decode(""));
            SaveUtils.putBoolean(this, StringDecoder.decode(""), false);
            SaveUtils.putString(this, BConstant.P2P_TOPTXT, StringDecoder.decode(""));
            SaveUtils.putString(this, BConstant.P2P_ZZICHAN, StringDecoder.decode(""));
            SaveUtils.putString(this, BConstant.P2P_ZRSHOUY, StringDecoder.decode(""));
            SaveUtils.putString(this, BConstant.P2P_JTBAOZ, StringDecoder.decode(""));
            SaveUtils.putString(this, BConstant.TODAY_IN, StringDecoder.decode(""));
            SaveUtils.putString(this, BConstant.TODAY_YUE, StringDecoder.decode(""));
            // The same millisecond value serves as both detail id and time, so the seeded entry's
            // id equals its timestamp, for example both 1700000000000 if that is the current time.
            long mTime = System.currentTimeMillis();
            AliBillDetail detail = new AliBillDetail();
            detail.setDetailId(mTime);
            detail.setTitle(StringDecoder.decode(""));
            // The starting entry has balance and money both 500.00 and type 1.
            detail.setBalance(500.00);
            detail.setMoney(500.00);
            detail.setTime(mTime);
            detail.setType(1);
            detail.save();

            // The request is asynchronous, so the contact is written later in the callback, after
            // initBaseData returns. The first-run flag is already false by then, so a failed
            // request does not lead to another attempt on the next start.
            addPerson();
        }
        // The second block seeds one bank card whose icon URL is HttpUtils.RES_URL followed by a
        // path, and stores the int 1 under a preference.
        if (SaveUtils.getBoolean(this, StringDecoder.decode(""), true)) {
            SaveUtils.putBoolean(this, StringDecoder.decode(""), false);
            WBankCard card = new WBankCard();
            card.setCardCode(StringDecoder.decode(""));
            card.setBankName(StringDecoder.decode(""));
            card.setBankIcon(HttpUtils.RES_URL + StringDecoder.decode(""));
            card.save();
            SaveUtils.putInt(this, StringDecoder.decode(""), 1);
        }
    }

    @Override
    protected void initData() {
        // Opens the starting tab through the same path as a tap, so the tab bar and the shown
        // fragment stay in step.
        replaceFragment(StringDecoder.decode(""));
    }

    //随机获取一个用户
    private void addPerson() {
        // Posts two form parameters to the random-user endpoint. Failure is only logged. Success
        // logs the body, parses it into RandomUserInfo and passes the result to setUserInfo, which
        // accepts a null parse result.
        OkHttpUtils.post().url(HttpUtils.WX_RANDOM_USER)
                .addParams(StringDecoder.decode(""), StringDecoder.decode(""))
                .addParams(StringDecoder.decode(""), StringDecoder.decode("")).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {

                String msg = StringDecoder.decode("");
                msg = msg + e.getMessage();
                Log.e(StringDecoder.decode(""), msg);
            }

            @Override
            public void onResponse(String s, int i) {
                String msg = StringDecoder.decode("");
                msg = msg + s;
                Log.e(StringDecoder.decode(""), msg);
                RandomUserInfo userInfo1 = JsonUtils.StringToObject(s, RandomUserInfo.class);
                setUserInfo(userInfo1);
            }
        });
    }

    /**
     * Uses only the first user of the response and returns quietly on a null response, a null or
     * empty list, or a null first entry. A contact is written only when the LitePal query finds no
     * matching contact, so repeated calls do not add duplicates. The new contact gets utype 1,
     * vipLevel 1, the user's name, and an avatar URL built as RES_URL plus a path prefix plus the
     * returned avatar.
     */
    private void setUserInfo(RandomUserInfo userInfo1) {
        if (userInfo1 == null) return;
        List<RandomUser> list = userInfo1.getData();
        if (list == null || list.isEmpty()) return;
        RandomUser randomUser = list.get(0);
        if (randomUser == null) return;
        String name = randomUser.getName();
        String imgUrl = randomUser.getAvatar();
        String imgPath = HttpUtils.RES_URL + StringDecoder.decode("") + imgUrl;
        List<AliContact> contactList = LitePal.where(StringDecoder.decode(""), StringDecoder.decode("")).find(AliContact.class);
        if (contactList == null || contactList.isEmpty()) {
            AliContact contact = new AliContact();
            contact.setUtype(1);
            contact.setVipLevel(1);
            contact.setAvatar(imgPath);
            contact.setAliAct(StringDecoder.decode(""));
            contact.setNickname(name);
            contact.save();
        }

    }

    @Override
    protected void initListener() {
        vTab1.setOnClickListener(this);
        vTab2.setOnClickListener(this);
        vTab3.setOnClickListener(this);
        vTab4.setOnClickListener(this);
        vTab5.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each of the five tab views maps to one tag; any other id does nothing.
        int id = v.getId();
        if (id == R.id.vTab1) {
            replaceFragment(StringDecoder.decode(""));
        } else if (id == R.id.vTab2) {
            replaceFragment(StringDecoder.decode(""));
        } else if (id == R.id.vTab3) {
            replaceFragment(StringDecoder.decode(""));
        } else if (id == R.id.vTab4) {
            replaceFragment(StringDecoder.decode(""));
        } else if (id == R.id.vTab5) {
            replaceFragment(StringDecoder.decode(""));
        }
    }

    /**
     * The first three badges come from stored counters that default to 0, and the fourth comes
     * from the caller's msgCount; the fifth badge is not touched here.
     */
    public void refreshNavNum(int msgCount) {
        int friendCount = SaveUtils.getInt(this, StringDecoder.decode(""), 0);
        int apllyCount = SaveUtils.getInt(this, StringDecoder.decode(""), 0);
        int circleCount = SaveUtils.getInt(this, StringDecoder.decode(""), 0);
        setItemCount(friendCount, tvNum1);
        setItemCount(apllyCount, tvNum2);
        setItemCount(circleCount, tvNum3);
        setItemCount(msgCount, tvNum4);
    }

    /**
     * A count of zero or less hides the badge. Only the message badge tvNum4 shows digits: above
     * 99 it shows an empty dot, for example 120, and otherwise the number, for example 5 shows
     * "5". Every other badge shows the badge background with empty text, a marker without a
     * number.
     */
    public void setItemCount(int num, TextView item) {
        if (num > 0) {
            // Identity comparison against the tvNum4 field is what singles out the message badge.
            if (item == tvNum4) {
                //消息 99以上位未读圆点
                if (num > 99) {
                    item.setText("");
                    item.setBackgroundResource(cn.daltedor.wchat_simulator.R.drawable.weidudian);
                } else if (num <= 9 && num >= 99) {
                    if (num > 0 || num < 10) {
                        item.setBackgroundResource(cn.daltedor.wchat_simulator.R.drawable.wx_guide_num);
                        item.setText("" + num);
                    }
                } else {
                    item.setBackgroundResource(cn.daltedor.wchat_simulator.R.drawable.wx_guide_num);
                    item.setText("" + num);
                }
            } else {
                item.setBackgroundResource(cn.daltedor.wchat_simulator.R.drawable.wx_guide_num);
                item.setText("");
            }

            item.setVisibility(View.VISIBLE);
        } else {
            item.setVisibility(View.GONE);
        }
    }

    /**
     * Fragments added here stay in the fragment manager and are only hidden, so each tab keeps its
     * state between switches. changeTabUI runs first so the bar reflects the new tag even before
     * the fragment transaction commits.
     */
    public void replaceFragment(String tag) {
        changeTabUI(tag);
        if (curFragment != null) {
            getSupportFragmentManager().beginTransaction().hide(curFragment).commit();
        }
        // Finds the fragment this method added earlier under the same tag, if any.
        curFragment = (BaseFragment) getSupportFragmentManager().findFragmentByTag(tag);
        if (curFragment == null) {
            // tab tags are matched by hash first, then by value
            int index = -1;
            // A tag whose hash matches but fails equals, or any other hash, leaves index at -1 and
            // creates no fragment.
            switch (tag.hashCode()) {
                case 48:
                    if (tag.equals(StringDecoder.decode(""))) {
                        index = 0;
                    }
                    break;
                case 49:
                    if (tag.equals(StringDecoder.decode(""))) {
                        index = 1;
                    }
                    break;
                case 50:
                    if (tag.equals(StringDecoder.decode(""))) {
                        index = 2;
                    }
                    break;
                case 51:
                    if (tag.equals(StringDecoder.decode(""))) {
                        index = 3;
                    }
                    break;
                case 52:
                    if (tag.equals(StringDecoder.decode(""))) {
                        index = 4;
                    }
                    break;
                default:
                    break;
            }
            // Indices 0 to 4 follow tab order; the message tab is built with themeNo, and the Me
            // tab is obtained through getInstance.
            switch (index) {
                case 0:
                    curFragment = new HomeFragment();
                    break;
                case 1:
                    curFragment = new P2pFragment();
                    break;
                case 2:
                    curFragment = new LifeFragment();
                    break;
                case 3:
                    curFragment = MessageFragment.getInstance(themeNo);
                    break;
                case 4:
                    curFragment = MeFragment.getInstance();
                    break;
            }
            // Adding under the tag lets the next findFragmentByTag call for this tab reuse the
            // fragment instead of creating another.
            getSupportFragmentManager().beginTransaction().add(R.id.fl_main, curFragment, tag).commit();
        } else {
            getSupportFragmentManager().beginTransaction().show(curFragment).commit();
        }
    }

    /**
     * Resets every icon to its unselected drawable, deselects every label and restores tab 1's
     * normal label and icon, so the previous selection is cleared before only the matched tab is
     * highlighted.
     */
    private void changeTabUI(String tag) {
        ivTab1.setImageResource(R.drawable.alipay_friend_tab_home_n);
        ivTab2.setImageResource(R.drawable.alipay_home_tab_money_n);
        ivTab3.setImageResource(R.drawable.alipay_friend_tab_mouth_n);
        ivTab4.setImageResource(R.drawable.alipay_home_tab_friend_n);
        ivTab5.setImageResource(R.drawable.alipay_friend_tab_me_n);
        tvTab1.setVisibility(View.VISIBLE);
        ivTab1.setVisibility(View.VISIBLE);
        ivTab1d.setVisibility(View.GONE);
        tvTab1.setSelected(false);
        tvTab2.setSelected(false);
        tvTab3.setSelected(false);
        tvTab4.setSelected(false);
        tvTab5.setSelected(false);
        // tab tags are matched by hash first, then by value
        int index = -1;
        switch (tag.hashCode()) {
            case 48:
                if (tag.equals(StringDecoder.decode(""))) {
                    index = 0;
                }
                break;
            case 49:
                if (tag.equals(StringDecoder.decode(""))) {
                    index = 1;
                }
                break;
            case 50:
                if (tag.equals(StringDecoder.decode(""))) {
                    index = 2;
                }
                break;
            case 51:
                if (tag.equals(StringDecoder.decode(""))) {
                    index = 3;
                }
                break;
            case 52:
                if (tag.equals(StringDecoder.decode(""))) {
                    index = 4;
                }
                break;
            default:
                break;
        }
        switch (index) {
            case 0:
                // Tab 1 is highlighted differently: instead of swapping its drawable, it hides its
                // label and icon and shows the separate ivTab1d image.
                tvTab1.setSelected(true);
                tvTab1.setVisibility(View.GONE);
                ivTab1.setVisibility(View.GONE);
                ivTab1d.setVisibility(View.VISIBLE);
                break;
            case 1:
                tvTab2.setSelected(true);
                ivTab2.setImageResource(R.drawable.alipay_home_tab_money_s);
                break;
            case 2:
                tvTab3.setSelected(true);
                ivTab3.setImageResource(R.drawable.alipay_friend_tab_mouth_s);
                break;
            case 3:
                tvTab4.setSelected(true);
                ivTab4.setImageResource(R.drawable.alipay_friend_tab_friend_s);
                break;
            case 4:
                tvTab5.setSelected(true);
                ivTab5.setImageResource(R.drawable.alipay_home_tab_me_s);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                event.getAction();
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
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
    public void getUserinfo() {
        // Reads a stored JSON string, default empty, and sends no request when parsing yields
        // null.
        JSONObject jsonObject = JSON.parseObject(SaveUtils.getString(this, StringDecoder.decode(""), ""));
        if (jsonObject != null) {
            // Missing fields fall back to empty strings, so each parameter passed to addParams has
            // a non-null value.
            String codeValue = "";
            if (jsonObject.getString(StringDecoder.decode("")) != null) {
                codeValue = jsonObject.getString(StringDecoder.decode(""));
            }
            String tokenValue = "";
            if (jsonObject.getString(StringDecoder.decode("")) != null) {
                tokenValue = jsonObject.getString(StringDecoder.decode(""));
            }
            // Also sends this install's id from commitUniqueID. A response whose retcode differs
            // from the expected value closes the activity, while a network error is only logged
            // and leaves it open.
            OkHttpUtils.post().url(HttpUtils.USER_INFO).addParams(StringDecoder.decode(""), tokenValue).addParams(StringDecoder.decode(""), codeValue)
                    .addParams(StringDecoder.decode(""), commitUniqueID(this)).addParams(StringDecoder.decode(""), StringDecoder.decode("")).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int i) {
                    Log.i(StringDecoder.decode(""), StringDecoder.decode(""));
                }

                @Override
                public void onResponse(String s, int i) {
                    logi(s);
                    JSONObject jsonObject1 = JSON.parseObject(s);
                    String retcode = jsonObject1.getString(StringDecoder.decode(""));
                    if (!retcode.equals(StringDecoder.decode(""))) {
                        finish();
                    }
                }
            });
        }

    }

    /**
     * Returns the stored install id. When none is stored, it generates a random UUID, saves it and
     * returns it, so the first call creates the id and later calls return the same string. If
     * saving throws, the generated value is still returned for this call.
     */
    public static String commitUniqueID(Context context) {
        String unique = SaveUtils.getString(context, StringDecoder.decode(""), "");
        if (TextUtils.isEmpty(unique)) {
            try {
                unique = UUID.randomUUID().toString();
                SaveUtils.putString(context, StringDecoder.decode(""), unique);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return unique;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // url1 is chosen before the result check because only the home crop screen reads it;
        // typePhoto 2 selects the alternate value.
        String url1 = StringDecoder.decode("");
        if (typePhoto == 2) {
            url1 = StringDecoder.decode("");
        }
        // A cancelled pick or crop, or one with no data, ends here without touching preferences or
        // fragments.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        String url = StringDecoder.decode("");
        switch (requestCode) {
            // The codePhoto pick goes to ClipActivity, and the picture-library pick in the
            // CHOOSE_REQUEST branch goes to ClipActivityforhome with url1. Both crop screens
            // report back under CROP_PHOTO, which finishes the flow below.
            case codePhoto:
                String singlePhoto = getSinglePhoto(data);
                Log.e(StringDecoder.decode(""), StringDecoder.decode("") + singlePhoto);
                if (!TextUtils.isEmpty(singlePhoto)) {
                    Intent intent = new Intent(this, ClipActivity.class);
                    intent.putExtra(url, singlePhoto);
                    startActivityForResult(intent, CROP_PHOTO);
                }
                break;
            case CROP_PHOTO:
                String path = data.getStringExtra(StringDecoder.decode(""));
                if (!TextUtils.isEmpty(path)) {
                    // The crop path gets a fixed prefix before use. Types 1 to 4 each persist it
                    // under their own key, three of them also refresh the matching fragment's
                    // background, and type 0 passes it to the message fragment without storing it.
                    String img = StringDecoder.decode("") + path;
                    if (typePhoto == 1) {
                        SaveUtils.putString(this, StringDecoder.decode(""), img);
                        ((HomeFragment) curFragment).refreshBgImg();
                    } else if (typePhoto == 2) {
                        SaveUtils.putString(this, StringDecoder.decode(""), img);
                        ((P2pFragment) curFragment).refreshBgImg();
                    } else if (typePhoto == 3) {
                        SaveUtils.putString(this, StringDecoder.decode(""), img);
                        ((LifeFragment) curFragment).refreshBgImg();
                    } else if (typePhoto == 4) {
                        SaveUtils.putString(this, StringDecoder.decode(""), img);
                    } else if (typePhoto == 0) {
                        ((MessageFragment) curFragment).setImgPath(img);
                    }
                }
                break;
            case PictureConfig.CHOOSE_REQUEST:
                String imgPath = getSinglePhoto(data);
                Log.e(StringDecoder.decode(""), StringDecoder.decode("") + imgPath);
                if (!TextUtils.isEmpty(imgPath)) {
                    Intent intent = new Intent(this, ClipActivityforhome.class);
                    intent.putExtra(url, imgPath);
                    intent.putExtra(StringDecoder.decode(""), url1);
                    startActivityForResult(intent, CROP_PHOTO);
                }
                break;
        }
    }
}
