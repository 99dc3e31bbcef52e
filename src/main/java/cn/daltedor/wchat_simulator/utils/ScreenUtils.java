/*
 * A lazily created shared helper for status-bar height, fitsSystemWindows, a transparent or light
 * status bar, and showing the soft keyboard. Each method acts on the window or views of the
 * activity passed in and keeps no state of its own.
 */
package cn.daltedor.wchat_simulator.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import util.text.StringDecoder;

/**
 * 状态栏、沉浸式与软键盘
 */
public class ScreenUtils {

    private static ScreenUtils instance;

    /**
     * Synchronized, so threads racing on first use still get a single instance.
     */
    public static synchronized ScreenUtils getInstance() {
        if (instance == null) {
            instance = new ScreenUtils();
        }
        return instance;
    }

    /**
     * @return 状态栏高度
     */
    public int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        // Looks up a system dimension resource by name and returns 0 when it is not found.
        int resourceId = resources.getIdentifier(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""));
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * 内容布局是否为系统栏留出位置
     */
    public void setFitSystemWindow(boolean fitSystemWindow, Activity activity) {
        ViewGroup contentFrameLayout = activity.findViewById(android.R.id.content);
        // The first child of the content frame is the root of the activity's own layout. It is
        // null until a layout has been set, and then nothing changes.
        View parentView = contentFrameLayout.getChildAt(0);
        if (parentView != null) {
            parentView.setFitsSystemWindows(fitSystemWindow);
        }
    }

    /**
     * 状态栏全透明，内容延伸到状态栏下
     */
    public void setStatusBarFullTransparent(Activity activity) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The translucent flag is cleared because it would tint the status bar and override
            // the color set below.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Adds to the existing flags instead of replacing them. LAYOUT_FULLSCREEN with
            // LAYOUT_STABLE lets the content extend under the status bar without jumping when bars
            // are shown or hidden.
            window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // setStatusBarColor() takes effect only while the window draws its own system bar
            // backgrounds.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            // Below Lollipop a status bar color cannot be set, so the translucent flag is the
            // fallback.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * 状态栏字体颜色：dark 为深色字（浅色状态栏）
     */
    public void setAndroidNativeLightStatusBar(Activity activity, boolean dark) {
        // Light status-bar icons need API 23 or later. On older versions the call does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            int flags = decor.getSystemUiVisibility();
            // Only the light-status-bar bit is set or cleared, so the other visibility flags are
            // kept.
            if (dark) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decor.setSystemUiVisibility(flags);
        }
    }

    /**
     * 输入框获取焦点并弹出软键盘
     */
    public void showSoftInputFromWindow(Activity activity, EditText editText) {
        // The view is made focusable first, because requestFocus() fails on a view that cannot
        // take focus.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        // Asking the window for a visible soft input state helps when showSoftInput is called
        // before the window has focus.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            // Flags of 0 ask for a plain show request.
            manager.showSoftInput(editText, 0);
        }
    }

    /**
     * Static, unlike the other members. It is the same conversion as DensityUtil.dip2px.
     */
    public static int dp2px(Context context, float dp) {
        return AddWatermarkUtil.dip2px(context, dp);
    }
}
