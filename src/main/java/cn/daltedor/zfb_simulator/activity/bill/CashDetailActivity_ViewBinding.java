/*
 * Binds the views of a CashDetailActivity layout into that activity's fields and wires its back
 * button, then undoes all of it on request. A constructor looks up each view by id under a root
 * view, stores it on the target, and attaches a listener to the back button that forwards clicks
 * to the activity's onClick. unbind later nulls every field it set and detaches that listener. The
 * binding must be created after the layout exists, and unbind may run only once per binding.
 */
package cn.daltedor.zfb_simulator.activity.bill;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.daltedor.zfb_simulator.R;
import cn.daltedor.zfb_simulator.widget.CircleImageView;

import com.zhy.android.percent.support.PercentRelativeLayout;

import util.text.StringDecoder;

public class CashDetailActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity being bound. unbind sets it to null, and that null is how a second unbind
   * call is detected.
   */
  private CashDetailActivity target;

  /**
   * Kept only so that unbind can remove the listener it set on the back button.
   */
  private View btnBackView;

  public CashDetailActivity_ViewBinding(CashDetailActivity target) {
    // Uses the window's decor view as the search root, so the activity must already have its
    // content view set or every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  public CashDetailActivity_ViewBinding(final CashDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws when the id is missing under source or the view is not of the given
    // class, so a layout lacking any of these views stops binding at that point.
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.ivAvatar, StringDecoder.decode(""), CircleImageView.class);
    target.textUserName = Utils.findRequiredViewAsType(source, R.id.textUserName, StringDecoder.decode(""), TextView.class);
    target.textTransferAmount = Utils.findRequiredViewAsType(source, R.id.textTransferAmount, StringDecoder.decode(""), TextView.class);
    target.textFuWuFee = Utils.findRequiredViewAsType(source, R.id.textFuWuFee, StringDecoder.decode(""), TextView.class);
    target.tv_time_pay = Utils.findRequiredViewAsType(source, R.id.tv_time_pay, StringDecoder.decode(""), TextView.class);
    target.tv_time_handle = Utils.findRequiredViewAsType(source, R.id.tv_time_handle, StringDecoder.decode(""), TextView.class);
    target.tv_time_success = Utils.findRequiredViewAsType(source, R.id.tv_time_success, StringDecoder.decode(""), TextView.class);
    target.tv_account = Utils.findRequiredViewAsType(source, R.id.tv_account, StringDecoder.decode(""), TextView.class);
    target.textCreateTime = Utils.findRequiredViewAsType(source, R.id.textCreateTime, StringDecoder.decode(""), TextView.class);
    target.textOrderNo = Utils.findRequiredViewAsType(source, R.id.textOrderNo, StringDecoder.decode(""), TextView.class);
    target.textMerChan = Utils.findRequiredViewAsType(source, R.id.textMerChan, StringDecoder.decode(""), TextView.class);
    target.tvOrderType = Utils.findRequiredViewAsType(source, R.id.tvOrderType, StringDecoder.decode(""), TextView.class);
    target.rl_huangchong = Utils.findRequiredViewAsType(source, R.id.rl_huangchong, StringDecoder.decode(""), PercentRelativeLayout.class);
    target.ll_contentview = Utils.findRequiredViewAsType(source, R.id.ll_contentview, StringDecoder.decode(""), LinearLayout.class);
    target.layoutPayType = Utils.findRequiredViewAsType(source, R.id.layoutPayType, StringDecoder.decode(""), LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btnBack, StringDecoder.decode(""));
    btnBackView = view;
    // The debouncing listener ignores a click that arrives right after another one, so a quick
    // double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CashDetailActivity target = this.target;
    // A second unbind fails here instead of touching views that were already cleared.
    if (target == null) throw new IllegalStateException(StringDecoder.decode(""));
    this.target = null;

    target.ivAvatar = null;
    target.textUserName = null;
    target.textTransferAmount = null;
    target.textFuWuFee = null;
    target.tv_time_pay = null;
    target.tv_time_handle = null;
    target.tv_time_success = null;
    target.tv_account = null;
    target.textCreateTime = null;
    target.textOrderNo = null;
    target.textMerChan = null;
    target.tvOrderType = null;
    target.rl_huangchong = null;
    target.ll_contentview = null;
    target.layoutPayType = null;

    // The anonymous listener captures the activity, so removing it stops the button from holding
    // the activity after unbinding.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
  }
}
