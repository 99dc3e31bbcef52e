/*
 * Colours the text it covers with the paint's link colour and no underline. It skips
 * UnderlineSpan's own drawing because super is never called.
 */
package cn.daltedor.wchat_simulator.widget.linktext;

import android.text.TextPaint;
import android.text.style.UnderlineSpan;

/**
 * 去掉链接下划线
 */
public class NoUnderlineSpan extends UnderlineSpan {

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(ds.linkColor);
        ds.setUnderlineText(false);
    }
}
