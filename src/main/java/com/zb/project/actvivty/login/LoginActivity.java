/*
 * Shows the login choices and starts the chosen login. initData reads a saved JSON login config to
 * decide which of the phone, password and WEIXIN buttons to show. It also builds the agreement
 * text with two links that open WebViewActivity. Each login button works only once the agreement
 * checkbox is ticked: phone and password open their own activities, while WEIXIN goes through
 * UMShareAPI authorization whose result reaches authListener and is posted to the server by
 * wxLogin. The server reply then picks between binding a phone, MainActivity and
 * MainImageActivity.
 */
package com.zb.project.actvivty.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.daltedor.dblibrary.utils.HttpUtils;
import cn.daltedor.wchat_simulator.base.BaseActivity;
import cn.daltedor.wchat_simulator.utils.ScreenUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zb.project.R;
import com.zb.project.actvivty.MainActivity;
import com.zb.project.actvivty.webview.WebViewActivity;
import com.zb.project.imgedite.MainImageActivity;
import com.zb.project.utils.Common;
import com.zb.project.utils.SaveUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import util.text.StringDecoder;

import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Screen built on BaseActivity's hooks (onLayoutRes, initView, initData, initListener); the base
 * class decides when each one runs.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {


    private ImageView imgBack;
    private TextView tvLoginByWX, tvLoginByPassWord, tvLoginByPhone, tvLoginAgreement;
    private RelativeLayout llTitle;
    /**
     * Agreement checkbox; each of the three login buttons checks it before doing anything, while
     * the close button ignores it.
     */
    private CheckBox cvLoginAgreement;

    @Override
    protected boolean StatusBarTextColor() {
        return true;
    }

    @Override
    protected void refreshVipMark() {
        // Hides the base class's draggingBtn on this screen whatever the VIP state is.
        draggingBtn.setVisibility(View.GONE);
    }

    @Override
    protected int onLayoutRes() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        // Analytics SDK is set up with the build channel from HttpUtils before its page collection
        // mode is set; the same channel later hides WEIXIN login and picks the home screen.
        UMConfigure.init(this, StringDecoder.decode(""), HttpUtils.CHANNEL, UMConfigure.DEVICE_TYPE_PHONE, "");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        imgBack = (ImageView) findViewById(R.id.img_back);
        llTitle = (RelativeLayout) findViewById(R.id.llTitle);
        tvLoginByWX = (TextView) findViewById(R.id.tvLoginByWX);
        tvLoginByPassWord = (TextView) findViewById(R.id.tvLoginByPassWord);
        tvLoginByPhone = (TextView) findViewById(R.id.tvLoginByPhone);
        tvLoginAgreement = (TextView) findViewById(R.id.tvLoginAgreement);
        cvLoginAgreement = (CheckBox) findViewById(R.id.cvLoginAgreement);
        //关闭
        imgBack.setImageDrawable(getResources().getDrawable(R.drawable.close));

        //头标题修改
        llTitle.setPadding(0, ScreenUtils.getInstance().getStatusBarHeight(this), 0, 0);

    }

    @Override
    protected void initData() {

        Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
        // Login config is a JSON string saved earlier under a decoded key. The empty default means
        // nothing was saved, which skips the whole visibility block and leaves the buttons as the
        // layout declares them.
        String loginConfig = SaveUtils.getString(LoginActivity.this, StringDecoder.decode(""), "");
        Log.e(StringDecoder.decode(""), StringDecoder.decode("") + loginConfig);

        if (!TextUtils.isEmpty(loginConfig)) {
            // Each of the three config fields is compared with this one value, and a button is
            // shown only when its field equals it exactly.
            String showValue = StringDecoder.decode("");
            Log.e(StringDecoder.decode(""), showValue);
            JSONObject entireJson = JSON.parseObject(loginConfig);

            Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
            // getString returns null for a missing key, and showValue.equals(null) is false, so a
            // field absent from the config hides its button.
            String userLogin = entireJson.getString(StringDecoder.decode(""));
            Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
            String userWx = entireJson.getString(StringDecoder.decode(""));
            Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
            String userPwd = entireJson.getString(StringDecoder.decode(""));
            Log.e(StringDecoder.decode(""), StringDecoder.decode(""));

            Log.e(StringDecoder.decode(""), StringDecoder.decode("") + userLogin + StringDecoder.decode("") + userWx + StringDecoder.decode("") + userPwd);
            if(showValue.equals(userLogin)){
                Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
                tvLoginByPhone.setVisibility(View.VISIBLE);
            }else{
                Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
                tvLoginByPhone.setVisibility(View.GONE);
            }

            if(showValue.equals(userWx)){
                Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
                tvLoginByWX.setVisibility(View.VISIBLE);
            }else{
                Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
                tvLoginByWX.setVisibility(View.GONE);
            }

            if(showValue.equals(userPwd)){
                Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
                tvLoginByPassWord.setVisibility(View.VISIBLE);
            }else{
                Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
                tvLoginByPassWord.setVisibility(View.GONE);
            }

            //隐藏微信登陆
            if (HttpUtils.CHANNEL.equals(StringDecoder.decode(""))) {
                tvLoginByWX.setVisibility(View.GONE);
            }

        } else {
            Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
        }

        // =======================协议
        SpannableString ss = new SpannableString(getResString(R.string.login_agreement));
        //文本大小
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.1f);
        RelativeSizeSpan sizeSpan1 = new RelativeSizeSpan(1.1f);
        //文本颜色
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_black));
        ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(getResources().getColor(R.color.color_black));
        MyClickableSpan clickableSpan = new MyClickableSpan(HttpUtils.PRIVACY, StringDecoder.decode(""));
        MyClickableSpan clickableSpanServer = new MyClickableSpan(HttpUtils.AGREEMENT, StringDecoder.decode(""));

        // Spans count back from the end of the text: the last four characters form the privacy
        // link, and the four before those, ending one character short of the last five, form the
        // service agreement link. For a 20-character string these are indices 16 to 19 and 11 to
        // 14, with index 15 left plain. The agreement string resource has to end in this layout or
        // the links land on the wrong words.
        ss.setSpan(colorSpan, ss.length() - 4,
                ss.length(),
                SpannableString.SPAN_INCLUSIVE_INCLUSIVE);
        ss.setSpan(colorSpan1, ss.length() - 9,
                ss.length() - 5,
                SpannableString.SPAN_INCLUSIVE_INCLUSIVE);
        // MyClickableSpan sets no link color in updateDrawState, so the black ForegroundColorSpan
        // set above decides how the links look.
        ss.setSpan(clickableSpan, ss.length() - 4,
                ss.length(),
                SpannableString.SPAN_INCLUSIVE_INCLUSIVE);
        ss.setSpan(clickableSpanServer, ss.length() - 9,
                ss.length() - 5,
                SpannableString.SPAN_INCLUSIVE_INCLUSIVE);

        ss.setSpan(sizeSpan, ss.length() - 4,
                ss.length(),
                SpannableString.SPAN_INCLUSIVE_INCLUSIVE);
        ss.setSpan(sizeSpan1, ss.length() - 9,
                ss.length() - 5,
                SpannableString.SPAN_INCLUSIVE_INCLUSIVE);
        // Without LinkMovementMethod the TextView does not pass touches to the ClickableSpans, and
        // the links would do nothing.
        tvLoginAgreement.setMovementMethod(LinkMovementMethod.getInstance());//开始响应点击事件
        tvLoginAgreement.setText(ss);
        // shareAPI and authListener are kept in fields because the WEIXIN click in onClick starts
        // authorization with them.
        shareAPI = UMShareAPI.get(this);
        authListener = new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
                //授权开始的回调
            }

            // On success the auth data map goes straight to wxLogin, which posts it to the server;
            // start and cancel do nothing.
            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                //授权成功的回调
                wxLogin(data);
            }

            // Errors only log the action code followed by the message; nothing is shown to the
            // user.
            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                //授权失败的回调
                logi(action + t.getMessage());
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                //授权取消的回调
            }
        };
    }

    private UMShareAPI shareAPI;
    private UMAuthListener authListener;

    /**
     * Inner class rather than static so onClick can call the activity's startActivity; each
     * instance holds the page URL and title it opens.
     */
    class MyClickableSpan extends ClickableSpan {


        private String url, title;

        public MyClickableSpan(String url, String title) {
            this.url = url;
            this.title = title;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Only removes the underline; skipping super also skips the default link color, which
            // leaves the color span in charge.
            ds.setUnderlineText(false);//去除超链接的下划线
        }

        @Override
        //跳转至WebView
        public void onClick(View widget) {
            // The URL and title travel to WebViewActivity in a bundle under decoded keys.
            Bundle bundle = new Bundle();
            bundle.putString(StringDecoder.decode(""), url);
            bundle.putString(StringDecoder.decode(""), title);
            startActivity(WebViewActivity.class, bundle);
        }
    }

    @Override
    protected void initListener() {
        // Only these four views use this activity as their click listener; the agreement links
        // handle their own clicks through the spans.
        imgBack.setOnClickListener(this);
        tvLoginByWX.setOnClickListener(this);
        tvLoginByPassWord.setOnClickListener(this);
        tvLoginByPhone.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each login case returns early with a toast when the agreement is unchecked, so no login
        // starts without consent; closing needs no consent.
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;

            case R.id.tvLoginByWX:
                if (!cvLoginAgreement.isChecked()) {
                    showToast(StringDecoder.decode(""));
                    return;
                }
                logi(StringDecoder.decode(""));
                // Authorization starts only when isWeixinAvilible finds the client package
                // installed; otherwise a toast is shown and nothing else happens.
                if (isWeixinAvilible()) {
                    // getPlatformInfo reports back asynchronously to authListener, whose
                    // onComplete calls wxLogin.
                    shareAPI.getPlatformInfo(this, SHARE_MEDIA.WEIXIN, authListener);
                } else {
                    showToast(StringDecoder.decode(""));

                }
                break;
            case R.id.tvLoginByPassWord:
                if (!cvLoginAgreement.isChecked()) {
                    showToast(StringDecoder.decode(""));
                    return;
                }
                startActivity(PwdLoginActivity.class);
                break;
            case R.id.tvLoginByPhone:
                if (!cvLoginAgreement.isChecked()) {
                    showToast(StringDecoder.decode(""));
                    return;
                }
                startActivity(PhoneLoginActivity.class);
                break;
        }
    }

    /**
     * Sends the WEIXIN auth data to the login endpoint together with the device ID and a
     * previously stored string, then routes on the reply. Only one value from the auth map is
     * posted, and a missing stored string is sent as empty. onError does nothing, so a failed
     * request leaves the user on this screen.
     */
    private void wxLogin(Map<String, String> data) {
        logi(data.toString());
        String userStr = SaveUtils.getString(LoginActivity.this, StringDecoder.decode(""), "");
        String deviceid = Common.commitUniqueID(LoginActivity.this);

        OkHttpUtils.post()
                .url(HttpUtils.WXLOGIN)
                .addParams(StringDecoder.decode(""), data.get(StringDecoder.decode("")))
                .addParams(StringDecoder.decode(""), deviceid)
                .addParams(StringDecoder.decode(""), userStr != null ? userStr : "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        logi(response);
                        // The reply is parsed as a JSON object and code picks the branch; a code
                        // matching neither branch does nothing.
                        JSONObject obje = JSON.parseObject(response);
                        String code = obje.getString(StringDecoder.decode(""));
                        String msg = obje.getString(StringDecoder.decode(""));
                        if (code.equals(StringDecoder.decode(""))) {
                            // A set marker field in a success reply sends the user to
                            // BindPhoneActivity with three values from the auth map instead of
                            // finishing the login.
                            if (obje.getString(StringDecoder.decode("")).equals(StringDecoder.decode(""))) {
                                Bundle bundle = new Bundle();
                                bundle.putString(StringDecoder.decode(""), data.get(StringDecoder.decode("")));
                                bundle.putString(StringDecoder.decode(""), data.get(StringDecoder.decode("")));
                                bundle.putString(StringDecoder.decode(""), data.get(StringDecoder.decode("")));
                                startActivity(BindPhoneActivity.class, bundle);
                            } else {
                                // Otherwise the full reply is saved and then read back from
                                // storage, so returnOBj has the same contents as obje.
                                SaveUtils.putString(LoginActivity.this, StringDecoder.decode(""), response);
                                JSONObject returnOBj = JSON.parseObject(SaveUtils.getString(LoginActivity.this, StringDecoder.decode(""), ""));
                                // Route order matters: this channel always goes to
                                // MainImageActivity; otherwise a matching field value picks
                                // MainActivity; failing that, a msg that starts with the decoded
                                // prefix (indexOf == 0) still picks MainActivity and anything else
                                // goes to MainImageActivity.
                                if (HttpUtils.CHANNEL.equals(StringDecoder.decode(""))) {
                                    startActivity(MainImageActivity.class);
                                } else
                                if (returnOBj.getString(StringDecoder.decode("")).equals(StringDecoder.decode(""))) {
                                    startActivity(MainActivity.class);
                                } else {
                                    if (msg.indexOf(StringDecoder.decode("")) == 0) {
                                        startActivity(MainActivity.class);
                                    } else {
                                        startActivity(MainImageActivity.class);
                                    }
                                }
                            }
                        } else if (code.equals(StringDecoder.decode(""))) {
                            // The failure code shows the server-supplied text as a toast.
                            showToast(obje.getString(StringDecoder.decode("")));
                        }

                    }

                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the share SDK so the authorization started in onClick can
        // finish and reach authListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


    public boolean isWeixinAvilible() {
        final PackageManager packageManager = getPackageManager();// 获取packagemanager
        // Flags 0 asks only for basic package info. The list is scanned for one package name and
        // the first match returns true, while a null list or no match gives false.
        @SuppressLint("WrongConstant") List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                if (pinfo.get(i).packageName.equals(StringDecoder.decode(""))) {
                    return true;
                }
            }
        }
        return false;
    }
}
