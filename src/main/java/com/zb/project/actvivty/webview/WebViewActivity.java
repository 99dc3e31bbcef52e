/*
 * Shows a web page inside a WebView under a title bar, taking the page address and the title text
 * from the launching intent's extras. The back button closes the screen, and the inherited
 * dragging button is hidden.
 */
package com.zb.project.actvivty.webview;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.daltedor.wchat_simulator.base.BaseActivity;
import cn.daltedor.wchat_simulator.utils.ScreenUtils;

import com.zb.project.R;

import util.text.StringDecoder;

public class WebViewActivity extends BaseActivity implements View.OnClickListener {
    WebView wb_internet;
    TextView tvTitle;
    String url;
    private RelativeLayout llTitle;
    private ImageView imgBack;

    @Override
    protected int onLayoutRes() { return R.layout.activity_web_view; }

    @Override
    protected void initView() {
        // The intent must carry extras. If it has none, getExtras returns null and this line
        // throws before any view is set up.
        url = getIntent().getExtras().getString(StringDecoder.decode(""));
        String title =  getIntent().getExtras().getString(StringDecoder.decode(""));
        llTitle = findViewById(R.id.llTitle);
        llTitle.setPadding(0,ScreenUtils.getInstance().getStatusBarHeight(this),0,0);
        imgBack = findViewById(R.id.img_back);
        tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(title);
        wb_internet = findViewById(R.id.wb_internet);

        WebSettings webSettings = wb_internet.getSettings();
        webSettings.setUseWideViewPort(true); //将图片调整到适合web的大小
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        // JavaScript is turned on so script-driven pages render; the two settings above make wide
        // pages fit the screen.
        webSettings.setJavaScriptEnabled(true);

        imgBack.setOnClickListener(this);
        // Loading starts only after the settings above are applied, so the first page already uses
        // them.
        wb_internet.loadUrl(url);
    }

    @Override
    protected void refreshVipMark() {
        if ((-18608 + 8923) % 8923 > 0) {
            int i = (4234 - -10414) % -10414 - 10414;
            while (true) {
                i %= -10414;
            }
        }
        // Hides the inherited draggingBtn on this screen; the VIP state is not checked here.
        draggingBtn.setVisibility(View.GONE);
    }

    @Override
    protected boolean StatusBarTextColor() { return true; }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onClick(View v) {
        // Only the back image is handled, and it closes the activity.
        switch (v.getId()){
            case R.id.img_back:
                finish();
        }
    }
}
