/*
 * Shows one emoji package as a set of swipeable grid pages, with one dot indicator per page, a
 * title and a download button. initData reads the package from the fragment arguments. It either
 * reuses emojis passed in through setEmojis or requests them through EmojiRequestCallback, which
 * writes the full list back onto this fragment. Only the first page's worth is then laid out, as
 * 21-cell emoji grids or 8-cell sticker grids. While the fragment is resumed, a weakly held
 * ProgressListener is registered with the package store and turns download state changes for this
 * package into button states.
 */
package com.ixdetec.bqmmsdk.emojipanel;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.valnezo.store.callback.DetailApi;
import com.ixdetec.baseframe.utils.DensityUtil2;
import com.ixdetec.baseframe.utils.Logger;
import com.ixdetec.baseframe.ui.BaseFragment2;
import com.ixdetec.bqmmsdk.adapter.EmojiGridAdapter3;
import com.ixdetec.bqmmsdk.adapter.EmojiIconAdapter;
import com.ixdetec.bqmmsdk.adapter.GridPagerAdapter;
import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.ixdetec.bqmmsdk.imageloader.EmojiPackageStore;
import com.ixdetec.bqmmsdk.download.DownloadBase;
import com.ixdetec.bqmmsdk.download.task.DownloadListener;
import com.ixdetec.bqmmsdk.resourceutil.ResourceConfig;
import com.ixdetec.bqmmsdk.resourceutil.ResourceStrings.StringRes;
import com.ixdetec.bqmmsdk.richtext.EmojiGridView;
import com.ixdetec.bqmmsdk.richtext.ProgressButton;
import com.ixdetec.bqmmsdk.richtext.ResourceHelper;
import com.ixdetec.bqmmsdk.ui.DrawableFactory;
import com.ixdetec.bqmmsdk.ui.PanelViews;

import util.text.StringDecoder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 表情分页
 * 
 */
public class EmojiPageFragment extends BaseFragment2 {
    private int tabIndex;// 该画面在工具条中的位置
    ProgressButton downloadButton;// 下载表情按钮

    /**
     * Read from the arguments in initData; getCacheKey and ProgressListener both dereference it,
     * so they rely on initData having run first.
     */
    EmojiPackage emojiPackage;// 当前显示的表情包
    /**
     * Host activity captured in createView; it is the Context for every grid, adapter and
     * indicator built later.
     */
    Activity activity;
    /**
     * Filled in the same loop that builds the pages, so indicators[i] belongs to pages[i].
     */
    RadioButton[] indicators;// 页面指示器
    private int pageCount;// 页数

    /** 页面 ViewPager */
    private ViewPager viewPager;
    /**
     * One grid per page, handed to GridPagerAdapter in order; its length always equals pageCount.
     */
    private GridView[] pages;
    private LinearLayout tabLayout;
    private LinearLayout loadingLayout;
    private TextView titleView;

    /**
     * Full emoji list for the package, injected through setEmojis or written by
     * EmojiRequestCallback; only a page-sized copy of it is displayed.
     */
    List<Emoji> emojis;
    /**
     * Receives the full, untrimmed list from EmojiRequestCallback after a successful fetch.
     */
    ItemListener preloadListener;

    /** 下载的时候，当前页面的引用 */
    private ProgressListener progressListener = new ProgressListener(this);

    /**
     * Sets the tab position directly; the no-argument constructor leaves it at 0 until setTabIndex
     * is called.
     */
    public EmojiPageFragment(int index) {
        this.tabIndex = index;
    }

    public EmojiPageFragment() {

    }

    public void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    /**
     * Builds the layout in code; the root view's tag is a map from name to view id, and that map
     * is how the pager, indicator row, loading area, title and download button are found. The
     * loading area starts visible.
     */
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        View root = PanelViews.createEmojiPage(activity);
        Map<String, Integer> ids = (Map<String, Integer>)(root.getTag());
        viewPager = (ViewPager)root.findViewById(ids.get(StringDecoder.decode("")));
        tabLayout = (LinearLayout)root.findViewById(ids.get(StringDecoder.decode("")));
        loadingLayout = (LinearLayout)root.findViewById(ids.get(StringDecoder.decode("")));
        titleView = (TextView)root.findViewById(ids.get(StringDecoder.decode("")));
        downloadButton = (ProgressButton)root.findViewById(ids.get(StringDecoder.decode("")));

        loadingLayout.setVisibility(View.VISIBLE);

        return root;
    }

    /**
     * Listening only while resumed means a paused page gets no progress updates; the same listener
     * instance is added here and removed in onPause.
     */
    @Override
    public void onResume() {
        super.onResume();
        EmojiPackageStore.getInstance().addListener(progressListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        EmojiPackageStore.getInstance().removeListener(progressListener);
    }

    /**
     * Needs the views from createView and an EmojiPackage in the arguments. Emojis already set
     * through setEmojis skip the network fetch. Otherwise EmojiRequestCallback calls back into
     * limitToPageSize and showEmojis once data arrives. Without a package, only a log line is
     * written and the button is not set up.
     */
    @Override
    protected void initData() {
        super.initData();
        // 取得数据
        emojiPackage = (EmojiPackage)getArguments().getSerializable(StringDecoder.decode(""));
        if (emojiPackage != null) {
            titleView.setText(emojiPackage.getName());

            if (emojis == null || emojis.size() <= 0) {
                requestEmojis();
            } else {
                List<Emoji> emojiList = limitToPageSize(emojis);
                showEmojis(emojiList);
            }

            // The button starts in state 0 with its idle label; ProgressListener moves it to state
            // 1 while downloading and back to 0 on failure.
            downloadButton.setState(0);
            downloadButton.setText(StringDecoder.decode(""));
            downloadButton.setOnClickListener(new DownloadClickListener(this));
        } else {
            Logger.log(StringDecoder.decode(""));
        }
    }

    /**
     * 取得组下的表情
     */
    private void requestEmojis() {
        // Asynchronous; the callback holds a strong reference to this fragment and fills its
        // emojis field.
        new DetailApi().fetchDetail(emojiPackage.getGuid(), new EmojiRequestCallback(this));
    }

    /**
     * Returns a new list of at most one page: up to 21 items when the first item is an emoji, up
     * to 8 otherwise. For example, 30 emojis yield items 0 to 20, and 5 stickers yield all 5. The
     * input must not be empty because its first item decides the type; both callers check the size
     * first. Since the result is a fresh list, later changes to it leave the full list untouched.
     */
    final List<Emoji> limitToPageSize(List<Emoji> allEmojis) {
        List<Emoji> emojiList = new ArrayList<Emoji>();
        int size = 0;
        if (allEmojis.get(0).isEmoji()) {
            size = (allEmojis.size() < 21) ? allEmojis.size() : 21;// 一页显示的个数
        } else {
            size = (allEmojis.size() < 8) ? allEmojis.size() : 8;// 一页显示的个数
        }
        for (int i = 0; i < size; ++i) {
            emojiList.add(allEmojis.get(i));
        }
        return emojiList;
    }

    /**
     * The first item decides whether the whole list is laid out as emoji grids or sticker grids; a
     * null or empty list leaves the page unchanged.
     */
    protected void showEmojis(List<Emoji> entities) {
        if (entities == null || entities.size() == 0) {
        } else {
            if (entities.get(0).isEmoji()) {
                buildEmojiPages(entities);
            } else {
                buildStickerPages(entities);
            }
        }
    }

    /**
     * Each entry is the sublist backing one page; both builders append to it.
     */
    private List<List<Emoji>> pageLists = new ArrayList<List<Emoji>>();// 页面集合

    /**
     * 构造emoji表情页的界面
     * 
     * @param entities
     */
    private void buildEmojiPages(List<Emoji> entities) {
        // An extra entry with a fixed code is appended after the real emojis, so it fills the last
        // cell. This changes the list it receives, which from both callers is the copy made by
        // limitToPageSize.
        Emoji extraEmoji = new Emoji();
        extraEmoji.setEmoCode(StringDecoder.decode(""));
        entities.add(extraEmoji);

        int size = entities.size();
        // Ceiling of size / 21. With 21 emojis plus the extra entry, size is 22: 22 / 21 = 1 plus
        // 1 for the remainder, so there are 2 pages, the second holding only the extra entry.
        pageCount = (size / 21) + (size % 21 == 0 ? 0 : 1);// 计算页数
        pages = new GridView[pageCount];
        indicators = new RadioButton[pageCount];

        // Page i covers indices i*21 up to (i+1)*21, cut at size; for size 22, page 0 holds
        // indices 0 to 20 and page 1 holds index 21.
        for (int i = 0; i < pageCount; ++i) {
            int start = i * 21;
            int end = ((i + 1) * 21);
            if (end > size)
                end = size;

            // subList is a view on entities, so the adapter and pageLists share the same backing
            // list.
            List<Emoji> listTemp = entities.subList(start, end);

            EmojiGridView view = new EmojiGridView(activity);// 每页内容
            EmojiIconAdapter adapter = new EmojiIconAdapter(activity, listTemp);// 内容适配器

            view.setAdapter(adapter);
            // Seven columns over 21 cells gives three full rows per page.
            view.setNumColumns(7);// 列数
            view.setBackgroundColor(Color.TRANSPARENT);
            view.setHorizontalSpacing(1);
            view.setVerticalSpacing(1);
            view.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            view.setCacheColorHint(0);
            view.setVerticalScrollBarEnabled(false);
            view.setPadding(2, 0, 2, 0);
            view.setSelector(new ColorDrawable(Color.TRANSPARENT));
            view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            view.setGravity(Gravity.CENTER);
            pages[i] = view;

            pageLists.add(listTemp);

            // 生成indicator
            RadioButton rb = new RadioButton(activity);
            // The oval background is only added when there is more than one page; the button
            // drawable is set either way.
            if (pageCount > 1) {
                rb.setBackgroundDrawable(DrawableFactory.createOvalSelector());
            }
            rb.setButtonDrawable(DrawableFactory.createOvalSelector());
            RadioGroup.LayoutParams lp_title = new RadioGroup.LayoutParams(ResourceConfig.indicatorSize, ResourceConfig.indicatorSize);
            lp_title.leftMargin = DensityUtil2.dip2px(10.0F);
            tabLayout.addView(rb, lp_title);
            // The first dot starts checked, matching the pager's initial page.
            if (i == 0)
                rb.setChecked(true);

            indicators[i] = rb;
        }

        // 设置适配器
        GridPagerAdapter adapter = new GridPagerAdapter(pages);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new StickerPageChangeListener(this));
    }

    /**
     * 构造大table表情页的界面
     * 
     * @param entities
     */
    private void buildStickerPages(List<Emoji> entities) {
        int size = entities.size();
        // Same scheme as the emoji pages, but 8 per page and no extra entry. For example, 10
        // stickers give 10 / 8 = 1 plus 1 for the remainder: 2 pages holding 8 and 2.
        pageCount = (size / 8) + (size % 8 == 0 ? 0 : 1);// 计算页数
        pages = new GridView[pageCount];// 每页内容

        indicators = new RadioButton[pageCount];

        for (int i = 0; i < pageCount; ++i) {
            int start = i * 8;
            int end = ((i + 1) * 8);
            if (end > size)
                end = size;

            List<Emoji> listTemp = entities.subList(start, end);

            EmojiGridView view = new EmojiGridView(activity);// 每页内容
            // Sticker pages use EmojiGridAdapter3, built from the sublist alone, in 4 columns, so
            // a full page is two rows.
            EmojiGridAdapter3 adapter = new EmojiGridAdapter3(listTemp);// 内容适配器

            view.setAdapter(adapter);
            view.setNumColumns(4);// 列数
            view.setBackgroundColor(Color.TRANSPARENT);
            view.setHorizontalSpacing(1);
            view.setVerticalSpacing(1);
            view.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            view.setCacheColorHint(0);
            view.setVerticalScrollBarEnabled(false);
            view.setPadding(5, 0, 5, 0);
            view.setSelector(new ColorDrawable(Color.TRANSPARENT));
            view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            view.setGravity(Gravity.CENTER);
            pages[i] = view;

            pageLists.add(listTemp);

            RadioButton rb = new RadioButton(activity);
            if (pageCount > 1) {
                rb.setBackgroundDrawable(DrawableFactory.createOvalSelector());
            }
            rb.setButtonDrawable(DrawableFactory.createOvalSelector());
            RadioGroup.LayoutParams lp_title = new RadioGroup.LayoutParams(ResourceConfig.indicatorSize, ResourceConfig.indicatorSize);
            lp_title.leftMargin = DensityUtil2.dip2px(10.0F);
            tabLayout.addView(rb, lp_title);
            if (i == 0)
                rb.setChecked(true);

            indicators[i] = rb;
        }

        // 设置适配器
        GridPagerAdapter adapter = new GridPagerAdapter(pages);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new StickerPageChangeListener(this));
    }

    public void setPreloadListener(ItemListener listener) {
        this.preloadListener = listener;
    }

    /**
     * When called before initData, the fetch is skipped and these emojis are shown directly.
     */
    public void setEmojis(List<Emoji> emojis) {
        this.emojis = emojis;
    }

    @Override
    public String getCacheKey() {
        // One key per package; it needs emojiPackage, which initData sets.
        return EmojiPageFragment.class.getName() + emojiPackage.getGuid();
    }

    /**
     * The null check covers calls made before createView has created the button.
     */
    public void enableButton() {
        if (downloadButton != null) {
            downloadButton.setEnabled(true);
        }
    }

    /**
     * Holds the fragment weakly, so the package store's listener list does not keep it alive.
     * Updates for other packages are ignored by comparing guids.
     */
    private static class ProgressListener extends DownloadListener {
        WeakReference<EmojiPageFragment> fragmentRef = null;
        float progress;

        ProgressListener(EmojiPageFragment page) {
            fragmentRef = new WeakReference<EmojiPageFragment>(page);
        }

        @Override
        public void onStateChanged(DownloadBase progressData) {
            // Once the fragment has been collected, updates are dropped.
            if (fragmentRef != null && fragmentRef.get() != null) {
                EmojiPageFragment page = fragmentRef.get();
                if (progressData.getEmojiPackage().getGuid().equals(page.emojiPackage.getGuid())) {
                    if (progressData.state.equals(DownloadBase.State.DOWNLOADING)) {
                        // While downloading, the button is disabled and switched to progress state
                        // 1, with its text color taken from resources and white as the fallback.
                        page.downloadButton.setEnabled(false);
                        page.downloadButton.setState(1);
                        page.downloadButton.setTextColor(ResourceHelper.getColor2(StringDecoder.decode(""),
                                Color.WHITE));
                        // The ratio is scaled to a whole percentage for display; for example, 0.5
                        // is shown as 50.
                        progress = progressData.getProgress() / progressData.getTotal();
                        page.downloadButton.setProgressText(StringRes.downloadProgress, Math.round(progress * 100));
                    } else if (progressData.state.equals(DownloadBase.State.STOPPED)) {
                        // A stopped download only re-enables the button and keeps its progress
                        // display.
                        page.downloadButton.setEnabled(true);
                    } else if (progressData.state.equals(DownloadBase.State.FAILED)) {
                        // A failure resets the button to state 0 with its idle label and enables
                        // it again; any other state leaves the button as it is.
                        page.downloadButton.setState(0);
                        page.downloadButton.setText(StringDecoder.decode(""));
                        page.downloadButton.setEnabled(true);
                    }
                }
            }
        }
    }
}
