/*
 * Looks up the four views BgSelectActivity uses by id, stores them in its fields, and sets them
 * back to null on unbind. The one-argument constructor searches the window's decor view, so the
 * content layout must already be set. findRequiredViewAsType throws if an id is missing or its
 * view has another type.
 */
package cn.daltedor.wchat_simulator.activity.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.daltedor.wchat_simulator.R;

import util.text.StringDecoder;

public class BgSelectActivity_ViewBinding implements Unbinder {
  private BgSelectActivity target;

  public BgSelectActivity_ViewBinding(BgSelectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BgSelectActivity_ViewBinding(BgSelectActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, StringDecoder.decode(""), RecyclerView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.imgBack, StringDecoder.decode(""), ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTop, StringDecoder.decode(""), TextView.class);
    target.btnSelectBg = Utils.findRequiredViewAsType(source, R.id.btnSelectBg, StringDecoder.decode(""), TextView.class);
  }

  @Override
  public void unbind() {
    BgSelectActivity target = this.target;
    // unbind works only once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException(StringDecoder.decode(""));
    // target is cleared before the fields so that a repeat call fails the check above.
    this.target = null;

    target.recyclerView = null;
    target.ivBack = null;
    target.tvTitle = null;
    target.btnSelectBg = null;
  }
}
