/*
 * Looks up ClipActivityforMap's four required views by id and stores them into its package-visible
 * fields. unbind clears those fields and the stored target.
 */
package cn.daltedor.wchat_simulator.activity.utils;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.daltedor.wchat_simulator.R;

import com.cxd.clipview.ClipImageView;

import util.text.StringDecoder;

public class ClipActivityforMap_ViewBinding implements Unbinder {
  private ClipActivityforMap target;

  public ClipActivityforMap_ViewBinding(ClipActivityforMap target) {
    // The decor view is the search root, so the content view must be set before this constructor
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  public ClipActivityforMap_ViewBinding(ClipActivityforMap target, View source) {
    this.target = target;

    // A missing id or a view of another class makes findRequiredViewAsType throw here, naming the
    // field by the decoded description.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.imgBack, StringDecoder.decode(""), ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTop, StringDecoder.decode(""), TextView.class);
    target.tvTopRight = Utils.findRequiredViewAsType(source, R.id.tvTopRight, StringDecoder.decode(""), TextView.class);
    target.clipImageView = Utils.findRequiredViewAsType(source, R.id.clipImageView, StringDecoder.decode(""), ClipImageView.class);
  }

  @Override
  public void unbind() {
    ClipActivityforMap target = this.target;
    // Because the target is nulled just after, calling unbind twice throws on this line.
    if (target == null) throw new IllegalStateException(StringDecoder.decode(""));
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.tvTopRight = null;
    target.clipImageView = null;
  }
}
