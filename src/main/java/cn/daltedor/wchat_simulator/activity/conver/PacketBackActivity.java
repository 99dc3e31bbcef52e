/*
 * Builds or edits a transfer record of type 3 from a form and stores it with LitePal. initView
 * runs findView, initListener and initData in that order, so the widget fields exist before
 * listeners are attached and before an optional WPayTransfer from the intent prefills the form.
 * The time field is shared: it is prefilled from the record, replaced by the date dialog, and
 * checked and written by addWxPay. On a valid submit, addWxPay updates the first matching
 * ConversationMsg row, then saves a new transfer or replaces the passed one, and closes the
 * screen.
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
import cn.daltedor.dblibrary.bean.WPayTransfer;
import cn.daltedor.dblibrary.bean.WechatContact;
import cn.daltedor.wchat_simulator.R;
import cn.daltedor.wchat_simulator.base.BaseActivity;
import cn.daltedor.wchat_simulator.utils.DialogUtils;
import cn.daltedor.wchat_simulator.utils.NumberUtils;
import cn.daltedor.wchat_simulator.widget.SelectHeadDialog;

import com.github.jjobes.slidedatetimepicker.TimeListener;
import com.valrolor.base.utils.TimeUtils;

import util.text.StringDecoder;

import java.util.Date;
import java.util.List;

import org.litepal.LitePal;

public class PacketBackActivity extends BaseActivity implements View.OnClickListener {
    private ImageView imgBack;
    private TextView tvTop;
    private TextView tvTopRight;

    private EditText etMoney;
    private TextView etNickName;
    private EditText etPayType;
    private CheckBox cbFaqi;
    private CheckBox cbDaozhang;

    private LinearLayout llArrival;
    private TextView tvArrival;
    private TextView tv_Arrival_time;


    /**
     * Transfer passed in through the intent; null means the form creates a new record, non-null
     * means it replaces this one.
     */
    private WPayTransfer transfer;
    /**
     * Chosen time in epoch milliseconds; 0 means no time was set yet, and addWxPay refuses to save
     * in that case.
     */
    private long time;


    @Override
    protected int onLayoutRes() {
        return R.layout.activity_packet_back;
    }

    /**
     * findView must run first because initListener and initData dereference the fields it assigns.
     */
    @Override
    protected void initView() {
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
        cbDaozhang = (CheckBox) findViewById(R.id.cbDaozhang);
        tvTopRight.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        tvTop.setText(StringDecoder.decode(""));
        // A missing extra leaves transfer null, which switches addWxPay to its create branch.
        transfer = (WPayTransfer) getIntent().getSerializableExtra(StringDecoder.decode(""));
        // Starts with the initiate option selected so one of the two status boxes is always
        // checked before the first click.
        cbFaqi.setChecked(true);
        initTranslater();
    }

    private void initTranslater() {
        if (transfer != null) {
            etMoney.setText(transfer.getMoney() + "");
            etNickName.setText(transfer.getPayName());
            // Copying the arrival time into time lets an edited record pass the time check without
            // reopening the dialog.
            time = transfer.getArrivalTime();
            tv_Arrival_time.setText(TimeUtils.getDateToString(transfer.getArrivalTime()));
        }
    }

    @Override
    public void initListener() {
        imgBack.setOnClickListener(this);
        tvTopRight.setOnClickListener(this);
        etNickName.setOnClickListener(this);
        llArrival.setOnClickListener(this);
        cbFaqi.setOnClickListener(this);
        cbDaozhang.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imgBack) {
            finish();
        } else if (v.getId() == R.id.tvTopRight) {
            addWxPay();
        } else if (v.getId() == R.id.etNickName) {
            showFriendHeadDialog();
        } else if (v.getId() == R.id.llArrival) {
            showTimeDialog();
        } else if (v.getId() == R.id.cbFaqi) {
            // The two boxes behave as a pair: each click leaves only the clicked one checked, so
            // addWxPay always sees exactly one status set.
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
            public void onSelectedHeads(WechatContact contact, String head) {
                // The selected head string becomes the name label, which addWxPay later reads as
                // the payer name.
                etNickName.setText(head);
            }
        });
    }

    /**
     * Validates the form, updates the conversation row, writes the transfer and finishes; any
     * failed check shows a toast and returns without saving anything.
     */
    public void addWxPay() {

        String money = etMoney.getText().toString().trim();
        String name = etNickName.getText().toString().trim();
        String type = etPayType.getText().toString().trim();

        if (TextUtils.isEmpty(money)) {
            Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(type)) {
            Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
            return;
        }
        // Zero here means neither the prefill nor the date dialog supplied a time.
        if (time == 0) {
            Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
            return;
        }

        // For example "12.5" parses and continues, while "12,5" or "abc" throws and aborts with a
        // toast; an empty amount was already rejected above.
        try {
            Double.parseDouble(money);
        } catch (NumberFormatException e) {
            Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
            return;
        }
        List<ConversationMsg> list = LitePal.where(StringDecoder.decode(""), StringDecoder.decode("")).find(ConversationMsg.class);
        String title = StringDecoder.decode("");
        String tip = StringDecoder.decode("");
        // Only the first matching row is used; with no match the conversation update is skipped
        // and the transfer is still saved.
        if (list != null && !list.isEmpty()) {
            ConversationMsg pm = list.get(0);
            ContentValues values = new ContentValues();
            Long beginTiem = TimeUtils.getTime();
            values.put(StringDecoder.decode(""), beginTiem);
            if (cbFaqi.isChecked()) {
                // The status box decides which text goes into the conversation row: the tip text
                // for initiate, the title text for arrival.
                values.put(StringDecoder.decode(""), tip);
            }
            if (cbDaozhang.isChecked()) {
                values.put(StringDecoder.decode(""), title);
            }
            // The update targets every row whose converId matches the first result, writing the
            // current time and the chosen text.
            LitePal.updateAll(ConversationMsg.class, values, StringDecoder.decode(""), "" + pm.getConverId());
        }

        String arrivalTip = StringDecoder.decode("");
        String contentSuffix = StringDecoder.decode("");
        String contentPrefix = StringDecoder.decode("");
        String initiateTip = StringDecoder.decode("");
        if (transfer == null) {
            WPayTransfer newTransfer = new WPayTransfer();
            // The parsed amount goes through NumberUtils.getTow and its string result is parsed
            // back, so the stored money is that helper's output, not the raw input.
            newTransfer.setMoney(Double.parseDouble(NumberUtils.getTow(Double.parseDouble(money))));
            newTransfer.setType(3);
            newTransfer.setPayName(name);
            newTransfer.setPayType(type);
            // Pay time and arrival time both take the single chosen time, so they are always equal
            // on save.
            newTransfer.setPayTime(time);
            newTransfer.setArrivalTime(time);
            if (cbFaqi.isChecked()) {
                newTransfer.setTitle(tip);
                newTransfer.setTip(initiateTip);
            }
            if (cbDaozhang.isChecked()) {
                newTransfer.setTitle(title);
                newTransfer.setTip(arrivalTip);
            }
            String content = contentPrefix + name + contentSuffix;
            newTransfer.setContent(content);
            // The id comes from the wall clock in milliseconds; the edit branch reuses the
            // existing id to find the old row.
            newTransfer.setWpayId(System.currentTimeMillis());
            newTransfer.save();
        } else {
            transfer.setMoney(Double.parseDouble(NumberUtils.getTow(Double.parseDouble(money))));
            transfer.setType(3);
            transfer.setPayName(name);
            transfer.setPayType(type);
            transfer.setArrivalTime(time);
            transfer.setPayTime(time);
            if (cbFaqi.isChecked()) {
                transfer.setTitle(tip);
                transfer.setTip(initiateTip);
            }
            if (cbDaozhang.isChecked()) {
                transfer.setTitle(title);
                transfer.setTip(arrivalTip);
            }
            String content = contentPrefix + name + contentSuffix;
            transfer.setContent(content);
            // Rows matching the old wpayId are removed before saving, so the edited transfer does
            // not leave its previous row behind.
            LitePal.deleteAll(WPayTransfer.class, StringDecoder.decode(""), transfer.getWpayId() + "");
            transfer.save();
        }
        // finish is reached only after a save; every validation failure returns earlier and keeps
        // the form open.
        finish();


    }

    private void showTimeDialog() {
        DialogUtils.showTimeDialog(this, new TimeListener() {
            @Override
            public void onDateTimeSet(Date date) {
                // A null date leaves both the label and the previous time unchanged.
                if (date != null) {
                    String s = TimeUtils.getTimes(date);
                    tv_Arrival_time.setText(s);
                    time = date.getTime();
                }
            }
        });
    }

    @Override
    protected boolean StatusBarTextColor() {
        return false;
    }


}
