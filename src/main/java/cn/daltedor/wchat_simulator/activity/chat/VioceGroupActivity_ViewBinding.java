/*
 * Wires VioceGroupActivity's view fields by resource id, and clears them on unbind. Construction
 * looks up each field's view under a root view and assigns it directly to the activity's
 * package-visible fields. unbind nulls those same six fields and drops its reference to the
 * activity, so a second call throws.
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

public class VioceGroupActivity_ViewBinding implements Unbinder {
    private VioceGroupActivity target;

    public VioceGroupActivity_ViewBinding(VioceGroupActivity target) {
        // Without an explicit root, the activity window's decor view is searched, which covers the
        // whole content layout.
        this(target, target.getWindow().getDecorView());
    }

    public VioceGroupActivity_ViewBinding(VioceGroupActivity target, View source) {
        this.target = target;

        // The required-view helpers throw if the id is not found under source, and the typed
        // variant also checks the view's class, so a layout without these ids fails here rather
        // than later.
        target.btnBack = Utils.findRequiredViewAsType(source, R.id.imgBack,
                StringDecoder.decode(""), ImageView.class);
        target.ivJingYin = Utils.findRequiredViewAsType(source, R.id.iv_mute,
                StringDecoder.decode(""), ImageView.class);
        target.btnClose = Utils.findRequiredView(source, R.id.layoutGuaDuan,
                StringDecoder.decode(""));
        target.ivMianTi = Utils.findRequiredViewAsType(source, R.id.iv_handsfree,
                StringDecoder.decode(""), ImageView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.textTime,
                StringDecoder.decode(""), TextView.class);
        target.recyMembers = Utils.findRequiredViewAsType(source, R.id.recyMembers,
                StringDecoder.decode(""), RecyclerView.class);
    }

    @Override
    public void unbind() {
        VioceGroupActivity target = this.target;
        // A null target means unbind already ran.
        if (target == null) throw new IllegalStateException(StringDecoder.decode(""));
        // Clearing the reference first makes any repeat call hit the check above.
        this.target = null;

        target.btnBack = null;
        target.ivJingYin = null;
        target.btnClose = null;
        target.ivMianTi = null;
        target.tvTime = null;
        target.recyMembers = null;
    }
}
