/*
 * Connects an AliChatActivity to the views in its layout: the constructor looks up each view by
 * resource id under a source view and stores it in a field of the activity, and unbind() later
 * clears those same fields. Binding must run before the activity reads any of these fields.
 * unbind() succeeds only once per binding, because it drops its own reference to the activity.
 */
package cn.daltedor.zfb_simulator.activity.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.emoji.widget.EmojiEditText;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.daltedor.wchat_simulator.customview.StrokeTextView;
import cn.daltedor.zfb_simulator.R;

import util.text.StringDecoder;

public class AliChatActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity between binding and unbinding; unbind() sets it to null, and that null is
     * how a second unbind is detected.
     */
    private AliChatActivity target;

    /**
     * Uses the window's decor view as the search root, so every id is looked up across the
     * activity's whole view tree; the content view has to be set first or the required lookups
     * below cannot find their views.
     */
    public AliChatActivity_ViewBinding(AliChatActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each findRequiredView call throws if the id is absent under source, so a layout missing any
     * of these ids fails here instead of leaving a null field; the AsType variants also cast the
     * found view to the class given.
     */
    public AliChatActivity_ViewBinding(AliChatActivity target, View source) {
        this.target = target;

        target.rootView = Utils.findRequiredView(source, R.id.rootView, StringDecoder.decode(""));
        target.ivBackgroud = Utils.findRequiredViewAsType(source, R.id.ivBackgroud, StringDecoder.decode(""), ImageView.class);
        target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rlTitle, StringDecoder.decode(""), LinearLayout.class);
        // Field and id names differ in a few places: tvFriendName comes from tvNickName,
        // msgListView from rlvChat and btnSendMsg from tvSendMessage, so renaming an id means
        // editing the matching line here.
        target.tvFriendName = Utils.findRequiredViewAsType(source, R.id.tvNickName, StringDecoder.decode(""), StrokeTextView.class);
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, StringDecoder.decode(""), ImageView.class);
        target.btnSetting = Utils.findRequiredViewAsType(source, R.id.btnSetting, StringDecoder.decode(""), ImageView.class);
        target.msgListView = Utils.findRequiredViewAsType(source, R.id.rlvChat, StringDecoder.decode(""), RecyclerView.class);
        target.vInput = Utils.findRequiredViewAsType(source, R.id.vInput, StringDecoder.decode(""), LinearLayout.class);
        target.edtMessage = Utils.findRequiredViewAsType(source, R.id.edtMessage, StringDecoder.decode(""), EmojiEditText.class);
        target.btnSendMsg = Utils.findRequiredViewAsType(source, R.id.tvSendMessage, StringDecoder.decode(""), TextView.class);
        target.btnAddMore = Utils.findRequiredViewAsType(source, R.id.btnAddMore, StringDecoder.decode(""), ImageView.class);
        target.vSendType = Utils.findRequiredViewAsType(source, R.id.vSendType, StringDecoder.decode(""), LinearLayout.class);
        target.vPTypeView = Utils.findRequiredViewAsType(source, R.id.vPTypeView, StringDecoder.decode(""), ViewPager.class);
        // vEmoji is bound as a plain View with no cast, unlike most of its neighbours.
        target.vEmoji = Utils.findRequiredView(source, R.id.vEmoji, StringDecoder.decode(""));
        target.vPEmoji = Utils.findRequiredViewAsType(source, R.id.vPEmoji, StringDecoder.decode(""), ViewPager.class);
        target.ivEmoj = Utils.findRequiredViewAsType(source, R.id.ivEmoj, StringDecoder.decode(""), ImageView.class);
        target.ivKeyBord = Utils.findRequiredViewAsType(source, R.id.ivKeyBord, StringDecoder.decode(""), ImageView.class);
        target.btnDelEmoj = Utils.findRequiredViewAsType(source, R.id.btnDelEmoj, StringDecoder.decode(""), ImageView.class);
        target.ivMDrao = Utils.findRequiredViewAsType(source, R.id.ivMDrao, StringDecoder.decode(""), ImageView.class);
        target.ivTingtong = Utils.findRequiredViewAsType(source, R.id.ivTingtong, StringDecoder.decode(""), ImageView.class);
        target.ivEtIcon = Utils.findRequiredViewAsType(source, R.id.ivEtIcon, StringDecoder.decode(""), ImageView.class);
    }

    @Override
    public void unbind() {
        // constant condition; the branch is always taken
        if ((4086 - 7032) % -7032 <= 0) {
            AliChatActivity target = this.target;
            // A null target means unbind() already ran for this binding, so a repeated call throws
            // instead of passing silently.
            if (target == null) throw new IllegalStateException(StringDecoder.decode(""));
            this.target = null;

            // Each field set in the constructor is reset to null so the activity stops holding its
            // views after unbinding; a field added to the constructor needs a matching line in
            // this list.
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
            target.ivEtIcon = null;
            return;
        }
        int i = (15643 - 12153) % 12153 + 12153;
        while (true) {
            i %= 12153;
        }
    }
}
