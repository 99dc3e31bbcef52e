/*
 * Collects a feedback message and a contact detail from the user and sends them to the feedback
 * endpoint, together with device and app details gathered when the screen opens. initData fills
 * the fields with the device id, the Android API level, the device model, the app version name,
 * the screen resolution and the phone from the saved user-info JSON. The confirm handler reads
 * both text fields at click time, checks that neither is empty and sends one GET request carrying
 * all of these values. A success state code shows a toast and closes the screen; any other code
 * shows the server's message.
 */
package com.zb.project.actvivty;

import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.daltedor.dblibrary.utils.HttpUtils;
import cn.daltedor.wchat_simulator.utils.ScreenUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valrolor.base.utils.SaveUtils;
import com.zb.project.R;
import com.zb.project.base.BaseActivity;
import com.zb.project.utils.Common;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import util.text.StringDecoder;

import okhttp3.Call;

public class FeedBackActivity extends BaseActivity {

    private RelativeLayout llTitle;
    private ImageView imgBack;
    private Button confirm;
    private EditText contact_way;
    /**
     * way and content are overwritten from the text fields on each confirm click, so they always
     * hold what was typed at the moment of sending.
     */
    private String way;
    private EditText content_text;
    private String content;
    private String UUID;
    /**
     * 版本号
     */
    String version = StringDecoder.decode("");
    /**
     * 系统版本号
     */
    String systemVersion = "";
    /**
     * 设备型号
     */
    String deviceModel = "";
    /**
     * 屏幕大小
     */
    String screen = "";
    /**
     * 手机号
     */
    String phone = "";

    @Override
    protected boolean StatusBarTextColor() {
        return true;
    }

    @Override
    protected int onLayoutRes() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initView() {
        llTitle = findViewById(R.id.llTitle);
        llTitle.setPadding(0, ScreenUtils.getInstance().getStatusBarHeight(this), 0, 0);
        imgBack = findViewById(R.id.img_back);
        confirm = findViewById(R.id.confirm);
        contact_way = findViewById(R.id.contact_way);
        content_text = findViewById(R.id.content_text);
    }

    @Override
    protected void initData() {
        //获取UUID
        UUID = Common.commitUniqueID(this);
        //Android系统版本号
        systemVersion = android.os.Build.VERSION.SDK_INT + "";
        //设备型号
        deviceModel = Build.MODEL;
        //获取应用版本号  动态
        try {
            // Flag 0 asks for basic package info only, which is enough for versionName; if the
            // lookup throws, version keeps its initial decoded value.
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        //屏幕分辨率
        WindowManager wm = (WindowManager) this.getSystemService(StringDecoder.decode(""));
        // Width and height come from the default display's metrics; for a 1080 by 2340 display,
        // screen becomes "1080", then the decoded separator, then "2340".
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        screen = width + StringDecoder.decode("") + height;

        // The phone sent with the feedback is read from the saved user-info JSON, the same source
        // the other two screens use.
        JSONObject object = JSON.parseObject(SaveUtils.getString(this, StringDecoder.decode(""), ""));
        phone = object.getString(StringDecoder.decode(""));

    }

    @Override
    protected void initListener() {
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                way = contact_way.getText().toString();
                content = content_text.getText().toString();
                // isEmpty does not trim, so text made only of spaces passes both checks and is
                // sent.
                if (way.isEmpty()) {
                    showToast(StringDecoder.decode(""));
                } else if (content.isEmpty()) {
                    showToast(StringDecoder.decode(""));
                } else {
                    // Every value goes as a query parameter of a GET request; one parameter is a
                    // pair of fixed decoded constants, and the rest are the fields filled in
                    // initData plus the two typed texts.
                    OkHttpUtils.get()
                            .url(HttpUtils.FEEDBACK)
                            .addParams(StringDecoder.decode(""), UUID)
                            .addParams(StringDecoder.decode(""), way)
                            .addParams(StringDecoder.decode(""), content)
                            .addParams(StringDecoder.decode(""), version)
                            .addParams(StringDecoder.decode(""), StringDecoder.decode(""))
                            .addParams(StringDecoder.decode(""), systemVersion)
                            .addParams(StringDecoder.decode(""), deviceModel)
                            .addParams(StringDecoder.decode(""), screen)
                            .addParams(StringDecoder.decode(""), phone)
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {

                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    JSONObject object = JSON.parseObject(response);
                                    String stateCode = object.getString(StringDecoder.decode(""));
                                    String message = object.getString(StringDecoder.decode(""));
                                    // Only an exact state-code match closes the screen; otherwise
                                    // both fields keep their text, so the user can read the
                                    // message and try again.
                                    if (stateCode.equals(StringDecoder.decode(""))) {
                                        showToast(StringDecoder.decode(""));
                                        finish();
                                    } else {
                                        showToast(message);
                                    }
                                }
                            });
                }
            }
        });
    }
}
