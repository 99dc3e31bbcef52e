/*
 * Shows an app-update dialog and downloads the new APK through XUpdate. Progress appears in the
 * dialog, or in an ongoing notification once the user closes the dialog mid-download. All state is
 * static: the activity, the dialog, the notification objects and two flags, which the dialog
 * buttons, the download callbacks and checkVersion all read and write. A caller gets an instance
 * from getInstant, which also builds the notification, then calls checkVersion. A finished
 * download launches the installer. Because the fields are static, a new instance replaces the
 * activity and the notification builder used by any download still running.
 */
package com.zb.project.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.xuexiang.xupdate.XUpdate;
import com.xuexiang.xupdate._XUpdate;
import com.xuexiang.xupdate.service.OnFileDownloadListener;
import com.zb.project.R;

import util.text.StringDecoder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UpdateDialog {
    private static Dialog dialog;
    private static Activity mactivity;
    public static UpdateDialog updateDialog;
    /**
     * isUpdateApp is 1 while a download runs and 0 otherwise. background is 1 while progress goes
     * to the dialog and 2 once it goes to the notification.
     */
    private static int isUpdateApp = 0, background = 1;
    /**
     * Set by initNotification and used by onProgress, onCompleted and onError. Notification id 1
     * is shared by notify and cancel.
     */
    static NotificationManager notificationManager;
    static NotificationCompat.Builder builder;
    static Notification notification;

    public UpdateDialog(Activity activity) {
        mactivity = activity;
        initNotification(mactivity);
    }

    /**
     * Creates a fresh instance on every call instead of reusing updateDialog, so each call rebinds
     * mactivity and rebuilds the notification builder.
     */
    public static UpdateDialog getInstant(Activity activity) {
        updateDialog = new UpdateDialog(activity);
        return updateDialog;
    }

    /**
     * Builds the dialog from R.layout.update and wires both buttons. The download callbacks use
     * notificationManager and builder, which the constructor sets up through initNotification
     * before checkVersion can reach this method.
     */
    private static void showUpdateDialog(String version_name, String package_size, Boolean is_force, String download_url) {
        View view = View.inflate(mactivity, R.layout.update, null);
        TextView tv_version = (TextView) view.findViewById(R.id.tv_version);
        TextView tv_size = (TextView) view.findViewById(R.id.tv_size);
        final TextView tv_progress = (TextView) view.findViewById(R.id.tv_progress);
        final Button btn_update = (Button) view.findViewById(R.id.btn_update);
        ImageView img_close = (ImageView) view.findViewById(R.id.img_close);
        final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.pro_update);
        progressBar.setMax(100);
        final String mDownloadUrl = download_url;
        tv_version.setText(StringDecoder.decode("") + version_name + StringDecoder.decode(""));
        tv_size.setText(package_size);
        btn_update.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The APK is cached in a subfolder of the app-specific external Downloads
                // directory.
                File mApkCacheDir = new File(mactivity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), StringDecoder.decode(""));
                XUpdate.newBuild(mactivity).apkCacheDir(mApkCacheDir.getAbsolutePath()).build()
                        .download(mDownloadUrl, new OnFileDownloadListener() {
                            @Override
                            public void onStart() {
                                isUpdateApp = 1;
                                // Disabling the button stops a second tap from starting a parallel
                                // download while this one runs.
                                btn_update.setClickable(false);
                                progressBar.setVisibility(View.VISIBLE);
                                tv_progress.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onProgress(float progress, long total) {
                                // progress is a fraction, so 0.456 becomes Math.round(45.6) = 46,
                                // used both for the bar (max 100) and for the text. After the
                                // dialog is closed, the same value rebuilds and reposts
                                // notification 1 instead.
                                if (background == 1) {
                                    progressBar.setProgress(Math.round(progress * 100));
                                    tv_progress.setText(StringDecoder.decode("") + Math.round(progress * 100) + StringDecoder.decode(""));
                                }else {
                                    builder.setProgress(100, Math.round(progress * 100), false);
                                    builder.setContentText(StringDecoder.decode("") + Math.round(progress * 100) + StringDecoder.decode(""));
                                    notification = builder.build();
                                    notificationManager.notify(1, notification);
                                }
                            }

                            @Override
                            public boolean onCompleted(File file) {
                                Log.d(StringDecoder.decode(""),StringDecoder.decode("") + file.getPath());
                                // Hands the file to the installer, then resets the flags so a
                                // later checkVersion shows the dialog again. The notification is
                                // cancelled only if progress had moved there.
                                _XUpdate.startInstallApk(mactivity, file);
                                isUpdateApp = 0;
                                if (background == 2) {
                                    notificationManager.cancel(1);
                                    background = 1;
                                }
                                btn_update.setClickable(true);
                                return false;
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                // Resets the same state as onCompleted and re-enables the button
                                // so the user can retry from the dialog.
                                isUpdateApp = 0;
                                if (background == 2) {
                                    notificationManager.cancel(1);
                                    background = 1;
                                }
                                btn_update.setText(StringDecoder.decode(""));
                                btn_update.setClickable(true);

                            }
                        });
            }
        });
        img_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Closing during a download moves progress to the notification and does not stop
                // the download. onProgress picks up the change on its next call.
                if (isUpdateApp == 1) {
                    background = 2;
                    Toast.makeText(mactivity, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();
            }
        });

        // A forced update hides the close icon. Because the dialog is not cancelable by back press
        // or outside touch, the user then has no way to dismiss it.
        if (is_force) {
            img_close.setVisibility(View.GONE);
        } else {
            img_close.setVisibility(View.VISIBLE);
        }
        dialog = new Dialog(mactivity, R.style.MyDialog2);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();

        Window dialogWindow = dialog.getWindow();
        // A transparent background and zero decor padding leave only the layout's own drawing
        // visible, and WRAP_CONTENT sizes the window to the layout.
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.mystyle);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);


    }

    /**
     * Collects every installed package name and checks membership, returning false when the
     * package list is null. On Android 11 and later, package visibility rules can limit which
     * packages getInstalledPackages returns.
     */
    public static boolean isAvilible(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> packageinfos = packageManager.getInstalledPackages(0);
        List<String> packageNames = new ArrayList<>();
        if (packageinfos != null) {
            for (int i = 0; i < packageinfos.size(); i++) {
                packageNames.add(packageinfos.get(i).packageName);
            }
        }

        return packageNames.contains(packageName);
    }

    public void checkVersion(String version_name, Boolean is_force, String package_size, String download_url) {

        // Shows the dialog only when no download is running. While a download runs in the
        // background, it shows a toast instead. While one runs with the dialog still open, it does
        // nothing.
        if (isUpdateApp == 0) {
            showUpdateDialog(version_name, package_size, is_force, download_url);
        } else {
            if (background == 2) {
                Toast.makeText(mactivity, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
            }
        }

    }

    private void initNotification(Activity activity) {
        notificationManager = (NotificationManager) activity.getSystemService(StringDecoder.decode(""));
        String channelId = StringDecoder.decode("");
        // Notification channels are required from Android 8.0 on; below that the channel id passed
        // to the builder has no effect. IMPORTANCE_LOW keeps the repeated progress updates silent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//Android8.0
            NotificationChannel notificationChannel = new NotificationChannel(channelId, StringDecoder.decode(""), NotificationManager.IMPORTANCE_LOW);
            notificationChannel.setLightColor(Color.GREEN);
            notificationChannel.enableLights(true);
            notificationChannel.enableVibration(true);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        // The builder starts a determinate bar at 0 of 100 with auto-cancel off. The notification
        // therefore stays until onCompleted or onError cancels id 1.
        builder = new NotificationCompat.Builder(activity, channelId);
        builder.setContentTitle(StringDecoder.decode(""))
                .setSmallIcon(R.drawable.space)
                .setLargeIcon(BitmapFactory.decodeResource(activity.getResources(), R.drawable.app_logo))
                .setDefaults(Notification.DEFAULT_LIGHTS)
                .setPriority(Notification.PRIORITY_MAX)
                .setAutoCancel(false)
                .setContentText(StringDecoder.decode(""))
                .setProgress(100, 0, false);


    }
}
