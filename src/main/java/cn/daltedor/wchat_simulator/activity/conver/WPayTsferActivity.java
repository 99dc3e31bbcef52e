/*
 * Read-only detail screen for a WPayTransfer passed in the intent. It shows the bank, amount, pay
 * and arrival times, a computed service charge, the amount after the charge and a generated order
 * number. initView finds the views, sets the back listener, then initData reads the extra and
 * fills everything in initTranslater. With no extra, every view keeps its layout text. getMarkerId
 * gives BaseActivity the id of the watermark view.
 */
package cn.daltedor.wchat_simulator.activity.conver;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.daltedor.dblibrary.bean.WPayTransfer;
import cn.daltedor.wchat_simulator.R;
import cn.daltedor.wchat_simulator.base.BaseActivity;
import cn.daltedor.wchat_simulator.utils.NumberUtils;

import com.valrolor.base.utils.TimeUtils;

import util.text.StringDecoder;

import java.util.Random;

public class WPayTsferActivity extends BaseActivity implements View.OnClickListener {
    private ImageView imgBack;
    private TextView tvTop;
    private TextView tvTopBank;
    private TextView tvTopMoney;
    private TextView tvTxTime;
    private TextView tvDzTime;
    private TextView tvTxMoney;
    private TextView tvSerMoney;
    private TextView tvSqTime;
    private TextView tvReceTime;
    private TextView tvBankName;
    private TextView tvOrderNo;
    /**
     * Holds the formatted charge when money is above 100, but the net amount when money is 100 or
     * less.
     */
    private String serviceCharge;
    /**
     * Formatted net amount, set only when money is above 100.
     */
    private String serviceCharge1;

    @Override
    protected int onLayoutRes() {
        return R.layout.activity_wpay_cashdetail;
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
        tvTopBank = (TextView) findViewById(R.id.tvTopBank);
        tvTopMoney = (TextView) findViewById(R.id.tvTopMoney);
        tvTxTime = (TextView) findViewById(R.id.tvTxTime);
        tvDzTime = (TextView) findViewById(R.id.tvDzTime);
        tvTxMoney = (TextView) findViewById(R.id.tvTxMoney);
        tvSerMoney = (TextView) findViewById(R.id.tvSerMoney);
        tvSqTime = (TextView) findViewById(R.id.tvSqTime);
        tvReceTime = (TextView) findViewById(R.id.tvReceTime);
        tvBankName = (TextView) findViewById(R.id.tvBankName);
        tvOrderNo = (TextView) findViewById(R.id.tvOrderNo);
    }

    WPayTransfer transfer;

    @Override
    protected void initData() {
        // A missing extra leaves transfer null, and initTranslater then changes no view.
        transfer = (WPayTransfer) getIntent().getSerializableExtra(StringDecoder.decode(""));
        initTranslater();
    }

    private void initTranslater() {
        if (transfer != null) {
            long payTime = transfer.getPayTime();
            tvTopBank.setText(StringDecoder.decode("") + transfer.getBankName() + StringDecoder.decode("") + transfer.getBankCode() + StringDecoder.decode(""));
            tvTopMoney.setText(NumberUtils.getTow(transfer.getMoney()));
            Typeface typeFace = Typeface.createFromAsset(getAssets(), StringDecoder.decode(""));
            tvTopMoney.setTypeface(typeFace);
            // Both branches below overwrite this text with the prefixed net amount.
            tvTxMoney.setText(NumberUtils.getTow(transfer.getMoney()));
            tvTxTime.setText(TimeUtils.getDateToStringnian(payTime));
            tvDzTime.setText(TimeUtils.getDateToStringnian(transfer.getArrivalTime()));
            double money = transfer.getMoney();

            String baseStr = StringDecoder.decode("");
            //手续费为0.1,根据每1000元收1元的规则,计算得到手续费
            if (money <= 100) {
                tvSerMoney.setText(StringDecoder.decode(""));
                serviceCharge = NumberUtils.getTow(money - 0.1);
                tvTxMoney.setText(baseStr + serviceCharge);
            } else {
                // Worked example for 2350: tou is 2, so the charge is 2. The remainder 350 gives
                // beh 3, so the charge becomes 2.3. 2350 % 100 is 50, so 0.1 more gives 2.4 and a
                // net of 2347.60. For 1200 the charge is 1.2 with no extra 0.1.
                double charge = 0;
                // The int cast truncates, so 1999 counts one whole thousand.
                int tou = (int) (money / 1000);
                charge = charge + tou;
//                取余数
                double yushu = money % 1000;
//                每一百收0.1  向下取整
                int beh = (int) (yushu / 100);
                charge = charge + beh * 0.1;
//                不足一百的部分收0.1
                if (money % 100 > 0) {
                    charge = charge + 0.1;
                }
                // Double arithmetic can leave tails such as 2.3000000000000003, so the values are
                // shown only after NumberUtils.getTow.
                serviceCharge = NumberUtils.getTow(charge);
                serviceCharge1 = NumberUtils.getTow(money - charge);
                tvSerMoney.setText(baseStr + serviceCharge);
                tvTxMoney.setText(baseStr + serviceCharge1);
            }
            Typeface typeFace1 = Typeface.createFromAsset(getAssets(), StringDecoder.decode(""));
            tvTxMoney.setTypeface(typeFace1);
            tvSerMoney.setTypeface(typeFace1);
            tvSqTime.setText(TimeUtils.getDateToStringnian(transfer.getPayTime()));
            tvReceTime.setText(TimeUtils.getDateToStringnian(transfer.getArrivalTime()));
            tvBankName.setText(transfer.getBankName() + "");
            // nextInt(9) returns 0 to 8, so the nine digits in firstNum never include 9.
            Random random = new Random();
            String firstNum = "";
            for (int i = 0; i < 9; i++) {
                firstNum = firstNum + random.nextInt(9);
            }
            String lastNo = "";
            for (int i = 0; i < 23; i++) {
                lastNo = lastNo + random.nextInt(9);
            }
            // The order number is set only when payTime is nonzero and the formatted text contains
            // the separator; otherwise tvOrderNo keeps its layout text.
            if (payTime != 0) {
                String nois = TimeUtils.getDateToStringNos(payTime);
                if (!TextUtils.isEmpty(nois)) {
                    String separator = StringDecoder.decode("");
                    if (nois.contains(separator)) {
                        //时间加随机数
                        String number = nois.substring(0, nois.indexOf(separator))
                                .replace(StringDecoder.decode(""), "")
                                + StringDecoder.decode("") + firstNum;
                        tvOrderNo.setText(number.trim());
                    }
                }
            }
        }
    }

    /**
     * Returns the text between the first strStart and the first strEnd, without strStart. For
     * "a[b]c" with "[" and "]", the indexes are 1 and 3, substring gives "[b" and dropping one
     * character gives "b". If either marker is missing, it returns decoded text wrapped around str
     * and that marker. If strEnd comes before strStart, substring throws
     * StringIndexOutOfBoundsException.
     */
    public String subString(String str, String strStart, String strEnd) {
        /* 找出指定的2个字符在 该字符串里面的 位置 */
        int strStartIndex = str.indexOf(strStart);
        int strEndIndex = str.indexOf(strEnd);
        String suffix = StringDecoder.decode("");
        String middle = StringDecoder.decode("");
        String prefix = StringDecoder.decode("");
        /* index 为负数 即表示该字符串中 没有该字符 */
        if (strStartIndex < 0) {
            return prefix + str + middle + strStart + suffix;
        }
        if (strEndIndex < 0) {
            return prefix + str + middle + strEnd + suffix;
        }
        /* 开始截取 */
        return str.substring(strStartIndex, strEndIndex).substring(strStart.length());
    }

    @Override
    public void initListener() {
        imgBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imgBack) {
            finish();
        }
    }

    @Override
    public int getMarkerId() {
        // BaseActivity uses this id to find the watermark view.
        return R.id.vwatermark;
    }

    @Override
    protected boolean StatusBarTextColor() {
        return true;
    }
}
