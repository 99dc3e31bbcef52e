/*
 * Form that creates a new transfer-to-bank WPayTransfer record, or edits the one passed in the
 * intent, and saves it with LitePal. initView finds the views, sets listeners, then reads the
 * optional transfer and prefills the amount, name, arrival time and bank label. onResume reloads
 * the chosen card from a saved id, so coming back from BankSelectActivity refreshes both banks and
 * the bank label. Tapping the top-right view runs addWxPay, which validates the input, updates the
 * first matching conversation, saves or replaces the transfer and finishes. The two check boxes
 * work as a radio pair that picks the started or arrived title and tip.
 */
package cn.daltedor.wchat_simulator.activity.conver;

import android.content.ContentValues;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.daltedor.dblibrary.bean.ConversationMsg;
import cn.daltedor.dblibrary.bean.WBankCard;
import cn.daltedor.dblibrary.bean.WPayTransfer;
import cn.daltedor.dblibrary.bean.WechatContact;
import cn.daltedor.wchat_simulator.R;
import cn.daltedor.wchat_simulator.activity.bank.BankSelectActivity;
import cn.daltedor.wchat_simulator.base.BaseActivity;
import cn.daltedor.wchat_simulator.utils.DialogUtils;
import cn.daltedor.wchat_simulator.utils.NumberUtils;
import cn.daltedor.wchat_simulator.widget.SelectHeadDialog;

import com.github.jjobes.slidedatetimepicker.TimeListener;
import com.valrolor.base.utils.SaveUtils;
import com.valrolor.base.utils.TimeUtils;

import util.text.StringDecoder;

import java.util.Date;
import java.util.List;

import org.litepal.LitePal;

public class TransfertobankActivity extends BaseActivity implements View.OnClickListener {
    private ImageView imgBack;
    private TextView tvTop;
    private TextView tvTopRight;
    private EditText etMoney;
    private EditText etPayType;
    private TextView tv_Arrival_time;
    private LinearLayout llArrival, llbank;
    private TextView etNickName;
    private TextView tvArrival;
    private TextView tvbank;
    private CheckBox cbFaqi, cbDaozhang;
    /**
     * Non-null only when a transfer came in the intent; addWxPay then edits it instead of creating
     * a new record.
     */
    private WPayTransfer transfer;
    /**
     * Epoch milliseconds used as both pay and arrival time; zero means nothing was chosen, and
     * addWxPay refuses to save.
     */
    private long time;
    /**
     * Filled only in onResume; addWxPay always takes element 0, and a null or empty list blocks
     * saving.
     */
    private List<WBankCard> banks;
    private String bankName;
    private String bankCode;

    @Override
    protected int onLayoutRes() {
        return R.layout.activity_transfer_bank;
    }

    @Override
    protected void initView() {
        // findView must run first, because initListener and initData both use the view fields it
        // sets.
        findView();
        initListener();
        initData();
    }

    public void findView() {
        imgBack = (ImageView) findViewById(R.id.imgBack);
        tvTop = (TextView) findViewById(R.id.tvTop);
        tvTopRight = (TextView) findViewById(R.id.tvTopRight);
        etMoney = (EditText) findViewById(R.id.et_money);
        etNickName = (TextView) findViewById(R.id.etNickName);
        etPayType = (EditText) findViewById(R.id.etPayType);
        llArrival = (LinearLayout) findViewById(R.id.llArrival);
        tvArrival = (TextView) findViewById(R.id.tv_Arrival);
        tv_Arrival_time = (TextView) findViewById(R.id.tv_Arrival_time);
        cbFaqi = (CheckBox) findViewById(R.id.cbFaqi);
        llbank = (LinearLayout) findViewById(R.id.llbank);
        tvbank = (TextView) findViewById(R.id.tvbank);
        cbFaqi = (CheckBox) findViewById(R.id.cbFaqi);
        cbDaozhang = (CheckBox) findViewById(R.id.cbDaozhang);
        // This top-right view is the save action, so it is made visible here.
        tvTopRight.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        tvTop.setText(StringDecoder.decode(""));
        // Starts in the started state, so new transfers have one box checked before the user taps
        // either.
        cbFaqi.setChecked(true);
        transfer = (WPayTransfer) getIntent().getSerializableExtra(StringDecoder.decode(""));
        // Must run after the extra is read; with no extra the fields stay empty and time stays 0.
        initTranslater();
    }

    private void initTranslater() {
        if (transfer != null) {
            // Concatenation uses Java's double text, so 100.0 shows as "100.0" and 12.5 as "12.5".
            etMoney.setText("" + transfer.getMoney());
            etNickName.setText(transfer.getPayName());
            // Copying the stored time lets an edit be saved without reopening the time picker.
            time = transfer.getArrivalTime();
            tv_Arrival_time.setText(TimeUtils.getDateToString(transfer.getArrivalTime()));
            tvbank.setText(transfer.getBankName() + "");
        }
    }

    @Override
    public void initListener() {
        imgBack.setOnClickListener(this);
        tvTopRight.setOnClickListener(this);
        etNickName.setOnClickListener(this);
        llArrival.setOnClickListener(this);
        llbank.setOnClickListener(this);
        cbFaqi.setOnClickListener(this);
        cbDaozhang.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 0 is the default when no id is saved and counts as no selection, so banks keeps its
        // previous value.
        int id = SaveUtils.getInt(this, StringDecoder.decode(""), 0);
        if (id != 0) {
            // This runs on every resume, including the return from BankSelectActivity, so the list
            // and label follow the latest saved id.
            banks = LitePal.where(StringDecoder.decode(""), id + "").find(WBankCard.class);
            if (banks != null && !banks.isEmpty()) {
                tvbank.setText(banks.get(0).getBankName());
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imgBack) {
            finish();
        } else if (v.getId() == R.id.tvTopRight) {
            addWxPay();
        } else if (v.getId() == R.id.llArrival) {
            showTimeDialog();
        } else if (v.getId() == R.id.llbank) {
            BankSelectActivity.startActivity(this);
        } else if (v.getId() == R.id.cbFaqi) {
            // Setting both boxes each time keeps them exclusive, and tapping the checked box again
            // leaves it checked instead of clearing it.
            cbFaqi.setChecked(true);
            cbDaozhang.setChecked(false);
        } else if (v.getId() == R.id.cbDaozhang) {
            cbFaqi.setChecked(false);
            cbDaozhang.setChecked(true);
        }
    }

    private void showFriendHeadDialog() {
        DialogUtils.showHeadDialog(this, true, new SelectHeadDialog.HeadSelectListener() {
            @Override
            public void onSelectedHeads(WechatContact friendEntity, String filePath) {
                etNickName.setText(filePath);
            }
        });
    }

    //添加微信转账数据
    public void addWxPay() {
        // Checks run in a fixed order: amount, name, bank, time, then numeric format. The first
        // failure shows a toast and returns before any database write.
        String etMoneynum = etMoney.getText().toString().trim();
        String nickName = etNickName.getText().toString().trim();
        if (TextUtils.isEmpty(etMoneynum)) {
            Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(nickName)) {
            Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
            return;
        }
        if (banks == null || banks.size() <= 0) {
            Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
            return;
        }
        if (time == 0) {
            Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
            return;

        }

        try {
            // The parse only validates the text; the value is parsed again when it is stored.
            Double.parseDouble(etMoneynum);
        } catch (NumberFormatException e) {
            Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
            return;
        }
        // Only the first matching conversation is used; when none matches, the conversation update
        // is skipped but the transfer is still saved.
        List<ConversationMsg> conversationEntities = LitePal.where(StringDecoder.decode(""), StringDecoder.decode(""))
                .find(ConversationMsg.class);
        String lastTitle = StringDecoder.decode("");
        String curtitle = StringDecoder.decode("");
        if (conversationEntities != null && !conversationEntities.isEmpty()) {
            ConversationMsg conversationEntity = conversationEntities.get(0);
            ContentValues values = new ContentValues();
            Long lastTime = TimeUtils.getTime();
            values.put(StringDecoder.decode(""), lastTime);
            String titleKey = StringDecoder.decode("");
            // If both boxes were checked, the second put would win; onClick keeps them exclusive.
            if (cbFaqi.isChecked()) {
                values.put(titleKey, curtitle);
            }
            if (cbDaozhang.isChecked()) {
                values.put(titleKey, lastTitle);
            }
            // Updates every row that shares the first entity's converId, not just that one entity.
            LitePal.updateAll(ConversationMsg.class, values, StringDecoder.decode(""), conversationEntity.getConverId() + "");
        }

        String arrivedTip = StringDecoder.decode("");
        String startedTip = StringDecoder.decode("");
        if (transfer == null) {
            WPayTransfer newTransfer = new WPayTransfer();
            // The amount goes through NumberUtils.getTow and is parsed back to a double before it
            // is stored.
            newTransfer.setMoney(Double.parseDouble(NumberUtils.getTow(Double.parseDouble(etMoneynum))));
//            转账
            newTransfer.setType(10);
            newTransfer.setPayName(nickName);
            WBankCard bank = banks.get(0);
            newTransfer.setBankName(bank.getBankName());
            newTransfer.setBankCode(bank.getCardCode());
            // Pay time and arrival time both take the single time chosen in the dialog.
            newTransfer.setPayTime(time);
            newTransfer.setArrivalTime(time);
            if (cbFaqi.isChecked()) {
                newTransfer.setTitle(curtitle);
                newTransfer.setTip(startedTip);
            }
            if (cbDaozhang.isChecked()) {
                newTransfer.setTitle(lastTitle);
                newTransfer.setTip(arrivedTip);
            }
            // The creation time in milliseconds becomes wpayId, the key later used to delete this
            // record when it is edited.
            newTransfer.setWpayId(System.currentTimeMillis());
            newTransfer.save();
        } else {
            transfer.setMoney(Double.parseDouble(NumberUtils.getTow(Double.parseDouble(etMoneynum))));
            transfer.setType(10);
            //          转账
            WBankCard bank = banks.get(0);
            transfer.setBankName(bank.getBankName());
            transfer.setBankCode(bank.getCardCode());
            transfer.setPayName(nickName);
            transfer.setArrivalTime(time);
            transfer.setPayTime(time);
            if (cbFaqi.isChecked()) {
                transfer.setTitle(curtitle);
                transfer.setTip(startedTip);
            }
            if (cbDaozhang.isChecked()) {
                transfer.setTitle(lastTitle);
                transfer.setTip(arrivedTip);
            }
            // Deleting every row with this wpayId before save leaves only the re-saved copy under
            // that key.
            LitePal.deleteAll(WPayTransfer.class, StringDecoder.decode(""), transfer.getWpayId() + "");
            transfer.save();
        }


        // Closes the form only after a successful save; each validation failure above returns
        // while the form stays open.
        finish();
    }

    private void showTimeDialog() {
        ///弹出选择时间对话框
        DialogUtils.showTimeDialog(this, new TimeListener() {
            @Override
            public void onDateTimeSet(Date date) {
                // A null date means no selection, so both the label and time keep their previous
                // values.
                if (date == null) {
                    return;
                }
                String times = TimeUtils.getTimes(date);
                tv_Arrival_time.setText(times);
                // The label is formatted with TimeUtils.getTimes here but with getDateToString in
                // initTranslater, so the two may show different formats.
                time = date.getTime();
            }
        });
    }

    @Override
    protected boolean StatusBarTextColor() {
        return false;
    }
}
