/*
 * Bill list screen that loads every AliBill row from LitePal, sorts it with ComparatorBill,
 * inserts one header entry per year-month, and shows the result in a PinnedSectionListView.
 * initView rebuilds the whole list from the database and is rerun on every onResume and after a
 * delete or clear, so edits made on other screens show up on return. A tap opens a detail screen
 * chosen by bill type. A long press offers edit or delete. The header menu opens the create screen
 * for one of eight types, or clears all bills after confirmation.
 */
package cn.daltedor.zfb_simulator.activity.bill;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.daltedor.dblibrary.bean.ali.AliBill;
import cn.daltedor.dblibrary.utils.HttpUtils;
import cn.daltedor.wchat_simulator.WConstant;
import cn.daltedor.wchat_simulator.widget.TipDialog;
import cn.daltedor.zfb_simulator.R;
import cn.daltedor.zfb_simulator.adapter.AliBillAdapter;
import cn.daltedor.zfb_simulator.base.BaseActivity;
import cn.daltedor.zfb_simulator.utils.ComparatorBill;
import cn.daltedor.zfb_simulator.utils.DialogUtils;
import cn.daltedor.zfb_simulator.widget.PinnedSectionListView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valrolor.base.utils.GlideHelp;
import com.valrolor.base.utils.SaveUtils;
import com.valrolor.base.utils.StatusBarCompat;
import com.valrolor.base.utils.TimeUtils;

import util.text.StringDecoder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.litepal.LitePal;

public class AliBillActivity extends BaseActivity {

    @BindView(R.id.pslv_zhangdan)
    PinnedSectionListView pslv_zhangdan;
    /**
     * Recreated on each initView, wrapping the same alibill_list instance.
     */
    private AliBillAdapter adapter;
    /**
     * Holds real bills plus the inserted header entries; emptied at the start of each rebuild so
     * repeated resumes do not duplicate rows.
     */
    private List<AliBill> alibill_list = new ArrayList<>();
    @BindView(R.id.btn_saixuan)
    TextView btn_saixuan;
    @BindView(R.id.include_bill)
    View include_bill;
    /**
     * Not annotated, so it is looked up by hand in initView rather than by the binding class.
     */
    private ImageView img_zfb_nzd;
    @BindView(R.id.prl_isShowAd)
    View prl_isShowAd;


    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, AliBillActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public int getMarkerId() {
        return cn.daltedor.wchat_simulator.R.id.vwatermark;
    }

    @Override
    protected boolean StatusBarTextColor() {
        return true;
    }

    @Override
    protected int onLayoutRes() {
        return R.layout.activity_ali_bill;
    }

    @Override
    protected void initData() {
        // Relies on initView having already assigned img_zfb_nzd, since that is the only place it
        // is set.
        GlideHelp.LoadPic(img_zfb_nzd, WConstant.img_zfb_nzd);
    }

    @Override
    protected void onResume() {
        super.onResume();
//当返回本页的时候，会发现数据已经更新了
        initView();

    }


    @Override
    public void initView() {
        // The guide is keyed by this class's simple name.
        iniGuideView(getClass().getSimpleName(), R.drawable.ali_guide_zhandan);
        StatusBarCompat.compat(this, Color.parseColor(StringDecoder.decode("")));
        img_zfb_nzd = (ImageView) findViewById(R.id.img_zfb_nzd);
        // The stored flag defaults to true, so the image shows unless false has been saved.
        if (SaveUtils.getBoolean(this, StringDecoder.decode(""), true)) {
            img_zfb_nzd.setVisibility(View.VISIBLE);
        } else {
            img_zfb_nzd.setVisibility(View.GONE);
        }
        img_zfb_nzd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = HttpUtils.H5NZD;
                Intent intent = new Intent(AliBillActivity.this, AliYearActivity.class);
                intent.putExtra(StringDecoder.decode(""), url);
                startActivity(intent);
            }
        });
        alibill_list.clear();
        List<AliBill> aliBills = LitePal.findAll(AliBill.class);
        if (aliBills != null && aliBills.size() > 0) {
            alibill_list.addAll(aliBills);
        }
        // Sorting comes first because addPineEntity adds a header only where a year-month first
        // appears, so bills of one month must be adjacent.
        Collections.sort(alibill_list, new ComparatorBill());
        addPineEntity(alibill_list);
        adapter = new AliBillAdapter(this, alibill_list);
        pslv_zhangdan.setAdapter(adapter);
        pslv_zhangdan.initShadow(false);
        pslv_zhangdan.setShadowVisible(true);
        adapter.setOnPinnedSectionItemClick(new AliBillAdapter.OnPinnedSectionItemClick() {
            @Override
            public void click(final AliBill bill, int position) {
                if (bill != null) {
                    int type = bill.getType();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(StringDecoder.decode(""), bill);
                    // Only types 1, 2 and 5 have detail screens; a tap on any other type, headers
                    // included, does nothing.
                    switch (type) {
                        case 1:
                            startActivity(RedDetailActivity.class, bundle);
                            break;
                        case 2:
                            startActivity(TransferDetailActivity.class, bundle);
                            break;
                        case 5:
                            startActivity(CashDetailActivity.class, bundle);
                            break;
                    }
                }
            }

            @Override
            public void longClick(final AliBill bill, int position) {
                if (bill != null) {
                    String[] item_array = new String[]{StringDecoder.decode(""), StringDecoder.decode("")};
                    DialogUtils.showListDialog(AliBillActivity.this, StringDecoder.decode(""), item_array, new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            // Item 0 edits by passing the bill and its type to the create screen;
                            // item 1 deletes the row and rebuilds the list from the database.
                            switch (position) {
                                case 0:
                                    int type = bill.getType();
                                    Bundle bundle = new Bundle();
                                    bundle.putInt(StringDecoder.decode(""), type);
                                    bundle.putSerializable(StringDecoder.decode(""), bill);
                                    startActivity(AliBillCreatActivity.class, bundle);
                                    break;
                                case 1:
                                    bill.delete();
                                    initView();
                                    break;
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 给集合中的数据按照年月添加分组标题项
     */
    private void addPineEntity(List<AliBill> entities) {
        // Tracks the year-month of the last header added.
        String yearandmonth = StringDecoder.decode("");
//        把集合中的数据按照时间归类
        if (entities != null) {
            // Insertions grow the list, and size() is re-read each pass, so the bill shifted right
            // by an insertion is visited again; it matches the tracker and is skipped.
            for (int i = 0; i < entities.size(); i++) {
                AliBill bill = entities.get(i);
                int month = bill.getMonth();
                // The year is the creation time formatted with a pattern and parsed as an int; a
                // non-numeric result throws NumberFormatException.
                int year = Integer.parseInt(TimeUtils.getStrByGreen(bill.getCreateTime(), StringDecoder.decode("")));
                // Plain concatenation without padding: 2023 and 5 give "20235", 2023 and 11 give
                // "202311".
                String yearmonth = year + "" + month;
                entities.get(i).setYearandmonth(yearmonth);
                entities.get(i).setYear(year);
                if (!yearandmonth.equals(yearmonth)) {
                    // Example: sorted [A 20235, B 20235, C 20234]. At i=0 a header goes in front
                    // of A; at i=3, C's first position is 3, so a header goes in front of C. The
                    // result is [H, A, B, H, C]. A month that reappears later, not adjacent, gets
                    // no second header because its first position is earlier.
                    if (i == getFirstPosByMonth(entities, yearmonth)) {
                        // The header entry carries only year, month and the year-month key and is
                        // never saved.
                        AliBill bill1 = new AliBill();
                        bill1.setYear(year);
                        bill1.setMonth(month);
                        bill1.setYearandmonth(yearmonth);
                        entities.add(i, bill1);
                        yearandmonth = yearmonth;
                    }
                }
            }
        }


    }

    /**
     * 通过年月获取对应的首位数的位置
     */
    private int getFirstPosByMonth(List<AliBill> carEntities, String month) {

        // Returns the first index whose key matches, or -1. Called from addPineEntity, it always
        // matches at or before i, because entries up to i already have their key set.
        if (carEntities != null && carEntities.size() > 0) {
            for (int j = 0; j < carEntities.size(); j++) {
                if (carEntities.get(j).getYearandmonth().equals(month)) {
//                    找到了位置的标志
                    return j;
                }
            }
        } else {
            return -1;
        }
        return -1;
    }

    /**
     * Back closes the screen; the other three views all open the same add-bill menu.
     */
    @OnClick({R.id.btnBack, R.id.imgChatUser, R.id.rl_right_view, R.id.include_bill})
    public void onViewListClicked(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.imgChatUser:
            case R.id.rl_right_view:
            case R.id.include_bill:
                String[] item_array = new String[]{StringDecoder.decode(""), StringDecoder.decode(""),
                        StringDecoder.decode(""), StringDecoder.decode(""),
                        StringDecoder.decode(""), StringDecoder.decode(""),
                        StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")};
                DialogUtils.showListDialog(this, StringDecoder.decode(""), item_array, new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // Position 8, the last of the nine items, clears all bills. Positions 0 to
                        // 7 are passed on as the type, with a null bill meaning a new entry.
                        if (position == 8) {
                            clearBill();
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putInt(StringDecoder.decode(""), position);
                            bundle.putSerializable(StringDecoder.decode(""), null);
                            startActivity(AliBillCreatActivity.class, bundle);
                        }
                    }
                });
                break;
        }
    }

    private void clearBill() {
        cn.daltedor.wchat_simulator.widget.TipDialog.OnTipListener listener = new TipDialog.OnTipListener() {
            @Override
            public void onConfirmBack() {
                // Removes every AliBill row, then rebuilds the list, which comes back empty;
                // cancelling does nothing.
                LitePal.deleteAll(AliBill.class);
                initView();
            }

            @Override
            public void onCancelBack() {

            }
        };
        cn.daltedor.wchat_simulator.utils.DialogUtils.showTipDialog(this, StringDecoder.decode(""), StringDecoder.decode(""), listener);
    }

    @Override
    protected void initListener() {

    }


}
