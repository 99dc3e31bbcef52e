/*
 * Looks up ARedPacketCreatActivity's bound views by id under a root view, assigns them to its
 * fields, and clears those fields in unbind. All the lookups run in the constructor, so the layout
 * must already be set; the one-argument form roots them at the window's decor view. unbind clears
 * the target first, so calling it a second time throws.
 */
package cn.daltedor.zfb_simulator.activity.chat;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.daltedor.zfb_simulator.R;

import util.text.StringDecoder;

public class ARedPacketCreatActivity_ViewBinding implements Unbinder {
  private ARedPacketCreatActivity target;

  public ARedPacketCreatActivity_ViewBinding(ARedPacketCreatActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ARedPacketCreatActivity_ViewBinding(ARedPacketCreatActivity target, View source) {
    this.target = target;

    // A typed lookup throws if the id is missing or the view has another class, so a broken id
    // fails at bind time. A field name can differ from its id; for example, tvTitle comes from
    // tv_bar_title.
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rlTitle, StringDecoder.decode(""), RelativeLayout.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, StringDecoder.decode(""), ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_bar_title, StringDecoder.decode(""), TextView.class);
    target.tvComplete = Utils.findRequiredViewAsType(source, R.id.tvComplete, StringDecoder.decode(""), TextView.class);
    target.etMount = Utils.findRequiredViewAsType(source, R.id.etMount, StringDecoder.decode(""), EditText.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.etContent, StringDecoder.decode(""), EditText.class);
    // The two sender rows are bound as plain View with no class check; the activity only sets
    // click listeners on them.
    target.btnFriend = Utils.findRequiredView(source, R.id.btnFriend, StringDecoder.decode(""));
    target.btnMyself = Utils.findRequiredView(source, R.id.btnMyself, StringDecoder.decode(""));
    target.ivFriend = Utils.findRequiredViewAsType(source, R.id.ivFriend, StringDecoder.decode(""), ImageView.class);
    target.imgToAvatar = Utils.findRequiredViewAsType(source, R.id.imgToAvatar, StringDecoder.decode(""), ImageView.class);
    target.ivMyself = Utils.findRequiredViewAsType(source, R.id.ivMyself, StringDecoder.decode(""), ImageView.class);
    target.imgAvatar = Utils.findRequiredViewAsType(source, R.id.imgAvatar, StringDecoder.decode(""), ImageView.class);
  }

  @Override
  public void unbind() {
    ARedPacketCreatActivity target = this.target;
    // Detects a repeated unbind, since target is cleared on the next line.
    if (target == null) throw new IllegalStateException(StringDecoder.decode(""));
    this.target = null;

    // After this the activity's view fields are null, so its click handling and savePacket must
    // not run.
    target.rlTitle = null;
    target.ivBack = null;
    target.tvTitle = null;
    target.tvComplete = null;
    target.etMount = null;
    target.etContent = null;
    target.btnFriend = null;
    target.btnMyself = null;
    target.ivFriend = null;
    target.imgToAvatar = null;
    target.ivMyself = null;
    target.imgAvatar = null;
  }
}
