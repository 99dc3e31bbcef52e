/*
 * A round image built on XCRoundRectImageView3. It overrides only the corner radius, so the
 * rounded rect becomes a circle or, in a non-square view, a pill shape.
 */
package cn.daltedor.wchat_simulator.customview;

import android.content.Context;
import android.util.AttributeSet;

import cn.daltedor.wchat_simulator.widget.XCRoundRectImageView3;

/**
 * 圆形图片：圆角半径为短边的一半
 */
public class CircleImageView extends XCRoundRectImageView3 {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected float getCornerRadius(float width, float height) {
        // Half of the shorter side. For example, a 120×80 view gets a radius of 40, so the short
        // edges become full semicircles.
        return Math.min(width, height) / 2;
    }
}
