/*
 * Gives this package its own CircleImageView name. The class only passes all three constructors
 * through to the wchat_simulator customview version, with no added behaviour.
 */
package cn.daltedor.zfb_simulator.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆形头像：与 wchat customview.CircleImageView 同一个控件
 */
public class CircleImageView extends cn.daltedor.wchat_simulator.customview.CircleImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
