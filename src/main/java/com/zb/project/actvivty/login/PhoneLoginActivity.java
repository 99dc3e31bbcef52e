/*
 * Runs the phone-number and SMS-code login screen. The user enters a number, requests a code, then
 * submits the number, the code and an optional invitation code to the login endpoint. Each time
 * the screen resumes, it reads the first clipboard item and pulls an invitation code out with a
 * regex; if one is found, it fills the invitation field and clears the clipboard. Requesting a
 * code starts a 60-second TimeCount that locks the request button. A successful login stores the
 * raw response, picks the next screen from the build channel and that response, and closes this
 * screen.
 */
package com.zb.project.actvivty.login;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.daltedor.dblibrary.utils.HttpUtils;
import cn.daltedor.wchat_simulator.base.BaseActivity;
import cn.daltedor.wchat_simulator.utils.ScreenUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valrolor.base.utils.SaveUtils;
import com.zb.project.R;
import com.zb.project.actvivty.MainActivity;
import com.zb.project.base.MyApplication;
import com.zb.project.contract.VerCodeContract;
import com.zb.project.imgedite.MainImageActivity;
import com.zb.project.presenter.VerCodePresenter;
import com.zb.project.utils.Common;
import com.zb.project.utils.JudgeUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import util.text.StringDecoder;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

public class PhoneLoginActivity extends BaseActivity implements VerCodeContract.View, View.OnClickListener {

    ImageView imgBack;

    RelativeLayout llTitle;

    EditText edtPhone;

    EditText edtYqm;

    private EditText edtCode;

    private TextView tv_login_mobel;

    private TextView tvLoginPassWord;

    private Button tvLoginCode;
    /**
     * Created in initData with this activity as its VerCodeContract view.
     */
    private VerCodePresenter presenter;
    private Bundle  bundle;

    @Override
    protected int onLayoutRes() {
        return R.layout.activity_phone_login;
    }

    @Override
    protected void refreshVipMark() {
        // Hides the base class's floating drag button on this screen.
        draggingBtn.setVisibility(View.GONE);
    }

    @Override
    protected void initView() {
        imgBack = findViewById(R.id.img_back);
        llTitle = findViewById(R.id.llTitle);
        edtPhone = findViewById(R.id.edt_phone);
        edtCode = findViewById(R.id.edtCode);
        tv_login_mobel = findViewById(R.id.tv_login_mobel);
        edtYqm = findViewById(R.id.edt_yqm);
        tvLoginPassWord = findViewById(R.id.tv_login_psd);
        tvLoginCode = findViewById(R.id.tv_get_ver_code);

    }

    @Override
    protected void initData() {
        presenter = new VerCodePresenter(this);
        imgBack.setImageDrawable(getResources().getDrawable(R.drawable.close));
        // Top padding equal to the status bar height keeps the title row below the status bar.
        llTitle.setPadding(0, ScreenUtils.getInstance().getStatusBarHeight(this), 0, 0);
    }

    @Override
    protected void initListener() {
        // All four clickable views share one listener; onClick dispatches on view id.
        tvLoginPassWord.setOnClickListener(this);
        tvLoginCode.setOnClickListener(this);
        imgBack.setOnClickListener(this);
        tv_login_mobel.setOnClickListener(this);

    }

    @Override
    public String getPhone() {
        // Returns the raw field text, untrimmed and possibly empty; validation happens in onClick,
        // not here.
        return edtPhone.getText().toString();
    }

    @Override
    public String getModelId() {
        // A constant id reported through the contract, independent of user input.
        return StringDecoder.decode("");
    }

    @Override
    public void onSuccess() { }

    @Override
    public void onFailed(String result) { }

    @Override
    protected boolean StatusBarTextColor() {
        return true;
    }

    /**
     * Filled by Common.commitUniqueID on every login tap, just before the login request is built.
     */
    private String uuid;

    @Override
    protected void onResume() {
        super.onResume();
        // Fill in the invitation code from the clipboard, if one was copied
        getWindow().getDecorView().post(() -> {
            String clipboardMsg = getClipboardMsg();
            Log.e(StringDecoder.decode(""), StringDecoder.decode("") + clipboardMsg);
            // The clipboard is only parsed when its text contains the decoded marker. It is
            // cleared only when a non-empty code was extracted, so unrelated clipboard text is
            // left alone.
            if (!TextUtils.isEmpty(clipboardMsg) && clipboardMsg.contains(StringDecoder.decode(""))) {
                String contains = getActiCode(clipboardMsg);
                Log.e(StringDecoder.decode(""), StringDecoder.decode("") + contains);
                if (!TextUtils.isEmpty(contains)) {
                    edtYqm.setText(contains);
                    clearClipboard();
                }
            }
        });
    }


    /**
     * Scans the whole message and keeps capture group 1 of the last match, so two matches yield
     * the second code. No match returns "". The pattern must define at least one group, or
     * group(1) throws.
     */
    public String getActiCode(String msg) {
        String result = "";
        Pattern pattern = Pattern.compile(StringDecoder.decode(""));
        Matcher matcher = pattern.matcher(msg);
        while (matcher.find()) {
            result = matcher.group(1);
        }
        return result;
    }

    /**
     * Static and bound to the application context, so it works without an activity instance. Every
     * missing piece returns "" rather than null: no service, no clip, zero items, a null item or
     * non-text content.
     */
    public static String getClipboardMsg() {
        ClipboardManager cmb = (ClipboardManager) MyApplication.getApplication()
                .getSystemService(StringDecoder.decode(""));
        if (cmb == null) {
            return "";
        }
        ClipData clipData = cmb.getPrimaryClip();
        // Only the first clip item is read; any further items are ignored.
        if (clipData != null && clipData.getItemCount() > 0) {
            ClipData.Item item = clipData.getItemAt(0);
            if (item == null) {
                return "";
            }
            CharSequence hSrc = item.getText();
            if (hSrc == null) {
                return "";
            }
            return hSrc.toString();
        }
        return "";
    }


    // Clears the clipboard content by setting its text to null
    public static void clearClipboard() {
        ClipboardManager cmb = (ClipboardManager) MyApplication.getApplication().getSystemService(StringDecoder
                .decode(""));
        if (cmb == null) {
            return;
        }
        // Exceptions from the clipboard service are caught and printed instead of reaching the
        // caller, here onResume's posted task.
        try {
            ClipData clipdata = cmb.getPrimaryClip();
            cmb.setPrimaryClip(clipdata);
            cmb.setText(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * A short toast centred on screen instead of the default bottom position.
     */
    private void showToastCenter(Context context, String msg) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_get_ver_code:
                // Empty input is checked before the format check, so each case shows its own toast
                // and the request is skipped.
                if (TextUtils.isEmpty(edtPhone.getText().toString())) {
                    showToastCenter(PhoneLoginActivity.this,StringDecoder.decode(""));
                    return;
                }
                if (!JudgeUtils.isMobile(edtPhone.getText().toString())) {
                    showToastCenter(PhoneLoginActivity.this,StringDecoder.decode(""));
                    return;
                }
                // Counts 60000 ms in 1000 ms steps. It starts before the request is sent, so the
                // button stays locked for the full minute whatever the server replies.
                TimeCount d = new TimeCount(1000 * 60, 1000);
                d.start();
                // The query carries one fixed pair plus the phone number; the reply is handled in
                // onResponse.
                OkHttpUtils.get().url(HttpUtils.GET_VER_CODE)
                        .addParams(StringDecoder.decode(""),StringDecoder.decode(""))
                        .addParams(StringDecoder.decode(""), edtPhone.getText().toString()).build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The reply's code field chooses between a fixed toast and the server's
                        // own message text.
                        JSONObject jsonObject = JSON.parseObject(response);
                        String code = jsonObject.getString(StringDecoder.decode(""));
                        String msg = jsonObject.getString(StringDecoder.decode(""));
                        if(code.equals(StringDecoder.decode(""))){
                            showToastCenter(PhoneLoginActivity.this,StringDecoder.decode(""));
                        }else{
                            showToastCenter(PhoneLoginActivity.this,msg);
                        }
                    }
                });
                break;
            case R.id.tv_login_psd:
                startActivity(PwdLoginActivity.class);
                break;
            case R.id.tv_login_mobel:
                if (TextUtils.isEmpty(edtPhone.getText().toString())) {
                    showToastCenter(PhoneLoginActivity.this,StringDecoder.decode(""));
                    return;
                }
                if (!JudgeUtils.isMobile(edtPhone.getText().toString())) {
                    showToastCenter(PhoneLoginActivity.this,StringDecoder.decode(""));
                    return;
                }
                if (TextUtils.isEmpty(edtCode.getText().toString())) {
                    showToastCenter(PhoneLoginActivity.this,StringDecoder.decode(""));
                    return;
                }
                // The unique id is sent with the login so the server receives a device identifier
                // alongside the credentials.
                uuid = Common.commitUniqueID(this);

                // Sends five form fields: phone, SMS code, device id, a field always sent empty,
                // and the invitation code, which may be empty.
                OkHttpUtils.post().url(HttpUtils.VER_CODE_LOGIN)
                        .addParams(StringDecoder.decode(""), edtPhone.getText().toString())
                        .addParams(StringDecoder.decode(""), edtCode.getText().toString())
                        .addParams(StringDecoder.decode(""), uuid)
                        .addParams(StringDecoder.decode(""), "")

                        .addParams(StringDecoder.decode(""), edtYqm.getText().toString()).build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JSONObject jsonObject = JSON.parseObject(response);
                        String code = jsonObject.getString(StringDecoder.decode(""));
                        String data = jsonObject.getString(StringDecoder.decode(""));
                        String message = jsonObject.getString(StringDecoder.decode(""));
                        if(code.equals(StringDecoder.decode(""))){
                            // Persists the whole raw response under a fixed key; the next line
                            // reads it back from storage and parses it for routing.
                            SaveUtils.putString(PhoneLoginActivity.this, StringDecoder.decode(""), response);
                            JSONObject jsonObjects = JSON.parseObject(SaveUtils.getString(PhoneLoginActivity.this, StringDecoder.decode(""), ""));
                            showToastCenter(PhoneLoginActivity.this,StringDecoder.decode(""));

                            // Routing runs in order. A matching build channel wins first. Next
                            // comes a field of the saved response. Then comes whether data begins
                            // with a fixed prefix (indexOf == 0 means a prefix match, not just
                            // containment). Every other case falls back to MainImageActivity.
                            if (HttpUtils.CHANNEL.equals(StringDecoder.decode(""))) {
                                startActivity(MainImageActivity.class);
                            } else if (jsonObjects.getString(StringDecoder.decode("")).equals(StringDecoder.decode(""))) {
                                startActivity(MainActivity.class);
                            } else if (data.indexOf(StringDecoder.decode("")) == 0) {
                                startActivity(MainActivity.class);
                            } else {
                                startActivity(MainImageActivity.class);
                            }


                            // Closing after navigation keeps back presses from returning to the
                            // login screen.
                            finish();
                        }else {
                            // On a non-matching code the user sees the server's message and stays
                            // on this screen.
                            showToastCenter(PhoneLoginActivity.this,message);
                        }

                    }
                });

                break;
            default:
                break;
        }
    }

    /* 定义一个倒计时的内部类 */
    private class TimeCount extends CountDownTimer {

        /**
         * Both values are in milliseconds; onTick fires about every countDownInterval until
         * millisInFuture has elapsed.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Clickability is turned off on every tick, so the button cannot be pressed until
            // onFinish restores it.
            tvLoginCode.setClickable(false);
            tvLoginCode.setBackground(getResources().getDrawable(R.drawable.yzm_btudown));
            tvLoginCode.setTextColor(getResources().getColor(R.color.black));
            // Integer division gives whole seconds: 59400 ms left shows 59 followed by the decoded
            // suffix, counting down to 1 before onFinish.
            tvLoginCode.setText(+millisUntilFinished / 1000 + StringDecoder.decode(""));
        }

        @Override
        public void onFinish() {
            // Restores the active drawable, white text, clickability and the original label.
            tvLoginCode.setBackground(getResources().getDrawable(R.drawable.yzm_btuon));
            tvLoginCode.setTextColor(getResources().getColor(R.color.white));
            tvLoginCode.setClickable(true);
            tvLoginCode.setText(StringDecoder.decode(""));
        }

    }
}
