/*
 * Lets the user create or edit one WalletRecord in a dialog and persist it. The caller configures
 * it with setRecord, setType (which sets the category) and setListener, and those setters must run
 * before the dialog is first shown, because onCreate reads them once. initConfig fills the fields
 * and decides which sections are visible for the category. Clicks then open sub-dialogs that
 * update the avatar, time or card, and confirm validates the input, saves or updates the record
 * and notifies the listener. The hosting context is cast to BaseActivity and WalletDetailActivity,
 * so it must be a WalletDetailActivity; that activity delivers local photos and bank cards back
 * through refreshAvatar and refreshCard.
 */
package cn.daltedor.wchat_simulator.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.daltedor.dblibrary.bean.WBankCard;
import cn.daltedor.dblibrary.bean.WalletRecord;
import cn.daltedor.dblibrary.bean.conver.PhotoInfo;
import cn.daltedor.dblibrary.databases.JsonUtils;
import cn.daltedor.dblibrary.utils.HttpUtils;
import cn.daltedor.wchat_simulator.R;
import cn.daltedor.wchat_simulator.activity.bank.BankSelectActivity;
import cn.daltedor.wchat_simulator.activity.mine.WalletDetailActivity;
import cn.daltedor.wchat_simulator.base.BaseActivity;
import cn.daltedor.wchat_simulator.customview.RoundRectImageView;
import cn.daltedor.wchat_simulator.utils.DialogUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.jjobes.slidedatetimepicker.TimeListener;
import com.luck.picture.lib.tools.ToastUtils;
import com.valrolor.base.utils.GlideHelp;
import com.valrolor.base.utils.TimeUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import util.text.StringDecoder;

import java.util.Date;

import okhttp3.Call;

/**
 * Acts as the click and checkbox listener for its own views, so onClick and onCheckedChanged
 * dispatch on the view id.
 */
public class WalletSetDialog extends Dialog implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {


    private Context context;

    TextView tvTitle;
    View viewIcon;
    View viewTitle;
    TextView tvNetHeader;
    TextView tvLocalHeader;
    RoundRectImageView imgHead;
    EditText etTitle;
    EditText etAmount;
    EditText etBalance;
    View btnTime;
    TextView tvTime;
    CheckBox cbType1;
    CheckBox cbType2;
    TextView tvCancle;
    TextView tvComfirm;
    View viewType;
    View viewName;
    EditText etName;
    ImageView ivName;
    View viewCard;
    TextView tvCard;

    private WalletRecord record;
    /**
     * Record category that selects the layout and title rules. It defaults to 6, the only case
     * whose title comes from etTitle, and is changed only by setType.
     */
    private int category = 6;
    /**
     * Result of the last getActNoList response; showWebActNoDialog re-requests while it is null.
     */
    PhotoInfo photoInfo;
    private PhotoInfo avatarInfo;
    /**
     * Creation time in epoch milliseconds. It is taken from the record, or from the current clock
     * for a new record, and replaced by the time picker.
     */
    private long time;
    /**
     * Avatar value stored on save. It may come from the record, from a category default, or from
     * one of the pickers, and the last writer wins.
     */
    private String avatar;
    private WalletListener listener;
    /**
     * Direction of the entry, 1 or 2, kept in sync with the two mutually exclusive checkboxes;
     * categories 3 and 4 force it.
     */
    int type = 1;

    public WalletSetDialog(Context context) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_wallet_set);
        // The window size is set before the views are bound. Both calls run only on the first
        // show, so later setRecord or setType calls have no effect.
        initParam();
        initView();
    }

    private void initView() {
        findView();
        // initConfig runs before initListener, so the setChecked calls made while filling the form
        // do not reach onCheckedChanged.
        initConfig();
        initListener();
    }

    private void findView() {
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        viewIcon = findViewById(R.id.viewIcon);
        viewType = findViewById(R.id.viewType);
        viewTitle = findViewById(R.id.viewTitle);
        tvNetHeader = (TextView) findViewById(R.id.tvNetHeader);
        tvLocalHeader = (TextView) findViewById(R.id.tvLocalHeader);
        imgHead = (RoundRectImageView) findViewById(R.id.imgHead);
        etTitle = (EditText) findViewById(R.id.etTitle);
        etAmount = (EditText) findViewById(R.id.etAmount);
        etBalance = (EditText) findViewById(R.id.etBalance);
        btnTime = findViewById(R.id.btnTime);
        tvTime = (TextView) findViewById(R.id.tvTime);
        cbType1 = (CheckBox) findViewById(R.id.cbType1);
        cbType2 = (CheckBox) findViewById(R.id.cbType2);
        tvCancle = (TextView) findViewById(R.id.tvCancle);
        tvComfirm = (TextView) findViewById(R.id.tvComfirm);

        viewName = findViewById(R.id.viewName);
        etName = (EditText) findViewById(R.id.etName);
        ivName = (ImageView) findViewById(R.id.ivName);
        viewCard = findViewById(R.id.viewCard);
        tvCard = (TextView) findViewById(R.id.tvCard);

    }

    private void initConfig() {
        // For an existing record, its values are copied into the views and into time, type and
        // avatar, so that confirm saves them unchanged unless the user edits them.
        if (record != null) {
            etTitle.setText(record.getTitle());
            etName.setText(record.getName());
            tvCard.setText(record.getCardTxt());
            // Amount and balance are floats, so 12.5f is shown as "12.5" and is parsed back with
            // Float.parseFloat on confirm.
            etAmount.setText(record.getAmount() + "");
            etBalance.setText(record.getBalance() + "");
            String avatar = GlideHelp.getUseUrl(record.getAvatar());
            GlideHelp.LoadCircleCropPic(imgHead, avatar);
            this.avatar = avatar;
            this.time = record.getCreateTime();
            this.type = record.getType();
            if (1 == record.getType()) {
                cbType1.setChecked(true);
                cbType2.setChecked(false);
            } else {
                cbType1.setChecked(false);
                cbType2.setChecked(true);
            }
        } else {
            this.time = System.currentTimeMillis();
            cbType1.setChecked(true);
            cbType2.setChecked(false);
        }
        // Name and card rows start hidden; each case below re-shows only what its category needs,
        // and category 6 keeps the icon and title rows with the type choice.
        viewName.setVisibility(View.GONE);
        viewCard.setVisibility(View.GONE);
        switch (category) {
            case 6:
                tvTitle.setText(StringDecoder.decode(""));
                break;
            case 1:
                viewIcon.setVisibility(View.GONE);
                viewTitle.setVisibility(View.GONE);
                tvTitle.setText(StringDecoder.decode(""));
                // Categories 1 to 5 replace any avatar copied from the record with a fixed value,
                // which is kept unless the user picks another one.
                this.avatar = StringDecoder.decode("");
                viewName.setVisibility(View.VISIBLE);
                ivName.setVisibility(View.GONE);
                break;
            case 2:
                viewIcon.setVisibility(View.GONE);
                viewTitle.setVisibility(View.GONE);
                tvTitle.setText(StringDecoder.decode(""));
                this.avatar = StringDecoder.decode("");
                viewName.setVisibility(View.VISIBLE);
                ivName.setVisibility(View.VISIBLE);
                break;
            // Card-based categories hide the type checkboxes and fix the type: 4 forces 1 and 3
            // forces 2, whatever the record held.
            case 4:
                viewIcon.setVisibility(View.GONE);
                viewTitle.setVisibility(View.GONE);
                tvTitle.setText(StringDecoder.decode(""));
                this.avatar = StringDecoder.decode("");
                this.type = 1;
                viewType.setVisibility(View.GONE);
                viewCard.setVisibility(View.VISIBLE);
                break;
            case 3:
                viewIcon.setVisibility(View.GONE);
                viewTitle.setVisibility(View.GONE);
                tvTitle.setText(StringDecoder.decode(""));
                this.avatar = StringDecoder.decode("");
                this.type = 2;
                viewType.setVisibility(View.GONE);
                viewCard.setVisibility(View.VISIBLE);
                break;
            case 5:
                viewIcon.setVisibility(View.GONE);
                viewTitle.setVisibility(View.GONE);
                tvTitle.setText(StringDecoder.decode(""));
                this.avatar = StringDecoder.decode("");
                viewName.setVisibility(View.VISIBLE);
                ivName.setVisibility(View.GONE);
                break;
        }
        // The time label is formatted from the same millisecond value that confirm stores, so
        // label and saved time agree.
        tvTime.setText(TimeUtils.getStrByGreen(time, StringDecoder.decode("")));
    }

    protected void initListener() {
        tvNetHeader.setOnClickListener(this);
        tvLocalHeader.setOnClickListener(this);
        btnTime.setOnClickListener(this);
        tvCancle.setOnClickListener(this);
        tvComfirm.setOnClickListener(this);
        cbType1.setOnCheckedChangeListener(this);
        cbType2.setOnCheckedChangeListener(this);
        ivName.setOnClickListener(this);
        tvCard.setOnClickListener(this);
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only a box turning checked changes the type. Unchecking the active box does nothing,
        // which can leave both boxes unchecked while type keeps its last value.
        if (buttonView.getId() == R.id.cbType1) {
            if (isChecked) {
                type = 1;
                // The nested setChecked calls do not loop: re-checking an already checked box
                // fires no callback, and unchecking the other box arrives with isChecked false,
                // which is ignored.
                cbType1.setChecked(true);
                cbType2.setChecked(false);
            }
        } else if (buttonView.getId() == R.id.cbType2) {
            if (isChecked) {
                type = 2;
                cbType1.setChecked(false);
                cbType2.setChecked(true);
            }
        }
    }

    private void initParam() {
        Window window = this.getWindow();
        DisplayMetrics display = new DisplayMetrics();
        window.getWindowManager().getDefaultDisplay().getMetrics(display);
        // The width is 82% of the screen, truncated to int: 1080 px gives 885.6, stored as 885.
        // The height wraps the content.
        window.setLayout((int) (display.widthPixels * 0.82), ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setCanceledOnTouchOutside(true);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvCancle) {
            dismiss();

        } else if (v.getId() == R.id.ivName) {
            // The first list entry fetches the avatar list from the server; any other entry asks
            // the activity to pick a local photo, which comes back through refreshAvatar.
            DialogUtils.showListDialog((BaseActivity) context, StringDecoder.decode(""), new String[]{StringDecoder.decode(""), StringDecoder.decode("")}, new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if (position == 0) {
                        getAvatarListData();
                    } else {
                        ((WalletDetailActivity) context).selectPhoto(true, false, false);
                    }
                }
            });
        } else if (v.getId() == R.id.tvCard) {
            // The selected bank card is expected to return through refreshCard.
            BankSelectActivity.startActivity((WalletDetailActivity) context);
        } else if (v.getId() == R.id.tvComfirm) {
            String strTitle = etTitle.getText().toString();
            String strName = etName.getText().toString();
            String strAmount = etAmount.getText().toString();
            String strBalance = etBalance.getText().toString();
            String strCard = tvCard.getText().toString();
            // Categories 1, 2 and 5 require a name and categories 3 and 4 require a card text.
            // Each builds the title from a prefix plus that text, chosen by type for the name
            // cases, so etTitle is ignored for them.
            if (category == 1) {
                if (TextUtils.isEmpty(strName)) {
                    ToastUtils.s(context, StringDecoder.decode(""));
                    return;
                }
                if (type == 1) {

                    strTitle = StringDecoder.decode("") + strName;
                } else {

                    strTitle = StringDecoder.decode("") + strName;
                }
            } else if (category == 2) {
                if (TextUtils.isEmpty(strName)) {
                    ToastUtils.s(context, StringDecoder.decode(""));
                    return;
                }
                if (type == 1) {
                    strTitle = StringDecoder.decode("") + strName;
                } else {
                    strTitle = StringDecoder.decode("") + strName;
                }
            } else if (category == 3) {
                if (TextUtils.isEmpty(strCard)) {
                    ToastUtils.s(context, StringDecoder.decode(""));
                    return;
                } else {
                    strTitle = StringDecoder.decode("") + strCard;
                }
            } else if (category == 4) {
                if (TextUtils.isEmpty(strCard)) {
                    ToastUtils.s(context, StringDecoder.decode(""));
                    return;
                } else {
                    strTitle = StringDecoder.decode("") + strCard;
                }
            } else if (category == 5) {
                if (TextUtils.isEmpty(strName)) {
                    ToastUtils.s(context, StringDecoder.decode(""));
                    return;
                } else {
                    if (type == 1) {
                        strTitle = StringDecoder.decode("") + strName;
                    } else {
                        strTitle = StringDecoder.decode("") + strName;
                    }
                }
            }

            // Common check for every category: title, amount and balance must be non-empty. For
            // category 6 the title is the raw etTitle text.
            if (TextUtils.isEmpty(strTitle) || TextUtils.isEmpty(strAmount) || TextUtils.isEmpty(strBalance)) {
                ToastUtils.s(context, StringDecoder.decode(""));
                return;
            }
            try {
                // The field is filled with an empty record if none was given, so the id check
                // below also covers the new-entry path.
                if (record == null) {
                    record = new WalletRecord();
                }
                // A record without an id is treated as new: a separate WalletRecord is filled and
                // inserted with save(), while one with an id is modified in place with update().
                if (TextUtils.isEmpty(record.getRecordId())) {
                    WalletRecord record = new WalletRecord();
                    record.setTitle(strTitle);
                    record.setName(strName);
                    record.setCreateTime(time);
                    record.setCategory(category);
                    // The record id is the creation time as a decimal string, for example time
                    // 1234 gives "1234", so two records created at the same millisecond get the
                    // same id.
                    record.setRecordId(time + "");
                    record.setAvatar(avatar);
                    record.setCardTxt(strCard);
                    // A non-numeric amount or balance such as "abc" throws NumberFormatException,
                    // which jumps to the catch. The dialog then stays open and the listener is not
                    // called.
                    record.setAmount(Float.parseFloat(strAmount));
                    record.setBalance(Float.parseFloat(strBalance));
                    record.setType(type);
                    record.save();
                } else {
                    record.setTitle(strTitle);
                    record.setName(strName);
                    record.setCreateTime(time);
                    record.setCategory(category);
                    record.setCardTxt(strCard);
                    record.setAvatar(avatar);
                    record.setAmount(Float.parseFloat(strAmount));
                    record.setBalance(Float.parseFloat(strBalance));
                    record.setType(type);
                    record.update();
                }
                // Dismiss and onSuccess run only after save or update returns without an
                // exception.
                dismiss();
                if (null != listener) {
                    listener.onSuccess();
                }
            } catch (Exception e) {
                // Failures are only logged, so the user gets no toast for a parse or database
                // error.
                String msg = StringDecoder.decode("") + e.getMessage();
                Log.e(StringDecoder.decode(""), msg);
            }
        } else if (v.getId() == R.id.btnTime) {
            showTimeDialog();
        } else if (v.getId() == R.id.tvNetHeader) {
            String[] ss = new String[]{StringDecoder.decode(""), StringDecoder.decode("")};
            DialogUtils.showListDialog((BaseActivity) context, StringDecoder.decode(""),
                    ss, new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            if (position == 0) {
                                getAvatarListData();
                            } else {
                                getActNoList();
                            }
                        }
                    });
        } else if (v.getId() == R.id.tvLocalHeader) {
            ((WalletDetailActivity) context).selectPhoto(true, false, false);
        }
    }

    /**
     * Posts a fixed two-parameter request. Errors are only logged; on success the JSON is parsed
     * into photoInfo and the selection dialog is shown.
     */
    public void getActNoList() {
        OkHttpUtils.post().url(HttpUtils.WX_ACTNO_LIST)
                .addParams(StringDecoder.decode(""), StringDecoder.decode(""))
                .addParams(StringDecoder.decode(""), StringDecoder.decode(""))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                String msg = StringDecoder.decode("") + e.getMessage();
                Log.e(StringDecoder.decode(""), msg);
            }
            @Override
            public void onResponse(String response, int id) {
                String msg = StringDecoder.decode("") + response;
                Log.e(StringDecoder.decode(""), msg);
                // photoInfo is assigned on every response, so a body that fails to parse leaves it
                // null.
                photoInfo = JsonUtils.StringToObject(response, PhotoInfo.class);
                showWebActNoDialog();
            }
        });
    }


    private void showWebActNoDialog() {
        // A null photoInfo starts another request instead of a dialog, so each response that does
        // not parse triggers a further call to getActNoList.
        if (photoInfo == null) {
            getActNoList();
        } else {
            // The chosen URL goes into the header image and into avatar; ivName is not updated on
            // this path.
            DialogUtils.showWebActNoDialog((BaseActivity) context, this.photoInfo, new WebActNoDialog.SelectListener() {
                @Override
                public void selectPhoto(String string) {
                    GlideHelp.LoadCircleCropPic(imgHead, string);
                    avatar = string;
                }
            });
        }
    }

    /**
     * A null date from the picker leaves time and the label unchanged.
     */
    private void showTimeDialog() {
        DialogUtils.showTimeDialog((BaseActivity) context, new TimeListener() {
            @Override
            public void onDateTimeSet(Date date) {
                if (null != date) {
                    time = date.getTime();
                    tvTime.setText(TimeUtils.getStrByGreen(time, StringDecoder.decode("")));
                }
            }
        });
    }


    /**
     * Posts to the same URL as getActNoList but with three parameters, and stores the parsed
     * result in avatarInfo.
     */
    private void getAvatarListData() {
        OkHttpUtils.post().url(HttpUtils.WX_ACTNO_LIST)
                .addParams(StringDecoder.decode(""), StringDecoder.decode(""))
                .addParams(StringDecoder.decode(""), StringDecoder.decode(""))
                .addParams(StringDecoder.decode(""), StringDecoder.decode(""))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                String msg = StringDecoder.decode("") + e.getMessage();
                Log.e(StringDecoder.decode(""), msg);
            }
            @Override
            public void onResponse(String response, int id) {
                String msg = StringDecoder.decode("") + response;
                Log.e(StringDecoder.decode(""), msg);
                // The dialog is opened even when parsing yields null; avatarInfo is passed as it
                // is.
                avatarInfo = JsonUtils.StringToObject(response, PhotoInfo.class);
                showAvaterDialog();
            }
        });
    }

    private void showAvaterDialog() {
        DialogUtils.showAvatarListDialog((BaseActivity) context, avatarInfo, new AvatarListDialog.SelectListener() {
            @Override
            public void selectPhoto(String string) {
                // An empty selection is ignored. Otherwise the image is shown both as the round
                // header and as the name icon, and it becomes the saved avatar.
                if (!TextUtils.isEmpty(string)) {
                    GlideHelp.LoadCircleCropPic(imgHead, string);
                    GlideHelp.LoadPic(ivName, string);
                    avatar = string;
                }
            }
        });
    }

    /**
     * Must be called before the first show; a record with a non-empty id is updated on confirm
     * instead of inserted.
     */
    public WalletSetDialog setRecord(WalletRecord record) {
        this.record = record;
        return this;
    }

    /**
     * Called by the activity after a local photo pick. It uses imgHead and ivName, so it needs
     * onCreate to have run first.
     */
    public void refreshAvatar(String string) {
        avatar = string;
        GlideHelp.LoadCircleCropPic(imgHead, string);
        GlideHelp.LoadPic(ivName, string);
    }

    /**
     * Sets the category, not the income or expense type; the type field is driven only by the
     * checkboxes and the category rules.
     */
    public WalletSetDialog setType(int type) {
        this.category = type;
        return this;
    }

    /**
     * A null card is ignored and the previous card text stays. The shown text is what confirm
     * stores as cardTxt and uses in the title.
     */
    public void refreshCard(WBankCard card) {
        if (null != card) {
            tvCard.setText(card.getBankTxt());
        }
    }

    public WalletListener getListener() {
        return listener;
    }

    public WalletSetDialog setListener(WalletListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Called once after a successful save or update, after the dialog has been dismissed.
     */
    public interface WalletListener {
        void onSuccess();
    }
}
