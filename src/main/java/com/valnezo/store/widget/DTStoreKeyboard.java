/*
 * A RelativeLayout that hosts an emoji and sticker panel. It builds the panel view, binds its
 * pager, tab strip, store-entry button and new-item badge, then fills the pager with the packages
 * from EmojiPackageManager, placing extra tabs it creates at the front. Package changes arrive as
 * Observer updates or refreshByNotify calls. Each reload runs at once while the window has focus;
 * otherwise it sets pendingReload, and onWindowFocusChanged reloads later. Visibility callbacks
 * load three item groups from the server config once, forward view changes to an InputBinder and
 * queue show, hide and duration events through StoreCore.
 */
package com.valnezo.store.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.valnezo.a.api.ServerApi;
import com.valnezo.ad.api.config.model.ConfigGroup;
import com.valnezo.ad.api.config.model.AdConfig;
import com.valnezo.serial.model.Response2;
import com.valnezo.sdk.thread.Task.ResponseHandler;
import com.valnezo.store.StoreCore;
import com.valnezo.store.input.InputBinder;
import com.valnezo.store.net.ObjectCallback;
import com.valnezo.store.callback.RecordApi;
import com.valnezo.store.model.Profile;
import com.ixdetec.baseframe.utils.Logger;
import com.ixdetec.bqmmsdk.cache.SdkPrefs;
import com.ixdetec.bqmmsdk.adapter.EmojiPackagePagerAdapter;
import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.ixdetec.bqmmsdk.core.EmojiPackageManager;
import com.ixdetec.bqmmsdk.core.EmojiStore;
import com.ixdetec.bqmmsdk.core.SdkManager;
import com.ixdetec.bqmmsdk.core.analytics.event.BqmmEventType;
import com.ixdetec.bqmmsdk.emojipanel.EmojiInserter;
import com.ixdetec.bqmmsdk.emojipanel.EmojiPackageFragment;
import com.ixdetec.bqmmsdk.emojipanel.EmojiPageFragment2;
import com.ixdetec.bqmmsdk.emojipanel.EmojiPanelFragment;
import com.ixdetec.bqmmsdk.emojipanel.EmojiPanelFragment2;
import com.ixdetec.bqmmsdk.emojipanel.EmojiStoreFragment;
import com.ixdetec.bqmmsdk.emojipanel.EmojiTabStrip;
import com.ixdetec.bqmmsdk.emojipanel.ItemListener;
import com.ixdetec.bqmmsdk.emojipanel.PackageDownloadListener;
import com.ixdetec.bqmmsdk.emojipanel.TopPageListener;
import com.ixdetec.bqmmsdk.imageloader.ImageLoader;
import com.ixdetec.bqmmsdk.resourceutil.ResourceConfig;
import com.ixdetec.bqmmsdk.ui.PanelViews;
import com.ixdetec.sop.api.models.open.forms.BQMMEventParam;

import util.text.StringDecoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * Acts as the download, top-page and item listener for the pager adapter and tab strip, and as an
 * Observer of EmojiPackageManager once initKeyboard has registered it.
 */
public class DTStoreKeyboard extends RelativeLayout implements PackageDownloadListener, TopPageListener, ItemListener, Observer {

    /**
     * Set true on detach and false by initKeyboard; while it is true, refreshByNotify ignores
     * notifications.
     */
    private boolean released;
    ImageView newBadge;
    private RelativeLayout storeEntry;
    private ViewPager viewPager;
    private View rootView;
    private EmojiTabStrip tabBar;
    private EmojiStore emojiCache;
    EmojiPackagePagerAdapter pagerAdapter;
    private EmojiInserter keyboardListener;
    private boolean windowFocused = false;
    /**
     * Records a reload that was skipped because the window lacked focus; loadPackages clears it.
     */
    private boolean pendingReload;
    /**
     * Key of the page shown before a reload, built by tabTypeAt and resolved back to a position by
     * indexOfTab so the same tab stays selected.
     */
    private String currentTab;
    Context context;
    /**
     * Passed to PanelViews.createPanel, and also decides whether bindViews attaches the settings
     * click listener.
     */
    private boolean showStoreEntry = true;
    private List<Emoji> emojis = new ArrayList<>();
    /**
     * Record from the last successful store-info fetch, or null after a failure; the store-entry
     * click reads it to mark the record as seen.
     */
    Profile packageInfo;
    InputBinder viewListener;

    /**
     * The first three constructors cast the context to FragmentActivity, so they throw
     * ClassCastException for any other context. They leave view binding to onFinishInflate.
     */
    public DTStoreKeyboard(Context context) {
        super(context);
        initialize(context, ((FragmentActivity) context).getSupportFragmentManager());
    }

    public DTStoreKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, ((FragmentActivity) context).getSupportFragmentManager());
    }

    public DTStoreKeyboard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, ((FragmentActivity) context).getSupportFragmentManager());
    }

    /**
     * Used when building the view in code: no inflation callback follows, so the views are bound
     * right away with the caller's FragmentManager.
     */
    public DTStoreKeyboard(Context context, FragmentManager manager) {
        super(context);
        initialize(context, manager);
        bindViews();
    }

    @Override
    public void update(Observable o, Object arg) {
        // The current tab's key is captured before the package list is replaced, so refreshTabs
        // can find that tab again in the new list.
        final int currentPage = viewPager.getCurrentItem();
        currentTab = tabTypeAt(packages, currentPage);
        if (windowFocused) {
            loadPackages();
        } else {
            pendingReload = true;
        }
    }

    private void initialize(Context context, FragmentManager fragmentManager) {
        this.context = context;
        // The three item lists are field initializers, which run before any constructor body, so
        // they are non-null here. onVisibilityChanged fills these same list objects later.
        pagerAdapter = new EmojiPackagePagerAdapter(fragmentManager, 1, this.context, stickerList, faceList, emojiList);
        rootView = PanelViews.createPanel(context, showStoreEntry);
        emojiCache = EmojiStore.getInstance();
        addView(rootView);
    }

    public void initKeyboard() {
        EmojiPackageManager.getInstance().addObserver(this);
        released = false;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
    }

    private void bindViews() {
        EmojiPackageManager.getInstance().fetchServerPackages();
        ImageLoader.getInstance().prepare();
        // View ids come from the Map stored as the panel's tag, looked up by decoded keys. A key
        // with no entry makes the Integer unboxing throw NullPointerException.
        final Map spec = ((Map) rootView.getTag());
        storeEntry = (RelativeLayout) rootView.findViewById(((Integer) spec.get(StringDecoder.decode(""))).intValue());
        viewPager = (ViewPager) rootView.findViewById(((Integer) spec.get(StringDecoder.decode(""))).intValue());
        newBadge = (ImageView) rootView.findViewById(((Integer) spec.get(StringDecoder.decode(""))).intValue());
        tabBar = (EmojiTabStrip) rootView.findViewById(((Integer) spec.get(StringDecoder.decode(""))).intValue());
        // The tab strip and pager must be bound before loadPackages, because refreshTabs uses
        // both.
        tabBar.setTopPageListener(this);
        if (showStoreEntry) {
            ((RelativeLayout) rootView.findViewById(((Integer) spec.get(StringDecoder.decode(""))).intValue())).setOnClickListener(new SettingsClickListener(this));
        }
        loadStoreInfo();
        loadPackages();
        storeEntry.setOnClickListener(new StoreEntryClickListener(this));
    }

    /**
     * Rebuilds the tab list. After addDefaultTabs, the list gets a leading optional tab when
     * server packages or face items exist and lacks one otherwise. Example: with server packages
     * present and first tab type not the optional one, [default, first, A] becomes [optional,
     * default, first, A].
     */
    private void loadPackages() {
        pendingReload = false;
        packages = addDefaultTabs(EmojiPackageManager.getInstance().getPackages());
        allPackages = EmojiPackageManager.getInstance().getServerPackages();
        if (isNotEmpty(allPackages) || isNotEmpty(faceList)) {
            // The optional tab is inserted only when index 0 does not already hold that tab type,
            // so repeated reloads do not stack duplicates.
            if ((packages.size() == 0) || !StringDecoder.decode("").equals(packages.get(0).getTab_type())) {
                EmojiPackage optionalTab = new EmojiPackage();
                optionalTab.setTab_type(StringDecoder.decode(""));
                packages.add(0, optionalTab);
            }
        } else {
            if (isNotEmpty(packages)) {
                if (packages == null) {
                    Logger.log("");
                }
                if (StringDecoder.decode("").equals(packages.get(0).getTab_type())) {
                    packages.remove(0);
                }
            }
        }
        refreshTabs();
    }

    /**
     * Works on the passed list in place. With the SDK enabled, any existing default package is
     * removed and a synthetic one, marked downloaded, is put at index 0. Example: [A, D, B], where
     * D is the default package, becomes [first, A, D, B], then [first, A, B], then [defaultTab,
     * first, A, B].
     */
    private List<EmojiPackage> addDefaultTabs(List<EmojiPackage> packages) {
        EmojiPackage firstTab = new EmojiPackage();
        firstTab.setTab_type(StringDecoder.decode(""));
        packages.add(0, firstTab);
        if (SdkManager.getInstance().getEnabled()) {
            EmojiPackage defaultPkg = findDefaultPackage(packages);
            if (defaultPkg != null) {
                packages.remove(defaultPkg);
            }

            EmojiPackage defaultTab = new EmojiPackage();
            defaultTab.setGuid(StringDecoder.decode(""));
            defaultTab.setIsDefaultPackage(StringDecoder.decode(""));
            defaultTab.setIshaddown(true);
            defaultTab.setTab_type(StringDecoder.decode(""));
            packages.add(0, defaultTab);
        }
        return packages;
    }

    private void refreshTabs() {
        // A fresh EmojiInserter is created on each refresh, replacing any listener given through
        // setKeyBoardListener.
        createListener();
        pagerAdapter.setPackages(packages);
        pagerAdapter.setListener(this);
        pagerAdapter.setItemListener(this);
        pagerAdapter.setExtraPackages(allPackages);
        // The first call only installs the adapter. Later calls notify it and jump back to the
        // remembered tab when indexOfTab finds it; ResourceConfig.currentPage receives the index
        // even when it is -1.
        if (viewPager.getAdapter() != null) {
            int index = indexOfTab(packages, currentTab);
            ResourceConfig.currentPage = index;
            pagerAdapter.notifyDataSetChanged();
            if (index != -1) {
                viewPager.setCurrentItem(index);
            }
        } else {
            viewPager.setAdapter(pagerAdapter);
            viewPager.setOffscreenPageLimit(1);
        }
        viewPager.addOnPageChangeListener(new TabPageChangeListener(this));
        tabBar.setViewPager(viewPager);
        tabBar.setVisibility(VISIBLE);
    }

    /**
     * Maps a key from tabTypeAt to a position. The tab-type key gives the first package of that
     * type, the first-page key gives 0, a third key gives the first package whose default flag
     * matches, and any other key is compared with package guids. Returns -1 for a null key or no
     * match.
     */
    private int indexOfTab(List<EmojiPackage> packages, String key) {
        if (key == null) {
            return -1;
        }
        String tabTypeKey = StringDecoder.decode("");
        String firstPageKey = StringDecoder.decode("");
        if (key.equals(tabTypeKey)) {
            for (int i = 0; i < packages.size(); i++) {
                if (tabTypeKey.equals(packages.get(i).getTab_type())) {
                    return i;
                }
            }
        } else if (key.equals(firstPageKey)) {
            return 0;
        } else if (key.equals(StringDecoder.decode(""))) {
            for (int i = 0; i < packages.size(); i++) {
                if (packages.get(i).getIsDefaultPackage() != null
                        && packages.get(i).getIsDefaultPackage().equals(firstPageKey)) {
                    return i;
                }
            }
        } else {
            for (int i = 0; i < packages.size(); i++) {
                if (packages.get(i).getGuid() != null && packages.get(i).getGuid().equals(key)) {
                    return i;
                }
            }
        }
        return -1;
    }

    private <T> boolean isNotEmpty(List<T> list) {
        return list != null && list.size() > 0;
    }


    private void loadStoreInfo() {
        // The fetch is asynchronous; StoreInfoCallback later stores the record and sets the badge.
        new RecordApi().fetchRecords(new StoreInfoCallback(this, ResponseHandler.DEFAULT));
    }

    /**
     * Returns the first package whose default flag equals the decoded value, or null when there is
     * none.
     */
    private EmojiPackage findDefaultPackage(List<EmojiPackage> packages) {
        for (int i = 0; i < packages.size(); i++) {
            if (packages.get(i).getIsDefaultPackage() != null
                    && packages.get(i).getIsDefaultPackage().equals(StringDecoder.decode(""))) {
                return packages.get(i);
            }
        }
        return null;
    }

    private void createListener() {
        keyboardListener = new EmojiInserter(SdkManager.getInstance());
    }

    private List<EmojiPackage> packages;
    private List<EmojiPackage> allPackages;

    /**
     * Changes nothing after detach. Otherwise it updates the default package's downloaded flag for
     * the action, then reloads now or defers the reload until the window regains focus.
     */
    public void refreshByNotify(String action) {
        if (!released) {
            updateDownloadState(action);
            if (windowFocused) {
                loadPackages();
            } else {
                pendingReload = true;
            }
        }
    }

    private String tabTypeAt(List<EmojiPackage> packages, int page) {
        if (isNotEmpty(packages)) {
            // An out-of-range page is clamped to the last index; for example, page 5 with 3
            // packages reads index 2.
            if (page >= packages.size()) {
                page = packages.size() - 1;
            }
            String firstType = StringDecoder.decode("");
            if (firstType.equals(packages.get(page).getTab_type())) {
                return firstType;
            }
            String secondType = StringDecoder.decode("");
            if (secondType.equals(packages.get(page).getTab_type())) {
                return secondType;
            }
            // A default package without a guid gets a fixed key, so indexOfTab can find it by its
            // default flag. Other packages return their guid, which may be null.
            if (TextUtils.equals(packages.get(page).getIsDefaultPackage(), firstType)
                    && packages.get(page).getGuid() == null) {
                return StringDecoder.decode("");
            }
            return packages.get(page).getGuid();
        }
        return "";
    }

    /**
     * One decoded action clears the default package's downloaded flag and another sets it; any
     * other action changes nothing. Before the first load, the package list is only fetched from
     * the manager. A null action throws NullPointerException.
     */
    private void updateDownloadState(String action) {
        if (action.equals(StringDecoder.decode(""))) {
            if (packages == null) {
                packages = EmojiPackageManager.getInstance().getPackages();
            } else {
                EmojiPackage defaultPkg = findDefaultPackage(packages);
                if (defaultPkg != null)
                    defaultPkg.setIshaddown(false);
            }
        } else if (action.equals(StringDecoder.decode(""))) {
            if (packages == null) {
                packages = EmojiPackageManager.getInstance().getPackages();
            } else {
                EmojiPackage defaultPkg = findDefaultPackage(packages);
                if (defaultPkg != null)
                    defaultPkg.setIshaddown(true);
            }
        }
    }


    @Override
    public void onPackageAllDownload() {
    }

    public void setKeyBoardListener(EmojiInserter listener) {
        keyboardListener = listener;
    }

    public EmojiInserter getListener() {
        return keyboardListener;
    }

    /**
     * Always reports false; this keyboard has no search mode.
     */
    public boolean getIsInSearchMode() {
        return false;
    }


    public void showKeyboard() {
        if (getVisibility() != View.VISIBLE) {
            setVisibility(View.VISIBLE);
        }
    }

    public void hideKeyboard() {
        if (getVisibility() != View.GONE) {
            setVisibility(View.GONE);
        }
    }

    public boolean isKeyboardVisible() {
        return getVisibility() == View.VISIBLE;
    }

    public void onInitDataFinish(List<EmojiPackage> emojiPackages) {
        // Kept until the next loadPackages, which replaces it with the manager's server packages.
        this.allPackages = emojiPackages;
    }

    /**
     * Face emojis by package guid. A repeated guid overwrites its earlier list, and the whole map
     * is handed to the adapter each time.
     */
    private Map<String, List<Emoji>> faceMap = new HashMap<>();

    public void onInitFaceData(String guid, List<Emoji> faces) {
        faceMap.put(guid, faces);
        if (pagerAdapter != null) {
            pagerAdapter.setEmojisByGuid(faceMap);
        }
    }

    /**
     * Sets up the neighbouring pages so a swipe enters them at the near edge: the previous page
     * shows its last page and the next one its first. Example: selected 2 of 5 sets page 1 to last
     * and page 3 to first. At either end only the single neighbour is set, and with one page
     * nothing is done.
     */
    @Override
    public void onTopPageChanged(int selected, int totalCount) {
        if (pagerAdapter != null) {
            if (selected > 0 && selected < totalCount - 1) {
                // instantiateItem returns the adapter's fragment for that position, creating it if
                // needed.
                pauseFragment((Fragment) pagerAdapter.instantiateItem(viewPager, selected - 1));
                resumeFragment((Fragment) pagerAdapter.instantiateItem(viewPager, selected + 1));
            } else if (selected == 0 && totalCount > 1) {
                resumeFragment((Fragment) pagerAdapter.instantiateItem(viewPager, 1));
            } else if (selected == totalCount - 1 && totalCount > 1) {
                pauseFragment((Fragment) pagerAdapter.instantiateItem(viewPager, selected - 1));
            }
        }
    }

    private void pauseFragment(Fragment fragment) {
        // Fragments of any other type are left as they are.
        if (fragment instanceof EmojiPackageFragment) {
            ((EmojiPackageFragment) fragment).showLastPage();
        } else if (fragment instanceof EmojiPageFragment2) {
            ((EmojiPageFragment2) fragment).scrollToLastPage();
        } else if (fragment instanceof EmojiStoreFragment) {
            ((EmojiStoreFragment) fragment).selectLastItem();
        } else if (fragment instanceof EmojiPanelFragment2) {
            ((EmojiPanelFragment2) fragment).goToLastPage();
        } else if (fragment instanceof EmojiPanelFragment) {
            ((EmojiPanelFragment) fragment).selectLastPage();
        }
    }

    private void resumeFragment(Fragment fragment) {
        // Mirror of pauseFragment, moving each known fragment type to its first page or item.
        if (fragment instanceof EmojiPackageFragment) {
            ((EmojiPackageFragment) fragment).showFirstPage();
        } else if (fragment instanceof EmojiPageFragment2) {
            ((EmojiPageFragment2) fragment).scrollToFirstPage();
        } else if (fragment instanceof EmojiStoreFragment) {
            ((EmojiStoreFragment) fragment).selectFirstItem();
        } else if (fragment instanceof EmojiPanelFragment2) {
            ((EmojiPanelFragment2) fragment).goToFirstPage();
        } else if (fragment instanceof EmojiPanelFragment) {
            ((EmojiPanelFragment) fragment).selectFirstPage();
        }
    }

    private boolean loading = false;
    /**
     * Guards the one-time load of the three config groups in onVisibilityChanged.
     */
    private boolean preloaded = false;
    private ArrayList<Response2> stickerList = new ArrayList<>();
    private ArrayList<Response2> faceList = new ArrayList<>();
    private ArrayList<Response2> emojiList = new ArrayList<>();

    /**
     * Preloaded emojis by tag; like faceMap, the whole map is handed to the adapter on each
     * update.
     */
    private Map<String, List<Emoji>> preloadMap = new HashMap<>();

    @Override
    public void onInitPreloadData(String tag, List<Emoji> emojis) {
        preloadMap.put(tag, emojis);
        if (pagerAdapter != null) {
            pagerAdapter.setGroupEmojis(preloadMap);
        }
    }

    private boolean attached = false;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        // Resetting to 0 makes the first focus gain after attaching skip the deferred reload,
        // since binding has already loaded packages.
        focusState = 0;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        EmojiPackageManager.getInstance().deleteObserver(this);
        released = true;
    }

    /**
     * Becomes 1 after the first focus gain since attach; only later focus gains may run a deferred
     * reload.
     */
    private int focusState;

    @Override
    public void onWindowFocusChanged(boolean focused) {
        super.onWindowFocusChanged(focused);
        windowFocused = focused;
        if (focused) {
            // Example: focus lost, a package update sets pendingReload, and focus returns with
            // focusState 1, so loadPackages runs and the tabs are rebuilt.
            if (focusState > 0 && pendingReload) {
                loadPackages();
            }
            focusState = 1;
            invalidate();
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        // A hidden window ends the keyboard-duration measurement, as hiding the view itself does.
        if (visibility == View.GONE) {
            StoreCore.queueRemoveSticker(BqmmEventType.KEYBOARD_DURATION.toString());
        }
        super.onWindowVisibilityChanged(visibility);
    }

    /**
     * The context must be an Activity, because its decor view is compared with the changed view.
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        if (visibility == VISIBLE) {
            if (attached) {
                // The face, sticker and emoji groups are added once per view, even if a group is
                // missing or the config is null, so repeated showings do not append duplicates.
                if (!preloaded) {
                    AdConfig config = ServerApi.getConfig();
                    if (config != null) {
                        ConfigGroup faceGroup = config.getGroup(StringDecoder.decode(""));
                        if (faceGroup != null) {
                            faceList.addAll(faceGroup.getItems(getContext()));
                        }
                        ConfigGroup stickerGroup = config.getGroup(StringDecoder.decode(""));
                        if (stickerGroup != null) {
                            stickerList.addAll(stickerGroup.getItems(getContext()));
                        }
                        ConfigGroup emojiGroup = config.getGroup(StringDecoder.decode(""));
                        if (emojiGroup != null) {
                            emojiList.addAll(emojiGroup.getItems(getContext()));
                        }
                    }
                    preloaded = true;
                }
                // Only a change on a view other than the decor view is passed to viewListener,
                // followed by pausing the adapter's current page.
                if (changedView != ((Activity) getContext()).getWindow().getDecorView()) {
                    if (viewListener != null) {
                        viewListener.handleClick(changedView);
                        pagerAdapter.pauseCurrent();
                    }
                }
                // Pending package changes are committed, then duration tracking starts and a show
                // event is queued.
                EmojiPackageManager.getInstance().commitPending();
                StoreCore.queueAddSticker(BqmmEventType.KEYBOARD_DURATION.toString());
                StoreCore.queueStickerAction(BqmmEventType.KEYBOARD_SHOW.toString());

            }
        } else {
            // Hiding mirrors showing: the changed view is handed to holdView, duration tracking
            // stops and a hide event is queued.
            if (changedView != ((Activity) getContext()).getWindow().getDecorView()) {
                if (viewListener != null) {
                    viewListener.holdView(changedView);
                }
            }

            StoreCore.queueRemoveSticker(BqmmEventType.KEYBOARD_DURATION.toString());
            StoreCore.queueStickerAction(BqmmEventType.KEYBOARD_HIDE.toString());
        }
        super.onVisibilityChanged(changedView, visibility);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Redraws again on every frame while viewListener reports that it needs one.
        if (viewListener != null && viewListener.needsRedraw()) {
            invalidate();
        }
    }

    /** The keyboard bar's second button: opens the user's packages (settings). */
    static class SettingsClickListener implements View.OnClickListener {
        /**
         * Holds the keyboard to reach its context when starting the activity.
         */
        final DTStoreKeyboard keyboard;

        SettingsClickListener(DTStoreKeyboard keyboard) {
            this.keyboard = keyboard;
        }

        @Override
        public void onClick(View v) {
            // Starts the settings activity from the keyboard's context, then queues an event with
            // empty parameters.
            Intent intent = new Intent(keyboard.getContext(), com.valnezo.store.activity.DTStorePackageSettingActivity.class);
            keyboard.getContext().startActivity(intent);
            com.valnezo.store.StoreCore.queueSendEvent(BqmmEventType.PACKAGE_SETTINGS.toString(), new BQMMEventParam());
        }
    }

    /**
     * Opens the package list, marks the current store record as seen and reports whether the
     * new-item badge was showing.
     */
    static class StoreEntryClickListener implements View.OnClickListener {
        final DTStoreKeyboard keyboard;

        StoreEntryClickListener(DTStoreKeyboard keyboard) {
            this.keyboard = keyboard;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(keyboard.getContext(), com.valnezo.store.activity.DTStorePackageListActivity.class);
            keyboard.getContext().startActivity(intent);
            // A record with a non-zero count has its guid saved as read, so a later
            // StoreInfoCallback with that guid keeps the badge hidden.
            if (keyboard.packageInfo != null && keyboard.packageInfo.getCount() != 0) {
                com.ixdetec.bqmmsdk.cache.SdkPrefs.getInstance().putString(keyboard.packageInfo.getGuid());
                keyboard.newBadge.setVisibility(View.GONE);
            }
            final BQMMEventParam eventParamsNew = new BQMMEventParam();
            final BQMMEventParam eventParamsIndex = new BQMMEventParam();
            // The badge is checked after the hide above, so a click that just marked the record
            // read reports the same value as a badge that was already hidden.
            if (keyboard.newBadge.getVisibility() == View.VISIBLE) {
                eventParamsNew.setIsNew(StringDecoder.decode(""));
            } else {
                eventParamsNew.setIsNew(StringDecoder.decode(""));
            }
            // The list-open event always reports index 0.
            eventParamsIndex.setIndex(0);
            com.valnezo.store.StoreCore.queueSendEvent(BqmmEventType.STORE_ENTRY_CLICK.toString(), eventParamsNew);
            com.valnezo.store.StoreCore.queueSendEvent(BqmmEventType.STORE_LIST_OPEN.toString(), eventParamsIndex);
        }
    }

    /** Follows the keyboard's tab pager: keeps the current page (a tap on a tab is reported by TabClickListener). */
    static class TabPageChangeListener implements ViewPager.OnPageChangeListener {
        final DTStoreKeyboard keyboard;

        TabPageChangeListener(DTStoreKeyboard keyboard) {
            this.keyboard = keyboard;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Keeps the shared ResourceConfig.currentPage in step with swipes; refreshTabs also
            // writes it.
            ResourceConfig.currentPage = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    /**
     * Receives the store-record fetch on the given response handler and drives the new-item badge.
     */
    static class StoreInfoCallback extends ObjectCallback<Profile> {
        final DTStoreKeyboard keyboard;

        StoreInfoCallback(DTStoreKeyboard keyboard, ResponseHandler responseHandler) {
            super(responseHandler);
            this.keyboard = keyboard;
        }

        @Override
        public void onSuccess(Profile profile, long datetime) {
            keyboard.packageInfo = profile;
            String read_guid = SdkPrefs.getInstance().getStringOrEmpty();
            // The badge shows when the record's guid differs from the saved read guid and hides
            // when they match. A null guid leaves the badge unchanged.
            if (keyboard.packageInfo.getGuid() != null && !keyboard.packageInfo.getGuid().equals(read_guid)) {
                keyboard.newBadge.setVisibility(View.VISIBLE);
            } else if (keyboard.packageInfo.getGuid() != null && keyboard.packageInfo.getGuid().equals(read_guid)) {
                keyboard.newBadge.setVisibility(View.GONE);
            }
        }

        @Override
        public void onFailure(int errstatus, String message) {
            // Clearing the record stops the store-entry click from marking anything read until a
            // fetch succeeds.
            keyboard.packageInfo = null;
            Logger.log(StringDecoder.decode("") + errstatus + " " + message + StringDecoder.decode(""));
        }
    }
}
