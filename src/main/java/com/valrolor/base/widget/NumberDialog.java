/*
 * Dialog whose chained setters store a title, an upper limit and a listener before it is shown.
 * onCreate inflates the layout and applies the title. Cancel only closes. Confirm parses the text
 * as a long, lowers it to the limit, reports it and closes.
 */
package com.valrolor.base.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.valrolor.base.R;

/**
 * 输入数量（不超过上限）的对话框
 */
public class NumberDialog extends Dialog implements View.OnClickListener {
    private TextView tvTitle;
    private EditText etNumber;
    private TextView tvCancel;
    private TextView tvConfirm;

    private String title = "";
    private int limitNumber;
    private NumberLisener lisener;

    public NumberDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to come before setContentView, because a window feature is set before content is
        // added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_base_number);
        // Views exist only after setContentView, so initView has to follow it.
        initView();
    }

    private void initView() {
        tvTitle = findViewById(R.id.tvTitle);
        etNumber = findViewById(R.id.etNumber);
        tvCancel = findViewById(R.id.tvCancel);
        tvConfirm = findViewById(R.id.tvConfirm);

        tvCancel.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);

        // The title is read only here; calling setTitle after creation does not change the shown
        // text.
        tvTitle.setText(title);
    }

    /**
     * Overloads Dialog.setTitle for a String, stores the text for onCreate, and returns this for
     * chaining.
     */
    public NumberDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public NumberDialog setLimitNumber(int limitNumber) {
        this.limitNumber = limitNumber;
        return this;
    }

    public NumberDialog setLisener(NumberLisener lisener) {
        this.lisener = lisener;
        return this;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvCancel) {
            dismiss();
        } else if (v.getId() == R.id.tvConfirm) {
            String s = etNumber.getText().toString();
            // Empty input leaves the dialog open and reports nothing.
            if (TextUtils.isEmpty(s)) {
                return;
            }
            long number;
            try {
                // Text that is not a long, or is too large for one, also leaves the dialog open
                // without a message.
                number = Long.parseLong(s);
            } catch (NumberFormatException e) {
                return;
            }
            // Only the upper bound is applied: with limit 50, 80 becomes 50; if the limit was
            // never set it is 0, so any positive entry becomes 0; smaller and negative entries
            // pass through.
            if (number > limitNumber) {
                number = limitNumber;
            }
            // Without a listener the dialog still closes.
            if (lisener != null) {
                lisener.selectNumber(number);
            }
            dismiss();
        }
    }

    public interface NumberLisener {
        void selectNumber(long number);
    }
}
