/*
 * Shows body text that collapses to six lines with a toggle beneath it. setText first shows the
 * text without a limit and hides the toggle, then posts a check that runs after layout, when the
 * line count is known; only text longer than six lines gets the toggle and starts collapsed.
 * Clicking the toggle flips isExpand through setExpand, which sets both the line limit and the
 * toggle's label.
 */
package cn.daltedor.wchat_simulator.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.daltedor.wchat_simulator.R;

import util.text.StringDecoder;

/**
 * 朋友圈正文：超过规定行数时折叠，点“全文/收起”展开或折叠
 */
public class ExpandTextView extends LinearLayout {

    private static final int DEFAULT_MAX_LINES = 6;

    private TextView contentText;
    private TextView textPlus;
    /**
     * Set back to false by each posted check that collapses long text.
     */
    private boolean isExpand;

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);
        contentText = new TextView(getContext());
        contentText.setTextColor(getResources().getColor(R.color.wchat_text));
        contentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        contentText.setMaxLines(DEFAULT_MAX_LINES);
        addView(contentText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        textPlus = new TextView(getContext());
        textPlus.setTextColor(getResources().getColor(R.color.praise_item_default));
        textPlus.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textPlus.setText(StringDecoder.decode(""));
        textPlus.setVisibility(GONE);
        textPlus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setExpand(!isExpand);
            }
        });
        addView(textPlus, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setText(final CharSequence content) {
        contentText.setText(content);
        // Lifting the limit first matters: with six lines still set, getLineCount could never
        // exceed six and long text would never get a toggle.
        contentText.setMaxLines(Integer.MAX_VALUE);
        textPlus.setVisibility(GONE);
        // post defers the check until after the layout pass that follows setText.
        contentText.post(new Runnable() {
            @Override
            public void run() {
                // 排版后才知道行数：超过规定行数才折叠并显示“全文”
                if (contentText.getLineCount() > DEFAULT_MAX_LINES) {
                    textPlus.setVisibility(VISIBLE);
                    setExpand(false);
                }
            }
        });
    }

    private void setExpand(boolean expand) {
        isExpand = expand;
        contentText.setMaxLines(expand ? Integer.MAX_VALUE : DEFAULT_MAX_LINES);
        textPlus.setText(expand ? StringDecoder.decode("") : StringDecoder.decode(""));
    }
}
