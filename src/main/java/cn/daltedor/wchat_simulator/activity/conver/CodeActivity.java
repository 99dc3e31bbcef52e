/*
 * Creates or edits a payment record of fixed type 8 from an amount, a payee name, a payment-type
 * text, a pay time and a show-card toggle. initData reads an optional WPayTransfer from the
 * intent, and initTranslater fills the form and paytime from it. The time row opens a picker that
 * sets paytime, and the toggle listener keeps isShowCard in step. The top-right text calls
 * addWxPay, which validates the form, stamps the matching conversation with the current time and a
 * title, then saves a new record or replaces the old one before finishing.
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

public class CodeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Record passed in for editing; when it is null, addWxPay inserts a new one.
     */
    WPayTransfer transfer;

    private ImageView imgBack;
    private TextView tvTop;
    private TextView tvTopRight;

    private EditText etMoney;
    private EditText etReceiver;
    private EditText etPayType;
    private ToggleButton rbShowMpian;
    private LinearLayout llArrival;
    private TextView tvArrival;
    private TextView tv_Arrival_time;
    /**
     * Pay time in milliseconds. A value of 0 means no time was chosen, and addWxPay refuses to
     * save in that case.
     */
    private long paytime;
    /**
     * Written only by the toggle's listener, which fires when the checked state changes, including
     * when initTranslater sets it from a stored transfer.
     */
    private boolean isShowCard;


    @Override
    protected int onLayoutRes() {
        return R.layout.activity_code;
    }

    @Override
    protected boolean StatusBarTextColor() {
        return false;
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
        if (transfer!=null){
            // Fields are shown through string concatenation, so a null payee name or pay type
            // would appear as the text "null".
            etMoney.setText(transfer.getMoney()+"");
            etReceiver.setText(transfer.getPayName()+"");
            etPayType.setText(transfer.getPayType()+"");
            // Copying the stored time into paytime lets an edit pass the paytime check without
            // reopening the picker.
            paytime = transfer.getPayTime();
            tv_Arrival_time.setText(TimeUtils.getDateToString(paytime));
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
                isShowCard = isChecked ;
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.imgBack) {
            finish();
        } else if (view.getId() == R.id.tvTopRight) {
            addWxPay();

        }else if (view.getId() == R.id.llArrival){
            showTimeDialog();
        }
    }

    /*
     判断是否为空， 保存或着更新一个实例
      */
    public void addWxPay() {
        String money = etMoney.getText().toString().trim();
        String pai1Name = etReceiver.getText().toString().trim();
        String pay2Type = etPayType.getText().toString().trim();
        String title= StringDecoder.decode("");
        String tip= StringDecoder.decode("");
        // Checks run in order: amount, payee, pay type, pay time, then whether the amount parses.
        // Any failure shows a toast and returns before the database is touched.
        if (TextUtils.isEmpty(money)) {
            Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(pai1Name)) {
            Toast.makeText(this,StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(pay2Type)) {
            Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
            return;
        }
        if (paytime==0){
            Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
            return;

        }
        try {
            Double.parseDouble(money);
        } catch (NumberFormatException e) {
            Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
            return;
        }
        // Only the first match is used, but updateAll writes the current time and title to every
        // ConversationMsg row that shares its converId.
        List<ConversationMsg> conms = LitePal.where(StringDecoder.decode(""), StringDecoder.decode(""))
                .find(ConversationMsg.class);
        //更新消息显示
        if (null != conms && !conms.isEmpty() ) {
            ConversationMsg conversationMsg = conms.get(0);

            ContentValues check = new ContentValues();
            Long time = TimeUtils.getTime();
            check.put(StringDecoder.decode(""), time);
            check.put(StringDecoder.decode(""), title);
            LitePal.updateAll(ConversationMsg.class, check, StringDecoder.decode(""), conversationMsg.getConverId() + "");
        }

        WPayTransfer wPayTransfer = this.transfer ;
        if (wPayTransfer==null){
            wPayTransfer = new WPayTransfer();
            // The amount is parsed, reformatted by NumberUtils.getTow and parsed again. The
            // earlier parse check means these calls cannot throw.
            wPayTransfer.setMoney(Double.parseDouble(NumberUtils.getTow(Double.parseDouble(money))));
            wPayTransfer.setType(8);
            wPayTransfer.setPayTime(paytime);
            wPayTransfer.setPayName(pai1Name+"");
            wPayTransfer.setPayType(pay2Type+"");
            wPayTransfer.setShowCard(isShowCard);
            wPayTransfer.setTitle(title);
            wPayTransfer.setTip(tip);
            // A new record gets the current time in milliseconds as its wpayId.
            wPayTransfer.setWpayId(System.currentTimeMillis());
            wPayTransfer.save();
        }else {
            wPayTransfer.setMoney(Double.parseDouble(NumberUtils.getTow(Double.parseDouble(money))));
            wPayTransfer.setType(8);
            wPayTransfer.setPayTime(paytime);
            wPayTransfer.setPayName(pai1Name+"");
            wPayTransfer.setPayType(pay2Type+"");
            wPayTransfer.setShowCard(isShowCard);
            wPayTransfer.setTitle(title);
            wPayTransfer.setTip(tip);
            // Editing deletes the rows matching the old wpayId and then saves the edited object.
            // Its wpayId is not reassigned, so the saved record keeps the same id value.
            LitePal.deleteAll(WPayTransfer.class, StringDecoder.decode(""), "" + transfer.getWpayId());

            wPayTransfer.save();
        }
        finish();
    }

    private void showTimeDialog() {

        DialogUtils.showTimeDialog(this, new TimeListener() {
            @Override
            public void onDateTimeSet(Date date) {
                // A null date from the picker is ignored, leaving paytime and the label unchanged.
                if (null != date) {
                    String dateString = TimeUtils.getTimes(date);
                    tv_Arrival_time.setText(dateString);
                    // paytime takes the Date's milliseconds directly rather than parsing the
                    // formatted label text.
                    paytime = date.getTime();
                }
            }
        });


    }

}
