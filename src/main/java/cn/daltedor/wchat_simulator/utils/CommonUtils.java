/*
 * Brings up the soft keyboard for an edit field after giving it focus.
 */
package cn.daltedor.wchat_simulator.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import util.text.StringDecoder;

public class CommonUtils {

    /**
     * 显示输入法软键盘
     */
    public static void showInput(EditText editText, Context mActivity) {
        // showSoftInput acts only on a focused view, so the field is made focusable and given
        // focus first.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(StringDecoder.decode(""));
        imm.showSoftInput(editText, 0);
    }
}
