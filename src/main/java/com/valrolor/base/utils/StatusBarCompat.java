/*
 * Colors the status bar. On Lollipop and later it sets the window's status bar color; on KitKat it
 * adds a colored View, as tall as the status bar, to the activity's content layout. INVALID_VAL
 * means no color was given: Lollipop then leaves the bar as it is, while KitKat uses
 * COLOR_DEFAULT. Below KitKat nothing happens.
 */
package com.valrolor.base.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import util.text.StringDecoder;

public class StatusBarCompat {
    private static final int INVALID_VAL = -1;
    private static final int COLOR_DEFAULT= Color.parseColor(StringDecoder.decode(""));

    /**
     * only for 5.0 or high 4.4
     * @param act
     */
    public  static void compat(Activity act, int statusColor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (statusColor != INVALID_VAL) {
                act.getWindow().setStatusBarColor(statusColor);
            }
        }else if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT &&
                Build.VERSION.SDK_INT<Build.VERSION_CODES.LOLLIPOP) {
            int color = COLOR_DEFAULT;
            //直接使用framelayout作为父布局
            ViewGroup contentView = (ViewGroup) act.findViewById(android.R.id.content);
            if (statusColor != INVALID_VAL) {
                color = statusColor;
            }
            View statusBarView = new View(act);
            // If the height resource is not found, getStatusBarHeight returns 0 and the added view
            // has no height.
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(act));
            statusBarView.setBackgroundColor(color);
            contentView.addView(statusBarView, lp);
        }
    }

        public static void  compat(Activity act){
            compat(act,INVALID_VAL);
        }


    public static  int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""));
        // getIdentifier returns 0 when nothing matches, so the result stays 0.
        if(resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;

    }
}
