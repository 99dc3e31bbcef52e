/*
 * Edits a stored "top view" entry: a title, a description, a time and a show count, all kept in
 * SharedPreferences. When the dialog is created, it loads the current values into its fields. The
 * time button opens a date picker that writes formatted text into tvTime. Confirm turns that text
 * back into milliseconds, checks the inputs, writes all four values and notifies the listener. The
 * time therefore travels as display text between picking and saving.
 */
package cn.daltedor.zfb_simulator.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import cn.daltedor.wchat_simulator.utils.DialogUtils;
import cn.daltedor.zfb_simulator.R;

import com.github.jjobes.slidedatetimepicker.TimeListener;
import com.luck.picture.lib.tools.ToastUtils;
import com.valrolor.base.utils.TimeUtils;
import com.valrolor.base.utils.ToastUtil;
import com.zb.project.utils.SharedPreferencesUtils;

import util.text.StringDecoder;

import java.util.Date;

public class TopViewDialog extends Dialog implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private TextView tvCancle, tvComfirm, tvTime;
    private EditText etTitle, etDesc, etNumber;
    private View btnTime;
    private DyhListener listener;

    /**
     * These flags mirror three check controls through onCheckedChanged; isRedDot is set to true
     * when the dialog is created.
     */
    boolean isRedDot, isMdr, isTop;
    /**
     * This must be a FragmentActivity, because showTimeDialog casts it to one to host the picker.
     */
    private Context context;

    public TopViewDialog(Context context) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
    }

    public TopViewDialog setListener(DyhListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_topview_set);
        initParam();
        initView();
        isRedDot = true;
    }

    private void initView() {
        etTitle = (EditText) findViewById(R.id.etTitle);
        etDesc = (EditText) findViewById(R.id.etDesc);
        etNumber = (EditText) findViewById(R.id.etNumber);
        tvCancle = (TextView) findViewById(R.id.tvCancle);
        tvComfirm = (TextView) findViewById(R.id.tvComfirm);
        btnTime = findViewById(R.id.btnTime);
        tvTime = (TextView) findViewById(R.id.tvTime);

        btnTime.setOnClickListener(this);
        tvCancle.setOnClickListener(this);
        tvComfirm.setOnClickListener(this);
        refreshTopView();
    }

    private void initParam() {
        Window window = getWindow();
        DisplayMetrics dm = new DisplayMetrics();
        window.getWindowManager().getDefaultDisplay().getMetrics(dm);
        window.setLayout((int) (dm.widthPixels * 0.82), ViewGroup.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(true);
    }

    private void refreshTopView() {
        String title = (String) SharedPreferencesUtils.getParam(context, StringDecoder.decode(""), StringDecoder.decode(""));
        String desc = (String) SharedPreferencesUtils.getParam(context, StringDecoder.decode(""), StringDecoder.decode(""));
        // The stored time defaults to 0; the null check below also turns a missing value into 0.
        Long time = (Long) SharedPreferencesUtils.getParam(context, StringDecoder.decode(""), 0l);
        int showCount = (int) SharedPreferencesUtils.getParam(context, StringDecoder.decode(""), 0);

        if (time == null) time = 0l;

        etTitle.setText(title);
        etDesc.setText(desc);
        etNumber.setText(showCount + "");

        // Only a positive stored time is shown; for 0, tvTime keeps its layout text, and confirm
        // will then use the current time, unless that text is non-empty.
        if (time > 0) {
            Date date = new Date(time);
            String stringTime = TimeUtils.getCustTime(date, StringDecoder.decode(""));
            tvTime.setText(stringTime);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Each branch copies the checked state of the matching control into its flag, so each flag
        // follows the last change.
        if (compoundButton.getId() == R.id.rbRedDot) {
            if (b) isRedDot = true;
            else isRedDot = false;
        } else if (compoundButton.getId() == R.id.rbMdr) {
            if (b) isMdr = true;
            else isMdr = false;
        } else if (compoundButton.getId() == R.id.rbXxzd) {
            if (b) isTop = true;
            else isTop = false;

        }
    }

    private void showTimeDialog() {
        DialogUtils.showTimeDialog((FragmentActivity) context, new TimeListener() {
            @Override
            public void onDateTimeSet(Date date) {
                String stringTime = TimeUtils.getCustTime(date, StringDecoder.decode(""));
                tvTime.setText(stringTime);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnTime) {
            showTimeDialog();
        } else if (v.getId() == R.id.tvCancle) {
            dismiss();
        } else if (v.getId() == R.id.tvComfirm) {

            String title = etTitle.getText().toString();
            String desc = etDesc.getText().toString();
            String stringTime = tvTime.getText().toString();
            String showCount = etNumber.getText().toString();

            long client_time = System.currentTimeMillis();
            // An empty time label falls back to the current moment; otherwise the label is parsed
            // with the decoded format.
            if (!TextUtils.isEmpty(stringTime)) {
                client_time = TimeUtils.getLTimeByFormat(stringTime, StringDecoder.decode(""));
            }

            if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(desc)) {
                try {
                    // The count is parsed before any write, so a bad count such as "" or "12a"
                    // throws and reaches the catch with nothing saved. The catch also covers
                    // failures from the writes, leaving the dialog open with a toast.
                    int showCounts = Integer.parseInt(showCount);

                    SharedPreferencesUtils.setParam(context, StringDecoder.decode(""), title);
                    SharedPreferencesUtils.setParam(context, StringDecoder.decode(""), desc);
                    SharedPreferencesUtils.setParam(context, StringDecoder.decode(""), client_time);
                    SharedPreferencesUtils.setParam(context, StringDecoder.decode(""), showCounts);

                    if (listener != null) listener.onDyhSetting();
                    dismiss();
                } catch (Exception e) {
                    ToastUtils.s(getContext(), StringDecoder.decode(""));
                }
            } else {
                // A missing title or description only shows a toast; nothing is saved and the
                // dialog stays open.
                ToastUtil.showToast(context, StringDecoder.decode(""));
            }
        }
    }

    public DyhListener getListener() {
        return listener;
    }

    public interface DyhListener {

        void onDyhSetting();
    }
}
