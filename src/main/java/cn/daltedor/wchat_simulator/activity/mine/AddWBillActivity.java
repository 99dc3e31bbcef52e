/*
 * Lets the user create or edit one wallet bill record. initData reads a category and an optional
 * existing WalletBill from the launching Intent. initConfig then fills the form and shows or hides
 * sections for that category. The avatar can come from two network lists shown in dialogs, or from
 * a local photo that is picked, cropped in ClipActivity and returned through onActivityResult. The
 * bank name comes from a saved bank card id read back in onResume. The top-right button validates
 * the form, prefixes the content by category and type, then saves a new LitePal record or updates
 * the existing one and finishes with RESULT_OK.
 */
package cn.daltedor.wchat_simulator.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.daltedor.dblibrary.bean.ConversationMsg;
import cn.daltedor.dblibrary.bean.WBankCard;
import cn.daltedor.dblibrary.bean.WalletBill;
import cn.daltedor.dblibrary.bean.conver.PhotoInfo;
import cn.daltedor.dblibrary.databases.JsonUtils;
import cn.daltedor.dblibrary.utils.HttpUtils;
import cn.daltedor.wchat_simulator.R;
import cn.daltedor.wchat_simulator.activity.bank.BankSelectActivity;
import cn.daltedor.wchat_simulator.activity.utils.ClipActivity;
import cn.daltedor.wchat_simulator.base.BaseActivity;
import cn.daltedor.wchat_simulator.contract.ChatMsgContract;
import cn.daltedor.wchat_simulator.customview.RoundRectImageView;
import cn.daltedor.wchat_simulator.utils.DialogUtils;
import cn.daltedor.wchat_simulator.utils.PhotoUtil;
import cn.daltedor.wchat_simulator.widget.AvatarListDialog;
import cn.daltedor.wchat_simulator.widget.WebActNoDialog;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.jjobes.slidedatetimepicker.TimeListener;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.valrolor.base.utils.GlideHelp;
import com.valrolor.base.utils.SaveUtils;
import com.valrolor.base.utils.TimeUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import util.text.StringDecoder;

import java.util.Date;
import java.util.List;

import okhttp3.Call;

import org.litepal.LitePal;

/**
 * The activity is its own click and checked-change listener, so a single onClick switch and a
 * single onCheckedChanged handle every bound view.
 */
public class AddWBillActivity extends BaseActivity implements ChatMsgContract.View, View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Request codes for the photo picker and for the crop screen; onActivityResult tells the two
     * steps apart by these values.
     */
    private static final int code_Photo = 111;
    private static final int code_Clip = 112;
    private static final int codeMember = 111;
    private static final int codeBackGroud = 112;
    @BindView(R.id.viewBank)
    View viewBank;
    @BindView(R.id.lineBank)
    View lineBank;
    @BindView(R.id.tvBank)
    TextView tvBank;
    @BindView(R.id.cbType1)
    CheckBox cbType1;
    @BindView(R.id.cbType2)
    CheckBox cbType2;
    @BindView(R.id.imgBack)
    ImageView ivBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvTopRight)
    TextView tvTopRight;
    @BindView(R.id.viewIcon)
    View viewIcon;
    @BindView(R.id.imgHead)
    RoundRectImageView imgHead;
    @BindView(R.id.tvNetHeader)
    TextView tvNetHeader;
    @BindView(R.id.tvLocalHeader)
    TextView tvLocalHeader;
    @BindView(R.id.viewDesc)
    View viewDesc;
    @BindView(R.id.etTitle)
    EditText etTitle;
    @BindView(R.id.lineState)
    View lineState;
    @BindView(R.id.viewState)
    View viewState;
    @BindView(R.id.etAmountstate)
    TextView etAmountstate;
    @BindView(R.id.viewType)
    View viewType;
    @BindView(R.id.etAmount)
    EditText etAmount;
    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.btnTime)
    View btnTime;

    /**
     * Selects which kind of bill the screen edits. initConfig uses it to pick the title, the
     * default avatar and the visible sections, and onClick uses it to pick the content prefix and
     * the required fields.
     */
    private int category = 1;
    /**
     * 账单类型，1 对应 cbType1，2 对应 cbType2
     */
    int type = 1;
    /**
     * Parsed network response behind the avatar list dialog; it is replaced on every fetch.
     */
    private PhotoInfo avatarInfo;
    /**
     * Icon saved as the bill's toIcon; saving is refused while it is empty.
     */
    private String avatar;
    /**
     * Bill time in milliseconds, shown in tvTime; a new bill also uses it, as text, for its
     * wBillId.
     */
    private long time;
    /**
     * Bill passed in for editing, or null when creating a new one.
     */
    private WalletBill walletBill;
    private ConversationMsg convert;

    @Override
    protected int onLayoutRes() {
        // Layout whose views the @BindView fields above are bound to.
        return R.layout.activity_add_wbill;
    }

    @Override
    protected void initView() {
        // Made visible because this view acts as the save button handled in onClick.
        tvTopRight.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Bundle.getInt returns 0 when the key is absent, so a bundle without it sets category
            // to 0, which matches the default branch in initConfig. The field keeps 1 only when
            // there are no extras at all.
            category = bundle.getInt(StringDecoder.decode(""));
        }
        if (bundle != null) {
            String key = StringDecoder.decode("");
            if (bundle.containsKey(key)) {
                // The existing bill arrives as a Serializable extra and is only read when its key
                // is present, so walletBill stays null for a new bill.
                walletBill = (WalletBill) bundle.getSerializable(key);
            }
        }
        // Runs after category and walletBill are set, because initConfig reads both.
        initConfig();
    }

    private void initConfig() {
        // Editing path: copy the stored bill's values into the form before the category switch
        // below, which may replace avatar and type.
        if (walletBill != null) {
            etTitle.setText(walletBill.getContent());
            etAmount.setText(walletBill.getAmount() + "");
            String toIcon = walletBill.getToIcon();
            // An icon containing the decoded marker is treated as a drawable resource name and
            // resolved with getIdentifier. Lookup or load failures are swallowed so the rest of
            // the form still fills.
            if (toIcon != null && toIcon.contains(StringDecoder.decode(""))) {
                String avaName = toIcon;
                try {
                    int avatarId = getResources().getIdentifier(avaName, StringDecoder.decode(""), getPackageName());
                    GlideHelp.loadCirclePic(imgHead, avatarId);
                } catch (Exception e) {
                }
            } else {
                // Any other icon is first passed through GlideHelp.getUseUrl, and that converted
                // value is what gets stored in avatar below.
                toIcon = GlideHelp.getUseUrl(walletBill.getToIcon());
                GlideHelp.LoadCircleCropPic(imgHead, toIcon);
            }

            avatar = toIcon;

            time = walletBill.getCreateTime();
            // Only type 1 checks cbType1; every other stored type value checks cbType2.
            if (1 == walletBill.getType()) {
                cbType1.setChecked(true);
                cbType2.setChecked(false);
            } else {
                cbType1.setChecked(false);
                cbType2.setChecked(true);
            }
        } else {
            // A new bill defaults to the current time and to the first bill type.
            time = System.currentTimeMillis();
            cbType1.setChecked(true);
            cbType2.setChecked(false);
        }
        //账单时间
        tvTime.setText(TimeUtils.getStrByGreen(time, StringDecoder.decode("")));
        //内容
        viewDesc.setVisibility(View.VISIBLE);
        // The bank row starts hidden and only categories 3 and 4 show it again.
        lineBank.setVisibility(View.GONE);
        viewBank.setVisibility(View.GONE);

        String icon = StringDecoder.decode("");
        // Categories 1, 2, 5 and 6 hide the icon picker and set a fixed avatar. Categories 3 and 4
        // are bank bills that hide the type and description sections, show the bank row and force
        // type 2 and 1 respectively. Category 7 only sets the title and leaves the icon picker
        // visible. Any other value changes nothing here.
        switch (category) {
            case 1:
                viewIcon.setVisibility(View.GONE);
                tvTitle.setText(StringDecoder.decode(""));
                avatar = StringDecoder.decode("");
                break;
            case 2:
                viewIcon.setVisibility(View.GONE);
                tvTitle.setText(StringDecoder.decode(""));
                avatar = StringDecoder.decode("");
                break;
            case 3:
                type = 2;
                viewIcon.setVisibility(View.GONE);
                tvTitle.setText(StringDecoder.decode(""));
                avatar = icon;
                viewType.setVisibility(View.GONE);
                viewDesc.setVisibility(View.GONE);
                lineBank.setVisibility(View.VISIBLE);
                viewBank.setVisibility(View.VISIBLE);
                break;
            case 4:
                type = 1;
                viewIcon.setVisibility(View.GONE);
                tvTitle.setText(StringDecoder.decode(""));
                avatar = icon;
                viewType.setVisibility(View.GONE);
                viewDesc.setVisibility(View.GONE);
                lineBank.setVisibility(View.VISIBLE);
                viewBank.setVisibility(View.VISIBLE);
                break;
            case 5:
                viewIcon.setVisibility(View.GONE);
                tvTitle.setText(StringDecoder.decode(""));
                avatar = StringDecoder.decode("");
                break;
            case 6:
                viewIcon.setVisibility(View.GONE);
                tvTitle.setText(StringDecoder.decode(""));
                avatar = StringDecoder.decode("");
                break;
            case 7:
                tvTitle.setText(StringDecoder.decode(""));
                break;
            default:
                break;
        }
    }

    @Override
    protected boolean StatusBarTextColor() {
        return true;
    }


    @Override
    protected void initListener() {
        ivBack.setOnClickListener(this);
        tvTopRight.setOnClickListener(this);
        tvNetHeader.setOnClickListener(this);
        tvLocalHeader.setOnClickListener(this);
        viewBank.setOnClickListener(this);
        btnTime.setOnClickListener(this);
        cbType1.setOnCheckedChangeListener(this);
        cbType2.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checking one box unchecks the other, which makes the two boxes act as a pair. The
        // unchecked box fires this listener again with isChecked false, which is ignored, so the
        // calls do not loop.
        if (buttonView.getId() == R.id.cbType1) {
            if (isChecked) {
                cbType1.setChecked(true);
                cbType2.setChecked(false);
                type = 1;
            }
        } else if (buttonView.getId() == R.id.cbType2) {
            if (isChecked) {
                cbType1.setChecked(false);
                cbType2.setChecked(true);
                type = 2;
            }
        }
    }

    @Override
    protected void onResume() {
        // Runs on every return to the screen, including after BankSelectActivity, so a newly
        // chosen bank card shows at once.
        super.onResume();
        //选择过的银行卡
        int id = SaveUtils.getInt(this, StringDecoder.decode(""), 0);
        // A stored id of 0 means no card has been chosen, and the bank text is left unchanged.
        if (id != 0) {
            List<WBankCard> list = LitePal.where(StringDecoder.decode(""), id + "").find(WBankCard.class);
            // Only the first matching card is used. An empty result leaves the previous bank text
            // in place.
            if (list != null && !list.isEmpty()) {
                String bank = list.get(0).getBankTxt();
                String bankIcon = list.get(0).getBankIcon();
                tvBank.setText(bank);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgBack://返回
                finish();
                break;
            case R.id.tvTopRight:
                // The title field holds the counterpart name or description, and the amount field
                // is read into the local named password.
                String content = etTitle.getText().toString();
                String password = etAmount.getText().toString();
                // Checks run in this order: avatar, amount, then the title for non-bank
                // categories, then the bank for bank categories. The first failure shows a toast
                // and returns without saving.
                if (TextUtils.isEmpty(avatar)) {
                    showToast(StringDecoder.decode(""));
                    return;
                }
                //银行卡
                String bank = tvBank.getText().toString();

                if (TextUtils.isEmpty(password)) {
                    showToast(StringDecoder.decode(""));
                    return;
                }
                // Bank bills (3 and 4) hide the description section, so only the other categories
                // require the title text.
                if (category != 3 && category != 4) {//银行类型转账的时候，不需要输入用户名
                    if (TextUtils.isEmpty(content)) {
                        showToast(StringDecoder.decode(""));
                        return;
                    }
                }

                if (category == 3 || category == 4) {
                    if (TextUtils.isEmpty(bank)) {
                        showToast(StringDecoder.decode(""));
                        return;
                    }
                }

                // Builds the stored content from a decoded prefix chosen by category and type. For
                // example, category 3 discards the title text and stores prefix plus bank name.
                // Category 7 and unknown categories keep the raw title text.
                switch (category) {
                    case 1:
                        if (type == 1) {
                            content = StringDecoder.decode("") + content;
                        } else {
                            content = StringDecoder.decode("") + content;
                        }
                        break;
                    case 2:
                        if (type == 1)
                            content = StringDecoder.decode("") + content;
                        else {
                            content = StringDecoder.decode("") + content;
                        }
                        break;
                    case 3:
                        //银行
                        content = StringDecoder.decode("") + bank;
                        break;
                    case 4:
                        //银行
                        content = StringDecoder.decode("") + bank;
                        break;
                    case 5:
                        if (type == 1)
                            content = StringDecoder.decode("") + content;
                        else {
                            content = StringDecoder.decode("") + content;
                        }
                        break;
                    case 6:
                        if (type == 1)
                            content = StringDecoder.decode("") + content;
                        else {
                            content = StringDecoder.decode("") + content;
                        }
                        break;

                }

                // Float.parseFloat throws on text that is not a number, such as "abc". The catch
                // below then only logs, so nothing is saved and the screen stays open. "12.5" is
                // stored as 12.5f.
                try {
                    if (walletBill == null) {
                        walletBill = new WalletBill();
                    }

                    // A bill without a wBillId, which includes the freshly created empty one, is
                    // saved as a new record. One that already has an id is updated in place.
                    if (TextUtils.isEmpty(walletBill.getwBillId())) {
                        WalletBill bill = new WalletBill();
                        bill.setCreateTime(time);
                        bill.setContent(content);
                        float money = Float.parseFloat(password);
                        bill.setAmount(Float.parseFloat(password));
                        // toName receives the same prefixed content as the content field.
                        bill.setToName(content);
                        bill.setState(etAmountstate.getText().toString());
                        bill.setToIcon(avatar);
                        // For example, time 1700000000000 gives the id "1700000000000".
                        bill.setwBillId(time + "");
                        bill.setType(type);

                        bill.save();
                    } else {
                        walletBill.setCreateTime(time);
                        walletBill.setContent(content);
                        walletBill.setAmount(Float.parseFloat(password));
                        walletBill.setState(etAmountstate.getText().toString());
                        walletBill.setToName(content);
                        walletBill.setToIcon(avatar);
                        walletBill.setType(type);

                        walletBill.update();
                    }

                    // RESULT_OK lets the caller know the bill list changed. It is only reached
                    // after save or update returns without an exception.
                    setResult(RESULT_OK);
                    finish();
                } catch (Exception e) {
                    String msg = StringDecoder.decode("") + e.getMessage();
                    Log.e(StringDecoder.decode(""), msg);
                }

                break;
            case R.id.viewBank://选择银行卡

                // The chosen card is not passed back here; onResume reads it from saved settings
                // instead.
                BankSelectActivity.startActivity(this);

                break;
            case R.id.btnTime:
                showTimeDialog();
                break;
            case R.id.tvNetHeader:
                String[] sets = new String[]{StringDecoder.decode(""), StringDecoder.decode("")};
                BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // Position 0 loads the avatar list, and any other position loads the
                        // second network list. Both show their own picker dialog when the response
                        // arrives.
                        if (position == 0) {
                            getAvatarListData();

                        } else {
                            getActNoList();
                        }
                    }
                };
                DialogUtils.showListDialog(this, StringDecoder.decode(""), sets, itemClickListener);
                break;
            case R.id.tvLocalHeader://本地图片
                // The picker result comes back in onActivityResult under code_Photo.
                PhotoUtil.getSingleCropPhoto(this, code_Photo);
                break;
        }
    }

    /**
     * 获取网络的 公众号数据
     */
    public void getActNoList() {
        // Posts to the WX_ACTNO_LIST endpoint with two decoded parameters. A failure is only
        // logged, and the current avatar stays.
        OkHttpUtils
                .post()
                .url(HttpUtils.WX_ACTNO_LIST)
                .addParams(StringDecoder.decode(""), StringDecoder.decode(""))
                .addParams(StringDecoder.decode(""), StringDecoder.decode(""))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        String tep = StringDecoder.decode("") + e.getMessage();
                        Log.e(StringDecoder.decode(""), tep);


                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Skips handling once the activity is finishing, so no dialog is shown for
                        // a closing screen.
                        if (isFinishing()) return;
                        String tp = StringDecoder.decode("") + response;
                        Log.e(StringDecoder.decode(""), tp);
                        // The dialog opens only when the response parses to a non-null PhotoInfo.
                        photoInfo = JsonUtils.StringToObject(response, PhotoInfo.class);
                        if (photoInfo != null) showWebActNoDialog();

                    }
                });
    }


    /**
     * Last parsed result of getActNoList, read by showWebActNoDialog.
     */
    PhotoInfo photoInfo;

    /**
     * Choosing a photo in the dialog loads it into imgHead and makes it the avatar to be saved.
     */
    private void showWebActNoDialog() {
        if (photoInfo != null) {
            DialogUtils.showWebActNoDialog(AddWBillActivity.this, photoInfo, new WebActNoDialog.SelectListener() {
                @Override
                public void selectPhoto(String photo) {
                    Glide.with(AddWBillActivity.this).load(photo).into(imgHead);
                    avatar = photo;
                }
            });

        } else {
            //数据为空时重新获取
            getActNoList();
        }
    }

    /**
     * 选取时间
     */
    private void showTimeDialog() {
        DialogUtils.showTimeDialog(this, new TimeListener() {
            @Override
            public void onDateTimeSet(Date date) {
                // A null date is ignored, keeping the previous time and label.
                if (date != null) {
                    time = date.getTime();
                    tvTime.setText(TimeUtils.getStrByGreen(time, StringDecoder.decode("")));
                }
            }
        });
    }

    /**
     * 获取头像列表数据
     */
    private void getAvatarListData() {
        // Uses the same endpoint as getActNoList but adds a third decoded parameter, and its
        // result goes to avatarInfo.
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
                        String tep = StringDecoder.decode("") + e.getMessage();
                        Log.e(StringDecoder.decode(""), tep);


                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (isFinishing()) return;
                        String tp = StringDecoder.decode("") + response;
                        Log.e(StringDecoder.decode(""), tp);
                        avatarInfo = JsonUtils.StringToObject(response, PhotoInfo.class);
                        // Unlike getActNoList, this opens the dialog even when parsing returns
                        // null.
                        showAvaterDialog();
                    }
                });
    }

    /**
     * 显示头像列表对话框
     */
    private void showAvaterDialog() {
        DialogUtils.showAvatarListDialog(this, avatarInfo, new AvatarListDialog.SelectListener() {
            @Override
            public void selectPhoto(String photo) {
                // An empty selection leaves the current avatar unchanged.
                if (!TextUtils.isEmpty(photo)) {
                    Glide.with(AddWBillActivity.this).load(photo).into(imgHead);
                    avatar = photo;
                }
            }
        });


    }

    @Override
    public void onSuccess(String message) {

    }

    @Override
    public void onFailed(String message) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Logs the request code and the returned Intent for every result, whatever its resultCode.
        String msg = StringDecoder.decode("") + requestCode + StringDecoder.decode("") + data;
        String tag = StringDecoder.decode("");
        Log.e(tag, msg);
        // Cancelled or failed results are ignored, so the avatar only changes after a successful
        // pick or crop.
        if (resultCode == RESULT_OK) {
            String pre = StringDecoder.decode("");
            switch (requestCode) {
                case code_Photo:
                    // Takes the compressed path of the first selected item, adds the decoded
                    // prefix and passes it to ClipActivity, whose result returns under code_Clip.
                    List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
                    if (list != null) {
                        String url = list.get(0).getCompressPath();
                        if (!TextUtils.isEmpty(url)) {
                            String path = pre + url;
                            Intent intent = new Intent(this, ClipActivity.class);
                            intent.putExtra(StringDecoder.decode(""), path);
                            startActivityForResult(intent, code_Clip);
                        }
                    }
                case code_Clip:
                    // The crop screen returns the image path as a string extra. It is prefixed the
                    // same way and becomes both the shown header and the saved avatar.
                    if (data != null) {
                        String img = data.getStringExtra(StringDecoder.decode(""));
                        Log.e(tag, StringDecoder.decode("") + img);
                        if (!TextUtils.isEmpty(img)) {
                            String path = pre + img;
                            Glide.with(this).load(path).into(imgHead);
                            avatar = path;

                        }
                    } else {
                        Log.e(tag, StringDecoder.decode(""));
                    }

                    break;
            }
        }
    }


}
