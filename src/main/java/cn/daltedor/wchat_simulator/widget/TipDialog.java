/*
 * Confirm dialog configured by chained setters: the fields they fill are read once, in onCreate,
 * which runs on the first show, so set them before showing. onCreate sizes the window, then binds
 * the layout and applies the texts and the no-cancel mode. A click on either button dismisses the
 * dialog and then reports to OnTipListener.
 */
package cn.daltedor.wchat_simulator.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import cn.daltedor.wchat_simulator.R;

/**
 * 信息提示：内容 + 取消 / 确定，结果交给 OnTipListener
 */
public class TipDialog extends Dialog implements View.OnClickListener {

    private TextView tvContent;
    private TextView tvCancle;
    private TextView tvComfirm;
    private String content;
    private String cancelTxt;
    private String checkTxt;
    /**
     * When true the cancel button is hidden and the dialog cannot be cancelled.
     */
    private boolean noCancle;
    private OnTipListener listener;

    public interface OnTipListener {
        void onConfirmBack();

        void onCancelBack();
    }

    public TipDialog(Context context) {
        super(context, R.style.MyDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tip_confirm);
        // initParam runs before initView so a later setCancelable(false) overrides the
        // outside-touch cancelling turned on here.
        initParam();
        initView();
    }

    private void initView() {
        tvContent = findViewById(R.id.tvContent);
        tvCancle = findViewById(R.id.tvCancle);
        tvComfirm = findViewById(R.id.tvComfirm);
        tvCancle.setOnClickListener(this);
        tvComfirm.setOnClickListener(this);

        tvContent.setText(content);
        // Empty or null texts keep the labels from the layout.
        if (!TextUtils.isEmpty(cancelTxt)) {
            tvCancle.setText(cancelTxt);
        }
        if (!TextUtils.isEmpty(checkTxt)) {
            tvComfirm.setText(checkTxt);
        }
        if (noCancle) {
            tvCancle.setVisibility(View.GONE);
            // Also stops outside touches from cancelling, since Dialog checks its cancelable flag
            // before acting on them.
            setCancelable(false);
        }
    }

    private void initParam() {
        Window window = getWindow();
        DisplayMetrics metrics = new DisplayMetrics();
        window.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // 82 % of the screen width, e.g. 1080 px gives 885 px; the height wraps the content.
        window.setLayout((int) (metrics.widthPixels * 0.82), ViewGroup.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tvCancle) {
            // Dismisses before calling back; cancelling by back key or outside touch calls neither
            // method.
            dismiss();
            if (listener != null) {
                listener.onCancelBack();
            }
        } else if (view.getId() == R.id.tvComfirm) {
            dismiss();
            if (listener != null) {
                listener.onConfirmBack();
            }
        }
    }

    public TipDialog setContent(String content) {
        this.content = content;
        return this;
    }

    /**
     * 取消按钮的文字
     */
    public TipDialog setCancelTxt(String cancelTxt) {
        this.cancelTxt = cancelTxt;
        return this;
    }

    /**
     * 确定按钮的文字
     */
    public TipDialog setCheckTxt(String checkTxt) {
        this.checkTxt = checkTxt;
        return this;
    }

    /**
     * 只有确定按钮
     */
    public TipDialog setNoCancle(boolean noCancle) {
        this.noCancle = noCancle;
        return this;
    }

    public TipDialog setListener(OnTipListener listener) {
        this.listener = listener;
        return this;
    }
}
