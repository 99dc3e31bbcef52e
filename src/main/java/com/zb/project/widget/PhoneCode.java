/*
 * Lays a transparent, cursorless numeric EditText over a row of six bordered boxes of the same
 * height. Typing goes into the hidden field, and afterTextChanged copies each digit into its box.
 * The box at the next input position gets a green border, the others gray. Every edit notifies the
 * listener, with onInput for any length below six.
 */
package com.zb.project.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.daltedor.wchat_simulator.utils.AddWatermarkUtil;

/**
 * 六位验证码输入框：每位一个格子，输满六位时回调 onSucess
 */
public class PhoneCode extends FrameLayout {
    private static final int CODE_LENGTH = 6;

    /**
     * Public, so callers can read or clear the typed code directly. Clearing it runs the watcher,
     * which redraws the boxes and calls onInput.
     */
    public EditText et_code;
    private final TextView[] codeViews = new TextView[CODE_LENGTH];
    private OnInputListener onInputListener;

    public PhoneCode(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout boxes = new LinearLayout(context);
        boxes.setOrientation(LinearLayout.HORIZONTAL);
        // Box height in pixels. The EditText uses the same height, so it covers the boxes exactly.
        int size = dp(44);
        for (int i = 0; i < CODE_LENGTH; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextColor(Color.BLACK);
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            // Width 0 with weight 1 makes the six boxes share the row width equally.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, size, 1f);
            params.setMargins(dp(4), 0, dp(4), 0);
            boxes.addView(box, params);
            codeViews[i] = box;
        }
        addView(boxes, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        et_code = new EditText(context);
        et_code.setInputType(InputType.TYPE_CLASS_NUMBER);
        // LengthFilter caps input at six characters, so the watcher never sees a longer text.
        et_code.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        et_code.setTextColor(Color.TRANSPARENT);
        et_code.setBackgroundColor(Color.TRANSPARENT);
        et_code.setCursorVisible(false);
        // Added after the boxes, so it lies on top and receives the taps that open the keyboard.
        addView(et_code, new LayoutParams(LayoutParams.MATCH_PARENT, size));
        et_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showCode(s.toString());
                if (s.length() == CODE_LENGTH) {
                    // onInputListener must be set before the first edit, because the watcher calls
                    // it without a null check.
                    onInputListener.onSucess(s.toString());
                } else {
                    onInputListener.onInput();
                }
            }
        });
        // Draws the empty state: all boxes blank and the first box highlighted. The listener is
        // not called here.
        showCode("");
    }

    public void setOnInputListener(OnInputListener onInputListener) {
        this.onInputListener = onInputListener;
    }

    private void showCode(String code) {
        for (int i = 0; i < CODE_LENGTH; i++) {
            // For example, "123" fills boxes 0 to 2 and leaves 3 to 5 blank.
            codeViews[i].setText(i < code.length() ? String.valueOf(code.charAt(i)) : "");
            // Each box gets its own new drawable, because one shared drawable would force a single
            // border color on every box.
            GradientDrawable border = new GradientDrawable();
            border.setColor(Color.WHITE);
            border.setCornerRadius(dp(4));
            // Only the box at index code.length() turns green, which is the next one to fill. At
            // six digits no index equals 6, so no box is highlighted.
            border.setStroke(dp(1), i == code.length() ? Color.rgb(0x07, 0xC1, 0x60) : Color.LTGRAY);
            codeViews[i].setBackground(border);
        }
    }

    /**
     * Converts dp to pixels through AddWatermarkUtil.dip2px with this view's context.
     */
    private int dp(int value) {
        return AddWatermarkUtil.dip2px(getContext(), value);
    }

    public interface OnInputListener {
        void onSucess(String code);

        void onInput();
    }
}
