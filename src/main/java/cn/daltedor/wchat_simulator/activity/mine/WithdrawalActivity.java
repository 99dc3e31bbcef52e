/*
 * Runs a wallet withdrawal screen. It reads a saved balance and a saved bank card, lets the user
 * type an amount on a pop-up keypad, and shows a service fee of 0.1 for each started hundred as
 * they type. After a password check it takes the amount plus fee off the saved balance. onResume
 * reloads data through initData and wires listeners through initListner. The keypad's OK key and
 * the withdraw button both enter withdrawOK. Delays run on plain threads that post codes 0, 1 or 2
 * to the handle Handler, and the fields mMoney, banks, dialog, serviceCharge and popupWindow carry
 * state between these steps.
 */
package cn.daltedor.wchat_simulator.activity.mine;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.daltedor.dblibrary.bean.AccountInfo;
import cn.daltedor.dblibrary.bean.WBankCard;
import cn.daltedor.wchat_simulator.R;
import cn.daltedor.wchat_simulator.WConstant;
import cn.daltedor.wchat_simulator.activity.bank.BankSelectActivity;
import cn.daltedor.wchat_simulator.base.BaseActivity;
import cn.daltedor.wchat_simulator.utils.DataUtils;
import cn.daltedor.wchat_simulator.utils.DialogUtils;
import cn.daltedor.wchat_simulator.utils.NumberUtils;
import cn.daltedor.wchat_simulator.widget.TipDialog;
import cn.daltedor.wchat_simulator.widget.gridpasswordview.GridPasswordView;
import cn.daltedor.wchat_simulator.widget.keyboard.GridPasswordView2;
import cn.daltedor.wchat_simulator.widget.keyboard.OnPasswordInputFinish;
import cn.daltedor.wchat_simulator.widget.keyboard.PopEnterPassword;
import cn.daltedor.wchat_simulator.widget.keyboard.PopKeyUtil;

import com.valrolor.base.utils.GlideHelp;
import com.valrolor.base.utils.SaveUtils;
import com.valrolor.base.utils.TimeUtils;

import util.text.StringDecoder;

import java.math.BigDecimal;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.litepal.LitePal;

public class WithdrawalActivity extends BaseActivity implements View.OnClickListener{

    private ImageView ivBack;
    private LinearLayout llbank;
    private ImageView icon_blank;
    private EditText etMoneyNum;
    private LinearLayout llBanks;
    private TextView tvBankName;
    private TextView tv_bank_msg;
    private TextView tv_title;
    private Button btnAddMoney;
    private TextView tv_tips;
    private TextView tv_pull;
    private TextView tvYue;
    private LinearLayout llMoneyYes;
    private TextView tvMoneyNo;
    private TextView tvMoneyDel;
    /**
     * Balance parsed from saved preferences in initData and lowered after a successful password
     * check. The text watcher and withdrawOK compare entered amounts against it.
     */
    private double mMoney= 0.00;
    /**
     * Cards found for the saved card id. It stays null when no id is saved, and withdrawOK does
     * nothing unless it holds a card. Only element 0 is ever shown or used.
     */
    private List<WBankCard> banks = null;
    /**
     * Reused for every loading dialog and for the showPwd dialog, so each dismiss call closes
     * whichever dialog was assigned last.
     */
    private Dialog dialog = null;
    private String mMyMoney="";
    /**
     * Loading dialog shown on entry and closed when message 2 arrives.
     */
    private Dialog animDialog = null;

    /**
     * Fee text passed to the cash detail screen. Only the text watcher sets it, once a parsable
     * amount within the balance is typed, so it is null before that.
     */
    private String serviceCharge;
    /**
     * Opens this screen with no extras, because everything it shows comes from saved preferences
     * and the database.
     */
    public static void startActivity(Context context){
        Intent intent = new Intent(context,WithdrawalActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected int onLayoutRes() {
        return R.layout.activity_withdrawal;
    }

    @Override
    protected void onResume() {
        // Runs on every resume, so the balance and card are read again each time the screen
        // returns to the front.
        super.onResume();
        initData();
        initListner();
    }

    @Override
    public void initView() {
        tv_pull = findViewById(R.id.tv_pull);
        ivBack = findViewById(R.id.iv_back);
        icon_blank = findViewById(R.id.icon_blank);
        llBanks = findViewById(R.id.llBanks);
        tvBankName = findViewById(R.id.tv_bank_name);
        llbank = findViewById(R.id.llbank);
        tv_bank_msg = findViewById(R.id.tv_bank_msg);
        tv_tips = findViewById(R.id.tv_tips);
        tv_title = findViewById(R.id.tv_title);
        etMoneyNum = findViewById(R.id.et_money_num);
        tvYue = findViewById(R.id.tv_yue);
        btnAddMoney = findViewById(R.id.btn_add_money);
        llMoneyYes = findViewById(R.id.ll_money_yes);
        tvMoneyNo = findViewById(R.id.tv_money_no);
        tvMoneyDel = findViewById(R.id.tv_money_del);

        // The custom keypad's OK key runs the same withdrawOK path as the withdraw button.
        new PopKeyUtil().init(this, etMoneyNum, new PopKeyUtil.KeyListener() {
            @Override
            public void keyOK() {
                withdrawOK();
            }
        });
         interAnima();
        etMoneyNum.requestFocus();
        iniGuideView(getClass().getSimpleName(), R.drawable.wx_guide_lingqianshuru);
    }

    /**
     * Shows a loading dialog on entry and closes it about 600 ms later through message 2.
     */
    private void interAnima() {
        animDialog = DialogUtils.showLoading(WithdrawalActivity.this);
        animDialog.show();

        // The sleep runs off the main thread, and only the message post reaches the UI, where case
        // 2 of handle dismisses animDialog.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(600);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Message message = new Message();
                message.what =2;
                handle.sendMessage(message);

            }
        });
        thread.start();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.iv_back) {
            finish();
        } else if (i == R.id.llBanks) {
            BankSelectActivity.startActivity(WithdrawalActivity.this);
        } else if (i == R.id.tv_pull) {
            // Reads the balance back from the text that initData wrote from mMoney.
            Double yueJinE = Double.parseDouble("" + (tvYue.getText().toString()));
            // Fills in the largest amount. Below 100 it takes 0.1 off, e.g. 50 gives 49.90. For
            // 250 it takes 0.1 + 0.25 off, giving 249.65. For 300 it takes 0.3 off, giving 299.70.
            if (yueJinE < 100) {
                etMoneyNum.setText(NumberUtils.getTow(yueJinE - 0.1));
            } else {
                if ((yueJinE % 100) != 0) {
                    etMoneyNum.setText(NumberUtils.getTow(yueJinE - (0.1 + yueJinE * 0.1 / 100)));
                } else if ((yueJinE % 100) == 0) {
                    etMoneyNum.setText(NumberUtils.getTow(yueJinE - (0.1 * yueJinE / 100)));
                }
            }
        } else if (i == R.id.btn_add_money) {
            withdrawOK();
        }
    }

    /**
     * Validates the typed amount and starts the one-second delay that leads to the password pop-up
     * in case 0 of handle.
     */
    private void withdrawOK() {
        // A saved int of 0, which is also the default, stops the flow with a message.
        if (SaveUtils.getInt(this, StringDecoder.decode(""), 0) == 0) {
            Toast.makeText(WithdrawalActivity.this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
            return;
        }
        // With no card loaded, the method returns without any message.
        if (banks != null && banks.size() > 0) {
            mMyMoney = etMoneyNum.getText().toString().trim();

            if (!TextUtils.isEmpty(mMyMoney)) {
                double m = Double.parseDouble(mMyMoney);
                // An amount equal to the balance is accepted, and case 0 then takes the fee out of
                // the amount itself.
                if (mMoney >= m) {
                    dialog = DialogUtils.showLoading(WithdrawalActivity.this);
                    dialog.show();
                    // Waits one second off the main thread, then posts message 0 carrying the
                    // amount in its bundle.
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            Message message = new Message();
                            message.what = 0;
                            Bundle bundle = new Bundle();
                            bundle.putDouble(StringDecoder.decode(""), m);
                            message.setData(bundle);
                            handle.sendMessage(message);

                        }
                    });
                    thread.start();
                } else {
                    Toast.makeText(WithdrawalActivity.this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(WithdrawalActivity.this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Built on the main thread, so handleMessage runs there and may touch views. Codes: 0 means
     * amount accepted, 1 means withdrawal finished, 2 means the entry loading dialog should close.
     */
    Handler handle = new Handler() {
        // Shared by all cases and by the password callback. Case 0 sets it, the callback reads it,
        // and case 1 overwrites it from its own bundle.
        double m = 0.00;

        @Override
        public void handleMessage(Message msg) {
            String key = StringDecoder.decode("");
            switch (msg.what) {
                case 0:
                    m = msg.getData().getDouble(key);
                    // Withdrawing the whole balance would leave nothing for the fee, so the fee
                    // comes out of the amount.
                    if (m == mMoney){
                        //扣除手续费
                       double a = m / 1000;
                        int aInt = (int) a;
                        double b = (int) (m % 1000 / 100) * 0.1;
                        double d = m%100 >0?0.1:0;
                        m=m-(aInt+b+d);
                    }
                    dialog.dismiss();
                    // The pop-up shows m after any fee cut, and its callback runs once the
                    // password digits are complete.
                    popupWindow = new PopEnterPassword(WithdrawalActivity.this,m,new OnPasswordInputFinish() {
                        @Override
                        public void inputFinish(String inputPassword) {

                            String password = SaveUtils.getString(WithdrawalActivity.this,WConstant.password, "");
                            // A mismatch only counts when a password is saved. With none saved,
                            // any input goes through.
                            if (!inputPassword.equals(password) && !password.equals("")) {
                                popupWindow.dismiss();
                                DialogUtils.showTipDialog(WithdrawalActivity.this, StringDecoder.decode(""), StringDecoder.decode(""), new TipDialog.OnTipListener() {

                                    @Override
                                    public void onConfirmBack() {
                                    }

                                    @Override
                                    public void onCancelBack() {
                                    }
                                });
                            }else {
                                // Takes off the amount and its fee again. For balance 200, case 0
                                // made m = 199.8. Its fee is 0.1 for the hundred plus 0.1 for the
                                // 99.8 left, which is 0.2, so the balance becomes 200 − 199.8 −
                                // 0.2 = 0.
                                mMoney = mMoney - m - ( (int)(m/1000)+(int)(m % 1000 / 100)*0.1+( m % 100>0?0.1:0) );
                                // Rounding half-up to two decimals removes floating-point residue
                                // before the balance is saved as text.
                                BigDecimal bigDecimal = new BigDecimal(mMoney).setScale(2, BigDecimal.ROUND_HALF_UP);
                                SaveUtils.putString( WithdrawalActivity.this, StringDecoder.decode(""),""+bigDecimal);
                                dialog.dismiss();
                                /*** 加载延迟 */
                                dialog = DialogUtils.showLoading(WithdrawalActivity.this);
                                dialog.show();
                                // Same one-second pattern as withdrawOK, here ending in message 1
                                // with the withdrawn amount.
                                Thread thread = new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            Thread.sleep(1000);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                        Message message = new Message();
                                        message.what=1;
                                        Bundle bundle = new Bundle();
                                        bundle.putDouble(StringDecoder.decode(""), m);
                                        message.setData(bundle);
                                        handle.sendMessage(message);

                                    }
                                });
                                thread.start();
                            }
                        }
                    });
                    popupWindow.showAtLocation((View) findViewById(R.id.layoutContent), Gravity.BOTTOM, 0, 0);
                    break;
                case 1:
                    dialog.dismiss();
                    // The amount is read from this message's bundle, so the detail screen gets the
                    // post-fee figure from case 0.
                    m = msg.getData().getDouble(key);
                    // The displayed time is now plus 7,200,000 ms, which is two hours, formatted
                    // with a decoded pattern.
                    String addTime = TimeUtils.getTime(System.currentTimeMillis()+7200000,StringDecoder.decode(""));
                    String bankName = banks.get(0).getBankName();
                    String bankNum= banks.get(0).getCardCode();
                    // banks is non-empty here because withdrawOK only posts message 0 when it has
                    // a card.
                    WCashDetailActivity.startActivity(WithdrawalActivity.this, m, bankName, bankNum, 0.01, addTime,serviceCharge);
                    break;
                case  2:
                    animDialog.dismiss();
                    break;
            }
        }
    };

     /**
      * Created in case 0 and dismissed and cleared in onPause, so the pop-up never outlives a
      * paused screen.
      */
     PopEnterPassword popupWindow ;

    /**
     * Called on every resume, so listeners are set again each time the screen comes back.
     */
    public void initListner() {
        ivBack.setOnClickListener(this);
        tv_pull.setOnClickListener(this);
        llBanks.setOnClickListener(this);
        btnAddMoney.setOnClickListener(this);

        // Loads a font from the app's assets for the amount field.
        Typeface type = Typeface.createFromAsset(getAssets(), StringDecoder.decode(""));
        etMoneyNum.setTypeface(type);

        etMoneyNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Limits input to two decimals. For "1.234", posDot = 1 and three digits follow,
                // so index 4 is deleted, leaving "1.23". That edit fires this watcher again.
                String temp = s.toString();
                final String dot = StringDecoder.decode("");
                int posDot = temp.indexOf(dot);
                if (posDot > 0 && temp.length() - posDot - 1 > 2) {
                    s.delete(posDot + 3, posDot + 4);
                }

                String mnum = etMoneyNum.getText().toString().trim();
                final String cleared = StringDecoder.decode("");

                // A lone separator is replaced, and the method continues with the old mnum.
                if (!TextUtils.isEmpty(mnum) && mnum.equals(dot)) {
                    etMoneyNum.setText(cleared);
                }
                if (!TextUtils.isEmpty(mnum) && mnum.equals(StringDecoder.decode(""))) {
                    etMoneyNum.setText(cleared);
                    return;
                }
                // A second separator is stripped. For "1.2." the text without its last character,
                // "1.2", still contains one, so the field becomes "1.2".
                if (mnum.length() > 1 && mnum.endsWith(dot)) {
                    temp = mnum.substring(0, mnum.length() - 1);
                    if (temp.contains(dot)) {
                        etMoneyNum.setText(temp);
                        return;
                    }
                }

                // Empty text or text starting with the separator disables the button, so
                // parseDouble below never sees it.
                if (TextUtils.isEmpty(mnum) || mnum.startsWith(dot)) {
                    btnAddMoney.setBackground(getResources().getDrawable(R.drawable.btn_bg_b4ecce, null));
                    btnAddMoney.setTextColor(getResources().getColor(R.color.color_c2c2c2));
                    btnAddMoney.setEnabled(false);
                    tvMoneyNo.setVisibility(View.GONE);
                    llMoneyYes.setVisibility(View.VISIBLE);
                    tvMoneyDel.setVisibility(View.GONE);
                    return;
                }
                double yuan = Double.parseDouble(mnum);
                btnAddMoney.setBackground(getResources().getDrawable(R.drawable.btn_bg_1aad19, null));
                btnAddMoney.setTextColor(getResources().getColor(R.color.white));
                btnAddMoney.setEnabled(true);
                // Over the balance, the over-limit notice replaces the normal hint and the fee
                // line stays hidden.
                if (mMoney < yuan) {
                    tvMoneyNo.setVisibility(View.VISIBLE);
                    llMoneyYes.setVisibility(View.GONE);
                    tvMoneyDel.setVisibility(View.GONE);
                    return;
                } else {
                    tvMoneyNo.setVisibility(View.GONE);
                    llMoneyYes.setVisibility(View.VISIBLE);
                    tvMoneyDel.setVisibility(View.GONE);

                    // Up to 100 a fixed fee text is used. Above that the fee is 0.1 per started
                    // hundred, e.g. 150 gives 0 + 0.1 + 0.1 = 0.20.
                    if (yuan<=100){
                        tvMoneyDel.setText(StringDecoder.decode(""));
                        serviceCharge=StringDecoder.decode("");
                    }else {
                        double a = yuan / 1000;
                        int aInt = (int) a;
                        double b = (int) (yuan % 1000 / 100) * 0.1;
                        double d = yuan % 100 > 0 ? 0.1 : 0;
                        serviceCharge = NumberUtils.getTow(aInt + b + d);
                        tvMoneyDel.setText(StringDecoder.decode("") + serviceCharge + StringDecoder.decode(""));
                    }

                    Boolean man = SaveUtils.getBoolean(WithdrawalActivity.this, StringDecoder.decode(""), false);
                    if (man) {
                        llMoneyYes.setVisibility(View.VISIBLE);
                        tvMoneyDel.setVisibility(View.GONE);
                    }else {
                        llMoneyYes.setVisibility(View.VISIBLE);
                        tvMoneyDel.setVisibility(View.GONE);
                    }
                }
            }
        });
    }
    @Override
    protected void initListener() {

    }

    @Override
    public int getMarkerId() {
        return R.id.vwatermark;
    }

    @Override
    public void initData() {
        // Parses the saved balance, with a decoded default when nothing is saved. A non-numeric
        // saved value would throw here.
        mMoney = Double.parseDouble(""+SaveUtils.getString(WithdrawalActivity.this,  StringDecoder.decode(""), StringDecoder.decode("")));
        tvYue.setText(""+mMoney);
        // A card id of 0 means no card, and banks then keeps its earlier value.
        int exchangeBaBkId = SaveUtils.getInt(this, StringDecoder.decode(""), 0);
        if (exchangeBaBkId != 0) {
            // Queries the card table through LitePal using the saved id as the sole argument of a
            // decoded condition.
            banks = LitePal.where(StringDecoder.decode(""), "" + exchangeBaBkId).find(WBankCard.class);
            if (banks != null && !banks.isEmpty()) {
                llbank.setVisibility(View.VISIBLE);
                tv_tips.setVisibility(View.VISIBLE);
                tvBankName.setText(banks.get(0).getBankTxt());
                String bankIcon = banks.get(0).getBankIcon();
                GlideHelp.LoadPic(icon_blank,bankIcon);
                String url=StringDecoder.decode("")+bankIcon;
                Log.e(StringDecoder.decode(""),url);
                tv_bank_msg.setText(StringDecoder.decode(""));
                // The info line gets different decoded text when the card label contains a decoded
                // substring.
                if (tvBankName.getText().toString().contains(StringDecoder.decode(""))) {
                    tv_bank_msg.setText(StringDecoder.decode(""));
                }
                tv_bank_msg.setVisibility(View.VISIBLE);
            } else {
                llbank.setVisibility(View.GONE);
                tv_tips.setVisibility(View.GONE);
            }

        } else {

            llbank.setVisibility(View.GONE);
        }
    }

    @Override
    protected boolean StatusBarTextColor() {
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (popupWindow!=null&&popupWindow.isShowing()){
            popupWindow.dismiss();
            popupWindow=null;
        }
    }
    /**
     * Builds a payment-password dialog. The big figure comes from the amount field, while the fee
     * line uses the money argument.
     */
    public void showPwd(final double money) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_wx_pay_pwd, null);
        ImageView imgBack = (ImageView) view.findViewById(R.id.imgBack);
        ImageView imgHead = (ImageView) view.findViewById(R.id.imgHead);
        TextView text_acount = (TextView) view.findViewById(R.id.text_acount);
        final GridPasswordView2 pswView = (GridPasswordView2) view.findViewById(R.id.pswView);
        String mVal =etMoneyNum.getText().toString().trim();
        double money1 =Double.parseDouble(mVal);
        text_acount.setText(NumberUtils.getTow(money1));

        TextView tv_money_del=(TextView) view.findViewById(R.id.tv_money_del);
        if (money<=100){
            tv_money_del.setText(StringDecoder.decode(""));
        }else {
            // Same per-started-hundred fee as the text watcher, e.g. 2350 gives 2 + 0.3 + 0.1 =
            // 2.40.
            tv_money_del.setText(StringDecoder.decode("") + NumberUtils.getTow((int) (money / 1000) + (int) (money % 1000 / 100) * 0.1 + ( money % 100 > 0 ? 0.1 : 0)) + StringDecoder.decode(""));
        }
        AccountInfo account = DataUtils.getActInfo();
        if(account != null && !TextUtils.isEmpty(account.getAvatar())){
            GlideHelp.LoadPic(imgHead,account.getAvatar());

        }

        pswView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onInputFinish(String s) {
            }

            @Override
            public void onTextChanged(String s) {

            }
        });
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes whatever the shared dialog field holds at click time.
                dialog.dismiss();
            }
        });
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog = new Dialog(this, R.style.CustomDialog);
        dialog.addContentView(view, params);
        dialog.show();

        // Waits 500 ms so the dialog is showing before the soft keyboard is requested for the
        // password input.
        Timer timer = new Timer();
        timer.schedule(new TimerTask()
        {
            @Override
            public void run()
            {
                InputMethodManager inputManager = (InputMethodManager)getSystemService(StringDecoder.decode(""));
                inputManager.showSoftInput(pswView.getmInputView(), 0);
            }

        }, 500);
    }
}
