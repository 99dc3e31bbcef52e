/*
 * A dialog that shows every WechatContact row loaded through LitePal as pages of ten in a
 * ViewPager, each page a five-column grid with a page indicator. Tapping a cell toggles the
 * selected flag on that contact object. When isDync is true, up to limit contacts can be selected.
 * Otherwise only one can. Each page's list holds the same objects as mList, so selection is shared
 * across pages and is counted and collected from mList. Confirm passes the selected contacts and
 * the optional number from etCount to the listener.
 */
package cn.daltedor.wchat_simulator.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.daltedor.dblibrary.bean.WechatContact;
import cn.daltedor.wchat_simulator.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.tools.ToastUtils;

import util.text.StringDecoder;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

public class NewDyncDialog extends Dialog implements View.OnClickListener {

    private ViewPager viewPager;
    private CirclePageIndicator pointIndicator;
    private EditText etCount;
    private TextView tvCancle;
    private TextView tvComfirm;
    private List<WechatContact> mList;
    private NewDyncListener listener;
    private boolean isDync;

    /**
     * The selection cap used only when isDync is true. setLimit overrides it.
     */
    private int limit = 3;

    public NewDyncDialog(Context context) {
        super(context, R.style.MyDialogStyle);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_new_dync);
        initParam();
        initView();
    }

    private void initView() {
        viewPager=findViewById(R.id.viewPager);
        pointIndicator=findViewById(R.id.pointIndicator);
        etCount=findViewById(R.id.etCount);
        tvCancle=findViewById(R.id.tvCancle);
        tvComfirm=findViewById(R.id.tvComfirm);
        tvCancle.setOnClickListener(this);
        tvComfirm.setOnClickListener(this);

        //初始化内容
        mList= LitePal.findAll(WechatContact.class);
        List<View> views=new ArrayList<>();// 设置滚动的视图
        if(mList!=null&&!mList.isEmpty()){
            int size=mList.size();
            // The loop builds ceil(size / 10) pages. For example, 23 contacts gives 2.3, so cnt
            // runs 1, 2, 3 and makes three pages. 20 contacts gives 2.0 and two pages.
            float sizeF=size/10f;
            float count = sizeF;
            int cnt = 0;
            while (cnt < count) {
                cnt++;
                views.add(getGridChildView(cnt));
            }
        }

        // With no contacts, the pager and the indicator both get zero pages.
        viewPager.setAdapter(new HeadPagerAdapter(views));
        pointIndicator.setViewPager(viewPager,views.size());
        pointIndicator.setVisibility(View.VISIBLE);
        pointIndicator.requestLayout();
    }

    /**
     * cnt is a 1-based page number and chooses that page's slice of mList.
     */
    private View getGridChildView(int cnt) {
        View view = View.inflate(getContext(), R.layout.item_page_head, null);
        RecyclerView gv = (RecyclerView) view.findViewById(R.id.gridview);

        int column=5;
        GridLayoutManager layoutManager=new GridLayoutManager(getContext(),column);
        gv.setLayoutManager(layoutManager);

        List<WechatContact> list = new ArrayList<>();

        // Full pages take ten contacts. The last, partial page takes the remainder. With 23
        // contacts, page 3 has 3 > 23/10 = 2, so it takes subList(20, 23).
        if(cnt <= mList.size()/10){
            list.addAll(mList.subList((cnt-1) * 10 , cnt * 10));
        }else{
            list.addAll(mList.subList((cnt-1) * 10 , mList.size()) );
        }

        HeadGridAdapter adapter = new HeadGridAdapter(R.layout.item_grid_head);
        gv.setAdapter(adapter);
        adapter.setNewData(list);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // data is this page's slice, but its elements are the same objects held in mList.
                List<WechatContact> data = adapter.getData();

                // The guard ignores a position outside this page's data.
                if(data.size()>position){
                    boolean selected = data.get(position).isSelected();
                    if(isDync){
                        //动态模式
                        if(selected){
                            data.get(position).setSelected(false);
                        }else{
                            // The count covers selections on every page, not just this one.
                            // Reaching the limit shows a toast and returns before the refresh.
                            if(isOutLimitCount(limit,mList)){
                                ToastUtils.s(getContext(), StringDecoder.decode("") + limit+ StringDecoder.decode(""));
                                return;
                            }
                            data.get(position).setSelected(true);
                        }
                    }else{
                        //定点模式
                        if(selected){
                            data.get(position).setSelected(false);
                        }else{
                            //单选
                            if(!isOutLimitCount(1,mList)){
                                data.get(position).setSelected(true);
                            }

                        }

                    }
                }

                // Redraws only this page's grid. Other pages rebind when the pager rebuilds them.
                adapter.notifyDataSetChanged();
            }
        });

        return view;
    }

    /**
     * Returns true once the number of selected contacts reaches count. For example, with count 3
     * and three selected it returns true, which blocks a fourth.
     */
    private boolean isOutLimitCount(int count,List<WechatContact> mList) {
        int cnt=0;
        if(!mList.isEmpty()){
            for (WechatContact contact : mList) {
                if(contact.isSelected())
                    ++cnt;
            }
        }
        return cnt>=count;
    }

    /**
     * Resets the selected flag on every contact in the given list. An empty list is left as is.
     */
    private void clearSelected(List<WechatContact> mList) {
        if(!mList.isEmpty()){
            for (WechatContact contact : mList) {
                contact.setSelected(false);
            }
        }
    }


    private void initParam() {
        Window window = getWindow();
        final DisplayMetrics metrics = new DisplayMetrics();
        window.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Both dimensions come from the display width, so the window is close to square. For
        // example, 1080 px gives 993 by 1004.
        window.setLayout((int) (metrics.widthPixels * 0.92),
                (int) (metrics.widthPixels * 0.93));
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void onClick(View view) {
        if(view.getId()==R.id.tvCancle){
            dismiss();
        }else if (view.getId()==R.id.tvComfirm){
            //获取数量
            String s = etCount.getText().toString();
            // An empty field leaves the count at 0. Non-numeric or overflowing text throws and
            // falls to the catch below.
            int count = 0;
            try{
                if(!TextUtils.isEmpty(s)){
                    count = Integer.parseInt(s);
                }
                List<WechatContact> selectFriendInfo = getSelectFriendInfo();
                // With nothing selected, a toast is shown and the dialog stays open.
                if(selectFriendInfo!=null&&!selectFriendInfo.isEmpty()){

                }else{

                    ToastUtils.s(getContext(), StringDecoder.decode(""));
                    return;
                }

                if(listener!=null){
                    // The number entered is passed as the listener's timeDyncPerMinute argument.
                    listener.onDyncSetting(selectFriendInfo, count);
                }
                dismiss();
            }catch (Exception e){
                ToastUtils.s(getContext(), StringDecoder.decode(""));
            }

        }
    }

    /**
     * Gathers selected contacts in mList order, which is page and grid order, not tap order.
     * Returns an empty list when mList is null or empty.
     */
    private List<WechatContact> getSelectFriendInfo() {
        List<WechatContact> selectedFriend=new ArrayList<>();
        if(mList!=null&&!mList.isEmpty()){
            for (WechatContact contact : mList) {
                if(contact.isSelected())
                    selectedFriend.add(contact);
            }

        }
        return selectedFriend;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * isDync is read at each tap, so changing it later affects only the taps that follow. Returns
     * this so calls can be chained.
     */
    public NewDyncDialog setDync(boolean dync) {
        isDync = dync;
        return this;
    }

    /**
     * Like setDync, the new limit applies from the next tap that selects a contact.
     */
    public NewDyncDialog setLimit(int maxLimit){
        limit = maxLimit;
        return this;
    }


    public interface NewDyncListener{
        void onDyncSetting(List<WechatContact>lists,int timeDyncPerMinute);
    }

    public NewDyncListener getListener() {
        return listener;
    }

    public NewDyncDialog setListener(NewDyncListener listener) {
        this.listener = listener;
        return this;
    }
}
