/*
 * Loading dialog created through a nested Builder. The Builder stores a context, an optional
 * message and two cancel flags. create() inflates the loading layout, shows or hides its tip text,
 * and applies the flags to a new dialog in the custom style. The setters return the Builder so
 * calls chain, and each create() call builds a fresh dialog.
 */
package cn.daltedor.wchat_simulator.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.daltedor.wchat_simulator.R;

public class LoadingDailog extends Dialog {
    public LoadingDailog(Context context) {
        super(context);
    }

    public LoadingDailog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;
        private String message;
        //是否显示提示文字
        private boolean isShowMessage = false;
        //是否可以取消
        private boolean isCancelable = false;
        //点击外部是否可以取消
        private boolean isCancelOutside = false;

        /**
         * By default there is no tip text, and the dialog cannot be cancelled by the back key or
         * by touching outside.
         */
        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            // Any call, even with null, turns the tip text on.
            this.isShowMessage = true;
            this.message = message;
            return this;
        }

        public Builder setCancelable(boolean isCancelable) {
            this.isCancelable = isCancelable;
            return this;
        }

        public Builder setCancelOutside(boolean isCancelOutside) {
            this.isCancelOutside = isCancelOutside;
            return this;
        }

        public LoadingDailog create() {
            LayoutInflater inflater = LayoutInflater.from(context);
            //得到加载view
            View layout = inflater.inflate(R.layout.dialog_loading, null);
            // 创建自定义样式dialog
            LoadingDailog loadingDailog = new LoadingDailog(context, R.style.MyDialogStyle);
            TextView tipTextView = (TextView) layout.findViewById(R.id.tipTextView);
            //判断是否显示提示文字
            if (isShowMessage) {
                tipTextView.setText(message);
            } else {
                // GONE rather than INVISIBLE, so the empty tip takes up no room in the layout.
                tipTextView.setVisibility(View.GONE);
            }

            //将布局设置给Dialog
            loadingDailog.setContentView(layout);
            //用户是否可以按返回键取消
            loadingDailog.setCancelable(isCancelable);
            //点击空白区域是否取消
            loadingDailog.setCanceledOnTouchOutside(isCancelOutside);

            return loadingDailog;
        }
    }
}
