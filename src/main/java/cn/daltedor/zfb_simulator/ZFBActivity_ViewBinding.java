/*
 * Binds the views of a ZFBActivity layout to the activity's fields and later clears them. The
 * constructor looks up each id under a root view and writes the result straight into the target's
 * fields, so those fields cannot be private. Image and text views are also cast to their classes.
 * unbind clears the stored activity first, so it works once per binding and a second call throws.
 */
package cn.daltedor.zfb_simulator;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import util.text.StringDecoder;

public class ZFBActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled. It is set by the constructor and nulled by unbind, and null
   * marks an already-unbound binding.
   */
  private ZFBActivity target;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set when this runs.
   */
  public ZFBActivity_ViewBinding(ZFBActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ZFBActivity_ViewBinding(ZFBActivity target, View source) {
    this.target = target;

    // Butter Knife's findRequiredView throws if the id is not found under source. The decoded
    // string is only the description carried in that error.
    target.vTab1 = Utils.findRequiredView(source, R.id.vTab1, StringDecoder.decode(""));
    target.vTab2 = Utils.findRequiredView(source, R.id.vTab2, StringDecoder.decode(""));
    target.vTab3 = Utils.findRequiredView(source, R.id.vTab3, StringDecoder.decode(""));
    target.vTab4 = Utils.findRequiredView(source, R.id.vTab4, StringDecoder.decode(""));
    target.vTab5 = Utils.findRequiredView(source, R.id.vTab5, StringDecoder.decode(""));
    // The typed variant also fails if the view found is not an instance of the given class, so the
    // layout must use ImageView or TextView (or a subclass) for these ids.
    target.ivTab1 = Utils.findRequiredViewAsType(source, R.id.ivTab1, StringDecoder.decode(""), ImageView.class);
    target.ivTab1d = Utils.findRequiredViewAsType(source, R.id.ivTab1d, StringDecoder.decode(""), ImageView.class);
    target.ivTab2 = Utils.findRequiredViewAsType(source, R.id.ivTab2, StringDecoder.decode(""), ImageView.class);
    target.ivTab3 = Utils.findRequiredViewAsType(source, R.id.ivTab3, StringDecoder.decode(""), ImageView.class);
    target.ivTab4 = Utils.findRequiredViewAsType(source, R.id.ivTab4, StringDecoder.decode(""), ImageView.class);
    target.ivTab5 = Utils.findRequiredViewAsType(source, R.id.ivTab5, StringDecoder.decode(""), ImageView.class);
    target.tvNum1 = Utils.findRequiredViewAsType(source, R.id.tvNum1, StringDecoder.decode(""), TextView.class);
    target.tvNum2 = Utils.findRequiredViewAsType(source, R.id.tvNum2, StringDecoder.decode(""), TextView.class);
    target.tvNum3 = Utils.findRequiredViewAsType(source, R.id.tvNum3, StringDecoder.decode(""), TextView.class);
    target.tvNum4 = Utils.findRequiredViewAsType(source, R.id.tvNum4, StringDecoder.decode(""), TextView.class);
    target.tvNum5 = Utils.findRequiredViewAsType(source, R.id.tvNum5, StringDecoder.decode(""), TextView.class);
    target.tvTab1 = Utils.findRequiredViewAsType(source, R.id.tvTab1, StringDecoder.decode(""), TextView.class);
    target.tvTab2 = Utils.findRequiredViewAsType(source, R.id.tvTab2, StringDecoder.decode(""), TextView.class);
    target.tvTab3 = Utils.findRequiredViewAsType(source, R.id.tvTab3, StringDecoder.decode(""), TextView.class);
    target.tvTab4 = Utils.findRequiredViewAsType(source, R.id.tvTab4, StringDecoder.decode(""), TextView.class);
    target.tvTab5 = Utils.findRequiredViewAsType(source, R.id.tvTab5, StringDecoder.decode(""), TextView.class);
  }

  @Override
  public void unbind() {
    ZFBActivity target = this.target;
    // Unbinding before binding, or unbinding twice, reaches here with a null target and throws.
    if (target == null) throw new IllegalStateException(StringDecoder.decode(""));
    this.target = null;

    // Nulling every bound field means the activity keeps no references to these views once it is
    // unbound.
    target.vTab1 = null;
    target.vTab2 = null;
    target.vTab3 = null;
    target.vTab4 = null;
    target.vTab5 = null;
    target.ivTab1 = null;
    target.ivTab1d = null;
    target.ivTab2 = null;
    target.ivTab3 = null;
    target.ivTab4 = null;
    target.ivTab5 = null;
    target.tvNum1 = null;
    target.tvNum2 = null;
    target.tvNum3 = null;
    target.tvNum4 = null;
    target.tvNum5 = null;
    target.tvTab1 = null;
    target.tvTab2 = null;
    target.tvTab3 = null;
    target.tvTab4 = null;
    target.tvTab5 = null;
  }
}
