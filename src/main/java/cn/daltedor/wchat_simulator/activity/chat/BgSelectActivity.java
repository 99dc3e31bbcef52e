/*
 * Shows a three-column grid of built-in chat background paths plus a button for choosing a photo
 * instead. Every choice, whether a grid tap or a picker result, ends in saveBgPath, which returns
 * the path to the caller as a result extra and closes the screen. initView reads an optional
 * ConversationMsg from the intent, builds the grid and then calls initListener, which needs the
 * adapter to exist already. The static startActivity launches with plain startActivity and no
 * request code.
 */
package cn.daltedor.wchat_simulator.activity.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.daltedor.dblibrary.bean.ConversationMsg;
import cn.daltedor.wchat_simulator.R;
import cn.daltedor.wchat_simulator.adapter.SelectBgAdapter;
import cn.daltedor.wchat_simulator.base.BaseActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.config.PictureConfig;

import util.text.StringDecoder;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择聊天背景
 */
public class BgSelectActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.imgBack)
    ImageView ivBack;
    @BindView(R.id.tvTop)
    TextView tvTitle;
    @BindView(R.id.btnSelectBg)
    TextView btnSelectBg;
    private SelectBgAdapter adapter;
    /**
     * Stays null when the intent has no extras or lacks the decoded key.
     */
    private ConversationMsg convert;

    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, BgSelectActivity.class));
    }

    @Override
    protected int onLayoutRes() {
        return R.layout.acitvity_select_bg;
    }

    @Override
    protected boolean StatusBarTextColor() {
        return false;
    }

    @Override
    protected void initView() {
        // getExtras can return null, for example when the screen is opened through startActivity
        // below, which adds no extras; the null check and containsKey keep convert null in that
        // case.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey(StringDecoder.decode(""))) {
                convert = (ConversationMsg) bundle.getSerializable(StringDecoder.decode(""));
            }
        }

        tvTitle.setText(StringDecoder.decode(""));
        // Three columns, so the nine built-in paths fill exactly three rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        List<String> list = getLocalBgList();
        adapter = new SelectBgAdapter(this, R.layout.item_chat_bg, list);
        recyclerView.setAdapter(adapter);
        // Must come after the adapter is created, because initListener attaches the item click
        // listener to it; calling it earlier would throw a NullPointerException.
        initListener();
    }

    /**
     * Returns nine decoded paths in a fixed order. The list order is the grid order, left to right
     * and top to bottom, so index 4 is the middle cell of the second row.
     */
    private List<String> getLocalBgList() {
        List<String> paths = new ArrayList<>();
        paths.add(StringDecoder.decode(""));
        paths.add(StringDecoder.decode(""));
        paths.add(StringDecoder.decode(""));
        paths.add(StringDecoder.decode(""));
        paths.add(StringDecoder.decode(""));
        paths.add(StringDecoder.decode(""));
        paths.add(StringDecoder.decode(""));
        paths.add(StringDecoder.decode(""));
        paths.add(StringDecoder.decode(""));
        return paths;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // initData is empty here, so this reload on every resume currently changes nothing.
        initData();
    }

    @Override
    public void initListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The click position indexes straight into the list from getLocalBgList. The outer
                // field is the same adapter that is passed in as the parameter.
                String path = BgSelectActivity.this.adapter.getItem(position);
                saveBgPath(path);

            }
        });
        btnSelectBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectPhotoBg(true, false, false);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancelled pick, is ignored and the screen
        // stays open. Request codes other than CHOOSE_REQUEST are also ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // The path from getSinglePhoto is passed on unchanged, including when it is
                    // null.
                    String path = getSinglePhoto(data);
                    Log.e(StringDecoder.decode(""), StringDecoder.decode("") + path);
                    saveBgPath(path);
                    break;
            }
        }
    }

    /**
     * setResult must run before finish so the caller receives the path under the decoded key.
     * finish runs even when the path is null.
     */
    private void saveBgPath(String path) {
        Intent intent = new Intent();
        intent.putExtra(StringDecoder.decode(""), path);
        setResult(RESULT_OK, intent);
        finish();
    }
}
