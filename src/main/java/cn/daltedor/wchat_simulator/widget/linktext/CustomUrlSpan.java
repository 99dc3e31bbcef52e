/*
 * Makes a clickable span that opens the in-app WebViewActivity with the span's url as an intent
 * extra. It keeps the normal link colouring but drops the underline.
 */
package cn.daltedor.wchat_simulator.widget.linktext;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.daltedor.wchat_simulator.activity.WebViewActivity;

import util.text.StringDecoder;

/**
 * 聊天文字里的链接：点击在应用内的网页页打开
 */
public class CustomUrlSpan extends ClickableSpan {

    /**
     * startActivity is called on this context directly, with no new-task flag, so it needs to be
     * an Activity context.
     */
    private final Context context;
    private final String url;

    public CustomUrlSpan(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent(context, WebViewActivity.class);
        //网页页读取的 url
        intent.putExtra(StringDecoder.decode(""), url);
        context.startActivity(intent);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // super applies the link colour, and then only the underline is switched off.
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }
}
