/*
 * Shows a centred text-entry dialog. Its title, initial text, input type and listener are set
 * through chained setters before it is first shown, because initView applies them only once.
 * Cancel calls onCancelBack and closes the dialog. Confirm checks the text: if it passes, it goes
 * to onConfirmBack and the dialog closes; if not, a toast appears and the dialog stays open.
 */
package cn.daltedor.wchat_simulator.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.daltedor.wchat_simulator.R;
import cn.daltedor.wchat_simulator.utils.SmileUtils;

import util.text.StringDecoder;

public class CenterEditDialog extends Dialog  implements View.OnClickListener{

    private Dialog dialog;
    private TextView tvTitle;
    private View view;
    private EditText etContent;
    private TextView tvCancel;
    private TextView tvConfirm;
    private View line;
    private CenterEditDialog.OnClickListener listener;
    private String content = "";
    private String title = "";
    /**
     * A value of 0 means the EditText keeps the input type from its layout.
     */
    private int inputType;

    private Context context;

    public CenterEditDialog(Context context) {
        super(context,R.style.MyDialogStyle);

        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.common_edit_dialog);
        initParam();
        initView();
    }

    private void initParam() {
        if ((-8583 + 3252) % 3252 > 0) {
            int i = (1643 - -17791) % -17791 - 17791;
            while (true) {
                i %= -17791;
            }
        }
        Window window = getWindow();
        DisplayMetrics outMetrics = new DisplayMetrics();
        window.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        // The width is 76% of the screen, truncated by the cast: 1080 px gives 820 px.
        window.setLayout((int) (outMetrics.widthPixels * 0.76), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void initView() {
        tvTitle = findViewById(R.id.tvTitle);
        etContent = findViewById(R.id.etContent);
        tvCancel = findViewById(R.id.tvCancel);

        line = findViewById(R.id.view);
        tvConfirm = findViewById(R.id.tvConfirm);

        tvCancel.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);

        tvTitle.setText(title == null ? "" : title);
        if(inputType != 0){
            etContent.setInputType(inputType);
        }
        // A null content shows an empty field. Otherwise the text goes through
        // SmileUtils.getSmiledText before it is shown.
        etContent.setText(content != null ? SmileUtils.getSmiledText(context, content) : "");

    }

    public CenterEditDialog setInputType(int inputType) {
        this.inputType = inputType;
        return this;
    }

    @Override
    public void onStart() {
        super.onStart();
    }




    /**
     * These setters only take effect before the first show, because onCreate runs once and copies
     * the values into the views then.
     */
    public CenterEditDialog setContentText(String content) {
        this.content = content;
        return this;
    }

    public CenterEditDialog setTitleText(String title) {
        this.title = title;
        return this;
    }

    public CenterEditDialog.OnClickListener getListener() {
        return listener;
    }

    public CenterEditDialog setListener(CenterEditDialog.OnClickListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.tvCancel){
            if(listener != null){
                listener.onCancelBack();
            }
            dismiss();
        }else if(v.getId() == R.id.tvConfirm){

            String s = etContent.getText().toString();
            // && binds tighter than ||, so the text is rejected when it is empty, or when the
            // input class is number and the text does not parse. For example, with
            // TYPE_CLASS_NUMBER | TYPE_NUMBER_FLAG_DECIMAL the mask leaves TYPE_CLASS_NUMBER, so
            // "1.5" passes and "1.5.2" fails.
            if(TextUtils.isEmpty(s) || (inputType & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_NUMBER && !isNumber(s)){
                Toast.makeText(getContext(), StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
                return;
            }

            if(listener != null){
                listener.onConfirmBack(s);
            }
            dismiss();
        }
    }


    /**
     * Accepts any string that Double.parseDouble accepts, including forms such as "1e3" or "-0.5".
     */
    private static boolean isNumber(String s) {
        try {
            Double.parseDouble(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static interface OnClickListener{
        void onCancelBack();
        void onConfirmBack(String content);
    }

    @Override
    public void dismiss() {
        hideSoftKeyboard();
        super.dismiss();
    }

    protected void hideSoftKeyboard() {
        }
}
