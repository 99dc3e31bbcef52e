/*
 * Shows bank choices fetched from a server in two lists, common and non-common, and hands the
 * tapped bank back to AddBankActivity through its static fields before finishing. initView builds
 * both adapters. Every onResume calls initData, which posts a request; a successful response is
 * parsed into CardInfo and replaces both adapters' data. A tap in the common list also generates a
 * four-digit code, while a tap in the non-common list sets only the name and icon. Failures are
 * only logged, so the lists keep their previous contents, which are empty on first load.
 */
package cn.daltedor.wchat_simulator.activity.bank;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.daltedor.dblibrary.bean.conver.CardBean;
import cn.daltedor.dblibrary.bean.conver.CardInfo;
import cn.daltedor.dblibrary.databases.JsonUtils;
import cn.daltedor.dblibrary.utils.HttpUtils;
import cn.daltedor.wchat_simulator.R;
import cn.daltedor.wchat_simulator.base.BaseActivity;
import cn.daltedor.wchat_simulator.widget.XCRoundRectImageView3;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valrolor.base.utils.GlideHelp;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import util.text.StringDecoder;

import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import okhttp3.Call;

public class BankCardListActivity extends BaseActivity {

    private ImageView imgBack;
    private TextView tvTop;
    private String[] banks;
    BaseQuickAdapter commonAdapter;
    BaseQuickAdapter nocommonAdapter;
    private RecyclerView commonView;
    private RecyclerView nocommonView;
    /**
     * The last parsed response, replaced on every response received.
     */
    private CardInfo cardInfo;

    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, BankCardListActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int onLayoutRes() {
        return R.layout.activity_card_list;
    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    @Override
    protected void initView() {
        findView();
        initListener();
        // refreshList writes into the adapters made here, so they must exist before any response
        // arrives.
        initRecycer();
    }

    public void findView() {
        imgBack = (ImageView) findViewById(R.id.imgBack);
        tvTop = (TextView) findViewById(R.id.tvTop);
        commonView = (RecyclerView) findViewById(R.id.commonView);
        nocommonView = (RecyclerView) findViewById(R.id.nocommonView);
        tvTop.setText(StringDecoder.decode(""));
    }

    @Override
    public void initListener() {
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BankCardListActivity.this.finish();
            }
        });
    }

    private void initRecycer() {

        commonAdapter = new BaseQuickAdapter<CardBean, BaseViewHolder>(R.layout.item_web_actno) {
            @Override
            protected void convert(BaseViewHolder helper, CardBean bean) {
                // A null item is skipped, so the row keeps whatever its view already showed.
                if (bean != null) {
                    XCRoundRectImageView3 img = helper.getView(R.id.tvIcon);
                    TextView name = helper.getView(R.id.tvName);
                    // The icon URL is the server's resource base plus the item's relative photo
                    // path. The click handlers build the same string to pass back as bankIcon.
                    GlideHelp.LoadPic(img, HttpUtils.RES_URL + bean.getPhotoUrl());
                    name.setText(bean.getName());
                }
            }
        };
        commonView.setLayoutManager(new LinearLayoutManager(this));
        commonView.setAdapter(commonAdapter);
        commonAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CardBean bean =(CardBean) commonAdapter.getItem(position);
                String bankName = bean.getName();
                String bankIco = HttpUtils.RES_URL+bean.getPhotoUrl();
                // An empty name hands nothing back, and this screen stays open.
                if(!TextUtils.isEmpty(bankName)){
                    AddBankActivity.bankName = bankName;
                    AddBankActivity.bankIcon = bankIco;
                    // Four distinct random digits as the card's last four
                    Random random = new Random();
                    Set<Integer> set = new HashSet<>();
                    // Draws repeat until four different digits are held. For example, the draws 7,
                    // 3, 7, 1, 9 give {7, 3, 1, 9}, and the second 7 adds nothing. The loop ends
                    // because ten values exist and only four are needed.
                    while (set.size() < 4) {
                        int randomNum = random.nextInt(10);
                        set.add(randomNum);
                    }
                    StringBuffer sb = new StringBuffer();
                    // The string follows the set's iteration order rather than the order drawn;
                    // each digit appears exactly once in the four characters.
                    for (int i : set) {
                        sb.append(i + "");
                    }
                    AddBankActivity.bankCode = sb.toString();
                    BankCardListActivity.this.finish();
                }
            }
        });

        nocommonAdapter = new BaseQuickAdapter<CardBean, BaseViewHolder>(R.layout.item_web_actno) {
            @Override
            protected void convert(BaseViewHolder helper, CardBean bean) {
                if (bean != null) {
                    XCRoundRectImageView3 img = helper.getView(R.id.tvIcon);
                    TextView name = helper.getView(R.id.tvName);
                    GlideHelp.LoadPic(img, HttpUtils.RES_URL + bean.getPhotoUrl());
                    name.setText(bean.getName());
                }
            }
        };
        nocommonView.setLayoutManager(new LinearLayoutManager(this));
        nocommonView.setAdapter(nocommonAdapter);
        nocommonAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CardBean bean =(CardBean) nocommonAdapter.getItem(position);
                String bankName = bean.getName();
                String bankIco = HttpUtils.RES_URL+bean.getPhotoUrl();
                // Unlike the common list, no code is generated here. AddBankActivity.bankCode
                // keeps its earlier value, which is null if no common bank was picked since that
                // screen was created.
                if(!TextUtils.isEmpty(bankName)){
                    AddBankActivity.bankName = bankName;
                    AddBankActivity.bankIcon = bankIco;
                    BankCardListActivity.this.finish();
                }
            }
        });


    }

    @Override
    public void initData() {
        // Runs on each onResume, so both lists are refetched whenever this screen comes back to
        // the front.
        getBankList();
    }

    /**
     * 获取卡列表
     */
    public void getBankList() {
        // Sends one fixed parameter pair; the response body is expected to be JSON matching
        // CardInfo.
        OkHttpUtils
                .post()
                .url(HttpUtils.WX_BANK_LIST)
                .addParams(StringDecoder.decode(""), StringDecoder.decode(""))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // An error writes a log line only; the lists stay as they were and no
                        // retry is made.
                        String info = StringDecoder.decode("") + e.getMessage();
                        Log.e(StringDecoder.decode(""), info);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        String info = StringDecoder.decode("") + response;
                        Log.e(StringDecoder.decode(""), info);
                        // The parsed result is kept in the field and passed on; refreshList
                        // tolerates a null result or missing data.
                        cardInfo = JsonUtils.StringToObject(response, CardInfo.class);
                        refreshList(cardInfo);
                    }
                });
    }

    private void refreshList(CardInfo cardInfo){
        if(cardInfo!=null){
            CardInfo.CardData data = cardInfo.getData();
            if(data!=null){
                List<CardBean> commons = data.getCommon();
                List<CardBean> nocommons = data.getNocommon();
                // setNewData replaces each list's contents wholesale, so repeated resumes do not
                // stack duplicate rows.
                commonAdapter.setNewData(commons);
                nocommonAdapter.setNewData(nocommons);
            }
        }
    }


    @Override
    protected boolean StatusBarTextColor() {
        return false;
    }
}
