/*
 * Shows a balance-withdrawal prompt: the host sets an amount and a fee through chained setters
 * before the first show, and onCreate renders them in a custom asset font. The values are read
 * only in initView, so setting them after the dialog is created has no visible effect. Pressing
 * the cash button calls the listener and closes the dialog.
 */
package cn.daltedor.zfb_simulator.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import cn.daltedor.wchat_simulator.utils.NumberUtils;
import cn.daltedor.zfb_simulator.R;

import util.text.StringDecoder;

public class YueCashDialog extends Dialog implements View.OnClickListener {

    private TextView btnCash, textAmount, tvFree;
    private CashListener listener;

    /**
     * Both values default to 0; a value of zero or less leaves the matching label with its layout
     * text.
     */
    private double amount, free;

    public YueCashDialog setAmount(double amount) {
        this.amount = amount;
        return this;
    }

    public YueCashDialog setFree(double free) {
        this.free = free;
        return this;
    }

    public YueCashDialog(Context context) {
        super(context, R.style.MyDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_yuecash);
        initParam();
        initView();
    }

    private void initView() {
        textAmount = findViewById(R.id.textAmount);
        tvFree = findViewById(R.id.tvFree);
        btnCash = findViewById(R.id.btnCash);

        // The amount label uses a font loaded from an asset path given by a decoded string.
        Typeface font = Typeface.createFromAsset(getContext().getAssets(), StringDecoder.decode(""));
        textAmount.setTypeface(font);

        if (amount > 0) {
            // Amounts are formatted with NumberUtils.getTow and shown only when above zero.
            textAmount.setText(NumberUtils.getTow(amount) + "");
        }
        if (free > 0) {
            // The fee text is a decoded prefix followed by the formatted fee.
            tvFree.setText(StringDecoder.decode("") + NumberUtils.getTow(free));
        }

        btnCash.setOnClickListener(this);
    }

    private void initParam() {
        Window window = getWindow();
        DisplayMetrics dm = new DisplayMetrics();
        window.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The width is 86% of the screen, truncated; for example, 1080 px gives 928 px (928.8
        // truncated).
        window.setLayout((int) (dm.widthPixels * 0.86), ViewGroup.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnCash) {
            // The listener runs before dismiss, and the dialog closes even when no listener is
            // set.
            if (listener != null) listener.toCash();
            dismiss();
        }
    }

    public CashListener getListener() {
        return listener;
    }

    public YueCashDialog setListener(CashListener listener) {
        this.listener = listener;
        return this;
    }

    public interface CashListener {
        void toCash();
    }
}
