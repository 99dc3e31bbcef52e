/*
 * Drives a settings screen: initData reads saved login data through SaveUtils, and onClick routes
 * each row tap. Fields of the stored user JSON decide which of the advice, feedback and
 * account-cancel rows show. Most account rows check loginInfo first and, when it is empty, open
 * LoginActivity and close this screen. The account-cancel and advice rows open WebViewActivity
 * with a URL and title passed in a Bundle. Logout deletes two stored entries and returns to
 * MainImageActivity. initData and initListener use the views found in initView, so initView must
 * run before them.
 */
package com.zb.project.actvivty;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.daltedor.dblibrary.utils.HttpUtils;
import cn.daltedor.wchat_simulator.utils.ScreenUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valrolor.base.utils.SaveUtils;
import com.zb.project.R;
import com.zb.project.actvivty.login.LoginActivity;
import com.zb.project.actvivty.webview.WebViewActivity;
import com.zb.project.base.BaseActivity;
import com.zb.project.imgedite.MainImageActivity;

import util.text.StringDecoder;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout llTitle;
    private RelativeLayout rlPersonInfo;
    private RelativeLayout rlBindAccount;
    private RelativeLayout rlAccountSafe;
    private RelativeLayout rlMessageSetting;
    private RelativeLayout rlAboutUs;
    private RelativeLayout rlClearCrash;
    private RelativeLayout rlFeedback;
    private RelativeLayout rlShare;
    private TextView tvLoginOut;
    private ImageView imgBack;
    /**
     * Read once in initData and never refreshed, so a login made elsewhere while this screen stays
     * open is not seen until it is recreated.
     */
    String loginInfo;
    private RelativeLayout rlAdvice;
    private RelativeLayout rlAccountCancel;
    /**
     * The initial value is overwritten in initData whenever stored user info exists.
     */
    String showKF= StringDecoder.decode("");
    @Override
    protected int onLayoutRes() {
        return R.layout.activity_setting;
    }

    @Override
    protected boolean StatusBarTextColor() {
        return true;
    }


    @Override
    protected void initView() {
        llTitle = (RelativeLayout) findViewById(R.id.llTitle);
        // Adds top padding equal to the status bar height so the title row sits below the status
        // bar.
        llTitle.setPadding(0, ScreenUtils.getInstance().getStatusBarHeight(this), 0, 0);
        imgBack = (ImageView) findViewById(R.id.img_back);
        rlPersonInfo = (RelativeLayout) findViewById(R.id.rlPersonInfo);
        rlBindAccount = (RelativeLayout) findViewById(R.id.rlBindAccount);
        rlAccountSafe = (RelativeLayout) findViewById(R.id.rlAccountSafe);
        rlMessageSetting = (RelativeLayout) findViewById(R.id.rlMessageSetting);
        rlAboutUs = (RelativeLayout) findViewById(R.id.rlAboutUs);
        rlClearCrash = (RelativeLayout) findViewById(R.id.rlClearCrash);
        rlFeedback = (RelativeLayout) findViewById(R.id.rlFeedback);
        rlShare = (RelativeLayout) findViewById(R.id.rlShare);
        tvLoginOut = (TextView) findViewById(R.id.tvLoginOut);
        rlAdvice = (RelativeLayout) findViewById(R.id.rlAdvice);
        rlAccountCancel = (RelativeLayout) findViewById(R.id.rlAccountCancel);
    }

    @Override
    protected void initData() {
        // The null default keeps a missing entry as null; the TextUtils.isEmpty checks in onClick
        // treat both null and "" as logged out.
        loginInfo = SaveUtils.getString(SettingActivity.this, StringDecoder.decode(""), null);
        // The "" default lets the isEmpty check below skip JSON parsing when nothing is stored.
        final String loginUserInfo = SaveUtils.getString(SettingActivity.this, StringDecoder.decode(""), "");
        if (!TextUtils.isEmpty(loginUserInfo)) {
            final JSONObject userObj = JSON.parseObject(loginUserInfo);
            String channel = userObj.getString(StringDecoder.decode(""));
            if (channel!=null&&channel.equals(StringDecoder.decode(""))){
                rlShare.setVisibility(View.GONE);
            }else {
                rlShare.setVisibility(View.GONE);
            }

            // When this field matches the decoded value, the advice row replaces the feedback and
            // account-cancel rows; otherwise the reverse. With no stored user info, the visibility
            // set in the layout stays unchanged.
            showKF=userObj.getString(StringDecoder.decode(""));
            if (showKF!=null&&showKF.equals(StringDecoder.decode(""))){
                rlAdvice.setVisibility(View.VISIBLE);
                rlFeedback.setVisibility(View.GONE);
                rlAccountCancel.setVisibility(View.GONE);
            }else {
                rlAdvice.setVisibility(View.GONE);
                rlAccountCancel.setVisibility(View.VISIBLE);
                rlFeedback.setVisibility(View.VISIBLE);

            }
        }

    }

    @Override
    protected void initListener() {
        // A single listener serves every row, and onClick dispatches on the view id.
        imgBack.setOnClickListener(this);
        rlPersonInfo.setOnClickListener(this);
        rlBindAccount.setOnClickListener(this);
        rlAccountSafe.setOnClickListener(this);
        rlMessageSetting.setOnClickListener(this);
        rlAboutUs.setOnClickListener(this);
        rlClearCrash.setOnClickListener(this);
        rlFeedback.setOnClickListener(this);
        rlShare.setOnClickListener(this);
        tvLoginOut.setOnClickListener(this);
        rlAdvice.setOnClickListener(this);
        rlAccountCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.rlPersonInfo:
                // Uses return rather than break because the screen has already been finished and
                // nothing more should run.
                if (TextUtils.isEmpty(loginInfo)) {
                    startActivity(LoginActivity.class);
                    finish();
                    return;
                }
                startActivity(PersonInfoActivity.class);
                break;
            case R.id.rlBindAccount:
                if (TextUtils.isEmpty(loginInfo)) {
                    startActivity(LoginActivity.class);
                    finish();
                    return;
                }
                startActivity(BindAccountActivity.class);
                break;
            case R.id.rlAccountSafe:
                if (TextUtils.isEmpty(loginInfo)) {
                    startActivity(LoginActivity.class);
                    finish();
                    return;
                }
                startActivity(AccountSafeActivity.class);
                break;

            case R.id.rlAboutUs:
                startActivity(AboutUsActivity.class);
                break;
            case R.id.rlFeedback:
                if (TextUtils.isEmpty(loginInfo)) {
                    startActivity(LoginActivity.class);
                    finish();
                    return;
                }
                startActivity(FeedBackActivity.class);
                break;
            case R.id.rlAccountCancel:
                if (TextUtils.isEmpty(loginInfo)) {
                    startActivity(LoginActivity.class);
                    finish();
                    return;
                }
                // Re-reads and parses the stored user info, because the local parsed in initData
                // is not kept.
                final JSONObject userObj = JSON.parseObject(SaveUtils.getString(SettingActivity.this, StringDecoder.decode(""), ""));
                String unionid = userObj.getString(StringDecoder.decode(""));
                // Without this, string concatenation would append the literal text "null" to the
                // URL.
                unionid =unionid ==null?"":unionid ;
                // The id is appended straight after the base, so a base of B and an id of u1 give
                // the URL Bu1.
                String url = HttpUtils.LOGOUT + unionid;

                // WebViewActivity has to read its extras under these same decoded keys.
                String mUrl = StringDecoder.decode("");
                String mTitle = StringDecoder.decode("");
                Bundle bundle = new Bundle();
                bundle.putString(mUrl, url);
                bundle.putString(mTitle, StringDecoder.decode(""));
                Intent intent = new Intent(SettingActivity.this, WebViewActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.rlAdvice:
                // Unlike account cancel, this row needs no login and sends the fixed UNBIND URL
                // with no user id appended.
                String urlAdvice = HttpUtils.UNBIND;

                String mUrlAdvice = StringDecoder.decode("");
                String mTitleAdvice = StringDecoder.decode("");
                Bundle bundle2 = new Bundle();
                bundle2.putString(mUrlAdvice, urlAdvice);
                bundle2.putString(mTitleAdvice, StringDecoder.decode(""));
                Intent intent2 = new Intent(SettingActivity.this, WebViewActivity.class);
                intent2.putExtras(bundle2);
                startActivity(intent2);
                break;
            case R.id.tvLoginOut:
                if (TextUtils.isEmpty(loginInfo)) {
                    startActivity(LoginActivity.class);
                    finish();
                    return;
                }
                // Deletes two stored entries, then moves to MainImageActivity and finishes, so
                // Back does not return to a logged-in settings screen.
                SaveUtils.deleShare(SettingActivity.this, StringDecoder.decode(""));
                SaveUtils.deleShare(SettingActivity.this, StringDecoder.decode(""));
                startActivity(MainImageActivity.class);
                finish();
                break;
        }
    }
}
