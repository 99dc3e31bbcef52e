/*
 * Static lookups of strings, colors, dimensions, drawables and IDs from the SDK context's
 * resources. Each method resolves a resource by name through ResourceLocator and falls back to a
 * caller-given default when the lookup throws. Every method takes its context from SdkManager's
 * singleton. getDefaultColor adds one step, reading its fallback color from a constant on
 * DefaultResValues by reflection.
 */
package com.ixdetec.bqmmsdk.richtext;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.ixdetec.baseframe.utils.Logger;
import com.ixdetec.bqmmsdk.core.LocaleProvider;
import com.ixdetec.bqmmsdk.core.SdkManager;
import com.ixdetec.bqmmsdk.resourceutil.DefaultResValues;
import com.ixdetec.bqmmsdk.resourceutil.ResourceLocator;

import java.lang.reflect.Field;

import util.text.StringDecoder;

public class ResourceHelper
{
    public static String getFormattedString(final String resName, final String fmt, final Object... formatArgs) {
        final Context context = SdkManager.getInstance().getContext();
        try {
            // When the language check matches, a suffix is appended to resName so a separate
            // template is located; otherwise resName is used as is.
            boolean isEn = StringDecoder.decode("").equals(LocaleProvider.getLanguage());
            String templateName = StringDecoder.decode("");
            int textTemplId;
            if (isEn) {
                textTemplId = ResourceLocator.locate(context, templateName, resName + StringDecoder.decode(""));
            } else {
                textTemplId = ResourceLocator.locate(context, templateName, resName);
            }

            return context.getResources().getString(textTemplId, formatArgs);
        } catch (ClassNotFoundException|Resources.NotFoundException e) {
            Logger.log(StringDecoder.decode("")+resName+ StringDecoder.decode(""));
        }
        // Fallback when the type or resource cannot be found: fmt is formatted with the same
        // arguments in the configuration's locale.
        return String.format(context.getResources().getConfiguration().locale, fmt, formatArgs);
    }

    public static int getDefaultColor(String name){
        try {
            String tag = StringDecoder.decode("");//不要修改内容，否则找不到对应的字段
            String upperName = name.toUpperCase();//不要修改内容，否则找不到对应的字段
            // The reflected field is a static int named by the decoded prefix followed by the
            // upper-cased name.
            Field field = DefaultResValues.class.getDeclaredField(tag+upperName);
            int fieldId = field.getInt(null);
            // That constant is only the fallback; a color resource with the same name still takes
            // precedence in getColor2.
            return getColor2(name,fieldId);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return Color.BLACK;
        }
        // Reached only after NoSuchFieldException, returning 0, a fully transparent color; an
        // inaccessible field instead returns Color.BLACK.
        return 0;
    }

    public static int getColor2(String name, int defaultColor) {
        final Context context = SdkManager.getInstance().getContext();
        int colId = 0;

        try {
            colId = ResourceLocator.locate(context, StringDecoder.decode(""), name);
            return context.getResources().getColor(colId);
        } catch (ClassNotFoundException|Resources.NotFoundException e) {
            Logger.log(StringDecoder.decode("")+name+StringDecoder.decode(""));
        }

        return defaultColor;
    }

    public static int getDimen(String name, int defaultSize) {
        final Context context = SdkManager.getInstance().getContext();
        int resId = 0;

        try {
            resId = ResourceLocator.locate(context, StringDecoder.decode(""), name);
            // Returns the dimension converted to whole pixels; a missing resource yields
            // defaultSize unchanged, so defaultSize must already be in pixels.
            return context.getResources().getDimensionPixelSize(resId);
        } catch (ClassNotFoundException|Resources.NotFoundException e) {
            Logger.log(StringDecoder.decode("")+name+StringDecoder.decode(""));
        }
        return defaultSize;
    }

    public static Drawable getDrawable3(String name, Drawable defaultDrawable){
        Drawable drawable;
        final Context context = SdkManager.getInstance().getContext();
        int rid = 0;
        try {
            rid = ResourceLocator.locate(context, StringDecoder.decode(""), name);
            // Context.getDrawable exists from API 21; older versions use the deprecated
            // Resources.getDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                drawable = loadDrawable(context, rid);
            } else {
                drawable = loadDrawableLegacy(context, rid);
            }
            return drawable;
        } catch (ClassNotFoundException|Resources.NotFoundException e) {
            e.printStackTrace();
            return defaultDrawable;
        }
    }

    private static Drawable loadDrawable(Context context, int rid){
        return context.getDrawable(rid);
    }

    @SuppressWarnings("deprecation")
    private static Drawable loadDrawableLegacy(Context context, int rid){
        return context.getResources().getDrawable(rid);
    }

    public static int getResourceId(String clazzName,String strId){
        Context context = SdkManager.getInstance().getContext();
        int resId = 0;
        try {
            resId = ResourceLocator.locate(context, clazzName,strId);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            // 0 is never a valid resource ID, so callers can test for it; a missing class gives 0
            // after printing the stack trace.
            return resId;
        }
        return resId;
    }
}
