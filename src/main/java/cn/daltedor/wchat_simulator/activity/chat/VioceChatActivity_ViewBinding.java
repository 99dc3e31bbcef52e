/*
 * Binds the activity's view fields to the views with matching ids and clears them again on unbind.
 * The one-argument constructor uses the window's decor view as the lookup root. Every lookup is
 * required, so a missing view or one of the wrong type fails while binding. unbind may run only
 * once: a second call finds target null and throws IllegalStateException.
 */
package cn.daltedor.wchat_simulator.activity.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.daltedor.wchat_simulator.R;
import cn.daltedor.wchat_simulator.widget.XCRoundRectImageView3;

import util.text.StringDecoder;

public class VioceChatActivity_ViewBinding implements Unbinder {
  private VioceChatActivity target;

  public VioceChatActivity_ViewBinding(VioceChatActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VioceChatActivity_ViewBinding(VioceChatActivity target, View source) {
    this.target = target;

    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.imgUserHead, StringDecoder.decode(""), XCRoundRectImageView3.class);
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.imgBack, StringDecoder.decode(""), ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.textUserName, StringDecoder.decode(""), TextView.class);
    target.iv_mute = Utils.findRequiredViewAsType(source, R.id.iv_mute, StringDecoder.decode(""), ImageView.class);
    // btnClose is declared as a plain View, so it is looked up without a type cast.
    target.btnClose = Utils.findRequiredView(source, R.id.layoutGuaDuan, StringDecoder.decode(""));
    target.iv_handsfree = Utils.findRequiredViewAsType(source, R.id.iv_handsfree, StringDecoder.decode(""), ImageView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.textTime, StringDecoder.decode(""), TextView.class);
    target.ivBgImg = Utils.findRequiredViewAsType(source, R.id.ivBgImg, StringDecoder.decode(""), ImageView.class);
    target.tv_mute = Utils.findRequiredViewAsType(source, R.id.tv_mute, StringDecoder.decode(""), TextView.class);
    target.tv_handsfree = Utils.findRequiredViewAsType(source, R.id.tv_handsfree, StringDecoder.decode(""), TextView.class);
  }

  @Override
  public void unbind() {
    VioceChatActivity target = this.target;
    if (target == null) throw new IllegalStateException(StringDecoder.decode(""));
    // target is cleared before the fields so any later unbind reaches the throw above; nulling
    // each field drops the activity's references to its views.
    this.target = null;

    target.ivAvatar = null;
    target.btnBack = null;
    target.tvName = null;
    target.iv_mute = null;
    target.btnClose = null;
    target.iv_handsfree = null;
    target.tvTime = null;
    target.ivBgImg = null;
    target.tv_mute = null;
    target.tv_handsfree = null;
  }
}
