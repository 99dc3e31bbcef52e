/*
 * Screen that creates a new bill record, or edits one passed in through the intent, with an int
 * type from the intent choosing which sections are shown and which fields saveBill requires. Setup
 * finds the views, wires the click and checkbox listeners, reads the intent, starts two background
 * list fetches for the image dialogs, and fills the form; onResume then re-reads a stored bank
 * card id. A cover image comes either from a fetched list dialog or from the gallery, which passes
 * through ClipActivity for a square crop before landing in picPhoto. Saving validates the inputs,
 * copies them onto the AliBill together with the income/expense code and derived date fields,
 * calls update() and closes the screen.
 */
package cn.daltedor.zfb_simulator.activity.bill;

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
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import cn.daltedor.dblibrary.bean.WBankCard;
import cn.daltedor.dblibrary.bean.ali.AliBill;
import cn.daltedor.dblibrary.bean.conver.PhotoInfo;
import cn.daltedor.dblibrary.databases.JsonUtils;
import cn.daltedor.dblibrary.utils.HttpUtils;
import cn.daltedor.wchat_simulator.activity.bank.BankSelectActivity;
import cn.daltedor.wchat_simulator.activity.utils.ClipActivity;
import cn.daltedor.wchat_simulator.utils.DialogUtils;
import cn.daltedor.wchat_simulator.utils.NumberUtils;
import cn.daltedor.wchat_simulator.widget.AvatarListDialog;
import cn.daltedor.wchat_simulator.widget.WebActNoDialog;
import cn.daltedor.zfb_simulator.R;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.jjobes.slidedatetimepicker.TimeListener;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.valrolor.base.utils.DateUtils;
import com.valrolor.base.utils.GlideEngine;
import com.valrolor.base.utils.GlideHelp;
import com.valrolor.base.utils.SaveUtils;
import com.valrolor.base.utils.TimeUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import util.text.StringDecoder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Random;

import okhttp3.Call;

import org.litepal.LitePal;

/**
 * Every tappable view except the two checkboxes routes through the single onClick below, keyed on
 * view id.
 */
public class AliBillCreatActivity extends FragmentActivity implements View.OnClickListener {

    private TextView tvCancel;
    private TextView tvTitle;
    private TextView tvConfirm;

    private View btnCytb;
    private View btnPhoto;
    private ImageView ivImgCover;
    private EditText etAccount;
    private TextView tvStateTip;

    private View vImage;
    private View vAccount;
    private View vTip;
    private View vName;
    private View btnState;
    private View btnType;
    private View btnTime;
    private View btnCard;

    private EditText etDesc;
    private EditText etName;
    private EditText etAmount;

    private TextView tvState;
    private TextView tvCategory;
    private TextView tvTime;
    private TextView tvCard;

    private CheckBox cbOut;
    private CheckBox cbIn;

    /**
     * Read once in initData from the intent, with default 0; initUI, the state picker, the
     * image-source choice and saveBill all branch on values 0 to 7, and any other value keeps the
     * layout defaults and skips validation.
     */
    private int type; //类型
    /**
     * The bank card fields are filled either from the edited bill in initUI or from the stored
     * card id in onResume, and saveBill copies them onto the bill only for types 2 and 5.
     */
    private String bankName;//银行卡名称
    private String bankIcon;//银行卡图标
    private String cardCode;//银行卡代码

    //1：收入 2：支出
    private int code = -1;
    /**
     * Null while a new bill is being created; an existing bill from the intent is edited in place
     * and keeps its bill id. The code field above uses -1 for nothing chosen, and the two checkbox
     * listeners keep it in step with whichever box is ticked.
     */
    private AliBill aliBill;
    /**
     * Image reference saved as the bill's logo; it is set from the edited bill, from a list dialog
     * via setImgCover, or from the crop result, and it is required for types 0, 2, 3 and 4.
     */
    String picPhoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_create);
        // initView runs findView, initListener and initData in turn; the lookup has to come first,
        // because both later steps write to the view fields it fills.
        initView();
        initData();
        initListener();
    }

    protected void initView() {
        findView();
        initListener();
        initData();
    }

    public void findView() {
        tvCancel = (TextView) findViewById(R.id.tvCancel);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvConfirm = (TextView) findViewById(R.id.tvConfirm);
        btnCytb = findViewById(R.id.btnCytb);
        btnPhoto = findViewById(R.id.btnPhoto);
        ivImgCover = (ImageView) findViewById(R.id.ivImgCover);
        etAccount = (EditText) findViewById(R.id.etAccount);
        tvStateTip = (TextView) findViewById(R.id.tvStateTip);

        vImage = findViewById(R.id.vImage);
        vAccount = findViewById(R.id.vAccount);
        vTip = findViewById(R.id.vTip);
        vName = findViewById(R.id.vName);
        btnState = findViewById(R.id.btnState);
        btnType = findViewById(R.id.btnType);
        btnTime = findViewById(R.id.btnTime);
        btnCard = findViewById(R.id.btnCard);

        etDesc = (EditText) findViewById(R.id.etTip);
        etName = (EditText) findViewById(R.id.etName);
        etAmount = (EditText) findViewById(R.id.etAmount);

        tvState = (TextView) findViewById(R.id.tvState);
        tvCategory = (TextView) findViewById(R.id.tvType);
        tvTime = (TextView) findViewById(R.id.tvTime);

        tvCard = (TextView) findViewById(R.id.tvCard);

        cbOut = (CheckBox) findViewById(R.id.cbOut);
        cbIn = (CheckBox) findViewById(R.id.cbIn);

        // The confirm button is made visible because it is the only route to saveBill.
        tvConfirm.setVisibility(View.VISIBLE);
    }

    public void initListener() {
        tvCancel.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);

        btnState.setOnClickListener(this);
        btnType.setOnClickListener(this);
        btnTime.setOnClickListener(this);
        btnCard.setOnClickListener(this);

        btnCytb.setOnClickListener(this);
        btnPhoto.setOnClickListener(this);

        // Keeps the two boxes mutually exclusive: ticking this one sets code 2 and unticks the
        // income box, whose listener then sees this box checked and leaves code at 2; unticking it
        // while the other box is also clear resets code to -1, so saveBill refuses to save.
        cbOut.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    code = 2;
                    cbIn.setChecked(false);
                } else if (!cbIn.isChecked()) {
                    code = -1;
                }
            }
        });

        // Mirror of the expense listener: ticking sets code 1 and clears the expense box, and
        // clearing both boxes returns code to -1.
        cbIn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    code = 1;
                    cbOut.setChecked(false);
                } else if (!cbOut.isChecked()) {
                    code = -1;
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and on every return to the screen, so a stored card id is re-read
        // each time, including after BankSelectActivity closes; 0 means none is stored, and a
        // present id replaces the bank fields that initUI took from an edited bill.
        int cardId = SaveUtils.getInt(this, StringDecoder.decode(""), 0);
        if (cardId != 0) {
            // Looks up the card by the stored id and uses only the first match; an empty result
            // leaves the current card fields untouched.
            List<WBankCard> list = LitePal.where(StringDecoder.decode(""), "" + cardId).find(WBankCard.class);
            if (list != null && !list.isEmpty()) {
                bankName = list.get(0).getBankTxt();
                bankIcon = list.get(0).getBankIcon();
                cardCode = list.get(0).getCardCode();
                tvCard.setText(bankName);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvCancel) {//取消
            finish();

        } else if (v.getId() == R.id.tvConfirm) {//保存
            saveBill();

        } else if (v.getId() == R.id.btnCard) {//选择银行卡
            BankSelectActivity.startActivity(this);

        } else if (v.getId() == R.id.btnTime) {//选择时间
            showTimeDialog();

        } else if (v.getId() == cn.daltedor.wchat_simulator.R.id.btnCytb) {//从列表选择图片
            // Type 0 takes its cover from the publicInfo list, and every other type takes it from
            // the avatar list.
            if (type == 0) {
                showWebActNoDialog();
            } else {
                showAvatarDialog();
            }

        } else if (v.getId() == cn.daltedor.wchat_simulator.R.id.btnPhoto) {//选择图片
            selectSinglePhoto();

        } else if (v.getId() == R.id.btnState) {//状态选择
            String[] mDatas;
            String title;
            // Type 7 offers three state labels instead of the seven used by the other types; the
            // chosen label goes into tvState, which saveBill reads back.
            if (type == 7) {
                mDatas = new String[]{StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")};
                title =StringDecoder.decode("");
            } else {
                mDatas = new String[]{StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                        StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")};
                title =StringDecoder.decode("");
            }
            DialogUtils.showListDialog(this, title, mDatas, new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                // The dialog reports the tapped row's index, which maps straight
                                // into the same array that was passed to it.
                                String value = mDatas[position];
                                tvState.setText(value);
                            }
                        });

        } else if (v.getId() == R.id.btnType) {//账单类型选择
            // The category list is a fixed array; whichever entry is tapped becomes tvCategory's
            // text, which saveBill requires for every type.
            String[] mDatas = new String[]{StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode(""), StringDecoder.decode(""),
                    "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};
            BaseQuickAdapter.OnItemClickListener listener = new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    String value = mDatas[position];
                    tvCategory.setText(value);
                }
            };
            DialogUtils.showListDialog(this, StringDecoder.decode(""), mDatas, listener);
        }

    }

    /**
     * 弹出微信公众号弹框
     */
    private void showWebActNoDialog() {
        // Shows nothing until publicInfo has arrived: a null value only starts another fetch, so
        // the user has to tap again once the reply has been parsed.
        if (publicInfo == null) {
            getPublicList();
        } else {
            new WebActNoDialog(this, R.style.AppCompatDialog)
                    .setPhotoInfo(publicInfo)
                    .setListener(new WebActNoDialog.SelectListener() {
                        @Override
                        public void selectPhoto(String photo) {
                            setImgCover(photo);
                        }
                    }).show();
        }
    }

    /**
     * 弹出头像列表弹框
     */
    private void showAvatarDialog() {
        // Same lazy pattern as the account list: while avatarInfo is still null, the tap only
        // refetches, and a later tap opens the dialog.
        if (avatarInfo == null) {
            getAvatarList();
        } else {
            new AvatarListDialog(AliBillCreatActivity.this, R.style.AppCompatDialog)
                    .setPhotoInfo(avatarInfo)
                    .setListener(new AvatarListDialog.SelectListener() {
                        @Override
                        public void selectPhoto(String photo) {
                            setImgCover(photo);
                        }
                    }).show();
        }
    }

    public void setImgCover(String photo) {
        // Returns early if findView has not run yet.
        if (ivImgCover == null) {
            return;
        }
        // Normalises the reference so the decoded prefix sits once at the front: when the photo
        // does not already start with the expected text, any embedded copy of the prefix is
        // removed and the prefix is prepended; a null photo passes through unchanged.
        if (photo != null && !photo.startsWith(StringDecoder.decode(""))) {
            String prefix = StringDecoder.decode("");
            photo = prefix + photo.replace(prefix, "");
        }
        // Stored so that saveBill saves exactly the reference being displayed.
        picPhoto = photo;
        Glide.with(this).load(photo).into(ivImgCover);
    }

    //获取头像列表
    PhotoInfo avatarInfo;

    /**
     * Posts three parameters to HttpUtils.WX_ACTNO_LIST asynchronously and fills avatarInfo from
     * the JSON reply; a failure is only logged, so avatarInfo stays null and showAvatarDialog
     * keeps refetching.
     */
    private void getAvatarList() {
        OkHttpUtils.post()
                .url(HttpUtils.WX_ACTNO_LIST)
                .addParams(StringDecoder.decode(""), StringDecoder.decode(""))
                .addParams(StringDecoder.decode(""), StringDecoder.decode(""))
                .addParams(StringDecoder.decode(""), StringDecoder.decode(""))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                String msg =StringDecoder.decode("");
                msg += e.getMessage();
                Log.e(StringDecoder.decode(""), msg);
            }

            @Override
            public void onResponse(String response, int i) {
                // Ignores a reply that arrives after the screen has begun closing.
                if (isFinishing()) {
                    return;
                }
                String result =StringDecoder.decode("")+ response;
                Log.e(StringDecoder.decode(""), result);
                avatarInfo = JsonUtils.StringToObject(response, PhotoInfo.class);
            }
        });
    }

    //获取公众号列表
    PhotoInfo publicInfo;

    /**
     * Same endpoint as getAvatarList but with two parameters; the parsed reply becomes publicInfo,
     * which showWebActNoDialog needs before it can open.
     */
    public void getPublicList() {
        OkHttpUtils.post()
                .url(HttpUtils.WX_ACTNO_LIST)
                .addParams(StringDecoder.decode(""), StringDecoder.decode(""))
                .addParams(StringDecoder.decode(""), StringDecoder.decode(""))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                String msg =StringDecoder.decode("");
                msg += e.getMessage();
                Log.e(StringDecoder.decode(""), msg);
            }

            @Override
            public void onResponse(String response, int i) {
                String result =StringDecoder.decode("")+ response;
                Log.e(StringDecoder.decode(""), result);
                publicInfo = JsonUtils.StringToObject(response, PhotoInfo.class);
            }
        });
    }

    public void initData() {
        // An absent extra leaves aliBill null, which initUI and saveBill treat as creating a new
        // bill; the type extra defaults to 0.
        aliBill = (AliBill) getIntent().getSerializableExtra(StringDecoder.decode(""));
        type = getIntent().getIntExtra(StringDecoder.decode(""), 0);

        // Both fetches start here and complete later on their own; initUI runs straight away
        // without waiting for them.
        getAvatarList();
        getPublicList();

        initUI();
    }

    private void initUI() {
        // Each type sets the title and hides or reveals form sections; unlisted types keep the
        // layout's default visibility.
        switch (type) {
            case 0:
                tvTitle.setText(StringDecoder.decode(""));
                vTip.setVisibility(View.GONE);
                break;

            case 1:
                tvTitle.setText(StringDecoder.decode(""));
                vImage.setVisibility(View.GONE);
                vTip.setVisibility(View.GONE);
                btnState.setVisibility(View.GONE);
                break;

            // Type 2 also pre-fills the description with the title text, pre-sets the category,
            // and shows both the bank card row and the account row.
            case 2: {
                String tip =StringDecoder.decode("");
                tvTitle.setText(tip);
                etDesc.setText(tip);
                tvCategory.setText(StringDecoder.decode(""));
                btnCard.setVisibility(View.VISIBLE);
                btnState.setVisibility(View.GONE);
                vAccount.setVisibility(View.VISIBLE);
                break;
            }

            case 3:
                tvTitle.setText(StringDecoder.decode(""));
                vTip.setVisibility(View.GONE);
                btnState.setVisibility(View.GONE);
                break;
            case 4: {
                String tip =StringDecoder.decode("");
                tvTitle.setText(tip);
                etDesc.setText(tip);
                btnState.setVisibility(View.GONE);
                break;
            }
            case 5:
                tvTitle.setText(StringDecoder.decode(""));
                vImage.setVisibility(View.GONE);
                vTip.setVisibility(View.GONE);
                btnState.setVisibility(View.GONE);
                btnCard.setVisibility(View.VISIBLE);
                break;
            case 6:
                tvTitle.setText(StringDecoder.decode(""));
                vImage.setVisibility(View.GONE);
                vTip.setVisibility(View.GONE);
                vName.setVisibility(View.GONE);
                btnState.setVisibility(View.GONE);
                break;
            // Type 7 keeps the state row, gives it its own label, and is the only type whose
            // saveBill check requires a state.
            case 7:
                tvTitle.setText(StringDecoder.decode(""));
                tvStateTip.setText(StringDecoder.decode(""));
                vImage.setVisibility(View.GONE);
                vTip.setVisibility(View.GONE);
                vName.setVisibility(View.GONE);
                break;
        }

        if (aliBill != null) {
            Integer style = aliBill.getStyle();
            if (StringDecoder.decode("").equals(style)) {
                code = 2;
                cbOut.setChecked(true);
            } else {
                code = 1;
                cbIn.setChecked(true);
            }

            // The bank fields come from the bill here, though onResume may replace them afterwards
            // with a stored card.
            bankName = aliBill.getBankName();
            bankIcon = aliBill.getBankIcon();
            cardCode = aliBill.getCardCode();
            if (!TextUtils.isEmpty(bankName)) {
                tvCard.setText(bankName);
            }

            picPhoto = aliBill.getLogo();
            // Concatenating with an empty string turns each stored value, including the numeric
            // amount, into display text.
            etAccount.setText(aliBill.getAccount() + "");
            etName.setText(aliBill.getName() + "");
            etDesc.setText(aliBill.getDesc() + "");
            etAmount.setText(aliBill.getAmount() + "");
            tvState.setText(aliBill.getState() + "");
            tvCategory.setText(aliBill.getCategory() + "");
            // Formats the stored millisecond creation time with a decoded pattern for display.
            tvTime.setText(TimeUtils.getStrByGreen(aliBill.getCreateTime(), StringDecoder.decode("")));

            GlideHelp.LoadPic(ivImgCover, picPhoto);
            // Ticking a box also runs its listener, so any style other than 1 ends with code 2
            // when ticking the expense box changes it, while style 1 leaves code at 1.
            code = aliBill.getStyle();
            if (code == 1) {
                cbIn.setChecked(true);
            } else {
                cbOut.setChecked(true);
            }
        } else {
            // A new bill starts as an expense.
            code = 2;
            cbOut.setChecked(true);
        }

    }


    /* 存入账单 */
    public void saveBill() {
        // Reads every field regardless of type; which of them must be non-empty is decided per
        // type below.
        String desc = etDesc.getText().toString().trim();
        String name = etName.getText().toString().trim();
        String account = etAccount.getText().toString().trim();
        String amount = etAmount.getText().toString().trim();
        String state = tvState.getText().toString().trim();
        // A state equal to the decoded marker text is saved as empty instead.
        if(StringDecoder.decode("").equals(state)){
            state="";
        }
        String category = tvCategory.getText().toString().trim();
        String time = tvTime.getText().toString().trim();

        // Type 5, for example, needs amount, name, category, time and a chosen bank name, while
        // types 1 and 6 need only amount, category and time; types outside 0 to 7 skip these
        // checks entirely.
        switch (type) {
            case 0:
                if (!inputOK(picPhoto, name, amount, category, time)) return;
                break;

            case 1:
            case 6:
                if (!inputOK(amount, category, time)) return;
                break;

            case 2:
            case 4:
                if (!inputOK(picPhoto, desc, name, amount, category, time)) return;
                break;

            case 3:
                if (!inputOK(picPhoto, name, amount, category, time)) return;
                break;

            case 5:
                if (!inputOK(amount, name, category, time, bankName)) return;
                break;

            case 7:
                if (!inputOK(amount, category, time, state)) return;
                break;
        }

        // Reached only when neither the income box nor the expense box is ticked.
        if (code == -1) {
            showToast(StringDecoder.decode(""));
            return;
        }
        try {
            // Confirms the amount is a number before anything is written; an empty string also
            // throws here.
            Double.parseDouble(amount);
        } catch (NumberFormatException e) {
            showToast(StringDecoder.decode(""));
            return;
        }

        // Only new bills get an id, the current time in milliseconds, so editing keeps the
        // original id.
        if (aliBill == null) {
            aliBill = new AliBill();

            String billId = System.currentTimeMillis() + "";
            aliBill.setBillId(Long.valueOf(billId));
        }
        aliBill.setLogo(picPhoto);
        aliBill.setName(name);
        aliBill.setAccount(account);
        aliBill.setDesc(desc);
        aliBill.setState(state);
        aliBill.setCategory(category);
        aliBill.setType(type);

        // Only type 5 gets order and merchant numbers, built from the entered time text, and only
        // types 2 and 5 take the selected card.
        if (type == 5) {
            setBankCard();
            setOrderMerchNo(time);

        } else if (type == 2) {
            setBankCard();
        }

        // When a time is given, the text is parsed into milliseconds, and the week, date text and
        // month number all derive from that one value; the month text must parse as an int or
        // parseInt throws. Without a time, an edited bill keeps its earlier date fields and a new
        // bill leaves them unset.
        if (!TextUtils.isEmpty(time)) {
            long timeStr = TimeUtils.getLTimeByFormat(time, StringDecoder.decode(""));
            aliBill.setCreateTime(timeStr);
            aliBill.setWeek(DateUtils.getWeekOfDate(new Date(timeStr)));
            aliBill.setDate(TimeUtils.getStrByGreen(timeStr, StringDecoder.decode("")));
            aliBill.setMonth(Integer.parseInt(TimeUtils.getStrByGreen(timeStr, StringDecoder.decode(""))));
        }
        // The amount goes through NumberUtils.getTow and is parsed back from the resulting text
        // before being stored.
        aliBill.setAmount(Double.parseDouble(NumberUtils.getTow(Double.parseDouble(amount))));
        // code can no longer be -1 here, since that case returned earlier.
        aliBill.setStyle(code);
        // update() receives the complete bill, and then the screen closes without returning a
        // result.
        aliBill.update();
        finish();
    }

    /* 设置银行卡 */
    private void setBankCard() {
        // Each field is copied only when non-empty, so an edited bill keeps its earlier card data
        // when no card has been chosen.
        if (!TextUtils.isEmpty(bankName)) {
            aliBill.setBankName(bankName);
        }
        if (!TextUtils.isEmpty(bankIcon)) {
            aliBill.setBankIcon(bankIcon);
        }
        if (!TextUtils.isEmpty(cardCode)) {
            aliBill.setCardCode(cardCode);
        }
    }

    /* 设置流水单号和商户单号 */
    private void setOrderMerchNo(String time) {
        // The current date, formatted with a decoded pattern, is only the fallback base for the
        // order number.
        Date date = new Date();
        String pattern = StringDecoder.decode("");
        String timeNo = new SimpleDateFormat(pattern).format(date);
        Random rand = new Random();
        String orderNo = "";
        // Nine draws of nextInt(9) give nine digits from 0 to 8, never 9; for example, draws
        // 4,0,7,1,8,2,6,3,5 give 407182635.
        for (int i = 0; i < 9; i++) {
            orderNo += "" + rand.nextInt(9);
        }
        // One further digit from 0 to 8, used as the merchant number's suffix and also as the
        // order number's tail in the fallback branch.
        String merchNo = "" + rand.nextInt(9);
        String separator = StringDecoder.decode("");
        String strip = StringDecoder.decode("");
        String marker = StringDecoder.decode("");
        // When the entered time contains the marker, the order number is the time text before the
        // marker with the strip text removed, then a separator and the nine random digits;
        // otherwise it is the formatted current time, stripped the same way, then a separator and
        // the single merchant digit.
        if(!TextUtils.isEmpty(time) && time.contains(marker)){
            int monthEnd = time.indexOf(marker);
            timeNo = time.substring(0, monthEnd).replace(strip, "") + separator + orderNo;
        }else{
            timeNo = timeNo.replace(strip, "") + separator + merchNo;
        }
        // The merchant number is a decoded prefix followed by that one digit.
        merchNo =StringDecoder.decode("") + merchNo;

        aliBill.setOrderNo(timeNo);
        aliBill.setMerchNo(merchNo);
    }

    /* 判断输入的参数逻辑 */
    private boolean inputOK(String... param) {
        // Passes when given a null array, which only an explicit null argument produces, or when
        // given no arguments at all.
        if (param == null) {
            return true;
        } else if (param.length > 0) {
            //验证光标编辑区是否为空
            for (String s : param) {
                // Fails on the first null or empty value: inputOK("12", "", "x") logs all three
                // values, shows a toast and returns false without checking the third.
                if (TextUtils.isEmpty(s)) {
                    String tip = "";
                    for (String p : param) {
                        tip += StringDecoder.decode("")+ p;
                    }
                    String logText =StringDecoder.decode("")+ tip;
                    Log.e(StringDecoder.decode(""), logText);
                    showToast(StringDecoder.decode(""));
                    return false;
                }
            }
        }
        return true;
    }

    private void showTimeDialog() {
        // Uses this module's DialogUtils rather than the imported one; the picked date is written
        // into tvTime as text, which saveBill later parses.
        cn.daltedor.zfb_simulator.utils.DialogUtils.showTimeDialog_(this, new TimeListener() {
            @Override
            public void onDateTimeSet(Date date) {
                String r = TimeUtils.getTimes(date);
                tvTime.setText(r);
            }
        });
    }

    //摄像机、图片结果剪切
    private static final int CROP_PHOTO = 68;

    /**
     * CROP_PHOTO, declared above, tags the ClipActivity request so its result can be told apart
     * from the gallery's PictureConfig.CHOOSE_REQUEST.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or empty results are ignored, which leaves the current image in place.
        if (resultCode == RESULT_OK && data != null) {
            // Second step of the picker flow: the cropped file path comes back, gets the decoded
            // prefix, and becomes both picPhoto and the shown image.
            if (requestCode == CROP_PHOTO) {
                //裁剪结果
                String wxPath = data.getStringExtra(StringDecoder.decode(""));
                if (!TextUtils.isEmpty(wxPath)) {
                    String prefix = StringDecoder.decode("");
                    picPhoto = prefix + wxPath;
                    GlideHelp.LoadPic(ivImgCover, prefix + wxPath);
                }
            } else if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                // First step: the gallery pick. A null list ends here; otherwise the first item's
                // path is sent to ClipActivity, whose result comes back here under CROP_PHOTO.
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                if (selectList == null) {
                    return;
                }
                String path = getSinglePhoto(data);
                Log.e(StringDecoder.decode(""), StringDecoder.decode("")+path);
                if (!TextUtils.isEmpty(path)) {
                    //裁剪方形
                    Intent in = new Intent(this, ClipActivity.class);
                    in.putExtra(StringDecoder.decode(""), path);
                    startActivityForResult(in, CROP_PHOTO);
                }

            }
        }
    }


    /*** 相册 ***/
    public void selectSinglePhoto() {
        // Single selection, no camera button and no built-in crop, because cropping is done
        // afterwards by ClipActivity in onActivityResult.
        selectPhoto(true, false, false);
    }

    public void selectPhoto(boolean isSinglePhoto, boolean camera, boolean crop) {
        // Opens an image-only gallery that reports back to onActivityResult under
        // PictureConfig.CHOOSE_REQUEST.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .imageSpanCount(4)// 每行显示个数 int
                .selectionMode(isSinglePhoto ? PictureConfig.SINGLE : PictureConfig.MULTIPLE)// 多选 or 单选 PictureConfig.MULTIPLE or PictureConfig.SINGLE
                .isPreviewImage(false)// 是否可预览图片 true or false
                .isCamera(camera)// 是否显示拍照按钮 true or false
                .isEnableCrop(crop)// 是否裁剪 true or false
                .isCompress(true)// 是否压缩 true or false
                .sizeMultiplier(0.5f)// glide 加载图片大小 0~1之间 如设置
                .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult
    }


    public void showToast(String str) {
        // Blank messages are dropped instead of showing an empty toast.
        if (TextUtils.isEmpty(str)) {
            return;
        }
        Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
    }

    /*** 选择单张相册，统一处理 ***/
    public String getSinglePhoto(Intent data) {
        // Returns an empty string when data is null or the list is empty, which onActivityResult
        // treats as nothing to crop; when several items are returned, only the first is used.
        String localPath = "";
        if (data != null) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList != null && !selectList.isEmpty() && selectList.get(0) != null) {
                //多选取第一个
                localPath = selectList.get(0).getRealPath();
            }
        }
        return localPath;
    }

}
