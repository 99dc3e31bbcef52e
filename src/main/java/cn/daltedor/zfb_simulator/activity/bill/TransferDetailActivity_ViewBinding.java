/*
 * Binds the views of the transfer detail screen to fields on a TransferDetailActivity and wires
 * its back button to the activity's onClick handler. The constructor looks up each view by id in a
 * source view, which defaults to the window's decor view, and stores it in the activity's fields.
 * unbind reverses this by clearing the activity's fields and detaching the click listener. The
 * binding holds the activity and the back button view from construction until unbind runs, and
 * unbind may run only once.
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

public class TransferDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set on construction and set back to null by unbind, which is how a second unbind call is
   * detected.
   */
  private TransferDetailActivity target;

  /**
   * The back button is kept so that unbind can remove its listener.
   */
  private View viewBtnBack;

  public TransferDetailActivity_ViewBinding(TransferDetailActivity target) {
    // Uses the whole window content as the lookup root, so setContentView must already have run
    // when this constructor is called.
    this(target, target.getWindow().getDecorView());
  }

  public TransferDetailActivity_ViewBinding(final TransferDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails at once with the decoded description if the id is missing from the layout
    // or the view is not of the given class. A bad layout therefore shows up when the binding is
    // built, not later as a null field.
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.ivAvatar, StringDecoder.decode(""), CircleImageView.class);
    target.textUserName = Utils.findRequiredViewAsType(source, R.id.textUserName, StringDecoder.decode(""), TextView.class);
    target.textTransferAmount = Utils.findRequiredViewAsType(source, R.id.textTransferAmount, StringDecoder.decode(""), TextView.class);
    target.textzhanghu = Utils.findRequiredViewAsType(source, R.id.textzhanghu, StringDecoder.decode(""), TextView.class);
    target.tv_account = Utils.findRequiredViewAsType(source, R.id.tv_account, StringDecoder.decode(""), TextView.class);
    target.textCreateTime = Utils.findRequiredViewAsType(source, R.id.textCreateTime, StringDecoder.decode(""), TextView.class);
    target.textOrderNo = Utils.findRequiredViewAsType(source, R.id.textOrderNo, StringDecoder.decode(""), TextView.class);
    target.textMerChan = Utils.findRequiredViewAsType(source, R.id.textMerChan, StringDecoder.decode(""), TextView.class);
    target.tvOrderType = Utils.findRequiredViewAsType(source, R.id.tvOrderType, StringDecoder.decode(""), TextView.class);
    target.rl_huangchong = Utils.findRequiredViewAsType(source, R.id.rl_huangchong, StringDecoder.decode(""), PercentRelativeLayout.class);
    target.ll_contentview = Utils.findRequiredViewAsType(source, R.id.ll_contentview, StringDecoder.decode(""), LinearLayout.class);
    target.lv_fkfs = Utils.findRequiredViewAsType(source, R.id.lv_fkfs, StringDecoder.decode(""), LinearLayout.class);
    target.lv_zfbjf = Utils.findRequiredViewAsType(source, R.id.lv_zfbjf, StringDecoder.decode(""), LinearLayout.class);
    target.lv_aask = Utils.findRequiredViewAsType(source, R.id.lv_aask, StringDecoder.decode(""), LinearLayout.class);
    target.lv_zzpz = Utils.findRequiredViewAsType(source, R.id.lv_zzpz, StringDecoder.decode(""), LinearLayout.class);
    // The back button is only looked up as a plain View because the activity keeps no field for
    // it; only its click is bound.
    view = Utils.findRequiredView(source, R.id.btnBack, StringDecoder.decode(""));
    viewBtnBack = view;
    // ButterKnife's debouncing listener ignores further clicks in quick succession, so a fast
    // double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    TransferDetailActivity target = this.target;
    // A second unbind, or one after a failed construction, throws instead of clearing fields
    // twice.
    if (target == null) throw new IllegalStateException(StringDecoder.decode(""));
    // Clearing target before the fields keeps the null check above in step with the binding's
    // state.
    this.target = null;

    target.ivAvatar = null;
    target.textUserName = null;
    target.textTransferAmount = null;
    target.textzhanghu = null;
    target.tv_account = null;
    target.textCreateTime = null;
    target.textOrderNo = null;
    target.textMerChan = null;
    target.tvOrderType = null;
    target.rl_huangchong = null;
    target.ll_contentview = null;
    target.lv_fkfs = null;
    target.lv_zfbjf = null;
    target.lv_aask = null;
    target.lv_zzpz = null;

    // Dropping the listener removes the anonymous class's reference to the activity, so a view
    // that outlives the activity does not keep it alive.
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
  }
}
