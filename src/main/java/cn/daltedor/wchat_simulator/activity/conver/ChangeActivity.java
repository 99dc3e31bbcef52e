/*
 * Creates or edits a bank withdrawal record (WPayTransfer) from a form holding an amount, two
 * times, a bank card and a two-way state kept in code. initData reads an optional transfer from
 * the intent and fills the form. onResume reloads the card whose id is stored in SaveUtils into
 * banks. The time rows open a picker, and setTime routes the result using the check field.
 * Pressing the top-right text calls add, which validates the inputs, stamps the matching
 * conversation with the current time and a title, then saves a new transfer or updates the passed
 * one and finishes.
 */
package cn.daltedor.wchat_simulator.activity.conver;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.daltedor.dblibrary.bean.ConversationMsg;
import cn.daltedor.dblibrary.bean.WBankCard;
import cn.daltedor.dblibrary.bean.WPayTransfer;
import cn.daltedor.wchat_simulator.R;
import cn.daltedor.wchat_simulator.activity.bank.BankSelectActivity;
import cn.daltedor.wchat_simulator.base.BaseActivity;
import cn.daltedor.wchat_simulator.utils.DialogUtils;
import cn.daltedor.wchat_simulator.utils.NumberUtils;

import com.github.jjobes.slidedatetimepicker.TimeListener;
import com.valrolor.base.utils.SaveUtils;
import com.valrolor.base.utils.TimeUtils;

import util.text.StringDecoder;

import java.util.Date;
import java.util.List;

import org.litepal.LitePal;

/**
 * 提现到账
 */
public class ChangeActivity extends BaseActivity implements View.OnClickListener {

    private ImageView imgBack;
    private TextView tvTop;
    private TextView tvTopRight;

    private EditText etMoney;
    private LinearLayout llwithdrawal;
    private TextView tvWithdrawl;
    private LinearLayout llArrival;
    private TextView tvArrival;
    private TextView tvArrivalTime;
    private LinearLayout llbank;
    private TextView tvbank;
    private CheckBox cbFaqi;
    private CheckBox cbDaozhang;
    /**
     * Selected state: 0 for the initiated state (cbFaqi) and 1 for the arrival state (cbDaozhang).
     * The checkbox listeners, initData and initTranslater all write it, and add and setTime branch
     * on it.
     */
    private int code = -1;

    private String bankCode;
    private String bankName;
    /**
     * Transfer being edited, read from the intent in initData; when it is null, add creates a new
     * record instead.
     */
    private WPayTransfer transfer;
    /**
     * Cards matching the stored bank card id, filled only in onResume. add refuses to save while
     * this is null or empty, even when an existing transfer is being edited.
     */
    private  List<WBankCard> banks;


    /**
     * @param code 0：发起；1：到账
     */
    public static void startActivity(Activity context, WPayTransfer transfer, int code) {
        // The extras are stored under decoded keys that initData reads back, so the keys here and
        // there must stay identical.
        Intent intent = new Intent(context, ChangeActivity.class);
        intent.putExtra(StringDecoder.decode(""), transfer);
        intent.putExtra(StringDecoder.decode(""), code);
        context.startActivity(intent);
    }

    @Override
    protected int onLayoutRes() {
        return R.layout.activity_payset;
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
        llwithdrawal = (LinearLayout) findViewById(R.id.llwithdrawal);
        tvWithdrawl = (TextView) findViewById(R.id.tv_withdrawl);
        llArrival = (LinearLayout) findViewById(R.id.llArrival);
        tvArrival = (TextView) findViewById(R.id.tv_Arrival);
        tvArrivalTime = (TextView) findViewById(R.id.tv_Arrival_time);
        llbank = (LinearLayout) findViewById(R.id.llbank);
        tvbank = (TextView) findViewById(R.id.tvbank);
        cbFaqi = (CheckBox) findViewById(R.id.cbFaqi);
        cbDaozhang = (CheckBox) findViewById(R.id.cbDaozhang);
        tvTopRight.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, including after BankSelectActivity, so the label
        // follows the stored card id. An id of 0 leaves banks and the label as they were.
        int bankCardId = SaveUtils.getInt(this, StringDecoder.decode(""), 0);
        if (bankCardId != 0) {
            banks = LitePal.where(StringDecoder.decode(""),bankCardId+"").find(WBankCard.class);
            if (null!=banks&&!banks.isEmpty()){
                // Only the first match is shown, and add also uses only that first card.
                tvbank.setText(banks.get(0).getBankName());
            }
        }

    }

    @Override
    public void initListener() {
        imgBack.setOnClickListener(this);
        tvTopRight.setOnClickListener(this);
        llwithdrawal.setOnClickListener(this);
        llArrival.setOnClickListener(this);
        llbank.setOnClickListener(this);
        cbFaqi.setOnClickListener(this);
        cbDaozhang.setOnClickListener(this);

        // Checking one box sets code and unchecks the other. The other box's listener then runs
        // its unchecked branch, which writes the same code value, so code stays consistent either
        // way.
        cbFaqi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    code = 0 ;
                    cbDaozhang.setChecked(false);
                    // The arrival label text depends on the state: the initiated state sets one
                    // text here, and the arrival state sets another below.
                    tvArrival.setText(StringDecoder.decode(""));
                }else{
                    code = 1 ;
                }
            }
        });
        cbDaozhang.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    code = 1 ;
                    tvArrival.setText(StringDecoder.decode(""));
                    cbFaqi.setChecked(false);
                }else{
                    code = 0 ;
                }

            }
        });

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.imgBack) {
            finish();
        } else if (view.getId() == R.id.tvTopRight) {
            String money = etMoney.getText().toString().trim();
            String withDrawlTime = tvWithdrawl.getText().toString().trim();
            String arrivalTime = tvArrivalTime.getText().toString().trim();
            //添加一条记录到数据库
           add(money,withDrawlTime,arrivalTime);
        } else if (view.getId() == R.id.llwithdrawal){

            // check tells setTime which label receives the picked time: 1 for the withdrawal time,
            // 2 for the arrival time.
            check= 1 ;
            showTimeDialog();
        }else if (view.getId() == R.id.llArrival){
            check= 2;
            showTimeDialog();
        }else if (view.getId() == R.id.llbank){
            BankSelectActivity.startActivity(this);
        }else if (view.getId() == R.id.cbFaqi){
            // The click has already toggled the box, so forcing it back on makes the pair act like
            // radio buttons. Clicking an already checked box would otherwise leave neither checked
            // and code pointing at the other state.
            cbFaqi.setChecked(true);
            cbDaozhang.setChecked(false);
        }else if (view.getId() == R.id.cbDaozhang){
            cbFaqi.setChecked(false);
            cbDaozhang.setChecked(true);
        }
    }



    @Override
    public void initData() {
        transfer = (WPayTransfer) getIntent().getSerializableExtra(StringDecoder.decode(""));
        // Defaults to 1 when the extra is missing. Checking cbFaqi next goes through its listener,
        // and initTranslater may then override code from the transfer's type.
        code  = getIntent().getIntExtra(StringDecoder.decode(""),1);
        tvTop.setText(StringDecoder.decode(""));
        if (code==0){
            tvArrival.setText(StringDecoder.decode(""));
        }
        cbFaqi.setChecked(true);
        initTranslater();
    }

    private void initTranslater() {
        if (transfer!=null){


            // A stored type of 1 maps to the initiated state (code 0); any other type maps to
            // arrival (code 1). The matching box is checked, so the exclusive listeners uncheck
            // the other one.
            if (transfer.getType() == 1){
                code = 0 ;
                cbFaqi.setChecked(true);
            }else {
                code = 1 ;
                cbDaozhang.setChecked(true);
            }

            // The double is shown through string concatenation, so a stored 5.0 appears as "5.0".
            etMoney.setText(transfer.getMoney()+"");
            tvWithdrawl.setText(TimeUtils.getDateToString(transfer.getPayTime()));
            tvArrivalTime.setText(TimeUtils.getDateToString(transfer.getArrivalTime()));
            tvbank.setText(transfer.getBankName()+"");
        }
    }


    public void add(String money, String withDrawlTime, String arrivalTime) {
        // 更新一条消息记录，保存一条转账数据
        if (TextUtils.isEmpty(money)) {
            Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
            return;
        }
        // Validation runs in order: amount, withdrawal time, arrival time, then whether the amount
        // parses as a double. Each failure shows a toast and returns before the database is
        // touched.
        if (TextUtils.isEmpty(withDrawlTime)) {
            Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(arrivalTime)) {
            Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // This parse only validates. Input such as "12a" throws and stops here, so the later
            // parseDouble calls on the same text cannot fail.
            Double.parseDouble(money);
        } catch (NumberFormatException e) {
            Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
            return;
        }
        // A bank card must be loaded; otherwise only a toast is shown and the screen stays open.
        if (null!=banks&&banks.size()>0) {

            // Only the first matching conversation is used, but updateAll writes the current time
            // and title to every ConversationMsg row that shares its converId.
            List<ConversationMsg> conms = LitePal.where(StringDecoder.decode(""), StringDecoder.decode(""))
                    .find(ConversationMsg.class);
            String title= StringDecoder.decode("");
            //更新消息显示
            if (null != conms && !conms.isEmpty() ) {
                ConversationMsg conversationMsg = conms.get(0);

                ContentValues check = new ContentValues();
                Long time = TimeUtils.getTime();
                check.put(StringDecoder.decode(""), time);
                check.put(StringDecoder.decode(""), title);
                LitePal.updateAll(ConversationMsg.class, check, StringDecoder.decode(""), conversationMsg.getConverId() + "");
            }
             WPayTransfer transfer1 = this.transfer;
            String content = StringDecoder.decode("");
            String title1li = StringDecoder.decode("");
            String TAG = StringDecoder.decode("");
            //更改数据
            if (transfer1==null){
                transfer1 = new WPayTransfer();
                // The amount is parsed, reformatted by NumberUtils.getTow and parsed again, so the
                // stored value is whatever that string form yields.
                transfer1.setMoney(Double.parseDouble(NumberUtils.getTow(Double.parseDouble(money))));
                WBankCard bankCard = banks.get(0);
                transfer1.setBankName(bankCard.getBankName());
                transfer1.setBankCode(bankCard.getCardCode());
                transfer1.setPayTime(TimeUtils.getStringToDate(withDrawlTime));
                transfer1.setArrivalTime(TimeUtils.getStringToDate(arrivalTime));
                // The current time in milliseconds becomes the record's wpayId, which the log line
                // below prints.
                transfer1.setWpayId(System.currentTimeMillis());
                // Only codes 0 and 1 set a type and title, and any other value leaves them unset.
                // The content field is filled only in the arrival state.
                switch (code){
                    case 0 :
                        transfer1.setType(WPayTransfer.Type.Withdrawals.getValue());
                        transfer1.setTitle(title);

                        break;
                    case  1:
                        transfer1.setType(WPayTransfer.Type.Arrival.getValue());
                        transfer1.setTitle(title1li);
                        transfer1.setContent(content);
                        break;
                }
                Log.e(TAG, StringDecoder.decode("")+transfer1.getWpayId());

                transfer1.save();
            }else{
                transfer1.setMoney(Double.parseDouble(NumberUtils.getTow(Double.parseDouble(money))));
                // The bank is replaced only when the shown name differs from the stored one, which
                // happens when onResume loaded another card. Otherwise the transfer keeps its bank
                // name and code.
                boolean equals = tvbank.getText().toString().equals(transfer1.getBankName());
                if (!equals){
                    WBankCard bankCard = banks.get(0);
                    transfer1.setBankName(bankCard.getBankName());
                    transfer1.setBankCode(bankCard.getCardCode());
                }
                transfer1.setPayTime(TimeUtils.getStringToDate(withDrawlTime));
                transfer1.setArrivalTime(TimeUtils.getStringToDate(arrivalTime));
                switch (code){
                    case 0 :
                        transfer1.setType(WPayTransfer.Type.Withdrawals.getValue());
                        transfer1.setTitle(title);
                        break;
                    case  1:
                        transfer1.setType(WPayTransfer.Type.Arrival.getValue());
                        transfer1.setTitle(title1li);
                        transfer1.setContent(content);
                        break;
                }
                Log.e(TAG, StringDecoder.decode("")+transfer1.getWpayId());
                transfer1.update();
            }

            // The screen finishes only after a save or update; every failed check above keeps it
            // open.
            finish();
        }else{

            Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
            //请选择银行
        }
    }
    /**
     * 1 为提现时间，2 为到账时间
     */
    private int check = 0;
    private void showTimeDialog() {

        DialogUtils.showTimeDialog(this, new TimeListener() {
            @Override
            public void onDateTimeSet(Date date) {
                String dateS = TimeUtils.getTimes(date);
                setTime(dateS);
             }
        });
    }

    public void setTime(String dateS) {

        // Routes the picked time by check; any value other than 1 or 2 drops it.
        switch (check){
            case 1:
                tvWithdrawl.setText(dateS);
                // In the initiated state the arrival time is derived from the withdrawal time plus
                // 1000*60*60*2 = 7,200,000 ms, so a pick at 10:00 shows 12:00. Picking the arrival
                // time afterwards overwrites it.
                if (code == 0){
                    //在加上2个小时,返回给用户
                    long stringToDate = TimeUtils.getStringToDate(dateS);
                    stringToDate = stringToDate + (1000 * 60 * 60 * 2);
                    tvArrivalTime.setText(TimeUtils.getDateToString(stringToDate));
                }
                break;
            case 2:
                // Arrival times pass through getEnd59S, which rewrites the tail of the text.
                tvArrivalTime.setText(getEnd59S(dateS));
                break;
        }
    }

 /**
  * Keeps everything up to and including the last occurrence of a decoded separator and replaces
  * the rest with a decoded suffix. Empty text, or text without the separator, comes back
  * unchanged.
  */
 private String getEnd59S(String dateS) {
        if (!TextUtils.isEmpty(dateS)&&dateS.contains(StringDecoder.decode(""))){
            int lastIndexOf = dateS.lastIndexOf(StringDecoder.decode(""));
            String sub = dateS.substring(0, lastIndexOf+1);
            String ne = dateS.substring(lastIndexOf+1);
            dateS = sub + StringDecoder.decode("");
         }
         return dateS;
    }

}
