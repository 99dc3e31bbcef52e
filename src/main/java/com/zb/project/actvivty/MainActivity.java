/*
 * Runs the main screen: a three-page tab pager over ZFBFragment, WxChatFragment and QQFragment, a
 * rotating notice line fed from a saved setting string, a floating button, and an image banner.
 * initView binds the views, and initData then uses them to fill the pager, start the version check
 * and show a tip dialog; initListener wires the tab and title-bar clicks. onResume reloads the
 * saved user record and, when one exists, refreshes it from the server; a failed state clears it.
 * The version-check response also feeds the banner, so the banner is filled only after verifVer
 * gets a success state. The userinfo field decides, in every login-gated click, whether
 * LoginActivity or the real target opens.
 */
package com.zb.project.actvivty;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;

import cn.daltedor.dblibrary.databases.JsonUtils;
import cn.daltedor.dblibrary.utils.HttpUtils;
import cn.daltedor.wchat_simulator.activity.WebViewActivityforzfb;
import cn.daltedor.wchat_simulator.utils.DialogUtils;
import cn.daltedor.wchat_simulator.utils.network.NetWorkUtils;
import cn.daltedor.wchat_simulator.widget.TipDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.android.material.tabs.TabLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.valrolor.base.utils.GlideHelp;
import com.valrolor.base.widget.DraggingButton;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;
import com.zb.project.R;
import com.zb.project.actvivty.login.LoginActivity;
import com.zb.project.actvivty.webview.WebViewActivity;
import com.zb.project.base.BaseActivity;
import com.zb.project.fragment.QQFragment;
import com.zb.project.fragment.WxChatFragment;
import com.zb.project.fragment.ZFBFragment;
import com.zb.project.utils.Common;
import com.zb.project.utils.SaveUtils;
import com.zb.project.widget.NoScrollViewPager;
import com.zb.project.widget.TextSwitchView;
import com.zb.project.utils.UpdateDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import util.text.StringDecoder;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;

/**
 * 主界面
 */
public class MainActivity extends BaseActivity {

    /**
     * Bound once in initView; later code uses these without null checks, except the tvSwitch check
     * in initData.
     */
    private RelativeLayout llTitle;
    private RelativeLayout imgPerson;
    private RelativeLayout imgSetting;
    private TabLayout tabMain;
    private NoScrollViewPager vpMain;
    private TextSwitchView tvSwitch;
    private ImageView ivSwitch;

    /**
     * Pager pages and their tab titles are parallel by index: page i is shown under titles.get(i).
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    /**
     * Raw JSON text read in initData. With the empty default, fastjson's parseObject yields null,
     * so the notice setup is skipped.
     */
    private String setting;

    /**
     * Time in milliseconds of the last back press that showed the exit hint. Starting at 0 means
     * the first press always counts as a fresh press.
     */
    private long firstClickBack = 0l;
    /**
     * Taken from the saved user JSON by getUserinfo and by the floating button. initBarner appends
     * it to each banner link, so the links carry whatever value was set when the version response
     * arrived.
     */
    private String phone;
    private boolean isFirst = true;
    private DraggingButton draggingBtn;
    /**
     * Saved user JSON text; empty means logged out. It is reread in onResume, replaced or cleared
     * by the response in getUserinfo, and read by every login-gated click.
     */
    private String userinfo;


    @Override
    protected void initView() {
        llTitle = (RelativeLayout) findViewById(R.id.rlTitle);
        imgPerson = (RelativeLayout) findViewById(R.id.imgPerson);
        imgSetting = (RelativeLayout) findViewById(R.id.imgSetting);
        tabMain = (TabLayout) findViewById(R.id.tabMain);
        vpMain = (NoScrollViewPager) findViewById(R.id.vpMain);
        tvSwitch = (TextSwitchView) findViewById(R.id.tvSwitch);
        ivSwitch = (ImageView) findViewById(R.id.ivSwitch);
        draggingBtn = (DraggingButton) findViewById(R.id.draggingBtn);
        banner = (Banner) findViewById(R.id.banner);

    }

    @Override
    protected void initData() {
        // If nothing is saved, jObj stays null and ivSwitch keeps the visibility set in the
        // layout.
        setting = SaveUtils.getString(this, StringDecoder.decode(""), "");
        JSONObject jObj = JSON.parseObject(setting);
        // Returning here also skips building the pager and tabs, the version check and the
        // floating-button handler, not only the notice setup.
        if (tvSwitch == null) {
            return;
        }
        if (jObj != null) {
            String data = jObj.getString(StringDecoder.decode(""));
            // The icon is hidden whenever the field is missing or empty, so no icon shows without
            // notices.
            if (TextUtils.isEmpty(data)) {
                ivSwitch.setVisibility(View.GONE);
            } else {
                ivSwitch.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(data)) {
                // All notices arrive in one string. String.split treats its argument as a regular
                // expression, and each resulting notice stays on screen for 5000 ms.
                String[] strings = data.split(StringDecoder.decode(""));
                tvSwitch.setResources(strings);
                tvSwitch.setTextStillTime(5000);
            }

        }
        // This order fixes the page indices: 0 is ZFBFragment, 1 is WxChatFragment and 2 is
        // QQFragment. The initListener and showTipDialog methods both select index 1.
        fragments.add(ZFBFragment.getInstance());
        fragments.add(WxChatFragment.getInstance());
        fragments.add(QQFragment.getInstance());

        titles.add(StringDecoder.decode(""));
        titles.add(StringDecoder.decode(""));
        titles.add(StringDecoder.decode(""));

        // With a limit of 3 and only three pages, every page stays attached once created, so
        // switching tabs does not rebuild the fragments.
        vpMain.setOffscreenPageLimit(3);

        // The adapter hands back the fragment instances held in the list rather than creating new
        // ones, and getCount follows the list size.
        vpMain.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                super.destroyItem(container, position, object);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        });


        // setupWithViewPager makes one tab per page from getPageTitle, so titles needs at least as
        // many entries as fragments.
        tabMain.setupWithViewPager(vpMain);

        // Starts an asynchronous request whose response later fills the banner through initBarner.
        verifVer();

        TipDialog.OnTipListener tipListener = new TipDialog.OnTipListener() {
            @Override
            public void onConfirmBack() {

            }

            @Override
            public void onCancelBack() {

            }
        };
        // Shown on every run of initData. Both callbacks are empty, so answering the dialog has no
        // further effect.
        DialogUtils.showTipDialog(MainActivity.this, StringDecoder.decode(""), StringDecoder.decode(""), tipListener);
        // When logged out, this opens LoginActivity. Otherwise it builds a URL from
        // HttpUtils.KEFU, the saved phone, the version name and the screen size, and opens it in
        // WebViewActivityforzfb.
        draggingBtn.setOnClickListener(view -> {
            if (TextUtils.isEmpty(userinfo)) {
                startActivity(LoginActivity.class);
            } else {
                // Read through the base library's SaveUtils, not the project's own. A missing
                // value leaves userObj null and phone empty.
                JSONObject userObj = JSON.parseObject(com.valrolor.base.utils.SaveUtils.getString(MainActivity.this, StringDecoder.decode(""), ""));
                WindowManager systemService = (WindowManager) getSystemService(StringDecoder.decode(""));
                DisplayMetrics mDisplayMetrics = new DisplayMetrics();
                Display display = systemService.getDefaultDisplay();
                display.getMetrics(mDisplayMetrics);
                // For example, a 1080 by 2340 display makes screen the text 1080 and 2340 joined
                // by the decoded separator.
                int double_widthPixels = mDisplayMetrics.widthPixels;
                int double_heightPixels = mDisplayMetrics.heightPixels;
                screen = double_widthPixels + StringDecoder.decode("") + double_heightPixels;
                phone = "";
                if (userObj != null) {
                    phone = userObj.getString(StringDecoder.decode(""));
                }
                // getString returns null for a missing key. Without this line, the concatenation
                // below would insert the text null.
                phone = phone != null ? phone : "";

                String KefuUrl = HttpUtils.KEFU + phone + StringDecoder.decode("") + APKVersionInfoUtils.getVersionName(MainActivity.this) + StringDecoder.decode("") + screen + StringDecoder.decode("");
                Intent intent = new Intent();
                intent.putExtra(StringDecoder.decode(""), KefuUrl);
                intent.setClass(MainActivity.this, WebViewActivityforzfb.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initListener() {
        tabMain.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Each selection inflates a fresh view, which the cast assumes is a TextView, and
                // shows it as the selected tab. onTabUnselected removes it again, so only the
                // current tab carries this view.
                View tabView = LayoutInflater.from(MainActivity.this).inflate(R.layout.tab_item_text, null);
                ((TextView) tabView).setText(tab.getText());

                CharSequence tabText = tab.getText();

                // Matching on the tab text picks out one tab. Selecting it opens a dialog whose
                // buttons send the pager back to page 1.
                if (StringDecoder.decode("").equals(tabText)) {
                    showTipDialog(StringDecoder.decode(""));
                }

                tab.setCustomView(tabView);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

                tab.setCustomView(null);

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        //默认选中第二个
        vpMain.setCurrentItem(1);
        // Settings opens without a login check, unlike the person button below.
        imgSetting.setOnClickListener(view -> {
            startActivity(SettingActivity.class);
        });
        imgPerson.setOnClickListener(view -> {
            if (TextUtils.isEmpty(userinfo)) {
                startActivity(LoginActivity.class);
            } else {
                startActivity(PersonInfoActivity.class);
            }

        });
    }

    /**
     * Both confirm and cancel jump back to page 1, so the tab that triggered this dialog does not
     * stay selected once the dialog is answered.
     */
    private void showTipDialog(String msg) {
        TipDialog.OnTipListener tipListener = new TipDialog.OnTipListener() {
            @Override
            public void onConfirmBack() {
                vpMain.setCurrentItem(1);
            }

            @Override
            public void onCancelBack() {
                vpMain.setCurrentItem(1);
            }
        };
        DialogUtils.showTipDialog(MainActivity.this, msg, StringDecoder.decode(""), tipListener);
    }


    @Override
    protected int onLayoutRes() {
        return R.layout.activity_main;
    }

    @Override
    protected boolean StatusBarTextColor() {
        return true;
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Reread on every resume, so a login or logout done in another activity takes effect here.
        userinfo = SaveUtils.getString(MainActivity.this, StringDecoder.decode(""), "");
        if (!TextUtils.isEmpty(userinfo)) {
            getUserinfo();
        }

        // Checked on every resume, so the offline dialog reappears each time the user returns
        // while still disconnected.
        if (!NetWorkUtils.isNetworkConnected(MainActivity.this)) {
            //网络连接判断
            TipDialog.OnTipListener tipListener = new TipDialog.OnTipListener() {

                @Override
                public void onConfirmBack() {

                }

                @Override
                public void onCancelBack() {

                }
            };
            DialogUtils.showNoCancleTipDialog(MainActivity.this, StringDecoder.decode(""), tipListener);
        }

    }

    /**
     * Posts the saved token and phone, plus the id from Common.commitUniqueID, to
     * HttpUtils.USER_INFO. If the state matches the expected value, the whole response is stored
     * as the new user record. Any other state shows showTickDialog and clears userinfo and two
     * saved keys, which logs the user out.
     */
    public void getUserinfo() {
        JSONObject jObj = JSON.parseObject(userinfo);
        // Missing fields become empty strings, so empty values are posted instead of null.
        phone = jObj.getString(StringDecoder.decode("")) == null ? "" : jObj.getString(StringDecoder.decode(""));
        String token = jObj.getString(StringDecoder.decode("")) == null ? "" : jObj.getString(StringDecoder.decode(""));
        OkHttpUtils.post()
                .url(HttpUtils.USER_INFO)
                .addParams(StringDecoder.decode(""), token)
                .addParams(StringDecoder.decode(""), phone)
                .addParams(StringDecoder.decode(""), Common.commitUniqueID(this))
                .addParams(StringDecoder.decode(""), StringDecoder.decode(""))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i(StringDecoder.decode(""), StringDecoder.decode(""));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // A parse failure or a missing state ends in the catch block and leaves
                        // userinfo and the saved record unchanged.
                        try {
                            logi(response);
                            JSONObject JObj = JSON.parseObject(response);
                            String state = JObj.getString(StringDecoder.decode(""));
                            boolean equals = state.equals(StringDecoder.decode(""));

                            if (equals) {
                                userinfo = response;
                                SaveUtils.putString(MainActivity.this, StringDecoder.decode(""), response);
                            } else {
                                showTickDialog();
                                userinfo = "";
                                SaveUtils.putString(MainActivity.this, StringDecoder.decode(""), "");
                                SaveUtils.putString(MainActivity.this, StringDecoder.decode(""), "");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * The confirm button finishes this activity; the cancel callback does nothing.
     */
    private void showTickDialog() {
        TipDialog.OnTipListener tipListener = new TipDialog.OnTipListener() {
            @Override
            public void onConfirmBack() {
                finish();
            }

            @Override
            public void onCancelBack() {

            }
        };
        DialogUtils.showNoCancleTipDialog(MainActivity.this, StringDecoder.decode(""), tipListener);

    }

    /**
     * A back press that comes more than 1500 ms after the last hint shows a toast and records the
     * time. A second press within 1500 ms calls moveTaskToBack, so the activity is kept rather
     * than finished. For example, a hint at 10000 and a press at 11200 leave the app, while a
     * press at 12000 shows the hint again. Repeated events from a held key go to the default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        logi("" + event.getRepeatCount());
        if (keyCode == event.KEYCODE_BACK && event.getRepeatCount() == 0) {
            long temp = System.currentTimeMillis();
            if ((temp - firstClickBack) > 1500) {
                showToast(StringDecoder.decode(""));
                firstClickBack = temp;
                return true;
            } else {
                moveTaskToBack(true);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Posts the version name, the device id and HttpUtils.CHANNEL. One state value ends processing
     * at once. The success state fills the banner and then compares message, parsed as an integer,
     * with this build's versionCode. For example, message 12 against versionCode 10 opens
     * UpdateDialog, while 10 does not. The dialog is forced when force equals the success state.
     */
    public void verifVer() {
        String imeil = Common.commitUniqueID(MainActivity.this);
        String tag_title = StringDecoder.decode("") + imeil;
        Log.e(StringDecoder.decode(""), tag_title);
        OkHttpUtils.post()
                .url(StringDecoder.decode(""))
                .addParams(StringDecoder.decode(""), StringDecoder.decode(""))
                .addParams(StringDecoder.decode(""), getPackageInfo(this).versionName)
                .addParams(StringDecoder.decode(""), imeil)
                .addParams(StringDecoder.decode(""), HttpUtils.CHANNEL)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        String tag_title = StringDecoder.decode("") + response;
                        Log.e(StringDecoder.decode(""), tag_title);
                        JSONObject success = JSON.parseObject(response);
                        String state = success.getString(StringDecoder.decode(""));
                        if (state.equals(StringDecoder.decode("")))
                            return;
                        // the same value is also used as the "force update" flag
                        String successState = StringDecoder.decode("");
                        if (state.equals(successState)) {

                            String message = success.getString(StringDecoder.decode(""));
                            String force = success.getString(StringDecoder.decode(""));
                            JSONObject resultInfo = success.getJSONObject(StringDecoder.decode(""));

                            String tag_force = StringDecoder.decode("") + force;
                            Log.e(StringDecoder.decode(""), tag_force);
                            try {
                                // Runs before the version comparison, so the banner is filled even
                                // when message is not numeric and the parse failure is caught
                                // below.
                                initBarner(success);

                                if (Integer.parseInt(message) > getPackageInfo(MainActivity.this).versionCode) {
                                    if (resultInfo != null) {
                                        String url = resultInfo.getString(StringDecoder.decode(""));
                                        String content = resultInfo.getString(StringDecoder.decode(""));
                                        String VersionCode = resultInfo.getString(StringDecoder.decode(""));

                                        String tag_Version = StringDecoder.decode("") + url;
                                        Log.e(StringDecoder.decode(""), tag_Version);

                                        // An empty version string skips the dialog even when the
                                        // server's number is higher.
                                        if (!TextUtils.isEmpty(VersionCode)) {
                                            if (successState.equals(force)) {
                                                UpdateDialog.getInstant(MainActivity.this).checkVersion(url, true, content, VersionCode);
                                            } else {
                                                UpdateDialog.getInstant(MainActivity.this).checkVersion(url, false, content, VersionCode);
                                            }
                                        }
                                    }

                                }
                            } catch (Exception ignored) {
                            }
                        }
                    }
                });
    }

    Banner banner;
    /**
     * Three lists that are parallel by banner position: image URL, title, and click target.
     */
    public List UrlList=new ArrayList<>();
    public   ArrayList<String> images=new ArrayList<>();
    public List titlename=new ArrayList<>();
    /**
     * Reads a nested list from the response into MoreData items and rebuilds all three lists from
     * scratch, so a repeated response does not duplicate slides. Each image path gets the
     * HttpUtils.ACT_URL prefix and each link gets phone appended; for example, link path p with
     * phone 123 becomes p123.
     */
    private void initBarner(JSONObject success) throws JSONException {
        List<MoreData> areaList = JsonUtils.getListFromJSON(MoreData.class,success.getJSONObject(StringDecoder.decode("")).getString(StringDecoder.decode("")).toString());
        images.clear();
        titlename.clear();
        UrlList.clear();
        for (int i=0;i<areaList.size();i++){
            images.add(HttpUtils.ACT_URL+areaList.get(i).getImgUrl());
            titlename.add(areaList.get(i).getImgName());
            UrlList.add(areaList.get(i).getUrl()+phone);
        }
        Log.e(StringDecoder.decode(""), StringDecoder.decode("") + phone);
        setBanner();
    }
    /**
     * Installs the click handler and then starts auto-play, advancing every 2000 ms. Clicks open
     * LoginActivity when logged out. Otherwise, links of 20 characters or fewer are ignored. A
     * link containing the decoded marker is sent as an intent with a decoded action and the parsed
     * Uri, with ActivityNotFoundException caught. Any other link opens in WebViewActivity.
     */
    public  void  setBanner(){
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                if (TextUtils.isEmpty(userinfo)) {
                    startActivity(LoginActivity.class);
                } else {
                    // For example, a 15-character link plus a 4-character phone gives 19
                    // characters, and the click does nothing.
                    if(UrlList.get(position).toString().length()>20){
                        if (UrlList.get(position).toString().contains(StringDecoder.decode(""))) {
                            Uri uri = Uri.parse(UrlList.get(position).toString());
                            Intent intent = new Intent(StringDecoder.decode(""), uri);
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                e.printStackTrace();
                            }
                        } else {
                            Intent intent = new Intent();
                            intent.putExtra(StringDecoder.decode(""), UrlList.get(position).toString());
                            intent.setClass(MainActivity.this, WebViewActivity.class);
                            startActivity(intent);

                            Log.e(StringDecoder.decode(""), StringDecoder.decode("") + UrlList.get(position).toString());
                        }
                    }
                }
            }
        });
        banner.setDelayTime(2000);
        banner.setBannerStyle(4);
        banner.setImageLoader(new GlideImageLoader());
        banner.setImages(images);
        banner.setBannerAnimation(Transformer.DepthPage);
        banner.setBannerTitles(titlename);
        banner.isAutoPlay(true);
        banner.setIndicatorGravity(6);
        banner.start();
    }
    /**
     * Looks up this app's own package; on failure it prints the trace and returns null.
     */
    private static PackageInfo getPackageInfo(Context context) {
        PackageInfo pi = null;
        try {
            PackageManager pm = context.getPackageManager();
            pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            return pi;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * Width and height text set by the floating-button handler. It stays empty until the button is
     * first pressed while logged in.
     */
    String screen="";
    /**
     * Banner image loader that passes each path, converted to text, to GlideHelp.LoadPic.
     */
    public   class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {


            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .displayer(new RoundedBitmapDisplayer(0)).imageScaleType(
                            ImageScaleType.EXACTLY).build();
            GlideHelp.LoadPic(imageView,path.toString());
        }
    }

}
