/*
 * Shows the wallet bill list, which is loaded from the LitePal database and grouped under month
 * header rows. Each time initView runs, it seeds three sample bills once, reloads every
 * WalletBill, inserts a header row before each month's first bill and rebinds a new adapter. The
 * title menu, an item tap and a long press lead to adding, editing, deleting or clearing bills.
 * Pages opened with request code codeCreate call initView again when they return, so the list is
 * rebuilt from the database. A ShakeUtils instance created in initView is resumed and paused with
 * the activity.
 */
package cn.daltedor.wchat_simulator.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cn.daltedor.dblibrary.bean.WalletBill;
import cn.daltedor.dblibrary.utils.HttpUtils;
import cn.daltedor.wchat_simulator.R;
import cn.daltedor.wchat_simulator.activity.WebViewActivity;
import cn.daltedor.wchat_simulator.adapter.WalletBillAdapter;
import cn.daltedor.wchat_simulator.base.BaseActivity;
import cn.daltedor.wchat_simulator.fragment.ShakeUtils;
import cn.daltedor.wchat_simulator.utils.DialogUtils;
import cn.daltedor.wchat_simulator.widget.TipDialog;
import cn.daltedor.wchat_simulator.widget.listview.BillListView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valrolor.base.utils.SaveUtils;

import util.text.StringDecoder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.litepal.LitePal;

public class WalletBillActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.listView)
    BillListView listView;
    @BindView(R.id.tv_title)
    View tv_title;
    @BindView(R.id.tvMonth)
    TextView tvMonth;
    @BindView(R.id.tvDetail)
    TextView tvDetail;
    @BindView(R.id.iv_back)
    View btnback;
    @BindView(R.id.lv_sum)
    LinearLayout lv_sum;

    /**
     * Holds the rows given to the adapter: after handleData runs, real bills and header-only
     * WalletBill objects are mixed in one list.
     */
    private List<WalletBill> walletBills = new ArrayList<>();

    private WalletBillAdapter adapter;
    /**
     * Request code for AddWBillActivity; onActivityResult ignores it and the result code and
     * always rebuilds the list.
     */
    private static final int codeCreate = 101;

    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, WalletBillActivity.class));
    }

    @Override
    protected int onLayoutRes() {
        return R.layout.activity_wallet_bill;
    }

    @Override
    protected void initData() {

    }


    /**
     * Seeds three bills of type 1 (88.88, 520 and 1666.66) only while the stored flag is still
     * true, which is its default on a first run. The flag is set to false before saving, so later
     * calls from initView add nothing.
     */
    private void initBaseData() {
        String firstKey = StringDecoder.decode("");
        boolean isSet = SaveUtils.getBoolean(this, firstKey, true);
        if (isSet) {
            SaveUtils.putBoolean(this, firstKey, false);
            String name = StringDecoder.decode("");
            long cTime = System.currentTimeMillis();
            // The bill id is the current time in milliseconds, written as text.
            String billId = cTime + "";
            WalletBill walletBill = new WalletBill();
            walletBill.setCreateTime(cTime);
            walletBill.setContent(name);
            walletBill.setAmount(88.88f);
            walletBill.setToName(name);
            walletBill.setToIcon(StringDecoder.decode(""));
            walletBill.setwBillId(billId);
            walletBill.setType(1);
            walletBill.save();

            name = StringDecoder.decode("");
            cTime = System.currentTimeMillis();
            billId = cTime + "";
            walletBill = new WalletBill();
            walletBill.setCreateTime(cTime);
            walletBill.setContent(name);
            walletBill.setAmount(520);
            walletBill.setToName(name);
            walletBill.setToIcon(StringDecoder.decode(""));
            walletBill.setwBillId(billId);
            walletBill.setType(1);
            walletBill.save();

            name = StringDecoder.decode("");
            cTime = System.currentTimeMillis();
            billId = cTime + "";
            walletBill = new WalletBill();
            walletBill.setCreateTime(cTime);
            walletBill.setContent(name);
            walletBill.setAmount(1666.66f);
            walletBill.setToName(name);
            walletBill.setToIcon(StringDecoder.decode(""));
            walletBill.setwBillId(billId);
            walletBill.setType(1);
            walletBill.save();
        }
    }

    @Override
    protected void initListener() {
        btnback.setOnClickListener(this);
        tv_title.setOnClickListener(this);
        lv_sum.setOnClickListener(this);
    }

    /**
     * Any returning page, whether saved or cancelled, causes a full reload from the database.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        initView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_title:
                // Eight menu entries: positions 0 to 6 add a bill and position 7 clears them all.
                String[] titles = new String[]{StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                        StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")};
                DialogUtils.showListDialog(this, StringDecoder.decode(""), titles, new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        if(position != 7){
                            // A position maps to the bill type one above it, so position 2 opens
                            // the add page with type 3.
                            insertBill(position + 1);
                        }else{
                            clearBill();
                        }
                    }
                });
                break;
            case R.id.lv_sum:
                Bundle bundle = new Bundle();
                String url = HttpUtils.H5ZDTJ;
                bundle.putString(StringDecoder.decode(""), url);
                bundle.putBoolean(StringDecoder.decode(""),false);
                startActivity(WebViewActivity.class,bundle);
                break;
        }
    }

    private void clearBill() {
        DialogUtils.showTipDialog(this, StringDecoder.decode(""),StringDecoder.decode(""), new TipDialog.OnTipListener() {
            @Override
            public void onConfirmBack() {
                // Deletes every WalletBill row and then rebuilds the list from the now empty
                // table.
                LitePal.deleteAll(WalletBill.class);
                initView();
            }

            @Override
            public void onCancelBack() {

            }
        });
    }

    private void insertBill(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt(StringDecoder.decode(""), type);
        // Uses codeCreate so that onActivityResult reloads the list after the add page closes.
        startActivity(AddWBillActivity.class,bundle, codeCreate);
    }

    private Vibrator myVibrator;
    private ShakeUtils mShakeUtils;
    @Override
    protected void onResume() {
        super.onResume();
        // Depends on initView having created mShakeUtils first, because this method does not
        // create it.
        mShakeUtils.onResume();
    }
    @Override
    protected void onPause() {
        super.onPause();
        mShakeUtils.onPause();
    }

    @Override
    public void initView() {
        // The flag is read once for each initView call, and the listener below keeps that value,
        // so a changed preference only applies after the next rebuild.
        boolean isYaoyiyao = SaveUtils.getBoolean(this, StringDecoder.decode(""), false);
        myVibrator = (Vibrator) getSystemService(StringDecoder.decode(""));
        if (mShakeUtils == null) mShakeUtils = new ShakeUtils(this);
        // Replaces the shake listener on every rebuild, so only the most recent one is active.
        mShakeUtils.setOnShakeListener(new ShakeUtils.OnShakeListener() {
            @Override
            public void onShake() {
                if(!isYaoyiyao) {
                    Toast.makeText(WalletBillActivity.this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
                    myVibrator.cancel();
                    // A repeat index of -1 plays the vibration pattern once with no repeat.
                    myVibrator.vibrate(new long[]{}, -1);

                    Bundle bundle = new Bundle();
                    String url = HttpUtils.VIDEOHELP + StringDecoder.decode("");
                    bundle.putString(StringDecoder.decode(""), url);
                    bundle.putString(StringDecoder.decode(""),StringDecoder.decode(""));
                    bundle.putBoolean(StringDecoder.decode(""),false);
                    startActivity(WebViewActivity.class,bundle);


                }

            }
        });
        iniGuideView(getClass().getSimpleName(), R.drawable.wx_guide_wallebill);
        initBaseData();
        // Loads every bill, including associated models because of the true argument, in the order
        // given by the order clause. The grouping below expects bills from the same month to be
        // next to each other.
        walletBills = LitePal.order(StringDecoder.decode("")).find(WalletBill.class, true);
        handleData();
        // A new adapter is built on each rebuild, so its click listeners always refer to the list
        // just loaded.
        adapter = new WalletBillAdapter(this, walletBills);
        listView.setAdapter(adapter);
        listView.setShadowVisible(false);
        adapter.setOnItemClick(new WalletBillAdapter.OnItemClick() {
            @Override
            public void click(WalletBill entity, int position) {
                // The null check means a callback with no entity does nothing.
                if (null != entity) {
                    Bundle bundle = new Bundle();
                    int type = entity.getCategory();
                    bundle.putSerializable(StringDecoder.decode(""), entity);
                    // Sends the bill's category along with the bill so the edit page opens with
                    // the matching type.
                    bundle.putSerializable(StringDecoder.decode(""), type);
                    startActivity(AddWBillActivity.class, bundle, codeCreate);
                }
            }

            @Override
            public void longClick(WalletBill entity, int position) {
                if (null != entity) {
                    DialogUtils.showTipDialog(WalletBillActivity.this, StringDecoder.decode(""), StringDecoder.decode(""), new TipDialog.OnTipListener() {
                        @Override
                        public void onConfirmBack() {
                            // Removes only this bill's row. The rebuild then drops a month header
                            // when no bill remains for that month.
                            entity.delete();
                            initView();
                        }

                        @Override
                        public void onCancelBack() {

                        }
                    });
                }
            }
        });
    }

    @Override
    public int getMarkerId() {
        return R.id.vwatermark;
    }

    @Override
    protected boolean StatusBarTextColor() {
        return true;
    }


    private void handleData() {
        // An empty or null list gets no headers, and the adapter receives it as it is.
        if (null == walletBills || walletBills.isEmpty()) return;
        addPineEntity(walletBills);
    }

    /**
     * Edits the list while walking it. At the first bill of each month, a header row holding only
     * year, month and yMonth is inserted at that index. The loop then goes on to the shifted bill
     * at i + 1, which now matches prevYMonth and is skipped. Example: [May A, May B, April C]
     * becomes [May header, A, B, April header, C].
     */
    private void addPineEntity(List<WalletBill> bills) {
        if (null == bills) return;
        String prevYMonth = StringDecoder.decode("");
        for (int i = 0; i < bills.size(); i++) {
            WalletBill entity = bills.get(i);
            Date date = new Date(entity.getCreateTime());
            // The patterns format the bill's creation time, and each part is then parsed as an
            // integer, so a pattern that yields text other than digits would throw.
            String year = String.format(StringDecoder.decode(""), date);
            String month = String.format(StringDecoder.decode(""), date);
            String day = String.format(StringDecoder.decode(""), date);
            int year_int = Integer.parseInt(year);
            int month_int = Integer.parseInt(month);
            // The key joins the numbers without padding, so year 2023 and month 5 give "20235".
            String yMonth = year_int + "" + month_int;
            entity.setyMonth(yMonth);
            entity.setYear(year_int);
            entity.setMonth(month_int);
            // A header is added only where this index is the first row with this key. If the same
            // month shows up again later in the list, it gets no second header.
            if (!prevYMonth.equals(yMonth) && (i == getFirstIndexByMonth(bills, yMonth))) {
                //插入组名称
                WalletBill headPine = new WalletBill();
                headPine.setYear(year_int);
                headPine.setMonth(month_int);
                headPine.setyMonth(yMonth);
                bills.add(i, headPine);
                prevYMonth = yMonth;
                continue;
            }
        }
    }

    /**
     * Returns the lowest index whose yMonth equals the key, or -1 when none matches. During
     * addPineEntity every row before the current one already has yMonth set, so the scan stops
     * before it reaches a row that has not been tagged yet.
     */
    private int getFirstIndexByMonth(List<WalletBill> bills, String month) {
        for (int i = 0; i < bills.size(); i++) {
            WalletBill bill = bills.get(i);
            if (bill.getyMonth().equals(month)) {
                return i;
            }
        }
        return -1;
    }
}
