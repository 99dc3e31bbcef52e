/*
 * Connects the widgets of an inflated layout to the view fields of a MeFragment and later
 * disconnects them. The constructor looks up each view in the given root by its resource id and
 * stores it in the matching fragment field, checking the widget class where a typed lookup is
 * used. The target field is shared state between the two steps: the constructor sets it, and
 * unbind() clears it along with every view field. Create the binding only after the layout exists,
 * and call unbind() once when that view hierarchy is torn down.
 */
package cn.daltedor.zfb_simulator.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.daltedor.zfb_simulator.R;
import cn.daltedor.zfb_simulator.widget.MeRoundImageView;

import util.text.StringDecoder;

public class MeFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields this binding fills; it is non-null from construction until unbind(), and
   * null afterwards marks the binding as already released.
   */
  private MeFragment target;

  /**
   * Each lookup searches source for one id and throws IllegalStateException if that view is
   * absent, so source must be a root that holds all the ids below. If a later lookup throws,
   * fields assigned by earlier lookups stay set on the fragment.
   */
  public MeFragment_ViewBinding(MeFragment target, View source) {
    this.target = target;

    // The typed lookup also throws IllegalStateException when the found view cannot be cast to the
    // given class, so the layout element must be a LinearLayout or a subclass of it.
    target.imgAdd = Utils.findRequiredViewAsType(source, R.id.imgAdd, StringDecoder.decode(""), LinearLayout.class);
    target.layoutUserInfo = Utils.findRequiredViewAsType(source, R.id.layoutUserInfo, StringDecoder.decode(""), RelativeLayout.class);
    // The untyped lookup returns a plain View without a cast, so it only checks that the view
    // exists.
    target.btnMeInfo = Utils.findRequiredView(source, R.id.btnMeInfo, StringDecoder.decode(""));
    // The cast is to the app's own MeRoundImageView, so the layout must use that widget for this
    // id, not a stock ImageView.
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.ivAvatar, StringDecoder.decode(""), MeRoundImageView.class);
    target.imgLevel = Utils.findRequiredViewAsType(source, R.id.imgLevel, StringDecoder.decode(""), ImageView.class);
    target.imgRightArrow1 = Utils.findRequiredViewAsType(source, R.id.img_right_arrow1, StringDecoder.decode(""), ImageView.class);
    target.imgqryCode = Utils.findRequiredViewAsType(source, R.id.imgqryCode, StringDecoder.decode(""), ImageView.class);
    target.img_guide = Utils.findRequiredViewAsType(source, R.id.img_guide, StringDecoder.decode(""), ImageView.class);
    target.textUserName = Utils.findRequiredViewAsType(source, R.id.textUserName, StringDecoder.decode(""), TextView.class);
    target.textvSjFw = Utils.findRequiredViewAsType(source, R.id.textvSjFw, StringDecoder.decode(""), TextView.class);
    target.tv_setting = Utils.findRequiredViewAsType(source, R.id.tv_setting, StringDecoder.decode(""), ImageView.class);
    target.ivHuiyuan = Utils.findRequiredViewAsType(source, R.id.ivHuiyuan, StringDecoder.decode(""), ImageView.class);
    target.layoutBalance = Utils.findRequiredViewAsType(source, R.id.layoutBalance, StringDecoder.decode(""), RelativeLayout.class);
    target.rl_bankcard = Utils.findRequiredViewAsType(source, R.id.rl_bankcard, StringDecoder.decode(""), RelativeLayout.class);
    target.vHuaBei = Utils.findRequiredViewAsType(source, R.id.vHuaBei, StringDecoder.decode(""), RelativeLayout.class);
    target.line_HuaBei = Utils.findRequiredView(source, R.id.line_HuaBei, StringDecoder.decode(""));
    target.vYuLiBao = Utils.findRequiredViewAsType(source, R.id.vYuLiBao, StringDecoder.decode(""), RelativeLayout.class);
    target.line_YuLiBao = Utils.findRequiredView(source, R.id.line_YuLiBao, StringDecoder.decode(""));
    target.vXianghuB = Utils.findRequiredViewAsType(source, R.id.vXianghuB, StringDecoder.decode(""), RelativeLayout.class);
    target.line_XianghuB = Utils.findRequiredView(source, R.id.line_XianghuB, StringDecoder.decode(""));
    target.rl_zongzichan = Utils.findRequiredViewAsType(source, R.id.rl_zongzichan, StringDecoder.decode(""), RelativeLayout.class);
    target.rl_yuebao = Utils.findRequiredViewAsType(source, R.id.rl_yuebao, StringDecoder.decode(""), RelativeLayout.class);
    // Fields bound with findRequiredView, such as this one and the separator views, get whatever
    // View the id resolves to, and any later cast is up to the fragment.
    target.view2 = Utils.findRequiredView(source, R.id.view2, StringDecoder.decode(""));
    target.line_MaYiB = Utils.findRequiredView(source, R.id.line_MaYiB, StringDecoder.decode(""));
    target.view4 = Utils.findRequiredView(source, R.id.view4, StringDecoder.decode(""));
    target.vWsDai = Utils.findRequiredViewAsType(source, R.id.vWsDai, StringDecoder.decode(""), RelativeLayout.class);
    target.vJieBei = Utils.findRequiredViewAsType(source, R.id.vJieBei, StringDecoder.decode(""), RelativeLayout.class);
    target.view3 = Utils.findRequiredView(source, R.id.view3, StringDecoder.decode(""));
    target.vWsYinH = Utils.findRequiredViewAsType(source, R.id.vWsYinH, StringDecoder.decode(""), RelativeLayout.class);
    target.rl_zhangdan = Utils.findRequiredViewAsType(source, R.id.rl_zhangdan, StringDecoder.decode(""), RelativeLayout.class);
    target.layoutVip = Utils.findRequiredViewAsType(source, R.id.layoutVip, StringDecoder.decode(""), RelativeLayout.class);
    target.line_BusinessService = Utils.findRequiredView(source, R.id.line_BusinessService, StringDecoder.decode(""));
    target.vSjFw = Utils.findRequiredViewAsType(source, R.id.vSjFw, StringDecoder.decode(""), RelativeLayout.class);
    target.vMaYiB = Utils.findRequiredViewAsType(source, R.id.vMaYiB, StringDecoder.decode(""), RelativeLayout.class);
    // Each lookup is independent of the others, so their order does not change the result, only
    // which missing id is reported first.
    target.text1 = Utils.findRequiredViewAsType(source, R.id.text1, StringDecoder.decode(""), TextView.class);
    target.textBalanceAmount = Utils.findRequiredViewAsType(source, R.id.textBalanceAmount, StringDecoder.decode(""), TextView.class);
    target.textBalancevip = Utils.findRequiredViewAsType(source, R.id.textBalancevip, StringDecoder.decode(""), TextView.class);
    target.textAlipayAccount = Utils.findRequiredViewAsType(source, R.id.textAlipayAccount, StringDecoder.decode(""), TextView.class);
    target.rlSesameCredit = Utils.findRequiredViewAsType(source, R.id.rlSesameCredit, StringDecoder.decode(""), RelativeLayout.class);
    target.vYhbhzx = Utils.findRequiredViewAsType(source, R.id.vYhbhzx, StringDecoder.decode(""), RelativeLayout.class);
    target.vShangjia = Utils.findRequiredView(source, R.id.vShangjia, StringDecoder.decode(""));
    target.btnCheckVer = Utils.findRequiredViewAsType(source, R.id.btnCheckVer, StringDecoder.decode(""), TextView.class);
    target.tvTodayIn = Utils.findRequiredViewAsType(source, R.id.tvTodayIn, StringDecoder.decode(""), TextView.class);
    target.tvTodayYue = Utils.findRequiredViewAsType(source, R.id.tvTodayYue, StringDecoder.decode(""), TextView.class);
    target.btnTodayYue = Utils.findRequiredView(source, R.id.btnTodayYue, StringDecoder.decode(""));
    target.btnTodayIn = Utils.findRequiredView(source, R.id.btnTodayIn, StringDecoder.decode(""));
  }

  @Override
  public void unbind() {
    // The target is copied to a local first so the field can be cleared before the view fields are
    // nulled through the local.
    MeFragment target = this.target;
    // A second call finds target already null and throws, so unbind() works only once per binding.
    if (target == null) throw new IllegalStateException(StringDecoder.decode(""));
    // Clearing target first means a repeated unbind() call stops at the check above instead of
    // touching the fragment again.
    this.target = null;

    // Nulling each field drops the fragment's references to the old view hierarchy, so it can be
    // collected while the fragment object lives on. After this the fragment must not read these
    // fields until it is bound again.
    target.imgAdd = null;
    target.layoutUserInfo = null;
    target.btnMeInfo = null;
    target.ivAvatar = null;
    target.imgLevel = null;
    target.imgRightArrow1 = null;
    target.imgqryCode = null;
    target.img_guide = null;
    target.textUserName = null;
    target.textvSjFw = null;
    target.tv_setting = null;
    target.ivHuiyuan = null;
    target.layoutBalance = null;
    target.rl_bankcard = null;
    target.vHuaBei = null;
    target.line_HuaBei = null;
    target.vYuLiBao = null;
    target.line_YuLiBao = null;
    target.vXianghuB = null;
    target.line_XianghuB = null;
    target.rl_zongzichan = null;
    target.rl_yuebao = null;
    target.view2 = null;
    target.line_MaYiB = null;
    target.view4 = null;
    target.vWsDai = null;
    target.vJieBei = null;
    target.view3 = null;
    target.vWsYinH = null;
    target.rl_zhangdan = null;
    target.layoutVip = null;
    target.line_BusinessService = null;
    target.vSjFw = null;
    target.vMaYiB = null;
    target.text1 = null;
    target.textBalanceAmount = null;
    target.textBalancevip = null;
    target.textAlipayAccount = null;
    target.rlSesameCredit = null;
    target.vYhbhzx = null;
    target.vShangjia = null;
    target.btnCheckVer = null;
    target.tvTodayIn = null;
    target.tvTodayYue = null;
    target.btnTodayYue = null;
    // This list matches the assignments in the constructor field for field, so a view added to or
    // removed from one list needs the same change in the other.
    target.btnTodayIn = null;
  }
}
