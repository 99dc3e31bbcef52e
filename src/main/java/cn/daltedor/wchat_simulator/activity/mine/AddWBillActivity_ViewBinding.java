/*
 * Binds the views of an AddWBillActivity screen to that activity's fields, and later clears those
 * fields. The one-argument constructor passes the activity's window decor view to the two-argument
 * constructor, which looks up each view by its resource id under that root. The binding holds the
 * activity until unbind, which clears every bound field. Unbind works once; a second call throws.
 */
package cn.daltedor.wchat_simulator.activity.mine;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.daltedor.wchat_simulator.R;
import cn.daltedor.wchat_simulator.customview.RoundRectImageView;

import util.text.StringDecoder;

public class AddWBillActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until the first unbind; null afterwards marks the binding as
     * released.
     */
    private AddWBillActivity target;

    public AddWBillActivity_ViewBinding(AddWBillActivity target) {
        // The decor view is the root of the whole window, so the activity's content must already
        // be set or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    public AddWBillActivity_ViewBinding(AddWBillActivity target, View source) {
        this.target = target;

        // Each lookup finds the id under source and casts it to the given class; a missing view or
        // wrong type throws, leaving the fields bound before it assigned.
        target.tvTopRight = Utils.findRequiredViewAsType(source, R.id.tvTopRight, StringDecoder.decode(""), TextView.class);
        // The field and the resource id have different names, so renaming either one means
        // updating this line.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTop, StringDecoder.decode(""), TextView.class);
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.imgBack, StringDecoder.decode(""), ImageView.class);
        target.tvNetHeader = Utils.findRequiredViewAsType(source, R.id.tvNetHeader, StringDecoder.decode(""), TextView.class);
        target.tvLocalHeader = Utils.findRequiredViewAsType(source, R.id.tvLocalHeader, StringDecoder.decode(""), TextView.class);
        target.imgHead = Utils.findRequiredViewAsType(source, R.id.imgHead, StringDecoder.decode(""), RoundRectImageView.class);
        target.etTitle = Utils.findRequiredViewAsType(source, R.id.etTitle, StringDecoder.decode(""), EditText.class);
        target.etAmount = Utils.findRequiredViewAsType(source, R.id.etAmount, StringDecoder.decode(""), EditText.class);
        // The untyped lookups give plain View fields with no cast, as for btnTime, viewIcon and
        // the bank and state rows.
        target.btnTime = Utils.findRequiredView(source, R.id.btnTime, StringDecoder.decode(""));
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, StringDecoder.decode(""), TextView.class);
        target.cbType1 = Utils.findRequiredViewAsType(source, R.id.cbType1, StringDecoder.decode(""), CheckBox.class);
        target.cbType2 = Utils.findRequiredViewAsType(source, R.id.cbType2, StringDecoder.decode(""), CheckBox.class);
        target.viewIcon = Utils.findRequiredView(source, R.id.viewIcon, StringDecoder.decode(""));
        target.viewType = Utils.findRequiredView(source, R.id.viewType, StringDecoder.decode(""));
        target.viewDesc = Utils.findRequiredView(source, R.id.viewDesc, StringDecoder.decode(""));
        target.lineBank = Utils.findRequiredView(source, R.id.lineBank, StringDecoder.decode(""));
        target.viewBank = Utils.findRequiredView(source, R.id.viewBank, StringDecoder.decode(""));
        target.tvBank = Utils.findRequiredViewAsType(source, R.id.tvBank, StringDecoder.decode(""), TextView.class);
        target.lineState = Utils.findRequiredView(source, R.id.lineState, StringDecoder.decode(""));
        target.viewState = Utils.findRequiredView(source, R.id.viewState, StringDecoder.decode(""));
        // Cast to TextView, so the field's declared type must be TextView or a supertype.
        target.etAmountstate = Utils.findRequiredViewAsType(source, R.id.etAmountstate, StringDecoder.decode(""), TextView.class);
    }

    @Override
    public void unbind() {
        // A local copy keeps the activity reachable for the clearing below after the field is
        // nulled.
        AddWBillActivity target = this.target;
        // The first unbind nulls target, so any later call ends here with an exception.
        if (target == null) {
            throw new IllegalStateException(StringDecoder.decode(""));
        }
        this.target = null;

        // After this point any activity code that reads these fields sees null.
        target.tvTopRight = null;
        target.tvTitle = null;
        target.ivBack = null;
        target.tvNetHeader = null;
        target.tvLocalHeader = null;
        target.imgHead = null;
        target.etTitle = null;
        target.etAmount = null;
        target.btnTime = null;
        target.tvTime = null;
        target.cbType1 = null;
        target.cbType2 = null;
        target.viewIcon = null;
        target.viewType = null;
        target.viewDesc = null;
        target.lineBank = null;
        target.viewBank = null;
        target.tvBank = null;
        target.lineState = null;
        target.viewState = null;
        target.etAmountstate = null;
    }
}
