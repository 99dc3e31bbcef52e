/*
 * Links BillDetailActivity's annotated fields to views by id and clears them again on unbind. The
 * one-argument constructor uses the window's decor view as the search root. Each required lookup
 * throws if its id is absent. Unbinding clears the target reference first, so a second unbind
 * throws.
 */
package cn.daltedor.zfb_simulator.activity.balance;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.daltedor.zfb_simulator.R;

import util.text.StringDecoder;

public class BillDetailActivity_ViewBinding implements Unbinder {
  private BillDetailActivity target;

  public BillDetailActivity_ViewBinding(BillDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BillDetailActivity_ViewBinding(BillDetailActivity target, View source) {
    this.target = target;

    // The string argument is the description used in the error raised when the view is missing.
    target.tvTitle = Utils.findRequiredView(source, R.id.tvTitle, StringDecoder.decode(""));
    target.iv_back = Utils.findRequiredView(source, R.id.iv_back, StringDecoder.decode(""));
    target.btnRight = Utils.findRequiredView(source, R.id.btnRight, StringDecoder.decode(""));
    target.vTab1 = Utils.findRequiredView(source, R.id.vTab1, StringDecoder.decode(""));
    target.vTab2 = Utils.findRequiredView(source, R.id.vTab2, StringDecoder.decode(""));
    target.vTab3 = Utils.findRequiredView(source, R.id.vTab3, StringDecoder.decode(""));
    // Looks up the view and also casts it to TextView.
    target.tvTab1 = Utils.findRequiredViewAsType(source, R.id.tvTab1, StringDecoder.decode(""), TextView.class);
    target.tvTab2 = Utils.findRequiredViewAsType(source, R.id.tvTab2, StringDecoder.decode(""), TextView.class);
    target.tvTab3 = Utils.findRequiredViewAsType(source, R.id.tvTab3, StringDecoder.decode(""), TextView.class);
    target.lTab1 = Utils.findRequiredView(source, R.id.lTab1, StringDecoder.decode(""));
    target.lTab2 = Utils.findRequiredView(source, R.id.lTab2, StringDecoder.decode(""));
    target.lTab3 = Utils.findRequiredView(source, R.id.lTab3, StringDecoder.decode(""));
  }

  @Override
  public void unbind() {
    BillDetailActivity target = this.target;
    // Guards against unbinding twice, because the target is already null after the first call.
    if (target == null) throw new IllegalStateException(StringDecoder.decode(""));
    this.target = null;

    target.tvTitle = null;
    target.iv_back = null;
    target.btnRight = null;
    target.vTab1 = null;
    target.vTab2 = null;
    target.vTab3 = null;
    target.tvTab1 = null;
    target.tvTab2 = null;
    target.tvTab3 = null;
    target.lTab1 = null;
    target.lTab2 = null;
    target.lTab3 = null;
  }
}
