/*
 * Lets a signed-in user move their account to a new mobile number in two steps: request a
 * verification code for the typed number, then submit that code. initData reads the saved
 * user-info JSON once and keeps the current phone and rndPassword, plus a device id from
 * Common.commitUniqueID; the completion request sends those three along with the new number and
 * the code. Both buttons check the number locally before any request is made. Requesting a code
 * also starts the private TimeCount countdown, which locks the code button for about a minute. A
 * success state code closes the screen; any other code shows the server's message.
 */
package com.zb.project.actvivty;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.daltedor.dblibrary.utils.HttpUtils;
import cn.daltedor.wchat_simulator.utils.ScreenUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valrolor.base.utils.SaveUtils;
import com.zb.project.R;
import com.zb.project.base.BaseActivity;
import com.zb.project.utils.Common;
import com.zb.project.utils.JudgeUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import util.text.StringDecoder;

import okhttp3.Call;

public class BindNewPhoneActivity extends BaseActivity {

    private RelativeLayout llTitle;
    private ImageView imgBack;
    private TextView tvBindPhone;
    private EditText edtPhone;
    private EditText edtCode;
    private Button tvGetVerCode;
    private TextView tvComplete;


    /**
     * The current number and rndPassword come from the saved user-info JSON and are sent unchanged
     * to identify the account when the change is submitted; uuid is the device id from
     * Common.commitUniqueID.
     */
    private String phone;
    private String rndPassword;
    private String uuid;

    @Override
    protected boolean StatusBarTextColor() {
        return true;
    }

    @Override
    protected int onLayoutRes() {
        return R.layout.activity_bind_new_phone;
    }

    @Override
    protected void initView() {
        llTitle = findViewById(R.id.llTitle);
        // Pads the title bar down by the status bar height so its content starts below the status
        // bar.
        llTitle.setPadding(0, ScreenUtils.getInstance().getStatusBarHeight(this), 0, 0);
        imgBack = findViewById(R.id.img_back);
        tvBindPhone = findViewById(R.id.tvBindPhone);
        edtPhone = findViewById(R.id.edtPhone);
        edtCode = findViewById(R.id.edtCode);
        tvGetVerCode = findViewById(R.id.tvGetVerCode);
        tvComplete = findViewById(R.id.tvComplete);
    }

    @Override
    protected void initData() {
        // The saved user info is parsed only here, so changes to it while this screen is open are
        // not seen by the submit request.
        JSONObject object = JSON.parseObject(SaveUtils.getString(this, StringDecoder.decode(""), ""));
        phone = object.getString(StringDecoder.decode(""));
        rndPassword = object.getString(StringDecoder.decode(""));
        // The label shows the current number after it passes through JudgeUtils.hidePhoneNo, not
        // the raw stored value.
        tvBindPhone.setText(StringDecoder.decode("") + JudgeUtils.hidePhoneNo(phone));
        uuid = Common.commitUniqueID(this);
    }

    @Override
    protected void initListener() {
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvGetVerCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty check runs before the format check, so an empty field gets its own
                // toast rather than the format one.
                if (TextUtils.isEmpty(edtPhone.getText().toString())) {
                    showToast(StringDecoder.decode(""));
                } else if (!JudgeUtils.isMobile(edtPhone.getText().toString())) {
                    showToast(StringDecoder.decode(""));
                } else {
                    // A total of 60000 ms with 1000 ms steps gives about sixty ticks; the
                    // countdown starts before the request goes out and runs whatever the server
                    // answers.
                    TimeCount time = new TimeCount(60000, 1000);// 构造CountDownTimer对象
                    time.start();// 开始计时
                    // Sends one fixed pair of decoded constants plus the typed number, which is
                    // read again from the field and so is the same text that was just checked.
                    OkHttpUtils.get().url(HttpUtils.GET_VER_CODE)
                            .addParams(StringDecoder.decode(""), StringDecoder.decode(""))
                            .addParams(StringDecoder.decode(""), edtPhone.getText().toString())
                            .build().execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {

                        }

                        @Override
                        public void onResponse(String response, int id) {
                            JSONObject object = JSON.parseObject(response);
                            String stateCode =object.getString(StringDecoder.decode(""));
                            String message =object.getString(StringDecoder.decode(""));
                            // Only an exact match with the expected state code counts as success;
                            // any other code shows the server-supplied message instead.
                            if (stateCode.equals(StringDecoder.decode(""))) {
                                showToast(StringDecoder.decode(""));
                            }else{
                                showToast(message);
                            }
                        }
                    });
                }

            }
        });

        tvComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Applies the same number checks as the code button and also requires a non-empty
                // code; whether the code is correct is left for the server to decide.
                if (TextUtils.isEmpty(edtPhone.getText().toString())) {
                    showToast(StringDecoder.decode(""));
                } else if (!JudgeUtils.isMobile(edtPhone.getText().toString())) {
                    showToast(StringDecoder.decode(""));
                } else if (TextUtils.isEmpty(edtCode.getText().toString())) {
                    showToast(StringDecoder.decode(""));
                } else {
                    // The current phone, rndPassword and uuid identify the account, and the typed
                    // number and code supply the new values.
                    OkHttpUtils.get().url(HttpUtils.CHANGE_PHONE)
                            .addParams(StringDecoder.decode(""), phone)
                            .addParams(StringDecoder.decode(""), rndPassword)
                            .addParams(StringDecoder.decode(""), uuid)
                            .addParams(StringDecoder.decode(""), edtPhone.getText().toString())
                            .addParams(StringDecoder.decode(""), edtCode.getText().toString())
                            .build().execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {

                        }
                        @Override
                        public void onResponse(String response, int id) {
                            JSONObject object = JSON.parseObject(response);
                            String stateCode =object.getString(StringDecoder.decode(""));
                            String message =object.getString(StringDecoder.decode(""));
                            // On success the screen closes right after the toast and returns to
                            // whichever screen opened it.
                            if (stateCode.equals(StringDecoder.decode(""))) {
                                showToast(StringDecoder.decode(""));
                                finish();
                            }else{
                                showToast(message);
                            }
                        }
                    });
                }

            }
        });
    }

    /**
     * 计时器
     */
    private class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {
            // Restores the clickable look and the label once the countdown ends, undoing what
            // onTick set.
            tvGetVerCode.setBackground(getResources().getDrawable(R.drawable.yzm_btuon));
            tvGetVerCode.setTextColor(getResources().getColor(R.color.white));
            tvGetVerCode.setClickable(true);//重新获得点击
            tvGetVerCode.setText(StringDecoder.decode(""));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Runs on every tick, so the button stays unclickable and in its pressed style for the
            // whole countdown; setting the same style again each second has no further effect.
            tvGetVerCode.setClickable(false);
            tvGetVerCode.setBackground(getResources().getDrawable(R.drawable.yzm_btudown));
            tvGetVerCode.setTextColor(getResources().getColor(R.color.black));
            // Integer division truncates, so 59999 ms left shows as 59 followed by the decoded
            // suffix.
            tvGetVerCode.setText((millisUntilFinished / 1000) + StringDecoder.decode(""));//设置倒计时时间
        }
    }
}
