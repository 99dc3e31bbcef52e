/*
 * Settings screen that loads stored on/off flags, a two-way choice and two text values into its
 * widgets, and writes them back to SaveUtils storage. Each switch change is stored at once. The
 * two-way choice and the two text fields are held on screen and stored only when the top-right
 * action is tapped. initView runs findView, initListener and initData in that order, and
 * initListener both attaches the listeners and restores the stored state. The exit row closes the
 * screen and posts an event carrying 4 on the RxBus singleton.
 */
package cn.daltedor.zfb_simulator.activity.mine;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.daltedor.wchat_simulator.utils.ViewUtil;
import cn.daltedor.zfb_simulator.R;
import cn.daltedor.zfb_simulator.base.BaseActivity;

import com.valrolor.base.rx.CommonEvent;
import com.valrolor.base.rx.RxBus;
import com.valrolor.base.utils.SaveUtils;

import util.text.StringDecoder;

public class ZSettingActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private TextView tvTop, tvTopRight;
    private ImageView imgBack;
    private View btnJifen1, btnJifen2;
    private ImageView ivJifen1, ivJifen2;
    private RelativeLayout btnExitXw;
    private EditText etJifen1, etJifen2;
    /**
     * Pending two-way choice: false selects the first option and true the second. It is loaded in
     * initListener, changed by the btnJifen1 and btnJifen2 clicks, and stored only when tvTopRight
     * is tapped.
     */
    private boolean isJiFen;
    private ToggleButton rbYhBhZx, rbSjFw, rbMaYiB, rbHuaBei, rbYuLiBao, rbJieBei, rbWsDai, rbWsYinH, rbXianghuB, rbNZD;
    @Override
    protected int onLayoutRes() {
        return R.layout.activity_ali_setting;
    }

    @Override
    protected boolean StatusBarTextColor() {
        return false;
    }

    @Override
    protected void initView() {
        // findView must run first, because initListener and initData dereference the fields it
        // assigns and would throw NullPointerException otherwise.
        findView();
        initListener();
        initData();
    }

    public void findView() {
        imgBack = (ImageView) findViewById(R.id.imgBack);
        tvTop = (TextView) findViewById(R.id.tvTop);
        tvTopRight = (TextView) findViewById(R.id.tvTopRight);
        btnJifen1 = findViewById(R.id.btnJifen1);
        btnJifen2 = findViewById(R.id.btnJifen2);
        ivJifen1 = (ImageView) findViewById(R.id.ivJifen1);
        ivJifen2 = (ImageView) findViewById(R.id.ivJifen2);
        btnExitXw = (RelativeLayout) findViewById(R.id.btnExitXw);


        etJifen1 = (EditText) findViewById(R.id.etJifen1);
        etJifen2 = (EditText) findViewById(R.id.etJifen2);
        rbYhBhZx = (ToggleButton) findViewById(R.id.rbYhBhZx);
        rbSjFw = (ToggleButton) findViewById(R.id.rbSjFw);
        rbMaYiB = (ToggleButton) findViewById(R.id.rbMaYiB);
        rbHuaBei = (ToggleButton) findViewById(R.id.rbHuaBei);
        rbYuLiBao = (ToggleButton) findViewById(R.id.rbYuLiBao);
        rbJieBei = (ToggleButton) findViewById(R.id.rbJieBei);
        rbWsDai = (ToggleButton) findViewById(R.id.rbWsDai);
        rbWsYinH = (ToggleButton) findViewById(R.id.rbWsYinH);
        rbXianghuB = (ToggleButton) findViewById(R.id.rbXianghuB);
        rbNZD = (ToggleButton) findViewById(R.id.rbNZD);
        // The top-right text is shown because onClick treats a tap on it as the save action.
        tvTopRight.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        // The title comes from a StringDecoder call.
        tvTop.setText(StringDecoder.decode(""));
    }

    @Override
    public void initListener() {
        imgBack.setOnClickListener(this);
        tvTopRight.setOnClickListener(this);
        btnJifen1.setOnClickListener(this);
        btnJifen2.setOnClickListener(this);

        rbYhBhZx.setOnCheckedChangeListener(this);
        rbSjFw.setOnCheckedChangeListener(this);
        rbMaYiB.setOnCheckedChangeListener(this);
        rbHuaBei.setOnCheckedChangeListener(this);
        rbYuLiBao.setOnCheckedChangeListener(this);
        rbJieBei.setOnCheckedChangeListener(this);
        rbWsDai.setOnCheckedChangeListener(this);
        rbWsYinH.setOnCheckedChangeListener(this);
        rbXianghuB.setOnCheckedChangeListener(this);
        rbNZD.setOnCheckedChangeListener(this);

        btnExitXw.setOnClickListener(this);

        // Listeners are attached above, before these calls. If initSwitch changes a switch's
        // checked state, Android fires onCheckedChanged, which writes that state back to storage
        // straight away.
        ViewUtil.initSwitch(this, rbYhBhZx, StringDecoder.decode(""), true);
        ViewUtil.initSwitch(this, rbSjFw, StringDecoder.decode(""), true);
        ViewUtil.initSwitch(this, rbMaYiB, StringDecoder.decode(""), true);
        ViewUtil.initSwitch(this, rbHuaBei, StringDecoder.decode(""), true);
        ViewUtil.initSwitch(this, rbYuLiBao, StringDecoder.decode(""), true);
        ViewUtil.initSwitch(this, rbJieBei, StringDecoder.decode(""), true);
        ViewUtil.initSwitch(this, rbWsDai, StringDecoder.decode(""), true);
        ViewUtil.initSwitch(this, rbWsYinH, StringDecoder.decode(""), true);
        ViewUtil.initSwitch(this, rbXianghuB, StringDecoder.decode(""), true);
        ViewUtil.initSwitch(this, rbNZD, StringDecoder.decode(""), true);


        // With nothing stored the default is false, so the first option starts selected.
        boolean savedJiFen = SaveUtils.getBoolean(ZSettingActivity.this, StringDecoder.decode(""), false);
        // The field keeps the loaded value, so tapping save without touching either option stores
        // the same choice again.
        isJiFen = savedJiFen;
        String jifen1 = SaveUtils.getString(ZSettingActivity.this, StringDecoder.decode(""), "");
        String jifen2 = SaveUtils.getString(ZSettingActivity.this, StringDecoder.decode(""), "");
        etJifen1.setText(jifen1 + "");
        etJifen2.setText(jifen2 + "");
        // The images follow the stored flag. For example, a stored true marks ivJifen2 checked and
        // ivJifen1 unchecked, the same result as a click on btnJifen2.
        if (savedJiFen) {
            ivJifen1.setImageResource(R.drawable.rb_unchecked);
            ivJifen2.setImageResource(R.drawable.rb_checked);
        } else {
            ivJifen1.setImageResource(R.drawable.rb_checked);
            ivJifen2.setImageResource(R.drawable.rb_unchecked);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The branch is chosen by view id, and each switch stores its own boolean under its own
        // decoded key as soon as it changes. An id with no matching branch is ignored.
        int id = buttonView.getId();
        if (id == R.id.rbYhBhZx) {
            SaveUtils.putBoolean(ZSettingActivity.this, StringDecoder.decode(""), isChecked);
        } else if (id == R.id.rbSjFw) {
            SaveUtils.putBoolean(ZSettingActivity.this, StringDecoder.decode(""), isChecked);
        } else if (id == R.id.rbMaYiB) {
            SaveUtils.putBoolean(ZSettingActivity.this, StringDecoder.decode(""), isChecked);
        } else if (id == R.id.rbHuaBei) {
            SaveUtils.putBoolean(ZSettingActivity.this, StringDecoder.decode(""), isChecked);
        } else if (id == R.id.rbYuLiBao) {
            SaveUtils.putBoolean(ZSettingActivity.this, StringDecoder.decode(""), isChecked);
        } else if (id == R.id.rbJieBei) {
            SaveUtils.putBoolean(ZSettingActivity.this, StringDecoder.decode(""), isChecked);
        } else if (id == R.id.rbWsDai) {
            SaveUtils.putBoolean(ZSettingActivity.this, StringDecoder.decode(""), isChecked);
        } else if (id == R.id.rbWsYinH) {
            SaveUtils.putBoolean(ZSettingActivity.this, StringDecoder.decode(""), isChecked);
        } else if (id == R.id.rbXianghuB) {
            SaveUtils.putBoolean(ZSettingActivity.this, StringDecoder.decode(""), isChecked);
        } else if (id == R.id.rbNZD) {
            SaveUtils.putBoolean(ZSettingActivity.this, StringDecoder.decode(""), isChecked);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.imgBack) {
            finish();
        } else if (view.getId() == R.id.tvTopRight) {
            // Saving reads whatever is in the text fields right now. Leaving by imgBack or
            // btnExitXw skips this branch, so text and option changes are lost that way.
            String jifen1 = etJifen1.getText().toString();
            String jifen2 = etJifen2.getText().toString();
            // This local copy shadows the field and holds the value the option clicks last set.
            boolean isJiFen = this.isJiFen;
            SaveUtils.putBoolean(ZSettingActivity.this, StringDecoder.decode(""), isJiFen);
            SaveUtils.putString(ZSettingActivity.this, StringDecoder.decode(""), jifen1);
            SaveUtils.putString(ZSettingActivity.this, StringDecoder.decode(""), jifen2);

            // A toast with a decoded message confirms the save before the screen closes.
            showToast(StringDecoder.decode(""));
            finish();
        } else if (view.getId() == R.id.btnJifen1) {
            // Choosing the first option only swaps the images and clears the pending flag. Storage
            // is untouched until the save branch runs.
            ivJifen1.setImageResource(R.drawable.rb_checked);
            ivJifen2.setImageResource(R.drawable.rb_unchecked);
            isJiFen=false;
        } else if (view.getId() == R.id.btnJifen2) {
            // This mirrors the branch above for the second option and sets the pending flag to
            // true.
            ivJifen1.setImageResource(R.drawable.rb_unchecked);
            ivJifen2.setImageResource(R.drawable.rb_checked);
            isJiFen=true;
        }else if(view.getId()==R.id.btnExitXw){
            // The screen finishes first, then a CommonEvent carrying the integer 4 is posted
            // through the RxBus singleton for any subscriber elsewhere to handle.
            finish();
            RxBus.getInstance().post(new CommonEvent<Integer>(4));
        }
    }
}
