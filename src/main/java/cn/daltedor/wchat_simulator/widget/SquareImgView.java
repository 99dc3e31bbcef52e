/*
 * Adds nothing to SquareImageView: each constructor passes straight through, so it measures the
 * same way under another class name.
 */
package cn.daltedor.wchat_simulator.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 正方形图片：与 SquareImageView 同一个控件
 */
public class SquareImgView extends SquareImageView {

    public SquareImgView(Context context) {
        super(context);
    }

    public SquareImgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
