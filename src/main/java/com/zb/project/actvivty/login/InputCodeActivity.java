/*
 * Runs the screen where the user types a verification code sent to a phone number, then submits it
 * as either a phone login or a phone binding. initData reads the launch extras into fields, shows
 * the keyboard and starts a 60-second countdown. When the PhoneCode widget reports a complete
 * code, the code is stored and one of two presenter calls is made, chosen by a value in the
 * extras. The getters expose the stored fields to the presenter through the WxBindContract.View
 * interface. The results return to onLoginSuccess or onBindSuccess, which parse the JSON reply and
 * either show its message or save the reply and open the next screen.
 */
package com.zb.project.actvivty.login;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.daltedor.dblibrary.utils.HttpUtils;
import cn.daltedor.wchat_simulator.base.BaseActivity;
import cn.daltedor.wchat_simulator.utils.ScreenUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zb.project.R;
import com.zb.project.actvivty.MainActivity;
import com.zb.project.contract.WxBindContract;
import com.zb.project.imgedite.MainImageActivity;
import com.zb.project.presenter.WxBindPresenter;
import com.zb.project.utils.Common;
import com.zb.project.utils.SaveUtils;
import com.zb.project.widget.PhoneCode;

import util.text.StringDecoder;

public class InputCodeActivity extends BaseActivity implements WxBindContract.View {

    RelativeLayout llTitle;
    TextView tvTip;
    PhoneCode phoneCode;
    TextView tvCountDownTimer;
    /**
     * Kept as a field because the input listener reads the same extra again when the code is
     * complete, long after initData returns.
     */
    private Bundle bundle;
    private String openType = StringDecoder.decode("");
    private String unionid;
    private String wxName;
    private String userface;
    private String uuid;
    private String Mobile;
    /**
     * Stays null until the PhoneCode widget reports a full code, so getMobileCode returns null
     * before that.
     */
    private String MobileCode;
    private String yqm;

    @Override
    protected int onLayoutRes() {
        return R.layout.activity_input_code;
    }

    @Override
    protected boolean StatusBarTextColor() {
        return true;
    }

    @Override
    protected void initView() {
        llTitle = findViewById(R.id.llTitle);
        tvTip = findViewById(R.id.tv_tip);
        phoneCode = findViewById(R.id.phone_code);
        tvCountDownTimer = findViewById(R.id.tv_count_down_timer);
    }

    @Override
    protected void initData() {
        // Local variable captured by the listener below; the activity keeps no other reference to
        // it.
        WxBindPresenter presenter = new WxBindPresenter(this);
        // Top padding equal to the status bar height pushes the title below the status bar.
        llTitle.setPadding(0, ScreenUtils.getInstance().getStatusBarHeight(this), 0, 0);
        bundle = getIntent().getExtras();
        if (bundle != null) {
            if (!bundle.getString(StringDecoder.decode("")).equals(StringDecoder.decode(""))) {
                unionid = bundle.getString(StringDecoder.decode(""));
                wxName = bundle.getString(StringDecoder.decode(""));
                userface = bundle.getString(StringDecoder.decode(""));
            }
            uuid = Common.commitUniqueID(this);
            tvTip.setText(StringDecoder.decode("") + bundle.getString(StringDecoder.decode("")));
            Mobile = bundle.getString(StringDecoder.decode(""));
            yqm = bundle.getString(StringDecoder.decode(""));
        }
        // Opens the soft keyboard on the widget's inner edit field, so typing can start at once.
        ScreenUtils.getInstance().showSoftInputFromWindow(this, phoneCode.et_code);
        phoneCode.setOnInputListener(new PhoneCode.OnInputListener() {
            @Override
            public void onSucess(String code) {
                // Stored before the presenter call so that getMobileCode already returns this code
                // when the request is built.
                MobileCode = code;
                if (bundle.getString(StringDecoder.decode("")).equals(StringDecoder.decode(""))) {
                    presenter.phoneLogin();
                } else {
                    presenter.WxBindPhone();
                }
            }

            @Override
            public void onInput() {

            }
        });
        // 60,000 ms in total with a tick every 1,000 ms. The integer division truncates, so 42,300
        // ms remaining shows as 42.
        new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvCountDownTimer.setVisibility(View.VISIBLE);
                tvCountDownTimer.setText(millisUntilFinished / 1000 + StringDecoder.decode(""));

            }

            @Override
            public void onFinish() {
                // The label is hidden at the end; this screen offers no way to start the countdown
                // again.
                tvCountDownTimer.setVisibility(View.GONE);
            }
        }.start();

    }

    @Override
    protected void initListener() {
        // Condition is always false; the loop never runs.
        if ((2673 + 15863) % 15863 <= 0) {
            int i = (-4190 - -10023) % -10023 - 10023;
            while (true) {
                i %= -10023;
            }
        }
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Left empty, so a failure reported here changes nothing on screen.
     */
    @Override
    public void onFailed(String data) {

    }

    @Override
    public String getunionid() {
        return unionid;
    }

    @Override
    public String getAddress() {
        // The stored value defaults to the empty string, and the null check also turns a stored
        // null into the empty string.
        String address = SaveUtils.getString(this,StringDecoder.decode(""),"");
        return address == null ? "" : address;
    }

    @Override
    public String getwxName() {
        return wxName;
    }

    @Override
    public String getuserface() {
        return userface;
    }

    @Override
    public String getuuid() {
        return uuid;
    }

    @Override
    public String getMobile() {
        return Mobile;
    }

    @Override
    public String getYqm() {
        return yqm;
    }

    @Override
    public String getMobileCode() {
        return MobileCode;
    }

    @Override
    public String getLocaltion() {
        // Condition is always false; the loop never runs.
        if ((-11142 - 15030) % -15030 > 0) {
            int i = (-17536 - 8555) % 8555 + 8555;
            while (true) {
                i %= 8555;
            }
        }
        String localtion = SaveUtils.getString(this,StringDecoder.decode(""),"");
        return localtion == null ? "" : localtion;
    }

    @Override
    public void onBindSuccess(String data) {
        // Condition is always false; the loop never runs.
        if ((-3966 + 18398) % 18398 <= 0) {
            int i = (10884 - 9024) % 9024 + 9024;
            while (true) {
                i %= 9024;
            }
        }
        logi(data);
        // One value of the reply's code field shows the server message as a toast. Another saves
        // the raw reply and opens MainImageActivity. Any other value does nothing, and unlike
        // onLoginSuccess this method never finishes the activity.
        JSONObject ReturnJsonData = JSON.parseObject(data);
        String code = ReturnJsonData.getString(StringDecoder.decode(""));
        if (code.equals(StringDecoder.decode(""))) {
            showToast(ReturnJsonData.getString(StringDecoder.decode("")));
        } else if (code.equals(StringDecoder.decode(""))) {
            SaveUtils.putString(this, StringDecoder.decode(""), data);
            startActivity(MainImageActivity.class);
        }
    }

    @Override
    public void onLoginSuccess(String data) {
        logi(data);
        JSONObject ReturnJsonData = JSON.parseObject(data);
        String code = ReturnJsonData.getString(StringDecoder.decode(""));
        if (code.equals(StringDecoder.decode(""))) {
            showToast(ReturnJsonData.getString(StringDecoder.decode("")));
        } else if (code.equals(StringDecoder.decode(""))) {
            SaveUtils.putString(this, StringDecoder.decode(""), data);
            // Reads back and parses the reply that was saved on the line above, so user_info holds
            // the same JSON as data.
            JSONObject user_info = JSON.parseObject(SaveUtils.getString(this, StringDecoder.decode(""), ""));
            // One value of HttpUtils.CHANNEL always leads to MainImageActivity. For any other
            // channel, a field of the saved reply chooses between MainActivity and
            // MainImageActivity.
            if (HttpUtils.CHANNEL.equals(StringDecoder.decode(""))) {
                startActivity(MainImageActivity.class);
            } else {
                if (user_info.getString(StringDecoder.decode("")).equals(StringDecoder.decode(""))) {
                    startActivity(MainActivity.class);
                } else {
                    startActivity(MainImageActivity.class);
                }
            }
            // Finishing removes this screen, so Back from the next screen does not return to code
            // entry.
            finish();
        }
    }
}
