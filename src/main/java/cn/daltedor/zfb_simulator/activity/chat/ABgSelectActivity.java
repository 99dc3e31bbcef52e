/*
 * Lets the user pick a chat background and returns the chosen image path to the calling activity
 * as a result, then closes. The screen shows a three-column grid of nine built-in backgrounds. The
 * user can also pick a photo through the base class's picker. Both paths end in saveBgPath, which
 * puts the path in the result Intent and finishes. A serialized message may be read from the
 * launching Intent's extras under a decoded key.
 */
package cn.daltedor.zfb_simulator.activity.chat;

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

import cn.daltedor.dblibrary.bean.ali.AConvertMsg;
import cn.daltedor.wchat_simulator.R;
import cn.daltedor.wchat_simulator.base.BaseActivity;
import cn.daltedor.wchat_simulator.adapter.SelectBgAdapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.config.PictureConfig;

import util.text.StringDecoder;

import java.util.ArrayList;
import java.util.List;

//支付宝--聊天背景选择
public class ABgSelectActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.imgBack)
    ImageView ivBack;
    @BindView(R.id.tvTop)
    TextView tvTitle;
    @BindView(R.id.btnSelectBg)
    TextView btnSelectBg;

    private AConvertMsg convert;
    private SelectBgAdapter adapter;

    public static void startActivity(Activity activity) {
        // The Intent carries no extras, so when launched this way the bundle check in initView
        // finds nothing and convert stays null.
        Intent intent = new Intent(activity, ABgSelectActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int onLayoutRes() {
        return R.layout.acitvity_select_bg;
    }

    @Override
    protected void initView() {
        // getExtras can return null when the Intent has no extras, hence the null check before
        // containsKey.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String key = StringDecoder.decode("");
            if (bundle.containsKey(key)) {
                convert = (AConvertMsg) bundle.getSerializable(key);
            }
        }

        tvTitle.setText(StringDecoder.decode(""));

        // Three columns, so the nine built-in backgrounds fill three full rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,3);
        recyclerView.setLayoutManager(gridLayoutManager);

        // The adapter gets the list from getLocalBgList, and each grid position maps to one
        // decoded path string.
        List<String> mDatas = getLocalBgList();

        adapter = new SelectBgAdapter(this,R.layout.item_chat_bg,mDatas);
        recyclerView.setAdapter(adapter);

        // Must run after the adapter is created, because initListener registers the item click
        // listener on it.
        initListener();
    }

    /**
     * Builds a fixed list of nine decoded path strings. A new list is made on each call.
     */
    private List<String> getLocalBgList(){
        List<String> mDatas = new ArrayList<>();
        mDatas.add(StringDecoder.decode(""));
        mDatas.add(StringDecoder.decode(""));
        mDatas.add(StringDecoder.decode(""));
        mDatas.add(StringDecoder.decode(""));
        mDatas.add(StringDecoder.decode(""));
        mDatas.add(StringDecoder.decode(""));
        mDatas.add(StringDecoder.decode(""));
        mDatas.add(StringDecoder.decode(""));
        mDatas.add(StringDecoder.decode(""));

        return mDatas;
    }

    @Override
    protected boolean StatusBarTextColor() {
        return false;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // initData runs on every resume, including the first one right after onCreate.
        initData();
    }

    @Override
    public void initListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ABgSelectActivity.this.finish();
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the path from the adapter at the tapped position, so grid order and list
                // order must stay the same.
                String item = ABgSelectActivity.this.adapter.getItem(position);
                saveBgPath(item);
            }
        });

        btnSelectBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the base class's photo picker, and its result comes back in
                // onActivityResult.
                selectPhoto(true,false,false);
            }
        });


    }

    /**
     * 处理选择的图片
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful picker result is handled. If the user cancels, or the result is for
        // another request code, the screen stays open with no result set.
        if (resultCode == Activity.RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            String sigleBackPath = getSinglePhoto(data);
            String log = StringDecoder.decode("") + sigleBackPath;
            Log.e(StringDecoder.decode(""), log);

            // The picked photo path goes back through the same route as a grid item.
            saveBgPath(sigleBackPath);
        }
    }

    // Returns the chosen background path to the caller
    private void saveBgPath(String path){
        Intent intent = new Intent();
        intent.putExtra(StringDecoder.decode(""),path);
        // The caller receives RESULT_OK with the path extra only if it started this screen for a
        // result.
        setResult(Activity.RESULT_OK,intent);
        finish();
    }
}
