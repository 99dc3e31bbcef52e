/*
 * Empty ViewGroup shell. Each constructor passes straight to ViewGroup, and onLayout places no
 * children, so any child added stays unpositioned unless a subclass overrides onLayout.
 */
package cn.daltedor.wchat_simulator.chatview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class BaseChatView extends ViewGroup {



    public BaseChatView(Context context) {
        super(context);
    }

    public BaseChatView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseChatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

    }
}
