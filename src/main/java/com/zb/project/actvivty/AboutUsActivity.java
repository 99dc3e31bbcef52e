/*
 * Shows the about screen: a title bar padded below the status bar, the installed version name, two
 * rows that open the user agreement and privacy pages in WebViewActivity, and a channel icon that
 * reveals channel and update text after quick repeated taps. initView binds the views that
 * initData and initListener later use, so both depend on it having run first. The tap history
 * lives inside the icon's listener and lasts as long as that listener does.
 */
package com.zb.project.actvivty;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.daltedor.dblibrary.utils.HttpUtils;
import cn.daltedor.wchat_simulator.WConstant;
import cn.daltedor.wchat_simulator.utils.ScreenUtils;

import com.zb.project.R;
import com.zb.project.actvivty.webview.WebViewActivity;
import com.zb.project.base.BaseActivity;

import util.text.StringDecoder;

public class AboutUsActivity extends BaseActivity {

    private View contentViewGroup;
    private ImageView imgBack;
    private RelativeLayout rl_back_question;
    private RelativeLayout rl_answer_question;
    private RelativeLayout rl_unbind;
    private TextView tv_version;
    RelativeLayout rl_update;
    RelativeLayout xieyi;
    RelativeLayout yinsi;
    private RelativeLayout llTitle;
    private LinearLayout ll_title;
    private ImageView iv_channel;

    @Override
    protected boolean StatusBarTextColor() {
        return true;
    }

    @Override
    protected int onLayoutRes() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void initView() {

        llTitle = findViewById(R.id.llTitle);
        // Top padding equals the status bar height, so the title row starts below the status bar
        // instead of at the screen's top edge.
        llTitle.setPadding(0, ScreenUtils.getInstance().getStatusBarHeight(this), 0, 0);
        imgBack = findViewById(R.id.img_back);
        xieyi = findViewById(R.id.rl_user_agreement);
        yinsi = findViewById(R.id.ll_yinsi);
        tv_version = findViewById(R.id.tv_version);
        iv_channel = findViewById(R.id.iv_channel);
    }

    @Override
    protected void initData() {
        PackageManager pm = getPackageManager();
        try {
            // Flags 0 asks only for basic package info about this app itself; if the lookup fails,
            // the exception is just logged and tv_version keeps whatever text the layout gave it.
            PackageInfo packageInfo = pm.getPackageInfo(getPackageName(), 0);
            //获取App版本名
            tv_version.setText(StringDecoder.decode("") + packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initListener() {

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        xieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                String url = HttpUtils.AGREEMENT;
                // The URL and a second value are stored under keys returned by StringDecoder, and
                // these key strings have to match what WebViewActivity looks up, or the page will
                // not get its URL.
                bundle.putString(StringDecoder.decode(""), url);
                bundle.putString(StringDecoder.decode(""), StringDecoder.decode(""));
                startActivity(WebViewActivity.class, bundle);
            }
        });

        yinsi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                String url = HttpUtils.PRIVACY;
                // Same bundle layout as the agreement row; only the URL differs.
                bundle.putString(StringDecoder.decode(""), url);
                bundle.putString(StringDecoder.decode(""), StringDecoder.decode(""));
                startActivity(WebViewActivity.class, bundle);
            }
        });

        iv_channel.setOnClickListener(new View.OnClickListener() {
            //数组长度
            final static int COUNTS = 3;
            //时间间隔毫秒
            final static long DURATION = 7500;
            //连击事件控制变量
            long[] mHits = new long[COUNTS];

            @Override
            public void onClick(View v) {
                //左移记录并保存本次点击时间
                System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
                mHits[mHits.length - 1] = SystemClock.uptimeMillis();
                // Fires when the oldest of the last three taps is within 7500 ms of now. For
                // example, taps at 100000, 103000 and 107000 ms leave mHits[0]=100000, which is at
                // least 99500, so the toast shows. A fourth tap at 110000 then tests 103000
                // against 102500 and shows it again, because the history is never cleared.
                if (mHits[0] >= (SystemClock.uptimeMillis() - DURATION)) {
                    showToast(HttpUtils.CHANNEL + WConstant.updatecontent);

                }
            }
        });
    }
}
