/*
 * Static helpers that apply saved boolean settings to views, size voice bubbles by duration and
 * read a view's position on screen. The show and switch pairs delegate to four-argument forms, and
 * the short forms use false as the default when no value is saved under the key.
 */
package cn.daltedor.wchat_simulator.utils;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;

import com.valrolor.base.utils.SaveUtils;

/**
 * 按设置（SharedPreferences）显示控件、初始化开关；语音条宽度；控件在屏幕上的位置
 */
public class ViewUtil {

    private static final int VOICE_MIN_DP = 60;
    private static final int VOICE_MAX_DP = 200;
    private static final int VOICE_MAX_SECOND = 60;

    public static void showBySp(Context context, View view, String key) {
        showBySp(context, view, key, false);
    }

    public static void showBySp(Context context, View view, String key, boolean defValue) {
        view.setVisibility(SaveUtils.getBoolean(context, key, defValue) ? View.VISIBLE : View.GONE);
    }

    public static void initSwitch(Context context, CompoundButton button, String key) {
        initSwitch(context, button, key, false);
    }

    public static void initSwitch(Context context, CompoundButton button, String key, boolean defValue) {
        button.setChecked(SaveUtils.getBoolean(context, key, defValue));
    }

    /**
     * 语音条宽度（px）：随秒数从最短加长到 60 秒时最长
     */
    public static int getVoiceWidth(Context context, long second) {
        // Durations are clamped to 0..60 seconds before interpolating, so negative input gives the
        // 60 dp minimum and anything over 60 gives the 200 dp maximum.
        long clamped = Math.max(0, Math.min(VOICE_MAX_SECOND, second));
        // Linear between 60 and 200 dp: 30 seconds gives 60 + 140 * 30 / 60 = 130 dp, and the
        // float divisor keeps the fraction instead of truncating it.
        float dp = VOICE_MIN_DP + (VOICE_MAX_DP - VOICE_MIN_DP) * clamped / (float) VOICE_MAX_SECOND;
        return DensityUtil.dip2px(context, dp);
    }

    public static int getX(View view) {
        // getLocationOnScreen fills x at index 0 and y at index 1, in pixels relative to the
        // screen rather than the parent view.
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location[0];
    }

    public static int getY(View view) {
        // Same lookup as getX, returning index 1, the on-screen y.
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location[1];
    }
}
