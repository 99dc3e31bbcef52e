/*
 * Binds and releases WalletDetailActivity's three view fields. The constructors look up each view
 * by id under the given root (the decor view by default) and fail if a view is missing or has the
 * wrong type. unbind clears the fields and the stored target.
 */
package cn.daltedor.wchat_simulator.activity.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.daltedor.wchat_simulator.R;
import cn.daltedor.wchat_simulator.widget.listview.BillListView;

import util.text.StringDecoder;

public class WalletDetailActivity_ViewBinding implements Unbinder {
  private WalletDetailActivity target;

  public WalletDetailActivity_ViewBinding(WalletDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WalletDetailActivity_ViewBinding(WalletDetailActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.tv_title, StringDecoder.decode(""), TextView.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, StringDecoder.decode(""), ImageView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, StringDecoder.decode(""), BillListView.class);
  }

  @Override
  public void unbind() {
    WalletDetailActivity target = this.target;
    // A second unbind finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException(StringDecoder.decode(""));
    this.target = null;

    target.title = null;
    target.iv_back = null;
    target.listView = null;
  }
}
