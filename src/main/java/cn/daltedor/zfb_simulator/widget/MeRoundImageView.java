/*
 * Shows a rounded-rectangle image for the "me" page avatar. It extends XCRoundRectImageView3 and
 * fixes the corner radius when the view is built.
 */
package cn.daltedor.zfb_simulator.widget;

import android.content.Context;
import android.util.AttributeSet;

import cn.daltedor.wchat_simulator.widget.XCRoundRectImageView3;

/**
 * “我的”页头像：圆角方图
 */
public class MeRoundImageView extends XCRoundRectImageView3 {

    /**
     * This value is passed to setRadius unchanged. This class does no density scaling.
     */
    private static final int RADIUS_DP = 8;

    public MeRoundImageView(Context context) {
        this(context, null);
    }

    public MeRoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MeRoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The radius is set after super, so it replaces whatever radius the parent constructor or
        // XML attributes set.
        setRadius(RADIUS_DP);
    }
}
