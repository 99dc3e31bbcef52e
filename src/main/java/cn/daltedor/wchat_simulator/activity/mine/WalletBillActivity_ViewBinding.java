/*
 * Binds the six views that WalletBillActivity uses by looking up their ids in a source view and
 * assigning them to the activity's fields. The one-argument constructor uses the window's decor
 * view as the source. A required view that is missing, or one of the wrong type, makes the lookup
 * throw. unbind sets every field back to null and can run only once.
 */
package cn.daltedor.wchat_simulator.activity.mine;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.daltedor.wchat_simulator.R;
import cn.daltedor.wchat_simulator.widget.listview.BillListView;

import util.text.StringDecoder;

public class WalletBillActivity_ViewBinding implements Unbinder {
    private WalletBillActivity target;

    public WalletBillActivity_ViewBinding(WalletBillActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public WalletBillActivity_ViewBinding(WalletBillActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType also casts the view and fails if it is not a BillListView.
        target.listView = Utils.findRequiredViewAsType(source, R.id.listView, StringDecoder.decode(""), BillListView.class);
        target.tv_title = Utils.findRequiredView(source, R.id.tv_title, StringDecoder.decode(""));
        target.tvMonth = Utils.findRequiredViewAsType(source, R.id.tvMonth, StringDecoder.decode(""), TextView.class);
        target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tvDetail, StringDecoder.decode(""), TextView.class);
        target.btnback = Utils.findRequiredView(source, R.id.iv_back, StringDecoder.decode(""));
        target.lv_sum = Utils.findRequiredViewAsType(source, R.id.lv_sum, StringDecoder.decode(""), LinearLayout.class);
    }

    @Override
    public void unbind() {
        WalletBillActivity target = this.target;
        // A second call finds target already set to null and throws rather than clearing the
        // fields again.
        if (target == null) throw new IllegalStateException(StringDecoder.decode(""));
        this.target = null;

        target.listView = null;
        target.tv_title = null;
        target.tvMonth = null;
        target.tvDetail = null;
        target.btnback = null;
        target.lv_sum = null;
    }
}
