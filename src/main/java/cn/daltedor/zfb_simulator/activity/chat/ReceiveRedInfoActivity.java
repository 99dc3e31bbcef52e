package cn.daltedor.zfb_simulator.activity.chat;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.daltedor.dblibrary.bean.ali.AChatMsg;
import cn.daltedor.dblibrary.bean.ali.ARedPacket;
import cn.daltedor.dblibrary.bean.ali.AliContact;
import cn.daltedor.wchat_simulator.base.BaseActivity;
import cn.daltedor.wchat_simulator.utils.DialogUtils;
import cn.daltedor.wchat_simulator.widget.CenterEditDialog;
import cn.daltedor.zfb_simulator.R;
import cn.daltedor.zfb_simulator.widget.CircleImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.jjobes.slidedatetimepicker.TimeListener;
import com.valrolor.base.utils.GlideHelp;
import com.valrolor.base.utils.TimeUtils;

import util.text.StringDecoder;

import java.util.Date;
import java.util.List;

import org.litepal.LitePal;

public class ReceiveRedInfoActivity extends BaseActivity  {
    private View btnBack;
    private View btnModify;
    private CircleImageView imgSendUser;
    private TextView textSendUserName;
    private TextView textSendDesc;
    private TextView textRedPacketsInfo;
    private CircleImageView imgReceiveUser;
    private TextView textReceiveUserName;
    private TextView textReceiveTime;
    private TextView textAmount2;
    private TextView textAmount;
    private TextView textRedPacketsInfo2;
    private TextView tvReply;
    private TextView tv_num;
    private View contentViewGroup;//全屏时用到

    private ARedPacket packet;
    private AChatMsg message;
    private RelativeLayout rl_back;//返回
    private AliContact contact;


    @Override
    protected int onLayoutRes() {
        return R.layout.activity_receive_redinfo;
    }
    @Override
    protected boolean StatusBarTextColor() {
        return false;
    }

    @Override
    protected void initListener() {
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnModify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] items = new String[]{ StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")};
                DialogUtils.showListDialog(ReceiveRedInfoActivity.this, StringDecoder.decode(""), items, new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        switch (position) {
                            case 0:
                                editAmount();
                                break;
                            case 1:
                                timeDialog();
                                break;
                            case 2:
                                editPackNo();
                                break;
                            case 3:
                                editReply();
                                break;
                        }
                    }
                });
            }
        });
    }

    private void editReply() {
        String defaultValue = packet.getReply()+"";
        CenterEditDialog.OnClickListener onClickListener = new CenterEditDialog.OnClickListener() {
            @Override
            public void onConfirmBack(String value) {
                packet.setReply(value);
                tvReply.setText(value);
                if (TextUtils.isEmpty(value)){
                    tvReply.setVisibility(View.GONE);
                } else {
                    tvReply.setVisibility(View.VISIBLE);
                }

                updatePacket();
            }

            @Override
            public void onCancelBack() { }
        };
        DialogUtils.showEditDialog(this, StringDecoder.decode(""),defaultValue,InputType.TYPE_CLASS_TEXT,onClickListener);
    }

    /**
     * 修改金额
     */
    private void editAmount() {
        String defaultValue = packet.getAmount()+"";
        CenterEditDialog.OnClickListener onClickListener = new CenterEditDialog.OnClickListener() {
            @Override
            public void onConfirmBack(String value) {
                packet.setAmount(value);
                updatePacket();

            }

            @Override
            public void onCancelBack() {

            }
        };
        DialogUtils.showEditDialogNumber(this,StringDecoder.decode(""),defaultValue,InputType.TYPE_NUMBER_FLAG_DECIMAL,onClickListener);
    }

    /**
     * 修改日期
     */
    private void timeDialog() {
        DialogUtils.showTimeDialog(ReceiveRedInfoActivity.this, new TimeListener() {
            @Override
            public void onDateTimeSet(Date date) {
                long longdate = date.getTime();
                packet.setCreateTime(longdate);
                updatePacket();
            }
        });
    }

    /**
     * 修改红包单号
     */
    private void editPackNo() {
        String packNo = packet.getPackNo();
        if(TextUtils.isEmpty(packNo)){
           packNo = tv_num.getText().toString().replace(StringDecoder.decode(""),"");
        }
        String defaultValue = packNo+"";
        CenterEditDialog.OnClickListener onClickListener = new CenterEditDialog.OnClickListener() {
            @Override
            public void onConfirmBack(String value) {
                packet.setPackNo(value);
                updatePacket();

            }

            @Override
            public void onCancelBack() {

            }
        };
        DialogUtils.showEditDialog(this,StringDecoder.decode(""),defaultValue,InputType.TYPE_CLASS_TEXT,onClickListener);
    }
    private void updatePacket() {
        ARedPacket save = packet.update();
        message.setRedPacket(save);
        message.update();
        initData();
    }

    public String createPackNo(){
        String tamp = (int)((Math.random()*9+1)*1E09)+"";
        String tamp1 = (int)((Math.random()*9+1)*1E09)+"";
        String tamp2 = (int)((Math.random()*9+1)*1E07)+"";
        return TimeUtils.getTimess()+tamp+tamp1+tamp2;
    }

    /**
     * 跳转到红包信息
     */
    public static void startActivity(Context context, AChatMsg chatMsg) {
        Intent intent = new Intent(context, ReceiveRedInfoActivity.class);
        intent.putExtra(StringDecoder.decode(""), chatMsg);
        context.startActivity(intent);
    }


    protected void setFitSystemWindow(boolean fit) {
        if (contentViewGroup == null) {
            contentViewGroup = ((ViewGroup) (this.findViewById(android.R.id.content))).getChildAt(0);
        }
        contentViewGroup.setFitsSystemWindows(fit);
    }

    /**
     * 设置半透明
     */
    protected void setHalfTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();

    }

    @Override
    public void initView() {
        btnBack = findViewById(R.id.rl_back);
        btnModify = findViewById(R.id.btnModify);

        rl_back = findViewById(R.id.rl_back);
        imgSendUser = findViewById(R.id.imgSendUser);
        textSendUserName = findViewById(R.id.textSendUserName);
        textSendDesc = findViewById(R.id.textSendDesc);
        textRedPacketsInfo = findViewById(R.id.textRedPacketsInfo);
        imgReceiveUser = findViewById(R.id.imgReceiveUser);
        textAmount = findViewById(R.id.textAmount);
        textAmount2 = findViewById(R.id.textAmount2);
        tvReply = findViewById(R.id.tvReply);
        textReceiveUserName = findViewById(R.id.textReceiveUserName);
        textReceiveTime = findViewById(R.id.textReceiveTime);
        textRedPacketsInfo2 = findViewById(R.id.textRedPacketsInfo2);
        tv_num = findViewById(R.id.tv_num);

    }

    @Override
    public void initData() {
        message = (AChatMsg) getIntent().getSerializableExtra(StringDecoder.decode(""));
        List<AliContact> list = LitePal.where(StringDecoder.decode(""), StringDecoder.decode("")).find(AliContact.class);
        if(list != null && list.size() > 0){
            contact = list.get(0);
        }
        if (message != null) {
            packet = message.getRedPacket();
            String packNo = packet.getPackNo();
            String reply = packet.getReply();
            if(TextUtils.isEmpty(packNo)){
                packNo = createPackNo();
            }
            tv_num.setText(StringDecoder.decode("")+packNo);
            GlideHelp.LoadPic(imgSendUser, GlideHelp.getUseUrl(message.getAvatar()));
            GlideHelp.LoadPic(imgReceiveUser, GlideHelp.getUseUrl(contact.getAvatar()));

            textSendUserName.setText(message.getNickName());
            textReceiveUserName.setText(contact.getNickName());
            textReceiveTime.setText(TimeUtils.getStrByGreen(message.getCreateTime(), StringDecoder.decode("")));
            textSendDesc.setText(message.getMessageType() == 10 ? StringDecoder.decode("") : packet.getDesc());
            Typeface font = Typeface.createFromAsset(textAmount.getContext().getAssets(), StringDecoder.decode(""));
            textAmount.setText(packet.getAmount()+"");
            textAmount2.setText(packet.getAmount() + StringDecoder.decode(""));
            textAmount.setTypeface(font);
            textRedPacketsInfo.setText(StringDecoder.decode("") + packet.getAmount() + StringDecoder.decode(""));

            if(TextUtils.isEmpty(reply)){
                tvReply.setVisibility(View.GONE);
            } else {
                tvReply.setText(reply);
                tvReply.setVisibility(View.VISIBLE);
            }
        }

    }

}
