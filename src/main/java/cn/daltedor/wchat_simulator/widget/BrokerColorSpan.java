/*
 * A foreground colour span that also draws a 1 px fill-and-stroke outline, so the spanned text
 * draws bolder in the span's colour.
 */
package cn.daltedor.wchat_simulator.widget;

import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;

public class BrokerColorSpan extends ForegroundColorSpan {

    public BrokerColorSpan(int color) {
        super(color);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setStrokeWidth(1);
        ds.setStyle(Paint.Style.FILL_AND_STROKE);

        super.updateDrawState(ds);
    }

}
