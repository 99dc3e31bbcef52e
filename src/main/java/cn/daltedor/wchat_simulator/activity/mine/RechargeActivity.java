/*
 * Lets the user type an amount and adds it to a stored wallet balance. The balance is read from
 * SaveUtils into the money field on every resume. Tapping the top-right text parses the input,
 * adds it, and rejects totals above 9999999.99; otherwise it writes the rounded total back, saves
 * a WalletRecord for the top-up and closes. The top-right text only becomes clickable after the
 * input's first text change, and a TextWatcher limits how many characters may follow the marker it
 * looks up.
 */
package cn.daltedor.wchat_simulator.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.daltedor.dblibrary.bean.WalletRecord;
import cn.daltedor.wchat_simulator.R;
import cn.daltedor.wchat_simulator.base.BaseActivity;

import com.valrolor.base.utils.SaveUtils;

import util.text.StringDecoder;

import java.math.BigDecimal;

public class RechargeActivity extends BaseActivity implements View.OnClickListener {


    private ImageView btnBack;
    private TextView tvTitle;
    private TextView tvTopRight;

    private EditText etMoneyNum;
    /**
     * Working copy of the stored balance; onClick adds to it before validating, so it must be
     * reloaded whenever a total is rejected.
     */
    private double money = 0;//Total balance
    /**
     * Opens this screen from another activity with an intent that carries no extras.
     */
    public static void startActivity(Activity context){
        Intent intent = new Intent(context,RechargeActivity.class);
        context.startActivity(intent);
    }
    @Override
    protected int onLayoutRes() {
        return R.layout.activity_recharge;
    }

    @Override
    protected boolean StatusBarTextColor() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here picks up balance changes made while the screen was in the background.
        initData();
    }

    /**
     * Open and enter the keyboard directly in the edittext
     * @param context: Context
     * @param editText ：The component that received the focus
     */
    public static void showSoftInputFromWindow(Activity context, EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        // SOFT_INPUT_STATE_ALWAYS_VISIBLE asks the window to show the keyboard when it gains
        // focus, so the amount field is ready for typing as soon as the screen opens.
        context.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }
    @Override
    public void initView() {
        btnBack = findViewById(R.id.imgBack);
        tvTitle = findViewById(R.id.tvTop);
        tvTopRight = findViewById(R.id.tvTopRight);

        tvTitle.setText(StringDecoder.decode(""));
        tvTopRight.setText(StringDecoder.decode(""));
        tvTopRight.setVisibility(View.VISIBLE);

        etMoneyNum = findViewById(R.id.et_money_num);
        showSoftInputFromWindow(this,etMoneyNum);

        initListener();

    }


    @Override
    protected void initData() {
        // Double.valueOf throws NumberFormatException if the stored text is not numeric.
        money = Double.valueOf(SaveUtils.getString(this, StringDecoder.decode(""),StringDecoder.decode("")));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imgBack){//back
            finish();
        }else if(v.getId() == R.id.tvTopRight){
            String strMoney = etMoneyNum.getText().toString().trim();
            if(!TextUtils.isEmpty(strMoney)){

                double inputMoney;
                try {
                    inputMoney = Double.parseDouble(strMoney);
                } catch (NumberFormatException e) {
                    Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
                    return;
                }
                money = money + inputMoney;

                // The negated comparison also rejects NaN and infinite totals, because any
                // comparison with NaN is false and parseDouble accepts "NaN". After a rejection,
                // initData restores money, undoing the addition made just above.
                if(!(money <= 9999999.99)){
                    Toast.makeText(this, StringDecoder.decode("")+money+StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
                    initData();
                    return;
                }
                // Example: a stored 100.5 plus an input of 20.25 gives 120.75, which is saved as
                // the string "120.75" and recorded as balance 120.75f.
                BigDecimal b2 = new BigDecimal(money);
                float balance = b2.setScale(2,BigDecimal.ROUND_HALF_UP).floatValue();
                String str = ""+ b2.setScale(2, BigDecimal.ROUND_HALF_UP);
                SaveUtils.putString(this, StringDecoder.decode(""),str );

                BigDecimal b1 = new BigDecimal(inputMoney);
                // The record amount is only the entered sum, rounded half-up to two places like
                // the balance.
                float amount = b1.setScale(2,BigDecimal.ROUND_HALF_UP).floatValue();

                //Record operation
                long times = System.currentTimeMillis();
                WalletRecord record = new WalletRecord();
                record.setType(1);
                record.setAmount(amount);
                record.setBalance(balance);
                record.setCategory(4);
                record.setCreateTime(times);
                // The record ID reuses the creation time in milliseconds.
                record.setRecordId(times+"");
                record.setTitle(StringDecoder.decode(""));
                record.save();
                finish();
            }else{
                Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void initListener() {
        btnBack.setOnClickListener(this);
        etMoneyNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                int indexPoint = text.indexOf(StringDecoder.decode(""));
                if(indexPoint > 0){
                    int cutBit = text.length() - 1 - indexPoint;
                    // Example: with the marker at index 2 in a six-character text, cutBit is 3, so
                    // the character at index 5 is removed, leaving two characters after the
                    // marker. The indexPoint > 0 check skips a marker at the very start.
                    if(0 < cutBit  && cutBit > 2){
                        s.delete(indexPoint + 3, indexPoint + 4);
                    }
                }

                tvTopRight.setVisibility(View.VISIBLE);
                // Until this runs for the first time, tapping the top-right text does nothing, so
                // confirming requires having typed something.
                tvTopRight.setOnClickListener(RechargeActivity.this);
            }
        });
    }
}
