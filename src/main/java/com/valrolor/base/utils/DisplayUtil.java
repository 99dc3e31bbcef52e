/*
 * Resets the Activity's Resources so text ignores the user's font scale and, on Android N and
 * later, layout uses the device's stable density instead of a changed display size.
 */
package com.valrolor.base.utils;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

public class DisplayUtil {

    /**
     * 恢复默认字体大小和显示大小
     */
    public static void setDefaultDisplay(Activity activity) {
        Resources resources = activity.getResources();
        // Changes a copy, then applies it with updateConfiguration on the same Resources and its
        // current display metrics.
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.fontScale = 1.0f;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.densityDpi = DisplayMetrics.DENSITY_DEVICE_STABLE;
        }
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
