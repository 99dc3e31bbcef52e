package com.zb.project.imgedite.util;

import android.content.Context;

public class ViewUtil {

    /** dp 转 px */
    public static int dipTopx(Context context, float dipValue) {
        return (int) (dipValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
