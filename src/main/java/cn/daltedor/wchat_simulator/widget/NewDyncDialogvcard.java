/*
 * Subclass that reuses NewDyncDialog unchanged, with an empty listener interface extending the
 * parent's so callers can refer to this type's name.
 */
package cn.daltedor.wchat_simulator.widget;

import android.content.Context;

/**
 * 名片：从联系人中选人，与 NewDyncDialog 同一个选择框
 */
public class NewDyncDialogvcard extends NewDyncDialog {

    public interface NewDyncListener extends NewDyncDialog.NewDyncListener {
    }

    public NewDyncDialogvcard(Context context) {
        super(context);
    }
}
