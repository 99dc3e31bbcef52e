/*
 * Builds the "me" tab screen. It fills bound views from saved preferences and from the first
 * matching AliContact row, and sends taps to other screens or to edit dialogs. refreshInfo is the
 * one place that redraws the balance, profile, VIP badge, row visibility and today's figures. It
 * runs from initData, on every onResume, and whenever an RxBus event with code 7 arrives. Two
 * toggles in initData flip saved booleans and swap which rows and labels show. Today's figures are
 * edited through a numeric dialog and saved under BConstant keys, so the next refreshInfo reads
 * them back.
 */
package cn.daltedor.zfb_simulator.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.daltedor.dblibrary.bean.ali.AliContact;
import cn.daltedor.dblibrary.utils.HttpUtils;
import cn.daltedor.wchat_simulator.activity.WebViewActivityforzfb;
import cn.daltedor.wchat_simulator.utils.DialogUtils;
import cn.daltedor.wchat_simulator.utils.FontUtils;
import cn.daltedor.wchat_simulator.utils.ScreenUtils;
import cn.daltedor.wchat_simulator.utils.ViewUtil;
import cn.daltedor.wchat_simulator.widget.CenterEditDialog;
import cn.daltedor.zfb_simulator.R;
import cn.daltedor.zfb_simulator.activity.balance.ABalanceActivity;
import cn.daltedor.zfb_simulator.activity.bill.AliBillActivity;
import cn.daltedor.zfb_simulator.activity.mine.ZMeInfoActivity;
import cn.daltedor.zfb_simulator.activity.mine.ZSettingActivity;
import cn.daltedor.zfb_simulator.base.BaseFragment;
import cn.daltedor.zfb_simulator.widget.MeRoundImageView;

import com.valrolor.base.common.BConstant;
import com.valrolor.base.rx.CommonEvent;
import com.valrolor.base.rx.RxBus;
import com.valrolor.base.utils.GlideHelp;
import com.valrolor.base.utils.NumberUtils;
import com.valrolor.base.utils.SaveUtils;
import com.valrolor.base.utils.ToastUtil;

import util.text.StringDecoder;

import io.reactivex.functions.Consumer;

import java.text.DecimalFormat;
import java.util.List;

import org.litepal.LitePal;

/**
 * Implements OnClickListener so one handler serves every view wired in initListener, and
 * Consumer<CommonEvent> so the fragment itself can be the subscriber registered with RxBus in
 * initView.
 */
public class MeFragment extends BaseFragment implements View.OnClickListener, Consumer<CommonEvent> {

    @BindView(R.id.btnCheckVer)
    TextView btnCheckVer;
    @BindView(R.id.rl_bankcard)
    RelativeLayout rl_bankcard;
    /**
     * Overwritten by each getInstance call, so it holds only the most recently created instance.
     */
    private static MeFragment meFragment;
    @BindView(R.id.tv_setting)
    ImageView tv_setting;
    @BindView(R.id.rl_yuebao)
    RelativeLayout rl_yuebao;
    @BindView(R.id.view2)
    View view2;
    @BindView(R.id.text1)
    TextView text1;
    @BindView(R.id.view3)
    View view3;
    @BindView(R.id.view4)
    View view4;
    @BindView(R.id.line_BusinessService)
    View line_BusinessService;
    @BindView(R.id.line_HuaBei)
    View line_HuaBei;
    @BindView(R.id.line_YuLiBao)
    View line_YuLiBao;
    @BindView(R.id.line_XianghuB)
    View line_XianghuB;
    @BindView(R.id.line_MaYiB)
    View line_MaYiB;
    @BindView(R.id.btnMeInfo)
    View btnMeInfo;
    @BindView(R.id.ivAvatar)
    MeRoundImageView ivAvatar;
    @BindView(R.id.ivHuiyuan)
    ImageView ivHuiyuan;
    @BindView(R.id.textUserName)
    TextView textUserName;
    @BindView(R.id.textAlipayAccount)
    TextView textAlipayAccount;
    @BindView(R.id.imgRightArrow1)
    ImageView imgRightArrow1;
    /**
     * 芝麻信用分
     */
    @BindView(R.id.rlSesameCredit)
    RelativeLayout rlSesameCredit;
    @BindView(R.id.textBalanceAmount)
    TextView textBalanceAmount;
    @BindView(R.id.textBalancevip)
    TextView textBalancevip;
    @BindView(R.id.layoutBalance)
    RelativeLayout layoutBalance;
    @BindView(R.id.vMaYiB)
    RelativeLayout vMaYiB;
    /**
     * 花呗
     */
    @BindView(R.id.vHuaBei)
    RelativeLayout vHuaBei;
    @BindView(R.id.vWsDai)
    RelativeLayout vWsDai;//网商贷
    @BindView(R.id.vWsYinH)
    RelativeLayout vWsYinH;//网商银行
    /**
     * 余利宝
     */
    @BindView(R.id.vYuLiBao)
    RelativeLayout vYuLiBao;
    @BindView(R.id.vSjFw)
    RelativeLayout vSjFw;//商家服务
    @BindView(R.id.vYhbhzx)
    RelativeLayout vYhbhzx;
    @BindView(R.id.btnTodayIn)
    View btnTodayIn;
    @BindView(R.id.btnTodayYue)
    View btnTodayYue;
    @BindView(R.id.tvTodayIn)
    TextView tvTodayIn;
    @BindView(R.id.tvTodayYue)
    TextView tvTodayYue;
    @BindView(R.id.img_guide)
    ImageView img_guide;
    @BindView(R.id.vXianghuB)
    RelativeLayout vXianghuB;
    @BindView(R.id.vShangjia)
    View vShangjia;
    @BindView(R.id.vJieBei)
    RelativeLayout vJieBei;
    @BindView(R.id.layoutUserInfo)
    RelativeLayout layoutUserInfo;
    @BindView(R.id.img_add)
    LinearLayout imgAdd;
    @BindView(R.id.imgLevel)
    ImageView imgLevel;
    @BindView(R.id.imgqryCode)
    ImageView imgqryCode;
    @BindView(R.id.rl_zongzichan)
    RelativeLayout rl_zongzichan;
    @BindView(R.id.rl_zhangdan)
    RelativeLayout rl_zhangdan;
    @BindView(R.id.layoutVip)
    RelativeLayout layoutVip;
    @BindView(R.id.textvSjFw)
    TextView textvSjFw;
    private View rootView;
    /**
     * Kept between refreshes: if a later query returns no rows, the contact found earlier is still
     * shown rather than cleared.
     */
    private AliContact contact;
    private RelativeLayout rlHeader;

    @Override
    protected int onLayoutRes() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initView(View view) {
        // The fragment is passed as both owner and consumer; onDestroy calls unSubscribe with the
        // same object, so events stop reaching accept after the fragment is destroyed.
        RxBus.getInstance().registerRxBus(this, this);
        // The header id comes from the wchat_simulator module's R class, not from this module's R.
        rlHeader = (RelativeLayout) view.findViewById(cn.daltedor.wchat_simulator.R.id.rlWxHeader);
        // Top padding equals the status bar height because the next line makes the layout extend
        // behind the status bar; without it the header content would sit underneath it.
        rlHeader.setPadding(0, ScreenUtils.getInstance().getStatusBarHeight(getContext()), 0, 0);
        getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.getInstance().unSubscribe(this);
    }

    @Override
    public void accept(CommonEvent commonEvent) throws Exception {
        // Only event code 7 triggers a redraw; every other code is ignored.
        if (commonEvent.getCode() == 7) {
            refreshInfo();
        }
    }

    /**
     * Creates a new fragment on every call rather than returning the stored one.
     */
    public static MeFragment getInstance() {

        meFragment = new MeFragment();
        return meFragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redrawing on each resume means values saved while the fragment was hidden appear as soon
        // as it is visible again.
        refreshInfo();
    }


    @Override
    protected void initData() {

        refreshInfo();
        //做卖家服务图标开关
        boolean flag = SaveUtils.getBoolean(getActivity(), StringDecoder.decode(""), false);
        if (flag) {
            vShangjia.setVisibility(View.VISIBLE);
            btnCheckVer.setText(StringDecoder.decode(""));
            line_BusinessService.setVisibility(View.GONE);
            vSjFw.setVisibility(View.GONE);
        } else {
            vShangjia.setVisibility(View.GONE);
            btnCheckVer.setText(StringDecoder.decode(""));
            line_BusinessService.setVisibility(View.VISIBLE);
            vSjFw.setVisibility(View.VISIBLE);
        }
        // A second saved boolean (default false) picks both the text and the colour of text1; the
        // colour strings go through Color.parseColor, which throws IllegalArgumentException on a
        // value it cannot parse.
        boolean flag1 = SaveUtils.getBoolean(getActivity(), StringDecoder.decode(""), false);
        if (flag1) {
            text1.setText(StringDecoder.decode(""));
            text1.setTextColor(Color.parseColor(StringDecoder.decode("")));

        } else {
            text1.setText(StringDecoder.decode(""));
            text1.setTextColor(Color.parseColor(StringDecoder.decode("")));

        }
        // Each tap reads the stored flag, writes its opposite, then applies the layout for the new
        // value. Because !flag is the new value, the branches mirror the ones above: stored false,
        // then true is written and vShangjia becomes visible.
        btnCheckVer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean flag = SaveUtils.getBoolean(getActivity(), StringDecoder.decode(""), false);
                SaveUtils.putBoolean(getActivity(), StringDecoder.decode(""), !flag);
                if (!flag) {
                    vShangjia.setVisibility(View.VISIBLE);
                    btnCheckVer.setText(StringDecoder.decode(""));
                    line_BusinessService.setVisibility(View.GONE);
                    vSjFw.setVisibility(View.GONE);
                } else {
                    vShangjia.setVisibility(View.GONE);
                    btnCheckVer.setText(StringDecoder.decode(""));
                    line_BusinessService.setVisibility(View.VISIBLE);
                    vSjFw.setVisibility(View.VISIBLE);
                }
            }
        });
        // Same read, invert, store and apply pattern as the button above, this time for text1's
        // label and colour.
        text1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean flag = SaveUtils.getBoolean(getActivity(), StringDecoder.decode(""), false);
                SaveUtils.putBoolean(getActivity(), StringDecoder.decode(""), !flag);
                if (!flag) {
                    text1.setText(StringDecoder.decode(""));
                    text1.setTextColor(Color.parseColor(StringDecoder.decode("")));

                } else {
                    text1.setText(StringDecoder.decode(""));
                    text1.setTextColor(Color.parseColor(StringDecoder.decode("")));

                }
            }
        });

    }

    private void refreshInfo() {
        // The saved balance string, or a decoded default, is parsed as a double; a non-numeric
        // stored value makes parseDouble throw NumberFormatException and aborts the whole refresh.
        double yue = Double.parseDouble(SaveUtils.getString(getActivity(), StringDecoder.decode("")
                , StringDecoder.decode("")) + "");
        String yuestr = StringDecoder.decode("");
        // An exact zero shows the yuestr text instead of a formatted number. yuestr is also the
        // fallback for today's figures and the marker tested at the end of this method.
        if (0 == yue) {
            textBalanceAmount.setText(yuestr);
        } else {
            // A non-zero balance is rounded by NumberUtils.getTow2, parsed again and formatted
            // with a DecimalFormat pattern. If the result's first character equals a decoded
            // string, a decoded prefix is prepended; otherwise the formatted text is shown as is.
            String tow2 = NumberUtils.getTow2(yue);
            DecimalFormat df = new DecimalFormat(StringDecoder.decode(""));
            String s = df.format(Double.parseDouble(tow2));
            if (s.substring(0, 1).equals(StringDecoder.decode(""))) {
                textBalanceAmount.setText(StringDecoder.decode("") + s);
            } else {
                textBalanceAmount.setText(s);
            }
        }
        // Queries AliContact rows through LitePal with a decoded where condition and keeps only
        // the first match.
        List<AliContact> conts = LitePal.where(StringDecoder.decode(""), StringDecoder.decode("")).find(AliContact.class);
        if (null != conts && conts.size() > 0) {
            contact = conts.get(0);
        }
        if (null != contact) {
            GlideHelp.LoadPic(ivAvatar, GlideHelp.getUseUrl(contact.getAvatar()));
            // A nickname equal to a decoded value is swapped for another decoded display text; any
            // other nickname is shown directly.
            if (contact.getNickName().equals(StringDecoder.decode("") + "")) {
                textUserName.setText(StringDecoder.decode("") + "");
            } else {
                textUserName.setText(contact.getNickName());
            }

            // Levels 1 to 4 map to the primary, golden, platinum and zuanshi drawables. Any other
            // value, including 0 or 5, leaves huiyuanicon at 0, and that zero is what hides the
            // badge below.
            int level = contact.getVipLevel();

            int huiyuanicon = 0;
            if (level != 0) {
                if (1 == level) {
                    huiyuanicon = R.drawable.t_vip_primary;
                } else if (2 == level) {
                    huiyuanicon = R.drawable.t_vip_golden;
                } else if (3 == level) {
                    huiyuanicon = R.drawable.t_vip_platinum;
                } else if (4 == level) {
                    huiyuanicon = R.drawable.t_vip_zuanshi;
                }
            }

            if (huiyuanicon != 0) {
                Bitmap b = BitmapFactory.decodeResource(getResources(), huiyuanicon);
                ivHuiyuan.setImageBitmap(b);
                ivHuiyuan.setVisibility(View.VISIBLE);
            } else {
                ivHuiyuan.setVisibility(View.GONE);
            }

            textAlipayAccount.setText(contact.getAliAct());



        }

        // Each call takes a view, a decoded key and a default of true. Rows are passed next to
        // their divider lines, such as vMaYiB with line_MaYiB and vJieBei with view4, so a row and
        // its separator are driven together. vSjFw is also set by the toggle in initData, and
        // because this method runs on every resume, whichever of the two runs last decides its
        // visibility.
        ViewUtil.showBySp(getContext(), vYhbhzx, StringDecoder.decode(""), true);
        //商家服务
        ViewUtil.showBySp(getContext(), vSjFw, StringDecoder.decode(""), true);
        ViewUtil.showBySp(getContext(), vMaYiB, StringDecoder.decode(""), true);
        ViewUtil.showBySp(getContext(), line_MaYiB, StringDecoder.decode(""), true);
        //花呗
        ViewUtil.showBySp(getContext(), vHuaBei, StringDecoder.decode(""), true);
        ViewUtil.showBySp(getContext(), line_HuaBei, StringDecoder.decode(""), true);
        //余利宝
        ViewUtil.showBySp(getContext(), vYuLiBao, StringDecoder.decode(""), true);
        ViewUtil.showBySp(getContext(), line_YuLiBao, StringDecoder.decode(""), true);
        //借呗
        ViewUtil.showBySp(getContext(), vJieBei, StringDecoder.decode(""), true);
        ViewUtil.showBySp(getContext(), view4, StringDecoder.decode(""), true);
        //网商贷
        ViewUtil.showBySp(getContext(), vWsDai, StringDecoder.decode(""), true);
        ViewUtil.showBySp(getContext(), view2, StringDecoder.decode(""), true);
        //网商银行
        ViewUtil.showBySp(getContext(), vWsYinH, StringDecoder.decode(""), true);
        ViewUtil.showBySp(getContext(), view3, StringDecoder.decode(""), true);
        ViewUtil.showBySp(getContext(), vXianghuB, StringDecoder.decode(""), true);
        ViewUtil.showBySp(getContext(), line_XianghuB, StringDecoder.decode(""), true);
        // A saved boolean chooses which of two saved strings, both defaulting to empty, fills
        // textBalancevip with a decoded suffix: true uses friendJieBei, false uses yuJieBei.
        boolean aBoolean = SaveUtils.getBoolean(getContext(), StringDecoder.decode(""), false);
        String yuJieBei = SaveUtils.getString(getContext(), StringDecoder.decode(""), "");
        String friendJieBei = SaveUtils.getString(getContext(), StringDecoder.decode(""), "");
        String jieBeiYue = aBoolean ? friendJieBei : yuJieBei;

        textBalancevip.setText(jieBeiYue + StringDecoder.decode(""));

        // If today's income or today's balance was never saved, it falls back to yuestr; both are
        // shown through FontUtils.keepTwo.
        String todayIn = SaveUtils.getString(getActivity(), BConstant.TODAY_IN, yuestr);
        String todayY = SaveUtils.getString(getActivity(), BConstant.TODAY_YUE, yuestr);
        tvTodayIn.setText(FontUtils.keepTwo(todayIn));
        tvTodayYue.setText(FontUtils.keepTwo(todayY));
        // The business service label embeds today's income between a decoded prefix and suffix,
        // and editTodayInfo rebuilds it the same way after an edit.
        textvSjFw.setText(StringDecoder.decode("") + FontUtils.keepTwo(todayIn) + StringDecoder.decode(""));

        // The label is hidden while today's income contains yuestr, which is the case when nothing
        // has been saved yet; any saved amount without that text makes it visible.
        if (todayIn.indexOf(yuestr) != -1) {
            textvSjFw.setVisibility(View.GONE);
        } else {
            textvSjFw.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initListener() {
        // All these views share onClick, which dispatches on the view id.
        rlSesameCredit.setOnClickListener(this);
        vHuaBei.setOnClickListener(this);
        rl_yuebao.setOnClickListener(this);
        rl_zongzichan.setOnClickListener(this);
        vWsYinH.setOnClickListener(this);
        rl_bankcard.setOnClickListener(this);
        layoutUserInfo.setOnClickListener(this);
        layoutBalance.setOnClickListener(this);
        imgAdd.setOnClickListener(this);
        rl_zhangdan.setOnClickListener(this);
        layoutVip.setOnClickListener(this);
        tv_setting.setOnClickListener(this);//设置
        vWsDai.setOnClickListener(this);
        vYuLiBao.setOnClickListener(this);
        vJieBei.setOnClickListener(this);
        btnMeInfo.setOnClickListener(this);
        btnTodayIn.setOnClickListener(this);
        btnTodayYue.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The first chain opens detail screens. Each web entry passes its HttpUtils URL constant
        // to WebViewActivityforzfb under a decoded extra key.
        if (id == R.id.btnMeInfo) {
            startActivity(ZMeInfoActivity.class);
        } else if (id == R.id.rlSesameCredit) {
            String url = HttpUtils.H5ZMF;
            Intent intent1 = new Intent(getActivity(), WebViewActivityforzfb.class);
            intent1.putExtra(StringDecoder.decode(""), url);
            getActivity().startActivity(intent1);
        } else if (id == R.id.vHuaBei) {//花呗
            String url1 = HttpUtils.H5HUABEI;
            Intent intent2 = new Intent(getActivity(), WebViewActivityforzfb.class);
            intent2.putExtra(StringDecoder.decode(""), url1);
            getActivity().startActivity(intent2);
        } else if (id == R.id.rl_zongzichan) {//总资产
            String url2 = HttpUtils.H5ZCC;
            Intent intent3 = new Intent(getActivity(), WebViewActivityforzfb.class);
            intent3.putExtra(StringDecoder.decode(""), url2);
            getActivity().startActivity(intent3);
        } else if (id == R.id.rl_yuebao) {//余额宝
            String url3 = HttpUtils.H5YEB;
            Intent intent4 = new Intent(getActivity(), WebViewActivityforzfb.class);
            intent4.putExtra(StringDecoder.decode(""), url3);
            getActivity().startActivity(intent4);
        } else if (id == R.id.vJieBei) {
            String url4 = HttpUtils.H5JIEBEI;
            Intent intent5 = new Intent(getActivity(), WebViewActivityforzfb.class);
            intent5.putExtra(StringDecoder.decode(""), url4);
            getActivity().startActivity(intent5);
        } else if (id == R.id.vYuLiBao) {//余利宝
            String url5 = HttpUtils.H5YLB;
            Intent intent6 = new Intent(getActivity(), WebViewActivityforzfb.class);
            intent6.putExtra(StringDecoder.decode(""), url5);
            getActivity().startActivity(intent6);
        } else if (id == R.id.vWsDai) {//网商贷
            String url6 = HttpUtils.H5WSD;
            Intent intent7 = new Intent(getActivity(), WebViewActivityforzfb.class);
            intent7.putExtra(StringDecoder.decode(""), url6);
            getActivity().startActivity(intent7);
        }
        // This is a separate if chain, checked even after the first one matched; since the ids are
        // distinct, each tap still triggers at most one action. layoutVip and tv_setting both open
        // ZSettingActivity.
        if (id == R.id.layoutBalance) {
            ABalanceActivity.startActivity(getActivity());
        } else if (id == R.id.rl_zhangdan) {
            AliBillActivity.startActivity(getActivity());
        } else if (id == R.id.tv_setting) {
            startActivity(ZSettingActivity.class);
        } else if (id == R.id.btnTodayIn) {
            // Type 1 edits today's income and type 2 edits today's balance; editTodayInfo treats
            // any value other than 1 as balance.
            editTodayInfo(1);
        } else if (id == R.id.btnTodayYue) {
            editTodayInfo(2);
        } else if (id == R.id.layoutVip) {
            startActivity(ZSettingActivity.class);
        }

    }

    private void editTodayInfo(final int type) {
        // The dialog is prefilled from the text currently shown, not from the saved preference;
        // the two agree only because each edit updates both.
        String todayIn = tvTodayIn.getText().toString().trim();
        String todayY = tvTodayYue.getText().toString().trim();
        String hintStr = StringDecoder.decode("");
        String sss = todayIn;
        if (type != 1) {
            hintStr = StringDecoder.decode("");
            sss = todayY;
        }
        // The input type allows only digits and a decimal point, so the dialog cannot produce a
        // sign or letters.
        DialogUtils.showEditDialog(getActivity(), hintStr, sss, InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL, new CenterEditDialog.OnClickListener() {
            @Override
            public void onConfirmBack(String inputStr) {

                // Empty input shows a toast and returns, leaving the displayed and saved values
                // unchanged.
                if (TextUtils.isEmpty(inputStr)) {
                    ToastUtil.showToast(getActivity(), StringDecoder.decode(""));
                    return;
                }
                try {
                    // FontUtils.keepTwo runs before any view or preference is touched, so if it
                    // throws, the catch reports the error by toast and nothing has changed.
                    String amount = FontUtils.keepTwo(inputStr);
                    if (type == 1) {
                        tvTodayIn.setText(amount);
                        // The value is saved under the same BConstant key that refreshInfo reads,
                        // so the edit survives the next resume or refresh event.
                        SaveUtils.putString(getActivity(), BConstant.TODAY_IN, amount);
                        textvSjFw.setText(StringDecoder.decode("") + FontUtils.keepTwo(amount) + StringDecoder.decode(""));
                        // Applies the same show or hide rule to the new amount as refreshInfo
                        // does, but tests it against a decoded string literal rather than yuestr.
                        if (amount.indexOf(StringDecoder.decode("")) != -1) {
                            textvSjFw.setVisibility(View.GONE);
                        } else {
                            textvSjFw.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // A balance edit updates only tvTodayYue and its preference; the business
                        // service label depends on income alone.
                        tvTodayYue.setText(amount);
                        SaveUtils.putString(getActivity(), BConstant.TODAY_YUE, amount);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showToast(getActivity(), StringDecoder.decode(""));
                }
            }

            @Override
            public void onCancelBack() {

            }
        });

    }


    @Override
    protected boolean StatusBarTextColor() {
        return true;
    }

}
