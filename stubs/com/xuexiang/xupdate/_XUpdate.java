/*
 * Stand-in for XUpdate (not served here): hands a downloaded APK to the system installer. A silent install
 * needs a rooted device, so this stand-in always asks the installer. The APK is shared through the
 * FileProvider "<package>.updateFileProvider" that the manifest declares.
 */
package com.xuexiang.xupdate;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.File;

public final class _XUpdate {

    /** @return whether the installer was started */
    public static boolean startInstallApk(Context context, File apkFile) {
        try {
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".updateFileProvider", apkFile);
            } else {
                uri = Uri.fromFile(apkFile);
            }
            Intent intent = new Intent(Intent.ACTION_VIEW)
                    .setDataAndType(uri, "application/vnd.android.package-archive")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);
            return true;
        } catch (RuntimeException e) {
            Log.e("XUpdate", "cannot install " + apkFile, e);
            return false;
        }
    }
}
