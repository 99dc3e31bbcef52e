/*
 * Shows a wallet screen whose balance, rate, amounts and visible rows all come from values stored
 * through SaveUtils, and lets the user edit some of them. initView binds the views, sets fonts,
 * loads the rate and the two amounts, seeds default values once through initBaseData, and
 * registers a shake listener that may open a web page. onResume re-reads the row visibility flags
 * and the balance text each time the screen returns, and starts the shake detector that onPause
 * stops. Clicks go through onClick, which opens other screens or calls showChange. showChange
 * builds an input dialog that writes edited values back to storage and to the labels, so the rate
 * field is shared between loading, the dialog and the link built in onClick.
 */
package cn.daltedor.wchat_simulator.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.daltedor.dblibrary.bean.SwitchBean;
import cn.daltedor.dblibrary.utils.HttpUtils;
import cn.daltedor.wchat_simulator.R;
import cn.daltedor.wchat_simulator.activity.WebViewActivity;
import cn.daltedor.wchat_simulator.base.BaseActivity;
import cn.daltedor.wchat_simulator.fragment.ShakeUtils;
import cn.daltedor.wchat_simulator.utils.DialogUtils;
import cn.daltedor.wchat_simulator.utils.FontUtils;
import cn.daltedor.wchat_simulator.utils.ScreenUtils;
import cn.daltedor.wchat_simulator.utils.StringUtil;
import cn.daltedor.wchat_simulator.utils.ViewUtil;

import com.valrolor.base.utils.SaveUtils;

import util.text.StringDecoder;

import java.util.ArrayList;
import java.util.List;

public class MoneyCardActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Row containers; rlWalletRmb and rlWalletZshezhi only have their visibility set in onResume
     * and get no click listener.
     */
    private RelativeLayout rlTitle, btnAnquan, btnShenfen, btnQinshu, btnCard, btnMoney, rlWalletYhcx, rlWalletZshezhi
            , rlWalletChangePass, rlWalletDistribution, rlWalletZhifufen, rlWalletRmb;
    private TextView tvMoney, tvWalletChangePassRate, tvWalletChangePassNum, tvMoneyType,
            tvWalletDistributionNum, tvWalletDistributionNumType, tvWalletChangePassNumType;
    private ImageView ivBack;
    private View btnBill, btnSetItem, btnWalletChangePass, btnWalletDistribution;
    /**
     * Shake detector; onResume and onPause forward to it so it listens only while this screen is
     * in the foreground.
     */
    private ShakeUtils mShakeUtils;
    private Vibrator myVibrator;
    /**
     * Current rate text, overwritten by initView from storage and by the dialog's confirm button
     * with raw input, and read by the dialog's rate field, the rate label and the link built in
     * onClick.
     */
    private String rate = StringDecoder.SimpleString("");
    /**
     * Stored amount text, read in initView to decide whether the change amount label gets filled.
     */
    private String lqt = StringDecoder.SimpleString("");

    @Override
    protected int onLayoutRes() {
        return R.layout.activity_money_card;
    }

    @Override
    protected void initView() {
        rlTitle = findViewById(R.id.rlTitle);
        // Pushes the title bar's content down by the status bar height so it does not sit under
        // the status bar.
        rlTitle.setPadding(0, ScreenUtils.getInstance().getStatusBarHeight(this), 0, 0);

        rlWalletChangePass = findViewById(R.id.rlWalletChangePass);

        btnWalletChangePass = findViewById(R.id.btnWalletChangePass);

        rlWalletDistribution = findViewById(R.id.rlWalletDistribution);

        rlWalletZhifufen = findViewById(R.id.rlWalletZhifufen);

        rlWalletRmb = findViewById(R.id.rlWalletRmb);
        rlWalletZshezhi = findViewById(R.id.rlWalletZshezhi);

        btnWalletDistribution = findViewById(R.id.btnWalletDistribution);

        rlWalletYhcx = findViewById(R.id.rlWalletYhcx);

        ivBack = findViewById(R.id.ivBack);
        btnBill = findViewById(R.id.btnBill);
        tvWalletChangePassRate = findViewById(R.id.tvWalletChangePassRate);
        tvWalletChangePassNum = findViewById(R.id.tvWalletChangePassNum);
        tvMoneyType = findViewById(R.id.tvMoneyType);
        tvWalletChangePassNumType = findViewById(R.id.tvWalletChangePassNumType);
        tvWalletDistributionNumType = findViewById(R.id.tvWalletDistributionNumType);
        tvMoney = findViewById(R.id.tvMoney);
        tvWalletDistributionNum = findViewById(R.id.tvWalletDistributionNum);
        btnSetItem = findViewById(R.id.btnSetItem);
        btnMoney = findViewById(R.id.btnMoney);
        btnCard = findViewById(R.id.btnCard);
        btnQinshu = findViewById(R.id.btnQinshu);
        btnShenfen = findViewById(R.id.btnShenfen);
        btnAnquan = findViewById(R.id.btnAnquan);

        FontUtils.setWeChatNumFont(tvWalletChangePassNum);
        FontUtils.setWeChatNumFont(tvMoney);
        FontUtils.setWeChatNumFont(tvWalletDistributionNum);

        FontUtils.setWeChatSansSSBoldFont(tvWalletChangePassNumType);
        FontUtils.setWeChatSansSSBoldFont(tvMoneyType);
        FontUtils.setWeChatSansSSBoldFont(tvWalletDistributionNumType);

        rate = SaveUtils.getString(MoneyCardActivity.this, StringDecoder.SimpleString(""), StringDecoder.SimpleString(""));
        // The label shows the rate formatted by keepTwo, framed by two fixed texts.
        tvWalletChangePassRate.setText(StringDecoder.SimpleString("") + FontUtils.keepTwo(rate) + StringDecoder.SimpleString(""));

        // Seeds the stored defaults on first use; the amounts read just below are loaded after it
        // runs.
        initBaseData();

        //当前零钱
        lqt = SaveUtils.getString(MoneyCardActivity.this, StringDecoder.SimpleString(""), StringDecoder.SimpleString(""));
        String distribution = SaveUtils.getString(MoneyCardActivity.this, StringDecoder.SimpleString(""), StringDecoder.SimpleString(""));
        // An empty stored amount leaves the layout's own text in place instead of formatting an
        // empty string.
        if (!TextUtils.isEmpty(lqt))
            tvWalletChangePassNum.setText(FontUtils.keepTwo(lqt));
        if (!TextUtils.isEmpty(distribution)) {
            Log.e(StringDecoder.SimpleString(""), StringDecoder.SimpleString("") + distribution);
            tvWalletDistributionNum.setText(FontUtils.keepTwo(distribution));
        }

        // The guide image is keyed by this class's simple name.
        iniGuideView(getClass().getSimpleName(), R.drawable.wx_guide_money_card);

        // Read once here and captured by the shake listener, so a later change to this stored flag
        // takes effect only when the activity is created again.
        boolean b = SaveUtils.getBoolean(this, StringDecoder.SimpleString(""), false);

        //获取手机振动服务
        myVibrator = (Vibrator) getSystemService(StringDecoder.SimpleString(""));
        mShakeUtils = new ShakeUtils(this);
        mShakeUtils.setOnShakeListener(new ShakeUtils.OnShakeListener() {
            @Override
            public void onShake() {
                // Only while the captured flag is false does a shake show a toast, restart the
                // vibration and open a web page built from HttpUtils.VIDEOHELP.
                if (!b) {
                    Toast.makeText(MoneyCardActivity.this, StringDecoder.SimpleString(""), Toast.LENGTH_SHORT).show();
                    // Cancelling first stops any pattern still running; a repeat index of -1 plays
                    // the new pattern once without looping.
                    myVibrator.cancel();
                    myVibrator.vibrate(new long[]{}, -1);
                    Bundle bundle = new Bundle();
                    String url = HttpUtils.VIDEOHELP + StringDecoder.SimpleString("");
                    bundle.putString(StringDecoder.SimpleString(""), url);
                    bundle.putString(StringDecoder.SimpleString(""), StringDecoder.SimpleString(""));
                    bundle.putBoolean(StringDecoder.SimpleString(""), false);
                    startActivity(WebViewActivity.class, bundle);
                }
            }
        });
    }

    /**
     * Runs its writes only while a stored flag is still true (absent counts as true) and sets that
     * flag to false first, so the three default strings are written on the first call only and
     * later calls leave the user's edits alone.
     */
    private void initBaseData() {
        if (SaveUtils.getBoolean(this, StringDecoder.SimpleString(""), true)) {
            SaveUtils.putBoolean(this, StringDecoder.SimpleString(""), false);
            SaveUtils.putString(MoneyCardActivity.this, StringDecoder.SimpleString(""), StringDecoder.SimpleString(""));
            SaveUtils.putString(MoneyCardActivity.this, StringDecoder.SimpleString(""), StringDecoder.SimpleString(""));
            SaveUtils.putString(MoneyCardActivity.this, StringDecoder.SimpleString(""), StringDecoder.SimpleString(""));
        }
    }

    @Override
    protected void initData() {
        ViewUtil.showBySp(this, rlWalletChangePass, StringDecoder.SimpleString(""));
    }

    @Override
    protected void initListener() {
        // Every clickable view shares onClick, which dispatches on the view id.
        ivBack.setOnClickListener(this);
        btnBill.setOnClickListener(this);
        rlWalletChangePass.setOnClickListener(this);
        btnWalletChangePass.setOnClickListener(this);
        btnMoney.setOnClickListener(this);
        btnCard.setOnClickListener(this);
        btnQinshu.setOnClickListener(this);
        btnShenfen.setOnClickListener(this);
        btnAnquan.setOnClickListener(this);
        rlWalletYhcx.setOnClickListener(this);
        btnSetItem.setOnClickListener(this);
        rlWalletDistribution.setOnClickListener(this);
        rlWalletZhifufen.setOnClickListener(this);
        btnWalletDistribution.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-read on every resume so changes saved while another screen was open show on return;
        // when nothing is stored, two rows default to shown and three to hidden.
        boolean lq = SaveUtils.getBoolean(this, StringDecoder.SimpleString(""), true);
        boolean fp = SaveUtils.getBoolean(this, StringDecoder.SimpleString(""), false);
        boolean ck = SaveUtils.getBoolean(this, StringDecoder.SimpleString(""), false);
        boolean zf = SaveUtils.getBoolean(this, StringDecoder.SimpleString(""), false);
        boolean yhcx = SaveUtils.getBoolean(this, StringDecoder.SimpleString(""), true);
        rlWalletChangePass.setVisibility(lq ? View.VISIBLE : View.GONE);
        rlWalletDistribution.setVisibility(fp ? View.VISIBLE : View.GONE);
        rlWalletYhcx.setVisibility(ck ? View.VISIBLE : View.GONE);
        rlWalletRmb.setVisibility(zf ? View.VISIBLE : View.GONE);
        rlWalletZshezhi.setVisibility(yhcx ? View.VISIBLE : View.GONE);

        // The balance text is shown exactly as stored, without the keepTwo formatting used for the
        // other amounts.
        String money = SaveUtils.getString(this, StringDecoder.SimpleString(""), StringDecoder.SimpleString(""));

        tvMoney.setText(money);

        // Restarts shake listening, paired with the call in onPause.
        mShakeUtils.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops shake listening while the screen is not in the foreground.
        mShakeUtils.onPause();
    }

    @Override
    public void onClick(View view) {
        // Six different ids all lead to gotoSwitchAct; the two edit buttons lead to showChange
        // with a different mode.
        switch (view.getId()) {
            case R.id.btnMoney:
                startActivity(new Intent(this, MyMoneysActivity.class));
                break;
            case R.id.btnCard:
                gotoSwitchAct();
                break;
            case R.id.btnQinshu:
                gotoSwitchAct();
                break;
            case R.id.btnShenfen:
                gotoSwitchAct();
                break;
            case R.id.btnAnquan:
                gotoSwitchAct();
                break;
            case R.id.rlWalletYhcx:
                gotoSwitchAct();
                break;
            case R.id.btnSetItem:
                gotoSwitchAct();
                break;
            case R.id.rlWalletZhifufen:
                // Opens HttpUtils.H5ZFF in the web view screen with a fixed title text and a false
                // flag.
                Bundle bundlezff = new Bundle();
                bundlezff.putString(StringDecoder.SimpleString(""), HttpUtils.H5ZFF);
                bundlezff.putString(StringDecoder.SimpleString(""), StringDecoder.SimpleString(""));
                bundlezff.putBoolean(StringDecoder.SimpleString(""), false);
                startActivity(WebViewActivity.class, bundlezff);
                break;
            case R.id.btnWalletChangePass:
                showChange(true);
                break;
            case R.id.rlWalletChangePass:
                Bundle bundleLqt = new Bundle();
                // The link is built from what is on screen: for a label showing 1234.50 it becomes
                // H5LQT followed by 1234.50, a fixed separator and keepTwo of the rate, so an
                // unsaved label change would still flow into it.
                bundleLqt.putString(StringDecoder.SimpleString(""), HttpUtils.H5LQT +
                        tvWalletChangePassNum.getText().toString() +
                        StringDecoder.SimpleString("") + FontUtils.keepTwo(rate));
                bundleLqt.putString(StringDecoder.SimpleString(""), StringDecoder.SimpleString(""));
                bundleLqt.putBoolean(StringDecoder.SimpleString(""), false);
                startActivity(WebViewActivity.class, bundleLqt);
                break;
            case R.id.btnWalletDistribution:
                showChange(false);
                break;
            case R.id.ivBack:
                finish();
                break;
            case R.id.btnBill:
                startActivity(WalletBillActivity.class);
                break;
        }
    }

    /**
     * Builds a fresh five-entry list, with the first and last entries on and the other three off,
     * and passes it through the static SwitchActivity.switchs field rather than the Intent, so the
     * assignment has to come before startActivity.
     */
    private void gotoSwitchAct() {
        List<SwitchBean> switchs = new ArrayList<>();
        switchs.add(new SwitchBean(StringDecoder.SimpleString(""), StringDecoder.SimpleString(""), true));
        switchs.add(new SwitchBean(StringDecoder.SimpleString(""), StringDecoder.SimpleString(""), false));
        switchs.add(new SwitchBean(StringDecoder.SimpleString(""), StringDecoder.SimpleString(""), false));
        switchs.add(new SwitchBean(StringDecoder.SimpleString(""), StringDecoder.SimpleString(""), false));
        switchs.add(new SwitchBean(StringDecoder.SimpleString(""), StringDecoder.SimpleString(""), true));
        SwitchActivity.switchs = switchs;
        startActivity(SwitchActivity.class);
    }

    /**
     * With isLqt true the dialog edits both the rate and the change amount; with false the rate
     * row is hidden and only the distribution amount is edited.
     */
    private void showChange(boolean isLqt) {
        View view = getLayoutInflater().inflate(R.layout.dialog_input_wallet_change, null);
        TextView tvTitle = view.findViewById(R.id.tvTitle);
        EditText edtRate = view.findViewById(R.id.edtRate);
        EditText edtNum = view.findViewById(R.id.edtNum);
        RelativeLayout rlRate = view.findViewById(R.id.rlRate);
        RelativeLayout rlNum = view.findViewById(R.id.rlNum);

        // The rate field starts with the current formatted rate, and focus goes to the amount
        // field so typing starts there.
        edtRate.setText(FontUtils.keepTwo(rate));
        edtNum.setFocusable(true);
        edtNum.setFocusableInTouchMode(true);
        edtNum.requestFocus();
        tvTitle.setText(isLqt ? StringDecoder.SimpleString("") : StringDecoder.SimpleString(""));
        rlRate.setVisibility(isLqt ? View.VISIBLE : View.GONE);

        // Each field's background switches between the selected and unselected drawables to show
        // which input has focus.
        edtNum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    rlNum.setBackground(getResources().getDrawable(R.drawable.bg_select));
                } else {
                    rlNum.setBackground(getResources().getDrawable(R.drawable.bg_unselect));
                }
            }
        });
        edtRate.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    rlRate.setBackground(getResources().getDrawable(R.drawable.bg_select));
                } else {
                    rlRate.setBackground(getResources().getDrawable(R.drawable.bg_unselect));
                }
            }
        });

        view.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogUtils.closedialog();
            }
        });

        view.findViewById(R.id.btnConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The EditText references are held by this listener, so their text can still be
                // read after the dialog is closed.
                DialogUtils.closedialog();

                // Rate takes the rate field's text in both modes; in distribution mode the hidden
                // field still holds the prefilled value, and nothing is saved for it.
                rate = edtRate.getText().toString();

                String num = edtNum.getText().toString();

                if (isLqt) {

                    // The raw rate text is saved, while the label shows the keepTwo form; a value
                    // for which keepTwo gives a null-like result is neither saved nor shown.
                    if (!StringUtil.isNull(FontUtils.keepTwo(rate))) {
                        SaveUtils.putString(MoneyCardActivity.this, StringDecoder.SimpleString(""), rate);
                        tvWalletChangePassRate.setText(StringDecoder.SimpleString("") + FontUtils.keepTwo(rate) + StringDecoder.SimpleString(""));
                    }
                    if (!StringUtil.isNull(FontUtils.keepTwo(num))) {
                        // Amounts above 9999999.99 are rejected with a toast and the old value
                        // stays; for example 12345678 parses to 12345678.0, fails the check, and
                        // the label is left unchanged.
                        if (Double.parseDouble(num) <= 9999999.99) {
                            SaveUtils.putString(MoneyCardActivity.this, StringDecoder.SimpleString(""), num);
                            tvWalletChangePassNum.setText(FontUtils.keepTwo(num));
                        } else {
                            Toast.makeText(MoneyCardActivity.this, StringDecoder.SimpleString("") + num + StringDecoder.SimpleString(""), Toast.LENGTH_SHORT).show();
                        }
                    }

                } else {

                    // The distribution amount follows the same check and upper bound as the change
                    // amount but goes to its own stored key and label.
                    if (!StringUtil.isNull(FontUtils.keepTwo(num))) {
                        if (Double.parseDouble(num) <= 9999999.99) {
                            SaveUtils.putString(MoneyCardActivity.this, StringDecoder.SimpleString(""), num);
                            tvWalletDistributionNum.setText(FontUtils.keepTwo(num));
                        } else {
                            Toast.makeText(MoneyCardActivity.this, StringDecoder.SimpleString("") + num + StringDecoder.SimpleString(""), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
        // The dialog is shown first so that DialogUtils.getDialog below returns the window of this
        // dialog.
        DialogUtils.showdialog(this, view);

        //指定软键盘弹出的方式
        Window window = DialogUtils.getDialog().getWindow();
        if (window != null) {
            // Keeps the soft keyboard shown while the dialog is open, matching the focus requested
            // on the amount field.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    @Override
    public int getMarkerId() {
        // Gives the base class the id of this layout's watermark view.
        return R.id.vwatermark;
    }

    @Override
    protected boolean StatusBarTextColor() {
        return true;
    }
}
