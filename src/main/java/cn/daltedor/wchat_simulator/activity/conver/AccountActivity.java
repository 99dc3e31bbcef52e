/*
 * Collects six numeric fields, a card toggle and a chosen time from a form, and stores them as a
 * WPayTransfer record through LitePal. If the launching intent carries a transfer, that record is
 * replaced; otherwise a new one is created. initView runs findView, initListener, then initData,
 * and initData prefills the form from the intent's transfer. Tapping the top-right text runs
 * addWxPay, which validates every field, stamps the first matching ConversationMsg with the
 * current time and a title, writes the record, and closes the screen. The arrival row opens a
 * date-time picker that sets paytime, and addWxPay refuses to save while paytime is still zero.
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

public class AccountActivity extends BaseActivity implements View.OnClickListener {
    private ImageView imgBack;
    private TextView tvTop,tvTopRight;

    private EditText expend_money,entry_money,entry_num,expend_num,mexpend_money,mentry_money;
    private ToggleButton rbShowMpian;
    private LinearLayout llArrival;
    private TextView tvArrival,tv_Arrival_time;
    /**
     * Epoch milliseconds from the picker or the loaded record; 0 means no time has been chosen
     * yet.
     */
    private long paytime;//账户时间
    /**
     * Changed only by the toggle's listener, so it starts false and follows every later change to
     * the toggle.
     */
    private boolean isShowCard;//是否显示卡券
    /**
     * Null puts the screen in create mode; non-null puts it in edit mode for that record.
     */
    WPayTransfer transfer;
    @Override
    protected int onLayoutRes() {
        return R.layout.activity_account;
    }

    @Override
    protected void initView() {
        // The order matters: the toggle listener is registered before initData calls setChecked,
        // so a loaded isShowCard of true reaches the field. A loaded false leaves the toggle
        // unchanged, and the field keeps its default of false.
        findView();
        initListener();
        initData();
    }

    public void findView(){
        imgBack = (ImageView)findViewById(R.id.imgBack);
        tvTop = (TextView)findViewById(R.id.tvTop);
        tvTopRight = (TextView) findViewById(R.id.tvTopRight);

        expend_money = (EditText) findViewById(R.id.expend_money);
        entry_money = (EditText) findViewById(R.id.entry_money);
        entry_num = (EditText) findViewById(R.id.entry_num);
        expend_num = (EditText) findViewById(R.id.expend_num);
        mexpend_money = (EditText) findViewById(R.id.mexpend_money);
        mentry_money = (EditText) findViewById(R.id.mentry_money);

        rbShowMpian = (ToggleButton) findViewById(R.id.rbShowMpian);

        llArrival = (LinearLayout) findViewById(R.id.llArrival);
        tvArrival = (TextView) findViewById(R.id.tv_Arrival);
        tv_Arrival_time = (TextView) findViewById(R.id.tv_Arrival_time);

        // The top-right text serves as the save action handled in onClick.
        tvTopRight.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        tvTop.setText(StringDecoder.decode(""));
        // The cast yields null when the extra is absent, which leaves the form empty for a new
        // record.
        transfer =(WPayTransfer) getIntent().getSerializableExtra(StringDecoder.decode(""));
        initTranslater();
    }

    private void initTranslater(){
        if (transfer!=null){
            // Appending "" turns each stored number into its display text; a stored 12.5 appears
            // as "12.5", and an int count of 3 appears as "3".
            expend_money.setText(transfer.getExpend_Money()+"");
            entry_money.setText(transfer.getEntry_Money()+"");
            entry_num.setText(transfer.getEntry_Num()+"");
            expend_num.setText(transfer.getExpend_Num()+"");
            mexpend_money.setText(transfer.getMexpend_Money()+"");
            mentry_money.setText(transfer.getMentry_Money()+"");

            // Copying the stored time lets an edit be saved without reopening the picker, since
            // addWxPay rejects a zero paytime.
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
        } else if (v.getId() == R.id.llArrival){
            showTimeDialog();
        }
    }

    //添加模拟微信支付账单
    public void addWxPay(){
        // Trimming makes whitespace-only input count as empty in the checks below.
        String expend_moneyStr = expend_money.getText().toString().trim();
        String entry_moneyStr = entry_money.getText().toString().trim();
        String entry_numStr = entry_num.getText().toString().trim();
        String expend_numStr = expend_num.getText().toString().trim();
        String mexpend_moneyStr = mexpend_money.getText().toString().trim();
        String mentry_moneyStr = mentry_money.getText().toString().trim();

        // The checks run in a fixed order, and the first empty field shows its own toast and stops
        // the save before anything is parsed or written.
        if (TextUtils.isEmpty(expend_moneyStr)){
            Toast.makeText(this,StringDecoder.decode(""),Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(expend_numStr)){
            Toast.makeText(this,StringDecoder.decode(""),Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(entry_moneyStr)){
            Toast.makeText(this,StringDecoder.decode(""),Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(entry_numStr)){
            Toast.makeText(this,StringDecoder.decode(""),Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(mexpend_moneyStr)){
            Toast.makeText(this,StringDecoder.decode(""),Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(mentry_moneyStr)){
            Toast.makeText(this,StringDecoder.decode(""),Toast.LENGTH_SHORT).show();
            return;
        }
        if (paytime==0){
            Toast.makeText(this,StringDecoder.decode(""),Toast.LENGTH_SHORT).show();
            return;
        }

        // These parses only validate the input and their results are discarded; the values are
        // parsed again when the record is filled. Money fields accept decimals, but the two count
        // fields must be whole numbers, so "1.5" in a count field fails here.
        try {
            Double.parseDouble(expend_moneyStr);
            Double.parseDouble(entry_moneyStr);
            Integer.parseInt(entry_numStr);
            Integer.parseInt(expend_numStr);
            Double.parseDouble(mexpend_moneyStr);
            Double.parseDouble(mentry_moneyStr);
        } catch (NumberFormatException e) {
            Toast.makeText(this,StringDecoder.decode(""),Toast.LENGTH_SHORT).show();
            return;
        }
        // Only the first matching conversation is updated, and when there is no match the
        // conversation update is skipped while the bill is still saved.
        List<ConversationMsg> conversationMsgs = LitePal.where(StringDecoder.decode(""),StringDecoder.decode("")).find(ConversationMsg.class);
        String title = StringDecoder.decode("");
        if (conversationMsgs!=null&&!conversationMsgs.isEmpty()){
            ConversationMsg msg = conversationMsgs.get(0);
            ContentValues  values = new ContentValues();
            // The conversation's time comes from the current clock, not from paytime.
            Long time = TimeUtils.getTime();
            values.put(StringDecoder.decode(""),time);
            values.put(StringDecoder.decode(""),title);
            LitePal.updateAll(ConversationMsg.class,values,"",msg.getConverId()+"");
        }


        String tip = StringDecoder.decode("");
        if (transfer==null){
            WPayTransfer pay = new WPayTransfer();
            // Each amount passes through NumberUtils.getTow, and its string result is parsed back
            // into a double before it is stored.
            pay.setExpend_Money(Double.parseDouble(NumberUtils.getTow(Double.parseDouble(expend_moneyStr))));
            pay.setEntry_Money(Double.parseDouble(NumberUtils.getTow(Double.parseDouble(entry_moneyStr))));
            pay.setEntry_Num(Integer.parseInt(entry_numStr));
            pay.setExpend_Num(Integer.parseInt(expend_numStr));
            pay.setMexpend_Money(Double.parseDouble(NumberUtils.getTow(Double.parseDouble(mexpend_moneyStr))));
            pay.setMentry_Money(Double.parseDouble(NumberUtils.getTow(Double.parseDouble(mentry_moneyStr))));
            // Both branches set the same type, title and tip, so created and edited records match
            // in these fields.
            pay.setType(9);
            pay.setPayTime(paytime);
            pay.setShowCard(isShowCard);
            pay.setTitle(title);
            pay.setTip(tip);
            // The current millisecond serves as the record's id, and the edit branch later uses it
            // to find the stored row.
            pay.setWpayId(System.currentTimeMillis());
            pay.save();
        }else{
            transfer.setExpend_Money(Double.parseDouble(NumberUtils.getTow(Double.parseDouble(expend_moneyStr))));
            transfer.setEntry_Money(Double.parseDouble(NumberUtils.getTow(Double.parseDouble(entry_moneyStr))));
            transfer.setEntry_Num(Integer.parseInt(entry_numStr));
            transfer.setExpend_Num(Integer.parseInt(expend_numStr));
            transfer.setMexpend_Money(Double.parseDouble(NumberUtils.getTow(Double.parseDouble(mexpend_moneyStr))));
            transfer.setMentry_Money(Double.parseDouble(NumberUtils.getTow(Double.parseDouble(mentry_moneyStr))));
            transfer.setType(9);
            transfer.setPayTime(paytime);
            transfer.setShowCard(isShowCard);
            transfer.setTitle(title);
            transfer.setTip(tip);
            // Stored rows with this wpayId are deleted before the edited object is saved, so the
            // old copy does not remain beside the new one.
            LitePal.deleteAll(WPayTransfer.class,StringDecoder.decode(""),transfer.getWpayId()+"");
            transfer.save();
        }

        // Reached only after a write; every validation failure returns earlier and keeps the form
        // open.
        finish();
    }

    //显示时间控件
    private void showTimeDialog(){
        DialogUtils.showTimeDialog(this, new TimeListener() {
            @Override
            public void onDateTimeSet(Date date) {
                    // A null date is ignored, so both the label and paytime keep their previous
                    // values.
                    if (date!=null){
                        // The label is formatted with getTimes here, while initTranslater uses
                        // getDateToString for a loaded record.
                        String times = TimeUtils.getTimes(date);
                        tv_Arrival_time.setText(times);//更新时间
                        // Setting paytime here is what satisfies the non-zero time check in
                        // addWxPay.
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
