/*
 * Shows a home screen whose header is padded below the status bar and whose background image is
 * loaded from a saved path. initView switches the window to a full-screen layout and pads the
 * header by the status bar height. It also registers a long press on the background that sets
 * ZFBActivity.typePhoto to 1 and then asks the activity to pick a photo. refreshBgImg reloads the
 * image from SaveUtils and is public, so callers can run it again after a new photo is chosen.
 */
package cn.daltedor.zfb_simulator.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.daltedor.wchat_simulator.R;
import cn.daltedor.wchat_simulator.utils.ScreenUtils;
import cn.daltedor.zfb_simulator.ZFBActivity;
import cn.daltedor.zfb_simulator.base.BaseFragment;

import com.valrolor.base.utils.GlideHelp;
import com.valrolor.base.utils.SaveUtils;

import util.text.StringDecoder;

public class HomeFragment extends BaseFragment implements View.OnClickListener {

    private static HomeFragment meFragment;
    private RelativeLayout rlHeader,rlTitle;
    private ImageView ivBgPhoto;

    /**
     * Creates a new instance and overwrites the static field on every call, whereas LifeFragment
     * reuses one instance.
     */
    public static HomeFragment getInstance(){
        meFragment=new HomeFragment();
        return meFragment;
    }

    @Override
    protected void initView(View rootView) {
        rlHeader= (RelativeLayout) rootView.findViewById(R.id.rlWxHeader);
        // The top padding equals the status bar height because the full-screen layout flags let
        // content draw beneath the status bar.
        rlHeader.setPadding(0,ScreenUtils.getInstance().getStatusBarHeight(getContext()),0,0);

        // Unlike LifeFragment, this call does not include SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, so the
        // status bar icons stay in their default light style.
        getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        ivBgPhoto=rootView.findViewById(cn.daltedor.zfb_simulator.R.id.ivBgPhoto);
        //长按选取背景照片
        ivBgPhoto.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ZFBActivity mainActivity = (ZFBActivity) getActivity();
                if (mainActivity != null) {
                    // The static typePhoto is set before the picker opens; this screen writes 1
                    // and LifeFragment writes 3.
                    ZFBActivity.typePhoto=1;
                   mainActivity.selectSinglePhoto();

                }
                return false;
            }
        });

        refreshBgImg();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void initListener() {



    }

    @Override
    protected void initData() {

    }

    @Override
    protected int onLayoutRes() {
        return cn.daltedor.zfb_simulator.R.layout.fragment_home;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){

        }
    }

    public void refreshBgImg() {
        String passPhotoPath = SaveUtils.getString(getContext(),StringDecoder.decode(""),"");
        // When no path is saved, the ImageView keeps whatever image it already shows.
        if(!TextUtils.isEmpty(passPhotoPath)){
            GlideHelp.LoadPic(ivBgPhoto,passPhotoPath);
        }
    }

    @Override
    protected boolean StatusBarTextColor() {
        return true;
    }

}
