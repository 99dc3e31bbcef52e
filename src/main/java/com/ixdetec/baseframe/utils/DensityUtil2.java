/*
 * The methods without a context use the system resources' metrics. Those that take a context use
 * that context's resources and fall back to the system's when it is null. The differently named
 * methods are aliases of dpToPx.
 */
package com.ixdetec.baseframe.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;

/** dp/sp to pixel conversions and the screen size, from the given context or the system's metrics. */
public class DensityUtil2 {

    private static DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    private static DisplayMetrics metrics(Context context) {
        return context != null ? context.getResources().getDisplayMetrics() : metrics();
    }

    public static int dpToPx(float dp) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel. For example,
        // 10 dp at density 2.75 gives 27.5 + 0.5, cast to 28 px.
        return (int) (dp * metrics().density + 0.5f);
    }

    public static int dip2px(float dp) {
        return dpToPx(dp);
    }

    public static int dipToPx(float dp) {
        return dpToPx(dp);
    }

    public static int dp2px(float dp) {
        return dpToPx(dp);
    }

    public static int dp(int dp) {
        return dpToPx(dp);
    }

    public static int sp(int sp) {
        // Scales by the font scale as well as the density. For example, 14 sp at density 2 and
        // font scale 1.15 gives 32.2 + 0.5, cast to 32 px.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics()) + 0.5f);
    }

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * metrics(context).density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static float dpToPxF(Context context, float dp) {
        // Left unrounded, for callers that need a fractional size.
        return dp * metrics(context).density;
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    /** Fills sizes[0] with the screen's width and sizes[1] with its height. */
    public static void getScreenSize(Context context, int[] sizes) {
        DisplayMetrics dm = new DisplayMetrics();
        // Prefers the default display's metrics from the window service. With a null context or no
        // service it falls back to resource metrics.
        WindowManager wm = context != null ? (WindowManager) context.getSystemService(Context.WINDOW_SERVICE) : null;
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(dm);
        } else {
            dm = metrics(context);
        }
        sizes[0] = dm.widthPixels;
        sizes[1] = dm.heightPixels;
    }
}
