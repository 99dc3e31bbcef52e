/*
 * A Builder collects the message, the button texts and their listeners. create then inflates the
 * caller's layout, fills the message view and the two buttons, and sizes the window. A button is
 * shown only when it has a listener, and it keeps the layout's own text unless a text was set. The
 * message view gets LinkMovementMethod, so clickable spans in its text respond to taps.
 */
package com.zb.project.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.zb.project.R;

/**
 * 用户协议 / 隐私政策提示框，布局由调用方给出（含 tv_xieyi_message、tv_xieyi_positive、tv_xieyi_negative）
 */
public class XieYiDialog extends Dialog {

    public XieYiDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private final Context context;
        /**
         * A layout resource that must contain tv_xieyi_message, tv_xieyi_positive and
         * tv_xieyi_negative. findViewById would otherwise return null and create would fail on it.
         */
        private final int layoutRes;
        private String message;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context, int layoutRes) {
            this.context = context;
            this.layoutRes = layoutRes;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public XieYiDialog create() {
            // The theme is always R.style.MyDialog2, whatever theme the calling context uses.
            final XieYiDialog dialog = new XieYiDialog(context, R.style.MyDialog2);
            // Inflated with a null parent, so the root's layout parameters are dropped. The window
            // size is therefore set explicitly further down.
            View layout = LayoutInflater.from(context).inflate(layoutRes, null);
            TextView tvMessage = layout.findViewById(R.id.tv_xieyi_message);
            // A null message keeps whatever text the layout defines.
            if (message != null) {
                tvMessage.setText(message);
            }
            // Applied even when no message was set, so links in the layout's own text are also
            // clickable.
            tvMessage.setMovementMethod(LinkMovementMethod.getInstance());
            bindButton((TextView) layout.findViewById(R.id.tv_xieyi_positive), positiveText, positiveListener,
                    dialog, DialogInterface.BUTTON_POSITIVE);
            bindButton((TextView) layout.findViewById(R.id.tv_xieyi_negative), negativeText, negativeListener,
                    dialog, DialogInterface.BUTTON_NEGATIVE);
            dialog.setContentView(layout);
            Window window = dialog.getWindow();
            if (window != null) {
                // 85% of the screen width; for example, 1080 px gives 918 px. Height wraps the
                // content.
                int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85f);
                window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            return dialog;
        }

        private static void bindButton(TextView button, String text, final DialogInterface.OnClickListener listener,
                                       final XieYiDialog dialog, final int which) {
            // A button without a listener is hidden even when text was given. Setting text alone
            // never shows a button.
            if (listener == null) {
                button.setVisibility(View.GONE);
                return;
            }
            if (text != null) {
                button.setText(text);
            }
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener receives the dialog and BUTTON_POSITIVE or BUTTON_NEGATIVE, as
                    // with a standard DialogInterface listener. This handler does not dismiss the
                    // dialog, so the listener has to do that.
                    listener.onClick(dialog, which);
                }
            });
        }
    }
}
