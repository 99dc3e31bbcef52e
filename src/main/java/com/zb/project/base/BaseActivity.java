/*
 * Base for activities that fixes the setup order in onCreate: content view, views, status bar,
 * data, then listeners. It also provides helpers for logging, toasts, resource lookup, starting
 * activities with extras or for a result, and returning a result. getResources is overridden so
 * that every resource lookup first resets the configuration to defaults, which keeps font scale at
 * 1.
 */
package com.zb.project.base;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cn.daltedor.wchat_simulator.utils.ScreenUtils;

import com.valrolor.base.utils.DisplayUtil;

import util.text.StringDecoder;

public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before initView so that subclasses can find their views there.
        setContentView(onLayoutRes());
        initView();
        iniTitleBar();
        initData();
        initListener();
        
        DisplayUtil.setDefaultDisplay(this);
    }

    public void iniTitleBar() {
        ScreenUtils.getInstance().setFitSystemWindow(false, this);
        ScreenUtils.getInstance().setStatusBarFullTransparent(this);//状态栏透明
        // The status bar is made fully transparent with content drawn beneath it, and the
        // subclass's StatusBarTextColor value is passed unchanged to pick the native light status
        // bar mode.
        ScreenUtils.getInstance().setAndroidNativeLightStatusBar(this, StatusBarTextColor());
    }

    protected abstract boolean StatusBarTextColor();//状态栏字体颜色

    protected String getLogcat() {
        return StringDecoder.decode("");
    }

    /**
     * Only an empty string is skipped; a null argument fails the equals check and is logged as the
     * text "null" because of the string concatenation.
     */
    protected void logi(String string) {
        if ("".equals(string))
            return;
        Log.i(getLogcat(), "" + string);
    }

    protected String getResString(int resId) {
        // Both resource helpers go through the overridden getResources, so each lookup reapplies
        // the default configuration first.
        return this.getResources().getString(resId);
    }

    protected int getResColor(int color) {
        return this.getResources().getColor(color);
    }

    protected abstract void initData();

    protected abstract void initListener();

    protected abstract void initView();

    protected abstract int onLayoutRes();

    public void showToast(String message) {
        if (TextUtils.isEmpty(message))
            return;
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void startActivity(Class<?> activity, Bundle bundle) {
        Intent intent = new Intent(this, activity);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public void startActivity(Class<?> activity) {
        Intent intent = new Intent(this, activity);
        startActivity(intent);
    }

    /**
     * The started activity's result is delivered to this activity's onActivityResult with the same
     * requestCode.
     */
    public void startActivity(Class<?> activity, int requestCode) {
        Intent intent = new Intent(this, activity);
        startActivityForResult(intent, requestCode);
    }

    public void startActivity(Class<?> activity, Bundle bundle, int requestCode) {
        Intent intent = new Intent(this, activity);
        intent.putExtras(bundle);
        startActivityForResult(intent, requestCode);
    }
    
    public void endActivityForResult(Bundle mBundle, int resultCode) {
        Intent intent = new Intent();
        // The bundle becomes the result extras, and finish is called right after setResult so the
        // caller receives them together with resultCode.
        intent.putExtras(mBundle);
        this.setResult(resultCode, intent);
        finish();
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        // A fresh Configuration is reset to its defaults, font scale 1 among them, and applied to
        // the shared Resources object on every call before that object is returned.
        android.content.res.Configuration configuration = new android.content.res.Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    @Override
    public void onConfigurationChanged(android.content.res.Configuration newConfig) {
        // Only a font scale other than 1 triggers the reset; the return value is not needed
        // because updateConfiguration changes the Resources object in place before the superclass
        // handles the change.
        if (newConfig.fontScale != 1)//非默认值
            getResources();
        super.onConfigurationChanged(newConfig);
    }

}
