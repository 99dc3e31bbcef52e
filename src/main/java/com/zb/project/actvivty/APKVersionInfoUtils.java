/*
 * Reads the installed app's version name from the package info that UserUtils returns for the
 * given context.
 */
package com.zb.project.actvivty;

import android.content.Context;

import com.zb.project.utils.UserUtils;

/**
 * 当前应用的版本信息
 */
public class APKVersionInfoUtils {

    public static String getVersionName(Context context) {
        return UserUtils.getSystemPackageInfo(context).versionName;
    }
}
