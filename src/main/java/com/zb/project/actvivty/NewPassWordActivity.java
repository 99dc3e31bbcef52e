/*
 * Lets a user reset their password in two steps: request a verification code for a phone number,
 * then submit the phone, the code and a new password typed twice. initView looks up the widgets,
 * and initListener wires the back, get-code and complete buttons, so it needs initView to have run
 * first. Each button handler checks the fields locally, then sends an OkHttp request and reads a
 * status code and message from the JSON reply. The inner TimeCount countdown locks the get-code
 * button, updates its look and text every second, and restores it when time runs out.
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
import com.zb.project.R;
import com.zb.project.base.BaseActivity;
import com.zb.project.utils.JudgeUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import util.text.StringDecoder;

import okhttp3.Call;

public class NewPassWordActivity extends BaseActivity{
    private ImageView imgBack;
    private EditText edtPhone;
    private EditText edtCode;
    private Button tvGetVerCode;
    private TextView tvComplete;
    private EditText edtPassword1;
    private EditText edtPassword2;
    private RelativeLayout llTitle;

    @Override
    protected void initView() {
        llTitle = findViewById(R.id.llTitle);
        // Pads the title bar by the status bar height so its content sits below the status bar.
        llTitle.setPadding(0, ScreenUtils.getInstance().getStatusBarHeight(this), 0, 0);
        imgBack =  findViewById(R.id.img_back);
        edtPhone = findViewById(R.id.edtPhone);
        edtCode = findViewById(R.id.edtCode);
        tvGetVerCode = findViewById(R.id.tvGetVerCode);
        tvComplete = findViewById(R.id.tvComplete);
        edtPassword1 = findViewById(R.id.edtNewPassWord);
        edtPassword2 = findViewById(R.id.edtNewPassWord2);

    }

    @Override
    protected void initData() {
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
                // The empty check runs before the format check, so the user gets a separate
                // message for a blank field and for a malformed number.
                if (TextUtils.isEmpty(edtPhone.getText().toString())){
                    showToast(StringDecoder.decode(""));
                    return;
                }
                if (!JudgeUtils.isMobile(edtPhone.getText().toString())) {
                    showToast(StringDecoder.decode(""));
                    return;
                }
                // The countdown starts before the request is sent, so the button stays locked for
                // 60 s (60000 ms, ticking every 1000 ms) whatever the reply is.
                TimeCount timeCount = new TimeCount(60000, 1000); // 构造CountDownTimer对象
                timeCount.start(); // 开始计时
                // Sends a GET with one fixed parameter plus the phone number; the reply arrives in
                // the StringCallback below.
                OkHttpUtils
                    .get()//
                    .url(HttpUtils.GET_VER_CODE)
                    .addParams(StringDecoder.decode(""), StringDecoder.decode(""))
                    .addParams(StringDecoder.decode(""), edtPhone.getText().toString())
                    .build()//
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {

                        }

                        @Override
                        public void onResponse(String response, int id) {
                            // The reply is parsed as a JSON object and its status field is
                            // compared with a decoded value: a match shows a fixed toast, and
                            // anything else shows the server's own message.
                            JSONObject jsonObject = JSON.parseObject(response);
                            String code = jsonObject.getString(StringDecoder.decode(""));
                            String msg = jsonObject.getString(StringDecoder.decode(""));
                            if (code.equals(StringDecoder.decode(""))) {
                                showToast(StringDecoder.decode(""));
                            } else {
                                showToast(msg);
                            }
                        }
                    });
            }
        });
        tvComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(edtPhone.getText().toString())){
                    showToast(StringDecoder.decode(""));
                    return;
                }
                if (!JudgeUtils.isMobile(edtPhone.getText().toString())) {
                    showToast(StringDecoder.decode(""));
                    return;
                }
                // Only checks that a code was entered; the code's value is not checked locally.
                if (TextUtils.isEmpty(edtCode.getText().toString())){
                    showToast(StringDecoder.decode(""));
                    return;
                }
                // Only compares the two password entries with each other; no length or content
                // rule is applied here.
                if (!edtPassword1.getText().toString().equals(edtPassword2.getText().toString())){
                    showToast(StringDecoder.decode(""));
                    return;
                }
                // Posts the phone, the code and the first password entry, which the check above
                // guarantees equals the second.
                OkHttpUtils
                    .post()
                    .url(HttpUtils.CHANGE_PASSWORD)
                    .addParams(StringDecoder.decode(""), edtPhone.getText().toString())
                    .addParams(StringDecoder.decode(""), edtCode.getText().toString())
                    .addParams(StringDecoder.decode(""), edtPassword1.getText().toString())
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {

                        }

                        @Override
                        public void onResponse(String response, int id) {
                            JSONObject jsonObject = JSON.parseObject(response);
                            String code = jsonObject.getString(StringDecoder.decode(""));
                            String msg = jsonObject.getString(StringDecoder.decode(""));
                            // On success the server message is shown and the screen closes; on any
                            // other code it stays open so the user can correct the input.
                            if (code.equals(StringDecoder.decode(""))) {
                                showToast(msg);
                                finish();
                            } else {
                                showToast(msg);
                            }
                        }
                    });
            }
        });


    }


    @Override
    protected int onLayoutRes() {
        return R.layout.activity_new_password;
    }

    @Override
    protected boolean StatusBarTextColor() {
        return true;
    }

    /**
     * Countdown that drives the get-code button. Each instance runs once from start() until
     * onFinish.
     */
    private class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }
        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            tvGetVerCode.setClickable(false);
            tvGetVerCode.setBackground(getResources().getDrawable(R.drawable.yzm_btudown));
            tvGetVerCode.setTextColor(getResources().getColor(R.color.black));
            tvGetVerCode.setText(millisUntilFinished / 1000 + StringDecoder.decode(""));
        }
        @Override
        public void onFinish() {//计时完毕时触发
            tvGetVerCode.setBackground(getResources().getDrawable(R.drawable.yzm_btuon));
            tvGetVerCode.setTextColor(getResources().getColor(R.color.white));
            tvGetVerCode.setClickable(true);
            tvGetVerCode.setText(StringDecoder.decode(""));
        }
    }
}
