/*
 * Settings screen whose toggles and text fields read and write values through SaveUtils, a
 * key-value store. initView looks up the views, attaches listeners and loads the saved text.
 * ViewUtil.initSwitch sets each toggle from a saved flag, and onCheckedChanged writes changes
 * back. The top-right button saves the transfer tip and a password that must be empty or exactly
 * six characters long, then closes. Other buttons open background selection (whose result is saved
 * before closing), open the text size screen, or close the screen and post CommonEvent(4) on
 * RxBus.
 */
package cn.daltedor.wchat_simulator.activity.mine;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.daltedor.wchat_simulator.R;
import cn.daltedor.wchat_simulator.WConstant;
import cn.daltedor.wchat_simulator.activity.chat.BgSelectActivity;
import cn.daltedor.wchat_simulator.activity.chat.TxtSizeActivity;
import cn.daltedor.wchat_simulator.base.BaseActivity;
import cn.daltedor.wchat_simulator.utils.ViewUtil;

import com.valrolor.base.rx.CommonEvent;
import com.valrolor.base.rx.RxBus;
import com.valrolor.base.utils.SaveUtils;

import util.text.StringDecoder;

/**
 * 设置页面
 */
public class WSettingActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private ImageView imgBack;
    private TextView tvTop;
    private TextView tvTopRight;
    private View btnBgSet, btnTxtSize;
    private View btnExitXw;
    private EditText etTransterTip;
    private EditText wx_password;
    /**
     * Toggles whose checked state is persisted under per-toggle keys in onCheckedChanged.
     */
    private ToggleButton rbShowWld, rbShowKbao, rbShowShipinghao, rbShowline, rbShowLtTtong, rbShowLqTong, rbJzBackWechat, rbMineDayn, rbMineDayntouxiang, rbJzYaoyiyao, rbJzTimeAuto;
    /**
     * Request code for the BgSelectActivity result handled in onActivityResult.
     */
    private final static int codeBackGroud = 111;

    @Override
    protected int onLayoutRes() {
        return R.layout.activity_wx_setting;
    }

    @Override
    protected boolean StatusBarTextColor() {
        return false;
    }

    @Override
    protected void initView() {
        // The order matters: views must be found before initListener and initData use them.
        findView();
        initListener();
        initData();
    }

    public void findView() {
        imgBack = (ImageView) findViewById(R.id.imgBack);
        tvTop = (TextView) findViewById(R.id.tvTop);
        tvTopRight = (TextView) findViewById(R.id.tvTopRight);
        btnBgSet = findViewById(R.id.btnBgSet);
        btnTxtSize = findViewById(R.id.btnTxtSize);
        btnExitXw = findViewById(R.id.btnExitXw);
        wx_password = (EditText) findViewById(R.id.wx_password);
        etTransterTip = (EditText) findViewById(R.id.etTransterTip);

        rbShowWld = (ToggleButton) findViewById(R.id.rbShowWld);
        rbShowKbao = (ToggleButton) findViewById(R.id.rbShowKbao);
        rbShowShipinghao = (ToggleButton) findViewById(R.id.rbShowShipinghao);
        rbShowline = (ToggleButton) findViewById(R.id.rbShowline);
        rbShowLtTtong = (ToggleButton) findViewById(R.id.rbShowLtTtong);
        rbShowLqTong = (ToggleButton) findViewById(R.id.rbShowLqTong);
        rbJzBackWechat = (ToggleButton) findViewById(R.id.rbJzBackWechat);
        rbMineDayn = (ToggleButton) findViewById(R.id.rbMineDayn);
        rbMineDayntouxiang = (ToggleButton) findViewById(R.id.rbMineDayntouxiang);
        rbJzYaoyiyao = (ToggleButton) findViewById(R.id.rbJzYaoyiyao);
        rbJzTimeAuto = (ToggleButton) findViewById(R.id.rbJzTimeAuto);
        // Shows the top-right text button, which acts as the save action in onClick.
        tvTopRight.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        tvTop.setText(StringDecoder.decode(""));
        // The password is stored under WConstant.password and defaults to an empty string when it
        // was never saved.
        wx_password.setText(SaveUtils.getString(this, WConstant.password,""));
        etTransterTip.setText(SaveUtils.getString(this, StringDecoder.decode(""), ""));
    }

    @Override
    public void initListener() {
        imgBack.setOnClickListener(this);
        tvTopRight.setOnClickListener(this);
        btnBgSet.setOnClickListener(this);
        btnTxtSize.setOnClickListener(this);
        btnExitXw.setOnClickListener(this);
        rbShowWld.setOnCheckedChangeListener(this);
        rbShowKbao.setOnCheckedChangeListener(this);
        rbShowShipinghao.setOnCheckedChangeListener(this);
        rbShowline.setOnCheckedChangeListener(this);
        rbShowLtTtong.setOnCheckedChangeListener(this);
        rbShowLqTong.setOnCheckedChangeListener(this);
        rbJzBackWechat.setOnCheckedChangeListener(this);
        rbMineDayn.setOnCheckedChangeListener(this);
        rbMineDayntouxiang.setOnCheckedChangeListener(this);
        rbJzYaoyiyao.setOnCheckedChangeListener(this);
        rbJzTimeAuto.setOnCheckedChangeListener(this);
        // Listeners are attached above, so any checked-state change made here reaches
        // onCheckedChanged and is written back.
        ViewUtil.initSwitch(this, rbShowKbao, StringDecoder.decode(""));
        ViewUtil.initSwitch(this, rbShowShipinghao, StringDecoder.decode(""));
        ViewUtil.initSwitch(this, rbShowline, StringDecoder.decode(""));
        ViewUtil.initSwitch(this, rbShowLtTtong, StringDecoder.decode(""));
        ViewUtil.initSwitch(this, rbShowLqTong, StringDecoder.decode(""));
        ViewUtil.initSwitch(this, rbJzBackWechat, StringDecoder.decode(""));
        ViewUtil.initSwitch(this, rbMineDayn, StringDecoder.decode(""));
        ViewUtil.initSwitch(this, rbMineDayntouxiang, StringDecoder.decode(""));
        ViewUtil.initSwitch(this, rbJzYaoyiyao, StringDecoder.decode(""));
        ViewUtil.initSwitch(this, rbJzTimeAuto, StringDecoder.decode(""));


    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each case stores isChecked under its toggle's own key. Toggles without a case, such as
        // rbMineDayntouxiang, fall to default and write nothing.
        switch (buttonView.getId()) {
            case R.id.rbShowWld:
                break;
            case R.id.rbShowKbao:
                SaveUtils.putBoolean(this, StringDecoder.decode(""), isChecked);
                break;
            case R.id.rbShowShipinghao:
                SaveUtils.putBoolean(this, StringDecoder.decode(""), isChecked);
                break;
            case R.id.rbShowLtTtong:
                SaveUtils.putBoolean(this, StringDecoder.decode(""), isChecked);
                break;
            case R.id.rbShowLqTong:
                SaveUtils.putBoolean(this, StringDecoder.decode(""), isChecked);
                break;
            case R.id.rbJzBackWechat:
                SaveUtils.putBoolean(this, StringDecoder.decode(""), isChecked);
                break;
            case R.id.rbMineDayn:
                SaveUtils.putBoolean(this, StringDecoder.decode(""), isChecked);
                // rbMineDayn writes a second key with the same value, so both flags always change
                // together.
                SaveUtils.putBoolean(this, StringDecoder.decode(""), isChecked);
                break;
            case R.id.rbShowline:
                SaveUtils.putBoolean(this, StringDecoder.decode(""), isChecked);
                break;
            case R.id.rbJzYaoyiyao:
                SaveUtils.putBoolean(this, StringDecoder.decode(""), isChecked);
                break;
            case R.id.rbJzTimeAuto:
                SaveUtils.putBoolean(this, StringDecoder.decode(""), isChecked);
                break;
            default:
                break;

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                this.finish();
                break;
            case R.id.tvTopRight:
                // The transfer tip is saved before the password check, so it persists even when an
                // invalid password stops the screen from closing.
                String TransterTip = etTransterTip.getText().toString();
                SaveUtils.putString(this, StringDecoder.decode(""), TransterTip);//转账标语
                String password = wx_password.getText().toString();
                // Allows an empty password (stored as empty) or one of exactly 6 characters. For
                // example, length 4 shows a toast and returns without saving the password or
                // closing.
                if (password.length() != 6 && password.length() > 0) {
                    showToast(StringDecoder.decode(""));
                    return;
                }
                SaveUtils.putString(this,WConstant.password,password);

                showToast(StringDecoder.decode(""));
                finish();
                break;
            case R.id.btnBgSet:
                Intent intent = new Intent(this, BgSelectActivity.class);
                // The chosen background comes back in onActivityResult under codeBackGroud.
                startActivityForResult(intent, codeBackGroud);
                break;
            case R.id.btnExitXw:
                this.finish();
                // finish() only schedules the close, so the event is still posted to RxBus
                // subscribers afterwards.
                RxBus.getInstance().post(new CommonEvent(4));
                break;
            case R.id.btnTxtSize:
                startActivity(new Intent(this, TxtSizeActivity.class));
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case codeBackGroud:
                    // getStringExtra yields null when the extra is absent, and that value is
                    // stored unchanged before the screen closes.
                    String picName = data.getStringExtra(StringDecoder.decode(""));
                    SaveUtils.putString(this, StringDecoder.decode(""), picName);
                    this.finish();
                    break;
                default:
                    break;
            }
        }
    }
}
