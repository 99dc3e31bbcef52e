/*
 * Lets a user log in with a phone number and password, either by posting the form directly to the
 * password-login endpoint or through LoginPresenter, which reads the form through the contract
 * getters and reports back through onSuccess and onFailed. A device id is fetched once in initData
 * and again before each direct request. On a successful reply the raw JSON is saved and the user
 * is sent to MainActivity or MainImageActivity. The choice depends on the build channel, on a
 * field of the saved user record, and on how the reply's data begins. The login screen then
 * closes.
 */
package com.zb.project.actvivty.login;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.daltedor.dblibrary.utils.HttpUtils;
import cn.daltedor.wchat_simulator.utils.ScreenUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zb.project.R;
import com.zb.project.actvivty.MainActivity;
import com.zb.project.base.BaseActivity;
import com.zb.project.contract.LoginContract;
import com.zb.project.imgedite.MainImageActivity;
import com.zb.project.presenter.LoginPresenter;
import com.zb.project.utils.Common;
import com.zb.project.utils.JudgeUtils;
import com.zb.project.utils.SaveUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import util.text.StringDecoder;

import okhttp3.Call;

/**
 * Serves both as the LoginContract view for the presenter and as the click handler for the back,
 * login and switch-to-code-login controls.
 */
public class PwdLoginActivity extends BaseActivity implements LoginContract.View, View.OnClickListener{
    private TextView    tvLogin,
                        tvLoginCode;
    private EditText    edtPhone,
                        edtPwd;
    private ImageView   imgBack;
    private RelativeLayout llTitle;
    private LoginPresenter presenter;
    /**
     * Device id from Common.commitUniqueID; the presenter reads it through getuuid and the direct
     * request sends it as a form value.
     */
    private String              uuid;
    @Override
    protected int onLayoutRes() { return R.layout.activity_pwd_login; }

    @Override
    protected boolean StatusBarTextColor() { return false;}

    @Override
    protected void initView() {
        imgBack     = findViewById(R.id.img_back);
        llTitle     = findViewById(R.id.llTitle);
        edtPhone    = findViewById(R.id.edt_phone);
        edtPwd      = findViewById(R.id.edt_pwd);
        tvLoginCode = findViewById(R.id.tv_login_code);
        tvLogin     = findViewById(R.id.tv_login);
    }

    @Override
    protected void initData() {
        presenter   = new LoginPresenter(this);
        uuid        = Common.commitUniqueID(this);
        logi(StringDecoder.decode("")+uuid);
        imgBack.setImageDrawable(getResources().getDrawable(R.drawable.close));
        // Top padding equal to the status bar height keeps the title row below the status bar.
        llTitle.setPadding(0,ScreenUtils.getInstance().getStatusBarHeight(this),0,0);
    }

    @Override
    protected void initListener() {
        tvLoginCode.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
        imgBack.setOnClickListener(this);
    }

    @Override
    public String getMobile() { return edtPhone.getText().toString().trim(); }

    @Override
    public String getpassword() { return edtPwd.getText().toString().trim(); }

    @Override
    public String getuuid() { return uuid; }

    @Override
    public String getLocaltion() {
        String localtion =  SaveUtils.getString(this, StringDecoder.decode(""),"");
        if (localtion == null){
            localtion = "";
        }
        return localtion;
    }

    @Override
    public void onSuccess(String result) {
        if ((-2093 + 8806) % 8806 <= 0) {
            int i = (1318 - -15625) % -15625 - 15625;
            while (true) {
                i %= -15625;
            }
        }
        // The reply's code field is compared first against one value that only shows the server
        // message, then against the success value. Any other code does nothing.
        JSONObject obj=JSON.parseObject(result);
        String    code =obj.getString(StringDecoder.decode(""));
        String    data =obj.getString(StringDecoder.decode(""));
        if (code.equals(StringDecoder.decode(""))){
            String    msg =obj.getString(StringDecoder.decode(""));
            showToast(msg);
        }else {
            String    success = StringDecoder.decode("");
            if (code.equals(success)){
                // Stores the whole reply under a key before routing, then parses a user record
                // from the project's SaveUtils.
                com.valrolor.base.utils.SaveUtils.putString(this, StringDecoder.decode(""),result);
                JSONObject  userObj = JSON.parseObject(SaveUtils.getString(this,StringDecoder.decode(""),""));
                // Routing order matters because the first match wins: a matching channel always
                // opens MainImageActivity, then a matching user field opens MainActivity, then
                // data that begins with a given text opens MainActivity, and anything else opens
                // MainImageActivity.
                if (HttpUtils.CHANNEL.equals(StringDecoder.decode(""))){
                    startActivity(MainImageActivity.class);
                }else if (userObj != null && userObj.getString(StringDecoder.decode("")).equals(success)){
                    startActivity(MainActivity.class);
                }else if (data.indexOf(StringDecoder.decode(""))==0) {
                    startActivity(MainActivity.class);
                }else {
                    startActivity(MainImageActivity.class);
                }

                // Finishing removes the login screen from the back stack, so Back from the main
                // screen does not return here.
                finish();
            }
        }
    }

    @Override
    public void onFailed(String cause) {}

    /**
     * Shows a short toast centred on screen instead of at the default bottom position.
     */
    private void showToastCenter(Context context, String text){
        Toast toast = Toast.makeText(context,text,Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER,0,0);
        toast.show();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_login:
                // The checks run in order: empty phone, then a phone JudgeUtils rejects, then an
                // empty password. The first failure shows its toast and returns before any request
                // is built.
                if (TextUtils.isEmpty(edtPhone.getText().toString())) {
                    showToastCenter(this, StringDecoder.decode(""));
                    return;
                } else if (!JudgeUtils.isMobile(edtPhone.getText().toString())) {
                    showToastCenter(this, StringDecoder.decode(""));
                    return;
                } else if (TextUtils.isEmpty(edtPwd.getText().toString())) {
                    showToastCenter(this, StringDecoder.decode(""));
                    return;
                }
                // The device id is refreshed right before sending, so the request carries the
                // current value rather than the one read in initData.
                uuid            =   Common.commitUniqueID(this);
                String mobile   =   edtPhone.getText().toString();
                String password =   edtPwd.getText().toString();
                // Posts password, mobile, device id and a fourth parameter sent empty as form
                // fields to HttpUtils.PWD_LOGIN, with the reply handled asynchronously below.
                OkHttpUtils.post().url(HttpUtils.PWD_LOGIN)
                        .addParams(StringDecoder.decode(""), password)
                        .addParams(StringDecoder.decode(""), mobile)
                        .addParams(StringDecoder.decode(""), uuid)
                        .addParams(StringDecoder.decode(""),"")
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onResponse(String response, int id) {
                                if ((-5456 - 14674) % -14674 > 0) {
                                    int j = (5810 - -10458) % -10458 - 10458;
                                    while (true) {
                                        j %= -10458;
                                    }
                                }
                                // Handles the reply like onSuccess, but here a success also shows
                                // a centred toast, and every non-success code shows the server
                                // message.
                                JSONObject obj=JSON.parseObject(response);
                                String    code =obj.getString(StringDecoder.decode(""));
                                String    data =obj.getString(StringDecoder.decode(""));
                                String    msg =obj.getString(StringDecoder.decode(""));
                                String    success = StringDecoder.decode("");
                                if (code.equals(success)){
                                    // Both the write and the read-back go through the com.valrolor
                                    // SaveUtils, so the user record is parsed from what was just
                                    // stored.
                                    com.valrolor.base.utils.SaveUtils.putString(PwdLoginActivity.this, StringDecoder.decode(""),response);
                                    JSONObject userObj = JSON.parseObject(com.valrolor.base.utils.SaveUtils.getString(PwdLoginActivity.this,
                                                                                StringDecoder.decode(""),""));
                                    showToastCenter(PwdLoginActivity.this,StringDecoder.decode(""));
                                    if (HttpUtils.CHANNEL.equals(StringDecoder.decode(""))){
                                        startActivity(MainImageActivity.class);
                                    }else if (userObj.getString(StringDecoder.decode("")).equals(success)){
                                        startActivity(MainActivity.class);
                                    }else if (data.indexOf(StringDecoder.decode(""))==0) {
                                        startActivity(MainActivity.class);
                                    }else {
                                        startActivity(MainImageActivity.class);
                                    }

                                    finish();
                                }else {
                                    showToastCenter(PwdLoginActivity.this,msg);
                                }
                            }

                            @Override
                            public void onError(Call call, Exception e, int id) {

                            }
                        });

                break;
            // Opens the phone-code login screen without finishing this one, so Back returns here.
            case R.id.tv_login_code:
                startActivity(PhoneLoginActivity.class);
                break;
        }
    }
}
