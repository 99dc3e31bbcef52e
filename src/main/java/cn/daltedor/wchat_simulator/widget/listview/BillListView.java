/*
 * A ListView that keeps the current month's section header drawn at the top while the rows scroll.
 * Each scroll event calls updatePinned, which finds the nearest header at or above the first
 * visible row and builds a detached copy of it. It also works out an upward offset when the next
 * header reaches it. dispatchDraw then paints that copy, and an optional shadow, over the
 * children. Any change to the adapter or its data resets the pinned state, so the header is
 * rebuilt on the next scroll.
 */
package cn.daltedor.wchat_simulator.widget.listview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 账单列表：按月分组，当前月份的分组头固定在列表顶部，下一个分组头到来时把它顶上去
 */
public class BillListView extends ListView {

    /**
     * Adapters implement this to mark which view types are section headers. With any other adapter
     * nothing is ever pinned.
     */
    public interface PinnedSectionListAdapter extends ListAdapter {
        boolean isItemViewTypePinned(int viewType);
    }

    /**
     * The shadow fades from 25% black to fully transparent, going downward under the pinned
     * header.
     */
    private final GradientDrawable shadowDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
            new int[]{0x40000000, 0x00000000});
    private final int shadowHeight;
    private boolean shadowVisible = true;
    /**
     * This is a detached, measured copy of the header row. It is never added as a child; it is
     * only drawn by dispatchDraw.
     */
    private View pinnedView;
    private int pinnedPosition = INVALID_POSITION;
    /**
     * This is zero or negative. It is how far the pinned header is pushed up by the next header
     * coming in.
     */
    private int pinnedOffset;

    /**
     * Data changes can move or remove headers, so the cached header view and its position are
     * dropped.
     */
    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            clearPinned();
        }

        @Override
        public void onInvalidated() {
            clearPinned();
        }
    };

    private final OnScrollListener scrollListener = new OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            updatePinned(firstVisibleItem, visibleItemCount);
        }
    };

    public BillListView(Context context) {
        this(context, null);
    }

    public BillListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public BillListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The shadow is 4 dp converted to pixels. For example, density 3 gives 12 px.
        shadowHeight = (int) (4 * getResources().getDisplayMetrics().density);
        // The list sets its own scroll listener. Another call to setOnScrollListener would replace
        // it and stop the pinning.
        setOnScrollListener(scrollListener);
    }

    public void setShadowVisible(boolean visible) {
        shadowVisible = visible;
        invalidate();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The observer moves from the old adapter to the new one, so data changes on a replaced
        // adapter never clear this list's pin.
        ListAdapter old = getAdapter();
        if (old != null) {
            old.unregisterDataSetObserver(dataSetObserver);
        }
        if (adapter != null) {
            adapter.registerDataSetObserver(dataSetObserver);
        }
        clearPinned();
        super.setAdapter(adapter);
    }

    private void clearPinned() {
        pinnedView = null;
        pinnedPosition = INVALID_POSITION;
        pinnedOffset = 0;
    }

    private boolean isPinned(ListAdapter adapter, int position) {
        return adapter instanceof PinnedSectionListAdapter
                && ((PinnedSectionListAdapter) adapter).isItemViewTypePinned(adapter.getItemViewType(position));
    }

    private void updatePinned(int firstVisibleItem, int visibleItemCount) {
        ListAdapter adapter = getAdapter();
        // There is nothing to pin when there is no adapter, no visible rows, or a first index past
        // the data. This can happen briefly after the data shrinks.
        if (adapter == null || visibleItemCount == 0 || firstVisibleItem >= adapter.getCount()) {
            clearPinned();
            return;
        }
        View first = getChildAt(0);
        if (isPinned(adapter, firstVisibleItem) && first != null && first.getTop() >= getPaddingTop()) {
            //分组头本身完整可见时不用固定
            clearPinned();
            invalidate();
            return;
        }
        int section = INVALID_POSITION;
        // Search backward from the first visible row to the nearest header. If no header sits
        // above it, the rows belong to no section and nothing is pinned.
        for (int i = firstVisibleItem; i >= 0; i--) {
            if (isPinned(adapter, i)) {
                section = i;
                break;
            }
        }
        if (section == INVALID_POSITION) {
            clearPinned();
            invalidate();
            return;
        }
        // The view is rebuilt only when the section changes or the state was cleared. Otherwise
        // the same header copy is kept across scroll events.
        if (section != pinnedPosition || pinnedView == null) {
            createPinnedView(adapter, section);
        }
        pinnedOffset = 0;
        int last = Math.min(firstVisibleItem + visibleItemCount, adapter.getCount());
        // Only the first header below the top row matters. If its top is above the pinned header's
        // bottom, the pinned header moves up by the overlap.
        for (int i = firstVisibleItem + 1; i < last; i++) {
            if (isPinned(adapter, i)) {
                View next = getChildAt(i - firstVisibleItem);
                int bottom = getPaddingTop() + pinnedView.getHeight();
                if (next != null && next.getTop() < bottom) {
                    // For example, with padding top 0, pinned height 40 and the next header's top
                    // at 25, the offset is 25 − 40 = −15. The pinned header is drawn 15 px higher,
                    // so its bottom meets the incoming header.
                    pinnedOffset = next.getTop() - bottom;
                }
                break;
            }
        }
        invalidate();
    }

    /**
     * 固定在顶部的分组头：默认用 adapter 自己的这一行
     */
    protected View pinnedView(ListAdapter adapter, int position) {
        return adapter.getView(position, null, this);
    }

    private void createPinnedView(ListAdapter adapter, int position) {
        View view = pinnedView(adapter, position);
        // The width is fixed to the list's inner width. The height may be at most the inner
        // height. Before the first layout both are computed from a size of 0.
        int widthSpec = MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(getHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.AT_MOST);
        view.measure(widthSpec, heightSpec);
        // The view is laid out at the origin. dispatchDraw translates the canvas to place it below
        // the padding.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        pinnedView = view;
        pinnedPosition = position;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (pinnedView == null) {
            return;
        }
        int save = canvas.save();
        // Children are drawn first, so the header sits on top of them. The offset slides it up as
        // the next header arrives.
        canvas.translate(getPaddingLeft(), getPaddingTop() + pinnedOffset);
        // The clip keeps the header and its shadow inside their own strip, so nothing spills
        // further over the list.
        canvas.clipRect(0, 0, pinnedView.getWidth(), pinnedView.getHeight() + (shadowVisible ? shadowHeight : 0));
        pinnedView.draw(canvas);
        if (shadowVisible) {
            shadowDrawable.setBounds(0, pinnedView.getHeight(), pinnedView.getWidth(), pinnedView.getHeight() + shadowHeight);
            shadowDrawable.draw(canvas);
        }
        canvas.restoreToCount(save);
    }
}
