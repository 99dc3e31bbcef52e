/*
 * Screen for entering a bank name and a four-digit card tail and saving them as an AliWsBankCard
 * record. The bank name travels through the public static bankName field. initView clears it, and
 * onResume calls initData, which copies any non-empty value into tvBankName. A name placed in that
 * field while the bank list screen is open therefore appears when this screen resumes. The
 * Complete button gets its click handler only inside afterTextChanged, so it responds only after
 * the card field has changed at least once, by typing or by the random button.
 */
package cn.daltedor.zfb_simulator.activity.bill;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.daltedor.dblibrary.bean.ali.AliWsBankCard;
import cn.daltedor.zfb_simulator.R;
import cn.daltedor.zfb_simulator.base.BaseActivity;

import com.valrolor.base.utils.StatusBarCompat;

import util.text.StringDecoder;

/**
 * 功能：添加银行卡
 */
public class AddWsBankActivity extends BaseActivity {

    /**
     * Fills the card-tail field with a random four-digit number.
     */
    Button btn_random;
    /**
     * 返回
     */
    private ImageView imgBack;
    /**
     * 标题
     */
    private TextView tvTop;
    /**
     * 选择银行名称
     */
    private LinearLayout llBankName;
    /**
     * 银行名称
     */
    private TextView tvBankName;
    /**
     * 银行卡后四位
     */
    private EditText etBankFourCode;
    /**
     * 完成
     */
    private Button btnNike;

    /**
     * Static, so it outlives this instance; initView resets it, initData reads it, and the
     * Complete handler overwrites it with the trimmed displayed name.
     */
    public static String bankName = null;
    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, AddWsBankActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int onLayoutRes() {
        return R.layout.activity_add_bank;
    }
    @Override
    protected void onResume() {
        super.onResume();
//选择好之后，进行数据展示
        initData();
    }
    @Override
    public void initView() {
        StatusBarCompat.compat(this, Color.parseColor(StringDecoder.decode("")));
        // Drops any name left from an earlier visit, so the name row stays as laid out until a new
        // name is set.
        bankName = null;
        btn_random = (Button) findViewById(R.id.btn_random);

        imgBack = (ImageView) findViewById(R.id.imgBack);
        tvTop = (TextView) findViewById(R.id.tvTop);
        llBankName = (LinearLayout) findViewById(R.id.llBankName);
        tvBankName = (TextView) findViewById(R.id.tvBankName);
        etBankFourCode = (EditText) findViewById(R.id.etBankFourCode);
        // The Complete button is bound from R.id.btnComplete.
        btnNike = (Button) findViewById(R.id.btnComplete);
        tvTop.setText(StringDecoder.decode(""));
    }

    @Override
    public void initListener() {
        btn_random.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //随机数
                int count = (int) (Math.random() * 8999.0) + 1000;
                etBankFourCode.setText(count + "");
            }
        });
//返回
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
//选择银行名称
        llBankName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the bank list with request code 3; the chosen name comes back only through
                // the static bankName, read again in onResume.
                BankCheckListActivity.startActivity(AddWsBankActivity.this, 3);
            }
        });
//银行卡后四位
        etBankFourCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs on every edit and replaces the previous listener, so exactly one Complete
                // handler is active at a time.
                btnNike.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The bank name is checked before the digits, so with both empty only the
                        // bank-name toast appears.
                        bankName = tvBankName.getText().toString().trim();
                        if (TextUtils.isEmpty(bankName)) {
                            Toast.makeText(AddWsBankActivity.this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        String numNo = etBankFourCode.getText().toString().trim();
                        if (TextUtils.isEmpty(numNo)) {
                            Toast.makeText(AddWsBankActivity.this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
                            return;
                        }
//                        添加银行名称
//添加卡号
//添加成功后finish
                        AliWsBankCard wsBankCard = new AliWsBankCard();
                        wsBankCard.setBankName(bankName);
                        wsBankCard.setCardNo(numNo);
                        // Persists the card, then closes the screen; no duplicate check is made.
                        wsBankCard.save();
                        finish();
                    }
                });
            }
        });
    }
//初始化数据

    @Override
    public void initData() {

        // An empty value leaves whatever the label already shows.
        if (!TextUtils.isEmpty(bankName)) {
            tvBankName.setText(bankName);
        }
    }
    @Override
    protected boolean StatusBarTextColor() {
        return false;
    }
}
