/*
 * A form for entering one balance bill record by hand. initData sets the time field to now and
 * loads the spinner choices, which also sets sp_select to the first choice. The listeners then
 * keep `type` (1 or -1) and `sp_select` up to date as the user edits. Clicking tv_showlook checks
 * the fields in order, builds an AliBillDetail from them and saves it, then closes this screen and
 * opens BillDetailActivity. onActivityResult stores avatar and name extras in fields that no other
 * shown method reads.
 */
package cn.daltedor.zfb_simulator.activity.balance;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.daltedor.dblibrary.bean.ali.AliBillDetail;
import cn.daltedor.zfb_simulator.R;
import cn.daltedor.zfb_simulator.base.BaseActivity;
import cn.daltedor.zfb_simulator.utils.DataUtil;
import cn.daltedor.zfb_simulator.utils.DialogUtils;

import com.github.jjobes.slidedatetimepicker.TimeListener;
import com.valrolor.base.utils.StatusBarCompat;
import com.valrolor.base.utils.TimeUtils;

import util.text.StringDecoder;

import java.util.Date;

public class AddBalanceDetailActivity extends BaseActivity {
    TextView tv_transfertime,tv_income,tv_transfer,tv_showlook,tvBack;
    Button btn_random;
    ////余额显示
    EditText et_balance, et_title, et_money,et_etail;
    Spinner spinner;
    /**
     * Filled in initData from the string array. Spinner positions index straight into it, so its
     * entries must line up with the items the spinner shows.
     */
    String[] balance_detail;
    /**
     * Starts as the first array entry, so saving works even if the spinner never fires a
     * selection.
     */
    String sp_select;

    String state = StringDecoder.decode("");
    RelativeLayout rl_etail;
    int intavatar = 100;
    String stravatar = "";
    String name = "";
    //来款
    private int type = 1;
    /**
     * On Lollipop and later, content is laid out under a translucent status bar; on KitKat only
     * the translucent flag is set. Older versions are left unchanged.
     */
    protected void setHalfTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    protected boolean StatusBarTextColor() {
        return false;
    }

    @Override
    protected int onLayoutRes() {
        return R.layout.activity_add_balance_detail;
    }

    @Override
    public void initView() {

        // Tints the status bar with a colour parsed from a decoded string.
        StatusBarCompat.compat(this, Color.parseColor(StringDecoder.decode("")));
        spinner = (Spinner) findViewById(R.id.sp_detail);
        btn_random = (Button) findViewById(R.id.btn_random);
        et_balance = (EditText) findViewById(R.id.et_balance);
        et_title = (EditText) findViewById(R.id.et_title);
        et_money = (EditText) findViewById(R.id.et_money);
        et_etail = (EditText) findViewById(R.id.et_etail);
        rl_etail = (RelativeLayout) findViewById(R.id.rl_etail);
        tv_showlook = (TextView) findViewById(R.id.tv_showlook);
        tv_transfertime = (TextView) findViewById(R.id.tv_transfertime);
        tvBack = (TextView) findViewById(R.id.tvBack);
        tv_income = (TextView) findViewById(R.id.tv_income);
        tv_transfer = (TextView) findViewById(R.id.tv_transfer);


    }

    @Override
    public void initListener() {
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Entries that start with the decoded prefix show the custom-title row and all
                // others hide it. Saving repeats the same prefix test, so the row being visible
                // and the custom title being required always go together.
                sp_select = balance_detail[position];
                if (sp_select.indexOf(StringDecoder.decode(""))==0){
                    rl_etail.setVisibility(View.VISIBLE);
                }else {
                    rl_etail.setVisibility(View.GONE);
                }
                
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        //随机生成账单来源
        btn_random.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 1) {
                    // Math.random() is in [0,1), so this gives 0, 1 or 2. For example, 0.9 times 3
                    // is 2.7, which truncates to 2. The transfer branch below gives 0 to 4 in the
                    // same way.
                    int index = (int) (Math.random() * 3);
                    et_title.setText("" + DataUtil.getMoneyName(index));
                } else {
                    int index = (int) (Math.random() * 5);
                    et_title.setText("" + DataUtil.transferMoneyName(index));
                }
            }
        });
        tv_showlook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order: time, amount, balance, then the custom title (only
                // when the chosen entry needs one). The first empty field shows a toast and
                // nothing is saved.
                if (("" + tv_transfertime.getText()).equals("")) {
                    Toast.makeText(AddBalanceDetailActivity.this,StringDecoder.decode(""),Toast.LENGTH_LONG).show();
                    return;
                }
                if (("" + et_money.getText()).equals("")) {
                    Toast.makeText(AddBalanceDetailActivity.this,StringDecoder.decode(""),Toast.LENGTH_LONG).show();
                    return;
                }

                if (("" + et_balance.getText()).equals("")) {
                    Toast.makeText(AddBalanceDetailActivity.this, StringDecoder.decode(""), Toast.LENGTH_LONG).show();
                    return;
                }

                if (("" + et_etail.getText()).equals("")&&sp_select.indexOf(StringDecoder.decode("")) ==0) {
                    Toast.makeText(AddBalanceDetailActivity.this,StringDecoder.decode(""),Toast.LENGTH_LONG).show();
                    return;
                }
                AliBillDetail detail = new AliBillDetail();
                if (type == 1) {
                    detail.setType(1);
                } else {
                    detail.setType(-1);
                }
                // Uses the typed title only for prefixed entries; otherwise the spinner text
                // itself becomes the title.
                if (sp_select.indexOf(StringDecoder.decode("")) == 0){
                    detail.setTitle(et_etail.getText().toString());
                }else {
                    detail.setTitle(sp_select);
                }

                String tvMoney = et_money.getText().toString();

                String tvBalance = et_balance.getText().toString();

                // The time is parsed with a decoded pattern before the try block, so anything this
                // call throws is not handled by the catch below.
                long detailTime = TimeUtils.getLTimeByFormat(tv_transfertime.getText().toString(),StringDecoder.decode(""));
                try {
                    // Either value failing to parse, for example "abc", shows a toast and returns
                    // before save, so a half-filled record is never stored. "12.5" parses as 12.5.
                    double money = Double.parseDouble(tvMoney);
                    double balance = Double.parseDouble(tvBalance);
                    detail.setMoney(money);
                    detail.setBalance(balance);
                    detail.setTime(detailTime);

                }catch (Exception e){
                    e.printStackTrace();
                    showToast(StringDecoder.decode(""));
                    return;
                }
                // Saves, then finishes before starting the detail list, so pressing back from the
                // list does not return to this form.
                detail.save();
                AddBalanceDetailActivity.this.finish();
                AddBalanceDetailActivity.this.startActivity(new Intent(AddBalanceDetailActivity.this,BillDetailActivity.class));

            }
        });

        tv_transfertime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.showTimeDialog(AddBalanceDetailActivity.this, new TimeListener() {
                    @Override
                    public void onDateTimeSet(Date date) {
                        // Replaces the shown time with the picked date, using the same formatter
                        // that initData uses for the default.
                        String format = TimeUtils.getTimes(date);

                        tv_transfertime.setText(format);
                    }
                });
            }
        });

        tv_income.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks income as selected: its background and colour switch to the pressed style,
                // and transfer goes back to the normal style.
                type = 1;
                tv_income.setBackground(getResources().getDrawable(R.drawable.bg_textview_press));
                tv_income.setTextColor(Color.parseColor(StringDecoder.decode("")));
                tv_transfer.setTextColor(Color.parseColor(StringDecoder.decode("")));
                tv_transfer.setBackground(getResources().getDrawable(R.drawable.bg_textview));
            }
        });
        tv_transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mirror of the income click: transfer gets the pressed style and `type`
                // becomes -1.
                type = -1;
                tv_income.setBackground(getResources().getDrawable(R.drawable.bg_textview));
                tv_transfer.setBackground(getResources().getDrawable(R.drawable.bg_textview_press));
                tv_income.setTextColor(Color.parseColor(StringDecoder.decode("")));
                tv_transfer.setTextColor(Color.parseColor(StringDecoder.decode("")));
            }
        });

        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddBalanceDetailActivity.this.finish();
            }
        });

    }

    @Override
    public void initData() {
//显示账单日期
        Date date = new Date();

        // The default record time is the moment the screen opens.
        tv_transfertime.setText(""+ TimeUtils.getTimes(date));
        balance_detail = getResources().getStringArray(R.array.balance_detail);

        sp_select = balance_detail[0];
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {


            // A decoded state value chooses the avatar source: an int resource id when it matches,
            // otherwise a string extra. The name extra is read in both cases.
            state = data.getStringExtra(StringDecoder.decode(""));
            if (state.equals(StringDecoder.decode(""))) {
                intavatar = data.getIntExtra(StringDecoder.decode(""), 0);

                BitmapFactory.decodeResource(getResources(), intavatar);


            } else {
                stravatar = data.getStringExtra(StringDecoder.decode(""));

            }
            name = data.getStringExtra(StringDecoder.decode(""));


        }
    }
}
