/*
 * A recharge screen that adds a typed amount to a balance kept in SaveUtils. onResume reloads the
 * balance into `money`. The amount field's watcher keeps at most two digits after the separator
 * and wires up the top-right action. That action parses the amount and adds it to `money`. A sum
 * above 9999999.99 is rejected and the stored value is reloaded; otherwise the rounded balance is
 * stored, a type 1 AliBillDetail is saved, and the screen closes.
 */
package cn.daltedor.zfb_simulator.activity.balance;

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

import cn.daltedor.dblibrary.bean.ali.AliBillDetail;
import cn.daltedor.zfb_simulator.R;
import cn.daltedor.zfb_simulator.base.BaseActivity;

import com.valrolor.base.utils.SaveUtils;

import util.text.StringDecoder;

import java.math.BigDecimal;

public class AliRechargeActivity extends BaseActivity implements View.OnClickListener{

    private ImageView btnBack;
    private TextView tvTitle;

    private TextView tvTopRight;
    private EditText etMoneyNum;

    /**
     * Mirrors the stored balance. It is reloaded on every resume and after a rejected recharge,
     * because the click handler adds to it before checking the limit.
     */
    private double money = 0;


    public static void startActivity(Activity activity){
        activity.startActivity(new Intent(activity,AliRechargeActivity.class));
    }

    @Override
    protected int onLayoutRes() {
        return R.layout.activity_ali_recharge;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on each resume, so `money` matches the stored string even if another screen
        // changed it meanwhile.
        initData();
    }

    @Override
    protected boolean StatusBarTextColor() {
        return false;
    }

    /**
     * 显示软键盘
     *
     * @param activity activity
     * @param editText editText
     */
    public static  void showSoftInputFromWindow(Activity activity, EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        // Asks the window to keep the soft keyboard shown, so the amount can be typed straight
        // away.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @Override
    public void initView() {
        btnBack=findViewById(R.id.imgBack);
        tvTitle=findViewById(R.id.tvTop);
        tvTopRight=findViewById(R.id.tvTopRight);
        tvTitle.setText(StringDecoder.decode(""));
        tvTopRight.setText(StringDecoder.decode(""));
        tvTopRight.setVisibility(View.VISIBLE);

        etMoneyNum=findViewById(R.id.et_money_num);
        showSoftInputFromWindow(this,etMoneyNum);
        initListener();
    }

    @Override
    protected void initData() {
        // Parses the stored string, falling back to a decoded default. A non-numeric stored value
        // makes Double.valueOf throw here.
        money=Double.valueOf(SaveUtils.getString(this,StringDecoder.decode(""), StringDecoder.decode("")));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.imgBack:
                this.finish();
                break;
            case R.id.tvTopRight:
                String moneyNum=etMoneyNum.getText().toString().trim();
                if(TextUtils.isEmpty(moneyNum)) Toast.makeText(this,StringDecoder.decode(""),Toast.LENGTH_SHORT).show();
                else {
                    double addMoney;
                    try {
                        addMoney=Double.parseDouble(moneyNum);
                    } catch (NumberFormatException e) {
                        Toast.makeText(this,StringDecoder.decode(""),Toast.LENGTH_SHORT).show();
                        return;
                    }
                    money+=addMoney;
                    // The negated test also rejects NaN. For example, 9999990 plus 20 gives
                    // 10000010, which is rejected: the toast shows that sum and initData restores
                    // the stored value.
                    if(!(money<=9999999.99)){
                        Toast.makeText(this,StringDecoder.decode("")+money+StringDecoder.decode(""),Toast.LENGTH_SHORT).show();
                        initData();
                    }
                    else{
                        // new BigDecimal(double) keeps the exact binary value before rounding half
                        // up to two places. For example, 10.005 is stored as 10.00499... and so
                        // becomes 10.00.
                        BigDecimal b1=new BigDecimal(money).setScale(2,BigDecimal.ROUND_HALF_UP);
                        String balance=""+b1;
                        SaveUtils.putString(this,StringDecoder.decode(""),balance);

                        BigDecimal b2=new BigDecimal(addMoney).setScale(2,BigDecimal.ROUND_HALF_UP);
                        //添加账单记录
                        long timestamp= System.currentTimeMillis();
                        AliBillDetail detail=new AliBillDetail();
                        // One timestamp serves as both the record id and its time.
                        detail.setDetailId(timestamp);
                        detail.setTitle(StringDecoder.decode(""));
                        detail.setBalance(b1.doubleValue());
                        detail.setMoney(b2.doubleValue());
                        detail.setTime(timestamp);
                        detail.setType(1);
                        detail.save();

                        finish();
                    }
                }
                break;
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
                String str=s.toString();
                int length=str.length();
                // With the separator at index 2 of a six-character text, 6-2-1 = 3 is greater than
                // 2, so the character at index 5 is deleted, leaving two decimals. The edit fires
                // the watcher again until no extra digits remain. Requiring index > 0 leaves a
                // leading separator untouched.
                int index=str.indexOf(StringDecoder.decode(""));
                if(index>0){
                    if(length-index-1>2){
                        s.delete(index+3,index+4);
                    }
                }

                // The click listener is attached only here, so the top-right text shown by
                // initView does nothing until the amount is first edited.
                tvTopRight.setVisibility(View.VISIBLE);
                tvTopRight.setOnClickListener(AliRechargeActivity.this);
            }
        });
    }
}
