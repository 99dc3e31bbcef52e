/*
 * Handles the withdraw-password screen. When all password digits are entered, it computes a
 * service fee and writes the reduced balance back to SaveUtils. It then sets
 * RolloutActivity.isShow, shows a processing dialog for one second, and opens the withdrawal
 * success page with the amount and fee. The amount comes in as a double extra written by
 * startActivity.
 */
package cn.daltedor.zfb_simulator.activity.balance;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.daltedor.wchat_simulator.widget.gridpasswordview.GridPasswordView;
import cn.daltedor.zfb_simulator.R;
import cn.daltedor.zfb_simulator.base.BaseActivity;

import com.valrolor.base.utils.NumberUtils;
import com.valrolor.base.utils.SaveUtils;

import util.text.StringDecoder;

/**
 * 提现：输入支付密码，从余额扣除金额与服务费，模拟处理 1 秒后进入提现成功页
 */
public class AliPwdActivity extends BaseActivity {

    private ImageView imgBack;
    private TextView textAcount;
    private GridPasswordView pswView;
    /**
     * This is the withdrawal amount read from the intent. It is 0 when the extra is missing.
     */
    private double amount;

    /**
     * This is the entry point. It stores the amount under the same decoded key that initView reads
     * back.
     */
    public static void startActivity(Activity activity, double amount) {
        Intent intent = new Intent(activity, AliPwdActivity.class);
        intent.putExtra(StringDecoder.decode(""), amount);
        activity.startActivity(intent);
    }

    @Override
    protected int onLayoutRes() {
        return R.layout.activity_ali_pwd;
    }

    @Override
    protected boolean StatusBarTextColor() {
        return true;
    }

    @Override
    protected void initView() {
        amount = getIntent().getDoubleExtra(StringDecoder.decode(""), 0);
        imgBack = (ImageView) findViewById(R.id.imgBack);
        textAcount = (TextView) findViewById(R.id.text_acount);
        pswView = (GridPasswordView) findViewById(R.id.pswView);
        // The amount is shown through NumberUtils.getTow, between two decoded fixed strings.
        textAcount.setText(StringDecoder.decode("") + NumberUtils.getTow(Double.valueOf(amount)) + StringDecoder.decode(""));
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        pswView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String psw) {
            }

            @Override
            public void onInputFinish(String psw) {
                rollout();
            }
        });
    }

    private void rollout() {
        //服务费：100 元以内 0.1 元，超过按 0.1%（与 RolloutActivity 同一规则）
        final double tip = amount > 0 && amount <= 100 ? 0.1 : amount * 0.001;
        String money = SaveUtils.getString(this, StringDecoder.decode(""), StringDecoder.decode(""));
        // The stored balance must be a numeric string, because parseDouble throws on anything
        // else.
        double balance = Double.parseDouble(money + "");
        // For example, with balance 100, amount 99.95 and fee 0.1, the result is −0.05. The
        // fallback then gives 100 − 99.95 = 0.05.
        double leave = balance - amount - tip;
        if (leave < 0) {
            // 余额不够另付服务费时从转出金额里扣（AliRolloutTipActivity 所示）
            leave = balance - amount;
        }
        SaveUtils.putString(this, StringDecoder.decode(""), NumberUtils.getTow2(leave));
        //回到提现页时它提示提现完成并关闭
        RolloutActivity.isShow = true;

        // The dialog cannot be dismissed by touching outside it. The delayed task below is what
        // closes it.
        final Dialog dialog = new Dialog(this, R.style.CustomDialog);
        dialog.setContentView(R.layout.dialog_ali_dialog2);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // The task posts to the main looper with a 1000 ms delay and then finishes this screen.
        // The balance has already been saved before the delay starts.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
                AliRolloutSuccessActivity.startActivity(AliPwdActivity.this, amount, tip);
                finish();
            }
        }, 1000);
    }

    @Override
    public int getMarkerId() {
        return R.id.vwatermark;
    }
}
