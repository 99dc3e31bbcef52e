/*
 * Six-cell PIN field: a hidden, 1 px wide ImeDelBugFixedEditText holds the digits, and a
 * TextWatcher mirrors their count into six cells as filled circles. Deletes from the keyboard
 * arrive through the del-key listener, which trims the last digit, and a tap on the view focuses
 * the hidden field. The listener hears every change and, once six digits are in, the finished
 * value.
 */
package cn.daltedor.wchat_simulator.widget.gridpasswordview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.daltedor.wchat_simulator.R;
import cn.daltedor.wchat_simulator.widget.gridpasswordview.imebugfixer.ImeDelBugFixedEditText;

/**
 * 6 格支付密码框：数字输入到隐藏的输入框（id inputView），每格显示一个圆点；输满时回调 onInputFinish
 */
public class GridPasswordView extends LinearLayout {

    private static final int PASSWORD_LENGTH = 6;
    /**
     * Filled circle shown for each entered digit.
     */
    private static final String MASK = "\u25CF";

    public interface OnPasswordChangedListener {
        void onTextChanged(String psw);

        void onInputFinish(String psw);
    }

    private final TextView[] cells = new TextView[PASSWORD_LENGTH];
    private ImeDelBugFixedEditText inputView;
    private OnPasswordChangedListener listener;

    public GridPasswordView(Context context) {
        super(context);
        init(context);
    }

    public GridPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GridPasswordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public GridPasswordView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        float density = getResources().getDisplayMetrics().density;
        GradientDrawable frame = new GradientDrawable();
        frame.setColor(Color.WHITE);
        // A 1 dp light gray border around a white box; dividers of the same width separate every
        // pair of children, the hidden field included.
        frame.setStroke((int) density, Color.LTGRAY);
        setBackground(frame);
        setShowDividers(SHOW_DIVIDER_MIDDLE);
        GradientDrawable divider = new GradientDrawable();
        divider.setColor(Color.LTGRAY);
        divider.setSize((int) density, 0);
        setDividerDrawable(divider);

        inputView = new ImeDelBugFixedEditText(context);
        inputView.setId(R.id.inputView);
        // Number password input, capped at six characters by the filter, so a seventh digit is
        // dropped.
        inputView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        inputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(PASSWORD_LENGTH)});
        inputView.setCursorVisible(false);
        inputView.setBackground(null);
        inputView.setTextColor(Color.TRANSPARENT);
        // Transparent text and zero alpha hide the field while it can still take focus and receive
        // input.
        inputView.setAlpha(0f);
        addView(inputView, new LayoutParams(1, LayoutParams.MATCH_PARENT));

        for (int i = 0; i < PASSWORD_LENGTH; i++) {
            TextView cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setTextColor(Color.BLACK);
            cell.setTextSize(18);
            // Zero width with weight 1 shares the row equally among the six cells.
            addView(cell, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            cells[i] = cell;
        }

        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String psw = s.toString();
                for (int i = 0; i < PASSWORD_LENGTH; i++) {
                    // Shows circles in the first psw.length() cells and clears the rest, e.g.
                    // "123" fills three.
                    cells[i].setText(i < psw.length() ? MASK : "");
                }
                if (listener != null) {
                    listener.onTextChanged(psw);
                    // onInputFinish follows onTextChanged only when the length is exactly six.
                    if (psw.length() == PASSWORD_LENGTH) {
                        listener.onInputFinish(psw);
                    }
                }
            }
        });
        inputView.setDelKeyEventListener(new ImeDelBugFixedEditText.OnDelKeyEventListener() {
            @Override
            public void onDeleteClick() {
                Editable text = inputView.getText();
                if (text.length() > 0) {
                    // Removing the last character fires afterTextChanged, which clears the
                    // matching cell and notifies the listener; an empty field is left alone.
                    text.delete(text.length() - 1, text.length());
                }
            }
        });
        // A tap anywhere on the grid moves focus to the hidden field.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                inputView.requestFocus();
            }
        });
    }

    public void setOnPasswordChangedListener(OnPasswordChangedListener listener) {
        // With no listener the cells still update; only the callbacks are skipped.
        this.listener = listener;
    }
}
