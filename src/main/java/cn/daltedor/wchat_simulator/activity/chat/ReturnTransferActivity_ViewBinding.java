/*
 * Fills the six view fields of ReturnTransferActivity by looking up their ids in a root view, and
 * clears them again on unbind so the activity no longer holds them.
 */
package cn.daltedor.wchat_simulator.activity.chat;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.daltedor.wchat_simulator.R;

import util.text.StringDecoder;

public class ReturnTransferActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null so a repeated unbind is detected.
   */
  private ReturnTransferActivity target;

  /**
   * Uses the window's decor view as the root, so the layout must already be set as content view.
   */
  public ReturnTransferActivity_ViewBinding(ReturnTransferActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ReturnTransferActivity_ViewBinding(ReturnTransferActivity target, View source) {
    this.target = target;

    // Throws if the id is not found in source, using the decoded text in its message. The typed
    // lookups below also fail when the view is not a TextView.
    target.btnBack = Utils.findRequiredView(source, R.id.btnBack, StringDecoder.decode(""));
    target.textTransferAmount = Utils.findRequiredViewAsType(source, R.id.textTransferAmount, StringDecoder.decode(""), TextView.class);
    target.tvTransferTime = Utils.findRequiredViewAsType(source, R.id.tvTransferTime, StringDecoder.decode(""), TextView.class);
    target.tvReturnTime = Utils.findRequiredViewAsType(source, R.id.tvReturnTime, StringDecoder.decode(""), TextView.class);
    target.tvReturnInfo = Utils.findRequiredViewAsType(source, R.id.tvReturnInfo, StringDecoder.decode(""), TextView.class);
    target.tvReturnDec = Utils.findRequiredViewAsType(source, R.id.tvReturnDec, StringDecoder.decode(""), TextView.class);
  }

  @Override
  public void unbind() {
    ReturnTransferActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException(StringDecoder.decode(""));
    this.target = null;

    target.btnBack = null;
    target.textTransferAmount = null;
    target.tvTransferTime = null;
    target.tvReturnTime = null;
    target.tvReturnInfo = null;
    target.tvReturnDec = null;
  }
}
