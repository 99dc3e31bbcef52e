/*
 * Binds a phone number to an account whose identity values arrive in the intent extras. Requesting
 * a code checks the phone number and starts a 60-second TimeCount that locks the button. It then
 * sends a GET to GET_VER_CODE and toasts the server's answer. Submitting checks the phone and
 * code, then POSTs the extras, a device value, the phone, the code and the invite field to
 * WX_BIND_PHONE. On success it stores the full response and picks the next activity from
 * HttpUtils.CHANNEL and the stored fields. VerCodePresenter gets this activity as its view, and
 * getModelId and getPhone supply its inputs.
 */
package com.zb.project.actvivty.login;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.daltedor.dblibrary.utils.HttpUtils;
import cn.daltedor.wchat_simulator.base.BaseActivity;
import cn.daltedor.wchat_simulator.utils.ScreenUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zb.project.R;
import com.zb.project.actvivty.MainActivity;
import com.zb.project.contract.VerCodeContract;
import com.zb.project.imgedite.MainImageActivity;
import com.zb.project.presenter.VerCodePresenter;
import com.zb.project.utils.Common;
import com.zb.project.utils.JudgeUtils;
import com.zb.project.utils.SaveUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import util.text.StringDecoder;

import okhttp3.Call;

public class BindPhoneActivity  extends BaseActivity implements VerCodeContract.View, View.OnClickListener {

    private RelativeLayout llTitle;
    private TextView tvTip;
    private ImageView imgBack;
    private EditText edtPhone;
    private EditText edtYqm;
    private EditText edtCode;
    private VerCodePresenter verCodePresenter;
    private ImageView img_clear_phone;
    private Button tv_get_ver_code;
    private TextView tv_login_wxmobel;
    /**
     * unionid, wxName and userface are set only when the extras hold the checked key; otherwise
     * they stay null and are passed to the bind request as they are.
     */
    private String unionid;
    private String wxName;
    private String userface;
    private Bundle bundle;

    @Override
    protected int onLayoutRes() {
        return R.layout.activity_bind_phone;
    }

    @Override
    protected boolean StatusBarTextColor() {
        return true;
    }

    @Override
    protected void initView() {
        llTitle = (RelativeLayout) findViewById(R.id.llTitle);
        tvTip = (TextView) findViewById(R.id.tv_tip);
        edtPhone = (EditText) findViewById(R.id.edt_phone);
        edtYqm = (EditText) findViewById(R.id.edt_yqm);
        edtCode = (EditText) findViewById(R.id.edtCode);
        imgBack = (ImageView) findViewById(R.id.img_back);
        img_clear_phone = (ImageView) findViewById(R.id.img_clear_phone);
        tv_get_ver_code = (Button) findViewById(R.id.tv_get_ver_code);
        tv_login_wxmobel = (TextView) findViewById(R.id.tv_login_wxmobel);
    }

    @Override
    protected void initData() {
        verCodePresenter = new VerCodePresenter(this);
        llTitle.setPadding(0, ScreenUtils.getInstance().getStatusBarHeight(this), 0, 0);
        // Extras may be absent, so the null check guards the whole lookup.
        bundle = getIntent().getExtras();
        if (bundle!=null){
            String key= StringDecoder.decode("");
            // The same key's value appears in the tip text and is also kept as wxName.
            if (bundle.containsKey(key)){
                tvTip.setText(StringDecoder.decode("")+bundle.getString(key)+StringDecoder.decode(""));
                unionid=bundle.getString(StringDecoder.decode(""));
                wxName=bundle.getString(key);
                userface=bundle.getString(StringDecoder.decode(""));
            }
        }
        // Opens the soft keyboard on the phone field so the user can type at once.
        ScreenUtils.getInstance().showSoftInputFromWindow(BindPhoneActivity.this, edtPhone);
    }

    @Override
    protected void initListener() {
        img_clear_phone.setOnClickListener(this);
        tv_get_ver_code.setOnClickListener(this);
        imgBack.setOnClickListener(this);
        tv_login_wxmobel.setOnClickListener(this);
    }

    @Override
    public String getModelId() {
        return StringDecoder.decode("");
    }

    @Override
    public String getPhone() {
        return edtPhone.getText().toString();
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onFailed(String msg) {

    }


    @Override
    protected void refreshVipMark() {
        // Hides the base class's draggingBtn on this screen.
        draggingBtn.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_clear_phone:
                edtPhone.setText("");
                break;
            case R.id.tv_get_ver_code:
                // Both the empty check and the format check show a toast and return before the
                // timer or request starts.
                if (TextUtils.isEmpty(edtPhone.getText().toString())) {
                    showToast(StringDecoder.decode(""));
                    return;
                }

                if (!JudgeUtils.isMobile(edtPhone.getText().toString())) {
                    showToast(StringDecoder.decode(""));
                    return;
                }
                // 60000 ms in 1000 ms steps gives about 60 ticks. The timer starts before the
                // request, so the button stays locked for the full minute whatever the response.
                new TimeCount(60000, 1000).start();//倒计时开始

                OkHttpUtils.get().url(HttpUtils.GET_VER_CODE)
                        .addParams(StringDecoder.decode(""), StringDecoder.decode(""))
                        .addParams(StringDecoder.decode(""), edtPhone.getText().toString())
                        .build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The response code is compared with a decoded success value; a mismatch
                        // shows the server's info text, and a match shows a fixed toast.
                        final JSONObject obj = JSON.parseObject(response);
                        String code = obj.getString(StringDecoder.decode(""));
                        String info = obj.getString(StringDecoder.decode(""));
                        if (!code.equals(StringDecoder.decode(""))) {
                            showToast(info);
                        } else {
                            showToast(StringDecoder.decode(""));
                        }
                    }
                });
                break;
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_login_wxmobel:
                if (TextUtils.isEmpty(edtPhone.getText().toString())) {
                    showToast(StringDecoder.decode(""));
                    return;
                }

                if (!JudgeUtils.isMobile(edtPhone.getText().toString())) {
                    showToast(StringDecoder.decode(""));
                    return;
                }
                if (TextUtils.isEmpty(edtCode.getText().toString())) {
                    showToast(StringDecoder.decode(""));
                    return;
                }

                // The device value comes from Common.commitUniqueID. The invite field has no check
                // and is sent as typed, possibly "".
                final String mobileNum = Common.commitUniqueID(BindPhoneActivity.this);
                final String mobile = edtPhone.getText().toString();
                final String code = edtCode.getText().toString();
                String weixincode=edtYqm.getText().toString();

                // Parameters are sent in this order under decoded names; the second one always
                // carries "".
                OkHttpUtils.post().url(HttpUtils.WX_BIND_PHONE)
                        .addParams(StringDecoder.decode(""), unionid)
                        .addParams(StringDecoder.decode(""), "")
                        .addParams(StringDecoder.decode(""), wxName)
                        .addParams(StringDecoder.decode(""), userface)
                        .addParams(StringDecoder.decode(""), mobileNum)
                        .addParams(StringDecoder.decode(""), mobile)
                        .addParams(StringDecoder.decode(""), code)
                        .addParams(StringDecoder.decode(""), weixincode)
                        .build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        final JSONObject obj = JSON.parseObject(response);
                        String status = obj.getString(StringDecoder.decode(""));
                        String data = obj.getString(StringDecoder.decode(""));
                        String msg = obj.getString(StringDecoder.decode(""));
                        // This local shadows the verification code declared outside the callback
                        // and holds the success value, used again in the channel check below.
                        String code = StringDecoder.decode("");
                        if (status.equals(code)) {
                            // Stores the whole response, then reads it back and parses it into
                            // obj1, which holds the same JSON as obj.
                            SaveUtils.putString(BindPhoneActivity.this, StringDecoder.decode(""), response);
                            final JSONObject obj1 = JSON.parseObject(SaveUtils.getString(BindPhoneActivity.this, StringDecoder.decode(""), ""));
                            showToast(StringDecoder.decode(""));
                            // Routing: a matching CHANNEL goes to MainImageActivity. Otherwise a
                            // matching chanelstatus, or data that starts with the decoded prefix
                            // (indexOf == 0), goes to MainActivity, and anything else goes to
                            // MainImageActivity. The screen finishes only on success.
                            if (HttpUtils.CHANNEL.equals(StringDecoder.decode(""))) {
                                startActivity(MainImageActivity.class);
                            } else {
                                String  chanelstatus = obj1.getString(StringDecoder.decode(""));
                                if (chanelstatus.equals(code)) {
                                    startActivity(MainActivity.class);
                                } else if (data.indexOf(StringDecoder.decode(""))==0) {
                                    startActivity(MainActivity.class);
                                } else {
                                    startActivity(MainImageActivity.class);
                                }
                            }
                            finish();
                        } else {
                            showToast(msg);
                        }

                    }
                });
                break;
        }
    }
    /**
     * An inner class, so it can restyle the activity's code button on each tick and when time runs
     * out.
     */
    private class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
            // Each tick reapplies the disabled state and style, so the button stays locked for the
            // whole countdown.
            tv_get_ver_code.setClickable(false);
            tv_get_ver_code.setBackground(getResources().getDrawable(R.drawable.yzm_btudown));
            tv_get_ver_code.setTextColor(getResources().getColor(R.color.black));
            // l is the remaining milliseconds, so 45300 remaining shows 45 followed by the decoded
            // suffix.
            tv_get_ver_code.setText(l / 1000 + StringDecoder.decode(""));
        }

        @Override
        public void onFinish() {
            // Restores the enabled style and clickability so another code can be requested.
            tv_get_ver_code.setBackground(getResources().getDrawable(R.drawable.yzm_btuon));
            tv_get_ver_code.setTextColor(getResources().getColor(R.color.white));
            tv_get_ver_code.setClickable(true);
            tv_get_ver_code.setText(StringDecoder.decode(""));
        }
    }
}
