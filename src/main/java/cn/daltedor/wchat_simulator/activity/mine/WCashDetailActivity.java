/*
 * Shows the result of a withdrawal and writes it into the wallet history. startActivity packs the
 * amount, bank details, deadline text and service charge into the intent. initData reads them
 * back, fills the views, and saves two WalletRecord rows plus one WalletBill, using the balance
 * stored in SaveUtils. Both the finish button and the back key lead to MyMoneysActivity.
 */
package cn.daltedor.wchat_simulator.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.daltedor.dblibrary.bean.WalletBill;
import cn.daltedor.dblibrary.bean.WalletRecord;
import cn.daltedor.wchat_simulator.R;
import cn.daltedor.wchat_simulator.base.BaseActivity;

import com.valrolor.base.utils.SaveUtils;

import util.text.StringDecoder;

import java.text.DecimalFormat;

public class WCashDetailActivity extends BaseActivity {
    /**
     * Withdrawal amount read from the intent; it is 0.00 when the extra is missing.
     */
    private double mMoney = 0.00;
    private String bankName = null;
    private String bankCode = null;
    private String deadTime = null; //End of money accounting time
    /**
     * Kept as text so it can be shown as given and parsed only when recording; null or empty means
     * no charge.
     */
    private String serviceCharge = null;

    private RelativeLayout rl_ServiceCharge;
    private TextView tv_rmb1, tv_rmb2, textBankCard, textWithdrawalsAmount, textServiceCharge;
    private TextView textFinished,textEndTime;

    @Override
    protected int onLayoutRes() {
        return R.layout.activity_wcash_detail;
    }

    @Override
    protected boolean StatusBarTextColor() {
        return true;
    }

    @Override
    protected void initListener() {
        textFinished.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyMoneysActivity.startActivity(WCashDetailActivity.this);
                finish();
            }
        });
    }

    public static void startActivity(Context context, double money, String bankName, String bankCode,
                                      double bankBalance, String deadTime, String serviceCharge) {
        Intent intent = new Intent(context, WCashDetailActivity.class);
        // These keys must match the ones read back in initData; bankBalance is packed as a double
        // alongside the amount.
        intent.putExtra(StringDecoder.decode(""), money);
        intent.putExtra(StringDecoder.decode(""), bankBalance);
        intent.putExtra(StringDecoder.decode(""), bankName);
        intent.putExtra(StringDecoder.decode(""), bankCode);
        intent.putExtra(StringDecoder.decode(""), deadTime);
        intent.putExtra(StringDecoder.decode(""), serviceCharge);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        tv_rmb1 = findViewById(R.id.tvrmb1);
        tv_rmb2 = findViewById(R.id.tvrmb2);
        textBankCard = findViewById(R.id.textBankCard);
        rl_ServiceCharge = findViewById(R.id.rl_ServiceCharge);
        textWithdrawalsAmount = findViewById(R.id.textWithdrawalsAmount);
        textServiceCharge = findViewById(R.id.textServiceCharge);
        textFinished = findViewById(R.id.textFinished);
        textEndTime = findViewById(R.id.textEndTime);

    }

    @Override
    public void initData() {
        mMoney = getIntent().getDoubleExtra(StringDecoder.decode(""),0.00);
        bankName = getIntent().getStringExtra(StringDecoder.decode(""));
        bankCode = getIntent().getStringExtra(StringDecoder.decode(""));
        deadTime = getIntent().getStringExtra(StringDecoder.decode(""));
        serviceCharge = getIntent().getStringExtra(StringDecoder.decode(""));

        String pattern = StringDecoder.decode("");
        DecimalFormat decimalFormat = new DecimalFormat(pattern);//Format the amount
        String money = decimalFormat.format(mMoney);
        textWithdrawalsAmount.setText(money);
        // The service-charge row is hidden unless a charge was passed in.
        if (!TextUtils.isEmpty(serviceCharge)) {
            rl_ServiceCharge.setVisibility(View.VISIBLE);
            textServiceCharge.setText(serviceCharge);
        }else {
            rl_ServiceCharge.setVisibility(View.GONE);
        }
        // The bank text is set only when both name and code are present; otherwise the layout's
        // own text stays.
        if (!TextUtils.isEmpty(bankName) && !TextUtils.isEmpty(bankCode)) {
            String msg = bankName + StringDecoder.decode("") + bankCode;
            textBankCard.setText(msg);
        }
        if (!TextUtils.isEmpty(deadTime)) {
            if (deadTime.contains(StringDecoder.decode(""))) {//drop the first five characters and everything after the last separator
                deadTime = deadTime.substring(5, deadTime.lastIndexOf(StringDecoder.decode("")));
            }
        }
        // With no deadline the end-time view is cleared instead of showing the surrounding text
        // alone.
        textEndTime.setText(deadTime == null ? "" : StringDecoder.decode("") + deadTime + StringDecoder.decode(""));

        String money1 = SaveUtils.getString(this,StringDecoder.decode(""), pattern);
        float dbMoney = TextUtils.isEmpty(money1) ? 0.0f: Float.parseFloat(money1);
        // Float.parseFloat throws on non-numeric text, so serviceCharge must be a plain number
        // whenever it is present.
        float cacheMoney = TextUtils.isEmpty(serviceCharge) ? 0.0f: Float.parseFloat(serviceCharge);
        // 1 Save the withdrawal record
        long mtime = System.currentTimeMillis();
        WalletRecord record = new WalletRecord();
        record.setType(2);
        record.setAmount((float)mMoney);
        // The stored balance is treated as the amount left after both deductions, so the
        // withdrawal entry shows it with the charge added back. Example: stored 50, charge 0.10
        // and amount 100 give a balance of 50.10 here, 50 on the charge entry, and a bill of
        // 100.10.
        record.setBalance(dbMoney+cacheMoney);
        record.setCreateTime(mtime);
        record.setCategory(3);
        record.setRecordId(mtime+"");
        record.setTitle(StringDecoder.decode(""));
        record.save();
        // 2 Save the service charge record
        long mtime1 = System.currentTimeMillis();
        WalletRecord record1 = new WalletRecord();
        record1.setType(2);
        record1.setAmount(cacheMoney);
        record1.setBalance(dbMoney);
        record1.setCreateTime(mtime1);
        record1.setCategory(3);
        record1.setRecordId(mtime1+"");
        record1.setTitle(StringDecoder.decode(""));
        record1.save();

        //Save the withdrawal to the bill detail
        WalletBill bill = new WalletBill();
        bill.setCreateTime(mtime1);
        String toName = StringDecoder.decode("");
        bill.setContent(toName+bankName);
        // The bill covers the whole sum leaving the wallet: the amount plus the charge.
        bill.setAmount((float)mMoney + cacheMoney);
        bill.setToName(toName);
        bill.setToIcon(StringDecoder.decode(""));
        bill.setwBillId(mtime1+"");
        bill.setType(1);
        bill.save();


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed finishes this screen first, and then the wallet screen is opened in
        // its place.
        MyMoneysActivity.startActivity(this);
    }
}
