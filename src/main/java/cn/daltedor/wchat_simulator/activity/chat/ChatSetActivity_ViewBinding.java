/*
 * Binds the chat settings screen's views into fields of a ChatSetActivity and later releases them,
 * using ButterKnife's Utils lookups. A binding is created with the activity and a root view, and
 * its constructor fills every field. It holds the activity in target until unbind clears both the
 * fields and that reference. unbind must come after construction and may run only once.
 */
package cn.daltedor.wchat_simulator.activity.chat;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.daltedor.wchat_simulator.R;
import cn.daltedor.wchat_simulator.customview.RoundRectImageView;

import util.text.StringDecoder;

public class ChatSetActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled; unbind sets it to null, which is how a repeated unbind is
     * detected.
     */
    private ChatSetActivity target;

    /**
     * Convenience constructor that searches the whole window by using its decor view as the root.
     */
    public ChatSetActivity_ViewBinding(ChatSetActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each lookup finds a view under source by resource id. ButterKnife's required lookups throw
     * IllegalStateException when the id is absent, so a layout missing any of these views fails
     * here rather than later. The AsType variant also casts to the given class. The decoded string
     * is the description ButterKnife puts into that error.
     */
    public ChatSetActivity_ViewBinding(ChatSetActivity target, View source) {
        this.target = target;

        target.tvTopRight = Utils.findRequiredViewAsType(source, R.id.tvTopRight, StringDecoder.decode(""), TextView.class);
        target.tvTop = Utils.findRequiredViewAsType(source, R.id.tvTop, StringDecoder.decode(""), TextView.class);
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.imgBack, StringDecoder.decode(""), ImageView.class);
        target.tvNetHeader = Utils.findRequiredViewAsType(source, R.id.tvNetHeader, StringDecoder.decode(""), TextView.class);
        target.tvLocalHeader = Utils.findRequiredViewAsType(source, R.id.tvLocalHeader, StringDecoder.decode(""), TextView.class);
        target.imgHead = Utils.findRequiredViewAsType(source, R.id.imgHead, StringDecoder.decode(""), RoundRectImageView.class);
        // setChatSize, setChatBg and clearMessage are bound as plain View, so no cast is checked
        // for them.
        target.setChatSize = Utils.findRequiredView(source, R.id.setChatSize, StringDecoder.decode(""));
        target.etName = Utils.findRequiredViewAsType(source, R.id.etName, StringDecoder.decode(""), EditText.class);
        target.rbShowTop = Utils.findRequiredViewAsType(source, R.id.rbShowTop, StringDecoder.decode(""), ToggleButton.class);
        target.rbMdr = Utils.findRequiredViewAsType(source, R.id.rbMdr, StringDecoder.decode(""), ToggleButton.class);
        target.rbUseTingtong = Utils.findRequiredViewAsType(source, R.id.rbUseTingtong, StringDecoder.decode(""), ToggleButton.class);
        target.rbShowNick = Utils.findRequiredViewAsType(source, R.id.rbShowNick, StringDecoder.decode(""), ToggleButton.class);
        target.rbShowTransferTip = Utils.findRequiredViewAsType(source, R.id.rbShowTransferTip, StringDecoder.decode(""), ToggleButton.class);
        target.rbShowTransferDec = Utils.findRequiredViewAsType(source, R.id.rbShowTransferDec, StringDecoder.decode(""), ToggleButton.class);
        target.setChatBg = Utils.findRequiredView(source, R.id.setChatBg, StringDecoder.decode(""));
        target.clearMessage = Utils.findRequiredView(source, R.id.clearMessage, StringDecoder.decode(""));
    }

    @Override
    public void unbind() {
        // Copying to a local and nulling the field before clearing means a second unbind hits the
        // check and throws instead of silently repeating.
        ChatSetActivity target = this.target;
        if (target == null) throw new IllegalStateException(StringDecoder.decode(""));
        this.target = null;

        // Dropping each view reference lets the views be collected even while the activity object
        // itself is still held.
        target.tvTopRight = null;
        target.tvTop = null;
        target.ivBack = null;
        target.tvNetHeader = null;
        target.tvLocalHeader = null;
        target.imgHead = null;
        target.setChatSize = null;
        target.etName = null;
        target.rbShowTop = null;
        target.rbMdr = null;
        target.rbUseTingtong = null;
        target.rbShowNick = null;
        target.rbShowTransferTip = null;
        target.rbShowTransferDec = null;
        target.setChatBg = null;
        target.clearMessage = null;
    }
}
