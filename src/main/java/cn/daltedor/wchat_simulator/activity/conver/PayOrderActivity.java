/*
 * Builds or edits a payment-order record of type 6 and stores it with LitePal. initView runs
 * findView, initListener and initData in that order; because the toggle listener is attached
 * before the prefill, the record's show-card flag reaches isShowCard. paytime is shared between
 * the prefill, the date dialog and addWxPay, which validates input, updates the first matching
 * ConversationMsg row, then saves a new transfer or replaces the passed one before closing.
 */
package cn.daltedor.wchat_simulator.activity.conver;

import android.content.ContentValues;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import cn.daltedor.dblibrary.bean.ConversationMsg;
import cn.daltedor.dblibrary.bean.WPayTransfer;
import cn.daltedor.wchat_simulator.R;
import cn.daltedor.wchat_simulator.base.BaseActivity;
import cn.daltedor.wchat_simulator.utils.DialogUtils;
import cn.daltedor.wchat_simulator.utils.NumberUtils;

import com.github.jjobes.slidedatetimepicker.TimeListener;
import com.valrolor.base.utils.TimeUtils;

import util.text.StringDecoder;

import java.util.Date;
import java.util.List;

import org.litepal.LitePal;

public class PayOrderActivity extends BaseActivity implements View.OnClickListener {
    private ImageView imgBack;
    private TextView tvTop;
    private TextView tvTopRight;


    private EditText etMoney;
    private EditText etReceiver;
    private EditText etPayType;
    private ToggleButton rbShowMpian;
    /**
     * Mirrors the toggle state and changes only through its listener; addWxPay stores this value,
     * not the toggle's current state.
     */
    private boolean isShowCard;
    private LinearLayout llArrival;
    private TextView tvArrival;
    private TextView tv_Arrival_time;


    /**
     * Transfer from the intent; null selects the create branch in addWxPay.
     */
    WPayTransfer transfer;
    /**
     * Pay time in epoch milliseconds; 0 means none was chosen, which blocks saving.
     */
    private long paytime;


    @Override
    protected int onLayoutRes() {
        return R.layout.activity_pay_order;
    }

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
        etReceiver = (EditText) findViewById(R.id.etReceiver);
        etPayType = (EditText) findViewById(R.id.etPayType);
        rbShowMpian = (ToggleButton) findViewById(R.id.rbShowMpian);
        llArrival = (LinearLayout) findViewById(R.id.llArrival);
        tvArrival = (TextView) findViewById(R.id.tv_Arrival);
        tv_Arrival_time = (TextView) findViewById(R.id.tv_Arrival_time);
        tvTopRight.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        tvTop.setText(StringDecoder.decode(""));
        transfer = (WPayTransfer) getIntent().getSerializableExtra(StringDecoder.decode(""));
        initTranslater();
    }

    private void initTranslater() {
        if (transfer != null) {
            etMoney.setText(transfer.getMoney() + "");
            etReceiver.setText(transfer.getPayName() + "");
            etPayType.setText(transfer.getPayType() + "");
            // Prefilling paytime lets an edited record save without picking a time again.
            paytime = transfer.getPayTime();
            tv_Arrival_time.setText(TimeUtils.getDateToString(paytime));
            // If this changes the toggle's state, the listener already attached in initListener
            // copies it into isShowCard; a call that leaves the state unchanged fires no listener.
            rbShowMpian.setChecked(transfer.isShowCard());
        }
    }

    @Override
    public void initListener() {
        imgBack.setOnClickListener(this);
        tvTopRight.setOnClickListener(this);
        llArrival.setOnClickListener(this);
        rbShowMpian.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Keeps isShowCard in step with every user toggle and with the prefill above.
                isShowCard = isChecked;
            }
        });

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imgBack) {
            finish();
        } else if (v.getId() == R.id.tvTopRight) {
            addWxPay();
        } else if (v.getId() == R.id.llArrival) {
            showTimeDialog();
        }
    }


    /**
     * Validates the form, writes the conversation row and the transfer, then finishes; each failed
     * check shows a toast and returns with nothing saved.
     */
    public void addWxPay() {

        String money = etMoney.getText().toString().trim();
        String name = etReceiver.getText().toString().trim();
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
        // Zero means neither the prefill nor the date dialog set a time.
        if (paytime == 0) {
            Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
            return;
        }

        // For example "8.80" passes, while "8,80" throws NumberFormatException and stops here with
        // a toast.
        try {
            Double.parseDouble(money);
        } catch (NumberFormatException e) {
            Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
            return;
        }
        List<ConversationMsg> list = LitePal.where(StringDecoder.decode(""), StringDecoder.decode("")).find(ConversationMsg.class);
        String title = StringDecoder.decode("");
        // Only the first matching row is used; when nothing matches, the transfer is still
        // written.
        if (list != null && !list.isEmpty()) {
            ConversationMsg pm = list.get(0);
            ContentValues values = new ContentValues();
            Long beginTiem = TimeUtils.getTime();
            values.put(StringDecoder.decode(""), beginTiem);
            values.put(StringDecoder.decode(""), title);
            // Every row sharing that row's converId gets the current time and the title text.
            LitePal.updateAll(ConversationMsg.class, values, StringDecoder.decode(""), "" + pm.getConverId());
        }

        String tip = StringDecoder.decode("");
        if (transfer == null) {
            WPayTransfer newTransfer = new WPayTransfer();
            // The amount is parsed, passed through NumberUtils.getTow and parsed again, so the
            // stored money is that helper's output.
            newTransfer.setMoney(Double.parseDouble(NumberUtils.getTow(Double.parseDouble(money))));
            newTransfer.setType(6);
            newTransfer.setPayTime(paytime);
            newTransfer.setPayName(name);
            newTransfer.setPayType(type);
            newTransfer.setShowCard(isShowCard);
            newTransfer.setTitle(title);
            newTransfer.setTip(tip);

            // New records get the current wall-clock milliseconds as id; edits keep the old id so
            // the old row can be found.
            newTransfer.setWpayId(System.currentTimeMillis());
            newTransfer.save();
        } else {
            transfer.setMoney(Double.parseDouble(NumberUtils.getTow(Double.parseDouble(money))));
            transfer.setType(6);
            transfer.setPayTime(paytime);
            transfer.setPayName(name);
            transfer.setPayType(type);
            transfer.setShowCard(isShowCard);
            transfer.setTitle(title);
            transfer.setTip(tip);
            // The old row is removed by wpayId before saving, so editing replaces the record
            // instead of adding a second one.
            LitePal.deleteAll(WPayTransfer.class, StringDecoder.decode(""), transfer.getWpayId() + "");
            transfer.save();
        }
        finish();


    }


    private void showTimeDialog() {
        DialogUtils.showTimeDialog(this, new TimeListener() {
            @Override
            public void onDateTimeSet(Date date) {
                // A null date keeps the previous label and paytime.
                if (date != null) {
                    String s = TimeUtils.getTimes(date);
                    tv_Arrival_time.setText(s);
                    paytime = date.getTime();
                }
            }
        });
    }

    @Override
    protected boolean StatusBarTextColor() {
        return false;
    }


}
