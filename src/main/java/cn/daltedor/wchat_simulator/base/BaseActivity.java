/*
 * Abstract base for the app's screens: it wraps each subclass layout in a shared frame that also
 * holds a draggable button, runs a fixed setup sequence, and shows or hides a mark based on a
 * stored JSON string. onCreate inflates the layout from onLayoutRes into layout_content, binds
 * views, and calls initView, iniTitleBar, initData and initListener in that order. It then
 * refreshes the mark and registers with RxBus. Clicking the button opens a purchase URL and sets
 * isRefreshVip, so the next onResume calls getUserinfo; that rewrites the stored JSON, posts event
 * code 6 and refreshes the mark, and registered activities re-run refreshVipMark in accept. The
 * rest are shared helpers for navigation, media picking, list setup, guide overlays and a font
 * scale pinned to the default.
 */
package cn.daltedor.wchat_simulator.base;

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

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import cn.daltedor.dblibrary.utils.HttpUtils;
import cn.daltedor.wchat_simulator.R;
import cn.daltedor.wchat_simulator.WConstant;
import cn.daltedor.wchat_simulator.utils.DialogUtils;
import cn.daltedor.wchat_simulator.utils.ScreenUtils;
import cn.daltedor.wchat_simulator.widget.TipDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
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
 * Subclasses supply the layout and the setup hooks; as a Consumer of CommonEvent it receives RxBus
 * events for as long as it is registered between onCreate and onDestroy.
 */
public abstract class BaseActivity extends AppCompatActivity implements Consumer<CommonEvent> {

    /**
     * Frame from activity_base that receives the subclass layout; the draggable button sits beside
     * it in the same base layout.
     */
    FrameLayout layout_content;
    /**
     * Visible only while isShowMark returns true; its click listener is installed by initVipView.
     */
    protected DraggingButton draggingBtn;
    /**
     * Set when the button launches the purchase page and never cleared in this class, so from then
     * on every onResume of this instance calls getUserinfo.
     */
    private boolean isRefreshVip;

    ViewGroup rootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so any display adjustment it makes is already in place when
        // the first layout is inflated.
        DisplayUtil.setDefaultDisplay(this);

        setContentView(R.layout.activity_base);
        layout_content = findViewById(R.id.layout_content);
        draggingBtn = findViewById(R.id.draggingBtn);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Inflated with a null parent, so the root attributes of the subclass XML are dropped; the
        // MATCH_PARENT params built above make it fill the frame instead.
        View contentView = LayoutInflater.from(this).inflate(onLayoutRes(), null);
        layout_content.addView(contentView, layoutParams);

        // Binding must come after the subclass view is attached, so that annotated fields resolve
        // against it, and before initView, which may use those fields.
        ButterKnife.bind(this);
        initView();
        iniTitleBar();
        initData();
        initListener();
        // Runs after the subclass layout exists, because isShowMark looks up the subclass marker
        // view by getMarkerId; the RxBus registration comes last, so events posted earlier in this
        // method are not delivered to this instance.
        refreshVipMark();
        RxBus.getInstance().registerRxBus(this, this);
    }

    /**
     * isShowMark returns the flag and also sets the subclass marker view's visibility; the button
     * follows only the returned flag, and its listener is attached again on each visible refresh.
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
     * On click, the handler parses the stored JSON, reads a nested object and takes a URL
     * parameter from it. If all three are present, it opens HttpUtils.BUYVIP + parameter + a fixed
     * suffix through an intent with a decoded action. If the JSON or the nested object is missing,
     * nothing happens; if the parameter is empty, the handler only logs.
     */
    private void initVipView() {
        draggingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String savedJson = SaveUtils.getString(BaseActivity.this, StringDecoder.decode(""), "");
                String s = StringDecoder.decode("") + savedJson;
                String g_debugTag = StringDecoder.decode("");
                Log.e(g_debugTag, s);
                JSONObject savedObject = JSON.parseObject(savedJson);
                if (savedObject != null) {
                    JSONObject nestedObject = savedObject.getJSONObject(StringDecoder.decode(""));
                    if (nestedObject != null) {
                        String urlParam = nestedObject.getString(StringDecoder.decode(""));
                        if (!TextUtils.isEmpty(urlParam)) {
                            // 点击跳转至vip购买页
                            isRefreshVip = true;
                            String message = StringDecoder.decode("") + urlParam;
                            Log.e(StringDecoder.decode(""), message);
                            String url = HttpUtils.BUYVIP + urlParam + StringDecoder.decode("");
                            Intent intent = new Intent();
                            intent.setAction(StringDecoder.decode(""));
                            Uri content_url = Uri.parse(url);
                            intent.setData(content_url);
                            startActivity(intent);
                        } else {
                            Log.e(g_debugTag, StringDecoder.decode(""));
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Stays false until the purchase button has been used, so ordinary resumes make no network
        // call.
        if (isRefreshVip) {
            getUserinfo();
        }
    }

    @Override
    public void accept(CommonEvent commonEvent) throws Exception {
        switch (commonEvent.getCode()) {
            case 6:
                refreshVipMark();
                break;
        }
    }

    /**
     * 获取用户信息
     */
    public void getUserinfo() {
        JSONObject savedObject = JSON.parseObject(SaveUtils.getString(BaseActivity.this, StringDecoder.decode(""), ""));
        String firstValue = "";
        String secondValue = "";
        if (savedObject != null) {
            // Absent fields become empty strings, so addParams always receives a non-null value.
            firstValue = savedObject.getString(StringDecoder.decode("")) == null ? "" : savedObject.getString(StringDecoder.decode(""));
            secondValue = savedObject.getString(StringDecoder.decode("")) == null ? "" : savedObject.getString(StringDecoder.decode(""));
            // May create and persist a new id on the first call; see commitUniqueID.
            String uniqueID = commitUniqueID(this);
            String g_debugTag = StringDecoder.decode("");
            String message = StringDecoder.decode("") + secondValue;
            Log.e(g_debugTag, message);
            Log.e(g_debugTag, StringDecoder.decode("") + firstValue);
            Log.e(g_debugTag, StringDecoder.decode("") + uniqueID);
            Log.e(g_debugTag, StringDecoder.decode(""));

            // The request runs asynchronously, so the callbacks can fire after the user has left
            // this screen.
            OkHttpUtils.post()
                    .url(HttpUtils.USER_INFO)
                    .addParams(StringDecoder.decode(""), secondValue)
                    .addParams(StringDecoder.decode(""), firstValue)
                    .addParams(StringDecoder.decode(""), uniqueID)
                    .addParams(StringDecoder.decode(""), StringDecoder.decode(""))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            String message = StringDecoder.decode("") + response;
                            Log.e(StringDecoder.decode(""), message);
                            try {
                                // A response that arrives while the activity is finishing is
                                // dropped before anything is stored, so the saved data stays as it
                                // was.
                                if (isFinishing()) {
                                    return;
                                }
                                logi(response);
                                JSONObject responseJson = JSON.parseObject(response);
                                // If the status field is missing, the call on null throws; the
                                // catch below absorbs it, and nothing is stored and no event is
                                // posted.
                                boolean matched = (responseJson.getString(StringDecoder.decode("")).equals(StringDecoder.decode("")));
                                String responseKey = StringDecoder.decode("");
                                // On a match, the whole raw response is stored as the new saved
                                // JSON; otherwise that key and one more are both cleared to empty
                                // strings.
                                if (matched) {
                                    SaveUtils.putString(BaseActivity.this, responseKey, response);
                                } else {
                                    SaveUtils.putString(BaseActivity.this, responseKey, "");
                                    SaveUtils.putString(BaseActivity.this, StringDecoder.decode(""), "");
                                }
                                // The event lets other registered activities refresh their marks;
                                // the direct call updates this one as well.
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
     * Returns a random UUID that is persisted on first use and reused after that. If saving
     * throws, the fresh id is still returned but not stored, so the next call generates a
     * different one.
     */
    public static String commitUniqueID(Context context) {
        String idKey = StringDecoder.decode("");
        String uniqueID = SaveUtils.getString(context, idKey, "");
        if (TextUtils.isEmpty(uniqueID)) {
            try {
                uniqueID = UUID.randomUUID().toString();
                SaveUtils.putString(context, idKey, uniqueID);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return uniqueID;
    }

    /**
     * 初始化标题栏
     */
    public void iniTitleBar() {
        // Content is laid out under a fully transparent status bar; the subclass's
        // StatusBarTextColor answer chooses the light status-bar text mode.
        ScreenUtils.getInstance().setFitSystemWindow(false, this);
        ScreenUtils.getInstance().setStatusBarFullTransparent(this);
        ScreenUtils.getInstance().setAndroidNativeLightStatusBar(this, StatusBarTextColor());

    }

    /**
     * @return 获取状态栏高度
     */
    public int getBarHeight() {
        return ScreenUtils.getInstance().getStatusBarHeight(this);
    }

    /**
     * 状态栏字体颜色
     */
    protected abstract boolean StatusBarTextColor();

    /**
     * Layout resource id that onCreate inflates into layout_content; it must be valid before any
     * hook runs.
     */
    protected abstract int onLayoutRes();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initListener();

    /**
     * Tag used by logi; subclasses can override it to separate their log output.
     */
    protected String getLogcat() {
        return StringDecoder.decode("");
    }

    /**
     * Empty strings are skipped; a null argument throws, because equals is called on it.
     */
    protected void logi(String result) {
        if (result.equals("")) {
            return;
        }
        Log.i(getLogcat(), result);
    }

    protected String getResString(int resStringId) {
        return getResources().getString(resStringId);
    }

    protected int getResColor(int color) {
        return getResources().getColor(color);
    }

    /**
     * Zero means the screen has no marker view; subclasses return a view id whose visibility
     * isShowMark then controls.
     */
    public int getMarkerId() {return 0;}

    /**
     * 判断是否显示水印
     */
    protected boolean isShowMark() {
        // Defaults to showing. An empty stored string keeps showMark true; otherwise the nested
        // object's boolean decides, and savedValue is used only in the log line.
        String savedJson = SaveUtils.getString(this, StringDecoder.decode(""), "");
        String message = StringDecoder.decode("") + savedJson;
        String g_debugTag = StringDecoder.decode("");
        Log.e(g_debugTag, message);
        boolean showMark = true;
        String savedValue = "";
        if (TextUtils.isEmpty(savedJson)) {
            Log.e(g_debugTag, StringDecoder.decode(""));
        } else {
            JSONObject savedObject = JSON.parseObject(savedJson);
            savedValue = savedObject.getString(StringDecoder.decode("")) == null ? "" : savedObject.getString(StringDecoder.decode(""));

            JSONObject nestedObject = savedObject.getJSONObject(StringDecoder.decode(""));
            if (nestedObject != null) {
                showMark = nestedObject.getBoolean(StringDecoder.decode(""));
            }
            String tips = StringDecoder.decode("") + savedValue + StringDecoder.decode("") + showMark;
            Log.e(g_debugTag, tips);
        }

        // The marker is hidden whenever WConstant.g_closeShuiying equals the decoded constant,
        // whatever showMark says. For example, with showMark true and that constant matching, the
        // marker is gone but the method still returns true, so the button stays visible.
        if (getMarkerId() != 0) {
            View markerView = findViewById(getMarkerId());
            if (markerView != null) {
                // This initial VISIBLE is always overwritten by one of the three branches below.
                markerView.setVisibility(View.VISIBLE);

                String closeShuiying = WConstant.g_closeShuiying;
                if (StringDecoder.decode("").equals(closeShuiying)) {
                    markerView.setVisibility(View.GONE);
                } else if (showMark) {
                    markerView.setVisibility(View.VISIBLE);
                } else {
                    markerView.setVisibility(View.GONE);
                }
            }
        }

        return showMark;
    }

    public void showToast(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Each startActivity overload builds an explicit intent for cls; the variants with a
     * requestCode go through startActivityForResult so the result reaches onActivityResult.
     */
    public void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void startActivity(Class<?> cls, int requestCode) {
        startActivityForResult(new Intent(this, cls), requestCode);
    }

    public void startActivity(Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent(this, cls);
        intent.putExtras(bundle);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Sets the result and finishes right away, so callers should do no further work on this screen
     * afterwards.
     */
    public void setResult(Bundle bundle, int resultCode) {
        Intent intent = new Intent();
        intent.putExtras(bundle);
        setResult(resultCode, intent);
        finish();
    }

    @Override
    public Resources getResources() {
        // Every call resets the configuration to defaults, including fontScale 1, before
        // returning. A system font scale of 1.3 therefore still renders text at 1.0, and
        // getResString and getResColor re-apply this on every lookup.
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // 判断当前是否跟随系统字体大小，如果不是默认大小，则以系统默认字体大小进行显示
        if (newConfig.fontScale != 1) {
            // Called only for its side effect; the returned Resources is discarded.
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * A URL containing either decoded marker is returned unchanged; any other non-empty value gets
     * HttpUtils.RES_URL prepended, so "a/b.png" becomes RES_URL + "a/b.png". Null or empty input
     * is returned as is.
     */
    public static String getUseUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            if (url.contains(StringDecoder.decode(""))) {
                return url;
            } else if (url.contains(StringDecoder.decode(""))) {
                return url;
            } else {
                url = HttpUtils.RES_URL + url;
                return url;
            }
        }
        return url;
    }

    /**
     * Reads the picker result and returns the real path of the first item, or an empty string when
     * the data is null, the list is empty or its first entry is null.
     */
    public String getSinglePhoto(Intent data) {
        if (data != null) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList != null && !selectList.isEmpty() && selectList.get(0) != null) {
                return selectList.get(0).getRealPath();
            }
        }
        return "";
    }

    /**
     * Same lookup as getSinglePhoto, but it returns the first item's duration, or 0 when there is
     * no usable item.
     */
    public long getVideoDuration(Intent data) {
        if (data != null) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList != null && !selectList.isEmpty() && selectList.get(0) != null) {
                return selectList.get(0).getDuration();
            }
        }
        return 0L;
    }

    /**
     * 隐藏虚拟键盘
     */
    public void hindSoftInput(EditText editText) {
        if (editText == null) {
            return;
        }

        // The service is looked up by a decoded name and cast; a null manager is skipped, and
        // hiding uses no flags.
        InputMethodManager manager = (InputMethodManager)
                getSystemService(StringDecoder.decode(""));

        if (manager != null) {
            manager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**
     * Single image, no camera and no crop; the result arrives in onActivityResult with
     * PictureConfig.CHOOSE_REQUEST.
     */
    public void selectSinglePhoto() {
        selectPhoto(true, false, false);
    }

    /**
     * Opens the image gallery in 4 columns, with compression on and a 160x160 thumbnail size; when
     * cropping is on, the crop is square.
     */
    public void selectPhoto(boolean single, boolean canPhotograph, boolean isCrop) {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .imageSpanCount(4)
                .selectionMode(single ? PictureConfig.SINGLE : PictureConfig.MULTIPLE)
                .isPreviewImage(false)
                .isCamera(canPhotograph)
                .isEnableCrop(isCrop)
                .isCompress(true)
                .sizeMultiplier(0.5f)
                .glideOverride(160, 160)
                .withAspectRatio(1, 1)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * Uses the same request code as selectPhoto and selectVideo, so onActivityResult cannot tell
     * these pickers apart by code alone.
     */
    public void selectPhotoBg(boolean single, boolean canPhotograph, boolean isCrop) {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .imageSpanCount(4)
                .selectionMode(single ? PictureConfig.SINGLE : PictureConfig.MULTIPLE)
                .isPreviewImage(false)
                .isCamera(canPhotograph)
                .isEnableCrop(false)
                .withAspectRatio(16, 9)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    public void selectVideo() {
        // Allows at most one video and caps camera recording at 60 seconds; getSinglePhoto and
        // getVideoDuration read the result.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofVideo())
                .maxSelectNum(1)
                .recordVideoSecond(60)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    protected void setListRecy(RecyclerView recyclerView, BaseQuickAdapter adapter) {
        // Vertical list; the layout manager is set before the adapter.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    protected void setGridRecy(RecyclerView recyclerView, BaseQuickAdapter adapter, int spanCount) {
        // Grid with spanCount columns, which must be at least 1 for GridLayoutManager.
        recyclerView.setLayoutManager(new GridLayoutManager(this, spanCount));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Shows the guide overlay from the current layout unless the boolean stored under key is true.
     * Without an overlay, the method returns before touching any other view.
     */
    public void iniGuideView(final String key, int bgRes) {
        View vGuideView = findViewById(R.id.vGuideView);
        if (vGuideView == null) {
            return;
        }
        View btnJump = vGuideView.findViewById(R.id.btnJump);
        View btnNotTip = vGuideView.findViewById(R.id.btnNotTip);
        ImageView watermarkBg = vGuideView.findViewById(R.id.watermarkBg);
        watermarkBg.setImageResource(bgRes);

        boolean dismissed = SaveUtils.getBoolean(this, key, false);
        String s = StringDecoder.decode("") + key + StringDecoder.decode("") + dismissed;
        Log.e(StringDecoder.decode(""), s);
        if (dismissed) {
            vGuideView.setVisibility(View.GONE);
        } else {
            vGuideView.setVisibility(View.VISIBLE);
        }

        // The empty listener makes the overlay clickable, so taps on it are consumed and do not
        // reach the views underneath.
        vGuideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Hides the overlay only for now; nothing is saved, so it shows again the next time this
        // method runs.
        btnJump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vGuideView.setVisibility(View.GONE);
            }
        });

        // Opens a tip dialog. Confirming saves true under this guide's key, and cancelling saves
        // true under 17 fixed decoded keys; both then hide the overlay.
        btnNotTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipDialog.OnTipListener onTipListener = new TipDialog.OnTipListener() {
                    @Override
                    public void onConfirmBack() {
                        String s = StringDecoder.decode("") + key + StringDecoder.decode("");
                        Log.e(StringDecoder.decode(""), s);
                        SaveUtils.putBoolean(BaseActivity.this,
                                key, true);
                        vGuideView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onCancelBack() {
                        SaveUtils.putBoolean(BaseActivity.this,
                                StringDecoder.decode(""), true);
                        SaveUtils.putBoolean(BaseActivity.this,
                                StringDecoder.decode(""), true);
                        SaveUtils.putBoolean(BaseActivity.this,
                                StringDecoder.decode(""), true);
                        SaveUtils.putBoolean(BaseActivity.this,
                                StringDecoder.decode(""), true);
                        SaveUtils.putBoolean(BaseActivity.this,
                                StringDecoder.decode(""), true);
                        SaveUtils.putBoolean(BaseActivity.this,
                                StringDecoder.decode(""), true);
                        SaveUtils.putBoolean(BaseActivity.this,
                                StringDecoder.decode(""), true);
                        SaveUtils.putBoolean(BaseActivity.this,
                                StringDecoder.decode(""), true);
                        SaveUtils.putBoolean(BaseActivity.this,
                                StringDecoder.decode(""), true);
                        SaveUtils.putBoolean(BaseActivity.this,
                                StringDecoder.decode(""), true);
                        SaveUtils.putBoolean(BaseActivity.this,
                                StringDecoder.decode(""), true);
                        SaveUtils.putBoolean(BaseActivity.this,
                                StringDecoder.decode(""), true);
                        SaveUtils.putBoolean(BaseActivity.this,
                                StringDecoder.decode(""), true);
                        SaveUtils.putBoolean(BaseActivity.this,
                                StringDecoder.decode(""), true);
                        SaveUtils.putBoolean(BaseActivity.this,
                                StringDecoder.decode(""), true);
                        SaveUtils.putBoolean(BaseActivity.this,
                                StringDecoder.decode(""), true);
                        SaveUtils.putBoolean(BaseActivity.this,
                                StringDecoder.decode(""), true);
                        vGuideView.setVisibility(View.GONE);
                    }
                };
                DialogUtils.showTipDialog(BaseActivity.this,
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        onTipListener);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so a destroyed activity no longer receives
        // events.
        RxBus.getInstance().unSubscribe(this);
    }
}
