/*
 * Shows the result screen after a balance withdrawal. The withdrawn amount and fee come from the
 * launching intent, the bank card label comes from a saved card id, and the arrival time is the
 * current clock plus two hours. initView reads these inputs and fills every label. onResume runs
 * initData each time the screen comes back, which reloads the header image. The back key, the back
 * button and the finish area all end this screen and open ABalanceActivity.
 */
package cn.daltedor.zfb_simulator.activity.balance;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.daltedor.dblibrary.bean.WBankCard;
import cn.daltedor.wchat_simulator.WConstant;
import cn.daltedor.zfb_simulator.R;
import cn.daltedor.zfb_simulator.base.BaseActivity;

import com.valrolor.base.utils.GlideHelp;
import com.valrolor.base.utils.NumberUtils;
import com.valrolor.base.utils.SaveUtils;
import com.valrolor.base.utils.StatusBarCompat;
import com.zb.project.utils.SharedPreferencesUtils;

import util.text.StringDecoder;

import java.util.Calendar;
import java.util.List;

import org.litepal.LitePal;

public class AliRolloutSuccessActivity extends BaseActivity {

    private RelativeLayout layoutFinish;
    private FrameLayout btnBack;
    private ImageView img_zfb_txxq;
    private TextView tvAmount, tvCardNo, tvServerFee, tvTime, tvTitle;
    /**
     * rolloutAmount and tip are filled from the intent extras in initView, and balance is filled
     * from shared preferences there too.
     */
    private double rolloutAmount = 0;
    double balance = 0;
    double tip = 0;

    /**
     * The two extra keys written here are the same keys initView reads back, so renaming one side
     * means renaming the other.
     */
    public static void startActivity(Activity activity, double amount, double tip) {
        Intent intent = new Intent(activity, AliRolloutSuccessActivity.class);
        intent.putExtra(StringDecoder.decode(""), amount);
        intent.putExtra(StringDecoder.decode(""), tip);
        activity.startActivity(intent);
    }

    @Override
    protected int onLayoutRes() {
        // Sets the status bar colour while the layout id is resolved, before any view lookup
        // happens.
        StatusBarCompat.compat(this, Color.parseColor(StringDecoder.decode("")));
        return R.layout.activity_rollout_success;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the header image on every resume, not only on first creation.
        initData();
    }

    @Override
    protected boolean StatusBarTextColor() {
        return false;
    }

    @Override
    public void initData() {
        GlideHelp.LoadPic(img_zfb_txxq, WConstant.img_zfb_txxq);
    }

    @Override
    public void initView() {
        rolloutAmount = getIntent().getDoubleExtra(StringDecoder.decode(""), 0);
        tip = getIntent().getDoubleExtra(StringDecoder.decode(""), 0);
        // getParam returns an object, and appending an empty string turns it into text for
        // parseDouble. A stored value that is not numeric throws NumberFormatException here.
        balance = Double.parseDouble(SharedPreferencesUtils.getParam(this, StringDecoder.decode(""), StringDecoder.decode("")) + "");
        btnBack = (FrameLayout) findViewById(R.id.btnBack);
        layoutFinish = (RelativeLayout) findViewById(R.id.layoutFinish);
        tvAmount = (TextView) findViewById(R.id.tvAmount);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvCardNo = (TextView) findViewById(R.id.tvCardNo);
        tvServerFee = (TextView) findViewById(R.id.tvServerFee);
        tvTime = (TextView) findViewById(R.id.tvTime);
        img_zfb_txxq = (ImageView) findViewById(R.id.img_zfb_txxq);
        String str = StringDecoder.decode("");
        // Both the amount and the fee get the same prefix string and are formatted through
        // NumberUtils.getTow.
        tvAmount.setText(str + NumberUtils.getTow(rolloutAmount));
        tvServerFee.setText(str + NumberUtils.getTow(tip));
        // 0 is the default when no card id is saved, and in that case the card label keeps its
        // layout text.
        int bankId = SaveUtils.getInt(this, StringDecoder.decode(""), 0);
        if (bankId != 0) {
            // Looks up the saved card with LitePal, passing the id as a string, and uses the first
            // match. An empty result leaves the label unchanged.
            List<WBankCard> cards = LitePal.where(StringDecoder.decode(""), bankId + "").find(WBankCard.class);
            if (cards != null && !cards.isEmpty()) {
                WBankCard bankCard = cards.get(0);
                String name = bankCard.getBankName();
                String cartNum = bankCard.getCardCode();
                bankCard.getBankIcon();
                tvCardNo.setText(name + StringDecoder.decode("") + cartNum + StringDecoder.decode(""));
            }
        }
        // Builds the arrival time from the current hour two hours ahead. For example, 23:05
        // becomes hour 25, which is above 24, so it wraps to 1.
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        hour += 2;
        String suffix = StringDecoder.decode("");
        String prefix = StringDecoder.decode("");
        if (hour > 24) {
            hour -= 24;
        }
        if (minute < 10) {
            tvTime.setText(prefix + hour + StringDecoder.decode("") + minute + suffix);
        } else {
            tvTime.setText(prefix + hour + StringDecoder.decode("") + minute + suffix);
        }
        tvTitle.setText(StringDecoder.decode("") + NumberUtils.getTow(rolloutAmount) + StringDecoder.decode(""));
    }

    /**
     * Only the first press of the back key is handled, when the repeat count is 0. It opens the
     * balance screen, closes this one and returns true to consume the event, and every other key
     * goes to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
            && event.getRepeatCount() == 0) {
            ABalanceActivity.startActivity(this);
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void initListener() {
        // The back button and the finish area both do the same thing: they close this screen and
        // open ABalanceActivity.
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                startActivity(ABalanceActivity.class);
            }
        });
        layoutFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                startActivity(ABalanceActivity.class);
            }
        });
    }

    @Override
    public int getMarkerId() {
        return R.id.vwatermark;
    }
}
