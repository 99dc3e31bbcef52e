/*
 * Shows a dialog where the user picks a whole number from 0 to 60 with a slider and types some
 * text, then passes both to a registered listener on confirm. onCreate sets the layout, sizes the
 * window and wires the views. The slider keeps a label in step, and the confirm handler reads the
 * number back out of that label rather than from the slider. Cancel just closes the dialog.
 */
package cn.daltedor.wchat_simulator.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.daltedor.wchat_simulator.R;

import com.luck.picture.lib.tools.ToastUtils;

import util.text.StringDecoder;

public class VioceSetDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private TextView btnCancel;
    private TextView btnComfirm;
    private TextView tvTime;
    private EditText etContent;
    private SeekBar seekBar;

    /**
     * Optional; when it is null, confirm still closes the dialog but reports nothing.
     */
    private VioceListener listener;

    public VioceSetDialog(Context context) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because findViewById searches this content view.
        setContentView(R.layout.dialog_vioce_set);
        initParam();
        initView();
    }

    private void initView() {
        tvTime = (TextView) findViewById(R.id.tvTime);
        seekBar = (SeekBar) findViewById(R.id.seekBar);
        etContent = (EditText) findViewById(R.id.etContent);
        btnCancel = (TextView) findViewById(R.id.btnCancel);
        btnComfirm = (TextView) findViewById(R.id.btnComfirm);

        btnCancel.setOnClickListener(this);
        btnComfirm.setOnClickListener(this);

        // Texts are stored encoded and decoded at runtime
        tvTime.setText(StringDecoder.decode(""));
        seekBar.setMax(60);
        // The slider starts at the middle of its 0 to 60 range.
        seekBar.setProgress(30);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The label is the number followed by a fixed suffix; onClick strips that same
                // suffix to parse the number back, so the two decoded strings must match.
                tvTime.setText(Integer.toString(progress) + StringDecoder.decode(""));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    private void initParam() {
        // Condition is always true; the loop below is never reached
        if ((-2521 - 8975) % -8975 <= 0) {
            Window dialogWindow = getWindow();
            DisplayMetrics d = new DisplayMetrics();
            dialogWindow.getWindowManager().getDefaultDisplay().getMetrics(d);
            // The width is 82% of the screen, truncated, so a 1080 px display gives 885 px; the
            // height wraps the content.
            dialogWindow.setLayout((int) (d.widthPixels * 0.82), ViewGroup.LayoutParams.WRAP_CONTENT);
            this.setCanceledOnTouchOutside(true);
            return;
        }
        int i = (10306 - -114) % -114 - 114;
        while (true) {
            i %= -114;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnCancel) {
            dismiss();
        } else if (v.getId() == R.id.btnComfirm) {
            String timeStr = tvTime.getText().toString();
            try {
                // For example, progress 45 gives a label of 45 plus the suffix, and removing the
                // suffix leaves 45. If the label does not parse, the catch shows a toast and the
                // dialog stays open.
                int time = Integer.parseInt(timeStr.replace(StringDecoder.decode(""), ""));
                String content = etContent.getText().toString();
                if (listener != null) {
                    // The int slider value is widened to the long parameter.
                    listener.vioceTime(time, content);
                }
                dismiss();
            } catch (Exception e) {
                ToastUtils.s(getContext(), StringDecoder.decode(""));
            }
        }
    }

    public interface VioceListener {
        void vioceTime(long millisecond, String content);
    }

    public VioceListener getListener() {
        return listener;
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    public VioceSetDialog setListener(VioceListener listener) {
        this.listener = listener;
        return this;
    }
}
