/*
 * Shows a vertical list of SwitchBean items through SwitchAdapter. The items come from the public
 * static switchs field, which must already hold the list when initData runs, because nothing here
 * fills it. initView finds the views and then runs initData, which sets the title, wires the back
 * button and attaches the layout manager and adapter.
 */
package cn.daltedor.wchat_simulator.activity.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.daltedor.dblibrary.bean.SwitchBean;
import cn.daltedor.wchat_simulator.R;
import cn.daltedor.wchat_simulator.adapter.SwitchAdapter;
import cn.daltedor.wchat_simulator.base.BaseActivity;

import util.text.StringDecoder;

import java.util.List;

public class SwitchActivity extends BaseActivity implements View.OnClickListener {
    private ImageView imgBack;
    private TextView tvTop;
    private RecyclerView recycler;
    private SwitchAdapter adapter;
    /**
     * Shared across all instances; the adapter receives this same list reference rather than a
     * list built here.
     */
    public static List<SwitchBean> switchs;

    @Override
    protected int onLayoutRes() {
        return R.layout.activity_listview;
    }

    @Override
    protected void   initView() {
        // findView has to run first, because initData uses tvTop, imgBack and recycler.
        findView();
        initData();
    }


    public void findView(){
        imgBack = findViewById(R.id.imgBack);
        tvTop = findViewById(R.id.tvTop);
        recycler = findViewById(R.id.recycler);
    }

    @Override
    protected void initData() {
        tvTop.setText(StringDecoder.decode(""));
        imgBack.setOnClickListener(this);
        adapter = new SwitchAdapter(R.layout.item_switch);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recycler.setLayoutManager(linearLayoutManager);
        recycler.setAdapter(adapter);
        // The data is passed only after the layout manager and adapter are attached to the
        // RecyclerView.
        adapter.setNewData(switchs);


    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.imgBack){
            finish();
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected boolean StatusBarTextColor() {
        return false;
    }

}
