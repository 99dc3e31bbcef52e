/*
 * Shows the manager's package list in a SortingView, with a done action in the title bar and a
 * custom item listener on the list. Like the settings screen, it subscribes to EmojiPackageManager
 * in initWidget, unsubscribes in onDestroy, and refreshes the list on resume and on each
 * notification. The adapter, a progress dialog and a sortChanged flag are package-private fields
 * that other classes in this package can reach.
 */
package com.valnezo.store.activity;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdetec.baseframe.ui.KJActivity;
import com.ixdetec.bqmmsdk.adapter.PackageListAdapter;
import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.ixdetec.bqmmsdk.core.EmojiPackageManager;
import com.ixdetec.bqmmsdk.resourceutil.ResourceStrings;
import com.ixdetec.bqmmsdk.richtext.ResourceHelper;
import com.ixdetec.bqmmsdk.view.adapter.DataAdapter;
import com.ixdetec.bqmmsdk.ui.SortingView;

import util.text.StringDecoder;

import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class DTStorePackageSortingActivity extends KJActivity implements Observer {

    private TextView titleText;

    private SortingView contentView;

    PackageListAdapter adapter;
    private List<EmojiPackage> packages;
    private DataAdapter packageList;
    private LinearLayout backButton;
    private TextView sortText;
    ProgressDialog progressDialog;

    /**
     * Created together with the activity and attached to the list in initWidget.
     */
    private DataAdapter.ItemListener itemListener = new PackageDragListener(this);
    /**
     * Starts false for each new activity instance.
     */
    boolean sortChanged = false;

    @Override
    public void setRootView() {
        this.contentView = new SortingView(this);
        setContentView(this.contentView);
    }

    @Override
    public void initData() {
        super.initData();
        packages = EmojiPackageManager.getInstance().getPackages();
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // Same tag convention as the other title bars: a map from key strings to view ids, and
        // each key must be present.
        Map<String, Integer> titleBarIds = (Map<String, Integer>) this.contentView.titleBar.getTag();
        backButton = (LinearLayout) this.contentView.findViewById(titleBarIds.get(StringDecoder.decode("")));
        sortText = (TextView) this.contentView.findViewById(titleBarIds.get(StringDecoder.decode("")));
        titleText = (TextView) this.contentView.findViewById(titleBarIds.get(StringDecoder.decode("")));
        packageList = this.contentView.packageList;
        backButton.setClickable(true);
        backButton.setOnClickListener(new BackClickListener(this));
        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setMessage(StringDecoder.decode(""));
        // Once shown, the dialog is not cancelled by touches outside it.
        this.progressDialog.setCanceledOnTouchOutside(false);

        sortText.setText(ResourceStrings.StringRes.doneText);
        sortText.setTextColor(ResourceHelper.getColor2(StringDecoder.decode(""), -15022369));
        sortText.setVisibility(View.VISIBLE);
        sortText.setOnClickListener(new SortClickListener(this));

        titleText.setText(ResourceStrings.StringRes.settingTitle);
        this.packageList.setItemListener(this.itemListener);
        EmojiPackageManager.getInstance().addObserver(this);
    }

    @Override
    public void update(Observable observable, Object data) {
        this.refreshPackages();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshPackages();
    }

    /**
     * A null or empty list shows the empty hint and leaves the list view as it was. Otherwise the
     * sort hint is shown, and the adapter is created and made scrollable only once; after that it
     * is just given the new list.
     */
    private void refreshPackages() {
        this.packages = EmojiPackageManager.getInstance().getPackages();
        if (this.packages != null && this.packages.size() > 0) {
            this.contentView.statusText.setText(ResourceStrings.StringRes.sortHint);
            if (this.adapter == null) {
                this.adapter = new PackageListAdapter(this.packages, this);
                this.packageList.setAdapter(adapter);
                this.packageList.setScrollable(true);
            } else {
                this.adapter.setPackages(this.packages);
            }

            this.packageList.setVisibility(View.VISIBLE);
        } else {
            this.contentView.statusText.setText(ResourceStrings.StringRes.emptyHint);
        }

    }

    @Override
    protected void onDestroy() {
        // Undoes the addObserver from initWidget, so the manager stops notifying this activity
        // once it is destroyed.
        EmojiPackageManager.getInstance().deleteObserver(this);
        super.onDestroy();
    }
}
