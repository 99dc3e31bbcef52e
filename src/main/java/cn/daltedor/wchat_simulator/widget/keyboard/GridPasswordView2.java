/*
 * Subclass of GridPasswordView that adds a public way to reach the password input field by its
 * resource id; every constructor only forwards to the parent.
 */
package cn.daltedor.wchat_simulator.widget.keyboard;

import android.content.Context;
import android.util.AttributeSet;

import cn.daltedor.wchat_simulator.R;
import cn.daltedor.wchat_simulator.widget.gridpasswordview.GridPasswordView;
import cn.daltedor.wchat_simulator.widget.gridpasswordview.imebugfixer.ImeDelBugFixedEditText;

/**
 * 支付密码输入框
 */

public class GridPasswordView2 extends GridPasswordView {

    /**
     * Looks the field up again on each call and caches it in the private field below; returns null
     * when no R.id.inputView child exists under this view.
     */
    public ImeDelBugFixedEditText getmInputView() {
        mInputView = findViewById(R.id.inputView);
        return mInputView;
    }

    public GridPasswordView2(Context context) {
        super(context);
    }

    public GridPasswordView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridPasswordView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public GridPasswordView2(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private ImeDelBugFixedEditText mInputView;



}
