/*
 * Shows a dialog that loads a saved integer from SaveUtils into an edit field and, on confirm,
 * parses the typed text and saves it back through SaveUtils, then notifies an optional listener
 * and closes. onCreate inflates the layout, sizes the window in initParam, then binds the views in
 * initView. The stored value is read when the views are bound and written only when the confirm
 * view is clicked with text that parses.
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
import android.widget.TextView;

import cn.daltedor.wchat_simulator.R;

import com.luck.picture.lib.tools.ToastUtils;
import com.valrolor.base.utils.SaveUtils;

import util.text.StringDecoder;

public class ContactNumDialog extends Dialog implements View.OnClickListener {
    private Context context;

    private EditText etNumber;
    private TextView tvCancel;
    private TextView tvComfirm;

    /**
     * May be null. onClick checks it before calling, so the number is still saved and the dialog
     * still closes when no listener is set.
     */
    private NavNumListener listener;

    public ContactNumDialog(Context context) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_contact_num);
        initParam();
        // Must follow setContentView, because findViewById only finds views in the inflated
        // layout; called earlier, the fields would be null and setOnClickListener would throw.
        initView();
    }

    private void initView() {
        etNumber = findViewById(R.id.etNumber);
        tvCancel = findViewById(R.id.tvCancel);
        tvComfirm = findViewById(R.id.tvComfirm);

        tvCancel.setOnClickListener(this);
        tvComfirm.setOnClickListener(this);
        // Defaults to 0 when nothing has been saved yet; the concatenation below turns the int
        // into text, e.g. 5 becomes "5".
        int count = SaveUtils.getInt(getContext(), StringDecoder.decode(""), 0);
        etNumber.setText(""+count);
    }

    private void initParam() {
        // Condition is always false; the loop never runs
        if ((-8229 - 19051) % -19051 > 0) {
            int i = (-15854 - 4090) % 4090 + 4090;
            while (true) {
                i %= 4090;
            }
        }
        Window win = getWindow();
        DisplayMetrics dm = new DisplayMetrics();
        win.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The width is 82% of the display width, truncated by the cast: a 1080 px wide screen
        // gives 885 (from 885.6). The height wraps the content.
        win.setLayout((int) (dm.widthPixels * 0.82),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Closing by an outside tap skips onClick, so nothing is saved and the listener is not
        // called.
        setCanceledOnTouchOutside(true);
    }
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tvCancel) {
            dismiss();
        } else if (view.getId() == R.id.tvComfirm) {
            String targetNum = etNumber.getText().toString();
            try {
                // Throws on empty text, non-digits, or values outside int range, such as "abc", ""
                // or "3000000000". The catch below then shows a toast, saves nothing and leaves
                // the dialog open. Negative input like "-3" parses and is stored.
                int num = Integer.parseInt(targetNum);
                SaveUtils.putInt(getContext(), StringDecoder.decode(""), num);
                if(null != listener) {
                    // Runs after the save, so a listener that reads the stored value sees the new
                    // number.
                    listener.onNavNumSetting();
                }
                dismiss();
            } catch (Exception e) {
                ToastUtils.s(getContext(), StringDecoder.decode(""));
            }
        }
    }

    public interface NavNumListener{
        void onNavNumSetting();
    }

    public NavNumListener getListener() {
        return listener;
    }

    /**
     * Returns this for chaining, e.g. new ContactNumDialog(ctx).setListener(l).show().
     */
    public ContactNumDialog setListener(NavNumListener listener) {
        this.listener = listener;
        return this;
    }
}
