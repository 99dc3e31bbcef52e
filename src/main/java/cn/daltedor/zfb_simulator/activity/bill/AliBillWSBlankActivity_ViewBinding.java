package cn.daltedor.zfb_simulator.activity.bill;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.daltedor.zfb_simulator.R;

import util.text.StringDecoder;

public class AliBillWSBlankActivity_ViewBinding implements Unbinder {
  private AliBillWSBlankActivity target;

  private View viewImgBack;

  private View viewBtnWsblank;

  public AliBillWSBlankActivity_ViewBinding(AliBillWSBlankActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AliBillWSBlankActivity_ViewBinding(final AliBillWSBlankActivity target, View source) {
    this.target = target;

    View view;
    target.btn_wsblank = Utils.findRequiredViewAsType(source, R.id.tv_time, StringDecoder.decode(""), RelativeLayout.class);
    target.tvTop = Utils.findRequiredViewAsType(source, R.id.tvTop, StringDecoder.decode(""), TextView.class);
    String description = StringDecoder.decode("");
    view = Utils.findRequiredView(source, R.id.imgBack, description);
    viewImgBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_wsblank, description);
    viewBtnWsblank = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    AliBillWSBlankActivity target = this.target;
    if (target == null) throw new IllegalStateException(StringDecoder.decode(""));
    this.target = null;

    target.btn_wsblank = null;
    target.tvTop = null;

    viewImgBack.setOnClickListener(null);
    viewImgBack = null;
    viewBtnWsblank.setOnClickListener(null);
    viewBtnWsblank = null;
  }
}
