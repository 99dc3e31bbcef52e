/*
 * Connects GroupSetActivity to its layout. The constructor finds each bound id in a root view and
 * assigns the view to the matching field. unbind clears the activity's link and every field again.
 */
package cn.daltedor.wchat_simulator.activity.chat;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.daltedor.wchat_simulator.R;

import util.text.StringDecoder;

public class GroupSetActivity_ViewBinding implements Unbinder {
  private GroupSetActivity target;

  /**
   * Binds against the window's decor view, so the activity's content must already be set.
   */
  public GroupSetActivity_ViewBinding(GroupSetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws when the id is missing from source or the view has a different type, so the
   * layout and these fields must stay in step.
   */
  public GroupSetActivity_ViewBinding(GroupSetActivity target, View source) {
    this.target = target;

    target.tvTopRight = Utils.findRequiredViewAsType(source, R.id.tvTopRight, StringDecoder.decode(""), TextView.class);
    target.tvTop = Utils.findRequiredViewAsType(source, R.id.tvTop, StringDecoder.decode(""), TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.imgBack, StringDecoder.decode(""), ImageView.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.etName, StringDecoder.decode(""), EditText.class);
    target.etNumber = Utils.findRequiredViewAsType(source, R.id.etNumber, StringDecoder.decode(""), EditText.class);
    target.rbShowTop = Utils.findRequiredViewAsType(source, R.id.rbShowTop, StringDecoder.decode(""), ToggleButton.class);
    target.rbMdr = Utils.findRequiredViewAsType(source, R.id.rbMdr, StringDecoder.decode(""), ToggleButton.class);
    target.rbUseTingtong = Utils.findRequiredViewAsType(source, R.id.rbUseTingtong, StringDecoder.decode(""), ToggleButton.class);
    target.rbShowNick = Utils.findRequiredViewAsType(source, R.id.rbShowNick, StringDecoder.decode(""), ToggleButton.class);
    // These five are bound as plain View because the activity only sets click listeners on them.
    target.clearMessage = Utils.findRequiredView(source, R.id.clearMessage, StringDecoder.decode(""));
    target.setChatSize = Utils.findRequiredView(source, R.id.setChatSize, StringDecoder.decode(""));
    target.btnAdd = Utils.findRequiredView(source, R.id.btnAdd, StringDecoder.decode(""));
    target.btnDelete = Utils.findRequiredView(source, R.id.btnDelete, StringDecoder.decode(""));
    target.setChatBg = Utils.findRequiredView(source, R.id.setChatBg, StringDecoder.decode(""));
    target.recyMembers = Utils.findRequiredViewAsType(source, R.id.recyMembers, StringDecoder.decode(""), RecyclerView.class);
  }

  @Override
  public void unbind() {
    GroupSetActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException(StringDecoder.decode(""));
    this.target = null;

    // Nulling every field drops the activity's references to its views.
    target.tvTopRight = null;
    target.tvTop = null;
    target.ivBack = null;
    target.etName = null;
    target.etNumber = null;
    target.rbShowTop = null;
    target.rbMdr = null;
    target.rbUseTingtong = null;
    target.rbShowNick = null;
    target.clearMessage = null;
    target.setChatSize = null;
    target.btnAdd = null;
    target.btnDelete = null;
    target.setChatBg = null;
    target.recyMembers = null;
  }
}
