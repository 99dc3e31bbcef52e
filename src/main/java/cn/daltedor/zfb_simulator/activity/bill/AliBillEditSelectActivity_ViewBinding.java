/*
 * Binds AliBillEditSelectActivity's input field and five level rows to its layout with ButterKnife
 * and routes clicks on those rows and on the back button to target.onClick. Each row is found
 * once, cast to RelativeLayout into the activity's field, and kept in a private view field so
 * unbind can detach its listener later. The back button has no activity field and is held only
 * here.
 */
package cn.daltedor.zfb_simulator.activity.bill;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.daltedor.zfb_simulator.R;

import util.text.StringDecoder;

public class AliBillEditSelectActivity_ViewBinding implements Unbinder {

  private AliBillEditSelectActivity target;

  private View levelCommonView;

  private View levelGoldView;

  private View levelPlatinumView;

  private View levelDiamondsView;

  private View levelNullView;

  private View backView;

  public AliBillEditSelectActivity_ViewBinding(AliBillEditSelectActivity target) {
    // Defaults the search root to the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public AliBillEditSelectActivity_ViewBinding(final AliBillEditSelectActivity target, View source) {
    this.target = target;

    View view;
    target.edt_input = Utils.findRequiredViewAsType(source, R.id.edt_input, StringDecoder.decode(""), EditText.class);
    // findRequiredView throws if the id is absent, and castView then throws if the view is not a
    // RelativeLayout, so a mismatched layout fails at bind time rather than on click.
    view = Utils.findRequiredView(source, R.id.level_common, StringDecoder.decode(""));
    target.level_common = Utils.castView(view, R.id.level_common, StringDecoder.decode(""), RelativeLayout.class);
    levelCommonView = view;
    // The debouncing listener suppresses rapid repeat taps, so a quick double tap does not call
    // onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.level_gold, StringDecoder.decode(""));
    target.level_gold = Utils.castView(view, R.id.level_gold, StringDecoder.decode(""), RelativeLayout.class);
    levelGoldView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.level_platinum, StringDecoder.decode(""));
    target.level_platinum = Utils.castView(view, R.id.level_platinum, StringDecoder.decode(""), RelativeLayout.class);
    levelPlatinumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.level_diamonds, StringDecoder.decode(""));
    target.level_diamonds = Utils.castView(view, R.id.level_diamonds, StringDecoder.decode(""), RelativeLayout.class);
    levelDiamondsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.level_null, StringDecoder.decode(""));
    target.level_null = Utils.castView(view, R.id.level_null, StringDecoder.decode(""), RelativeLayout.class);
    levelNullView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The back button gets a listener but no activity field, so it is referenced only through
    // backView.
    view = Utils.findRequiredView(source, R.id.btnBack, StringDecoder.decode(""));
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AliBillEditSelectActivity target = this.target;
    // Binding is single-use: a second unbind finds target already null and throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException(StringDecoder.decode(""));
    this.target = null;

    target.edt_input = null;
    target.level_common = null;
    target.level_gold = null;
    target.level_platinum = null;
    target.level_diamonds = null;
    target.level_null = null;

    // Each listener captures target, so removing it stops the view from holding the activity after
    // unbinding.
    levelCommonView.setOnClickListener(null);
    levelCommonView = null;
    levelGoldView.setOnClickListener(null);
    levelGoldView = null;
    levelPlatinumView.setOnClickListener(null);
    levelPlatinumView = null;
    levelDiamondsView.setOnClickListener(null);
    levelDiamondsView = null;
    levelNullView.setOnClickListener(null);
    levelNullView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
