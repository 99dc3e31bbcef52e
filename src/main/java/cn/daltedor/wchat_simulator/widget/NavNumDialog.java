/*
 * A dialog for editing three integer counts that are stored with SaveUtils under three preference
 * keys. On creation it sizes its window, then loads each stored count, defaulting to 0, into its
 * own text field. Clear sets all three stored counts to 0. Confirm parses the three fields and
 * stores them. Both actions then notify the optional NavNumListener and dismiss the dialog. If any
 * field fails to parse, the dialog shows a toast and stays open.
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

import cn.daltedor.dblibrary.bean.WechatContact;
import cn.daltedor.wchat_simulator.R;

import com.luck.picture.lib.tools.ToastUtils;
import com.valrolor.base.utils.SaveUtils;

import util.text.StringDecoder;

import java.util.List;

/**
 * Handles clicks for its own close, clear and confirm views, so a single onClick switch drives
 * every action.
 */
public class NavNumDialog extends Dialog implements View.OnClickListener {

    private Context context;

    private EditText etWxNumber;
    private EditText etTxlNumber;
    private EditText etFxNumber;
    private TextView btnClose;
    private TextView tvClear;
    private TextView tvComfirm;
    private List<WechatContact> mList;
    private NavNumListener listener;

    public NavNumDialog(Context context) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initParam and initView, because both work on the window
        // and the views it creates.
        setContentView(R.layout.dialog_nav_num);
        initParam();
        initView();
    }

    private void initView() {
        etWxNumber = findViewById(R.id.etWxNumber);
        etTxlNumber = findViewById(R.id.etTxlNumber);
        etFxNumber = findViewById(R.id.etFxNumber);

        btnClose = findViewById(R.id.btnClose);
        tvClear = findViewById(R.id.tvClear);
        tvComfirm = findViewById(R.id.tvComfirm);
        btnClose.setOnClickListener(this);
        tvClear.setOnClickListener(this);
        tvComfirm.setOnClickListener(this);
        // Each count is read with a default of 0, so fields with nothing stored yet show 0.
        int wxNumber = SaveUtils.getInt(getContext(), StringDecoder.decode(""), 0);
        int txlNumber = SaveUtils.getInt(getContext(), StringDecoder.decode(""), 0);
        int fxNumber = SaveUtils.getInt(getContext(), StringDecoder.decode(""), 0);

        // Appending an empty literal turns the int into text, because setText with a bare int
        // would be taken as a string resource id.
        etWxNumber.setText(wxNumber+"");
        etTxlNumber.setText(txlNumber+"");
        etFxNumber.setText(fxNumber+"");
    }

    private void initParam() {
        Window window = getWindow();
        final DisplayMetrics metrics = new DisplayMetrics();
        window.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The width is 82% of the display width, truncated to an int, for example 1080 px gives
        // 885. The height wraps the content.
        window.setLayout((int) (metrics.widthPixels * 0.82),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.btnClose){
            //关闭
            dismiss();
        }else if (view.getId() == R.id.tvClear){
            //清除
            SaveUtils.putInt(getContext(), StringDecoder.decode(""),0);
            SaveUtils.putInt(getContext(),StringDecoder.decode(""),0);
            SaveUtils.putInt(getContext(), StringDecoder.decode(""),0);
            // The listener fires only after the three values have been written, so it reads the
            // updated counts.
            if(listener!=null){
                listener.onNavNumSetting();
            }
            dismiss();

        }else if (view.getId() == R.id.tvComfirm){

            String wxnum = etWxNumber.getText().toString();
            String tlxnum = etTxlNumber.getText().toString();
            String fxnum = etFxNumber.getText().toString();
            // All three fields are parsed before anything is written. If one fails, none of the
            // stored counts change.
            try{
                // parseInt throws on an empty field, a non-digit or a value outside int range,
                // such as 2147483648. The catch below handles each of these cases.
                int w = Integer.parseInt(wxnum);
                int t = Integer.parseInt(tlxnum);
                int f=Integer.parseInt(fxnum);
                SaveUtils.putInt(getContext(), StringDecoder.decode(""),w);
                SaveUtils.putInt(getContext(), StringDecoder.decode(""),t);
                SaveUtils.putInt(getContext(), StringDecoder.decode(""),f);
                if(listener!=null){
                    listener.onNavNumSetting();
                }
                dismiss();
            }catch (Exception e){
                // The dialog is not dismissed, so the user can correct the input.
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
     * Returns the dialog so the setter can be chained after the constructor.
     */
    public NavNumDialog setListener(NavNumListener listener) {
        this.listener = listener;
        return this;
    }

}
