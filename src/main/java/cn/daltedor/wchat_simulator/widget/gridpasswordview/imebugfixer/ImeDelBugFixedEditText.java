/*
 * EditText that wraps its InputConnection so a delete, whether sent as a DEL key or as a
 * one-character deleteSurroundingText, reaches OnDelKeyEventListener instead of editing the text
 * directly.
 */
package cn.daltedor.wchat_simulator.widget.gridpasswordview.imebugfixer;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

/**
 * 输入框：有的输入法在框里没字时按删除键不发 DEL 事件，这里把删除转成 DEL 按键交给监听
 */
public class ImeDelBugFixedEditText extends EditText {

    public interface OnDelKeyEventListener {
        void onDeleteClick();
    }

    private OnDelKeyEventListener delKeyEventListener;

    public ImeDelBugFixedEditText(Context context) {
        super(context);
    }

    public void setDelKeyEventListener(OnDelKeyEventListener listener) {
        delKeyEventListener = listener;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection connection = super.onCreateInputConnection(outAttrs);
        if (connection == null) {
            return null;
        }
        return new InputConnectionWrapper(connection, true) {
            @Override
            public boolean sendKeyEvent(KeyEvent event) {
                // A DEL press goes to the listener and is consumed, so the field does not delete
                // on its own; the release and other keys pass through, and without a listener DEL
                // behaves normally.
                if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DEL
                        && delKeyEventListener != null) {
                    delKeyEventListener.onDeleteClick();
                    return true;
                }
                return super.sendKeyEvent(event);
            }

            @Override
            public boolean deleteSurroundingText(int beforeLength, int afterLength) {
                // Deleting one character before the cursor becomes a DEL press and release so it
                // takes the same path; the release is sent only when the press returned true.
                if (beforeLength == 1 && afterLength == 0) {
                    return sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
                            && sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
                }
                return super.deleteSurroundingText(beforeLength, afterLength);
            }
        };
    }
}
