package cn.daltedor.zfb_simulator.activity.chat;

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

public class ATransferDetailActivity_ViewBinding implements Unbinder {
  private ATransferDetailActivity target;

  private View viewBtnBack;

  public ATransferDetailActivity_ViewBinding(ATransferDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ATransferDetailActivity_ViewBinding(final ATransferDetailActivity target, View source) {
    this.target = target;

    View view;
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.ivAvatar, StringDecoder.decode(""), CircleImageView.class);
    target.textUserName = Utils.findRequiredViewAsType(source, R.id.textUserName, StringDecoder.decode(""), TextView.class);
    target.textTransferAmount = Utils.findRequiredViewAsType(source, R.id.textTransferAmount, StringDecoder.decode(""), TextView.class);
    target.btnAgain = Utils.findRequiredViewAsType(source, R.id.btnAgain, StringDecoder.decode(""), TextView.class);
    target.textzhanghu = Utils.findRequiredViewAsType(source, R.id.textzhanghu, StringDecoder.decode(""), TextView.class);
    target.textCreateTime = Utils.findRequiredViewAsType(source, R.id.textCreateTime, StringDecoder.decode(""), TextView.class);
    target.textOrderNo = Utils.findRequiredViewAsType(source, R.id.textOrderNo, StringDecoder.decode(""), TextView.class);
    target.textMerChan = Utils.findRequiredViewAsType(source, R.id.textMerChan, StringDecoder.decode(""), TextView.class);
    target.rl_huangchong = Utils.findRequiredViewAsType(source, R.id.rl_huangchong, StringDecoder.decode(""), PercentRelativeLayout.class);
    target.ll_contentview = Utils.findRequiredViewAsType(source, R.id.ll_contentview, StringDecoder.decode(""), LinearLayout.class);
    target.lv_aask = Utils.findRequiredViewAsType(source, R.id.lv_aask, StringDecoder.decode(""), LinearLayout.class);
    target.lv_zzpz = Utils.findRequiredViewAsType(source, R.id.lv_zzpz, StringDecoder.decode(""), LinearLayout.class);
    target.llPayType = Utils.findRequiredViewAsType(source, R.id.llPayType, StringDecoder.decode(""), LinearLayout.class);
    target.llTsfProof = Utils.findRequiredViewAsType(source, R.id.llTsfProof, StringDecoder.decode(""), LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btnBack, StringDecoder.decode(""));
    viewBtnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ATransferDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException(StringDecoder.decode(""));
    this.target = null;

    target.ivAvatar = null;
    target.textUserName = null;
    target.textTransferAmount = null;
    target.btnAgain = null;
    target.textzhanghu = null;
    target.textCreateTime = null;
    target.textOrderNo = null;
    target.textMerChan = null;
    target.rl_huangchong = null;
    target.ll_contentview = null;
    target.lv_aask = null;
    target.lv_zzpz = null;
    target.llPayType = null;
    target.llTsfProof = null;

    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
  }
}
