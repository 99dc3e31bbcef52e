/*
 * Shows a header with a caption and three figures, each with a masked twin, and lets the user edit
 * them and keep the edits. initView binds the views and starts in the masked state. It then loads
 * saved strings from SaveUtils into the views, picks a recharge icon from a saved flag and loads a
 * saved background. Taps go through onClick either to changeSeeState, which uses the isAbleSee
 * flag to swap masked and shown views, or to editP2pInfo, whose dialog writes confirmed values to
 * the views and to SaveUtils so the next initView shows them. A long press on the background hands
 * photo picking to the hosting ZFBActivity.
 */
package cn.daltedor.zfb_simulator.fragment;

import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.daltedor.wchat_simulator.utils.DialogUtils;
import cn.daltedor.wchat_simulator.utils.FontUtils;
import cn.daltedor.wchat_simulator.utils.ScreenUtils;
import cn.daltedor.wchat_simulator.widget.CenterEditDialog;
import cn.daltedor.zfb_simulator.R;
import cn.daltedor.zfb_simulator.ZFBActivity;
import cn.daltedor.zfb_simulator.base.BaseFragment;

import com.valrolor.base.common.BConstant;
import com.valrolor.base.utils.GlideHelp;
import com.valrolor.base.utils.SaveUtils;
import com.valrolor.base.utils.ToastUtil;

import util.text.StringDecoder;

public class P2pFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Records whether real values are on screen; false matches the masked state initView sets up,
     * and changeSeeState flips it on every call.
     */
    private boolean isAbleSee=false;

    /**
     * Single shared instance returned by getInstance, created on the first call and reused after
     * that.
     */
    private static P2pFragment meFragment;
    /**
     * Each figure has a real-value view and a matching "Close" view that takes its place while
     * masked; tvRen is shown and hidden together with the real-value views.
     */
    private TextView tvTopTxt, tvZZiChan, tvZrShouy,tvRen,tvZZiChanClose,tvZrShouyClose,tvJtBaoz,tvJtBaozClose;
    private View btnZZiChan, btnZrShouy, btnJtBaoz;
    private ImageView ivSee,ivSee2,ivBgPhoto;
    private RelativeLayout rlHeader;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected int onLayoutRes() {
        return R.layout.fragment_p2p;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(View view) {
        // The header id comes from the other module's R class, so this layout must contain a view
        // with that id; the top padding equals the status bar height, which keeps header content
        // clear of the status bar once the flags below let the layout draw under it.
        rlHeader=(RelativeLayout) view.findViewById(cn.daltedor.wchat_simulator.R.id.rlWxHeader);
        rlHeader.setPadding(0, ScreenUtils.getInstance().getStatusBarHeight(getContext()),0,0);

        //内容延伸到状态栏下方
        getActivity().getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

        ivSee=(ImageView)view.findViewById(R.id.ivSee);
        ivSee2=(ImageView)view.findViewById(R.id.ivSee2);
        //背景图片
        ivBgPhoto=(ImageView)view.findViewById(R.id.ivBgPhoto);
        //顶部文字
        tvTopTxt = (TextView) view.findViewById(R.id.tvTopTxt);
        //资产总金额
        tvZZiChan = (TextView) view.findViewById(R.id.tvZZiChan);
        btnZZiChan = view.findViewById(R.id.btnZZiChan);
        //昨日收益
        btnZrShouy = view.findViewById(R.id.btnZrShouy);
        tvZrShouy = (TextView) view.findViewById(R.id.tvZrShouy);
        //今日报账
        btnJtBaoz = view.findViewById(R.id.btnJtBaoz);
        tvJtBaoz = (TextView) view.findViewById(R.id.tvJtBaoz);


        tvTopTxt = (TextView) view.findViewById(R.id.tvTopTxt);
        tvZZiChan = (TextView) view.findViewById(R.id.tvZZiChan);
        tvZZiChanClose = (TextView) view.findViewById(R.id.tvZZiChanClose);
        btnZZiChan = view.findViewById(R.id.btnZZiChan);
        btnZrShouy = view.findViewById(R.id.btnZrShouy);
        tvZrShouy = (TextView) view.findViewById(R.id.tvZrShouy);
        tvZrShouyClose = (TextView) view.findViewById(R.id.tvZrShouyClose);
        btnJtBaoz = view.findViewById(R.id.btnJtBaoz);
        tvJtBaoz = (TextView) view.findViewById(R.id.tvJtBaoz);
        tvJtBaozClose = (TextView) view.findViewById(R.id.tvJtBaozClose);
        tvRen = (TextView) view.findViewById(R.id.tvRen);

        ivSee.setOnClickListener(this);
        ivBgPhoto.setOnClickListener(this);
        //顶部文字
        tvTopTxt.setOnClickListener(this);
        //资产总金额
        tvZZiChan.setOnClickListener(this);
        btnZZiChan.setOnClickListener(this);
        //昨日收益
        btnZrShouy.setOnClickListener(this);
        //今日报账
        btnJtBaoz.setOnClickListener(this);
        tvZrShouy.setOnClickListener(this);
        tvJtBaoz.setOnClickListener(this);

        // Start masked: real values gone, placeholders visible and the closed-eye icon shown,
        // consistent with isAbleSee starting as false.
        tvZZiChan.setVisibility(View.GONE);
        tvZrShouy.setVisibility(View.GONE);
        tvJtBaoz.setVisibility(View.GONE);
        tvRen.setVisibility(View.GONE);
        tvZZiChanClose.setVisibility(View.VISIBLE);
        tvZrShouyClose.setVisibility(View.VISIBLE);
        tvJtBaozClose.setVisibility(View.VISIBLE);
        ivSee.setImageResource(R.drawable.ic_alipay_eye_close);

        /**
         * 显示保存信息
         */
        String topTxt= SaveUtils.getString(getActivity(), BConstant.P2P_TOPTXT,"");
        // Every key falls back to an empty string when nothing has been saved, so a first run
        // shows empty figures.
        String zzChan= SaveUtils.getString(getActivity(), BConstant.P2P_ZZICHAN,"");
        String zrShouy= SaveUtils.getString(getActivity(), BConstant.P2P_ZRSHOUY,"");
        String jtBaoz= SaveUtils.getString(getActivity(), BConstant.P2P_JTBAOZ,"");

        tvTopTxt.setText(topTxt);
        // The two decimal figures pass through FontUtils.keepTwo, while the tvJtBaoz value is
        // shown exactly as saved.
        tvZZiChan.setText(FontUtils.keepTwo(zzChan));
        tvZrShouy.setText(FontUtils.keepTwo(zrShouy));
        tvJtBaoz.setText(jtBaoz);
        // Longer text gets a smaller font; the length is measured after keepTwo, so "12345678.90"
        // (11 characters) gets 20 and "1234.50" (7) gets 25, while changeSeeState and the edit
        // dialog use 28 for the short case.
        if(tvZZiChan.getText().toString().length()>10){
            tvZZiChan.setTextSize(20);
        }else{
            tvZZiChan.setTextSize(25);
        }
        // Here the limit is 5 characters: "12.34" stays at 25 and "123.45" drops to 20.
        if(tvZrShouy.getText().toString().length()>5){
            tvZrShouy.setTextSize(20);
        }else{
            tvZrShouy.setTextSize(25);
        }
        /**
         * 按保存的开关选择充值图标样式
         */
        boolean isUseNewStyle= SaveUtils.getBoolean(getActivity(), StringDecoder.decode(""),false);
        if(isUseNewStyle){
            ivSee2.setImageResource(R.drawable.ic_alipay_fortune_recharge_1);
        }else{
            ivSee2.setImageResource(R.drawable.ic_alipay_fortune_recharge_2);
        }
        /**
         * 长按更换背景图片
         */
        ivBgPhoto.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ZFBActivity activity=(ZFBActivity)getActivity();
                if(activity!=null){
                    // The static typePhoto is set to 2 before selection starts, so ZFBActivity can
                    // tell which screen asked for the photo; the null check skips this while the
                    // fragment has no activity.
                    ZFBActivity.typePhoto=2;
                    activity.selectSinglePhoto();
                }

                // Returning false leaves the press unconsumed, so the normal click also reaches
                // onClick, which has no branch for ivBgPhoto and does nothing.
                return false;
            }
        });
        //刷新背景图片
        refreshBgImg();
    }

    @Override
    protected boolean StatusBarTextColor() {
        return true;
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onClick(View v) {
        // Both a figure's button and its text view open the same editor. The type codes are 1 for
        // the caption, 2 for tvZZiChan, 3 for tvZrShouy and 4 for tvJtBaoz; ids without a branch
        // are ignored.
        int id = v.getId();
        if (id == R.id.ivSee) {
            changeSeeState();
        } else if (id == R.id.tvTopTxt) {
            editP2pInfo(1);
        } else if (id == R.id.btnZZiChan || id == R.id.tvZZiChan) {
            editP2pInfo(2);
        } else if (id == R.id.btnZrShouy || id == R.id.tvZrShouy) {
            editP2pInfo(3);
        } else if (id == R.id.btnJtBaoz || id == R.id.tvJtBaoz) {
            editP2pInfo(4);
        }
    }

    /**
     * 显示或隐藏
     */
    private void changeSeeState() {
        // Each branch sets all seven views and the eye icon together, so real values and
        // placeholders are never visible at the same time.
        if(isAbleSee){
            tvZZiChan.setVisibility(View.GONE);
            tvZrShouy.setVisibility(View.GONE);
            tvJtBaoz.setVisibility(View.GONE);
            tvRen.setVisibility(View.GONE);
            tvZZiChanClose.setVisibility(View.VISIBLE);
            tvZrShouyClose.setVisibility(View.VISIBLE);
            tvJtBaozClose.setVisibility(View.VISIBLE);
            ivSee.setImageResource(R.drawable.ic_alipay_eye_close);
            isAbleSee=false;
        }else{
            tvZZiChan.setVisibility(View.VISIBLE);
            tvZrShouy.setVisibility(View.VISIBLE);
            tvJtBaoz.setVisibility(View.VISIBLE);
            tvRen.setVisibility(View.VISIBLE);
            tvZZiChanClose.setVisibility(View.GONE);
            tvZrShouyClose.setVisibility(View.GONE);
            tvJtBaozClose.setVisibility(View.GONE);
            ivSee.setImageResource(R.drawable.ic_alipay_eye_white);
            isAbleSee=true;
        }
        // Font sizes are worked out again after every toggle with the same 10 and 5 character
        // limits, using 28 for short text.
        if(tvZZiChan.getText().toString().length()>10){
            tvZZiChan.setTextSize(20);
        }else{
            tvZZiChan.setTextSize(28);
        }
        if(tvZrShouy.getText().toString().length()>5){
            tvZrShouy.setTextSize(20);
        }else{
            tvZrShouy.setTextSize(28);
        }
    }

    /**
     * Opens the edit dialog for the field chosen by type, prefilled with that field's trimmed
     * current text. Any type other than 1 to 3 falls to the tvJtBaoz case, which offers a
     * digits-only keyboard, while types 2 and 3 allow decimals.
     */
    private void editP2pInfo(final int type) {
        String topTxt = tvTopTxt.getText().toString().trim();
        String zzChan = tvZZiChan.getText().toString().trim();
        String zrShouy = tvZrShouy.getText().toString().trim();
        String jtBaoz = tvJtBaoz.getText().toString().trim();

        String title = "";
        String info = "";
        int inputType1 = 0;
        switch (type) {
            case 1: {
                title = StringDecoder.decode("");
                info = topTxt;
                inputType1 = InputType.TYPE_CLASS_TEXT;
            }
            break;
            case 2: {
                title = StringDecoder.decode("");
                info = zzChan;
                inputType1 = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;
            }
            break;
            case 3: {
                title = StringDecoder.decode("");
                info = zrShouy;
                inputType1 = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;

            }
            break;
            default: {
                title = StringDecoder.decode("");
                info = jtBaoz;
                inputType1 = InputType.TYPE_CLASS_NUMBER;

            }
            break;
        }

        // The listener captures type, which is why it is final, and runs when the dialog confirms;
        // cancel leaves the views and saved values unchanged.
        DialogUtils.showEditDialog(getActivity(), title, info, inputType1, new CenterEditDialog.OnClickListener() {
            @Override
            public void onConfirmBack(String result) {
                // Empty input only shows a toast, so a blank confirmation can never clear a view
                // or its saved value.
                if (TextUtils.isEmpty(result)) {
                    ToastUtil.showToast(getActivity(), StringDecoder.decode(""));
                    return;
                }
                if (type == 1) {
                    tvTopTxt.setText(result);
                    SaveUtils.putString(getActivity(), BConstant.P2P_TOPTXT, result);
                } else {
                    // Non-text fields are written inside this try; an exception here skips the
                    // remaining steps and shows a toast instead.
                    try {
                        // For types 2 and 3 the raw input is saved rather than the formatted text,
                        // and initView formats it again on the next load.
                        if (type == 2) {
                            tvZZiChan.setText(FontUtils.keepTwo(result));
                            SaveUtils.putString(getActivity(), BConstant.P2P_ZZICHAN, result);
                        } else if (type == 3) {
                            tvZrShouy.setText(FontUtils.keepTwo(result));
                            SaveUtils.putString(getActivity(), BConstant.P2P_ZRSHOUY, result);
                        } else {
                            //校验为整数
                            Integer.parseInt(result);
                            tvJtBaoz.setText(result);
                            SaveUtils.putString(getActivity(), BConstant.P2P_JTBAOZ, result);
                        }
                        // Font sizes are recalculated after every accepted numeric edit, because a
                        // new value can cross the 10 or 5 character limit.
                        if (tvZZiChan.getText().toString().length() > 10) {
                            tvZZiChan.setTextSize(20);
                        } else {
                            tvZZiChan.setTextSize(28);
                        }
                        if (tvZrShouy.getText().toString().length() > 5) {
                            tvZrShouy.setTextSize(20);
                        } else {
                            tvZrShouy.setTextSize(28);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.showToast(getActivity(), StringDecoder.decode(""));
                    }
                }
            }

            @Override
            public void onCancelBack() {

            }
        });
    }

    /**
     * Created lazily, so every call after the first returns the same object.
     */
    public static P2pFragment getInstance(){
        if(meFragment==null){
            meFragment=new P2pFragment();
        }
        return meFragment;
    }

    /**
     * 刷新背景图片
     */
    public void refreshBgImg() {
        // The path is read with an empty default; when nothing is saved, ivBgPhoto keeps whatever
        // image it already has.
        String imgPath= SaveUtils.getString(getContext(),StringDecoder.decode(""),"");
        if(!TextUtils.isEmpty(imgPath)){
            GlideHelp.LoadPic(ivBgPhoto,imgPath);
        }
    }
}
