/*
 * Binds the activity's seven view fields by looking each id up in a source view and assigning the
 * result, and clears them again on unbind. Butter Knife's findRequired helpers throw if an id is
 * missing, so a layout lacking any of these views fails at bind time.
 */
package cn.daltedor.wchat_simulator.activity.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.daltedor.wchat_simulator.R;

import util.text.StringDecoder;

public class VideoChatActivity_ViewBinding implements Unbinder {
  private VideoChatActivity target;

  public VideoChatActivity_ViewBinding(VideoChatActivity target) {
    // Without an explicit source, lookups run against the window's decor view, which holds the
    // whole content layout.
    this(target, target.getWindow().getDecorView());
  }

  public VideoChatActivity_ViewBinding(VideoChatActivity target, View source) {
    this.target = target;

    target.mineAvatar = Utils.findRequiredViewAsType(source, R.id.imgUserHead, StringDecoder.decode(""), ImageView.class);
    target.ivBgImg = Utils.findRequiredViewAsType(source, R.id.ivBgImg, StringDecoder.decode(""), ImageView.class);
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.imgBack, StringDecoder.decode(""), ImageView.class);
    target.ivJingYin = Utils.findRequiredViewAsType(source, R.id.iv_mute, StringDecoder.decode(""), ImageView.class);
    // btnClose is a plain View, so no type cast is requested.
    target.btnClose = Utils.findRequiredView(source, R.id.layoutGuaDuan, StringDecoder.decode(""));
    target.ivMianTi = Utils.findRequiredViewAsType(source, R.id.iv_handsfree, StringDecoder.decode(""), ImageView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.textTime, StringDecoder.decode(""), TextView.class);
  }

  @Override
  public void unbind() {
    VideoChatActivity target = this.target;
    // A second unbind fails because target was nulled by the first.
    if (target == null) throw new IllegalStateException(StringDecoder.decode(""));
    this.target = null;

    target.mineAvatar = null;
    target.ivBgImg = null;
    target.btnBack = null;
    target.ivJingYin = null;
    target.btnClose = null;
    target.ivMianTi = null;
    target.tvTime = null;
  }
}
