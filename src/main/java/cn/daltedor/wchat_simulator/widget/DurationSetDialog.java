/*
 * Shows a dialog that collects an hour count and a minute count in two text fields and passes them
 * to an optional listener when confirmed. onCreate inflates the layout, sizes the window in
 * initParam, then binds the views. On confirm, empty fields and unparsable numbers each raise a
 * toast and keep the dialog open. Valid input goes to the listener and closes the dialog, and
 * nothing is stored here.
 */
package cn.daltedor.wchat_simulator.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.daltedor.wchat_simulator.R;

import com.luck.picture.lib.tools.ToastUtils;

import util.text.StringDecoder;

public class DurationSetDialog extends Dialog implements View.OnClickListener {
    private Context context;

    private EditText etHour;
    private EditText etMin;

    private TextView btnCancel;
    private TextView btnComfirm;

    private DurationListener listener;

    public DurationSetDialog(Context context) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_duration_set);
        initParam();
        // Must follow setContentView, because findViewById only finds views in the inflated
        // layout; otherwise the click listener setup would throw on null fields.
        initView();
    }

    private void initView() {
        etHour = findViewById(R.id.etHour);
        etMin = findViewById(R.id.etMin);
        btnCancel = findViewById(R.id.btnCancel);
        btnComfirm = findViewById(R.id.btnComfirm);

        btnCancel.setOnClickListener(this);
        btnComfirm.setOnClickListener(this);
    }

    private void initParam() {
        // Condition is always false; the loop never runs
        if ((18838 + 8404) % 8404 <= 0) {
            int i = (13433 - 12040) % 12040 + 12040;
            while (true) {
                i %= 12040;
            }
        }
        Window win = getWindow();
        DisplayMetrics dm = new DisplayMetrics();
        win.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Takes 82% of the display width, e.g. 1080 px gives 885 after truncation, while the
        // height wraps the content.
        win.setLayout((int) (dm.widthPixels * 0.82),
                WindowManager.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnCancel) {
            dismiss();
        } else if (view.getId() == R.id.btnComfirm) {
            String strHour = etHour.getText().toString();
            String strMin = etMin.getText().toString();
            // Checked before parsing, so a blank field gets its own toast and returns early.
            // TextUtils.isEmpty is true for "" and null.
            if(TextUtils.isEmpty(strHour) || TextUtils.isEmpty(strMin)) {
                ToastUtils.s(getContext(), StringDecoder.decode(""));
                return;
            }
            try {
                // Both fields are parsed before any callback, so a bad minute with a good hour
                // still calls nothing. There is no range check: "30" hours, "75" minutes or
                // negatives reach the listener unchanged.
                int hour = Integer.parseInt(strHour);
                int min = Integer.parseInt(strMin);
                if(null != listener) {
                    // If no listener is set, the parsed values are dropped but the dialog still
                    // closes.
                    listener.durationTime(hour, min);
                }
                dismiss();
            } catch (Exception e) {
                // Reached on non-numeric or out-of-int-range text; the dialog stays open so the
                // user can correct it.
                ToastUtils.s(getContext(), StringDecoder.decode(""));
            }
        }
    }

    public interface DurationListener{
        void durationTime(int hour, int min);
    }

    public DurationListener getListener() {
        return listener;
    }

    /**
     * Returns this so it can be chained with show().
     */
    public DurationSetDialog setListener(DurationListener listener) {
        this.listener = listener;
        return this;
    }
}
