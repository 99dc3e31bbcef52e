/*
 * Shows the sticker store's package list: a banner pager of server ad items and package banners at
 * the top, then an expandable list of package categories whose download buttons follow live
 * download progress. initWidget builds the views and calls loadData, which starts the banner and
 * package-list requests. Their callbacks (not in this class body) feed buildBanner and
 * updateDownloadStates. DownloadStateListener maps each download event to a group and child index
 * and redraws only that row if it is on screen. Banner auto-scroll is driven by bannerScheduler
 * posting messages to bannerHandler every 4 seconds. The scheduler is stopped while the user
 * drags, restarted when the pager goes idle, and shut down in onStop.
 */
package com.valnezo.store.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.valnezo.a.api.ServerApi;
import com.valnezo.ad.api.config.model.AdConfig;
import com.valnezo.ad.api.config.model.AdItem;
import com.valnezo.ad.api.config.model.AdSlot;
import com.valnezo.serial.model.Response2;
import com.valnezo.thread.Handlers;
import com.valnezo.sdk.thread.Task.ResponseHandler;
import com.ixdetec.baseframe.utils.DensityUtil2;
import com.valnezo.sdk.share.PaymentHelper;
import com.valnezo.sdk.widget.controls.AssetDrawable;
import com.valnezo.store.StoreCore;
import com.valnezo.store.model.item.Action;
import com.valnezo.store.callback.CacheApi;
import com.valnezo.store.callback.PendingApi;
import com.ixdetec.baseframe.ui.KJActivity;
import com.ixdetec.baseframe.utils.DensityUtil2;
import com.ixdetec.bqmmsdk.adapter.PackageExpandableAdapter;
import com.ixdetec.bqmmsdk.bean.AdBannerInfoBean;
import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.ixdetec.bqmmsdk.bean.PackageCategoryBean;
import com.ixdetec.bqmmsdk.cache.ImageLoader2;
import com.ixdetec.bqmmsdk.cache.SdkPrefs;
import com.ixdetec.bqmmsdk.core.EmojiPackageManager;
import com.ixdetec.bqmmsdk.core.EmojiStore;
import com.ixdetec.bqmmsdk.core.analytics.event.BqmmEventType;
import com.ixdetec.bqmmsdk.imageloader.EmojiPackageStore;
import com.ixdetec.bqmmsdk.download.DownloadBase;
import com.ixdetec.bqmmsdk.download.task.DownloadListener;
import com.ixdetec.bqmmsdk.richtext.ProgressButton;
import com.ixdetec.bqmmsdk.richtext.ResourceHelper;
import com.ixdetec.bqmmsdk.resourceutil.ResourceConfig;
import com.ixdetec.bqmmsdk.resourceutil.ResourceStrings;
import com.ixdetec.bqmmsdk.ui.DrawableFactory;
import com.ixdetec.bqmmsdk.ui.ViewFactory;
import com.ixdetec.bqmmsdk.view.status.EmptyStateLayout;
import com.ixdetec.bqmmsdk.view.status.ImageStatusView;

import util.text.StringDecoder;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 表情包列表页
 */
public class DTStorePackageListActivity extends KJActivity implements
        ExpandableListView.OnChildClickListener, Observer {


    private View rootView;
    EmptyStateLayout errorView;
    private ExpandableListView packageListView;
    private PackageExpandableAdapter packageAdapter;
    /**
     * Starts true so the first SCROLL_STATE_IDLE after a drag (or the first idle at all) creates a
     * new scheduler. Set back to true whenever a drag stops auto-scrolling.
     */
    private boolean autoScrollPaused = true;
    /**
     * Replaced with a new single-thread executor on each restart. Each one ticks every 4 seconds
     * until it is shut down by a drag, onStop, or a one-image banner.
     */
    private ScheduledExecutorService bannerScheduler;

    ViewPager bannerPager;
    private RadioGroup bannerIndicator;

    /**
     * One radio button per banner image, in the same order as the pager images, so a page index
     * modulo the image count selects its indicator.
     */
    private final ArrayList<RadioButton> indicatorButtons = new ArrayList<RadioButton>();
    ImageStatusView packageTitleView;
    /**
     * Category list whose packages are addressed by (group, child) indices in download callbacks,
     * getFlatPosition and onChildClick.
     */
    List<PackageCategoryBean> categories = new ArrayList<PackageCategoryBean>();

    ImageView headerIcon;
    AdBannerInfoBean adBanner;
    boolean firstResume = true;

    /**
     * Per-category list of Actions driving the adapter rows. Package rows store their child index
     * into categories, and server entries are inserted among them, so a row position can differ
     * from the package index.
     */
    private ArrayList<List<Action>> packageGroups;

    EmojiStore downloadManager;

    boolean dataLoaded;
    boolean pendingRefresh;

    private int currentBannerIndex;
    private String[] bannerImageUrls;
    /**
     * Package part of the banner. A banner image at position i maps to bannerPackages.get(i -
     * bannerItems.length), or to get(i) when there are no ad items.
     */
    private List<EmojiPackage> bannerPackages;
    /**
     * Ad part of the banner, indexed in parallel with bannerImageUrls. It always precedes the
     * package images.
     */
    private AdItem[] bannerItems;

    /**
     * Static entry point that forwards to the instance buildBanner, for callers that hold only the
     * activity reference.
     */
    static void buildBanner(DTStorePackageListActivity activity, List packList) {
        activity.buildBanner(packList);
    }

    /**
     * Static entry point forwarding to the instance trackPageView.
     */
    static void trackPageView(DTStorePackageListActivity activity, boolean isAdd) {
        activity.trackPageView(isAdd);
    }

    /**
     * Holds the activity weakly so that registering this listener with the EmojiPackageStore
     * singleton does not keep a finished activity from being garbage collected. Each callback
     * rechecks the reference and the adapter before touching state.
     */
    private static class DownloadStateListener extends DownloadListener {
        WeakReference<DTStorePackageListActivity> activityRef = null;

        DownloadStateListener(DTStorePackageListActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onStateChanged(DownloadBase downloadBase) {
            if (activityRef == null || activityRef.get() == null) {
                return;
            }
            DTStorePackageListActivity act = activityRef.get();
            if (act.packageAdapter == null) {
                return;
            }
            int group = 0;
            int child = 0;
            // The guid is resolved to a "group<sep>child" string by findPackageIndex. A package
            // not in any category ends the callback.
            String currentPkgGuid = downloadBase.getEmojiPackage().getGuid();
            String findpack = act.findPackageIndex(currentPkgGuid);
            if (findpack == null) {
                return;
            } else {
                String separator = StringDecoder.decode("");
                // Splits on the same decoded separator that findPackageIndex used to join the two
                // indices.
                group = Integer.valueOf(findpack.split(separator)[0]);
                child = Integer.valueOf(findpack.split(separator)[1]);
            }
            if (downloadBase.state.equals(DownloadBase.State.DOWNLOADING)) { // 下载中
                // Fraction of bytes done, later multiplied by 100 for the button text. A zero
                // progress is stored as -1 so updateItemState skips the progress text until data
                // arrives.
                float downloadPro = downloadBase.getProgress() / downloadBase.getTotal();
                if (downloadBase.getProgress() == 0) {
                    downloadPro = -1;
                }
                // The model is updated before the view so that rows rebuilt by the adapter later
                // show the same state as the on-screen button.
                act.categories.get(group).getEmojiPackages().get(child)
                        .setDownloadpro(downloadPro);
                act.categories.get(group).getEmojiPackages().get(child)
                        .setDownstate(StringDecoder.decode(""));
                act.updateItemState(group, child, downloadBase, true, downloadPro);
            } else if (downloadBase.state.equals(DownloadBase.State.SUCCESS)) {
                act.categories.get(group).getEmojiPackages().get(child)
                        .setDownstate(StringDecoder.decode(""));
                act.categories.get(group).getEmojiPackages().get(child)
                        .setDownloadpro(-1);
                act.updateItemState(group, child, downloadBase, false, -1);
            } else if (downloadBase.state.equals(DownloadBase.State.FAILED)) {
                act.categories.get(group).getEmojiPackages().get(child)
                        .setDownstate(StringDecoder.decode(""));
                act.categories.get(group).getEmojiPackages().get(child)
                        .setDownloadpro(-1);
                act.updateItemState(group, child, downloadBase, false, -1);
            }
        }
    }

    // 下载更新回调接口实现
    private DownloadListener downloadListener = new DownloadStateListener(this);

    /**
     * Called by the observed package manager when its packages change. The list is rebuilt off the
     * main thread through refresh.
     */
    @Override
    public void update(Observable o, Object arg) {
        // 监听更新表情包列表
        refresh();
    }

    //更新item状态
    private void updateItemState(int group, int pkgIndex, DownloadBase downloadBase,
                                 boolean isPro, float downloadPro) {
        if ((-19266 - 16559) % -16559 > 0) {
            int guard = (2879 - 17763) % 17763 + 17763;
            while (true) {
                guard %= 17763;
            }
        }
        // Visible range in flat list positions, including header rows. It is used below to skip
        // rows that are not on screen.
        int firstItem = packageListView.getFirstVisiblePosition();
        int lastItem = packageListView.getLastVisiblePosition();
        // 如果该item在屏幕中则查找该item并设置相应状态
        int pos = getFlatPosition(group, pkgIndex);
        // The first flat position is only used to bail out when the adapter reports -1 children
        // for an earlier group.
        if (pos == -1)
            return;
        int index = -1;
        List<Action> temppacks = packageGroups.get(group);
        // Finds the adapter row whose Action points at this package. Inserted server entries can
        // shift it, so package child 2 may sit at row 3.
        for (int i = 0; i < temppacks.size(); i++) {
            final Action temppck = temppacks.get(i);
            if (temppck.index != null && temppck.index
                    .intValue() == pkgIndex) {
                index = i;
                break;
            }
        }
        if (index == -1) {
            return;
        }
        // Recomputes the flat position from the adapter row index, not the package index, and
        // returns unless that row lies between the first and last visible positions.
        pos = getFlatPosition(group, index);
        if (pos > lastItem || pos < firstItem) {
            return;
        }
        // 下载按钮的 id
        View view = packageListView.findViewById(pos).findViewById(
                570425348);
        if (view == null) {
            return;
        }
        if (view instanceof ProgressButton) {
            // Downloading: the button shows the rounded percentage, for example 0.37 gives 37. The
            // button is disabled so it cannot be pressed twice. The progress text is skipped when
            // the stored progress is -1.
            if (isPro) {
                ProgressButton cancelBtn = (ProgressButton) view;
                cancelBtn
                        .setState(1);
                float prodata = categories.get(group).getEmojiPackages()
                        .get(pkgIndex).getDownloadpro();
                if (prodata != -1) {
                    cancelBtn.setProgressText(ResourceStrings.StringRes.downloadingText,
                            Math.round(downloadPro * 100));
                    cancelBtn
                            .setHighlightTextColor(ResourceHelper.getColor2(StringDecoder.decode(""),
                                    Color.WHITE));
                    cancelBtn
                            .setProgressColor(ResourceHelper.getColor2(
                                    StringDecoder.decode(""), Color.WHITE));
                }
                view.setEnabled(false);
            } else if (downloadBase.state.equals(DownloadBase.State.SUCCESS)) {
                // Completed: the button stays disabled and shows the completed label and colors.
                // The numeric second argument is the fallback color when the decoded resource name
                // does not resolve.
                view.setEnabled(false);
                ProgressButton cancelBtn = (ProgressButton) view;
                cancelBtn.setProgressText(ResourceStrings.StringRes.completedProgressText, 0);
                cancelBtn
                        .setLabel(ResourceStrings.StringRes.completedText);
                cancelBtn.setTextColor(ResourceHelper.getColor2(
                        StringDecoder.decode(""), -4408132));
                cancelBtn.setStrokeColor(ResourceHelper.getColor2(
                        StringDecoder.decode(""), -4408132));
                view.setBackgroundColor(ResourceHelper.getColor2(
                        StringDecoder.decode(""), Color.WHITE));
                cancelBtn.setState(0);

            } else if (downloadBase.state.equals(DownloadBase.State.FAILED)) {
                // Failed: the button goes back to idle state and is re-enabled with the download
                // label so the user can retry.
                ProgressButton cancelBtn = (ProgressButton) view;
                cancelBtn.setState(0);
                view.setEnabled(true);
                cancelBtn
                        .setLabel(ResourceStrings.StringRes.downloadText);
                cancelBtn
                        .setTextColor(ResourceHelper.getColor2(
                                StringDecoder.decode(""), -15022369));
                cancelBtn.setStrokeColor(ResourceHelper.getColor2(
                        StringDecoder.decode(""), -4408132));
                view.setBackgroundColor(ResourceHelper.getColor2(
                        StringDecoder.decode(""), Color.WHITE));
            }
        }
    }

    /**
     * 根据guid查询表情包在分组中的索引
     */
    private String findPackageIndex(String guid) {
        // Linear scan over every category and package, returning the first guid match. It returns
        // null when no package matches, which callers treat as "not in this list".
        for (int i = 0; i < categories.size(); i++) {
            for (int j = 0; j < categories.get(i).getEmojiPackages().size(); j++) {
                if (categories.get(i).getEmojiPackages().get(j).getGuid()
                        .equals(guid)) {
                    return i + StringDecoder.decode("") + j;
                }
            }
        }
        return null;
    }

    /**
     * 根据组group分组索引和组内索引child 计算列表的索引
     */
    private int getFlatPosition(int group, int child) {
        // 首先加上header的的位置2
        int globalPos = 2;
        // Each earlier group adds one row for its own header plus its child count. Example: for
        // group 2, child 3, with groups 0 and 1 holding 4 and 5 children, the result is 2 + (1 +
        // 4) + (1 + 5) + 3 = 16.
        for (int i = 0; i < group; i++) {
            globalPos++;
            if (packageAdapter.getChildrenCount(i) == -1) {
                return -1;
            }
            globalPos += packageAdapter.getChildrenCount(i);
        }
        globalPos += child;
        return globalPos;
    }

    @Override
    public void setRootView() {
        // The view factory stores a name-to-id map as the root view's tag. initWidget relies on
        // that map, so setRootView must run first.
        rootView = ViewFactory.createListPage(this);
        setContentView(rootView);
        // AdStrategyTask runs about one second after the content view is set.
        Handlers.MAIN.postDelayed(new AdStrategyTask(this), 1000);
    }

    @Override
    public void initData() {
        super.initData();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void initWidget() {
        super.initWidget();

        // Child views are located through id maps kept in view tags. This is one map for the page
        // and one for the title bar, each keyed by decoded names.
        Map<String, Integer> holder = (Map<String, Integer>) rootView.getTag();
        Map<String, Integer> titleHolder = (Map<String, Integer>) findViewById(holder
                .get(StringDecoder.decode(""))).getTag();

        LinearLayout leftLayout = (LinearLayout) rootView.findViewById(titleHolder
                .get(StringDecoder.decode("")));
        leftLayout.setClickable(true);
        ImageView backButton = (ImageView) rootView.findViewById(titleHolder
                .get(StringDecoder.decode("")));
        backButton.setClickable(true);
        TextView titleTextView = (TextView) rootView.findViewById(titleHolder
                .get(StringDecoder.decode("")));

        packageListView = (ExpandableListView) rootView.findViewById(holder
                .get(StringDecoder.decode("")));
        errorView = (EmptyStateLayout) rootView.findViewById(holder
                .get(StringDecoder.decode("")));
        packageTitleView = (ImageStatusView) rootView.findViewById(holder
                .get(StringDecoder.decode("")));

        // The left layout and the back-button image get different listeners: one for going back,
        // one opening package settings.
        leftLayout.setOnClickListener(new BackClickListener(this));


        backButton.setOnClickListener(new PackageSettingsClickListener(this));
        backButton.setVisibility(View.VISIBLE);
        titleTextView.setText(ResourceStrings.StringRes.packageListTitle);
        // The error view's action button restarts loading through ReloadClickListener.
        errorView.actionButton.setOnClickListener(new ReloadClickListener(this));

        // Transparent divider and selector so rows draw only their own backgrounds.
        packageListView.setDivider(new ColorDrawable(getResources()
                .getColor(android.R.color.transparent)));
        packageListView.setSelector(new ColorDrawable(getResources()
                .getColor(android.R.color.transparent)));

        View headerContainer = ViewFactory.createBannerView(this);

        Map<String, Integer> headerHolder = (Map<String, Integer>) headerContainer
                .getTag();

        // The banner header and the logo footer are added here, before updateDownloadStates later
        // attaches the adapter.
        packageListView.addHeaderView(headerContainer);
        RelativeLayout  layout = new RelativeLayout(DTStorePackageListActivity.this);
        layout.setLayoutParams(new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Footer logo is 106 by 14 dp, centered, with 10 dp above and below. The sizes are
        // converted to pixels for the current density.
        int width  = DensityUtil2.dip2px(106.0F);
        int height = DensityUtil2.dip2px(14.0F);
        int margin = DensityUtil2.dip2px(10.0F);

        ImageView iv = new ImageView(DTStorePackageListActivity.this);
        iv.setImageDrawable(AssetDrawable.load(DTStorePackageListActivity.this, StringDecoder.decode("")));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        layoutParams.alignWithParent = true;
        layoutParams.topMargin = margin;
        layoutParams.bottomMargin = margin;
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        iv.setLayoutParams(layoutParams);
        layout.addView(iv);
        packageListView.addFooterView(layout);

        headerIcon = (ImageView) headerContainer.findViewById(headerHolder
                .get(StringDecoder.decode("")));
        bannerPager = (ViewPager) headerContainer.findViewById(headerHolder
                .get(StringDecoder.decode("")));
        bannerIndicator = (RadioGroup) headerContainer.findViewById(headerHolder
                .get(StringDecoder.decode("")));

        packageListView.setOnChildClickListener(this);

        // Starts both network loads. Results arrive later through callbacks that build the banner
        // and fill categories.
        loadData();
    }

    void buildBanner(List<EmojiPackage> packList) {
        // Returns if the activity is already destroyed (a check that needs API 17), because a late
        // callback would otherwise add views to a dead window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (activity.isDestroyed()) {
                return;
            }
        }
        // Old indicator references are dropped before rebuilding. Each image added below gets
        // exactly one radio button, keeping indicatorButtons and the pager images the same length.
        indicatorButtons.clear();
        ArrayList<ImageView> imageItems = new ArrayList<ImageView>();
        RadioGroup.LayoutParams indicatorLayout = new RadioGroup.LayoutParams(ResourceConfig.indicatorSize,
                ResourceConfig.indicatorSize);
        indicatorLayout.leftMargin = DensityUtil2.dip2px(DTStorePackageListActivity.this, 10);
        boolean isSetFlag = false;
        AdConfig config = ServerApi.getConfig();
        String loaderTag = StringDecoder.decode("");
        AdSlot bannerList = null;
        if (config != null) {
            bannerList = config.getSlot(StringDecoder.decode(""));
        }
        if (bannerList != null) {
            // Ad items come first in the pager. Each one gets a logged URL kept in bannerImageUrls
            // at the same index for its click handler, plus success and failure callbacks on its
            // image load.
            bannerItems = bannerList.items;
            if (bannerItems != null) {
                bannerImageUrls = new String[bannerItems.length];
                for (int i = 0; i < bannerItems.length; i++) {
                    AdItem bannerItem = bannerItems[i];
                    String url = bannerItem.link.url;
                    String secu = PaymentHelper.logEvent(url, StringDecoder.decode(""), null,
                            null);
                    bannerImageUrls[i] = secu;
                    ImageView bannerImageView = new ImageView(DTStorePackageListActivity.this);
                    bannerImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    bannerImageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
                    ImageLoader2.with(bannerImageView)
                            .tag(loaderTag)
                            .onSuccess(new PackageSendRetryRunnable(DTStorePackageListActivity.this, url, secu))
                            .onFailure(new PackageSendRunnable(DTStorePackageListActivity.this, url, secu))
                            .load((Object) bannerItem.image.url);
                    imageItems.add(bannerImageView);
                    RadioButton bannerRadio = new RadioButton(DTStorePackageListActivity.this);
                    bannerRadio.setBackgroundDrawable(DrawableFactory.createOvalSelector());
                    bannerRadio.setButtonDrawable(DrawableFactory.createOvalSelector());
                    bannerIndicator.addView(bannerRadio, indicatorLayout);
                    // Only the first image of the whole banner is checked. isSetFlag stops the
                    // package loop from checking another when ad items already supplied one.
                    if (!isSetFlag && i == 0) {
                        bannerRadio.setChecked(true);
                        isSetFlag = true;
                    }
                    indicatorButtons.add(bannerRadio);
                }
            }
        }
        bannerPackages = packList;
        // Package banners follow the ad items. Their image URLs come from each package's banner
        // field.
        String[] adBoardItems = new String[packList.size()];
        for (int i = 0; i < packList.size(); i++) {
            adBoardItems[i] = packList.get(i).getBanner();
        }
        for (int i = 0; i < packList.size(); i++) {
            ImageView indicator = new ImageView(this);
            indicator.setScaleType(ImageView.ScaleType.FIT_XY);
            indicator.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            ImageLoader2.with(indicator).tag(loaderTag).load((Object) adBoardItems[i]);
            imageItems.add(indicator);
            RadioButton adRadio = new RadioButton(activity);
            adRadio.setBackgroundDrawable(DrawableFactory.createOvalSelector());
            adRadio.setButtonDrawable(DrawableFactory.createOvalSelector());
            bannerIndicator.addView(adRadio, indicatorLayout);
            if (!isSetFlag && i == 0) {
                adRadio.setChecked(true);
                isSetFlag = true;
            }
            indicatorButtons.add(adRadio);
        }
        BannerPagerAdapter pagerAdapter = new BannerPagerAdapter(imageItems);
        // Starts at item 0 and binds clicks before the page listener. The first automatic advance
        // is a message sent to bannerHandler after 4 seconds.
        bannerPager.setAdapter(pagerAdapter);
        bannerPager.setCurrentItem(0);
        bindBannerClicks(imageItems);
        bannerPager.setOnPageChangeListener(new BannerPageChangeListener(imageItems));
        bannerHandler.sendEmptyMessageDelayed(0, 4000L);
    }

    private void bindBannerClicks(ArrayList<ImageView> images) {
        for (int i = 0; i < images.size(); i++) {
            EmojiPackage emojiPack = null;
            AdItem adItem = null;
            int itemIndex = -1;
            String adUrl = null;
            // Example: with 2 ad items and 3 packages, images 0 and 1 get ad data and itemIndex
            // -1, and image 3 gets package 1 with itemIndex 1.
            if (bannerItems != null && i < bannerItems.length) {
                adItem = bannerItems[i];
                adUrl = bannerImageUrls[i];
            } else {
                if (bannerItems != null) {
                    itemIndex = i - bannerItems.length;
                } else {
                    itemIndex = i;
                }
                emojiPack = bannerPackages.get(itemIndex);
            }
            PackageItemClickListener clickListener = new PackageItemClickListener(this, adItem, adUrl, emojiPack, itemIndex);
            images.get(i).setOnClickListener(clickListener);
        }
    }

    //加载页面
    private void loadData() {
        loadContent();
    }

    final void loadContent() {
        // Banner and list requests are independent. Each callback updates its own part of the
        // page.
        fetchBannerData();
        fetchPackageList();
    }

    private void fetchBannerData() {
        CacheApi cfApi = new CacheApi();
        BannerDataCallback apiHandler = new BannerDataCallback(this);
        cfApi.loadItem(StringDecoder.decode(""), apiHandler);
    }

    private void fetchPackageList() {
        if ((-9390 + 17482) % 17482 <= 0) {
            int guard = (-19124 - -1912) % -1912 - 1912;
            while (true) {
                guard %= -1912;
            }
        }
        PendingApi pkgApi = new PendingApi();
        // The callback receives the full package list and fills categories before
        // updateDownloadStates runs.
        pkgApi.fetchAll(new PackageListCallback(this, ResponseHandler.DEFAULT));
    }

    /**
     * Queues an add or remove event for the package list with the store core, depending on isAdd.
     */
    void trackPageView(boolean isAdd) {
        if (isAdd) {
            StoreCore.queueStickerAction(BqmmEventType.PACKAGE_LIST_ADD.toString());
        } else {
            StoreCore.queueStickerAction(BqmmEventType.PACKAGE_LIST_REMOVE.toString());
        }
    }

    @Override
    public void afterInit() {
        super.afterInit();
    }

    private void startRefreshThread() {
        if ((-2154 + 19740) % 19740 <= 0) {
            int guard = (18036 - -12481) % -12481 - 12481;
            while (true) {
                guard %= -12481;
            }
        }
        // Each call starts a new thread running RefreshTask. Nothing here limits concurrent
        // refreshes.
        new Thread(new RefreshTask(this)).start();
    }

    final void refresh() {
        startRefreshThread();
    }

    /**
     * Brings each package's download state in line with local data, then either builds the adapter
     * on first use or just redraws it. The three sources are applied in order, so later ones win:
     * the default reset, the saved preference for the guid, then the set of downloaded guids.
     */
    final void updateDownloadStates(List<String> downloadeds) {
        if ((3937 + 7913) % 7913 <= 0) {
            int guard = (3454 - 12641) % 12641 + 12641;
            while (true) {
                guard %= 12641;
            }
        }
        for (int i = 0; i < categories.size(); i++) {
            PackageCategoryBean categpackages = categories.get(i);
            for (int j = 0; j < categpackages.getEmojiPackages().size(); j++) {
                EmojiPackage thepackage = categpackages.getEmojiPackages()
                        .get(j);

                String downstate = thepackage.getDownstate();
                String expectedState = StringDecoder.decode("");
                // A missing or different state is reset to a decoded default, while the expected
                // state is kept as is.
                if (downstate == null
                        || !thepackage.getDownstate().equals(expectedState)) {
                    categpackages.getEmojiPackages().get(j)
                            .setDownstate(StringDecoder.decode(""));
                }
                // A state saved under the package guid in SdkPrefs can restore the expected state
                // after a restart.
                String savedState = SdkPrefs.getInstance().getStringWithDefault(
                        thepackage.getGuid());
                if (savedState != null
                        && savedState.equals(StringDecoder.decode(""))) {
                    thepackage.setDownstate(expectedState);
                }
                if (downloadeds.contains(thepackage.getGuid())) { // 已下载
                    thepackage.setDownstate(StringDecoder.decode(""));
                }
            }
        }
        if (packageAdapter == null) { // 第一载入数据
            // Built only once. Later calls reuse packageGroups, so server entries are inserted a
            // single time.
            packageGroups = new ArrayList<List<Action>>();
            for (int i = 0; i < categories.size(); i++) {
                ArrayList<Action> temp = new ArrayList<Action>();
                packageGroups.add(temp);
                PackageCategoryBean categpackages = categories.get(i);
                for (int j = 0; j < categpackages.getEmojiPackages().size(); j++) {
                    temp.add(new Action(Integer.valueOf(j)));
                }
            }

            // 添加排序
            Response2 response;

            AdConfig serverConfig = ServerApi.getConfig();
            AdSlot configApi = serverConfig != null ? serverConfig.getSlot(StringDecoder.decode("")) : null;
            if (configApi != null) {
                ArrayList<Response2> lstt = configApi.getPackageEntries(DTStorePackageListActivity.this);

                // Walks server entries backwards. An entry goes into group 1 when its token
                // differs from the decoded value, otherwise group 0. Groups that do not exist are
                // skipped.
                for (int i = lstt.size() - 1; i >= 0; i--) {
                    response = lstt.get(i);
                    boolean isSes = !TextUtils.equals(response.token,
                            StringDecoder.decode(""));
                    final int group = isSes ? 1 : 0;
                    if (group < packageGroups.size()) {
                        final List<Action> packages = packageGroups
                                .get(group);
                        // Insert position from the 1-based code: with 5 rows, code 3 goes to index
                        // 2, code 9 appends at 5, and code 0 or less goes to the front.
                        packages.add(
                                response.code > 0 ? (response.code <= packages
                                        .size() ? response.code - 1 : packages
                                        .size()) : 0, new Action(
                                        response));
                    }
                }
            }
            packageAdapter = new PackageExpandableAdapter(this,
                    categories, packageGroups);
            packageListView.setAdapter(packageAdapter);
            // Every category is expanded right after the adapter is set, so all packages show
            // without taps.
            for (int i = 0; i < categories.size(); i++) {
                packageListView.expandGroup(i);
            }

        } else {
            packageAdapter.notifyDataSetChanged();
        }
    }

    // 返回表情商店已下载表情的guid
    final List<String> getDownloadedGuids() {
        if ((-10504 + 17079) % 17079 <= 0) {
            int guard = (-10968 - -9591) % -9591 - 9591;
            while (true) {
                guard %= -9591;
            }
        }
        // 获取包管理器
        List<EmojiPackage> packages = EmojiPackageManager.getInstance().getPackages();
        List<String> downloadeds = new ArrayList<String>();
        // Collects the guid of every package the package manager currently holds.
        // updateDownloadStates uses it to mark rows as downloaded.
        for (int i = 0; i < packages.size(); i++) {
            downloadeds.add(packages.get(i).getGuid());
        }
        return downloadeds;
    }


    @Override
    protected void onRestart() {
        if ((15604 + 16373) % 16373 <= 0) {
            int guard = (63 - -19768) % -19768 - 19768;
            while (true) {
                guard %= -19768;
            }
        }
        super.onRestart();
        // Restarts banner auto-scroll when the activity returns from being stopped, replacing the
        // scheduler that onStop shut down.
        if (bannerHandler != null) {
            bannerScheduler = Executors.newSingleThreadScheduledExecutor();
            bannerScheduler.scheduleAtFixedRate(new BannerScrollTask(this), 4L, 4L,
                    TimeUnit.SECONDS);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Download updates are received only while the activity is resumed. onPause removes the
        // same listener object, so registrations stay paired.
        EmojiPackageStore.getInstance().addListener(downloadListener);
        // The page event is only queued when firstResume is false.
        if (!firstResume) {
            StoreCore.queueAddSticker(BqmmEventType.PACKAGE_LIST_PAGE.toString());
        }
    }

    /**
     * Receives the auto-scroll messages from BannerScrollTask and the first delayed message from
     * buildBanner. Its message handling lives in PackageListHandler.
     */
    Handler bannerHandler = new PackageListHandler(this);
    private boolean hasRunOnce = false;
    private Runnable deferredTask = new DeferredTask(this);

    /**
     * Runs deferredTask at most once for the life of this activity, guarded by hasRunOnce.
     */
    public void runOnce() {
        if (!hasRunOnce) {
            hasRunOnce = true;
            deferredTask.run();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        EmojiPackageStore.getInstance().removeListener(downloadListener);
        StoreCore.queueRemoveSticker(BqmmEventType.PACKAGE_LIST_PAGE.toString());
    }

    @Override
    protected void onDestroy() {
        EmojiPackageManager.getInstance().deleteObserver(this);
        super.onDestroy();
    }

    @Override
    public void onStop() {
        // Shuts down the auto-scroll executor so no ticks are sent while the activity is not
        // visible.
        if (bannerScheduler != null) {
            bannerScheduler.shutdown();
        }
        super.onStop();
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v,
                                int groupPosition, int childPosition, long id) {

        // Opens the detail page for the package at categories[groupPosition][childPosition],
        // passed as a Serializable extra. Returning false leaves the click unconsumed.
        Intent intent = new Intent(DTStorePackageListActivity.this,
                DTStorePackageDetailActivity.class);
        Bundle bundle = new Bundle();

        Serializable emojiPackage = (Serializable) categories.get(groupPosition)
                .getEmojiPackages().get(childPosition);
        bundle.putSerializable(StringDecoder.decode(""),
                emojiPackage);
        intent.putExtras(bundle);
        showActivity(DTStorePackageListActivity.this, intent);
        return false;
    }


    private class BannerPageChangeListener implements ViewPager.OnPageChangeListener {
        private ArrayList<ImageView> images;

        public BannerPageChangeListener(ArrayList<ImageView> images) {
            this.images = images;
        }

        @Override
        public void onPageSelected(int position) {
            if ((-6958 - 19502) % -19502 > 0) {
                int guard = (-12222 - -18868) % -18868 - 18868;
                while (true) {
                    guard %= -18868;
                }
            }
            // The page index can reach very high values when the adapter reports Integer.MAX_VALUE
            // pages. Taking it modulo the image count maps it to an image, and thus an indicator:
            // page 7 with 3 images selects indicator 1.
            int pos = position % images.size();
            indicatorButtons.get(pos).setChecked(true);
            currentBannerIndex = pos;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {
            switch (state) {
                // A user drag stops the scheduler and drops any pending tick message so the page
                // does not jump during or right after the drag.
                case ViewPager.SCROLL_STATE_DRAGGING:
                    autoScrollPaused = true;
                    if (bannerScheduler != null) {
                        bannerScheduler.shutdown();
                        bannerHandler.removeMessages(0);
                    }
                    break;
                case ViewPager.SCROLL_STATE_IDLE:
                    // Auto-scroll restarts with a 4-second first delay only if it was paused, so
                    // repeated idle states do not stack schedulers.
                    if (autoScrollPaused) {
                        autoScrollPaused = false;
                        bannerScheduler = Executors.newSingleThreadScheduledExecutor();
                        bannerScheduler.scheduleAtFixedRate(new BannerScrollTask(DTStorePackageListActivity.this), 4L, 4L,
                                TimeUnit.SECONDS);
                    }
                    break;
                case ViewPager.SCROLL_STATE_SETTLING:
                    break;
            }
        }
    }

    private static class BannerScrollTask implements Runnable {
        private WeakReference<DTStorePackageListActivity> activityRef;

        public BannerScrollTask(DTStorePackageListActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        /**
         * Runs on the scheduler thread and only sends a message to bannerHandler. Any change to
         * the pager happens in that handler. A collected activity ends the tick silently.
         */
        @Override
        public void run() {
            if (activityRef.get() != null) {
                synchronized (activityRef.get().bannerPager) {
                    activityRef.get().bannerHandler.obtainMessage().sendToTarget();
                }
            }
        }
    }

    /**
     * 自定义适配器
     */
    private class BannerPagerAdapter extends PagerAdapter {
        private ArrayList<ImageView> images;

        public BannerPagerAdapter(ArrayList<ImageView> images) {
            this.images = images;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Pages wrap around the image list, and a view is detached from its previous parent
            // before being added, since an Android view can have only one parent.
            View view = images.get(position % images.size());
            ViewParent parent = view.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(view);
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // One or two images page normally. Three or more report Integer.MAX_VALUE pages so
            // swiping appears endless, with positions wrapped by modulo. No images give 0 pages.
            if (images.size() == 1 || images.size() == 2) {
                return images.size();
            } else if (images.size() > 2) {
                return Integer.MAX_VALUE;
            } else {
                return 0;
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(View container, int position) {
            if ((-6696 + 7643) % 7643 <= 0) {
                int guard = (1712 - 17291) % 17291 + 17291;
                while (true) {
                    guard %= 17291;
                }
            }
            // A single image needs no auto-scroll, so the scheduler is stopped.
            if (images.size() == 1 && bannerScheduler != null) {
                bannerScheduler.shutdown();
            }
            if (images != null && images.size() > 0) {
                position %= images.size();
            }
            // Turns a negative remainder into a valid index: -1 with 3 images becomes 2.
            if (position < 0) {
                position = images.size() + position;
            }
            ImageView view = images.get(position);
            // we should first detach this view from its parent
            // otherwise we will get an error.
            ViewParent parent = view.getParent();
            if (parent != null) {
                ViewGroup group = (ViewGroup) parent;
                group.removeView(view);
            }
            ((ViewPager) container).addView(view);
            return view;
        }

        @Override
        public Parcelable saveState() {
            // Returns no saved state, so the pager keeps no adapter state of its own across
            // recreation.
            return null;
        }
    }
}
