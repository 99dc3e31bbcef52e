/*
 * Converts a dp value to pixels by delegating to AddWatermarkUtil.dip2px with the given context.
 */
package com.zb.project.imgedite.util;

import android.content.Context;

import cn.daltedor.wchat_simulator.utils.AddWatermarkUtil;

public class ViewUtil {

    /** dp 转 px */
    public static int dipTopx(Context context, float dipValue) {
        return AddWatermarkUtil.dip2px(context, dipValue);
    }
}
