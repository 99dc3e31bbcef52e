/*
 * Shows an author's homepage: a title bar, then an expandable list whose header view is filled
 * from intent extras and whose single group lists that author's emoji packages. Packages are
 * requested through EmojiPackage.findByAuthor. refreshPackages recomputes each package's download
 * state from saved preferences and a supplied guid list, then builds the adapter on its first call
 * and only notifies it afterwards. While the activity is resumed, a download listener registered
 * with EmojiPackageStore stores progress and state on the matching package and repaints that row
 * only if it is visible. PackageListHandler passes guid lists to refreshPackages and holds the
 * activity weakly.
 */
package com.valnezo.store.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdetec.bqmmsdk.adapter.PackageExpandableAdapter;
import com.ixdetec.bqmmsdk.ui.AuthorHeaderView;
import com.ixdetec.bqmmsdk.ui.ViewFactory;
import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.ixdetec.bqmmsdk.bean.PackageCategoryBean;
import com.ixdetec.bqmmsdk.imageloader.EmojiPackageStore;
import com.ixdetec.bqmmsdk.download.DownloadBase;
import com.ixdetec.bqmmsdk.download.task.DownloadListener;
import com.ixdetec.bqmmsdk.core.EmojiPackageManager;
import com.ixdetec.bqmmsdk.resourceutil.ResourceKeys;
import com.ixdetec.bqmmsdk.cache.ImageLoader2;
import com.ixdetec.bqmmsdk.cache.SdkPrefs;
import com.ixdetec.bqmmsdk.richtext.ProgressButton;
import com.ixdetec.bqmmsdk.richtext.ResourceHelper;

import util.text.StringDecoder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class DTStoreAuthorHomepageActivity extends Activity implements Observer {

    /**
     * Stays null until the first refreshPackages call; DownloadEventListener drops every event
     * while it is null, so downloads started before that leave no trace here.
     */
    private com.ixdetec.bqmmsdk.adapter.PackageExpandableAdapter adapter;
    private ExpandableListView expandableList;
    /**
     * The one group shown in the list; index n in its package list is the n-th child row, and
     * indexOfPackage, updateItemView and the listener all use that same index.
     */
    PackageCategoryBean category = new PackageCategoryBean();
    /**
     * Registered in onResume and removed in onPause, so download events reach the activity only
     * while it is in the foreground.
     */
    private DownloadListener downloadListener = new DownloadEventListener(this);

    AuthorPackagesHandler handler = new AuthorPackagesHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(this);
        layout.setBackgroundColor(Color.WHITE);
        layout.setOrientation(LinearLayout.VERTICAL);
        View titlebar = ViewFactory.createTitleBar(this);
        layout.addView(titlebar);
        expandableList = new ExpandableListView(this);
        expandableList.setDivider(null);
        expandableList.setVerticalScrollBarEnabled(false);
        expandableList.setScrollingCacheEnabled(true);
        expandableList.setGroupIndicator(null);
        expandableList.setBackgroundColor(Color.WHITE);
        AuthorHeaderView authorHeaderView = new AuthorHeaderView(this);
        authorHeaderView.setLayoutParams(new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        expandableList.addHeaderView(authorHeaderView);
        layout.addView(expandableList);
        this.setContentView(layout);
        // The title bar keeps its child view ids in a map stored as its tag, so these lookups
        // depend on createTitleBar having set that tag.
        Map<String, Integer> ids = (Map<String, Integer>) titlebar.getTag();
        LinearLayout back = (LinearLayout) titlebar.findViewById(ids.get(StringDecoder.decode("")));
        back.setClickable(true);
        back.setOnClickListener(new BackClickListener(this));
        TextView title = (TextView) titlebar.findViewById(ids.get(StringDecoder.decode("")));
        title.setText(StringDecoder.decode(""));
        String authorGuid = getIntent().getStringExtra(StringDecoder.decode(""));
        String authorAvatar = getIntent().getStringExtra(StringDecoder.decode(""));
        String authorName = getIntent().getStringExtra(StringDecoder.decode(""));
        String authorInfo = getIntent().getStringExtra(StringDecoder.decode(""));

        {
            ImageLoader2.with(authorHeaderView.avatar)
                    .load((Object) authorAvatar);
            (authorHeaderView.titleView).setText(authorName);
            // An empty or null description hides the subtitle instead of leaving a blank line
            // under the name.
            if (!TextUtils.isEmpty(authorInfo)) {
                (authorHeaderView.subtitleView).setText(authorInfo);
            } else {
                (authorHeaderView.subtitleView).setVisibility(View.GONE);
            }
        }

        // Results come back through PackagesCallback rather than being returned here.
        EmojiPackage.findByAuthor(authorGuid, new PackagesCallback(this));

        category.setCategoryName(StringDecoder.decode(""));
        // The placeholder adapter is not kept, so the first refresh builds and expands the real one
        expandableList.setAdapter(new PackageExpandableAdapter(this, new ArrayList<PackageCategoryBean>(), null));

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the removal in onPause so the store never holds this listener for a paused
        // activity.
        EmojiPackageStore.getInstance().addListener(downloadListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EmojiPackageStore.getInstance().removeListener(downloadListener);
    }

    @Override
    protected void onDestroy() {
        EmojiPackageManager.getInstance().deleteObserver(this);
        super.onDestroy();
    }

    /**
     * Each call runs AuthorLoadRunnable on a new thread so the load does not block the UI thread;
     * reload simply calls this.
     */
    void loadPackages() {
        (new Thread(new AuthorLoadRunnable(this))).start();
    }

    /**
     * Changes views and the adapter, so it belongs on the thread that owns the views, which is
     * where PackageListHandler calls it.
     */
    void refreshPackages(List<String> latestGuids) {

        for (int i = 0; i < category.getEmojiPackages().size(); i++) {
            EmojiPackage packageBean = category.getEmojiPackages().get(i);
            // Three checks run in order and each later one overrides the earlier: a reset of the
            // base state, then the state saved in SdkPrefs under the guid, then membership in
            // latestGuids, which wins last.
            if ((packageBean.getDownstate() == null)
                    || (!packageBean.getDownstate().equals(StringDecoder.decode("")))) {
                category.getEmojiPackages().get(i).setDownstate(StringDecoder.decode(""));
            }

            String state = SdkPrefs.getInstance().getStringWithDefault(
                    packageBean.getGuid());
            if ((state != null) && state.equals(StringDecoder.decode(""))) {
                packageBean.setDownstate(StringDecoder.decode(""));
            }

            if (latestGuids.contains(packageBean.getGuid())) {
                packageBean.setDownstate(StringDecoder.decode(""));
            }

        }

        // The first call wraps the category in a one-element list and expands group 0 so the
        // packages show without a tap. Later calls only notify, because the adapter holds this
        // same category object, whose package list was changed in place.
        if (adapter == null) {
            List<PackageCategoryBean> categorys = new ArrayList<PackageCategoryBean>(1);
            categorys.add(category);
            adapter = new PackageExpandableAdapter(this, categorys, null);
            expandableList.setAdapter(adapter);
            expandableList.expandGroup(0);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    final void reload() {
        loadPackages();
    }

    /**
     * Collects the guids of the packages EmojiPackageManager currently holds, in their order; an
     * empty list if it holds none.
     */
    final List<String> getPackageGuids() {
        List<EmojiPackage> packages = EmojiPackageManager.getInstance().getPackages();
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < packages.size(); i++) {
            list.add(packages.get(i).getGuid());
        }
        return list;
    }

    /**
     * Linear scan that returns the index of the first package with this guid, or -1 if the author
     * has no such package.
     */
    private int indexOfPackage(String packageGuid) {
        for (int i = 0; i < category.getEmojiPackages().size(); i++) {
            if (category.getEmojiPackages().get(i).getGuid().equals(packageGuid))
                return i;
        }
        return -1;
    }

    /**
     * n is an index into the category's package list; pro is a fraction from 0 to 1, or -1 when no
     * progress should be shown.
     */
    private void updateItemView(int n, DownloadBase downloadData, boolean isDownloading, float pro) {
        /*
        下边的代码只是更新可见区域的item的进度
        */
        int start = expandableList.getFirstVisiblePosition();
        int end = expandableList.getLastVisiblePosition();
        // Example: if positions 0 to 6 are on screen, n = 3 maps to 5 and is repainted, while n =
        // 10 maps to 12 and is skipped. Only the values already stored on the package are left for
        // when that row scrolls into view.
        int p = toListPosition(n);
        if (p == -1) {
            return;
        }
        if ((toListPosition(n) > end) || (toListPosition(n) < start)) {
            return;
        }
        View view = expandableList.findViewById(toListPosition(n));
        View downloadView = view.findViewById(570425348);
        if ((downloadView != null)
                && (downloadView instanceof ProgressButton)) {
            // While downloading, the button is disabled so it cannot be tapped again. Progress
            // text is shown only when the stored progress is not -1, which the listener sets when
            // no bytes have arrived yet. Example: pro 0.456 is shown as Math.round(45.6) = 46.
            if (isDownloading) {
                ProgressButton downloadButton = (ProgressButton) downloadView;
                downloadButton.setState(1);

                if ((category.getEmojiPackages().get(n).getDownloadpro() != -1.0f)) {
                    downloadButton.setProgressText(ResourceKeys.Download.POP_DOWNLOADING, Math.round(pro * 100));
                    downloadButton.setHighlightTextColor(ResourceHelper.getColor2(StringDecoder.decode(""), Color.WHITE));
                    downloadButton.setProgressColor(ResourceHelper.getColor2(StringDecoder.decode(""), Color.WHITE));
                }
                downloadView.setEnabled(false);
            } else {
                // On success the button stays disabled and switches to the downloaded label with
                // progress drawing turned off.
                if (downloadData.state.equals(DownloadBase.State.SUCCESS)) {// 下载完成
                    downloadView.setEnabled(false);
                    ProgressButton downloadButton = (ProgressButton) downloadView;
                    downloadButton.setProgressText(ResourceKeys.Download.POP_DOWNLOADED, 0.0f);
                    downloadButton.setLabel(ResourceKeys.Download.DOWNLOAD_PACK_CLICKED);
                    downloadButton.setTextColor(ResourceHelper.getColor2(StringDecoder.decode(""), -4408132));
                    downloadButton.setStrokeColor(ResourceHelper.getColor2(StringDecoder.decode(""), -4408132));
                    downloadView.setBackgroundColor(ResourceHelper.getColor2(StringDecoder.decode(""), Color.WHITE));
                    downloadButton.setState(0);
                } else if (downloadData.state.equals(DownloadBase.State.FAILED)) {
                    ProgressButton downloadButton = (ProgressButton) downloadView;
                    downloadButton.setState(0);
                    downloadView.setEnabled(true);
                    downloadButton.setLabel(ResourceKeys.Download.POP_DOWNLOAD);
                    downloadButton.setTextColor(ResourceHelper.getColor2(StringDecoder.decode(""), -15022369));
                    downloadButton.setStrokeColor(ResourceHelper.getColor2(StringDecoder.decode(""), -4408132));
                    downloadView.setBackgroundColor(ResourceHelper.getColor2(StringDecoder.decode(""), Color.WHITE));
                }
            }
        }
    }

    /**
     * Shifts a child index past the header view and the group row: child 0 sits at flat position
     * 2.
     */
    private int toListPosition(int n) {
        return n + 2;
    }

    @Override
    public void update(Observable o, Object arg) {
    }

    /**
     * Holds the activity weakly, so a queued message does not keep a finished activity alive; once
     * it has been collected, the message is ignored.
     */
    static class PackageListHandler extends Handler {

        private WeakReference<DTStoreAuthorHomepageActivity> activityRef;

        PackageListHandler(DTStoreAuthorHomepageActivity activity) {
            this.activityRef = new WeakReference<DTStoreAuthorHomepageActivity>(activity);
        }

        @Override
        public void handleMessage(Message m) {
            // Only this message code is handled, and its obj must be a List of guid strings.
            if (m.what == 74502) {
                List<String> latestGuids = (List<String>) m.obj;
                DTStoreAuthorHomepageActivity activity = this.activityRef.get();
                if (activity != null) {
                    activity.refreshPackages(latestGuids);
                }
            }
        }
    }

    /**
     * Static and holding only a weak reference, so the store's listener list cannot keep the
     * activity alive.
     */
    private static class DownloadEventListener extends DownloadListener {

        WeakReference<DTStoreAuthorHomepageActivity> activityRef;

        DownloadEventListener(final DTStoreAuthorHomepageActivity activity) {
            super();
            activityRef = new WeakReference<DTStoreAuthorHomepageActivity>(activity);
        }

        @Override
        public void onStateChanged(final DownloadBase downloadData) {
            if (this.activityRef == null) {
                return;
            }
            DTStoreAuthorHomepageActivity activity = this.activityRef.get();
            if (activity == null) {
                return;
            }
            if ((activity.adapter == null)) {
                return;
            }
            // -1 means the package in the event is not one of this author's packages, so the event
            // is ignored.
            int index = activity.indexOfPackage(downloadData.getEmojiPackage().getGuid());

            if (index == -1) {
                return;
            }
            if (downloadData.state.equals(DownloadBase.State.DOWNLOADING)) {// 正在下载
                // Example: progress 250 of total 1000 gives 0.25. When progress is still 0 it
                // becomes -1, so the button changes state but shows no percentage until data
                // arrives.
                float pro = downloadData.getProgress() / downloadData.getTotal();
                if (downloadData.getProgress() == 0.0f) {
                    pro = -1.0f;
                }
                activity.category.getEmojiPackages().get(index).setDownloadpro(pro);
                activity.category.getEmojiPackages()
                        .get(index).setDownstate(StringDecoder.decode(""));
                activity.updateItemView(index, downloadData, true, pro);
            } else if (downloadData.state.equals(DownloadBase.State.SUCCESS)) {// 下载完成

                activity.category.getEmojiPackages()
                        .get(index).setDownstate(StringDecoder.decode(""));
                // Both the success and failure branches reset progress to -1 before repainting, so
                // a later redraw of the row shows no stale percentage.
                activity.category.getEmojiPackages()
                        .get(index).setDownloadpro(-1);// 改为-1，不显示进度
                activity.updateItemView(index, downloadData, false, -1f);
            } else if (downloadData.state.equals(DownloadBase.State.FAILED)) {
                activity.category.getEmojiPackages()
                        .get(index).setDownstate(StringDecoder.decode(""));
                activity.category.getEmojiPackages()
                        .get(index).setDownloadpro(-1);// 改为-1，不显示进度
                activity.updateItemView(index, downloadData, false, -1f);
            }
        }
    }
}
