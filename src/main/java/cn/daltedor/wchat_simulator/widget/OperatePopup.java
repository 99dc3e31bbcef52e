/*
 * Popup menu that shows a horizontal row of text actions near an anchor view and reports the
 * tapped action's text. The constructor inflates the layout, binds the actions to a TextPopAdapter
 * and sets up a focusable window that closes on outside touches. show then measures the content
 * and places it above the anchor, or below when it would run past the top of the screen.
 */
package cn.daltedor.wchat_simulator.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.daltedor.wchat_simulator.R;
import cn.daltedor.wchat_simulator.adapter.TextPopAdapter;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

/**
 * 长按消息的操作菜单：一排文字按钮，显示在消息上方，点哪项把哪项的文字交给监听
 */
public class OperatePopup extends PopupWindow {

    public interface OnOperateListener {
        void onOperate(String action);
    }

    private final View anchor;
    private final int yOffset;

    public OperatePopup(Context context, View anchor, int yOffset, List<String> actions, final OnOperateListener listener) {
        super(context);
        this.anchor = anchor;
        this.yOffset = yOffset;
        View content = LayoutInflater.from(context).inflate(R.layout.pop_operate, null);
        RecyclerView recyclerView = content.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        final TextPopAdapter adapter = new TextPopAdapter(R.layout.item_pop_operate, actions);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                if (listener != null) {
                    // Reports the item's text, so listeners tell actions apart by their strings;
                    // only child clicks are listened for, not whole-item clicks.
                    listener.onOperate(adapter.getItem(position));
                }
            }
        });
        recyclerView.setAdapter(adapter);
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable together let a tap outside the popup dismiss it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    /**
     * 显示在 anchor 上方居中；上方放不下时显示在下方
     */
    public void show() {
        View content = getContentView();
        // Measured unconstrained because the window is WRAP_CONTENT and not yet shown, so its size
        // is otherwise unknown.
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int width = content.getMeasuredWidth();
        int height = content.getMeasuredHeight();
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // Centres the popup on the anchor: anchor 300 wide and popup 200 wide gives x 50.
        int x = (anchor.getWidth() - width) / 2;
        // Compares where the popup's top would land on screen; anchor top 400, popup height 120
        // and yOffset 10 give 290, above zero, so it goes above.
        if (location[1] - height + yOffset > 0) {
            // showAsDropDown measures from the anchor's bottom, so subtracting the anchor's height
            // and the popup's height lifts it to sit above the anchor.
            showAsDropDown(anchor, x, -anchor.getHeight() - height + yOffset);
        } else {
            // Falls back to below the anchor, moved up by yOffset.
            showAsDropDown(anchor, x, -yOffset);
        }
    }
}
