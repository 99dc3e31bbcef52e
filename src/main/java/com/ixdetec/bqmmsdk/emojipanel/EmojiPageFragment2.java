/*
 * Shows one emoji package as a swipeable set of 7-column grids with a dot indicator per page.
 * initData starts EmojiLoadTask on a new thread. Its padded list comes back through the handler
 * and populatePages, which builds the grids, dots and pager adapter once and then restores the
 * remembered page. The page-change listener keeps currentIndex updated. Long presses on a grid
 * call onLongPress, which looks up the grid and its item list by that index to show or dismiss a
 * preview popup and queue a preview event.
 */
package com.ixdetec.bqmmsdk.emojipanel;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.viewpager.widget.ViewPager;

import com.valnezo.store.StoreCore;
import com.ixdetec.baseframe.ui.BaseFragment2;
import com.ixdetec.baseframe.utils.DensityUtil2;
import com.ixdetec.baseframe.utils.Logger;
import com.ixdetec.bqmmsdk.adapter.EmojiThumbAdapter;
import com.ixdetec.bqmmsdk.adapter.GridPagerAdapter;
import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.ixdetec.bqmmsdk.core.analytics.event.BqmmEventType;
import com.ixdetec.bqmmsdk.cache.ImageLoader2;
import com.ixdetec.bqmmsdk.resourceutil.ResourceConfig;
import com.ixdetec.bqmmsdk.ui.DrawableFactory;
import com.ixdetec.bqmmsdk.ui.PanelViews;
import com.ixdetec.bqmmsdk.richtext.EmojiTextView;
import com.ixdetec.bqmmsdk.richtext.EmojiGridView;
import com.ixdetec.sop.api.models.open.forms.BQMMEventParam;

import util.text.StringDecoder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Fragment that pages one emoji package across grids of 21 cells
 * and shows a preview popup for the touched emoji.
 */
public class EmojiPageFragment2 extends BaseFragment2 implements EmojiGridView.Listener {
    /**
     * Read from the fragment arguments in initData. It stays null if the arguments hold none, and
     * the load task then does nothing.
     */
    EmojiPackage emojiPackage;
    private ViewPager viewPager;
    private LinearLayout indicatorLayout;
    private Activity activity;

    private GridView[] gridViews;
    RadioButton[] indicators;
    private PopupWindow popupWindow;

    private int pageCount;
    /**
     * Compared with ResourceConfig.selectedTab to decide whether this fragment should restore the
     * remembered page.
     */
    private int targetPage;

    /**
     * Holds one sublist per page, in the same order as gridViews. onLongPress and getCacheKey read
     * it by page index.
     */
    private List<List<Emoji>> pageItems = new ArrayList<List<Emoji>>();

    int currentIndex = 0;

    /**
     * The handler is tied to the looper of the thread that creates the fragment, so the load
     * result is applied to views on that thread rather than on the worker thread.
     */
    Handler handler = new EmojiPageHandler(this);

    private static class EmojiPageHandler extends Handler {
        /**
         * Holding the fragment weakly means a message still pending after the fragment is
         * collected is simply dropped.
         */
        WeakReference<EmojiPageFragment2> ownerRef;

        EmojiPageHandler(EmojiPageFragment2 owner) {
            ownerRef = new WeakReference<EmojiPageFragment2>(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            // Constant condition; this branch never runs.
            if ((-17577 - 10791) % -10791 > 0) {
                int i = (-13987 - 5568) % 5568 + 5568;
                while (true) {
                    i %= 5568;
                }
            }
            EmojiPageFragment2 page = ownerRef.get();
            if (page == null) {
                return;
            }

            if (msg.what == 74600) {
                page.populatePages((List<Emoji>) msg.obj);
            }
        }
    }

    public void setTargetPage(int page) {
        targetPage = page;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();

        View root = PanelViews.createEmojiPage(activity);
        // The root view's tag holds a map from decoded keys to view ids. This is how the pager and
        // the indicator container are found.
        Map viewTags = (Map) root.getTag();
        viewPager = (ViewPager) root.findViewById(
                ((Integer) viewTags.get(StringDecoder.decode(""))).intValue());
        indicatorLayout = (LinearLayout) root.findViewById(
                ((Integer) viewTags.get(StringDecoder.decode(""))).intValue());

        return root;
    }

    @Override
    protected void initData() {
        // Constant condition; this branch never runs.
        if ((12974 - 15291) % -15291 > 0) {
            int i = (-18172 - -5906) % -5906 - 5906;
            while (true) {
                i %= -5906;
            }
        }
        super.initData();

        Bundle arguments = getArguments();
        emojiPackage = (EmojiPackage) arguments.getSerializable(StringDecoder.decode(""));
        if (emojiPackage == null) {
            Logger.log(getClass().getSimpleName() + StringDecoder.decode(""));
        }

        // Loading runs off the calling thread. The pages appear only later, when the handler
        // receives the result.
        new Thread(new EmojiLoadTask(this)).start();
    }

    protected void populatePages(List<Emoji> emojis) {
        int columns;
        int greedyLimit;

        // Views are built only on the first call. Later calls skip to the page restore below.
        if (gridViews != null) {
            // already initialized
        } else {
            greedyLimit = emojis.size();
            columns = greedyLimit / 21;
            int remainder = greedyLimit % 21;
            // Splits the padded list into pages of 21 cells, which is 3 rows of 7. For 48 items
            // this gives 2 full pages and 1 page of 6, so pageCount is 3.
            if (remainder == 0) {
                pageCount = columns;
            } else {
                pageCount = columns + 1;
            }

            gridViews = new GridView[pageCount];
            indicators = new RadioButton[pageCount];

            for (int i = 0; i < pageCount; i++) {
                int start = i * 21;
                int end = start + 21;
                if (end > greedyLimit) end = greedyLimit;

                // The sublist is a view of the padded list. The adapter, both listeners and
                // pageItems all share it, so a position on one page means the same item
                // everywhere.
                List<Emoji> subList = emojis.subList(start, end);
                EmojiGridView grid = new EmojiGridView(activity);

                EmojiThumbAdapter adapter = new EmojiThumbAdapter(activity, subList);

                grid.setNumColumns(7);
                grid.setHorizontalSpacing(1);
                grid.setVerticalSpacing(1);
                grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
                grid.setCacheColorHint(0);
                grid.setPadding(2, 0, 2, 0);
                grid.setBackgroundResource(android.R.color.transparent);
                grid.setSelector(android.R.color.transparent);
                grid.setVerticalScrollBarEnabled(false);
                grid.setLongPressListener(this);
                grid.setGravity(Gravity.CENTER);
                grid.setLayoutParams(new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

                grid.setAdapter(adapter);
                grid.setOnItemClickListener(new EmojiItemClickListener2(this, subList));
                grid.setOnItemLongClickListener(new EmojiItemLongClickListener(this, subList, grid));

                pageItems.add(subList);
                gridViews[i] = grid;

                RadioButton button = new RadioButton(activity);
                // The oval background is set only when there is more than one page. A single page
                // gets just the button drawable.
                if (pageCount > 1) {
                    button.setBackgroundDrawable(DrawableFactory.createOvalSelector());
                }
                button.setButtonDrawable(DrawableFactory.createOvalSelector());

                RadioGroup.LayoutParams dotParam = new RadioGroup.LayoutParams(
                        ResourceConfig.dotSize, ResourceConfig.dotSize);
                dotParam.leftMargin = DensityUtil2.dpToPx(10.0F);
                indicatorLayout.addView(button, dotParam);
                indicators[i] = button;
            }

            GridPagerAdapter pagerAdapter = new GridPagerAdapter(gridViews);
            viewPager.setAdapter(pagerAdapter);
            viewPager.setOnPageChangeListener(new EmojiPageChangeListener(this));
            // Checks the dot of the pager's current item, since no page-selected callback fires
            // for the first page.
            indicators[viewPager.getCurrentItem()].setChecked(true);
        }

        // If this fragment sits in the remembered tab, it jumps to the remembered page. A page
        // past the end is clamped to the last one, so selectedPage 5 with 3 pages shows page 2.
        if (targetPage == ResourceConfig.selectedTab) {
            if (ResourceConfig.selectedPage >= pageCount) {
                viewPager.setCurrentItem(pageCount - 1);
            } else {
                viewPager.setCurrentItem(ResourceConfig.selectedPage);
            }
        }
    }

    private void showPreview(View anchor, int position, List<Emoji> items) {
        // Constant condition; this branch never runs.
        if ((-4602 - 5238) % -5238 > 0) {
            int i = (-3100 - 16580) % 16580 + 16580;
            while (true) {
                i %= 16580;
            }
        }
        LinearLayout root = new LinearLayout(activity);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundDrawable(DrawableFactory.loadAssetDrawable(
                StringDecoder.decode(""), activity));
        root.setPadding(DensityUtil2.dpToPx(5.0F), DensityUtil2.dpToPx(5.0F),
                DensityUtil2.dpToPx(5.0F), DensityUtil2.dpToPx(15.0F));

        // Items whose main image ends with the decoded suffix are loaded as images. All others are
        // drawn by an EmojiTextView with a 40 dp icon.
        if (items.get(position).getMainImage().endsWith(StringDecoder.decode(""))) {
            ImageView preview = new ImageView(activity);
            LinearLayout.LayoutParams imgParam = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            imgParam.gravity = Gravity.CENTER;
            preview.setLayoutParams(imgParam);

            ImageLoader2.with(preview).load((Object) items.get(position).getMainImage());
            root.addView(preview);
        } else {
            EmojiTextView thumb = new EmojiTextView(activity);
            LinearLayout.LayoutParams thumbParam = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            thumbParam.gravity = Gravity.CENTER;
            thumb.setIconSize(DensityUtil2.dpToPx(40.0F));
            thumb.setLayoutParams(thumbParam);
            thumb.showEmoji(items.get(position));
            root.addView(thumb);
        }

        // Being non-focusable and touchable outside lets the grid keep receiving the ongoing touch
        // while the popup is shown.
        popupWindow = new PopupWindow(root,
                DensityUtil2.dpToPx(120.0F), DensityUtil2.dpToPx(120.0F));
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(true);

        int[] anchorLoc = new int[2];
        anchor.getLocationOnScreen(anchorLoc);

        // First column aligns left, last column aligns right, others are centered above the cell.
        int col = position % 7;
        if (col == 0) {
            popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY,
                    anchorLoc[0],
                    anchorLoc[1] - popupWindow.getHeight());
        } else if (col == 6) {
            popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY,
                    anchorLoc[0] - (popupWindow.getWidth() - anchor.getWidth()),
                    anchorLoc[1] - popupWindow.getHeight());
        } else {
            popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY,
                    anchorLoc[0] - (popupWindow.getWidth() - anchor.getWidth()) / 2,
                    anchorLoc[1] - popupWindow.getHeight());
        }

        BQMMEventParam event = new BQMMEventParam();
        event.setPackageId(items.get(position).getPackageId());
        event.setEmojiId(items.get(position).getGuid());
        StoreCore.queueSendEvent(BqmmEventType.EMOJI_PREVIEW.toString(),
                event);
    }

    @Override
    public void onLongPress(int action) {
        // Constant condition; this branch never runs.
        if ((7220 + 17590) % 17590 <= 0) {
            int i = (17933 - -10988) % -10988 - 10988;
            while (true) {
                i %= -10988;
            }
        }
        // An action of -1 marks the end of the long press and only closes the preview. Any other
        // value is a cell position on the current page.
        if (action == -1) {
            dismissPreview();
            return;
        }

        // The position is used as a child index of the visible grid, which matches only while
        // every cell of the page is laid out as a child.
        View itemView = gridViews[currentIndex].getChildAt(action);
        // Closing the previous popup first ensures that only one preview is open as the finger
        // moves between cells.
        dismissPreview();

        // The last cell of each page is the backspace entry padded in by EmojiLoadTask, so it gets
        // no preview.
        if (action != pageItems.get(currentIndex).size() - 1) {
            showPreview(itemView, action, pageItems.get(currentIndex));
        }
    }

    private void dismissPreview() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * This jumps without animation. It relies on pageCount, which stays 0 until populatePages has
     * run.
     */
    public void scrollToLastPage() {
        if (viewPager != null) {
            viewPager.setCurrentItem(pageCount - 1, false);
        }
    }

    public void scrollToFirstPage() {
        if (viewPager != null) {
            viewPager.setCurrentItem(0, false);
        }
    }

    @Override
    public String getCacheKey() {
        // The key is the class name plus the package id of the first emoji. It is null until pages
        // exist or when the first page is empty.
        if (pageItems.size() <= 0) {
            return null;
        }

        List<Emoji> firstPage = pageItems.get(0);
        if (firstPage.size() > 0) {
            Emoji first = firstPage.get(0);
            return EmojiPageFragment2.class.getName() + first.getPackageId();
        }

        return null;
    }
}
