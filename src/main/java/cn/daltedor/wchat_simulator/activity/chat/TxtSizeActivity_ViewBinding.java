/*
 * Binds five views of a TxtSizeActivity to its fields by resource id and clears them again on
 * unbind. The one-argument constructor searches the window's decor view, and the two-argument one
 * looks each view up under the given root, failing if a view is missing or has the wrong type. The
 * target is dropped after the first unbind, so a second call throws.
 */
package cn.daltedor.wchat_simulator.activity.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.daltedor.wchat_simulator.R;
import cn.daltedor.wchat_simulator.widget.customseekbar.CustomSeekbar;

import util.text.StringDecoder;

public class TxtSizeActivity_ViewBinding implements Unbinder {

    private TxtSizeActivity target;

    public TxtSizeActivity_ViewBinding(TxtSizeActivity target) {
        // Using the decor view as the root lets every id in the activity's layout be found.
        this(target, target.getWindow().getDecorView());
    }

    public TxtSizeActivity_ViewBinding(TxtSizeActivity target, View source) {
        this.target = target;
        target.tvTopRight = Utils.findRequiredViewAsType(source, R.id.tvTopRight, StringDecoder.decode(""), TextView.class);
        target.tvTop = Utils.findRequiredViewAsType(source, R.id.tvTop, StringDecoder.decode(""), TextView.class);
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.imgBack, StringDecoder.decode(""), ImageView.class);

        target.msgListView = Utils.findRequiredViewAsType(source, R.id.rlvChat, StringDecoder.decode(""), RecyclerView.class);
        target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, StringDecoder.decode(""), CustomSeekbar.class);
    }

    @Override
    public void unbind() {
        // The target is copied to a local before the field is cleared, so the views can still be
        // nulled afterwards.
        TxtSizeActivity target = this.target;
        if (target == null)
            throw new IllegalStateException(StringDecoder.decode(""));
        // Clearing the field first makes any later unbind hit the IllegalStateException above.
        this.target = null;

        target.tvTopRight = null;
        target.tvTop = null;
        target.ivBack = null;

        target.msgListView = null;
        target.seekBar = null;
    }
}
