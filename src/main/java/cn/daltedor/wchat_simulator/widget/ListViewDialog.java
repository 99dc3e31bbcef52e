/*
 * Shows a titled single-column list of strings in a dialog and reports taps to a listener the
 * caller supplies. The title, items, listener and auto-dismiss flag are set through chained
 * setters and read once in onCreate. They must therefore be set before the dialog is first shown,
 * and later changes do not reach the list. A tap passes the adapter, view and position to the
 * listener and then closes the dialog when isNeedDismiss is true.
 */
package cn.daltedor.wchat_simulator.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.daltedor.wchat_simulator.R;
import cn.daltedor.wchat_simulator.adapter.TextListAdapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener;

import java.util.Arrays;
import java.util.List;

public class ListViewDialog extends Dialog implements View.OnClickListener {
    private String title;
    private RecyclerView recycler;
    private TextListAdapter adapter;
    private String[] itemTexts;

    public ListViewDialog(Context context) {
        super(context, R.style.MyDialogStyle);
    }

    public String getTitle() {
        // Returns an empty string instead of null, but initView reads the field directly rather
        // than through this getter.
        return title == null ? "" : title;
    }

    public ListViewDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public String[] getItemTexts() {
        return itemTexts;
    }

    public ListViewDialog setItemTexts(String[] itemTexts) {
        this.itemTexts = itemTexts;
        return this;
    }

    public boolean isNeedDismiss() {
        return isNeedDismiss;
    }

    public ListViewDialog setNeedDismiss(boolean needDismiss) {
        isNeedDismiss = needDismiss;
        return this;
    }

    /**
     * Defaults to true, so a tapped row closes the dialog unless the caller turns this off.
     */
    private boolean isNeedDismiss = true;
    private OnItemClickListener listener;

    public OnItemClickListener getListener() {
        return listener;
    }

    public ListViewDialog setListener(OnItemClickListener listener) {
        this.listener = listener;
        return this;
    }

    private TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_list_view);
        initParam();
        initView();
    }

    private void initParam() {
        Window window = getWindow();
        DisplayMetrics dm = new DisplayMetrics();
        window.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The width is 68% of the display, truncated to int: a 1080 px wide display gives 734 px.
        // The height wraps the list.
        window.setLayout((int) (dm.widthPixels * 0.68), WindowManager.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(true);
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        // A null or empty title leaves tvTitle with the text the layout gives it.
        if (!TextUtils.isEmpty(title))
            tvTitle.setText(title);
        recycler = (RecyclerView) findViewById(R.id.id_recycler);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recycler.setLayoutManager(manager);
        adapter = new TextListAdapter(R.layout.item_text);
        recycler.setAdapter(adapter);
        adapter.setNewData(getTextList());
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (listener != null) {
                    listener.onItemClick(adapter, view, position);
                    if (isNeedDismiss)
                        ListViewDialog.this.dismiss();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    private List<String> getTextList() {
        if (itemTexts != null) {
            // Arrays.asList wraps the array without copying it, so the list is fixed-size and
            // shows later writes into that same array.
            return Arrays.asList(itemTexts);
        }
        // With no items set, the adapter receives null.
        return null;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
