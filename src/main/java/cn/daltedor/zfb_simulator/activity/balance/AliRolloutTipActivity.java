/*
 * Confirms a withdrawal before the password step. The amount arrives in the intent, and initData,
 * run on every resume, shows a service fee and the net amount after that fee. Continue passes the
 * gross amount on to AliPwdActivity and closes this screen. Close only finishes.
 */
package cn.daltedor.zfb_simulator.activity.balance;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.daltedor.zfb_simulator.R;
import cn.daltedor.zfb_simulator.base.BaseActivity;

import com.valrolor.base.utils.NumberUtils;
import com.valrolor.base.utils.StatusBarCompat;
import com.zb.project.utils.SharedPreferencesUtils;

import util.text.StringDecoder;

public class AliRolloutTipActivity extends BaseActivity {
    private FrameLayout layoutClose, imgQuestion;
    private TextView textContinue, textTixianAmount, textTixianRecharge;
    private double rolloutAmount = 0;
    double balance = 0;

    /**
     * The value passed as balanceLeft is stored under the key that initView reads back into
     * rolloutAmount.
     */
    public static void startActivity(Activity activity, double balanceLeft) {
        Intent intent = new Intent(activity, AliRolloutTipActivity.class);
        intent.putExtra(StringDecoder.decode(""), balanceLeft);
        activity.startActivity(intent);
    }

    @Override
    protected int onLayoutRes() {
        return R.layout.activity_ali_rollout_tip;
    }

    @Override
    protected boolean StatusBarTextColor() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    @Override
    public void initView() {
        StatusBarCompat.compat(this, Color.parseColor(StringDecoder.decode("")));
        rolloutAmount = getIntent().getDoubleExtra(StringDecoder.decode(""), 0);
        // Parses the stored preference the same way as the success screen, so a value that is not
        // numeric throws here.
        balance = Double.parseDouble(SharedPreferencesUtils.getParam(this, StringDecoder.decode(""), StringDecoder.decode("")) + "");
        layoutClose = (FrameLayout) findViewById(R.id.layoutClose);
        imgQuestion = (FrameLayout) findViewById(R.id.img_question);
        textTixianAmount = (TextView) findViewById(R.id.textTixianAmount);
        textTixianRecharge = (TextView) findViewById(R.id.textTixianRecharge);
        textContinue = (TextView) findViewById(R.id.textContinue);

    }

    @Override
    public void initListener() {
        layoutClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        textContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ((5883 + 15292) % 15292 <= 0) {
                    int i = (14498 - -1611) % -1611 - 1611;
                    while (true) {
                        i %= -1611;
                    }
                }
                // Forwards the gross amount, not the net one. Finishing right after starting the
                // next screen means going back from the password screen will not land here.
                AliPwdActivity.startActivity(AliRolloutTipActivity.this, rolloutAmount);
                finish();
            }
        });
    }

    /**
     * For example, an amount of 50 gives a fee of 0.1 and shows 49.9 net. An amount of 500 gives
     * 0.5 and 499.5 net. An amount of zero or below keeps the fee at 0, so the net equals the
     * amount.
     */
    @Override
    public void initData() {
        // service fee: flat 0.1 up to 100, otherwise 0.1 percent of the amount
        double sxf = 0;
        if ((rolloutAmount > 0) && (rolloutAmount <= 100)) {
            sxf = 0.1;
        } else if (rolloutAmount > 100) {
            sxf = rolloutAmount * 0.001;
        }
        textTixianRecharge.setText(NumberUtils.getTow(sxf));
        textTixianAmount.setText(NumberUtils.getTow(rolloutAmount - sxf));

    }
}
