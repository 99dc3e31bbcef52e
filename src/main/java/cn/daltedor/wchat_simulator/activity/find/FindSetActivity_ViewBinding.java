/*
 * Connects `FindSetActivity`'s twelve annotated fields to views from its layout through
 * ButterKnife and releases them again. The constructor looks up each field's id under a root view
 * and assigns the typed result. `unbind` nulls every field and the stored target.
 */
package cn.daltedor.wchat_simulator.activity.find;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.daltedor.wchat_simulator.R;

import util.text.StringDecoder;

public class FindSetActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until `unbind`. Setting it to null marks the binding as released.
   */
  private FindSetActivity target;

  public FindSetActivity_ViewBinding(FindSetActivity target) {
    // Uses the window's decor view as the root, so the lookups search the activity's whole view
    // tree.
    this(target, target.getWindow().getDecorView());
  }

  public FindSetActivity_ViewBinding(FindSetActivity target, View source) {
    this.target = target;

    // `findRequiredViewAsType` finds the id under `source` and casts the view to the given class.
    // The string argument is a description ButterKnife puts in the error it raises when the view
    // is missing or has the wrong type.
    target.tvTop = Utils.findRequiredViewAsType(source, R.id.tvTop, StringDecoder.decode(""), TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.imgBack, StringDecoder.decode(""), ImageView.class);
    target.tgShipin = Utils.findRequiredViewAsType(source, R.id.tgShipin, StringDecoder.decode(""), ToggleButton.class);
    target.tgZhibo = Utils.findRequiredViewAsType(source, R.id.tgZhibo, StringDecoder.decode(""), ToggleButton.class);
    target.tgSaoyisao = Utils.findRequiredViewAsType(source, R.id.tgSaoyisao, StringDecoder.decode(""), ToggleButton.class);
    target.tgYaoyiyao = Utils.findRequiredViewAsType(source, R.id.tgYaoyiyao, StringDecoder.decode(""), ToggleButton.class);
    target.tgKanyikan = Utils.findRequiredViewAsType(source, R.id.tgKanyikan, StringDecoder.decode(""), ToggleButton.class);
    target.tgSouyisou = Utils.findRequiredViewAsType(source, R.id.tgSouyisou, StringDecoder.decode(""), ToggleButton.class);
    target.tgFujinren = Utils.findRequiredViewAsType(source, R.id.tgFujinren, StringDecoder.decode(""), ToggleButton.class);
    target.tgGouwu = Utils.findRequiredViewAsType(source, R.id.tgGouwu, StringDecoder.decode(""), ToggleButton.class);
    target.tgYouxi = Utils.findRequiredViewAsType(source, R.id.tgYouxi, StringDecoder.decode(""), ToggleButton.class);
    target.tgXiaochxu = Utils.findRequiredViewAsType(source, R.id.tgXiaochxu, StringDecoder.decode(""), ToggleButton.class);
  }

  @Override
  public void unbind() {
    FindSetActivity target = this.target;
    // A second `unbind` finds the target already null and throws, so each binding can be released
    // only once.
    if (target == null) throw new IllegalStateException(StringDecoder.decode(""));
    this.target = null;

    // Clearing every field drops the activity's references to its views once they are no longer
    // needed.
    target.tvTop = null;
    target.ivBack = null;
    target.tgShipin = null;
    target.tgZhibo = null;
    target.tgSaoyisao = null;
    target.tgYaoyiyao = null;
    target.tgKanyikan = null;
    target.tgSouyisou = null;
    target.tgFujinren = null;
    target.tgGouwu = null;
    target.tgYouxi = null;
    target.tgXiaochxu = null;
  }
}
