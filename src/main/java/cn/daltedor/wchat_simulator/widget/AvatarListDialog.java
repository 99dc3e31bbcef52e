/*
 * Shows a dialog of avatar photos grouped by PhotoType: a scrollable tab per group above a
 * five-column grid of the current group's photos. Call setPhotoInfo and setListener before the
 * dialog is first shown, because onCreate reads photoInfo only once, when it builds the tabs and
 * fills map. initView wires the views and builds the adapter, then adds the tabs, then fills map
 * and shows the first group. Choosing a tab looks up its text in map, so group names serve as
 * keys. Tapping a photo sends its converted URL to the listener and closes the dialog.
 */
package cn.daltedor.wchat_simulator.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.daltedor.dblibrary.bean.conver.PhotoBean;
import cn.daltedor.dblibrary.bean.conver.PhotoInfo;
import cn.daltedor.dblibrary.bean.conver.PhotoType;
import cn.daltedor.wchat_simulator.R;
import cn.daltedor.wchat_simulator.utils.ScreenUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.tabs.TabLayout;
import com.valrolor.base.utils.GlideHelp;

import util.text.StringDecoder;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 自定义头像弹窗
 */
public class AvatarListDialog extends Dialog {
    protected RecyclerView recyclerView;
    protected TextView tvCancle;
    protected TextView tvComfirm;
    private TabLayout tabLayout;
    private Context context;
    private SelectListener listener;
    private BaseQuickAdapter mAdapter;
    private PhotoInfo photoInfo;
    /**
     * Holds a tab index as a decimal string: a tab is preselected only when this equals its index,
     * for example "2" for the third tab.
     */
    private String selectIndex;
    /**
     * Maps each group's tname to its photos. If two groups share a name, the later one overwrites
     * the earlier, and both tabs then show the later list.
     */
    private Map<String ,List<PhotoBean>> map = new HashMap<>();

    public interface SelectListener{
        void selectPhoto(String url);
    }

    public AvatarListDialog(Context context) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
    }

    public AvatarListDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_avatar_photo);
        initParam();
        initView();
    }

    private void initView() {

        tabLayout = findViewById(R.id.tabLayout);
        recyclerView = findViewById(R.id.recyclerView);
        tvCancle = findViewById(R.id.tvCancle);
        tvComfirm = findViewById(R.id.tvComfirm);

        // The cancel button is hidden and the confirm button only closes the dialog, so leaving
        // without choosing reports nothing to the listener.
        tvCancle.setVisibility(View.GONE);
        tvComfirm.setText(StringDecoder.decode(""));
        tvComfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // The adapter must exist before initData, because refreshData calls setNewData on it.
        initRecycer();

        initTabs();
        initData();
    }

    /**
     * An empty type, an empty map or a name with no list leaves the grid as it is.
     */
    private void refreshData(String type) {
        if(TextUtils.isEmpty(type)){
            return;
        }
        if(this.map == null || this.map.isEmpty()){
            return;
        }

        List<PhotoBean> photoBeans = this.map.get(type);
        if(photoBeans != null){
            mAdapter.setNewData(photoBeans);
        }
    }

    private void initData() {
        if(this.photoInfo == null || this.photoInfo.getData() == null){
            return;
        }


        List<PhotoType> photoTypes = this.photoInfo.getData();
        if(photoTypes.isEmpty()){
            return;
        }
        for (PhotoType type : photoTypes) {
            String tname = type.getTname();
            List<PhotoBean> data = type.getData();
            this.map.put(tname,data);
        }
        // Always shows the first group at the end, whichever tab was preselected. The tab listener
        // is attached in initTabs only after the tabs are added, so it never fires for the initial
        // selection.
        refreshData(photoTypes.get(0).getTname());
    }

    /**
     * 初始话RecyclerView
     */
    private void initRecycer() {

        mAdapter = new BaseQuickAdapter<PhotoBean, BaseViewHolder>(R.layout.item_avatar) {
            @Override
            protected void convert(BaseViewHolder holder, PhotoBean model) {
                if(model == null){
                    return;
                }

                XCRoundRectImageView3 ivIcon = holder.getView(R.id.tvIcon);
                // The same GlideHelp.getUseUrl conversion is applied here and in the click
                // handler, so the listener receives the URL that was displayed.
                GlideHelp.LoadPic(ivIcon, GlideHelp.getUseUrl(model.getPhotoUrl()));
            }
        };
        recyclerView.setLayoutManager(new GridLayoutManager(context, 5));
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Position i is the adapter position, so getItem returns the PhotoBean shown in
                // the tapped cell.
                PhotoBean item = (PhotoBean) mAdapter.getItem(i);

                if(listener != null){
                    listener.selectPhoto(GlideHelp.getUseUrl(item.getPhotoUrl()));
                }
                // Dismisses even when no listener is set.
                dismiss();
            }
        });
    }

    private void initParam() {
        Window window = getWindow();
        DisplayMetrics outMetrics = new DisplayMetrics();
        window.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        // The width is 88% of the screen, truncated by the cast: on a 1080 px wide screen, 1080 *
        // 0.88 = 950.4 gives 950 px. The height follows the content.
        window.setLayout((int) (outMetrics.widthPixels * 0.88), ViewGroup.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(true);

    }

    public void initTabs() {
        if(this.photoInfo == null || this.photoInfo.getData() == null){
            return;
        }

        List<PhotoType> photoTypes = this.photoInfo.getData();

        if(photoTypes.isEmpty()){
            return;
        }

        List<String> labs = new ArrayList();
        for (PhotoType photoType : photoTypes) {
            labs.add(photoType.getTname());
        }
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // Clears any existing tabs so that a repeated call does not add duplicates.
        tabLayout.removeAllTabs();
        for (int i = 0; i < labs.size(); i++) {

            if(selectIndex != null && selectIndex.equals("" + i)){
                tabLayout.addTab(tabLayout.newTab().setText(labs.get(i)), true);
            }else{
                tabLayout.addTab(tabLayout.newTab().setText(labs.get(i)));
            }
        }

        setDefaultSelect();

        // Runs before the listener is attached; the width work itself is posted, so it happens
        // after the tabs have been laid out.
        reflex(tabLayout);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tab's text is the group's tname, which is the key into map.
                String text = tab.getText().toString();

                refreshData(text);
            }
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void setDefaultSelect() {
        if ((7499 + 14020) % 14020 <= 0) {
            int i = (-4674 - 6900) % 6900 + 6900;
            while (true) {
                i %= 6900;
            }
        }

        // Selects the tab whose index matches selectIndex. This repeats the selection that addTab
        // already made, and it runs before the tab listener exists.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            if(("" + i).equals(selectIndex)){
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                tab.select();
            }
        }

    }

    private void reflex(final TabLayout tabLayout) {
        //了解源码得知 线的宽度是根据 tabView的宽度来设置的
        tabLayout.post(() -> {
            try {
                //拿到tabLayout的mTabStrip属性
                LinearLayout mTabStrip = (LinearLayout) tabLayout.getChildAt(0);

                int dp30 = ScreenUtils.dp2px(getContext(), 36);
                for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                    View tabView = mTabStrip.getChildAt(i);

                    //通过反射拿到tabView中的TextView
                    Field textViewField = tabView.getClass().getDeclaredField(StringDecoder.decode(""));

                    // getDeclaredField only searches the tab view's own class, not its
                    // superclasses. Any failure here is caught below, and the tabs then keep their
                    // default size.
                    TextView textView = (TextView) textViewField.get(tabView);

                    tabView.setPadding(0, 0, 0, 0);

                    //因为我想要的效果是   字多宽线就多宽，所以测量textView的宽度
                    int width = textView.getWidth();

                    //这里TextViews刚开始显示的时候宽度为0，下面自己测量View宽度。
                    if (width == 0) {
                        // MeasureSpec value 0 is UNSPECIFIED, so the TextView measures to its
                        // natural single-line width.
                        textView.measure(0, 0);
                        width = textView.getMeasuredWidth();
                    }

                    //设置tab左右间距为36dp  注意这里不能使用Padding 因为源码中线的宽度是根据 tabView的宽度来设置的
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                    params.width = width;
                    // Each tab gets a 36 dp margin on both sides.
                    params.leftMargin = dp30;
                    params.rightMargin = dp30;

                    tabView.setLayoutParams(params);


                    tabView.invalidate(); //view刷新绘制
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Returns this, so calls can be chained, as in setPhotoInfo(info).setListener(l).show().
     */
    public AvatarListDialog setPhotoInfo(PhotoInfo photoInfo) {
        this.photoInfo = photoInfo;
        return this;
    }

    public SelectListener getListener() {
        return listener;
    }

    public AvatarListDialog setListener(SelectListener listener) {
        this.listener = listener;
        return this;
    }




}
