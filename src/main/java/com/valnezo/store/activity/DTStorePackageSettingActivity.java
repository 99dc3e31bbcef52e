/*
 * Lists the packages currently held by EmojiPackageManager, under a title bar with back and edit
 * controls and above a footer drawn below the list. setRootView builds the whole layout in code.
 * initWidget wires the clicks and subscribes to the manager as an Observer, and onDestroy
 * unsubscribes. refreshPackages rebuilds the list from the manager both in onResume and whenever
 * the manager notifies its observers.
 */
package com.valnezo.store.activity;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnezo.sdk.widget.controls.AssetDrawable;
import com.ixdetec.baseframe.ui.KJActivity;
import com.ixdetec.baseframe.utils.DensityUtil2;
import com.ixdetec.bqmmsdk.adapter.EmojiPackageAdapter;
import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.ixdetec.bqmmsdk.core.EmojiPackageManager;
import com.ixdetec.bqmmsdk.resourceutil.ResourceStrings;
import com.ixdetec.bqmmsdk.ui.ViewFactory;

import util.text.StringDecoder;

import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class DTStorePackageSettingActivity extends KJActivity implements Observer {

    private LinearLayout backLayout;
    private TextView editButton;
    private EmojiPackageAdapter adapter;
    private List<EmojiPackage> packages;
    private TextView doneText;
    private ListView packageList;

    @Override
    public void setRootView() {

        LinearLayout contentView = new LinearLayout(this);
        contentView.setBackgroundColor(Color.WHITE);
        contentView.setOrientation(LinearLayout.VERTICAL);
        contentView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        View titleBar = ViewFactory.createTitleBar(this);
        // The title bar's tag holds a map from key strings to view ids, and every key used below
        // must be present in it.
        Map<String,Integer> titleBarIds = (Map <String,Integer>)titleBar.getTag();
        this.backLayout = (LinearLayout)titleBar.findViewById(titleBarIds.get(StringDecoder.decode("")));
        backLayout.setClickable(true);


        this.editButton = (TextView)titleBar.findViewById(titleBarIds.get(StringDecoder.decode("")));
        editButton.setVisibility(View.VISIBLE);
        editButton.setText(ResourceStrings.StringRes.editText);
        // Kept as a field because initWidget sets its text later.
        this.doneText = (TextView)titleBar.findViewById(titleBarIds.get(StringDecoder.decode("")));

        contentView.addView(titleBar);

        this.packageList = new ListView(this);
        packageList.setCacheColorHint(0);
        packageList.setDivider(null);
        packageList.setDividerHeight(0);
        packageList.setScrollBarStyle(ListView.SCROLLBARS_OUTSIDE_INSET);
        packageList.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
        // 14 dp of padding on each side insets the rows from the screen edges.
        int listMarginWidth = DensityUtil2.dpToPx(14.0F);
        packageList.setPadding(listMarginWidth, 0, listMarginWidth, 0);

        contentView.addView(packageList);

        RelativeLayout footerLayout = new RelativeLayout(this);
        View footerDivider = new View(this);
        RelativeLayout.LayoutParams footerDividerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        footerDividerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        footerDivider.setBackgroundColor(-4408132);
        footerDivider.setLayoutParams(footerDividerParams);
        footerLayout.addView(footerDivider);
        int footerImageWidth = DensityUtil2.dpToPx(106.0F);
        int footerImageHeight = DensityUtil2.dpToPx(14.0F);
        int footerBottomMargin = DensityUtil2.dpToPx(10.0F);
        ImageView footerImage = new ImageView(this);
        footerImage.setImageDrawable(AssetDrawable.load(this, StringDecoder.decode("")));
        RelativeLayout.LayoutParams footerImageParams = new RelativeLayout.LayoutParams(footerImageWidth, footerImageHeight);
        footerImageParams.alignWithParent = true;
        footerImageParams.topMargin = DensityUtil2.dpToPx(24.0F);
        footerImageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        footerImage.setLayoutParams(footerImageParams);
        footerLayout.addView(footerImage);
        TextView footerText = new TextView(this);
        footerText.setText(StringDecoder.decode(""));
        footerText.setGravity(Gravity.CENTER_HORIZONTAL);
        footerText.setTextColor(-3552823);
        RelativeLayout.LayoutParams footerTextParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        footerTextParams.topMargin = DensityUtil2.dpToPx(54.0F);
        footerTextParams.bottomMargin = footerBottomMargin;
        footerText.setLayoutParams(footerTextParams);
        footerLayout.addView(footerText);
        // Added here, before refreshPackages sets the adapter. On older Android versions, ListView
        // accepts footer views only before setAdapter is called.
        packageList.addFooterView(footerLayout);

        setContentView(contentView);

    }

    @Override
    public void initData() {
        super.initData();
        // refreshPackages replaces this on every call, so this first read matters only until
        // onResume.
        packages = EmojiPackageManager.getInstance().getPackages();
    }

    @Override
    public void initWidget() {
        super.initWidget();
        backLayout.setOnClickListener(new BackClickListener(this));
        doneText.setText(ResourceStrings.StringRes.settingTitle);
        packageList.setCacheColorHint(0);
        packageList.setBackgroundDrawable(null);
        packageList.setBackgroundColor(0);

        editButton.setOnClickListener(new SortingOpenListener(this));
        // Paired with deleteObserver in onDestroy. Without that removal, the manager's observer
        // list would keep a reference to the destroyed activity.
        EmojiPackageManager.getInstance().addObserver(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshPackages();
    }

    /**
     * The first call creates the adapter and attaches it; later calls pass the newly fetched list
     * to the existing adapter instead of replacing it. A null list leaves the view unchanged. An
     * empty list still makes the list visible, showing only the footer.
     */
    private void refreshPackages() {
        this.packages = EmojiPackageManager.getInstance().getPackages();
        if (this.packages != null && this.packages.size() >= 0) {
            if (this.adapter == null) {
                this.adapter = new EmojiPackageAdapter(this.packages, this);
                packageList.setAdapter(adapter);
            } else {
                this.adapter.setPackages(this.packages);
            }

            packageList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        EmojiPackageManager.getInstance().deleteObserver(this);
        super.onDestroy();
    }

    @Override
    public void update(Observable observable, Object data) {
        this.refreshPackages();
    }
}
