/*
 * Shows the image-editing functions as RecyclerView cells. Callers append MainFuncBean items
 * through addDataList, and the adapter copies them into its own list. Each cell is inflated from
 * layout_main_item and bound with the bean's icon and name. A tap hands that bean to the
 * OnMainFuncItemListener given at construction, which decides what to open.
 */
package com.zb.project.imgedite.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zb.project.R;
import com.zb.project.imgedite.bean.MainFuncBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片编辑首页的功能格子
 */
public class MainFuncAdapter extends RecyclerView.Adapter<MainFuncAdapter.FuncHolder> {
    private final Context context;
    private final OnMainFuncItemListener listener;
    /**
     * Owned by the adapter: addDataList copies the elements in, so later changes to the caller's
     * list do not reach the grid.
     */
    private final List<MainFuncBean> dataList = new ArrayList<>();

    public MainFuncAdapter(Context context, OnMainFuncItemListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void addDataList(List<MainFuncBean> list) {
        // start is the old size, so only the appended rows are announced. For example, 4 existing
        // items plus 2 new ones give an insert at positions 4 and 5. An empty list announces a
        // range of zero rows.
        int start = dataList.size();
        dataList.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    @Override
    public FuncHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FuncHolder(LayoutInflater.from(context).inflate(R.layout.layout_main_item, parent, false));
    }

    @Override
    public void onBindViewHolder(FuncHolder holder, int position) {
        final MainFuncBean bean = dataList.get(position);
        holder.icon.setImageResource(bean.getIconRes());
        holder.name.setText(bean.getFuncName());
        // The click handler is replaced on every bind. A recycled holder therefore always reports
        // the bean of the position it currently shows, not the one it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener is allowed; taps then do nothing.
                if (listener != null) {
                    listener.onMainFuncItem(bean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Looks up the icon and name views once per inflated cell, so binding does not search the view
     * tree again.
     */
    static class FuncHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        FuncHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_main_icon);
            name = itemView.findViewById(R.id.tv_main_name);
        }
    }

    public interface OnMainFuncItemListener {
        void onMainFuncItem(MainFuncBean funcBean);
    }
}
