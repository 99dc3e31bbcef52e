package com.valnezo.sdk.ui.view;

import android.content.Context;

import com.valnezo.sdk.loader.PageLoader;
import com.ixdetec.baseframe.utils.DensityUtil2;
import com.valnezo.sdk.widget.view.ScrollContainer;
import com.valnezo.sdk.visible.state.LoadState;
import com.valnezo.sdk.widget.popup.PopupHolder;
import com.valnezo.sdk.widget.popup.PopupPresenter;

import java.util.List;

public class ImageGridView extends ScrollContainer<PageLoader.Entry, PopupPresenter, PopupHolder> {
    private int width = 0;
    private int height = 0;

    private OnItemSelectListener listener;

    public ImageGridView(Context context) {
        super(context);

        int padding = DensityUtil2.dpToPx(context, 1.0F);
        adapter = new PopupHolder(this);
        adapter.setPadding(padding, padding, padding);
        setBackgroundColor(0xFFFFFFFF);
    }

    public void setListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onItemClick(PopupPresenter presenter) {
        if (presenter.getPopupView().getState() == LoadState.CellState.FAILED) {
            presenter.updateContent();
        } else if (presenter.getPopupView().getState() == LoadState.CellState.READY && listener != null) {
            PageLoader.Entry entry = presenter.getEntry();
            if (entry != null) {
                listener.onItemSelect(presenter.getUrl(), entry);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(width, height);
    }

    public void setWidthWithScroll(int width, boolean scroll) {
        this.width = width;
        if (scroll) {
            adapter.setViewport(width, height * 3);
        } else {
            adapter.setViewport(width, 0);
        }
    }

    public void setHeight(int height) {
        if (height != this.height) {
            this.height = height;
            adapter.setTotalSize(this.height);
            adapter.relayout();
        }
    }

    public int getViewWidth() {
        return width;
    }

    public int getContentHeight() {
        adapter.relayout();
        return Math.round(adapter.getScrollPosition());
    }

    public void setItems(List<PageLoader.Entry> entries) {
        adapter.setDataList(entries);
    }

    public void clearItems() {
        adapter.reset();
    }

    public void reloadItems() {
        adapter.reset();
        adapter.relayout();
        updateScroll();
    }

    public void refreshLayout() {
        adapter.relayout();
        updateScroll();
    }

    public void postUpdate(Runnable runnable) {
        adapter.setEndListener(runnable);
    }

    public interface OnItemSelectListener {
        void onItemSelect(String token, PageLoader.Entry entry);
    }
}
