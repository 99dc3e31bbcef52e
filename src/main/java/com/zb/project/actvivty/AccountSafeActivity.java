/*
 * Account security screen whose only actions are navigation: the back icon closes it, and two rows
 * open BindNewPhoneActivity and NewPassWordActivity. initView looks up the views and initListener
 * attaches the click handlers, so the second relies on the first having run. initData is left
 * empty because the screen loads nothing.
 */
package com.zb.project.actvivty;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.daltedor.wchat_simulator.utils.ScreenUtils;

import com.zb.project.R;
import com.zb.project.base.BaseActivity;

public class AccountSafeActivity extends BaseActivity {

    private RelativeLayout llTitle;
    private ImageView imgBack;
    private RelativeLayout rlChangePhone;
    private RelativeLayout rlChangePassWord;

    @Override
    protected boolean StatusBarTextColor() {
        return true;
    }

    @Override
    protected int onLayoutRes() {
        return R.layout.activity_account_safe;
    }

    @Override
    protected void initView() {

        llTitle=findViewById(R.id.llTitle);
        // Pads the title row down by the status bar height so its content clears the status bar.
        llTitle.setPadding(0, ScreenUtils.getInstance().getStatusBarHeight(this),0,0);
        imgBack=findViewById(R.id.img_back);
        rlChangePhone=findViewById(R.id.rlChangePhone);
        rlChangePassWord=findViewById(R.id.rlChangePassWord);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() closes this screen and returns to the one below it.
                finish();
            }
        });
        rlChangePhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(BindNewPhoneActivity.class);
            }
        });
        rlChangePassWord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(NewPassWordActivity.class);
            }
        });
    }
}
