package cn.daltedor.zfb_simulator.activity.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.daltedor.dblibrary.bean.ali.AChatMsg;
import cn.daltedor.dblibrary.bean.ali.ATransfer;
import cn.daltedor.zfb_simulator.R;
import cn.daltedor.zfb_simulator.base.BaseActivity;
import cn.daltedor.zfb_simulator.widget.CircleImageView;

import com.valrolor.base.utils.GlideHelp;
import com.valrolor.base.utils.TimeUtils;
import com.zhy.android.percent.support.PercentRelativeLayout;

import util.text.StringDecoder;

import java.text.DecimalFormat;

public class ATransferDetailActivity extends BaseActivity {

    @BindView(R.id.ivAvatar)
    CircleImageView ivAvatar;
    @BindView(R.id.textUserName)
    TextView textUserName;
    @BindView(R.id.textTransferAmount)
    TextView textTransferAmount;
    @BindView(R.id.btnAgain)
    TextView btnAgain;
    @BindView(R.id.textzhanghu)
    TextView textzhanghu;
    @BindView(R.id.textCreateTime)
    TextView textCreateTime;
    @BindView(R.id.textOrderNo)
    TextView textOrderNo;
    @BindView(R.id.textMerChan)
    TextView textMerChan;
    @BindView(R.id.rl_huangchong)
    PercentRelativeLayout rl_huangchong;
    @BindView(R.id.ll_contentview)
    LinearLayout ll_contentview;
    @BindView(R.id.lv_aask)
    LinearLayout lv_aask;
    @BindView(R.id.lv_zzpz)
    LinearLayout lv_zzpz;
    @BindView(R.id.llPayType)
    LinearLayout llPayType;
    @BindView(R.id.llTsfProof)
    LinearLayout llTsfProof;

    private AChatMsg message;
    private int msgType;


    public static void startActivity(Activity activity){
        Intent intent = new Intent(activity,ATransferDetailActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int onLayoutRes() {
        return R.layout.activity_ali_chat_transfer_detail;
    }

    @Override
    protected void initView() {

        rl_huangchong.setVisibility(View.VISIBLE);
        ll_contentview.setVisibility(View.GONE);
        mHandler.sendEmptyMessageDelayed(1,200);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

        message = (AChatMsg) getIntent ().getExtras ().getSerializable (StringDecoder.decode(""));
        msgType = getIntent().getIntExtra (StringDecoder.decode(""),0);

        if (message != null) {

            ATransfer AT = message.getTransfer();

            textUserName.setText( message.getNickName () );

            String money = AT.getAmount();

            DecimalFormat df = new DecimalFormat(StringDecoder.decode(""));

            double tm = Double.parseDouble(money);
            String res = df.format(tm);

            if(msgType == 11){
                textTransferAmount.setText( StringDecoder.decode("") + res);
                llPayType.setVisibility(View.VISIBLE);
                llTsfProof.setVisibility(View.VISIBLE);
                lv_zzpz.setVisibility(View.VISIBLE);
            }else{
                textTransferAmount.setText( StringDecoder.decode("") + res);
                llPayType.setVisibility(View.GONE);
                llTsfProof.setVisibility(View.GONE);
                lv_zzpz.setVisibility(View.GONE);
            }

            long time = message.getCreateTime();

            textCreateTime.setText( TimeUtils.getStrByGreen(time,StringDecoder.decode("")) );

            textzhanghu.setText(message.getNickName());

            if(TextUtils.isEmpty(message.getAvatar())){
                ivAvatar.setImageResource(R.drawable.app_logo);
            }else{
                GlideHelp.LoadPic(ivAvatar,GlideHelp.getUseUrl(message.getAvatar()));
            }

            if( message.getMessageType() == 11 ){
                btnAgain.setVisibility(View.VISIBLE);
            }else{
                btnAgain.setVisibility(View.GONE);
            }

        }
    }

    @Override
    protected boolean StatusBarTextColor() {
        return false;
    }


    @OnClick(R.id.btnBack)
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btnBack:
                finish();
                break;

        }
    }


    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 1){
                rl_huangchong.setVisibility(View.GONE);
                ll_contentview.setVisibility(View.VISIBLE);
                initData();
            }
        }
    };

    @Override
    public int getMarkerId() {
        return R.id.vwatermark;
    }

}
