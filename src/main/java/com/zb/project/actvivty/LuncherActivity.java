/*
 * Startup screen that requires a saved consent marker, reports the install to a remote endpoint
 * and then routes to one of two main screens. initView reads the marker: if it matches, init runs
 * at once; otherwise a non-cancellable consent dialog must be accepted first, which stores the
 * marker, runs init and starts analytics, while declining opens a second dialog whose negative
 * button exits the process. init posts the version, a device id and the channel, and each handled
 * branch of its callback ends in setCountDown, whose finish step picks the next activity from the
 * channel and showMore and closes this one. A successful response also overwrites shared static
 * settings in WConstant, MyApplication and HttpUtils before the countdown starts.
 */
package com.zb.project.actvivty;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Debug;
import android.util.Log;
import android.widget.TextView;

import cn.daltedor.dblibrary.utils.HttpUtils;
import cn.daltedor.wchat_simulator.WConstant;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.valrolor.base.utils.SaveUtils;
import com.zb.project.R;
import com.zb.project.base.BaseActivity;
import com.zb.project.base.MyApplication;
import com.zb.project.imgedite.MainImageActivity;
import com.zb.project.utils.Common;
import com.zb.project.utils.XieYiDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import util.text.StringDecoder;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import okhttp3.Call;

import pub.devrel.easypermissions.EasyPermissions;

public class LuncherActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    public static final int PERMISSIONS = 7;
    private TextView tvCountDown;
    /**
     * Four permission names, each decoded from an encoded literal when the activity is
     * constructed.
     */
    private final String[] permissions = {

            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode("")
    };

    /**
     * Both start at decoded defaults and are reassigned by init's callbacks; showMore decides
     * whether MainActivity opens, both in setCountDown and in onRequestPermissionsResult.
     */
    String showMore = StringDecoder.decode(""), showKF = StringDecoder.decode("");

    @Override
    protected boolean StatusBarTextColor() {
        return false;
    }

    @Override
    protected int onLayoutRes() {
        return R.layout.activity_luncher;
    }

    @Override
    protected void initView() {
        tvCountDown = findViewById(R.id.tvCountDown);
        // A missing key yields the default passed here, and only a stored value equal to the
        // decoded marker skips the consent dialog.
        String x = SaveUtils.getString(LuncherActivity.this, StringDecoder.decode(""), "");
        if (x != null && x.equals(StringDecoder.decode(""))) {
            setPermissIon();
        } else {
            XieYiDialog.Builder builder = new XieYiDialog.
                    Builder(LuncherActivity.this, R.layout.dialog_xieyi_tip);
            builder.setMessage(StringDecoder.decode(""));
            builder.setPositiveButton(StringDecoder.decode(""), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, int which) {
                    // Saving the marker before init means a later launch takes the fast path;
                    // within this class analytics is initialised only here, after consent is
                    // given.
                    SaveUtils.putString(LuncherActivity.this, StringDecoder.decode(""), StringDecoder.decode(""));
                    dialog.dismiss();
                    setPermissIon();
                    UMConfigure.init(LuncherActivity.this, StringDecoder.decode(""), HttpUtils.CHANNEL, UMConfigure.DEVICE_TYPE_PHONE, "");
                    MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
                }
            });
            builder.setNegativeButton(StringDecoder.decode(""), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, int which) {
                    // Declining shows a second non-cancellable dialog whose positive button
                    // dismisses only that dialog and whose negative button ends the whole process.
                    final XieYiDialog.Builder builder1 = new XieYiDialog.
                            Builder(LuncherActivity.this, R.layout.dialog_xieyi_tip);
                    builder1.setMessage(StringDecoder.decode(""));
                    builder1.setPositiveButton(StringDecoder.decode(""), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog1, int which) {
                            dialog1.dismiss();
                        }
                    });
                    builder1.setNegativeButton(StringDecoder.decode(""), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            System.exit(0);
                        }
                    });
                    XieYiDialog dialog1 = builder1.create();
                    if (dialog1 != null) {
                        dialog1.setCancelable(false);
                        dialog1.show();
                    }

                }
            });
            XieYiDialog dialog = builder.create();
            // Not cancellable, so back-press cannot skip the choice and the screen proceeds only
            // through one of the two buttons.
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
    }

    /**
     * Looks up this app's own package; any exception is printed and null is returned instead.
     */
    private static PackageInfo getPackageInfo(Context context) {
        PackageInfo pi = null;
        try {
            PackageManager pm = context.getPackageManager();
            pi = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);

            return pi;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    private GpsStatus gpsstatus;

    /**
     * Each callback only writes a debug log; no location data is kept.
     */
    private LocationListener locationListener = new LocationListener() {

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            Log.d(StringDecoder.decode(""), StringDecoder.decode(""));
        }

        @Override
        public void onProviderEnabled(String provider) {
            Log.d(StringDecoder.decode(""), StringDecoder.decode(""));
        }

        @Override
        public void onProviderDisabled(String provider) {
            Log.d(StringDecoder.decode(""), StringDecoder.decode(""));
        }

        @Override
        public void onLocationChanged(Location location) {
            Log.d(StringDecoder.decode(""), StringDecoder.decode(""));
        }
    };

    /**
     * Reverse-geocodes asking for at most one address and saves each returned locality under the
     * same key through the project's own SaveUtils, so with several results the last would win; an
     * IOException leaves list null and nothing is saved, and a null location does nothing.
     */
    private void setLocation(Location location) {
        Geocoder geocoder;
        List<Address> list = null;
        if (location != null) {
            String sss = null;
            geocoder = new Geocoder(this);
            try {
                list = geocoder.getFromLocation(location.getLatitude(),
                        location.getLongitude(), 1);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {

                    sss = list.get(i).getLocality();
                    logi(sss);
                    com.zb.project.utils.SaveUtils.putString(this, StringDecoder.decode(""), sss);
                }
            }
        }

    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        init();
    }

    /**
     * Denial runs nothing, so no request is sent and the launcher stays on this screen.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    private void setPermissIon() {
        init();
    }

    /**
     * Builds a form POST from a fixed parameter, the version name, the id from
     * Common.commitUniqueID and the channel. The callback runs later, so showMore and the static
     * settings change only once it returns.
     */
    public void init() {
        String imei = StringDecoder.decode("");
        Log.e(imei, imei);
        String ime = "";

        ime = Common.commitUniqueID(this);
        Log.e(StringDecoder.decode(""), StringDecoder.decode("") + ime);
        OkHttpUtils.post().url(StringDecoder.decode(""))
                .addParams(StringDecoder.decode(""), StringDecoder.decode(""))
                .addParams(StringDecoder.decode(""), getPackageInfo(this).versionName)
                .addParams(StringDecoder.decode(""), ime).addParams(StringDecoder.decode(""), HttpUtils.CHANNEL).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a network failure both flags take the same decoded fallback, and
                        // routing still goes ahead.
                        showKF = showMore = StringDecoder.decode("");
                        setCountDown();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JSONObject jsonObject = JSON.parseObject(response);
                        String code = jsonObject.getString(StringDecoder.decode(""));
                        // The success branch needs the code to equal the second decoded value and
                        // differ from the first; any other code takes the fallback.
                        if (!code.equals(StringDecoder.decode("")) && code.equals(StringDecoder.decode(""))) {
                            logi(response);
                            // The whole raw response is cached under one key, apart from the
                            // fields copied out below.
                            SaveUtils.putString(LuncherActivity.this, StringDecoder.decode(""), response);
                            Log.e(StringDecoder.decode(""), StringDecoder.decode("") + response);
                            showMore = jsonObject.getString(StringDecoder.decode(""));
                            showKF = jsonObject.getString(StringDecoder.decode(""));
                            MyApplication.g_closeShuiying = jsonObject.getString(StringDecoder.decode(""));
                            WConstant.g_closeShuiying = jsonObject.getString(StringDecoder.decode(""));
                            WConstant.gamename = jsonObject.getString(StringDecoder.decode(""));
                            WConstant.gamehead = jsonObject.getString(StringDecoder.decode(""));
                            WConstant.img_zfb_nzd = jsonObject.getString(StringDecoder.decode(""));
                            WConstant.img_zfb_txxq = jsonObject.getString(StringDecoder.decode(""));
                            WConstant.img_zfb_ye1 = jsonObject.getString(StringDecoder.decode(""));
                            WConstant.img_zfb_ye2 = jsonObject.getString(StringDecoder.decode(""));
                            // updatecontent sits in a nested object; if that object is absent,
                            // getJSONObject returns null and the chained getString throws before
                            // the countdown starts.
                            WConstant.updatecontent = jsonObject.getJSONObject(
                                    StringDecoder.decode("")).
                                    getString(StringDecoder.decode(""));

                            // All four base URLs are assigned before refreshApiUrl so it sees the
                            // new values, and setCountDown comes last so the next screen starts
                            // with them in place.
                            HttpUtils.ACT_URL = jsonObject.getString(StringDecoder.decode(""));
                            HttpUtils.APP_URL = jsonObject.getString(StringDecoder.decode(""));
                            HttpUtils.RES_URL = jsonObject.getString(StringDecoder.decode(""));
                            HttpUtils.KEFU_URL = jsonObject.getString(StringDecoder.decode(""));
                            HttpUtils.refreshApiUrl();
                            setCountDown();
                        } else {
                            showKF = showMore = StringDecoder.decode("");
                            setCountDown();
                        }

                    }
                });


    }

    private void setCountDown() {
        // Total and interval are both 200 ms, so at most a tick or two fire and the shown value is
        // 200 / 1000 = 0 each time; in effect the timer only delays navigation briefly.
        CountDownTimer timer = new CountDownTimer(200, 200) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvCountDown.setText(millisUntilFinished / 1000 + "");
            }

            @Override
            public void onFinish() {
                // The channel check comes first and sends to MainImageActivity; otherwise only a
                // showMore equal to the decoded value opens MainActivity. finish() then removes
                // the launcher from the back stack.
                if (HttpUtils.CHANNEL.equals(StringDecoder.decode(""))) {
                    startActivity(MainImageActivity.class);
                } else if (showMore.equals(StringDecoder.decode(""))) {
                    startActivity(MainActivity.class);

                } else {
                    startActivity(MainImageActivity.class);

                }

                finish();
            }
        };
        timer.start();
    }

    /**
     * Runs the same routing as the timer directly, without waiting for init's request, so showMore
     * may still hold its initial value here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (HttpUtils.CHANNEL.equals(StringDecoder.decode(""))) {
            startActivity(MainImageActivity.class);
        } else if (showMore.equals(StringDecoder.decode(""))) {
            startActivity(MainActivity.class);

        } else {
            startActivity(MainImageActivity.class);
        }
        finish();

    }

    /**
     * 检查程序自身的包名
     */
    public final void checkPackageName() {
        // A package name that differs from the decoded expected one, ignoring case, finishes the
        // activity and then kills and exits the process.
        final String packageName = getApplicationContext().getPackageName();
        if (!packageName.equalsIgnoreCase(StringDecoder.decode(""))) {
            finish();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
    }

    /**
     * 检查是否被调试
     */
    public final void checkDebugger() {
        // Reports only whether a debugger is attached at the moment of the call.
        if (Debug.isDebuggerConnected()) {
            finish();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
    }


    /**
     * 检查App自身的签名
     */
    public final void checkSignature() {
        // The decoded default survives when the package lookup or the digest algorithm fails, and
        // is then compared just like a computed value.
        String sig = StringDecoder.decode("");
        PackageInfo sys;
        try {
            sys = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // Only the first signing certificate is hashed.
            byte[] cert = sys.signatures[0].toByteArray();
            MessageDigest md;
            try {
                StringBuffer hexString = new StringBuffer();
                md = MessageDigest.getInstance(StringDecoder.decode(""));
                if (md != null) {
                    md.reset();
                    md.update(cert);
                    byte[] digest = md.digest();
                    for (int i = 0; i < digest.length; i++) {
                        // Each byte is masked to 0..255 and written in hex, a single-digit value
                        // getting a decoded prefix first; for example byte -1 becomes 255 and then
                        // ff, and the full string is uppercased.
                        if (Integer.toHexString(digest[i] & 0xFF).length() == 1) {
                            hexString.append(StringDecoder.decode(""));
                            hexString.append(Integer.toHexString(digest[i] & 0xFF));
                        } else {
                            hexString.append(Integer.toHexString(digest[i] & 0xFF));
                        }
                    }
                    sig =
                            hexString.toString().toUpperCase();
                }
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        // The comparison ignores case, so the uppercasing above does not change the outcome.
        if (!sig.equalsIgnoreCase(StringDecoder.decode(""))) {
            finish();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
    }
}
