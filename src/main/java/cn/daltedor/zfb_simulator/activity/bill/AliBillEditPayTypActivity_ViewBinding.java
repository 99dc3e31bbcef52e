/*
 * Connects AliBillEditPayTypActivity's annotated fields and click handler to its layout through
 * ButterKnife. The constructor looks up each view and fails if one is missing. It routes clicks on
 * the back button and the add-card link to target.onClick through debouncing listeners. unbind
 * clears those fields and listeners and can succeed only once per binding.
 */
package cn.daltedor.zfb_simulator.activity.bill;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.daltedor.zfb_simulator.R;

import util.text.StringDecoder;

public class AliBillEditPayTypActivity_ViewBinding implements Unbinder {

  private AliBillEditPayTypActivity target;

  private View backView;

  private View addNewCardView;

  public AliBillEditPayTypActivity_ViewBinding(AliBillEditPayTypActivity target) {
    // With no explicit root, views are searched under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public AliBillEditPayTypActivity_ViewBinding(final AliBillEditPayTypActivity target, View source) {
    this.target = target;

    View view;
    target.edt_input = Utils.findRequiredViewAsType(source, R.id.edt_input, StringDecoder.decode(""), EditText.class);
    target.btn_complete = Utils.findRequiredViewAsType(source, R.id.btn_complete, StringDecoder.decode(""), Button.class);
    target.lvBank = Utils.findRequiredViewAsType(source, R.id.lv_paytype, StringDecoder.decode(""), ListView.class);
    // One description string serves both click lookups and appears in the error if either view is
    // absent.
    String clickDescription = StringDecoder.decode("");
    view = Utils.findRequiredView(source, R.id.btnBack, clickDescription);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_addnewcard, clickDescription);
    addNewCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AliBillEditPayTypActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException(StringDecoder.decode(""));
    this.target = null;

    target.edt_input = null;
    target.btn_complete = null;
    target.lvBank = null;

    backView.setOnClickListener(null);
    backView = null;
    addNewCardView.setOnClickListener(null);
    addNewCardView = null;
  }
}
