package cn.daltedor.zfb_simulator.activity.bill;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.daltedor.zfb_simulator.R;

import util.text.StringDecoder;

public class AliBillEditTextActivity2_ViewBinding implements Unbinder {
  private AliBillEditTextActivity2 target;

  private View viewBtnBack;

  private View viewBtnSaixuan;

  public AliBillEditTextActivity2_ViewBinding(AliBillEditTextActivity2 target) {
    this(target, target.getWindow().getDecorView());
  }

  public AliBillEditTextActivity2_ViewBinding(final AliBillEditTextActivity2 target, View source) {
    this.target = target;

    View view;
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.textTitle, StringDecoder.decode(""), TextView.class);
    target.edt_input = Utils.findRequiredViewAsType(source, R.id.edt_input, StringDecoder.decode(""), EditText.class);
    target.btn_complete = Utils.findRequiredViewAsType(source, R.id.btn_complete, StringDecoder.decode(""), Button.class);
    String description = StringDecoder.decode("");
    view = Utils.findRequiredView(source, R.id.btnBack, description);
    viewBtnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_saixuan, description);
    viewBtnSaixuan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    AliBillEditTextActivity2 target = this.target;
    if (target == null) throw new IllegalStateException(StringDecoder.decode(""));
    this.target = null;

    target.textTitle = null;
    target.edt_input = null;
    target.btn_complete = null;

    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    viewBtnSaixuan.setOnClickListener(null);
    viewBtnSaixuan = null;
  }
}
