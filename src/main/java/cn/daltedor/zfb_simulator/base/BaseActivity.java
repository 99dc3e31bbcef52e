/*
 * Serves as the shared base screen. onCreate places each subclass layout inside a common frame
 * that also holds a draggable button, runs the subclass hooks in a fixed order and subscribes to
 * the event bus. A stored user record decides whether that button and an optional marker view are
 * shown. Tapping the button opens a URL built from a token in that record and flags the screen, so
 * later resumes fetch the record again from the server. Each fetch rewrites the stored record and
 * posts event code 6, and accept makes subscribed screens re-check the button. Helpers for
 * navigation, picking photos or videos, lists, toasts and a fixed font scale complete the class.
 */
package cn.daltedor.zfb_simulator.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import cn.daltedor.dblibrary.utils.HttpUtils;
import cn.daltedor.wchat_simulator.utils.DialogUtils;
import cn.daltedor.wchat_simulator.utils.ScreenUtils;
import cn.daltedor.wchat_simulator.widget.TipDialog;
import cn.daltedor.zfb_simulator.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.valrolor.base.common.BConstant;
import com.valrolor.base.rx.CommonEvent;
import com.valrolor.base.rx.RxBus;
import com.valrolor.base.utils.DisplayUtil;
import com.valrolor.base.utils.GlideEngine;
import com.valrolor.base.utils.SaveUtils;
import com.valrolor.base.widget.DraggingButton;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import util.text.StringDecoder;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.UUID;

import okhttp3.Call;

/**
 * Implements Consumer so RxBus can deliver CommonEvent objects to accept. It is registered at the
 * end of onCreate and unsubscribed in onDestroy.
 */
public abstract class BaseActivity extends FragmentActivity implements Consumer<CommonEvent> {


    ViewGroup rootView;
    /**
     * Container from activity_base that receives the subclass layout returned by onLayoutRes.
     */
    FrameLayout layout_content;
    /**
     * Its visibility and click handler are set by refreshVipMark.
     */
    protected DraggingButton draggingBtn;
    /**
     * Set to true only when the button is tapped with a non-empty token. Nothing shown here resets
     * it, so every later onResume calls getUserinfo.
     */
    private boolean isRefreshVip;//刷新vip

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any layout is inflated.
        DisplayUtil.setDefaultDisplay(this);

        setContentView(R.layout.activity_base);
        layout_content = (FrameLayout) findViewById(R.id.layout_content);
        draggingBtn = (DraggingButton) findViewById(R.id.draggingBtn);

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Inflated with a null parent, so the root layout parameters in the XML are dropped. The
        // full-size params above are applied when the view is added.
        View view = LayoutInflater.from(this).inflate(onLayoutRes(), null);
        ButterKnife.bind(view, this);

        layout_content.addView(view, params);
        // Binds the subclass's annotated fields against the whole window once the inflated content
        // is attached, so views from onLayoutRes can be found.
        ButterKnife.bind(this);
        // Order matters: views are bound before initView, and refreshVipMark runs last so the view
        // named by getMarkerId already exists.
        initView();
        iniTitleBar();
        initData();
        initListener();
        refreshVipMark();
        // The subscription starts only after draggingBtn is initialised, so accept can always call
        // refreshVipMark.
        RxBus.getInstance().registerRxBus(this, this);
    }

    /**
     * Layout resource that is inflated into layout_content.
     */
    protected abstract int onLayoutRes();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initListener();

    /**
     * Passed to setAndroidNativeLightStatusBar in iniTitleBar to choose the status bar text
     * colour.
     */
    protected abstract boolean StatusBarTextColor();

    /**
     * Recomputes visibility from stored data on every call. When shown, the click listener is
     * installed again, replacing the previous one.
     */
    protected void refreshVipMark() {
        if (isShowMark()) {
            draggingBtn.setVisibility(View.VISIBLE);
            initVipView();
        } else {
            draggingBtn.setVisibility(View.GONE);
        }
    }

    /**
     * On click, reads the stored record, parses it and looks up a nested object and a token inside
     * it. The app is launched only when parsing gives an object, the nested object exists and the
     * token is non-empty; otherwise nothing happens beyond logging.
     */
    private void initVipView() {
        draggingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String useinfo = SaveUtils.getString(BaseActivity.this, StringDecoder.decode(""), "");
                Log.e(StringDecoder.decode(""), StringDecoder.decode("") + useinfo);
                JSONObject object = JSON.parseObject(useinfo);
                if (object != null) {
                    JSONObject userInfo = object.getJSONObject(StringDecoder.decode(""));
                    if (userInfo != null) {
                        String memberToken = userInfo.getString(StringDecoder.decode(""));
                        if (!TextUtils.isEmpty(memberToken)) {
                            // Set before launching, so returning to this screen triggers the
                            // refresh in onResume.
                            isRefreshVip = true;
                            Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
                            // URL is HttpUtils.BUYVIP, then the token, then a fixed suffix.
                            String url = HttpUtils.BUYVIP + memberToken + StringDecoder.decode("");
                            Intent intent = new Intent();
                            intent.setAction(StringDecoder.decode(""));
                            intent.setData(Uri.parse(url));

                            startActivity(intent);
                        } else {
                            Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
                        }

                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs on first start, but the flag is still false at that point.
        if (isRefreshVip) {
            getUserinfo();
        }
    }

    @Override
    public void accept(CommonEvent event) throws Exception {
        // Code 6 is the code posted by getUserinfo after a refresh, so every subscribed screen
        // updates its button.
        if (event.getCode() == 6) {
            refreshVipMark();
        }
    }

    /**
     * Sends no request when the stored record is missing or parses to null. Two fields default to
     * "" when absent. They are posted with the device id and a fixed parameter to
     * HttpUtils.USER_INFO.
     */
    public void getUserinfo() {

        String token = "";
        String useinfo = SaveUtils.getString(this, StringDecoder.decode(""), "");
        JSONObject object = JSON.parseObject(useinfo);
        if (object != null) {
            if (object.getString(StringDecoder.decode("")) != null) {
                token = object.getString(StringDecoder.decode(""));
            }
            String memberId = "";
            if (object.getString(StringDecoder.decode("")) != null) {
                memberId = object.getString(StringDecoder.decode(""));
            }
            // Same value on every call once it has been persisted by commitUniqueID.
            String udid = commitUniqueID(this);
            Log.e(StringDecoder.decode(""), StringDecoder.decode("") + memberId);
            Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
            Log.e(StringDecoder.decode(""), StringDecoder.decode("") + udid);
            Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
            OkHttpUtils.post()
                    .url(HttpUtils.USER_INFO)
                    .addParams(StringDecoder.decode(""), memberId)
                    .addParams(StringDecoder.decode(""), token)
                    .addParams(StringDecoder.decode(""), udid)
                    .addParams(StringDecoder.decode(""), StringDecoder.decode(""))
                    .build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.e(StringDecoder.decode(""), StringDecoder.decode("") + response);
                            try {
                                // The response can arrive after the screen has started finishing,
                                // so further work is skipped then.
                                if (isFinishing()) return;
                                logi(response);
                                // If the response does not parse or lacks the status field, the
                                // exception is caught below and neither the stored data nor the
                                // event changes.
                                boolean succeed = JSON.parseObject(response).getString(StringDecoder.decode(""))
                                        .equals(StringDecoder.decode(""));

                                if (succeed) {
                                    // The raw response becomes the new stored record, which
                                    // isShowMark and the button click read next.
                                    SaveUtils.putString(BaseActivity.this, StringDecoder.decode(""), response);
                                } else {
                                    // On a non-success status, two stored entries are cleared, so
                                    // the button click then finds no token.
                                    SaveUtils.putString(BaseActivity.this, StringDecoder.decode(""), "");
                                    SaveUtils.putString(BaseActivity.this, StringDecoder.decode(""), "");
                                }
                                // Other subscribed screens get code 6, and this screen also
                                // refreshes directly on the next line.
                                RxBus.getInstance().post(new CommonEvent(6));
                                refreshVipMark();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });
        }
    }

    /**
     * Returns a persisted random UUID such as 8-4-4-4-12 hex groups, 36 characters long. The first
     * call generates and stores it, and later calls return the stored value. If storing fails, the
     * generated value is still returned but is not persisted.
     */
    public static String commitUniqueID(Context context) {
        String sign = StringDecoder.decode("");
        String str = SaveUtils.getString(context, sign, "");
        if (TextUtils.isEmpty(str)) {
            try {
                UUID uuid = UUID.randomUUID();
                str = uuid.toString();
                SaveUtils.putString(context, sign, str);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return str;
    }

    /**
     * Turns off fitsSystemWindows so content draws under the transparent status bar. getBarHeight
     * gives the height a subclass may need to pad by.
     */
    public void iniTitleBar() {
        ScreenUtils.getInstance().setFitSystemWindow(false, this);
        //设置statusBar 状态透明
        ScreenUtils.getInstance().setStatusBarFullTransparent(this);
        //设置statusBar 字体颜色
        ScreenUtils.getInstance().setAndroidNativeLightStatusBar(this, StatusBarTextColor());
    }

    public int getBarHeight() {
        return ScreenUtils.getInstance().getStatusBarHeight(this);
    }

    protected String getLogcat() {
        return StringDecoder.decode("");
    }

    protected void logi(String msg) {
        // msg must not be null, because equals is called on it. An empty message is ignored.
        if (msg.equals(""))
            return;
        Log.i(getLogcat(), msg);
    }

    /**
     * Goes through the getResources override below, so the default configuration is applied first.
     */
    protected String getResString(int resid) {
        return getResources().getString(resid);
    }

    protected int getResColor(int resid) {
        return getResources().getColor(resid);
    }

    public void showToast(String toast) {
        // Null or empty text shows nothing.
        if (!TextUtils.isEmpty(toast)) {
            Toast.makeText(this, toast, Toast.LENGTH_SHORT).show();
        }
    }

    public void startActivity(Class c, Bundle bundle) {
        Intent intent = new Intent(this, c);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public void startActivity(Class c) {
        Intent intent = new Intent(this, c);
        startActivity(intent);
    }

    /**
     * This and the next overload launch with startActivityForResult using the given requestCode.
     */
    public void startActivity(Class c, int requestCode) {
        Intent intent = new Intent(this, c);
        startActivityForResult(intent, requestCode);
    }

    public void startActivity(Class c, Bundle bundle, int requestCode) {
        Intent intent = new Intent(this, c);
        intent.putExtras(bundle);
        startActivityForResult(intent, requestCode);
    }

    /**
     * The second argument is used as the result code delivered to the caller, and the screen
     * closes right after.
     */
    public void setResult(Bundle bundle, int requestCode) {
        Intent i = new Intent();
        i.putExtras(bundle);
        setResult(requestCode, i);
        finish();
    }

    //使用默认配置，字体大小不随系统设置变化
    @Override
    public Resources getResources() {
        // Each call builds a default Configuration, with fontScale 1.0, and applies it, so text
        // size ignores the system font setting.
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    //字体缩放改变时重新应用默认配置
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Re-applies the defaults only when the new font scale differs from 1. The super call
        // still follows in every case.
        if (newConfig.fontScale != 1)//非默认值
            getResources();
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Null or empty input is returned unchanged. A URL containing either of two fixed markers is
     * also returned as is. Anything else gets HttpUtils.RES_URL prepended, for example "img/a.png"
     * becomes RES_URL + "img/a.png".
     */
    public static String getUseUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            if (url.contains(StringDecoder.decode(""))) return url;
            if (url.contains(StringDecoder.decode(""))) return url;
            url = HttpUtils.RES_URL + url;
        }
        return url;
    }

    /**
     * Reads the result of selectPhoto or selectSinglePhoto. Returns the first item's real path, or
     * "" when data is null or nothing was selected.
     */
    public String getSinglePhoto(Intent data) {
        String imagePath = "";
        if (data != null) {
            List<LocalMedia> localMedias = PictureSelector.obtainMultipleResult(data);
            if (localMedias != null && !localMedias.isEmpty()) {
                LocalMedia localMedia = localMedias.get(0);
                if (localMedia != null) {
                    imagePath = localMedia.getRealPath();
                }
            }
        }
        return imagePath;
    }

    /**
     * Reads the result of selectVideo. Returns the first item's duration as reported by
     * LocalMedia, or 0 when nothing was selected.
     */
    public long getVideoDuration(Intent data) {
        long videoDuration = 0;
        if (data != null) {
            List<LocalMedia> localMedias = PictureSelector.obtainMultipleResult(data);
            if (localMedias != null && !localMedias.isEmpty()) {
                LocalMedia localMedia = localMedias.get(0);
                if (localMedia != null) {
                    videoDuration = localMedia.getDuration();
                }
            }
        }

        return videoDuration;
    }

    /**
     * editText must be non-null, because its window token identifies the window whose keyboard is
     * hidden.
     */
    public void hindSoftInput(EditText editText) {
        InputMethodManager imm = (InputMethodManager) getSystemService(StringDecoder.decode(""));
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**
     * Single selection, without a camera button and without cropping.
     */
    public void selectSinglePhoto() {
        this.selectPhoto(true, false, false);
    }

    public void selectPhoto(boolean single, boolean showCamera, boolean crop) {

        // The result returns to onActivityResult with PictureConfig.CHOOSE_REQUEST. The 1:1 aspect
        // ratio matters only when crop is true.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎
                .imageSpanCount(4)// 每行显示个数 int
                .selectionMode(single ? PictureConfig.SINGLE : PictureConfig.MULTIPLE)// 单选 or 多选
                .isPreviewImage(false)// 是否可预览图片 true or false
                .isCamera(showCamera)// 是否显示拍照按钮 true or false
                .isEnableCrop(crop)// 是否裁剪 true or false
                .isCompress(false)// 是否压缩 true or false
                .sizeMultiplier(0.5f)// glide 加载图片大小
                .glideOverride(160, 160)// int glide 加载宽高
                .withAspectRatio(1, 1)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    public void selectVideo() {
        // One video at most, with recording limited to 60 seconds; it also returns with
        // PictureConfig.CHOOSE_REQUEST.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofVideo())
                .maxSelectNum(1)
                .recordVideoSecond(60)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * Vertical list layout; setGridRecy below uses spanCount columns instead.
     */
    protected void setListRecy(RecyclerView recy_view, BaseQuickAdapter mAdapter) {
        recy_view.setLayoutManager(new LinearLayoutManager(this));
        recy_view.setAdapter(mAdapter);
    }

    protected void setGridRecy(RecyclerView recy_view, BaseQuickAdapter mAdapter, int spanCount) {
        recy_view.setLayoutManager(new GridLayoutManager(this, spanCount));
        recy_view.setAdapter(mAdapter);
    }

    protected boolean isShowMark() {
        // Defaults to true, so the button shows when no record is stored. When the record has the
        // nested object, a boolean field inside it decides instead.
        boolean isShowMark = true;
        String zfbhbInfo = SaveUtils.getString(this, StringDecoder.decode(""), "");

        Log.e(StringDecoder.decode(""), StringDecoder.decode("") + zfbhbInfo);
        if (!TextUtils.isEmpty(zfbhbInfo)) {
            JSONObject jsonObject = JSON.parseObject(zfbhbInfo);
            String userId = "";
            if (jsonObject.getString(StringDecoder.decode("")) != null) {
                userId = jsonObject.getString(StringDecoder.decode(""));
            }
            JSONObject userInfo = jsonObject.getJSONObject(StringDecoder.decode(""));
            if (userInfo != null) {
                isShowMark = userInfo.getBoolean(StringDecoder.decode(""));
            }
            Log.e(StringDecoder.decode(""), StringDecoder.decode("") + userId
                    + StringDecoder.decode("") + isShowMark);
        } else {
            Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        // 隐藏
        int markId = getMarkerId();
        // 0 means the subclass has no marker view, which is the default from getMarkerId.
        if (markId != 0) {
            View layoutView = findViewById(markId);
            if (layoutView != null) {
                layoutView.setVisibility(View.VISIBLE);
                String closeShuiying = BConstant.g_closeShuiying;//关闭水印
                // The global setting can hide the marker view whatever isShowMark says. The return
                // value, and so the button, still follows isShowMark.
                if (StringDecoder.decode("").equals(closeShuiying)) {
                    layoutView.setVisibility(View.GONE);
                } else {
                    if (isShowMark) {
                        layoutView.setVisibility(View.VISIBLE);
                    } else {
                        layoutView.setVisibility(View.GONE);
                    }
                }
            }
        }
        return isShowMark;
    }

    /**
     * The layout needs a vGuideView holding btnJump, btnNotTip and watermarkBg; without vGuideView
     * the method returns at once. The overlay stays hidden once guideTag has been stored as true.
     */
    public void iniGuideView(final String guideTag, int resId) {
        View vGuideView = findViewById(R.id.vGuideView);
        if (vGuideView == null) {
            return;
        }
        final View btnJump = vGuideView.findViewById(R.id.btnJump);
        final View btnNotTip = vGuideView.findViewById(R.id.btnNotTip);
        ImageView watermarkBg = vGuideView.findViewById(R.id.watermarkBg);
        watermarkBg.setImageResource(resId);
        boolean isShowGuide = SaveUtils.getBoolean(BaseActivity.this, guideTag, false);
        Log.e(StringDecoder.decode(""), StringDecoder.decode("") + guideTag
                + StringDecoder.decode("") + isShowGuide);
        if (isShowGuide) {
            vGuideView.setVisibility(View.GONE);
        } else {
            vGuideView.setVisibility(View.VISIBLE);
        }

        // An empty listener consumes taps so they do not reach the views beneath the overlay.
        vGuideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        btnJump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the overlay for now only; nothing is stored, so it shows again the next
                // time the method runs.
                vGuideView.setVisibility(View.GONE);
            }
        });
        btnNotTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stores the per-tag flag through the application context, so later calls with the
                // same tag hide the overlay.
                SaveUtils.putBoolean(getApplication(), guideTag, true);
                Log.e(StringDecoder.decode(""), StringDecoder.decode("") + guideTag
                        + StringDecoder.decode(""));
                vGuideView.setVisibility(View.GONE);
                // Confirming only hides the overlay. Cancelling also sets 17 more stored booleans
                // to true before hiding it.
                DialogUtils.showTipDialog(BaseActivity.this, StringDecoder.decode(""), StringDecoder.decode(""), new TipDialog.OnTipListener() {
                    @Override
                    public void onConfirmBack() {
                        vGuideView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onCancelBack() {
                        SaveUtils.putBoolean(getApplication(), StringDecoder.decode(""), true);
                        SaveUtils.putBoolean(getApplication(), StringDecoder.decode(""), true);
                        SaveUtils.putBoolean(getApplication(), StringDecoder.decode(""), true);
                        SaveUtils.putBoolean(getApplication(), StringDecoder.decode(""), true);
                        SaveUtils.putBoolean(getApplication(), StringDecoder.decode(""), true);
                        SaveUtils.putBoolean(getApplication(), StringDecoder.decode(""), true);
                        SaveUtils.putBoolean(getApplication(), StringDecoder.decode(""), true);
                        SaveUtils.putBoolean(getApplication(), StringDecoder.decode(""), true);
                        SaveUtils.putBoolean(getApplication(), StringDecoder.decode(""), true);
                        SaveUtils.putBoolean(getApplication(), StringDecoder.decode(""), true);
                        SaveUtils.putBoolean(getApplication(), StringDecoder.decode(""), true);
                        SaveUtils.putBoolean(getApplication(), StringDecoder.decode(""), true);
                        SaveUtils.putBoolean(getApplication(), StringDecoder.decode(""), true);
                        SaveUtils.putBoolean(getApplication(), StringDecoder.decode(""), true);
                        SaveUtils.putBoolean(getApplication(), StringDecoder.decode(""), true);
                        SaveUtils.putBoolean(getApplication(), StringDecoder.decode(""), true);
                        SaveUtils.putBoolean(getApplication(), StringDecoder.decode(""), true);
                        vGuideView.setVisibility(View.GONE);
                    }
                });
            }
        });
    }

    /**
     * Subclasses override this to return the id of their marker view; the default 0 turns off the
     * marker handling in isShowMark.
     */
    public int getMarkerId() {
        return 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops event delivery, so accept is no longer called on a destroyed screen.
        RxBus.getInstance().unSubscribe(this);
    }


}
