/*
 * Full-screen popup that hosts a PasswordView showing an amount and a second line derived from it.
 * The constructor does all the setup: it inflates the content, fills both texts, hands the
 * caller's finish callback to the PasswordView, wires the cancel icon to dismiss, and adds bottom
 * room when a navigation bar is shown.
 */
package cn.daltedor.wchat_simulator.widget.keyboard;

import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.daltedor.wchat_simulator.R;
import cn.daltedor.wchat_simulator.utils.DensityUtil;
import cn.daltedor.wchat_simulator.utils.NumberUtils;

import util.text.StringDecoder;

public class PopEnterPassword extends PopupWindow {
    private Activity mContext;
    private View mMenuView;
    private PasswordView pwdView;
    private ImageView imgBack;
    private ImageView imgHead;
    private TextView textAcount;
    private TextView tvMoneyDel;

    public PopEnterPassword(Activity context, double acount, OnPasswordInputFinish onFinishInput) {
        super(context);
        this.mContext = context;
        // The service name is decoded at runtime and the result is cast to LayoutInflater, so the
        // name has to resolve to the layout inflater service or the cast fails.
        LayoutInflater inflater = (LayoutInflater) mContext.
                getSystemService(StringDecoder.decode(""));
        mMenuView = inflater.inflate(R.layout.pop_enter_password, null);

        pwdView = (PasswordView) mMenuView.findViewById(R.id.pwd_view);
        imgBack = pwdView.getImgBack();
        imgHead = pwdView.getImgHead();
        textAcount = pwdView.getTextAcount();
        tvMoneyDel = pwdView.getTvMoneyDel();
        Typeface typeFace = Typeface.createFromAsset(context.getAssets(), StringDecoder.decode(""));
        textAcount.setTypeface(typeFace);
        textAcount.setText(""+ NumberUtils.getTow(acount));
        // Amounts up to and including 100 get a fixed text; larger ones get 0.1 per started 100.
        // E.g. 2350: (int)2.35 = 2, (int)(350 / 100) = 3 gives 0.3, and 2350 % 100 = 50 > 0 adds
        // 0.1, for 2.4; 2300 gives 2.3.
        if (acount<=100) {
                tvMoneyDel.setText(StringDecoder.decode(""));
        }else {
            tvMoneyDel.setText(StringDecoder.decode("")+NumberUtils.getTow(((int)(acount/1000))+((int)((acount%1000)/100)*0.1)+(acount%100>0 ? 0.1: 0))) ;
        }

        pwdView.setOnFinishInput(onFinishInput);
        pwdView.getImgCancel().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        //设置弹出窗体的View
        this.setContentView(mMenuView);
        //设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        boolean navigationBarShow = DensityUtil.checkNavigationBarShow(mContext, context.getWindow());
        String tag = StringDecoder.decode("");
        // A bottom margin equal to the bar's height keeps the PasswordView above the bar, since
        // the window fills the screen with clipping turned off.
        if (navigationBarShow) {
            // 导航栏显示时，底部留出导航栏的高度
            int navigationBarHeight = DensityUtil.getNavigationBarHeight(mContext);
            DensityUtil.getScreenHight(mContext);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    pwdView.getLayoutParams());
            layoutParams.setMargins(0, 0, 0, navigationBarHeight);
            pwdView.setLayoutParams(layoutParams);
            this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            Log.e(tag, StringDecoder.decode(""));
        } else {
            Log.e(tag, StringDecoder.decode(""));
        }
        //设置弹出窗体可获取焦点
        this.setFocusable(true);
        //设置弹出窗体动画效果
        this.setAnimationStyle(R.style.pop_add_ainm);
        //设置弹出窗体的背景
        ColorDrawable dw = new ColorDrawable(0x66000000);
        this.setBackgroundDrawable(dw);
        // Lets the window extend past the screen edges instead of being kept within them.
        this.setClippingEnabled(false);
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
    }
}
