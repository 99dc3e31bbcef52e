/*
 * Shows a life screen with a status-bar-padded header and a background image loaded from a saved
 * path. initView requests dark status bar icons with a full-screen layout and pads the header by
 * the status bar height. It also registers a long press that sets ZFBActivity.typePhoto to 3
 * before asking the activity to pick a photo. initData re-applies the same window flags the first
 * time the fragment becomes visible.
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

public class LifeFragment extends BaseFragment implements View.OnClickListener {
    private static LifeFragment meFragment;
    private RelativeLayout rlHeader;
    private ImageView ivBgPhoto;

    /**
     * Creates the instance on the first call and returns that same static instance on every later
     * call.
     */
    public static LifeFragment getInstance(){
        if(meFragment==null){
            meFragment=new LifeFragment();
        }
        return meFragment;
    }


    @Override
    protected void initView(View rootView) {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR requests dark status bar icons. HomeFragment sets flags
        // without it, which is why initData applies these flags again.
        getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        rlHeader = (RelativeLayout) rootView.findViewById(R.id.rlWxHeader);
        rlHeader.setPadding(0,ScreenUtils.getInstance().getStatusBarHeight(getContext()),0,0);

        ivBgPhoto=rootView.findViewById(cn.daltedor.zfb_simulator.R.id.ivBgPhoto);

        //长按选取背景照片
        ivBgPhoto.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ZFBActivity mainActivity = (ZFBActivity) getActivity();
                if (mainActivity != null) {
                    // This screen writes 3 to the static typePhoto before the picker opens;
                    // HomeFragment writes 1.
                    ZFBActivity.typePhoto=3;
                    mainActivity.selectSinglePhoto();

                }
                return false;
            }
        });
        refreshBgImg();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // Runs once through the lazy-load path, so the dark-icon flags are restored when this
        // fragment first becomes visible.
        getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected int onLayoutRes() {
        return cn.daltedor.zfb_simulator.R.layout.fragment_life;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){

        }

    }

    public void refreshBgImg() {
        // When the saved path is empty or missing, no image is loaded and ivBgPhoto stays as it
        // was.
        String passPhotoPath = SaveUtils.getString(getContext(),StringDecoder.decode(""),"");
        if(!TextUtils.isEmpty(passPhotoPath)){
            GlideHelp.LoadPic(ivBgPhoto,passPhotoPath);
        }
    }

    @Override
    protected boolean StatusBarTextColor() {
        return false;
    }

}
