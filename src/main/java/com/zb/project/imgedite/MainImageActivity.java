/*
 * Shows a three-column grid of function tiles and lets a user reach each tile only when a cached
 * user record exists, sending them to login otherwise. Views are looked up in initView and used by
 * initData, so initView must run first. initData collects device, version and screen details,
 * fills the grid, and reads the cached record to show or hide the person icon and the floating
 * button and to offer an update dialog. The userinfo field is re-read on every onResume, so click
 * handlers always use the latest login state. A tapped tile is kept in funcBean until the gallery
 * pick returns in onActivityResult.
 */
package com.zb.project.imgedite;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.daltedor.dblibrary.utils.HttpUtils;
import cn.daltedor.wchat_simulator.activity.WebViewActivityforzfb;
import cn.daltedor.wchat_simulator.utils.ScreenUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.valrolor.base.utils.SaveUtils;
import com.valrolor.base.widget.DraggingButton;
import com.zb.project.R;
import com.zb.project.actvivty.APKVersionInfoUtils;
import com.zb.project.actvivty.PersonInfoActivity;
import com.zb.project.actvivty.SettingActivity;
import com.zb.project.actvivty.login.LoginActivity;
import com.zb.project.base.BaseActivity;
import com.zb.project.imgedite.adapter.MainFuncAdapter;
import com.zb.project.imgedite.bean.MainFuncBean;
import com.zb.project.imgedite.util.FileUtils;
import com.zb.project.imgedite.util.Utils;
import com.zb.project.imgedite.util.ViewUtil;
import com.zb.project.utils.Common;
import com.zb.project.utils.UpdateDialog;
import com.zb.project.utils.UserUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import util.text.StringDecoder;

import java.util.List;

import okhttp3.Call;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Tile taps arrive through onMainFuncItem. EasyPermissions results are forwarded from
 * onRequestPermissionsResult to the two callbacks at the end of the class.
 */
public class MainImageActivity extends BaseActivity implements MainFuncAdapter.OnMainFuncItemListener, EasyPermissions
        .PermissionCallbacks {

    public static final int PERMISSIONS = 0x7;
    private final String[] permissions = {StringDecoder.decode(""), StringDecoder.decode("")};
    private RecyclerView mainList;
    private MainFuncAdapter funcAdapter;
    /**
     * Holds the time in milliseconds of the last back press that showed the toast. Starting at 0
     * means the first press always shows the toast, because the current time minus 0 is far above
     * 1500.
     */
    private long firstClickBack = 0;
    AlertDialog mAlertDialog;

    @Override
    protected int onLayoutRes() {
        return R.layout.activity_image_main;
    }

    private RelativeLayout rlTitle;

    private RelativeLayout imgPerson;
    private RelativeLayout imgSetting;
    private TextView tv_sqt;

    @Override
    protected void initView() {
        mainList = findViewById(R.id.rv_list);
        rlTitle = findViewById(R.id.rlTitle);
        // Top padding equal to the status bar height moves the title row below the status bar.
        rlTitle.setPadding(0, ScreenUtils.getInstance()
                .getStatusBarHeight(this), 0, 0);
        imgPerson = findViewById(R.id.imgPerson);
        imgSetting = findViewById(R.id.imgSetting);
        tv_sqt = findViewById(R.id.tv_sqt);
        draggingBtn = findViewById(R.id.draggingBtn);
    }

    private DraggingButton draggingBtn;

    /**
     * Starts as a decoded default and is replaced with the package versionName in initData. If the
     * package lookup throws, the default stays.
     */
    String version = StringDecoder.decode("");
    // 手机系统版本
    String systemVersion = "";
    // 手机型号
    String deviceModel = "";


    /**
     * Width and height joined by a decoded separator. It is built in initData and rebuilt on each
     * floating-button click.
     */
    String screen = "";
    String phone = "";

    /**
     * Device identifier from Common, sent as a parameter of the hidden feedback request.
     */
    private String UUID;

    @Override
    protected void initData() {
        UUID = Common.commitUniqueID(this);


        // The API level number as text, for example "29", not the release name.
        systemVersion = android.os.Build.VERSION.SDK_INT + "";
        deviceModel = android.os.Build.MODEL;

        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        WindowManager wm = (WindowManager) getSystemService(StringDecoder.decode(""));
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;         // 屏幕宽度（像素）
        int height = dm.heightPixels;       // 屏幕高度（像素）
        // For example, a 1080 by 2340 display gives "1080" + separator + "2340".
        screen = width + StringDecoder.decode("") + height;


        funcAdapter = new MainFuncAdapter(this, this);
        // Three columns with 6dp of spacing, converted to pixels for the item decoration.
        mainList.setLayoutManager(new GridLayoutManager(this, 3));
        mainList.setAdapter(funcAdapter);
        mainList.addItemDecoration(new GridSpacingItemDecoration(3, ViewUtil.dipTopx(this, 6.0f), false));
        List<MainFuncBean> data = Utils.buildMainData(this);
        funcAdapter.addDataList(data);


        // An empty result means no cached user. The whole block is then skipped, so the person
        // icon and floating button keep their layout visibility and no update check runs.
        String userinfo = SaveUtils.getString(this, StringDecoder.decode(""), "");
        if (!TextUtils.isEmpty(userinfo)) {
            JSONObject jsonObject = JSON.parseObject(userinfo);
            String czzh_show = jsonObject.getString(StringDecoder.decode(""));
            // Each flag is shown only when the field equals the decoded value. A missing (null)
            // field or any other value hides the view.
            if (czzh_show != null && czzh_show.equals(StringDecoder.decode(""))) {
                imgPerson.setVisibility(View.VISIBLE);
            } else {
                imgPerson.setVisibility(View.GONE);
            }
            String kfsq_show = jsonObject.getString(StringDecoder.decode(""));
            if (kfsq_show != null && kfsq_show.equals(StringDecoder.decode(""))) {
                draggingBtn.setVisibility(View.VISIBLE);
            } else {
                draggingBtn.setVisibility(View.GONE);
            }

            // Update details sit in a nested object: download url, size and content text. The
            // version code is read from the top-level record.
            JSONObject info = jsonObject.getJSONObject(StringDecoder.decode(""));
            String newVersionCode = jsonObject.getString(StringDecoder.decode(""));
            String url = info.getString(StringDecoder.decode(""));
            String size = info.getString(StringDecoder.decode(""));
            String content = info.getString(StringDecoder.decode(""));
            // The dialog appears only when the server version code is numerically greater than the
            // installed one. For example, 12 against 10 shows it, while 10 against 10 does
            // nothing. A top-level flag picks whether true or false is passed to checkVersion.
            if (!TextUtils.isEmpty(newVersionCode)) {
                if (StringDecoder.decode("").equals(jsonObject.getString(StringDecoder.decode("")))) {
                    if (Integer.parseInt(newVersionCode) > UserUtils.getSystemPackageInfo(this).versionCode) {
                        UpdateDialog.getInstant(this)
                                .checkVersion(url, true, size, content);
                    }
                } else {
                    if (Integer.parseInt(newVersionCode) > UserUtils.getSystemPackageInfo(this).versionCode) {
                        UpdateDialog.getInstant(this)
                                .checkVersion(url, false, size, content);
                    }
                }
            }

        }
    }

    @Override
    protected void initListener() {
        imgSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //设置
                startActivity(SettingActivity.class);
            }
        });
        // Chooses login or personal info from userinfo as last refreshed in onResume.
        imgPerson.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //个人信息
                if (TextUtils.isEmpty(userinfo)) {
                    startActivity(LoginActivity.class);
                } else {
                    startActivity(PersonInfoActivity.class);
                }
            }
        });
        // Hidden gesture: five taps on this view within 7.5 seconds send a feedback request for a
        // stored user.
        tv_sqt.setOnClickListener(new View.OnClickListener() {
            final static long DURATION = 7500;//连续点击倒计时7.5s
            final static int COUNTS = 5;//要点击的次数
            long[] mHits = new long[COUNTS];//存储点击次数的数组

            @Override
            public void onClick(View v) {
                // mHits works as a sliding window of the last five tap times. For example, taps at
                // uptimes 20000, 21000, 22000, 23000 and 24000 leave mHits[0]=20000, which is at
                // least 24000-7500=16500, so the gesture fires. The array is not cleared
                // afterwards, so a sixth quick tap fires it again.
                System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);//点击一次，把数组中所有值向前移动一个单位
                mHits[mHits.length - 1] = SystemClock.uptimeMillis();//SystemClock.uptimeMillis()是设备启动到现在的时间
                if (mHits[0] >= (SystemClock.uptimeMillis() - DURATION)) {//最早的一次点击在7.5s之内，即连续点击了5次
                    if (TextUtils.isEmpty(userinfo)) {
                        startActivity(LoginActivity.class);
                        Toast.makeText(MainImageActivity.this, StringDecoder.decode(""), Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        Toast.makeText(MainImageActivity.this, StringDecoder.decode(""), Toast.LENGTH_SHORT)
                                .show();
                        // Re-reads the stored record rather than using the userinfo field, and
                        // saves phone into the field so later handlers see it.
                        String userinfo = SaveUtils.getString(MainImageActivity.this, StringDecoder.decode(""), "");
                        JSONObject jsonObject = JSON.parseObject(userinfo);
                        phone = jsonObject.getString(StringDecoder.decode(""));
                        // A GET to HttpUtils.FEEDBACK carrying the identifier, version, API level,
                        // model and screen string. The phone value is sent under two parameters.
                        OkHttpUtils
                                .get()
                                .url(HttpUtils.FEEDBACK)
                                .addParams(StringDecoder.decode(""), UUID)
                                .addParams(StringDecoder.decode(""), phone)
                                .addParams(StringDecoder.decode(""), StringDecoder.decode(""))
                                .addParams(StringDecoder.decode(""), version)
                                .addParams(StringDecoder.decode(""), StringDecoder.decode(""))
                                .addParams(StringDecoder.decode(""), systemVersion)
                                .addParams(StringDecoder.decode(""), deviceModel)
                                .addParams(StringDecoder.decode(""), screen)
                                .addParams(StringDecoder.decode(""), phone)
                                .build()
                                .execute(new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {

                                    }

                                    @Override
                                    public void onResponse(String response, int id) {
                                        // A response code equal to the decoded success value shows
                                        // a toast and finishes this activity. Any other code shows
                                        // the server message instead.
                                        JSONObject jsonObject = JSON.parseObject(response);
                                        String code = jsonObject.getString(StringDecoder.decode(""));
                                        String msg = jsonObject.getString(StringDecoder.decode(""));
                                        if (code.equals(StringDecoder.decode(""))) {
                                            showToast(StringDecoder.decode(""));
                                            finish();
                                        } else {
                                            showToast(msg);
                                        }
                                    }
                                });
                    }

                }
            }


        });


        // Floating button: opens a web page in WebViewActivityforzfb. The page address is built
        // from HttpUtils.KEFU, the phone, the version name and the screen size.
        draggingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //客服入口
                if (TextUtils.isEmpty(userinfo)) {
                    startActivity(LoginActivity.class);
                } else {
                    String userinfo = SaveUtils.getString(MainImageActivity.this, StringDecoder.decode(""), "");
                    JSONObject jsonObject = JSON.parseObject(userinfo);


                    WindowManager wm = (WindowManager) getSystemService(StringDecoder.decode(""));
                    DisplayMetrics dm = new DisplayMetrics();
                    wm.getDefaultDisplay().getMetrics(dm);
                    int width = dm.widthPixels;         // 屏幕宽度（像素）
                    int height = dm.heightPixels;       // 屏幕高度（像素）
                    // Screen size is recomputed on each click, so the address reflects the current
                    // display metrics.
                    screen = width + StringDecoder.decode("") + height;


                    // phone falls back to an empty string when the record parses to null or lacks
                    // the field, so the address never contains the text "null".
                    phone = "";
                    if (null != jsonObject) {
                        phone = jsonObject.getString(StringDecoder.decode(""));
                    }
                    if (null == phone) phone = "";

                    // The pieces are joined with decoded separators in this fixed order: base,
                    // phone, version name, screen, trailing part.
                    String url = HttpUtils.KEFU + phone + StringDecoder.decode("") +
                            APKVersionInfoUtils.getVersionName(MainImageActivity.this)
                            + StringDecoder.decode("") + screen + StringDecoder.decode("");
                    Intent it = new Intent();
                    it.putExtra(StringDecoder.decode(""), url);
                    it.setClass(MainImageActivity.this, WebViewActivityforzfb.class);
                    startActivity(it);
                }
            }
        });
    }

    /**
     * The last tapped tile, stored so onActivityResult knows which function the picked image is
     * for.
     */
    MainFuncBean funcBean;

    @Override
    public void onMainFuncItem(MainFuncBean funcBean) {
        this.funcBean = funcBean;
        //判断是否登陆
        if (TextUtils.isEmpty(userinfo)) {
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            // Function type 15 skips image picking and navigates at once, passing the picturePath
            // field instead of a picked image.
            if (funcBean.getFuncType() == 15) {
                Utils.navigate2Func(this, this.funcBean, picturePath);
            } else {
                showSelectImage(funcBean);
            }
        }

    }

    /**
     * Builds a dialog that cannot be cancelled. Its positive button opens a system screen for this
     * app, and its negative button only dismisses it. The listener argument is not attached to any
     * button.
     */
    public void showDialog(String title, String message, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setTitle(title);
        builder.setCancelable(false);

        DialogInterface.OnClickListener listener_OK = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                // FLAG_ACTIVITY_NEW_TASK lets the settings screen open as a task of its own.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // 判断 Android 版本 在2.3以下
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {

                    // 判断 Android 版本 在2.2或以下
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
                        intent.setAction(StringDecoder.decode(""));
                        intent.setClassName(StringDecoder.decode(""), StringDecoder.decode(""));

                        String pkName = MainImageActivity.this.getPackageName();
                        intent.putExtra(StringDecoder.decode(""), pkName);
                    }
                } else {

                    intent.setAction(StringDecoder.decode(""));
                    Uri uri = Uri.fromParts(StringDecoder.decode(""), MainImageActivity.this
                            .getPackageName(), null);
                    intent.setData(uri);
                }

                startActivity(intent);
            }
        };
        builder.setPositiveButton(StringDecoder.decode(""), listener_OK);
        DialogInterface.OnClickListener listener_NO = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        };
        builder.setNegativeButton(StringDecoder.decode(""), listener_NO);
        builder.create().show();
    }

    /**
     * Cached user record. An empty string means logged out for every gate in this class.
     */
    private String userinfo;

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing here means that coming back from LoginActivity unlocks the tiles without
        // recreating the activity.
        userinfo = SaveUtils.getString(this, StringDecoder.decode(""), "");
    }

    private void showSelectImage(MainFuncBean item) {
        // Checks one permission each time. If it is missing, the code does not request it; it
        // shows the dialog that leads to the app's system screen and stops.
        if (ContextCompat.checkSelfPermission(this, StringDecoder.decode("")) != PackageManager.PERMISSION_GRANTED) {

            showDialog(StringDecoder.decode(""), StringDecoder.decode(""), null);
            return;
        } else {
            getPictureFromPhoto();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[]
            grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions reads the results and calls onPermissionsGranted or onPermissionsDenied
        // on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    public static final int REQUEST_TAKE_PHOTO_PERMISSION = 0x9;
    public static final int TAKE_PHOTO_CODE = 0x8;         // 拍照
    public static final int PHOTO_PICKED_WITH_DATA_AFTER_KIKAT = 3022;    // 图库取图片kikat及以后版本
    public static final int PHOTO_PICKED_WITH_DATA = 3021;         // 图库取图片；

    String picturePath;

    private void getPictureFromPhoto() {
        // Opens a content picker for the decoded action and type with request code 1.
        // onActivityResult does not compare request codes.
        Intent intent = new Intent(StringDecoder.decode(""));
        intent.setType(StringDecoder.decode(""));
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick does nothing, and the tile choice stays stored for the next
        // attempt.
        if (resultCode != RESULT_OK) return;
        // The returned content URI is turned into a file path. The function is then opened for the
        // tile saved in onMainFuncItem.
        String path = FileUtils.getPath(this, data.getData());
        Log.i(StringDecoder.decode(""), StringDecoder.decode("") + path + funcBean
                .getFuncType());
        Utils.navigate2Func(this, funcBean, path);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        logi(event.getRepeatCount() + "");
        // Only the first key-down of a back press counts. Repeat events from holding the key are
        // ignored, so holding back is not taken as a second press.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            long secondClickBack = System.currentTimeMillis();
            // For example, a press at 10000 ms shows the toast and stores 10000. A press at 11200
            // ms (a 1200 ms gap) moves the task to the background without finishing it. A press at
            // 12000 ms (a 2000 ms gap) shows the toast again.
            if (secondClickBack - firstClickBack > 1500) {
                showToast(StringDecoder.decode(""));
                firstClickBack = secondClickBack;
            } else {
                moveTaskToBack(true);
            }
            // Returning true consumes both back presses, so the default finish never happens.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected boolean StatusBarTextColor() {
        return true;
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }
}
