/*
 * Binds the 27 views that ChatMsgActivity uses, among them the title bar, chat list, text input,
 * emoji pagers, voice button and keyboard panel, into that activity's fields by id. unbind sets
 * each of the same 27 fields back to null. The one-argument constructor searches the window's
 * decor view, so the activity's layout must be set before binding. A missing id or a wrong view
 * type throws during binding, and a second unbind throws IllegalStateException.
 */
package cn.daltedor.wchat_simulator.activity.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.daltedor.wchat_simulator.R;
import cn.daltedor.wchat_simulator.customview.StrokeTextView;
import cn.daltedor.wchat_simulator.voice.RecordButton;

import com.valnezo.store.widget.DTStoreEditView;
import com.valnezo.store.widget.DTStoreKeyboard;

import util.text.StringDecoder;

public class ChatMsgActivity_ViewBinding implements Unbinder {
  private ChatMsgActivity target;

  public ChatMsgActivity_ViewBinding(ChatMsgActivity target) {
    // The decor view covers the whole window, so any view in the inflated content layout can be
    // found from it.
    this(target, target.getWindow().getDecorView());
  }

  public ChatMsgActivity_ViewBinding(ChatMsgActivity target, View source) {
    this.target = target;

    // rootView, vEmoji and vEmjDtu use findRequiredView, which returns a plain View with no type
    // check. Every other line also checks the view against the class it is given.
    target.rootView = Utils.findRequiredView(source, R.id.rootView, StringDecoder.decode(""));
    target.ivBackgroud = Utils.findRequiredViewAsType(source, R.id.ivBackgroud, StringDecoder.decode(""), ImageView.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rlTitle, StringDecoder.decode(""), LinearLayout.class);
    // Ids and field names differ in several places: tvNickName fills tvFriendName, rlvChat fills
    // msgListView, and tvSendMessage fills btnSendMsg. Renaming either side must keep these
    // pairings.
    target.tvFriendName = Utils.findRequiredViewAsType(source, R.id.tvNickName, StringDecoder.decode(""), StrokeTextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, StringDecoder.decode(""), ImageView.class);
    target.btnSetting = Utils.findRequiredViewAsType(source, R.id.btnSetting, StringDecoder.decode(""), ImageView.class);
    target.msgListView = Utils.findRequiredViewAsType(source, R.id.rlvChat, StringDecoder.decode(""), RecyclerView.class);
    target.vInput = Utils.findRequiredViewAsType(source, R.id.vInput, StringDecoder.decode(""), LinearLayout.class);
    target.edtMessage = Utils.findRequiredViewAsType(source, R.id.edtMessage, StringDecoder.decode(""), DTStoreEditView.class);
    target.btnSendMsg = Utils.findRequiredViewAsType(source, R.id.tvSendMessage, StringDecoder.decode(""), TextView.class);
    target.btnAddMore = Utils.findRequiredViewAsType(source, R.id.btnAddMore, StringDecoder.decode(""), ImageView.class);
    target.vSendType = Utils.findRequiredViewAsType(source, R.id.vSendType, StringDecoder.decode(""), LinearLayout.class);
    target.vPTypeView = Utils.findRequiredViewAsType(source, R.id.vPTypeView, StringDecoder.decode(""), ViewPager.class);
    target.vEmoji = Utils.findRequiredView(source, R.id.vEmoji, StringDecoder.decode(""));
    target.vPEmoji = Utils.findRequiredViewAsType(source, R.id.vPEmoji, StringDecoder.decode(""), ViewPager.class);
    target.ivEmoj = Utils.findRequiredViewAsType(source, R.id.ivEmoj, StringDecoder.decode(""), ImageView.class);
    target.ivKeyBord = Utils.findRequiredViewAsType(source, R.id.ivKeyBord, StringDecoder.decode(""), ImageView.class);
    target.btnDelEmoj = Utils.findRequiredViewAsType(source, R.id.btnDelEmoj, StringDecoder.decode(""), ImageView.class);
    target.ivMDrao = Utils.findRequiredViewAsType(source, R.id.ivMDrao, StringDecoder.decode(""), ImageView.class);
    target.ivTingtong = Utils.findRequiredViewAsType(source, R.id.ivTingtong, StringDecoder.decode(""), ImageView.class);
    target.iv_voice = Utils.findRequiredViewAsType(source, R.id.iv_voice, StringDecoder.decode(""), ImageView.class);
    target.iv_text = Utils.findRequiredViewAsType(source, R.id.iv_text, StringDecoder.decode(""), ImageView.class);
    // The layout must declare these ids with exactly these custom classes, such as RecordButton
    // here and DTStoreKeyboard below; otherwise the type check throws when the activity starts.
    target.btnAudio = Utils.findRequiredViewAsType(source, R.id.btnAudio, StringDecoder.decode(""), RecordButton.class);
    target.vEmjDtu = Utils.findRequiredView(source, R.id.vEmjDtu, StringDecoder.decode(""));
    target.dtStoreView = Utils.findRequiredViewAsType(source, R.id.dtStoreView, StringDecoder.decode(""), DTStoreKeyboard.class);
    target.btnCkEmoji = Utils.findRequiredViewAsType(source, R.id.btnCkEmoji, StringDecoder.decode(""), ImageView.class);
    target.btnCkDtu = Utils.findRequiredViewAsType(source, R.id.btnCkDtu, StringDecoder.decode(""), ImageView.class);
  }

  @Override
  public void unbind() {
    ChatMsgActivity target = this.target;
    // A null target means unbind has already run once.
    if (target == null) throw new IllegalStateException(StringDecoder.decode(""));
    // Clearing target first means a later call fails the null check instead of nulling the fields
    // again.
    this.target = null;

    // Nulling the fields lets the activity drop its view references after unbinding. After this,
    // ChatMsgActivity code that reads these fields gets null.
    target.rootView = null;
    target.ivBackgroud = null;
    target.rlTitle = null;
    target.tvFriendName = null;
    target.ivBack = null;
    target.btnSetting = null;
    target.msgListView = null;
    target.vInput = null;
    target.edtMessage = null;
    target.btnSendMsg = null;
    target.btnAddMore = null;
    target.vSendType = null;
    target.vPTypeView = null;
    target.vEmoji = null;
    target.vPEmoji = null;
    target.ivEmoj = null;
    target.ivKeyBord = null;
    target.btnDelEmoj = null;
    target.ivMDrao = null;
    target.ivTingtong = null;
    target.iv_voice = null;
    target.iv_text = null;
    target.btnAudio = null;
    target.vEmjDtu = null;
    target.dtStoreView = null;
    target.btnCkEmoji = null;
    target.btnCkDtu = null;
  }
}
