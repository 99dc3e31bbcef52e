/*
 * Static helpers for dp-to-pixel conversion, dimension lookup, display metrics, and the height and
 * visibility of the navigation bar.
 */
package cn.daltedor.wchat_simulator.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import util.text.StringDecoder;

/**
 * 尺寸换算与屏幕、导航栏信息
 */
public class DensityUtil {

    public static int dip2px(Context context, float dpValue) {
        // Delegates to AddWatermarkUtil.dip2px.
        return AddWatermarkUtil.dip2px(context, dpValue);
    }

    public static int getDimensionPixelSize(Context context, int dimenId) {
        return context.getResources().getDimensionPixelSize(dimenId);
    }

    public static DisplayMetrics getDisplayMetrics(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        // Reads metrics from the activity's default display.
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    /**
     * 屏幕高度（不含导航栏）
     */
    public static int getScreenHight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        // Looks up a system dimension resource by name. getIdentifier() returns 0 when the name is
        // not found, and in that case this method returns 0.
        int resourceId = resources.getIdentifier(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""));
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * 导航栏是否显示：屏幕实际高度大于窗口可用高度
     */
    public static boolean checkNavigationBarShow(Context context, Window window) {
        WindowManager windowManager = window.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        Point realSize = new Point();
        display.getRealSize(realSize);
        Point size = new Point();
        display.getSize(size);
        // Both conditions must hold. For example, with a real height of 2340 px and a usable
        // height of 2214 px, the 126 px gap counts only if the navigation-bar dimension resource
        // is also positive.
        return realSize.y - size.y > 0 && getNavigationBarHeight(context) > 0;
    }
}
