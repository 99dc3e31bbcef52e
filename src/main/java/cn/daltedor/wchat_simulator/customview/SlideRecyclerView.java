/*
 * A swipe-menu RecyclerView available under this package name. All behaviour comes from
 * widget.SlideRecyclerView.
 */
package cn.daltedor.wchat_simulator.customview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

/**
 * 侧滑菜单列表（联系人页用的名字），实现见 widget.SlideRecyclerView
 */
public class SlideRecyclerView extends cn.daltedor.wchat_simulator.widget.SlideRecyclerView {

    /**
     * Only the (Context, AttributeSet) constructor exists, so the view can be inflated from XML
     * but not created from a Context alone.
     */
    public SlideRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
