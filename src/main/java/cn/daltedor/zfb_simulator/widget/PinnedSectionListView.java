package cn.daltedor.zfb_simulator.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 分组列表：当前分组的标题行（adapter 的 getShadowView）固定在列表顶部，下一个标题到达时被顶上去；
 * 标题下可画一道阴影
 */
public class PinnedSectionListView extends ListView {

    public interface PinnedSectionListAdapter extends ListAdapter {
        /**
         * @return 该类型的行是否为分组标题
         */
        boolean isItemViewTypePinned(int viewType);

        /**
         * @return 固定在顶部的分组标题
         */
        View getShadowView(int position, View convertView, ViewGroup parent);
    }

    private static final int SHADOW_HEIGHT_DP = 8;

    private View pinnedView;
    private int pinnedPosition = -1;
    private int translateY;
    private GradientDrawable shadowDrawable;
    private int shadowHeight;
    private OnScrollListener delegateOnScrollListener;

    private final OnScrollListener onScrollListener = new OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (delegateOnScrollListener != null) {
                delegateOnScrollListener.onScrollStateChanged(view, scrollState);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (delegateOnScrollListener != null) {
                delegateOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
            updatePinnedSection(firstVisibleItem, visibleItemCount);
        }
    };

    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            recreatePinnedSection();
        }

        @Override
        public void onInvalidated() {
            recreatePinnedSection();
        }
    };

    public PinnedSectionListView(Context context) {
        super(context);
        init();
    }

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PinnedSectionListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        super.setOnScrollListener(onScrollListener);
        initShadow(true);
    }

    /**
     * 是否在固定标题下画阴影
     */
    public void initShadow(boolean visible) {
        if (visible) {
            if (shadowDrawable == null) {
                shadowDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                        new int[]{Color.argb(0x80, 0xA0, 0xA0, 0xA0), Color.argb(0x30, 0xA0, 0xA0, 0xA0),
                                Color.argb(0, 0xA0, 0xA0, 0xA0)});
                shadowHeight = (int) (SHADOW_HEIGHT_DP * getResources().getDisplayMetrics().density);
            }
        } else {
            shadowDrawable = null;
            shadowHeight = 0;
        }
    }

    public void setShadowVisible(boolean visible) {
        initShadow(visible);
        if (pinnedView != null) {
            invalidate();
        }
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        delegateOnScrollListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        ListAdapter old = getAdapter();
        if (old != null) {
            old.unregisterDataSetObserver(dataSetObserver);
        }
        if (adapter != null) {
            adapter.registerDataSetObserver(dataSetObserver);
        }
        destroyPinnedSection();
        super.setAdapter(adapter);
    }

    private PinnedSectionListAdapter pinnedAdapter() {
        ListAdapter adapter = getAdapter();
        return adapter instanceof PinnedSectionListAdapter ? (PinnedSectionListAdapter) adapter : null;
    }

    private boolean isPinned(PinnedSectionListAdapter adapter, int position) {
        return adapter.isItemViewTypePinned(adapter.getItemViewType(position));
    }

    private void recreatePinnedSection() {
        destroyPinnedSection();
        if (getChildCount() > 0) {
            updatePinnedSection(getFirstVisiblePosition(), getChildCount());
        }
    }

    private void updatePinnedSection(int firstVisibleItem, int visibleItemCount) {
        PinnedSectionListAdapter adapter = pinnedAdapter();
        if (adapter == null || adapter.getCount() == 0 || visibleItemCount == 0) {
            destroyPinnedSection();
            return;
        }
        int sectionPosition = -1;
        for (int i = Math.min(firstVisibleItem, adapter.getCount() - 1); i >= 0; i--) {
            if (isPinned(adapter, i)) {
                sectionPosition = i;
                break;
            }
        }
        View first = getChildAt(0);
        if (sectionPosition < 0
                || (sectionPosition == firstVisibleItem && first != null && first.getTop() >= getPaddingTop())) {
            // 标题行本身完整可见时不需要固定副本
            destroyPinnedSection();
            return;
        }
        if (pinnedView == null || pinnedPosition != sectionPosition) {
            createPinnedSection(adapter, sectionPosition);
        }
        // 下一个标题到达时把固定标题顶上去
        translateY = 0;
        int last = Math.min(firstVisibleItem + visibleItemCount, adapter.getCount());
        for (int i = firstVisibleItem + 1; i < last; i++) {
            if (isPinned(adapter, i)) {
                View next = getChildAt(i - firstVisibleItem);
                if (next != null) {
                    int bottom = pinnedView.getBottom() + getPaddingTop();
                    if (next.getTop() < bottom) {
                        translateY = next.getTop() - bottom;
                    }
                }
                break;
            }
        }
        invalidate();
    }

    private void createPinnedSection(PinnedSectionListAdapter adapter, int position) {
        View recycle = pinnedView;
        adapter.getItemViewType(position);
        View view = adapter.getShadowView(position, recycle, this);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        ViewGroup.LayoutParams params = view.getLayoutParams();
        int heightSpec;
        if (params != null && params.height > 0) {
            heightSpec = MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY);
        } else {
            heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        view.measure(MeasureSpec.makeMeasureSpec(Math.max(width, 0), MeasureSpec.EXACTLY), heightSpec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        pinnedView = view;
        pinnedPosition = position;
    }

    private void destroyPinnedSection() {
        if (pinnedView != null) {
            pinnedView = null;
            pinnedPosition = -1;
            translateY = 0;
            invalidate();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed && pinnedView != null) {
            // 宽度变化后按新宽度重建
            recreatePinnedSection();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (pinnedView == null) {
            return;
        }
        int left = getPaddingLeft();
        int top = getPaddingTop() + translateY;
        int save = canvas.save();
        canvas.clipRect(left, getPaddingTop(), left + pinnedView.getWidth(),
                getPaddingTop() + pinnedView.getHeight() + shadowHeight);
        canvas.translate(left, top);
        drawChild(canvas, pinnedView, getDrawingTime());
        if (shadowDrawable != null) {
            shadowDrawable.setBounds(0, pinnedView.getHeight(), pinnedView.getWidth(),
                    pinnedView.getHeight() + shadowHeight);
            shadowDrawable.draw(canvas);
        }
        canvas.restoreToCount(save);
    }
}
