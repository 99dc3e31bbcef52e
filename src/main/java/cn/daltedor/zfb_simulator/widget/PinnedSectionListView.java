/*
 * Reuses BillListView's header pinning and shadow, but lets the adapter supply a separate view for
 * the pinned header. The adapter's getShadowView is used in place of its normal row. Adapters that
 * only implement the base interface still get their normal header row pinned.
 */
package cn.daltedor.zfb_simulator.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import cn.daltedor.wchat_simulator.widget.listview.BillListView;

/**
 * 分组列表：当前分组的标题行（adapter 的 getShadowView）固定在列表顶部，下一个标题到达时被顶上去；
 * 标题下可画一道阴影
 */
public class PinnedSectionListView extends BillListView {

    /**
     * This extends the base adapter interface, so isItemViewTypePinned still decides which rows
     * are headers. getShadowView only decides what gets drawn.
     */
    public interface PinnedSectionListAdapter extends BillListView.PinnedSectionListAdapter {
        /**
         * @return 固定在顶部的分组标题
         */
        View getShadowView(int position, View convertView, ViewGroup parent);
    }

    public PinnedSectionListView(Context context) {
        super(context);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 是否在固定标题下画阴影
     */
    public void initShadow(boolean visible) {
        setShadowVisible(visible);
    }

    @Override
    protected View pinnedView(ListAdapter adapter, int position) {
        if (adapter instanceof PinnedSectionListAdapter) {
            // convertView is always null here, so the adapter builds a new view each time the
            // pinned section changes.
            return ((PinnedSectionListAdapter) adapter).getShadowView(position, null, this);
        }
        return super.pinnedView(adapter, position);
    }
}
