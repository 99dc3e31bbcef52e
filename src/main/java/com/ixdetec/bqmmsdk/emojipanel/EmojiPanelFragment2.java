/*
 * Shows one emoji package as a ViewPager of four-column grids, eight emojis per page, with a row
 * of radio-button dots as page indicator. initData takes a preset list or reads the package's
 * emojis on a worker thread and hands them to PanelHandler. showEmojis builds the pages once,
 * sizes the shared loadFlags and stickerTasks arrays to the whole list and asks CollectionCache
 * for the stickers, whose callback fills stickerTasks. Sticker tasks are started for the eight
 * slots of the visible page through loadPage, refreshStickers and onShown, and a press shows a
 * popup preview above the pressed cell.
 */
package com.ixdetec.bqmmsdk.emojipanel;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.viewpager.widget.ViewPager;

import com.valnezo.api.StickerLoadCallback;
import com.valnezo.store.StoreCore;
import com.valnezo.store.page.LoadableStore;
import com.valnezo.store.collection.CollectionCache;
import com.valnezo.sdk.image2.TrackingSession;
import com.ixdetec.baseframe.ui.BaseFragment2;
import com.ixdetec.baseframe.utils.DensityUtil2;
import com.ixdetec.baseframe.utils.Logger;
import com.ixdetec.bqmmsdk.adapter.EmojiGridAdapter2;
import com.ixdetec.bqmmsdk.adapter.GridPagerAdapter;
import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.ixdetec.bqmmsdk.core.SdkManager;
import com.ixdetec.bqmmsdk.core.analytics.event.BqmmEventType;
import com.ixdetec.bqmmsdk.resourceutil.ResourceConfig;
import com.ixdetec.bqmmsdk.richtext.EmojiGridView;
import com.ixdetec.bqmmsdk.richtext.EmojiTextView;
import com.ixdetec.bqmmsdk.ui.DrawableFactory;
import com.ixdetec.sop.api.models.open.forms.BQMMEventParam;

import util.text.StringDecoder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class EmojiPanelFragment2 extends BaseFragment2 implements LoadableStore, EmojiGridView.OnPressListener {

    /**
     * Created with the fragment, so its messages are handled on the thread that constructs the
     * fragment; LoadEmojisTask posts the loaded list here from its worker thread.
     */
    Handler handler = new PanelHandler(this);

    private List<Emoji> emojis;
    EmojiPackage emojiPackage;
    private ViewPager viewPager;
    private LinearLayout indicatorLayout;
    private View rootView;
    private Activity activity;

    private int initialPage;

    private int pageCount;
    private GridView[] gridViews;
    RadioButton[] radioButtons;

    private List<List<Emoji>> pages = new ArrayList<>();

    /**
     * Page last selected in the ViewPager, used to pick the grid and list for previews;
     * visiblePage is instead the page whose sticker tasks get started.
     */
    int currentPage = 0;

    int visiblePage = 0;
    /**
     * Toggled by onShown and onHidden; loadPage and the sticker callback start tasks only while it
     * is true.
     */
    boolean visible = false;

    List<Emoji> loadedEmojis;
    /**
     * One entry per emoji, indexed by global slot and shared with every page adapter and click
     * listener; a value of 1 makes a tap act on the emoji, and the sticker callback stops slots at
     * -1 and pauses slots at 1.
     */
    int[] loadFlags;
    /**
     * Null until showEmojis runs, then filled by StickerLoadListener once CollectionCache reports
     * the stickers ready; entries may stay null.
     */
    TrackingSession[] stickerTasks;
    private PopupWindow popupWindow;
    private StickerLoadCallback loadListener = new StickerLoadListener(this);
    private boolean released;


    public void setInitialPage(int page) {
        this.initialPage = page;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.log(StringDecoder.decode(""));
        // Returns the view built earlier so a re-created view keeps its pages and listeners
        // instead of building a second pager.
        if (this.rootView != null) {
            return this.rootView;
        }
        this.activity = this.getActivity();
        View rootView = com.ixdetec.bqmmsdk.ui.PanelViews.createEmojiPage(this.activity);
        // The root view's tag holds a map from keys to view ids, through which the pager and the
        // indicator container are found.
        Map res = (Map) rootView.getTag();
        this.viewPager = (ViewPager) rootView.findViewById((int) (Integer) res.get(StringDecoder.decode("")));
        this.indicatorLayout = (LinearLayout) rootView.findViewById((int) (Integer) res.get(StringDecoder.decode("")));
        this.rootView = rootView;
        return this.rootView;
    }

    @Override
    protected void initData() {
        Logger.log(StringDecoder.decode(""));
        super.initData();
        // 取出emojiPackage
        this.emojiPackage = (EmojiPackage) this.getArguments().getSerializable(StringDecoder.decode(""));
        if (this.emojiPackage == null) {
            Logger.log(StringDecoder.decode(""));
            return;
        }
        // A list preset through setEmojis is shown right away; otherwise the package's emojis are
        // read on a new thread and arrive through handler.
        if (this.emojis != null && this.emojis.size() > 0) {
            showEmojis(this.emojis);
        } else {
            new Thread(new LoadEmojisTask(this)).start();
        }
    }

    protected void showEmojis(List<Emoji> emojis) {
        // Once released, no pages are built even if a list arrives.
        if (this.released) {
            Logger.log(StringDecoder.decode(""));
            return;
        }
        if (emojis != null && emojis.size() > 0) {

            // 根据emojis的size分页面显示
            if (this.gridViews == null) {

                // loadedEmojis must be set before the fetch, because StickerLoadListener reads it
                // to fill stickerTasks.
                this.loadedEmojis = emojis;
                this.stickerTasks = new TrackingSession[emojis.size()];
                this.loadFlags = new int[emojis.size()];

                String[] stickerCodes = new String[emojis.size()];
                for (int i = 0; i < stickerCodes.length; i++) {
                    stickerCodes[i] = emojis.get(i).getEmoCode();
                }
                CollectionCache.fetch(stickerCodes, this.loadListener);

                int totalSize = emojis.size();
                // Rounds up to whole pages of eight: 19 emojis give 2 + 1 = 3 pages, and the end
                // is capped so the last page holds slots 16 to 18.
                this.pageCount = totalSize / 8 + (totalSize % 8 == 0 ? 0 : 1);
                this.gridViews = new GridView[this.pageCount];

                this.radioButtons = new RadioButton[this.pageCount];

                for (int i = 0; i < this.pageCount; i++) {

                    int from = i * 8;
                    int to = from + 8 > totalSize ? totalSize : from + 8;
                    List<Emoji> currentEmojis = emojis.subList(from, to);
                    EmojiGridView emojiGridView = new EmojiGridView(this.activity);
                    // The adapter receives the shared arrays plus the page offset, so it reads
                    // flags and tasks by global slot.
                    EmojiGridAdapter2 adapter = new EmojiGridAdapter2(currentEmojis, this.loadFlags, from, this.stickerTasks);
                    emojiGridView.setAdapter(adapter);

                    emojiGridView.setNumColumns(4);
                    emojiGridView.setBackgroundColor(Color.TRANSPARENT);
                    emojiGridView.setHorizontalSpacing(1);
                    emojiGridView.setVerticalSpacing(1);
                    emojiGridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
                    emojiGridView.setCacheColorHint(0);
                    emojiGridView.setVerticalScrollBarEnabled(false);
                    emojiGridView.setPressListener(this);
                    emojiGridView.setPadding(5, 0, 5, 0);
                    emojiGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));

                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    layoutParams.gravity = Gravity.CENTER;
                    emojiGridView.setLayoutParams(layoutParams);
                    emojiGridView.setGravity(Gravity.CENTER);

                    emojiGridView.setOnItemClickListener(new EmojiItemClickListener3(this, from, currentEmojis, adapter));

                    emojiGridView.setOnItemLongClickListener(new EmojiItemLongClickListener(this, currentEmojis, emojiGridView));

                    this.gridViews[i] = emojiGridView;
                    this.pages.add(currentEmojis);

                    RadioButton radioButton = new RadioButton(this.activity);
                    if (this.pageCount > 1) {
                        radioButton.setBackgroundDrawable(DrawableFactory.createOvalSelector());
                    }
                    radioButton.setButtonDrawable(DrawableFactory
                            .createOvalSelector());
                    RadioGroup.LayoutParams rParams = new RadioGroup.LayoutParams(
                            ResourceConfig.dotSize, ResourceConfig.dotSize);
                    rParams.leftMargin = DensityUtil2.dpToPx(10f);
                    this.indicatorLayout.addView(radioButton, rParams);
                    this.radioButtons[i] = radioButton;
                }

                this.radioButtons[this.viewPager.getCurrentItem()].setChecked(true);
                GridPagerAdapter pagerAdapter = new GridPagerAdapter(this.gridViews);
                this.viewPager.setAdapter(pagerAdapter);

                this.viewPager.setOnPageChangeListener(new PageChangeListener(this));

            }
            // Runs on every call, setting visiblePage to 0 even when the pager shows another page.
            loadPage(0);
        }
    }

    /**
     * Records the page as visible, then, only while the panel is shown and tasks exist, starts the
     * labelled tasks of its eight slots; for page 2 that is slots 16 to 23, clipped to the array
     * length.
     */
    void loadPage(int page) {
        this.visiblePage = page;
        if (!this.visible || stickerTasks==null) return;
        int end = visiblePage * 8 + 8;
        for (int i = visiblePage * 8; i < end; ++i) {
            if (i >= 0 && i < stickerTasks.length) {
                TrackingSession task = stickerTasks[i];
                if (task != null && task.config.label != null) {
                    task.start();
                }
            }
        }
    }

    /**
     * Builds a 120 by 120 dp popup holding an EmojiTextView with a 90 dp icon that renders a
     * one-entry array pairing the emoji's code with a second string, places it above the cell and
     * reports an EMOJI_PREVIEW event with the package and emoji ids.
     */
    private void showPreview(View view, int position, List<Emoji> emojis) {
        LinearLayout layout = new LinearLayout(this.activity);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundDrawable(DrawableFactory.loadAssetDrawable(StringDecoder.decode(""), this.activity));
        layout.setPadding(DensityUtil2.dpToPx(5f), DensityUtil2.dpToPx(5f), DensityUtil2.dpToPx(5f), DensityUtil2.dpToPx(15f));

        EmojiTextView textView = new EmojiTextView(this.activity);
        textView.setDefaultIconSize(DensityUtil2.dpToPx(90f));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        textView.setLayoutParams(layoutParams);

        JSONArray array = new JSONArray();
        JSONArray emoji = new JSONArray();
        emoji.put(emojis.get(position).getEmoCode());
        emoji.put(StringDecoder.decode(""));
        array.put(emoji);

        textView.showEmojiArray(array);

        layout.addView(textView);

        int width = DensityUtil2.dpToPx(120f);
        int height = DensityUtil2.dpToPx(120f);
        this.popupWindow = new PopupWindow(layout, width, height);
        this.popupWindow.setFocusable(false);
        this.popupWindow.setOutsideTouchable(true);

        int[] viewLocation = new int[2];
        view.getLocationOnScreen(viewLocation);

        // The column in the four-column grid picks the horizontal alignment: column 0 aligns left
        // edges, column 3 aligns right edges, the middle columns centre the popup; with a 360 px
        // popup over a 200 px cell at x 500, column 3 gives 340 and column 1 gives 420.
        int index_of_desktop = position % 4;
        if (index_of_desktop == 0) {
            // Gravity 0 takes x and y as screen coordinates; subtracting the popup height puts its
            // bottom at the cell's top.
            this.popupWindow.showAtLocation(view, 0, viewLocation[0], viewLocation[1] - this.popupWindow.getHeight());
        } else if (index_of_desktop == 3) {
            this.popupWindow.showAtLocation(view, 0, viewLocation[0] - (this.popupWindow.getWidth() - view.getWidth()), viewLocation[1] - this.popupWindow.getHeight());
        } else {
            this.popupWindow.showAtLocation(view, 0, viewLocation[0] - (this.popupWindow.getWidth() - view.getWidth()) / 2, viewLocation[1] - this.popupWindow.getHeight());
        }

        BQMMEventParam eventParam = new BQMMEventParam();
        eventParam.setPackageId(emojis.get(position).getPackageId());
        eventParam.setEmojiId(emojis.get(position).getGuid());
        StoreCore.queueSendEvent(BqmmEventType.EMOJI_PREVIEW.toString(), eventParam);
    }

    @Override
    public void onPressPosition(int position) {
        // A position of -1 from the grid ends the press and closes the preview.
        if (position == -1) {
            this.dismissPreview();
            return;
        }
        // The position serves both as the grid's child index and as the index into the current
        // page's list, so the two must match; any open preview closes before a new one shows.
        View view = this.gridViews[this.currentPage].getChildAt(position);
        this.dismissPreview();
        this.showPreview(view, position, this.pages.get(this.currentPage));
    }

    private void dismissPreview() {
        if (this.popupWindow != null) {
            this.popupWindow.dismiss();
        }
    }

    public void setEmojis(List<Emoji> emojis) {
        this.emojis = emojis;
    }

    /**
     * When the last page is not the visible one, moving the pager lets PageChangeListener load it
     * if the item changes; otherwise the tasks are restarted directly. Does nothing before the
     * view exists.
     */
    public void goToLastPage() {
        if (null != this.viewPager) {
            if (pageCount - 1 != visiblePage) {
                this.viewPager.setCurrentItem(this.pageCount - 1, false);
                visiblePage = pageCount - 1;
            } else {
                loadPage(pageCount - 1);
            }
        }
    }

    public void goToFirstPage() {
        if (null != this.viewPager) {
            if (visiblePage != 0) {
                this.viewPager.setCurrentItem(0, false);
                visiblePage = 0;
            } else {
                loadPage(0);
            }
        }
    }

    @Override
    public String getCacheKey() {
        // Keyed per package guid; emojiPackage must already be set, which initData does from the
        // arguments.
        return EmojiPanelFragment2.class.getName() + emojiPackage.getGuid();
    }

    @Override
    public void refreshStickers() {
        // 试图加载可视范围内的表情图片....
        int end = visiblePage * 8 + 8;
        if (this.stickerTasks != null) {
            for (int i = visiblePage * 8; i < end; ++i) {
                if (i >= 0 && i < stickerTasks.length) {
                    TrackingSession task = stickerTasks[i];
                    if (task != null && task.config.label != null) {
                        task.start();
                    }
                }
            }
        }
    }

    @Override
    public void onShown() {
        // Acts only on the hidden-to-shown change, so repeated calls do not restart tasks.
        if (!visible) {
            refreshStickers();
            visible = true;
        }
    }

    @Override
    public void onHidden() {
        visible = false;
    }
    /**
     * Holds the fragment weakly so a queued message does not keep it reachable; messages arriving
     * after it is collected are dropped.
     */
    private static class PanelHandler extends Handler {
        WeakReference<EmojiPanelFragment2> panelRef;
        PanelHandler(EmojiPanelFragment2 panel) {
            super();
            panelRef = new WeakReference<>(panel);
        }

        @Override
        public void handleMessage(Message msg) {
            EmojiPanelFragment2 panel = panelRef.get();
            if (panel != null) {
                // Only messages carrying LoadEmojisTask's code and a non-null list are handled;
                // the keyboard is told of the package's emojis before the pages are built.
                if (msg.what == 74599 && msg.obj != null) {
                    List<Emoji> emojiList = (List<Emoji>) msg.obj;

                    if (SdkManager.getInstance().getKeyboard() != null && panel.emojiPackage != null) {
                        SdkManager.getInstance().getKeyboard().onInitFaceData(panel.emojiPackage.getGuid(), emojiList);
                    }

                    panel.showEmojis(emojiList);

                    Logger.log(StringDecoder.decode("") + panel.emojiPackage.getName());
                }
            }
        }
    }
}
