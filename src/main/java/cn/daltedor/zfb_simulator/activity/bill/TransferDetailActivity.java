/*
 * Shows the detail of a stored bill whose type is 2, using the same delayed reveal as the red-bill
 * screen. initView shows rl_huangchong, hides the content, and posts message 1 after 200 ms.
 * mHandler then swaps the panels and calls initData. initData reads the bill from the intent
 * extras, loads its logo into the avatar, and fills the name, amount, order, merchant, bank-name
 * and time fields. It then picks the account text, and whether four extra rows show, from the
 * bill's style.
 */
package cn.daltedor.zfb_simulator.activity.bill;

import android.app.Activity;
import android.content.Intent;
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

/**
 * 转账
 */
public class TransferDetailActivity extends BaseActivity {
    @BindView(R.id.ivAvatar)
    CircleImageView ivAvatar;
    @BindView(R.id.textUserName)
    TextView textUserName;
    @BindView(R.id.textTransferAmount)
    TextView textTransferAmount;
    @BindView(R.id.textCreateTime)
    TextView textCreateTime;
    @BindView(R.id.textOrderNo)
    TextView textOrderNo;
    @BindView(R.id.textMerChan)
    TextView textMerChan;
    @BindView(R.id.tvOrderType)
    TextView tvOrderType;
    @BindView(R.id.rl_huangchong)
    PercentRelativeLayout rl_huangchong;
    @BindView(R.id.ll_contentview)
    LinearLayout ll_contentview;
    @BindView(R.id.textzhanghu)
    TextView textzhanghu;
    @BindView(R.id.tv_account)
    TextView tv_account;

    /**
     * These four rows are hidden together for style 1 and shown together for any other style.
     */
    @BindView(R.id.lv_fkfs)
    LinearLayout lv_fkfs;
    @BindView(R.id.lv_zfbjf)
    LinearLayout lv_zfbjf;
    @BindView(R.id.lv_aask)
    LinearLayout lv_aask;
    @BindView(R.id.lv_zzpz)
    LinearLayout lv_zzpz;



    private AliBill aliBill;

    public static void startActivity(Activity activity) {
        // Starts this screen from the given activity with a plain intent.
        activity.startActivity(new Intent(activity, TransferDetailActivity.class));
    }

    @Override
    protected int onLayoutRes() {
        return R.layout.activity_transfer_detail;
    }

    @Override
    protected void initView() {
        rl_huangchong.setVisibility(View.VISIBLE);
        ll_contentview.setVisibility(View.GONE);
        // The message code 1 must match the case in mHandler, or the placeholder stays up and
        // initData is never called from here.
        mHandler.sendEmptyMessageDelayed(1, 200);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Bound to the constructing thread's looper because no Looper is passed. Any what code other
     * than 1 is ignored.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    rl_huangchong.setVisibility(View.GONE);
                    ll_contentview.setVisibility(View.VISIBLE);
                    initData();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void initData() {
        aliBill = (AliBill) getIntent().getExtras().getSerializable(StringDecoder.decode(""));
        if (aliBill == null)
            return;
        // Only type 2 bills are shown. Any other type returns here, leaving the content panel
        // visible with its layout defaults.
        if (aliBill.getType() != 2)
            return;

        // GlideHelp loads the image from the bill's logo value into the circular avatar.
        GlideHelp.LoadPic(ivAvatar, aliBill.getLogo());

        // tv_account shows this bank name, not the account value, as set below.
        String realName = aliBill.getBankName();
        aliBill.getCardCode();
        textUserName.setText(aliBill.getName());
        String tbr = "";
        DecimalFormat df = new DecimalFormat(StringDecoder.decode(""));
        tbr = df.format(aliBill.getAmount());
        textOrderNo.setText(aliBill.getOrderNo());
        textMerChan.setText(aliBill.getMerchNo());
        long time = aliBill.getCreateTime();


        String name = aliBill.getName();
        String account =  aliBill.getAccount();

        tv_account.setText(realName);
        // The creation time is formatted by TimeUtils.getStrByGreen with a fixed pattern text.
        textCreateTime.setText(TimeUtils.getStrByGreen(time, StringDecoder.decode("")));
        // Style 1 puts only the account in textzhanghu and hides the four extra rows. Any other
        // style joins name, a fixed text and account in that order, and shows all four rows. In
        // that join, a null name or account appears as the text "null" through string
        // concatenation.
        if (aliBill.getStyle() == 1) {
            textTransferAmount.setText(StringDecoder.decode("") + tbr);
            textzhanghu.setText(account);
            lv_fkfs.setVisibility(View.GONE);
            lv_zfbjf.setVisibility(View.GONE);
            lv_aask.setVisibility(View.GONE);
            lv_zzpz.setVisibility(View.GONE);
        } else {
            textTransferAmount.setText(StringDecoder.decode("") + tbr);
            textzhanghu.setText(name + StringDecoder.decode("") + account);
            lv_fkfs.setVisibility(View.VISIBLE);
            lv_zfbjf.setVisibility(View.VISIBLE);
            lv_aask.setVisibility(View.VISIBLE);
            lv_zzpz.setVisibility(View.VISIBLE);
        }


    }


    @OnClick(R.id.btnBack)
    public void onClick(View view) {
        // Only the btnBack id closes the screen; other ids are ignored.
        if (view.getId() == R.id.btnBack) {
            finish();
        }
    }


    @Override
    public int getMarkerId() {
        // Gives the base class the id of this layout's vwatermark view.
        return R.id.vwatermark;
    }


    @Override
    protected void initListener() {

    }

    @Override
    protected boolean StatusBarTextColor() {
        // Answers false to the base class's status-bar text colour query.
        return false;
    }
}
