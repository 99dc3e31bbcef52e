/*
 * Lets the user pick a bank and a last-four code, then saves them as a WBankCard. The state moves
 * through the three public static fields. initView clears them, BankCardListActivity fills them
 * when a bank is tapped, and onResume copies them into the views through refreshData. The complete
 * button gets its handler only from the code field's text watcher. Until that field's text
 * changes, which happens when refreshData writes a picked code, this class leaves the button
 * without a handler.
 */
package cn.daltedor.wchat_simulator.activity.bank;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.daltedor.dblibrary.bean.WBankCard;
import cn.daltedor.wchat_simulator.R;
import cn.daltedor.wchat_simulator.base.BaseActivity;

import com.luck.picture.lib.tools.ToastUtils;

import util.text.StringDecoder;

public class AddBankActivity extends BaseActivity {

    private ImageView imgBack;
    private TextView tvTop;
    private LinearLayout llBankName;
    private TextView tvBankName;
    private EditText etBankFourCode;
    private Button btnComplete;

    /**
     * Written by BankCardListActivity just before it finishes; being static, they outlive that
     * screen and stay set until the next initView.
     */
    public static String bankName;
    public static String bankIcon;
    public static String bankCode;

    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, AddBankActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int onLayoutRes() {
        return R.layout.activity_add_bank;
    }

    @Override
    protected void initView() {
        // Cleared once per creation so an earlier visit's pick does not reappear; the onResume
        // that follows then finds them empty and leaves the views alone.
        bankName = null;
        bankIcon = null;
        bankCode = null;
        findByView();
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshData();
    }

    public void refreshData() {
        // Only bankName gates the copy. bankCode may still hold null or an older value when the
        // bank came from the non-common list, and the field is set from it anyway.
        if(!TextUtils.isEmpty(bankName)){
            tvBankName.setText(bankName);
            etBankFourCode.setText(bankCode);
        }
    }

    public void findByView() {
        imgBack = (ImageView) findViewById(R.id.imgBack);
        tvTop = (TextView) findViewById(R.id.tvTop);
        llBankName = (LinearLayout) findViewById(R.id.llBankName);
        tvBankName = (TextView) findViewById(R.id.tvBankName);
        etBankFourCode = (EditText) findViewById(R.id.etBankFourCode);
        btnComplete = (Button) findViewById(R.id.btnComplete);
        tvTop.setText(StringDecoder.decode(""));
    }

    @Override
    public void initListener() {
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddBankActivity.this.finish();
            }
        });
        llBankName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BankCardListActivity.startActivity(AddBankActivity.this);
            }
        });
        etBankFourCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each text change swaps in a fresh listener. The handler reads the views, not the
                // statics, so whatever the user typed into the code field is what gets saved.
                btnComplete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bankName = tvBankName.getText().toString().trim();
                        // Name is checked before code; the first empty one shows a toast and
                        // returns, leaving the screen open with nothing saved.
                        if(TextUtils.isEmpty(bankName)){
                            ToastUtils.s(AddBankActivity.this, StringDecoder.decode(""));
                            return;
                        }
                        bankCode = etBankFourCode.getText().toString().trim();
                        if(TextUtils.isEmpty(bankCode)){
                            ToastUtils.s(AddBankActivity.this, StringDecoder.decode(""));
                            return;
                        }
                        WBankCard card = new WBankCard();
                        card.setCardCode(bankCode);
                        card.setBankName(bankName);
                        card.setBankIcon(bankIcon);
                        // Persists the card. BankSelectActivity reloads all cards in its onResume,
                        // so the new row appears there once this screen finishes.
                        card.save();
                        AddBankActivity.this.finish();
                    }
                });
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected boolean StatusBarTextColor() {
        return false;
    }
}
