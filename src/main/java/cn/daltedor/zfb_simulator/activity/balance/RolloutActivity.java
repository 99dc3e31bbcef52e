/*
 * Runs a balance withdrawal screen. It reads a stored balance and the selected bank card, lets the
 * user type an amount through a custom keypad, and shows the service fee for that amount.
 * Confirming opens a cash dialog, then a one-second loading dialog, then the next screen. Worker
 * threads only sleep and post to `handle`, which dismisses the current `dialog` and starts the
 * follow-up activity, so `balance`, `tip`, `pendingAmount` and `dialog` are shared between the UI
 * callbacks and those threads. `initData` runs on every `onResume`, so the balance and card are
 * re-read whenever the screen returns to the front.
 */
package cn.daltedor.zfb_simulator.activity.balance;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.daltedor.dblibrary.bean.WBankCard;
import cn.daltedor.wchat_simulator.activity.bank.BankSelectActivity;
import cn.daltedor.wchat_simulator.widget.gridpasswordview.GridPasswordView;
import cn.daltedor.zfb_simulator.R;
import cn.daltedor.zfb_simulator.base.BaseActivity;
import cn.daltedor.zfb_simulator.utils.AliKeyUtil;
import cn.daltedor.zfb_simulator.utils.DialogUtils;
import cn.daltedor.zfb_simulator.widget.YueCashDialog;

import com.valrolor.base.utils.GlideHelp;
import com.valrolor.base.utils.NumberUtils;
import com.valrolor.base.utils.SaveUtils;
import com.valrolor.base.utils.StatusBarCompat;
import com.zb.project.utils.SharedPreferencesUtils;

import util.text.StringDecoder;

import java.util.List;

import org.litepal.LitePal;

public class RolloutActivity extends BaseActivity {
    /**
     * Static flag shared across instances: when it is true during `initData`, the result dialog is
     * shown. `initView` and that dialog's OK button reset it to false.
     */
    public static boolean isShow;
    private EditText textAmount;
    private TextView textBankName, tvYueAble, textSmallChangeAmount2, textRollAll, textBalanceRollOut;
    private ImageView imgBank, imgClear;
    private FrameLayout btnBack;

    private RelativeLayout layoutSelectCard;
    private List<WBankCard> banks;

    /**
     * Loaded from the stored string in `initData` and used by every affordability check and by the
     * "roll all" amount.
     */
    double balance = 0;

    private AnimationDrawable AniDraw;
    /**
     * Holds whichever dialog is current (loading or password). The handler and the password
     * callbacks dismiss this field, so each flow must assign it before the matching message or
     * click can arrive.
     */
    private Dialog dialog = null;

    private double pendingAmount = 0;//点击确定时要提现的金额，等待动画时使用

    /**
     * Fee for the current amount: 0.1 for amounts in (0, 100], otherwise 0.1% of the amount. For
     * example, 250 gives 0.25. It is recomputed on each text edit and again in `doTiXian`.
     */
    private double tip = 0;

    /**
     * Created while the activity is constructed on the main thread, so worker-thread messages are
     * handled there. `what` 0 only dismisses the loading dialog, 1 opens `AliPwdActivity` and 2
     * opens `AliRolloutTipActivity`. Both 1 and 2 read the amount from the Bundle under the same
     * decoded key that `cashAmout` writes.
     */
    Handler handle = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    //关闭提现加载
                    dialog.dismiss();
                    break;
                case 1:
                    String tip = StringDecoder.decode("");
                    double amount = msg.getData().getDouble(StringDecoder.decode(""));
                    double tip2 = msg.getData().getDouble(tip);
                    dialog.dismiss();

                    AliPwdActivity.startActivity(RolloutActivity.this, amount);

                    break;
                case 2:
                    String tipKey3 = StringDecoder.decode("");
                    double amount3 = msg.getData().getDouble(StringDecoder.decode(""));
                    double tip3 = msg.getData().getDouble(tipKey3);
                    dialog.dismiss();
                    AliRolloutTipActivity.startActivity(RolloutActivity.this, amount3);
                    break;

            }
        }

    };

    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, RolloutActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected boolean StatusBarTextColor() {
        return false;
    }

    @Override
    protected int onLayoutRes() {
        // Sets the status bar colour as a side effect before returning the layout id.
        StatusBarCompat.compat(this, Color.parseColor(StringDecoder.decode("")));
        return R.layout.activity_balance_rollout;
    }

    @Override
    protected void onResume() {
        // Re-reading here picks up a card chosen in `BankSelectActivity` and any balance written
        // by the password flow once this screen resumes.
        super.onResume();
        initData();
    }

    /**
     * 弹出软键盘
     */
    public static void showSoftInputFromWindow(Activity activity, EditText editText) {
        // Makes the field focusable, focuses it and forces the soft keyboard to stay visible for
        // this window.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @Override
    public void initView() {
        // Opening the screen shows the loading dialog for about one second while the views are
        // bound.
        isShow = false;
        dialog = showLoading();
        dialog.show();
        // The worker only sleeps; the dismissal is posted as `what` 0 so that the dialog is
        // touched on the main thread.
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Message msg = new Message();
                msg.what = 0;
                handle.sendMessage(msg);
            }

        }).start();
        btnBack = (FrameLayout) findViewById(R.id.btnBack);
        layoutSelectCard = (RelativeLayout) findViewById(R.id.layoutSelectCard);
        imgBank = (ImageView) findViewById(R.id.imgBank);
        textBankName = (TextView) findViewById(R.id.textBankName);
        imgClear = (ImageView) findViewById(R.id.imgClear);
        textAmount = (EditText) findViewById(R.id.textAmount);
        Typeface fontFace = Typeface.createFromAsset(getAssets(), StringDecoder.decode(""));
        textAmount.setTypeface(fontFace);
        tvYueAble = (TextView) findViewById(R.id.tvYueAble);
        textSmallChangeAmount2 = (TextView) findViewById(R.id.textSmallChangeAmount2);
        textRollAll = (TextView) findViewById(R.id.textRollAll);
        textBalanceRollOut = (TextView) findViewById(R.id.textBalanceRollOut);


        // Default card icon, replaced by `initData` when a saved card is found.
        Bitmap originIcon = BitmapFactory.decodeResource(getResources(), R.drawable.bank_gongshang);
        imgBank.setImageBitmap(originIcon);

        // Binds the custom keypad to the amount field. Its OK key goes through the same `doTiXian`
        // path as the confirm button.
        new AliKeyUtil().init(RolloutActivity.this, textAmount, new AliKeyUtil.KeyListener() {

            @Override
            public void keyOK() {
                doTiXian();
            }

        });
        textAmount.requestFocus();
    }

    @Override
    public void initListener() {
        // 返回
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        imgClear.setVisibility(View.INVISIBLE);
        // 点击切换银行
        layoutSelectCard.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                BankSelectActivity.startActivity(RolloutActivity.this);
            }
        });
        // 点击全部转出
        textRollAll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Fills in the largest amount that still leaves room for the fee. Balance 50 gives
                // 49.9. Balance 250 (remainder 50) gives 250 - (0.25 + 0.1) = 249.65. Balance 300
                // gives 300 - 0.3 = 299.7. Each result is formatted through `NumberUtils.getTow`.
                if (balance < 100) {
                    textAmount.setText(NumberUtils.getTow(Double.valueOf(balance - 0.1)));
                } else if (balance % 100 != 0) {
                    textAmount.setText(NumberUtils.getTow(Double.valueOf(balance - (balance * 0.1 / 100 + 0.1))));
                } else if (balance % 100 == 0) {
                    textAmount.setText(NumberUtils.getTow(Double.valueOf(balance - balance * 0.1 / 100)));
                }
            }
        });
        textAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Limits the characters after the mark to two. For text of length 6 with the mark
                // at index 2, three characters follow it, so the one at index 5 is deleted. That
                // deletion re-runs this watcher with the shortened text.
                String textString = s.toString();
                String mark = StringDecoder.decode("");
                int index = textString.indexOf(mark);
                // 标记之后最多保留两位，多出的一位删除
                if (index > 0 && (textString.length() - index - 1) > 2) {
                    s.delete(index + 3, index + 4);
                }
                // Empty input disables and greys the confirm button and hides the clear icon and
                // the fee line. Non-empty input enables the button and recomputes the fee.
                if (TextUtils.isEmpty(textAmount.getText().toString().trim())) {
                    imgClear.setVisibility(View.INVISIBLE);
                    textBalanceRollOut.setEnabled(false);
                    textBalanceRollOut.setTextColor(Color.parseColor(StringDecoder.decode("")));
                    textSmallChangeAmount2.setVisibility(View.GONE);
                } else {
                    imgClear.setVisibility(View.VISIBLE);
                    textBalanceRollOut.setEnabled(true);
                    textBalanceRollOut.setTextColor(getResources().getColor(R.color.white));
                    // Input that starts with the mark is wiped. The `setText` call re-enters this
                    // watcher with empty text, which then takes the empty branch above.
                    if (textAmount.getText().toString().trim().substring(0, 1).equals(mark)) {
                        textAmount.setText("");
                    } else {
                        // The fee follows the same rule as the `tip` field: 100 gives 0.1, and
                        // 100.01 gives 0.10001, which is shown through `getTow`.
                        double amout = Double.parseDouble(textAmount.getText().toString().trim());
                        if (amout > 0 && amout <= 100) {
                            tip = 0.1;
                        } else {
                            tip = amout * 0.001;
                        }
                        textSmallChangeAmount2.setText(StringDecoder.decode("") + NumberUtils.getTow(Double.valueOf(tip)) + StringDecoder.decode(""));
                    }
                }
            }
        });
        imgClear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                textAmount.setText("");
            }
        });
        textBalanceRollOut.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                doTiXian();
            }
        });
    }

    /**
     * Rejects with a toast when the balance is zero or cannot cover the amount plus the fee. The
     * fee is taken from the last text edit and rounded through `getTow`. Otherwise it recomputes
     * `tip` and opens the cash dialog, whose `toCash` starts `cashAmout`. Example: balance 200,
     * amount 150, fee 0.15 leaves 49.85, so the dialog opens.
     */
    private void doTiXian() {
        if (TextUtils.isEmpty(textAmount.getText().toString().trim())) return;
        double amout = Double.parseDouble(textAmount.getText().toString().trim());
        if (balance == 0 || balance - (amout + Double.parseDouble(NumberUtils.getTow(tip))) < 0) {
            Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
        } else {
            if (amout > 0 && amout <= 100) {
                tip = 0.1;
            } else {
                tip = amout * 0.001;
            }
            DialogUtils.showYueCashDialog(this, amout, tip, new YueCashDialog.CashListener() {
                @Override
                public void toCash() {
                    cashAmout();
                }
            });
        }
    }

    /**
     * 开始提现
     */
    private void cashAmout() {
        // The dialog callback runs later, so the amount is re-read from the field and the
        // affordability check is repeated before anything starts.
        final double amount = Double.parseDouble(textAmount.getText().toString().trim());
        if (balance == 0 || balance - (amount + Double.parseDouble(NumberUtils.getTow(tip))) < 0) {
            Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
        } else {
            // Stored in a field so that the worker thread can compare it against `balance` after
            // the delay.
            pendingAmount = amount;
            // The new loading dialog replaces the field value, so the handler's `dismiss` for
            // `what` 1 or 2 closes this one.
            dialog = showLoading();
            dialog.show();
            new Thread(new Runnable() {

                @Override
                public void run() {
                    try {
                        // 模拟网络 time
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    Message msg = new Message();
                    // A non-negative remainder after amount and raw fee routes to the password
                    // screen (1); anything else routes to the tip screen (2).
                    if (balance - pendingAmount - tip >= 0) {
                        msg.what = 1;
                    } else {
                        msg.what = 2;
                    }
                    // Amount and fee travel in the Bundle under decoded keys that the handler
                    // reads back.
                    Bundle datas = new Bundle();
                    datas.putDouble(StringDecoder.decode(""), amount);
                    datas.putDouble(StringDecoder.decode(""), tip);
                    msg.setData(datas);
                    handle.sendMessage(msg);
                }

            }).start();
        }

    }

    @Override
    public void initData() {
        // A stored id of 0 (the default) means no card is selected. Otherwise cards are queried by
        // that id and the first match supplies the name, code and icon shown in the card row.
        int selectId = SaveUtils.getInt(this, StringDecoder.decode(""), 0);
        if (selectId != 0) {
            this.banks = LitePal.where(StringDecoder.decode(""), "" + selectId).find(WBankCard.class);
            if (banks != null && !banks.isEmpty()) {
                WBankCard bankCard = banks.get(0);
                String bankName = bankCard.getBankName();
                String bankCode = bankCard.getCardCode();
                String icon = bankCard.getBankIcon();
                textBankName.setText(bankName + StringDecoder.decode("") + bankCode + StringDecoder.decode(""));
                GlideHelp.LoadPic(imgBank, icon);
            }
        }
        // The balance is kept as a string and parsed here, so the stored value and its decoded
        // default must be numeric text.
        String banlace = SaveUtils.getString(this, StringDecoder.decode(""), StringDecoder.decode(""));
        balance = Double.parseDouble(banlace + "");
        tvYueAble.setText(StringDecoder.decode("") + NumberUtils.getTow(Double.valueOf(balance)) + StringDecoder.decode(""));
        if (isShow) {
            showSuccess();
        }
    }

    /**
     * 加载动画
     */
    public Dialog showLoading() {
        // Builds the dialog but does not show it. Callers show it and keep it in the `dialog`
        // field, and touches outside it do not cancel it.
        Dialog dialog = new Dialog(this, R.style.CustomDialog);
        dialog.setContentView(R.layout.dialog_ali_dialog2);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * 显示输入密码对话框
     *
     * @param amount
     */
    public void showPwd(final double amount) {
        // Inflates the password dialog and shows the amount, formatted through `getTow`, at the
        // top.
        View overWriteDialog = LayoutInflater.from(this).inflate(R.layout.dialog_ali_pay_pwd, null);
        ImageView btnBack = (ImageView) overWriteDialog.findViewById(R.id.imgBack);
        TextView textAcount = (TextView) overWriteDialog.findViewById(R.id.text_acount);
        GridPasswordView pswView = (GridPasswordView) overWriteDialog.findViewById(R.id.pswView);
        textAcount.setText(StringDecoder.decode("") + NumberUtils.getTow(Double.valueOf(amount)) + StringDecoder.decode(""));

        pswView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String psw) {

            }

            // Once all digits are entered, the remaining balance is saved, the password dialog is
            // closed, and a second loading round posts `what` 1.
            @Override
            public void onInputFinish(String psw) {
                //余额减去提现金额
                double leave = balance - amount;
                // Saves the balance minus the amount, without the fee. For example, balance 200
                // and amount 150 store 50.
                SharedPreferencesUtils.setParam(RolloutActivity.this, StringDecoder.decode(""), NumberUtils.getTow(leave));
                dialog.dismiss();

                //提现结果
                dialog = showLoading();
                dialog.show();
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            // 模拟网络 time
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        Message msg = new Message();
                        msg.what = 1;
                        handle.sendMessage(msg);
                    }

                }).start();
            }
        });
        // Closes whatever `dialog` holds when clicked; at that point it is the password dialog
        // assigned below.
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Assigned after the listeners are built but before any of them can fire, so their
        // `dismiss` calls reach this dialog.
        dialog = new Dialog(this, R.style.CustomDialog);
        dialog.addContentView(overWriteDialog, layoutParams);
        dialog.show();

    }

    /**
     * 提现结果
     *
     * @return
     */
    public Dialog showSuccess() {
        // Result dialog: OK clears `isShow`, dismisses the dialog and finishes the activity. Back
        // presses are consumed, so OK is the only way out.
        Dialog dialog = new Dialog(this, R.style.CustomDialog);
        View dialog_success = LayoutInflater.from(this).inflate(R.layout.dialog_rollout_tip, null);
        TextView btnOk = (TextView) dialog_success.findViewById(R.id.btnOk);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isShow = false;
                dialog.dismiss();
                finish();
            }
        });
        dialog.setContentView(dialog_success);
        dialog.show();
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else
                    return false;
            }
        });
        return dialog;
    }

    @Override
    public int getMarkerId() {
        // Supplies the id of the watermark view to the base class.
        return R.id.vwatermark;
    }
}
