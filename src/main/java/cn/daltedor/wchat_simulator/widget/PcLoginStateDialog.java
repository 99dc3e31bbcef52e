/*
 * A dialog offers seven options that exclude one another, each shown as a row with an indicator
 * image, and position holds the chosen option as a number from 1 to 7. onCreate sets the content
 * view, sizes the window and then binds the views. setItem stores the number and redraws all seven
 * indicators, so the field and the screen stay in step. Confirm writes position through SaveUtils
 * under a fixed key, notifies the optional listener and dismisses the dialog; Cancel and outside
 * taps dismiss it without saving. Each time onCreate runs, the selection starts at option 1; the
 * dialog does not read the saved value back.
 */
package cn.daltedor.wchat_simulator.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import cn.daltedor.wchat_simulator.R;

import com.valrolor.base.utils.SaveUtils;

import util.text.StringDecoder;

///可设置电脑端登录状态功能弹窗
public class PcLoginStateDialog extends Dialog implements View.OnClickListener {

    /**
     * The chosen option, 1 to 7; only setItem changes it, and initView resets it to 1.
     */
    private int position = 1;

    private View btnNoShow;
    private ImageView ivNoShow;
    private View btnWinLogin;
    private ImageView ivWinLogin;
    private View btnWinClose;
    private ImageView ivWinClose;
    private View btnMacLogin;
    private ImageView ivMacLogin;
    private View btnMacLock;
    private ImageView ivMacLock;
    private View btnMacClose;
    private ImageView ivMacClose;
    private View btnMacLockClose;
    private ImageView ivMacLockClose;
    private TextView tvCancle;
    private TextView tvComfirm;

    private LoginStateListener listener;


    /**
     * The listener is read only when Confirm is tapped, so it can be set before or after show().
     */
    public PcLoginStateDialog(Context context) {
        super(context, R.style.MyDialogStyle);

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pc_loginstate);
        initParam();
        // initView must follow setContentView, because findViewById returns null before the layout
        // is inflated.
        initView();
    }

    private void initView() {
        btnNoShow = findViewById(R.id.btnNoShow);
        btnWinLogin = findViewById(R.id.btnWinLogin);
        btnWinClose = findViewById(R.id.btnWinClose);
        btnMacLogin = findViewById(R.id.btnMacLogin);
        btnMacLock = findViewById(R.id.btnMacLock);
        btnMacClose = findViewById(R.id.btnMacClose);
        btnMacLockClose = findViewById(R.id.btnMacLockClose);

        ivNoShow = (ImageView) findViewById(R.id.ivNoShow);
        ivWinLogin = (ImageView) findViewById(R.id.ivWinLogin);
        ivWinClose = (ImageView) findViewById(R.id.ivWinClose);
        ivMacLogin = (ImageView) findViewById(R.id.ivMacLogin);
        ivMacLock = (ImageView) findViewById(R.id.ivMacLock);
        ivMacClose = (ImageView) findViewById(R.id.ivMacClose);
        ivMacLockClose = (ImageView) findViewById(R.id.ivMacLockClose);

        tvCancle = (TextView) findViewById(R.id.tvCancle);
        tvComfirm = (TextView) findViewById(R.id.tvComfirm);

        btnNoShow.setOnClickListener(this);
        btnWinLogin.setOnClickListener(this);
        btnWinClose.setOnClickListener(this);
        btnMacLogin.setOnClickListener(this);
        btnMacLock.setOnClickListener(this);
        btnMacClose.setOnClickListener(this);
        btnMacLockClose.setOnClickListener(this);

        tvCancle.setOnClickListener(this);
        tvComfirm.setOnClickListener(this);

        // Starts at option 1 and draws its indicator, whatever value was saved earlier.
        position = 1;
        setItem(position);

    }

    private void initParam() {

        Window dialogWindow = this.getWindow();


        DisplayMetrics d = new DisplayMetrics(); // 获取屏幕宽高
        dialogWindow.getWindowManager().getDefaultDisplay().getMetrics(d);
        // The width is 82% of the screen, truncated by the cast; for example, 1080 px gives 885 px
        // (from 885.6). The height wraps the content.
        dialogWindow.setLayout((int) (d.widthPixels * 0.82), ViewGroup.LayoutParams.WRAP_CONTENT);

        // An outside tap cancels the dialog without saving, just like Cancel.
        this.setCanceledOnTouchOutside(true);

    }

    @Override
    public void onClick(View v) {
        // The row-to-number mapping here, with btnNoShow as 1 through btnMacLockClose as 7, must
        // match the cases in setItem, or the wrong indicator would light up.
        if (v.getId() == R.id.btnNoShow) {
            setItem(1);
        } else if (v.getId() == R.id.btnWinLogin) {
            setItem(2);
        } else if (v.getId() == R.id.btnWinClose) {
            setItem(3);
        } else if (v.getId() == R.id.btnMacLogin) {
            setItem(4);
        } else if (v.getId() == R.id.btnMacLock) {
            setItem(5);
        } else if (v.getId() == R.id.btnMacClose) {
            setItem(6);
        } else if (v.getId() == R.id.btnMacLockClose) {
            setItem(7);
        } else if (v.getId() == R.id.tvCancle) {
            dismiss();
        } else if (v.getId() == R.id.tvComfirm) {
            // Saves the last option chosen, or 1 if the user changed nothing.
            SaveUtils.putInt(getContext(), StringDecoder.decode(""), position);
            if (listener != null) {
                // The callback runs after the value is saved, so the listener can read the new
                // value straight away.
                listener.onLoginStateSetting();
            }
            dismiss();
        }
    }

    /**
     * The parameter hides the field, so this.position is assigned explicitly. A value outside 1 to
     * 7 is still stored, but it leaves every indicator unselected.
     */
    private void setItem(int position) {
        this.position = position;

        // All seven indicators are reset before one is marked, so only one shows as selected.
        ivNoShow.setImageResource(R.drawable.icon_arrow_circle);
        ivWinLogin.setImageResource(R.drawable.icon_arrow_circle);
        ivWinClose.setImageResource(R.drawable.icon_arrow_circle);
        ivMacLogin.setImageResource(R.drawable.icon_arrow_circle);
        ivMacLock.setImageResource(R.drawable.icon_arrow_circle);
        ivMacClose.setImageResource(R.drawable.icon_arrow_circle);
        ivMacLockClose.setImageResource(R.drawable.icon_arrow_circle);
        switch (position) {
            case 1:
                ivNoShow.setImageResource(R.drawable.icon_arrow_circle_selected);
                break;
            case 2:
                ivWinLogin.setImageResource(R.drawable.icon_arrow_circle_selected);
                break;
            case 3:
                ivWinClose.setImageResource(R.drawable.icon_arrow_circle_selected);
                break;
            case 4:
                ivMacLogin.setImageResource(R.drawable.icon_arrow_circle_selected);
                break;
            case 5:
                ivMacLock.setImageResource(R.drawable.icon_arrow_circle_selected);
                break;
            case 6:
                ivMacClose.setImageResource(R.drawable.icon_arrow_circle_selected);
                break;
            case 7:
                ivMacLockClose.setImageResource(R.drawable.icon_arrow_circle_selected);
                break;
        }
    }

    public LoginStateListener getListener() {
        return listener;
    }

    /**
     * Returns this so it can be chained after the constructor.
     */
    public PcLoginStateDialog setListener(LoginStateListener listener) {
        this.listener = listener;
        return this;
    }

    public interface LoginStateListener {
        void onLoginStateSetting();
    }
}
