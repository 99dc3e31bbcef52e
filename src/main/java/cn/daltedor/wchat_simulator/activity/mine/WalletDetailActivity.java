/*
 * Shows a list of locally stored wallet records, seeds three sample rows on first run, and lets
 * the user add, edit, delete or clear records through dialogs. initData reloads every record from
 * LitePal and passes the list through addPineEntity, which puts a header row before each month's
 * first record. It then hands the list to a fresh WalletDetailAdapter. Every dialog callback calls
 * initData again, and so does onResume. The dialog field holds the current add or edit dialog, so
 * bank-card lookups and crop results can update it. Between onResume and onPause a shake opens a
 * help page unless a saved flag is set.
 */
package cn.daltedor.wchat_simulator.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cn.daltedor.dblibrary.bean.WBankCard;
import cn.daltedor.dblibrary.bean.WalletRecord;
import cn.daltedor.dblibrary.utils.HttpUtils;
import cn.daltedor.wchat_simulator.R;
import cn.daltedor.wchat_simulator.activity.WebViewActivity;
import cn.daltedor.wchat_simulator.activity.utils.ClipActivity;
import cn.daltedor.wchat_simulator.adapter.WalletDetailAdapter;
import cn.daltedor.wchat_simulator.base.BaseActivity;
import cn.daltedor.wchat_simulator.fragment.ShakeUtils;
import cn.daltedor.wchat_simulator.utils.DialogUtils;
import cn.daltedor.wchat_simulator.widget.TipDialog;
import cn.daltedor.wchat_simulator.widget.WalletSetDialog;
import cn.daltedor.wchat_simulator.widget.listview.BillListView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.config.PictureConfig;
import com.valrolor.base.utils.SaveUtils;

import util.text.StringDecoder;

import java.util.Date;
import java.util.List;

import org.litepal.LitePal;

public class WalletDetailActivity extends BaseActivity implements  View.OnClickListener{

    @BindView(R.id.iv_back)         ImageView iv_back;
    @BindView(R.id.tv_title)        TextView title;
    @BindView(R.id.listView)        BillListView listView;
    /**
     * The last add or edit dialog opened. initData, addWalletRecord and onActivityResult all read
     * it, and only addWalletRecord clears it, so the null checks only cover the case where no
     * dialog has been opened yet.
     */
    WalletSetDialog dialog;
    /**
     * Request code for the crop screen; it must differ from PictureConfig.CHOOSE_REQUEST so
     * onActivityResult can tell the two results apart.
     */
    private static final int code_Clip = 0X79;

    private WalletDetailAdapter adapter;
    private List<WalletRecord> records;
    private Context context;

    private ShakeUtils mShakeUtils;
    private Vibrator myVibrator;

    @Override
    protected int onLayoutRes() {
        return R.layout.activity_wallet_detail;
    }

    @Override
    protected void initView() {
        context = this;
        //初始化引导页
        iniGuideView(this.getClass().getSimpleName(),R.drawable.wx_guide_walletdetail);
        //初始化摇一摇
        boolean isYaoyiyao = SaveUtils.getBoolean(this,StringDecoder.decode(""),false);
        myVibrator = (Vibrator) getSystemService(StringDecoder.decode(""));
        mShakeUtils = new ShakeUtils(this);
        // The flag was read once above and is captured by this listener, so a change to the saved
        // preference only takes effect when initView runs again.
        mShakeUtils.setOnShakeListener(new ShakeUtils.OnShakeListener() {
            @Override
            public void onShake() {
                if(!isYaoyiyao){
                    // A shake cancels any running vibration and starts a one-shot one (repeat
                    // index -1 means the pattern is not repeated). It then opens WebViewActivity
                    // on a URL built from HttpUtils.VIDEOHELP.
                    Toast.makeText(WalletDetailActivity.this, StringDecoder.decode(""),
                            Toast.LENGTH_SHORT).show();
                    myVibrator.cancel();
                    long[] pattern = {};
                    myVibrator.vibrate(pattern, -1);
                    Bundle bundle = new Bundle();
                    String url = HttpUtils.VIDEOHELP+StringDecoder.decode("");
                    bundle.putString(StringDecoder.decode(""),url);
                    bundle.putString(StringDecoder.decode(""),StringDecoder.decode(""));
                    bundle.putBoolean(StringDecoder.decode(""),false);
                    startActivity(WebViewActivity.class,bundle);
                }

            }
        });
    }

    /**
     *     首次进入时写入三条示例记录
     */
    private void initBaseData(){
        // The saved flag defaults to true and is written false before the records are saved, so
        // every later call skips this block.
        boolean isInitial = SaveUtils.getBoolean(this,StringDecoder.decode(""),true);
        if(isInitial){
            SaveUtils.putBoolean(this,StringDecoder.decode(""),false);
            long tim = System.currentTimeMillis();
            // Each sample record stores its creation time in milliseconds as createTime and, as a
            // string, as recordId. The three records differ in category (1, 2 and 5), amount and
            // balance, and all have type 1.
            WalletRecord entity = new WalletRecord();
            entity.setTitle(StringDecoder.decode(""));
            entity.setName(StringDecoder.decode(""));
            entity.setCreateTime(tim);
            entity.setCategory(1);
            entity.setRecordId(""+tim);
            entity.setAvatar(StringDecoder.decode(""));
            entity.setCardTxt("");
            entity.setAmount(15.66f);
            entity.setBalance(166.11f);
            entity.setType(1);
            entity.save();

            long tim2 = System.currentTimeMillis();
            WalletRecord entity2 = new WalletRecord();
            entity2.setTitle(StringDecoder.decode(""));
            entity2.setName(StringDecoder.decode(""));
            entity2.setCreateTime(tim2);
            entity2.setCategory(2);
            entity2.setRecordId(""+tim2);
            entity2.setAvatar(StringDecoder.decode(""));
            entity2.setCardTxt("");
            entity2.setAmount(56.56f);
            entity2.setBalance(13.14f);
            entity2.setType(1);
            entity2.save();

            long tim3 = System.currentTimeMillis();
            WalletRecord entity3 = new WalletRecord();
            entity3.setTitle(StringDecoder.decode(""));
            entity3.setName(StringDecoder.decode(""));
            entity3.setCreateTime(tim3);
            entity3.setCategory(5);
            entity3.setRecordId(""+tim3);
            entity3.setAvatar(StringDecoder.decode(""));
            entity3.setCardTxt("");
            entity3.setAmount(502.88f);
            entity3.setBalance(15.18f);
            entity3.setType(1);
            entity3.save();
        }
    }

    @Override
    protected void initData() {
        initBaseData();
        title.setOnClickListener(this);

        // Reloads all records in the decoded sort order. The second argument to find asks LitePal
        // to load associated models eagerly. Each call replaces both the list and the adapter.
        records = LitePal.order(StringDecoder.decode("")).find(WalletRecord.class,true);
        handleData();//处理日期加分割线
        adapter = new WalletDetailAdapter(this, records);
        listView.setAdapter(adapter);
        listView.setShadowVisible(false);

        // A tap opens the edit dialog for the tapped record and its category. A long press asks
        // for confirmation, then deletes the row from the database and reloads.
        adapter.setOnItemClick(new WalletDetailAdapter.OnItemClick() {
            @Override
            public void click(WalletRecord entity, int position) {
                if(entity != null){
                    dialog = DialogUtils.showWalletSetDialog(WalletDetailActivity.this,
                            entity, entity.getCategory(), new WalletSetDialog.WalletListener() {
                                @Override
                                public void onSuccess() {
                                    initData();
                                }
                            });

                }
            }

            @Override
            public void longClick(final WalletRecord entity, int position) {
                if(entity != null){
                    DialogUtils.showTipDialog(WalletDetailActivity.this,StringDecoder.decode(""),StringDecoder.decode(""),new TipDialog.OnTipListener() {
                        @Override
                        public void onConfirmBack() {
                            entity.delete();
                            initData();
                        }

                        @Override
                        public void onCancelBack() {

                        }
                    });
                }
            }
        });

        // A stored bank-card id of 0 means no card is chosen. Otherwise the first matching card is
        // pushed into the held dialog, if there is one.
        int bankId = SaveUtils.getInt(this,StringDecoder.decode(""),0);
        if(bankId != 0){
            List<WBankCard> cards = LitePal.where(StringDecoder.decode(""),""+bankId).find(WBankCard.class);
            if(cards != null && !cards.isEmpty()){
                WBankCard card = cards.get(0);
                if(dialog != null)
                    dialog.refreshCard(card);
            }
        }
    }

    /**
     *     处理 时间  给列表加年月和年月的分割线
     */
    private void handleData(){
        if(records != null && !records.isEmpty()){
            addPineEntity(records);
        }
    }

    /**
     * For each record, derives year and month from createTime, stores them on the record and joins
     * them into a key; for example, year 2023 and month 5 give "20235". Inserting a header at
     * index i pushes the current record to i+1. The next pass meets that record again with the
     * same key, so it gets no second header.
     */
    private void addPineEntity(List<WalletRecord> gMoneyEntitys) {
        if (gMoneyEntitys != null) {
            String yMonth = StringDecoder.decode("");
            for (int i = 0; i < gMoneyEntitys.size(); i++) {
                WalletRecord ie = gMoneyEntitys.get(i);
                Date date = new Date(ie.getCreateTime());
                String year = String.format(StringDecoder.decode(""), date);
                String month = String.format(StringDecoder.decode(""), date);
                String.format(StringDecoder.decode(""), date);
                int y = Integer.parseInt(year);
                int m = Integer.parseInt(month);
                String ym = y + "" + m;
                ie.setyMonth(ym);
                ie.setYear(y);
                ie.setMonth(m);
                // A header is added only where a key first appears, so a month that returns after
                // another month gets no new header. For records of May, May, April, headers land
                // at 0 and 3, giving header, May, May, header, April.
                if (!yMonth.equals(ym)) {
                    if(i == getFirstIndexByMonth(gMoneyEntitys,ym)){
                        WalletRecord pe = new WalletRecord();
                        pe.setYear(y);
                        pe.setMonth(m);
                        pe.setyMonth(ym);
                        gMoneyEntitys.add(i,pe);
                        yMonth = ym;
                    }
                }
            }
        }
    }
    /**
     * Returns the lowest index holding the key, or -1. When called from addPineEntity, every index
     * up to the current one already has its key set, so the scan finds a match by then.
     */
    private int getFirstIndexByMonth(List<WalletRecord> gMoneyEntitys,String ym) {
        for (int i = 0; i < gMoneyEntitys.size(); i++) {
            if( gMoneyEntitys.get(i).getyMonth().equals(ym)){
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_title:
                // Seven choices: positions 0 to 5 open an add dialog for categories 1 to 6, and
                // position 6 asks for confirmation before deleting every WalletRecord row.
                final String dialogItems[] = {StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),StringDecoder.decode("")};
                DialogUtils.showListDialog(WalletDetailActivity.this,StringDecoder.decode(""),dialogItems, new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        if(position == 6){//都删了
                            DialogUtils.showTipDialog(WalletDetailActivity.this, StringDecoder.decode(""), StringDecoder.decode(""), new TipDialog.OnTipListener() {
                                @Override
                                public void onConfirmBack() {
                                    LitePal.deleteAll(WalletRecord.class);
                                    initData();
                                }
                                @Override
                                public void onCancelBack() {
                                }
                            });
                        }else{
                            int category = position + 1;
                            addWalletRecord(category);
                        }
                    }
                });
                break;
        }
    }
    /**
     *     添加 记录  显示弹框
     * @param category  记录类型
     */
    private void addWalletRecord(int category) {
        // Dismisses and drops any held dialog so only one is tracked. The new dialog gets a null
        // record, unlike the edit path, which passes the tapped one.
        if(dialog != null){
            if(dialog.isShowing())
                dialog.dismiss();
            dialog = null;
        }
        dialog = DialogUtils.showWalletSetDialog(this,null, category, new WalletSetDialog.WalletListener() {
            @Override
            public void onSuccess() {
                initData();//刷新列表
            }
        });
    }

    @Override
    protected void initListener() {
        iv_back.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        // Reloads on every resume so changes made elsewhere show up. Shake detection starts here
        // and stops in onPause.
        super.onResume();
        initData();
        mShakeUtils.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mShakeUtils.onPause();
    }

    @Override
    public int getMarkerId() {
        return   R.id.vwatermark;
    }
    @Override
    protected boolean StatusBarTextColor() {
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not RESULT_OK are ignored. A picked photo's path, with the decoded
        // prefix, goes to ClipActivity for cropping. A crop result with a non-empty path gets the
        // same prefix and becomes the avatar of the held dialog.
        if(resultCode != RESULT_OK){
            return;
        }
        String urlPath = StringDecoder.decode("");
        switch (requestCode) {
            case PictureConfig.CHOOSE_REQUEST://相册选取单张
                String path = getSinglePhoto(data);
                urlPath += path;
                Log.e(StringDecoder.decode(""),StringDecoder.decode("")+path);
                Intent intent = new Intent(this, ClipActivity.class);
                intent.putExtra(StringDecoder.decode(""),urlPath);
                startActivityForResult(intent,code_Clip);
                break;
            case code_Clip:
                String hp = StringDecoder.decode("");
                if(data != null){
                    String  path1 = data.getStringExtra(StringDecoder.decode(""));
                    Log.e(hp,StringDecoder.decode("")+path1);
                    if(TextUtils.isEmpty(path1)){
                        return;
                    }
                    urlPath += path1;
                    if(dialog != null)
                        dialog.refreshAvatar(urlPath);
                }else{
                    Log.e(hp,StringDecoder.decode(""));
                }
                break;
            default:
                break;
        }
    }
}
