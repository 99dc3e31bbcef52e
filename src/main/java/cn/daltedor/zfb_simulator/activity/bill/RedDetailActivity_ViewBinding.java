/*
 * Binds the views of a RedDetailActivity layout into that activity's fields, sends back-button
 * clicks to its onClick, and clears all of it on unbind. Construction looks up thirteen views by
 * id plus the back button. unbind nulls the same thirteen fields and detaches the button's
 * listener. A binding supports exactly one unbind.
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

public class RedDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. Its null state is what makes a repeated unbind throw.
   */
  private RedDetailActivity target;

  private View btnBackView;

  public RedDetailActivity_ViewBinding(RedDetailActivity target) {
    // Searches from the decor view, so this constructor only works after the activity has set its
    // content view.
    this(target, target.getWindow().getDecorView());
  }

  public RedDetailActivity_ViewBinding(final RedDetailActivity target, View source) {
    this.target = target;

    View view;
    // A missing id, or a view of another class, throws at this point, before any listener is
    // attached.
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.ivAvatar, StringDecoder.decode(""), CircleImageView.class);
    target.textUserName = Utils.findRequiredViewAsType(source, R.id.textUserName, StringDecoder.decode(""), TextView.class);
    target.textTransferAmount = Utils.findRequiredViewAsType(source, R.id.textTransferAmount, StringDecoder.decode(""), TextView.class);
    target.textTransferExplain = Utils.findRequiredViewAsType(source, R.id.textTransferExplain, StringDecoder.decode(""), TextView.class);
    target.textCreateTime = Utils.findRequiredViewAsType(source, R.id.textCreateTime, StringDecoder.decode(""), TextView.class);
    target.textOrderNo = Utils.findRequiredViewAsType(source, R.id.textOrderNo, StringDecoder.decode(""), TextView.class);
    target.textMerChan = Utils.findRequiredViewAsType(source, R.id.textMerChan, StringDecoder.decode(""), TextView.class);
    target.tvOrderType = Utils.findRequiredViewAsType(source, R.id.tvOrderType, StringDecoder.decode(""), TextView.class);
    target.rl_huangchong = Utils.findRequiredViewAsType(source, R.id.rl_huangchong, StringDecoder.decode(""), PercentRelativeLayout.class);
    target.ll_contentview = Utils.findRequiredViewAsType(source, R.id.ll_contentview, StringDecoder.decode(""), LinearLayout.class);
    // These three rows are the ones initData toggles by bill style. They must be present in the
    // layout even though any given bill hides some of them.
    target.rv_fkfs = Utils.findRequiredViewAsType(source, R.id.rv_fkfs, StringDecoder.decode(""), LinearLayout.class);
    target.rv_wljl = Utils.findRequiredViewAsType(source, R.id.rv_wljl, StringDecoder.decode(""), LinearLayout.class);
    target.rv_ts = Utils.findRequiredViewAsType(source, R.id.rv_ts, StringDecoder.decode(""), LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btnBack, StringDecoder.decode(""));
    btnBackView = view;
    // The debouncing listener drops repeat taps made in quick succession, so a burst of taps
    // reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RedDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException(StringDecoder.decode(""));
    // Cleared first, so any later unbind call fails at the check above.
    this.target = null;

    target.ivAvatar = null;
    target.textUserName = null;
    target.textTransferAmount = null;
    target.textTransferExplain = null;
    target.textCreateTime = null;
    target.textOrderNo = null;
    target.textMerChan = null;
    target.tvOrderType = null;
    target.rl_huangchong = null;
    target.ll_contentview = null;
    target.rv_fkfs = null;
    target.rv_wljl = null;
    target.rv_ts = null;

    // The listener holds the activity through its captured target, so detaching it lets the
    // activity be released even if the view lives on.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
  }
}
