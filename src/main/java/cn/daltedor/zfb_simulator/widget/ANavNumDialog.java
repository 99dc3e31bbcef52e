/*
 * A dialog for editing four stored integer counters, which the user can either reset to zero or
 * save from typed values, notifying an optional NavNumListener afterwards. onCreate loads the
 * layout, sizes the window, then binds the fields and fills each one from its SaveUtils value,
 * which defaults to 0. Clear and confirm both write all four keys, fire onNavNumSetting and
 * dismiss, while close only dismisses. On confirm, any field that is not a valid int cancels the
 * whole save and shows a toast instead.
 */
package cn.daltedor.zfb_simulator.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.daltedor.dblibrary.bean.WechatContact;
import cn.daltedor.zfb_simulator.R;

import com.luck.picture.lib.tools.ToastUtils;
import com.valrolor.base.utils.SaveUtils;

import util.text.StringDecoder;

import java.util.List;

public class ANavNumDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private EditText etHome;
    private EditText etP2pNumber;
    private EditText etLive;
    private TextView btnClose;
    private TextView tvClear;
    private TextView tvComfirm;
    private List<WechatContact> mList;
    private EditText etMessage;

    public ANavNumDialog(Context ctx) {
        super(ctx, R.style.MyDialogStyle);
        context = ctx;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set first, because initView resolves every field with
        // findViewById against this layout.
        setContentView(R.layout.dialog_ali_nav_num);
        initParam();
        initView();
    }


    private void initView() {

        etHome = (EditText)findViewById(R.id.etHome);
        etP2pNumber = (EditText)findViewById(R.id.etP2pNumber);
        etLive = (EditText)findViewById(R.id.etLive);
        etMessage = (EditText)findViewById(R.id.etMessage);
        btnClose = (TextView) findViewById(R.id.btnClose);
        tvClear = (TextView) findViewById(R.id.tvClear);
        tvComfirm = (TextView) findViewById(R.id.tvComfirm);
        btnClose.setOnClickListener(this);
        tvClear.setOnClickListener(this);
        tvComfirm.setOnClickListener(this);

        // A key that has never been written reads as 0, so on first use every field shows "0".
        int a = SaveUtils.getInt(getContext(),StringDecoder.decode(""),0);
        int b = SaveUtils.getInt(getContext(),StringDecoder.decode(""),0);
        int c = SaveUtils.getInt(getContext(),StringDecoder.decode(""),0);
        int d = SaveUtils.getInt(getContext(),StringDecoder.decode(""),0);
        // The int is concatenated into a String because setText(int) would treat the number as a
        // string resource id.
        etHome.setText(""+a);
        etP2pNumber.setText(""+b);
        etLive.setText(""+c);
        etMessage.setText(""+d);
    }

    private void initParam() {
        if ((12976 + 10128) % 10128 <= 0) {
            int i = (17185 - 4072) % 4072 + 4072;
            while (true) {
                i %= 4072;
            }
        }
        Window dialogWindow = getWindow();
        DisplayMetrics d = new DisplayMetrics();
        dialogWindow.getWindowManager().getDefaultDisplay().getMetrics(d);

        // The dialog width is 82% of the screen width, truncated. For example, a 1080 px wide
        // display gives (int) 885.6 = 885 px. The height wraps the content.
        int width =  (int) (d.widthPixels * 0.82);
        dialogWindow.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        // Tapping outside the dialog dismisses it without writing anything and without calling the
        // listener.
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void onClick(View v) {
        // Close discards any edits, so the stored values keep whatever they held before.
        if (v.getId() == R.id.btnClose){
            dismiss();
        }else {
            // The keys are decoded once per click and shared by the clear and confirm branches, so
            // both write the same four entries.
            String keyMessage = StringDecoder.decode("");
            String keyLive = StringDecoder.decode("");
            String keyP2pNumber = StringDecoder.decode("");
            String keyHome = StringDecoder.decode("");
            if(v.getId() == R.id.tvClear){

                // Writing 0 matches the read default, so the next time the dialog opens it shows
                // "0" in every field.
                SaveUtils.putInt(getContext(),keyHome,0);
                SaveUtils.putInt(getContext(),keyP2pNumber,0);
                SaveUtils.putInt(getContext(),keyLive,0);
                SaveUtils.putInt(getContext(),keyMessage,0);
                if (listener!=null){
                    listener.onNavNumSetting();
                }
                dismiss();
            }else if (v.getId()==R.id.tvComfirm){
                String sHome = etHome.getText().toString();
                String sP2pNum = etP2pNumber.getText().toString();
                String sLive = etLive.getText().toString();
                String sMessage = etMessage.getText().toString();
                // All four fields are parsed before any write. Text such as "", "1a" or
                // "3000000000" (which exceeds the int range) throws, so none of the four values is
                // stored and the dialog stays open.
                try {
                    int a = Integer.parseInt(sHome);
                    int b = Integer.parseInt(sP2pNum);
                    int c = Integer.parseInt(sLive);
                    int d = Integer.parseInt(sMessage);

                    SaveUtils.putInt(getContext(),keyHome,a);
                    SaveUtils.putInt(getContext(),keyP2pNumber,b);
                    SaveUtils.putInt(getContext(),keyLive,c);
                    SaveUtils.putInt(getContext(),keyMessage,d);
                    if (listener!=null){
                        listener.onNavNumSetting();
                    }
                    dismiss();
                }catch (Exception e){
                        // A toast is shown in place of dismissing, so the user can correct the
                        // input.
                        ToastUtils.s(getContext(), StringDecoder.decode(""));
                }
            }
        }

    }

    /**
     * The listener may be null, in which case clear and confirm only save and dismiss.
     */
    private NavNumListener listener;
    public NavNumListener getListener() {
        return listener;
    }

    /**
     * Returns this so the call can be chained, as in new ANavNumDialog(ctx).setListener(l).show().
     */
    public ANavNumDialog setListener(NavNumListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Called after clear or confirm has written the stored values. It is not called on close or on
     * an outside tap.
     */
    public interface NavNumListener{
        void onNavNumSetting();
    }

}
