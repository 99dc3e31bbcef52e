/*
 * Binds AliBillActivity's annotated fields to views found under a root view and sends clicks on
 * four views to onViewListClicked. Every click goes through a debouncing listener, which drops
 * repeated clicks that arrive close together. Each clickable view is also kept in its own field so
 * unbind can detach its listener. unbind clears the target reference first, so a second call
 * throws IllegalStateException.
 */
package cn.daltedor.zfb_simulator.activity.bill;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.daltedor.zfb_simulator.R;
import cn.daltedor.zfb_simulator.widget.PinnedSectionListView;

import util.text.StringDecoder;

public class AliBillActivity_ViewBinding implements Unbinder {
  private AliBillActivity target;

  private View view7f0b0231;

  private View view7f0b007e;

  private View view7f0b020e;

  private View view7f0b044b;

  public AliBillActivity_ViewBinding(AliBillActivity target) {
    // Without an explicit root, views are searched under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public AliBillActivity_ViewBinding(final AliBillActivity target, View source) {
    this.target = target;

    View view;
    // The required lookups fail with an exception when the id is missing or the view has another
    // type.
    target.pslv_zhangdan = Utils.findRequiredViewAsType(source, R.id.pslv_zhangdan, StringDecoder.decode(""), PinnedSectionListView.class);
    target.btn_saixuan = Utils.findRequiredViewAsType(source, R.id.btn_saixuan, StringDecoder.decode(""), TextView.class);
    view = Utils.findRequiredView(source, R.id.include_bill, StringDecoder.decode(""));
    target.include_bill = view;
    view7f0b0231 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewListClicked(clickedView);
      }
    });
    target.prl_isShowAd = Utils.findRequiredView(source, R.id.prl_isShowAd, StringDecoder.decode(""));
    // btnBack, imgChatUser and rl_right_view have no field in the activity; only their listeners
    // are set here.
    view = Utils.findRequiredView(source, R.id.btnBack, StringDecoder.decode(""));
    view7f0b007e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewListClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgChatUser, StringDecoder.decode(""));
    view7f0b020e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewListClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_right_view, StringDecoder.decode(""));
    view7f0b044b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewListClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    AliBillActivity target = this.target;
    // Guards against a second unbind, since target is cleared on the first.
    if (target == null) throw new IllegalStateException(StringDecoder.decode(""));
    this.target = null;

    target.pslv_zhangdan = null;
    target.btn_saixuan = null;
    target.include_bill = null;
    target.prl_isShowAd = null;

    // Listeners are removed so the views no longer hold references back to the activity.
    view7f0b0231.setOnClickListener(null);
    view7f0b0231 = null;
    view7f0b007e.setOnClickListener(null);
    view7f0b007e = null;
    view7f0b020e.setOnClickListener(null);
    view7f0b020e = null;
    view7f0b044b.setOnClickListener(null);
    view7f0b044b = null;
  }
}
