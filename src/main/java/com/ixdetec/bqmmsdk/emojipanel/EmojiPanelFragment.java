/*
 * Builds the emoji panel: a ViewPager of 7-column emoji grids with ad preview pages placed among
 * them, plus a bottom bar that tracks the page. initData reads the EmojiPackage argument, takes
 * the emoji from EmojiCodePoints and adds a delete key after every 20 emoji. setupPages then cuts
 * the result into 21-cell grids and places ads from sources by their code. selectPage keeps
 * currentTask on the selected ad's PreviewItem, and long presses on grid cells open a popup
 * preview of the emoji. createView must run before initData, because setupPages uses the pager and
 * storeView that createView sets.
 */
package com.ixdetec.bqmmsdk.emojipanel;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.valnezo.ad.config.ActionInfo;
import com.valnezo.serial.model.Response2;
import com.valnezo.serial.model.Strategy;
import com.ixdetec.baseframe.utils.DensityUtil2;
import com.valnezo.sdk.image2.PreviewItem;
import com.valnezo.store.StoreCore;
import com.valnezo.store.page.LoadableStore;
import com.valnezo.store.view.PagerContainer;
import com.valnezo.store.view.grid.pager.BottomBar;
import com.ixdetec.baseframe.ui.BaseFragment2;
import com.ixdetec.baseframe.utils.DensityUtil2;
import com.ixdetec.baseframe.utils.Logger;
import com.ixdetec.bqmmsdk.adapter.EmojiTextAdapter;
import com.ixdetec.bqmmsdk.adapter.GridPagerAdapter;
import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.ixdetec.bqmmsdk.cache.EmojiSpans;
import com.ixdetec.bqmmsdk.core.analytics.event.BqmmEventType;
import com.ixdetec.bqmmsdk.richtext.EmojiGridView;
import com.ixdetec.bqmmsdk.ui.DrawableFactory;
import com.ixdetec.bqmmsdk.view.preview.PreviewLayout;
import com.ixdetec.sop.api.models.open.forms.BQMMEventParam;

import util.text.StringDecoder;

import java.util.ArrayList;
import java.util.List;

public class EmojiPanelFragment extends BaseFragment2 implements LoadableStore, EmojiGridView.Listener {

    /**
     * The PreviewItem of the selected ad page, or null when a grid page is selected. loadCurrent
     * and onShown start it.
     */
    private PreviewItem currentTask;

    /**
     * True while the panel is shown. In that state selectPage starts an ad's task at once;
     * otherwise onShown starts it later.
     */
    private boolean attached = false;

    public void setSources(ArrayList<Response2> sources) {
        this.sources = sources;
    }

    /**
     * Ad responses merged into the pager by setupPages. They must be set before initData runs to
     * be included.
     */
    ArrayList<Response2> sources;

    /**
     * All pager pages in display order: emoji grids with ad PreviewLayouts inserted among them.
     */
    ArrayList<View> pages;

    private PopupWindow popup;

    BottomBar storeView;

    private Activity activity;

    private ViewPager pager;

    private EmojiPackage emojiPackage;

    /**
     * Emoji sublists of the grid pages only, in order, so its indices skip ad pages.
     */
    private List<List<Emoji>> pageEmojis = new ArrayList<>();

    /**
     * Index into pages, ad pages included.
     */
    int currentPage = 0;

    /**
     * The position last set through selectFirstPage or selectLastPage. No other shown code changes
     * it.
     */
    private int selectedIndex = 0;

    public EmojiPanelFragment() {
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        PagerContainer view = new PagerContainer(activity);
        pager = view.viewPager;
        storeView = view.bottomBar;
        return view;
    }

    @Override
    protected void initData() {
        super.initData();
        // Without the package argument nothing is built. The emoji themselves come from
        // EmojiCodePoints, and the package is otherwise used only for the cache key guid.
        emojiPackage = (EmojiPackage) getArguments().getSerializable(StringDecoder.decode(""));
        if (emojiPackage == null) {
            Logger.log(getClass().getSimpleName() + StringDecoder.decode(""));
            return;
        }
        List<Emoji> emojiList = EmojiCodePoints.buildEmojiList();

        int totalCount = emojiList.size();
        int pageSize = 20;
        // Ceiling division: 80 emoji at 20 per page gives 4 pages, and 45 would give 3.
        int totalPage = totalCount / pageSize + (totalCount % pageSize == 0 ? 0 : 1);

        // Insert a delete key after every page of emojis
        for (int i = 0; i < totalPage; i++) {
            Emoji emoji = new Emoji();
            emoji.setEmoCode(StringDecoder.decode(""));
            if (i == totalPage - 1) {
                emojiList.add(emoji);
            } else {
                // The + i skips keys already inserted. With 80 emoji, keys land at 20, 41 and 62
                // and the last is appended at 83, leaving 84 items in which every 21st is a key.
                emojiList.add((i + 1) * pageSize + i, emoji);
            }
        }
        setupPages(emojiList);
    }

    private void setupPages(List<Emoji> emojis) {
        storeView.setCurrentPage(0);
        pages = new ArrayList<>();
        GridPagerAdapter adapter = new GridPagerAdapter(pages);
        int totalCount = emojis.size();
        // 21 cells are 20 emoji plus one delete key, filling three rows of the 7 columns set
        // below. This must match the 20 used in initData, or the keys stop landing on each page's
        // last cell.
        int pageSize = 21;
        int totalPage = totalCount / pageSize + (totalCount % pageSize == 0 ? 0 : 1);
        for (int i = 0; i < totalPage; i++) {
            int start = i * pageSize;
            int end = (i + 1) * pageSize;
            // subList is a view of emojis, and the last page is cut short when the count is not a
            // multiple of 21.
            List<Emoji> subEmojis = emojis.subList(start, end > totalCount ? totalCount : end);
            EmojiGridView gridView = new EmojiGridView(activity);
            EmojiTextAdapter emojiAdapter = new EmojiTextAdapter(activity, subEmojis);
            gridView.setNumColumns(7);
            gridView.setHorizontalSpacing(1);
            gridView.setVerticalSpacing(1);
            gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            gridView.setCacheColorHint(0);
            gridView.setPadding(2, 0, 2, 0);
            gridView.setBackgroundResource(android.R.color.transparent);
            gridView.setSelector(android.R.color.transparent);
            gridView.setVerticalScrollBarEnabled(false);
            gridView.setLongPressListener(this);
            gridView.setGravity(Gravity.CENTER);
            gridView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            gridView.setAdapter(emojiAdapter);
            // Both listeners get the page's sublist, so grid positions map straight to its emoji.
            gridView.setOnItemClickListener(new EmojiItemClickListener(this, subEmojis));
            gridView.setOnItemLongClickListener(new EmojiLongClickListener(this, subEmojis, gridView));
            pageEmojis.add(subEmojis);
            pages.add(gridView);
        }
        int pad = DensityUtil2.dp2px(getContext(), 14.0F);
        if (sources != null) {
            for (Response2 item : sources) {
                PreviewItem task = new PreviewItem(item, StringDecoder.decode(""));
                PreviewLayout layout = new PreviewLayout(getContext());
                layout.setPadding(pad, pad, pad, pad);
                // item.code is a 1-based page position clamped to 0..pages.size(). For example,
                // code 3 puts the ad before the third page, and a code past the end appends it.
                // Because pages grows with each ad, later positions count the ads already placed.
                int position = item.code - 1;
                if (position < 0) {
                    position = 0;
                } else if (position >= pages.size()) {
                    position = pages.size();
                }
                // Without a strategy and its options the layout is still inserted, but it gets no
                // image, click handlers or PreviewItem, so selecting it leaves currentTask null.
                if (item.strategy != null && item.strategy.options != null) {
                    Strategy info = item.strategy;
                    if (item.creative != null) {
                        layout.loadImage(item.creative.url, item.creative.width, item.creative.height, new PhotoLoadListener(this, task));
                    }
                    ActionInfo sticker = item.strategy.options;
                    ShareClickListener listener = new ShareClickListener(this, sticker, info, task);
                    layout.imageView.setOnClickListener(listener);
                    EmojiDeleteListener deleteListener = new EmojiDeleteListener(this, layout, item, info, task, adapter);
                    layout.shadowView.setOnClickListener(deleteListener);
                    layout.setPhotoSource(task);
                }
                // Inserting shifts all later pages one place right.
                pages.add(position, layout);
            }
        }
        storeView.setPageCount(pages.size());
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new PanelPageChangeListener(this));
        // selectPage(0) reads pages.get(0), so at least one page must exist by now.
        selectPage(0);
    }

    @Override
    public String getCacheKey() {
        // Gives one key per emoji package guid, or null without a package.
        if (emojiPackage != null) {
            return EmojiPanelFragment.class.getName() + emojiPackage.getGuid();
        } else {
            return null;
        }
    }

    @Override
    public void loadCurrent() {
        if (currentTask != null) {
            currentTask.start();
        }
    }

    @Override
    public void onShown() {
        // Starts the current task only on the hidden-to-shown transition, so repeated onShown
        // calls do not restart it.
        if (!attached) {
            loadCurrent();
            attached = true;
        }
    }

    @Override
    public void onHidden() {
        attached = false;
    }

    /**
     * For an ad page this stores its task as currentTask and starts it if attached, and it records
     * an impression through the strategy on every selection. Grid pages clear currentTask. The
     * bottom bar is updated in both cases.
     */
    void selectPage(int position) {
        View page = pages.get(position);
        if (page instanceof PreviewLayout) {
            PreviewLayout preview = (PreviewLayout) page;
            PreviewItem item = preview.getPhotoSource();
            currentTask = item;
            if (item != null) {
                if (attached)
                    item.start();
                Strategy info = item.response.strategy;
                if (info != null) {
                    info.recordShown(preview.getContext());
                }
            }
        } else {
            currentTask = null;
        }
        storeView.setCurrentPage(position);
    }

    private void showPreview(View anchor, int selection, List<Emoji> emojis) {
        LinearLayout backView = new LinearLayout(activity);
        backView.setGravity(Gravity.CENTER);
        Drawable drawable = DrawableFactory.loadAssetDrawable(StringDecoder.decode(""), activity);
        backView.setBackgroundDrawable(drawable);
        backView.setPadding(DensityUtil2.dp2px(5.0F), DensityUtil2.dp2px(5.0F), DensityUtil2.dp2px(5.0F), DensityUtil2.dp2px(15.0F));
        TextView textView = new TextView(activity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 36);
        textView.setLayoutParams(params);
        SpannableString spannableString = new SpannableString(emojis.get(selection).getEmoCode());
        EmojiSpans.applySpansToText(spannableString, textView.getPaint());
        textView.setText(spannableString);
        backView.addView(textView);
        // The popup is 120 dp square, is not focusable, and closes on touches outside it.
        popup = new PopupWindow(backView, DensityUtil2.dp2px(120.0F), DensityUtil2.dp2px(120.0F));
        popup.setFocusable(false);
        popup.setOutsideTouchable(true);
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // Align the popup with the anchor depending on its column
        if (selection % 7 == 0) {
            popup.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0], location[1] - popup.getHeight());
        } else if (selection % 7 == 6) {
            popup.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] - (popup.getWidth() - anchor.getWidth()), location[1] - popup.getHeight());
        } else {
            popup.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] - (popup.getWidth() - anchor.getWidth()) / 2, location[1] - popup.getHeight());
        }
        // Each preview shown also queues a T event with the emoji's code.
        BQMMEventParam param = new BQMMEventParam();
        param.setUnicodeString(emojis.get(selection).getEmoCode());
        StoreCore.queueSendEvent(BqmmEventType.T.toString(), param);
    }

    // -1 signals that the long press ended; the last cell of a page is the delete key
    @Override
    public void onLongPress(int index) {
        if (index == -1) {
            dismissPreview();
        } else {
            // Long presses on an ad page do nothing apart from the end signal.
            View view = pages.get(currentPage);
            if (view instanceof GridView) {
                View anchor = ((GridView) view).getChildAt(index);
                // pageEmojis holds the grid pages alone: skip the ad pages before this one
                int gridPage = 0;
                for (int i = 0; i < currentPage; i++) {
                    if (pages.get(i) instanceof GridView) {
                        gridPage++;
                    }
                }
                // Any open preview is closed before a new one is shown, and pressing the delete
                // cell shows none.
                dismissPreview();
                if (index != pageEmojis.get(gridPage).size() - 1) {
                    showPreview(anchor, index, pageEmojis.get(gridPage));
                }
            }
        }
    }

    private void dismissPreview() {
        if (popup != null) {
            popup.dismiss();
        }
    }


    /**
     * Jumps without animation. When the target already equals selectedIndex, it calls selectPage
     * directly instead of moving the pager.
     */
    public void selectLastPage() {
        if (pager != null) {
            int position = pages.size() - 1;
            if (position != selectedIndex) {
                pager.setCurrentItem(position, false);
                selectedIndex = position;
            } else {
                selectPage(position);
            }
            storeView.setCurrentPage(position);
        }
    }

    /**
     * Mirrors selectLastPage for position 0.
     */
    public void selectFirstPage() {
        if (pager != null) {
            if (selectedIndex != 0) {
                pager.setCurrentItem(0, false);
                selectedIndex = 0;
            } else {
                selectPage(0);
            }
            storeView.setCurrentPage(0);
        }
    }

}
