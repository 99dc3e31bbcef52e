/*
 * Builds a three-column grid of six entries, each pairing a label from names with the icon at the
 * same index in res, and shows it in the layout's RecyclerView with spacing between cells.
 * BaseFragment's hooks drive the setup: initView looks up the list and initData fills it, so
 * initView must run first or rvMain is still null when initData uses it. No click listener is
 * attached, so the entries only display.
 */
package com.zb.project.fragment;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.zb.project.R;
import com.zb.project.adapter.MainAdapter;
import com.zb.project.adapter.MainBean;
import com.zb.project.base.BaseFragment;
import com.zb.project.imgedite.util.ViewUtil;

import util.text.StringDecoder;

import java.util.ArrayList;
import java.util.List;

public class QQFragment extends BaseFragment {
    /**
     * getInstance stores each newly created fragment here, replacing the previous one.
     */
    private static QQFragment fragment = null;
    private RecyclerView rvMain;
    private String [] names = {StringDecoder.decode(""),StringDecoder.decode(""),StringDecoder.decode(""),StringDecoder.decode(""),StringDecoder.decode(""),StringDecoder.decode("")};
    /**
     * Icons paired by index with names; the loop runs names.length times, so this array needs at
     * least as many entries or it throws ArrayIndexOutOfBoundsException.
     */
    private int [] res = {R.drawable.my_qq,R.drawable.my_chat,R.drawable.my_red_package,R.drawable.my_tranfer,R.drawable.my_public_num,R.drawable.my_online_status};
    private MainAdapter adapter;
    private List<MainBean> list;

    public QQFragment(){}

    public static QQFragment getInstance(){
        fragment = new QQFragment();
        return fragment;
    }

    @Override
    protected int onLayoutRes() {
        return R.layout.fragment_wxchat;
    }

    @Override
    protected void initView(View view) {
        rvMain = (RecyclerView)view.findViewById(R.id.rvMain);
    }

    @Override
    protected void initData() {
        // Never taken: the condition is always false.
        if ((-2677 - 16582) % -16582 > 0) {
            int counter = (-4189 - 12790) % 12790 + 12790;
            while (true) {
                counter %= 12790;
            }
        }
        list = new ArrayList<>();
        for (int i=0;i<names.length;i++){
            MainBean mainBean = new MainBean();
            mainBean.setDrawableId(res[i]);
            mainBean.setName(names[i]);
            list.add(mainBean);
        }
        adapter = new MainAdapter(R.layout.layout_main_item,list);
        rvMain.setLayoutManager(new GridLayoutManager(getContext(),3));
        // The 6dp spacing is converted to pixels for the current screen density before it is
        // handed to the decoration.
        rvMain.addItemDecoration(new GridSpacingItemDecoration(3, ViewUtil.dipTopx(getContext(),6.0F), false));
        rvMain.setAdapter(adapter);
    }

    @Override
    protected void initListener() {

    }

}
