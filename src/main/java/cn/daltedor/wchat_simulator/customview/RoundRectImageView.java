/*
 * A rounded-corner image view that changes nothing in XCRoundRectImageView3 and offers the same
 * three constructors under this package name.
 */
package cn.daltedor.wchat_simulator.customview;

import android.content.Context;
import android.util.AttributeSet;

import cn.daltedor.wchat_simulator.widget.XCRoundRectImageView3;

/**
 * 圆角图片：与 widget.XCRoundRectImageView3 同一个控件
 */
public class RoundRectImageView extends XCRoundRectImageView3 {

    /**
     * All constructors pass straight through, so XML attributes are handled by the parent class.
     */
    public RoundRectImageView(Context context) {
        super(context);
    }

    public RoundRectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundRectImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
