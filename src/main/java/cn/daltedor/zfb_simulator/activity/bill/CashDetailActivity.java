/*
 * Shows the details of one withdrawal bill record passed in through the intent. initView shows a
 * placeholder layout, hides the content and posts message 1 with a 200 ms delay. The handler then
 * swaps the two layouts and calls initData, which fills the bound views from the record. initData
 * returns early if the extra is missing or the record's type is not 5, leaving those views
 * unfilled. The service fee shown is worked out from the amount rather than read from the record.
 */
package cn.daltedor.zfb_simulator.activity.bill;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.daltedor.dblibrary.bean.ali.AliBill;
import cn.daltedor.zfb_simulator.R;
import cn.daltedor.zfb_simulator.base.BaseActivity;
import cn.daltedor.zfb_simulator.widget.CircleImageView;

import com.valrolor.base.utils.GlideHelp;
import com.valrolor.base.utils.TimeUtils;
import com.zhy.android.percent.support.PercentRelativeLayout;

import util.text.StringDecoder;

import java.text.DecimalFormat;

public class CashDetailActivity extends BaseActivity {

    /**
     * This Handler is created with no arguments, so it uses the looper of the thread that builds
     * the activity, and its work runs on that thread. It acts only on message 1, which initView
     * posts.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                rl_huangchong.setVisibility(View.GONE);
                ll_contentview.setVisibility(View.VISIBLE);
                initData();
            }
        }
    };

    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, CashDetailActivity.class));
    }


    @BindView(R.id.iv_avatar)
    CircleImageView ivAvatar;//显示银行icon
    @BindView(R.id.text_user_name)
    TextView textUserName;//银行名
    @BindView(R.id.text_transfer_amount)
    TextView textTransferAmount; //金额
    @BindView(R.id.text_fuwu_fee)
    TextView textFuWuFee;//手续费
    @BindView(R.id.text_order_no)
    TextView textOrderNo; //单号
    @BindView(R.id.text_merchno)
    TextView textMerChan; //商户单号
    @BindView(R.id.text_create_time)
    TextView textCreateTime; //创建时间
    @BindView(R.id.layout_paytype)
    LinearLayout layoutPayType;//提现类型
    @BindView(R.id.tvOrderType)
    TextView tvOrderType; //订单状态
    @BindView(R.id.tv_time_pay)
    TextView tv_time_pay;
    @BindView(R.id.tv_time_handle)
    TextView tv_time_handle;
    @BindView(R.id.tv_time_success)
    TextView tv_time_success;
    @BindView(R.id.tv_account)
    TextView tv_account;


    @BindView(R.id.ll_contentview)
    LinearLayout ll_contentview;
    @BindView(R.id.rl_huangchong)
    PercentRelativeLayout rl_huangchong;


    @Override
    protected int onLayoutRes() {
        return R.layout.activity_tixian_detail;
    }


    @OnClick(R.id.btnBack)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                finish();
                break;
        }
    }

    @Override
    protected void initView() {
        // The placeholder stays up and the content stays hidden until mHandler receives message 1
        // about 200 ms later.
        rl_huangchong.setVisibility(View.VISIBLE);
        ll_contentview.setVisibility(View.GONE);
        mHandler.sendEmptyMessageDelayed(1, 200);
    }

    @Override
    protected void initListener() {

    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    private AliBill aliBill;

    @Override
    protected void initData() {
        Bundle extras = getIntent().getExtras();
        // The record is read as a Serializable under a decoded key. If the intent has no extras
        // bundle, aliBill is null.
        aliBill = extras != null ? (AliBill) extras.getSerializable(StringDecoder.decode("")) : null;//获取充值收支数据

        if (aliBill == null) {
            return;
        }
        // Only type 5 records are rendered. For any other type the content layout is already
        // visible but its fields stay as inflated.
        if (aliBill.getType() != 5) {
            return;
        }


        GlideHelp.LoadPic(ivAvatar, aliBill.getBankIcon());


        String bankName; //银行
        bankName = aliBill.getBankName();
        aliBill.getCardCode();
        textUserName.setText(bankName);


        // The amount is formatted with a decoded pattern.
        DecimalFormat df = new DecimalFormat(StringDecoder.decode(""));
        String amount = df.format(aliBill.getAmount());
        textTransferAmount.setText(amount);

        //计算提现费用，单笔为0.1%,最低0.1元，最高50元
        double serviceCharge = aliBill.getAmount() * 0.001 < 0.1 ? 0.1 :
                (aliBill.getAmount() * 0.001 > 50 ? 50 : aliBill.getAmount() * 0.001);

        // serviceCharge is 0.1% of the amount, clamped to between 0.1 and 50. An amount of 20
        // gives 0.02, which is raised to 0.1. An amount of 5000 gives 5, kept as is. An amount of
        // 80000 gives 80, which is capped at 50.
        String serviceFee = String.format(StringDecoder.decode(""), serviceCharge);
        textFuWuFee.setText(serviceFee);

        //订单号
        textOrderNo.setText(aliBill.getOrderNo());
        //商户订单号
        textMerChan.setText(aliBill.getMerchNo());
        //获取创建时间
        long timestamp = aliBill.getCreateTime();
        // This local variable shadows the field of the same name. All three step times below come
        // from the same creation timestamp, each formatted with its own decoded pattern.
        TextView tv_time_pay = this.tv_time_pay;
        tv_time_pay.setText(TimeUtils.getStrByGreen(timestamp, StringDecoder.decode("")));
        tv_time_handle.setText(TimeUtils.getStrByGreen(timestamp, StringDecoder.decode("")));
        tv_time_success.setText(TimeUtils.getStrByGreen(timestamp, StringDecoder.decode("")));

        // The account text is the bank name followed directly by the record's name, with no
        // separator added here.
        String account = bankName + aliBill.getName();
        tv_account.setText(account);

        String createTime = TimeUtils.getStrByGreen(timestamp, StringDecoder.decode(""));
        textCreateTime.setText(createTime);
        layoutPayType.setVisibility(View.VISIBLE);

        // The status label is taken from the record's category.
        tvOrderType.setText(aliBill.getCategory());
    }

    @Override
    public int getMarkerId() {
        return R.id.vwatermark;

    }

    @Override
    protected boolean StatusBarTextColor() {
        return false;
    }
}
