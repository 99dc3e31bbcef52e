/*
 * Shows a web page in a WebView under a title bar, with the URL and the title both taken from the
 * launching Intent's extras. Views are looked up with findViewById inside initView rather than
 * bound by annotations. The activity is its own click listener and finishes when the back image is
 * tapped. A subclass with the same name in the parent activity package reuses it unchanged.
 */
package cn.daltedor.wchat_simulator.activity.utils;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.daltedor.wchat_simulator.R;
import cn.daltedor.wchat_simulator.base.BaseActivity;
import cn.daltedor.wchat_simulator.utils.ScreenUtils;

import util.text.StringDecoder;

public class WebViewActivity extends BaseActivity implements View.OnClickListener {


    WebView wb_internet;
    String url;
    TextView tvTitle;
    private ImageView imgBack;
    private RelativeLayout llTitle;

    @Override
    protected boolean StatusBarTextColor() {
        return true;
    }

    @Override
    protected int onLayoutRes() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void initView() {
        // getExtras() is null when the Intent has no extras, so this screen must be started with
        // both the URL and title extras.
        url = getIntent().getExtras().getString(StringDecoder.decode(""));
        String title = getIntent().getExtras().getString(StringDecoder.decode(""));
        llTitle = (RelativeLayout) findViewById(R.id.llTitle);
        // Top padding equal to the status bar height keeps the title bar below the status bar.
        llTitle.setPadding(0, ScreenUtils.getInstance().getStatusBarHeight(this), 0, 0);
        imgBack = (ImageView) findViewById(R.id.img_back);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText(title);
        wb_internet = (WebView) findViewById(R.id.wb_internet);
        // Only the back image is registered, so onClick receives clicks from that view alone.
        imgBack.setOnClickListener(this);
        // Loading starts after the views are set up, so the page renders into a WebView already in
        // the layout.
        wb_internet.loadUrl(url);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onClick(View v) {
        // Any id other than the back image is ignored.
        if (v.getId() == R.id.img_back) {
           finish();
        }
    }
}
