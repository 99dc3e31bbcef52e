package cn.daltedor.zfb_simulator.activity.chat;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.daltedor.dblibrary.bean.ChatMember;
import cn.daltedor.dblibrary.bean.ali.AChatMsg;
import cn.daltedor.dblibrary.bean.ali.AConvertMsg;
import cn.daltedor.dblibrary.bean.ali.ATransfer;
import cn.daltedor.dblibrary.bean.ali.AliContact;
import cn.daltedor.dblibrary.utils.DbUtil;
import cn.daltedor.wchat_simulator.R;
import cn.daltedor.wchat_simulator.base.BaseActivity;
import cn.daltedor.wchat_simulator.utils.DataUtils;

import com.bumptech.glide.Glide;
import com.valrolor.base.utils.TimeUtils;

import util.text.StringDecoder;

import java.text.DecimalFormat;

public class ATransferCreatActivity extends BaseActivity implements View.OnClickListener {


    @BindView(R.id.rlTitle)
    RelativeLayout rlTitle;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.tv_bar_title)
    TextView tvTitle;
    @BindView(R.id.tvComplete)
    TextView tvComplete;
    @BindView(R.id.etMount)
    EditText etMount;
    @BindView(R.id.etContent)
    EditText etContent;

    @BindView(R.id.btnFriend)
    View btnFriend;
    @BindView(R.id.btnMyself)
    View btnMyself;
    @BindView(R.id.ivFriend)
    ImageView ivFriend;
    @BindView(R.id.imgToAvatar)
    ImageView imgToAvatar;

    @BindView(R.id.ivMyself)
    ImageView ivMyself;
    @BindView(R.id.imgAvatar)
    ImageView imgAvatar;

    private boolean isSelfSend = true;//是否为自己发“送”的消息
    private String chatId;
    private String friendName;
    AConvertMsg convert;
    private ChatMember curMember;


    @Override
    protected int onLayoutRes() {
        return R.layout.activity_create_transfer;
    }

    @Override
    protected void initView() {
        rlTitle.setPadding(0, getBarHeight(), 0, 0);
        tvTitle.setText(StringDecoder.decode(""));
        tvComplete.setText(StringDecoder.decode(""));
        setSendMode(true);
        getIntent();
    }


    public void setAvatar(ImageView imageView){
        AliContact actInfo = DataUtils.getAliActInfo();
        String url = "";
        if (actInfo == null){

        }else {
            url = actInfo.getAvatar();
        }
        if(!TextUtils.isEmpty(url)){
            Glide.with(this).load(getUseUrl(url)).into(imageView);
        }else{
            imageView.setImageResource(R.drawable.app_logo);
        }

    }

    @Override
    protected void initData() {
        setAvatar(imgAvatar);
        Bundle bundle = getIntent().getExtras();
        if (bundle.containsKey(StringDecoder.decode(""))) {
            chatId = bundle.getString(StringDecoder.decode(""));
            friendName = bundle.getString(StringDecoder.decode(""));
            convert = DbUtil.getAConvertById(chatId);
            isSelfSend = bundle.getBoolean(StringDecoder.decode(""));
            if (isSelfSend) {
                etContent.setText(StringDecoder.decode("") + friendName);
                ivFriend.setImageResource(R.drawable.icon_arrow_circle);
                ivMyself.setImageResource(R.drawable.icon_arrow_circle_selected);
            } else {
                etContent.setText(StringDecoder.decode(""));
                ivMyself.setImageResource(R.drawable.icon_arrow_circle);
                ivFriend.setImageResource(R.drawable.icon_arrow_circle_selected);
            }
            if(convert!=null){
                Glide.with(this).load(getUseUrl(convert.getIcon())).into(imgToAvatar);
            }
        }

        curMember = (ChatMember) bundle.getSerializable(StringDecoder.decode(""));
    }

    @Override
    protected void initListener() {
        ivBack.setOnClickListener(this);
        btnFriend.setOnClickListener(this);
        btnMyself.setOnClickListener(this);
        tvComplete.setOnClickListener(this);
    }



    @Override
    protected boolean StatusBarTextColor() {
        return true;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.btnFriend:
                setSendMode(false);
                break;
            case R.id.btnMyself:
                setSendMode(true);
                break;
            case R.id.tvComplete:
                saveTransfer();
                break;

        }
    }


    /**
     * 设置采用“我转给好友”或是“好友转给我”的模式
     */
    private void setSendMode(boolean mIsSelfSendMode) {
        this.isSelfSend = mIsSelfSendMode;
        if (isSelfSend) {//自己转给别人
            etContent.setText(StringDecoder.decode("") + friendName);
            ivFriend.setImageResource(R.drawable.icon_arrow_circle);
            ivMyself.setImageResource(R.drawable.icon_arrow_circle_selected);
        } else {//别人转给自己
            etContent.setText(StringDecoder.decode(""));
            ivMyself.setImageResource(R.drawable.icon_arrow_circle);
            ivFriend.setImageResource(R.drawable.icon_arrow_circle_selected);
        }
    }


    private void saveTransfer() {
        String money = etMount.getText().toString();
        String blessWord = etContent.getText().toString();
        try {
            Double.valueOf(money);
        } catch (NumberFormatException e) {
            showToast(StringDecoder.decode(""));
            return;
        }
        saveRedPacketMsg(money, blessWord);
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * 保存支付宝转账到数据库，并创建AChatMsg
     */
    private void saveRedPacketMsg(String money, String blessWord) {
        long currentTimeMillis = TimeUtils.getTime();
        ATransfer aTransfer = new ATransfer();
        aTransfer.setAmount(money);
        aTransfer.setDesc(blessWord);
        aTransfer.setReceived(0);
        aTransfer.setCreateTime(currentTimeMillis);
        aTransfer.setTransferId(currentTimeMillis + "");

        if (isSelfSend) {
            aTransfer.setSendName(StringDecoder.decode(""));
            aTransfer.setReceiveName(friendName);
        } else {
            aTransfer.setSendName(friendName);
            aTransfer.setReceiveName(StringDecoder.decode(""));
        }
        //保存转账数据
        aTransfer.save();

        //创建ChatMsg显示在聊天界面
        AChatMsg msg = new AChatMsg();
        msg.setChatId(convert.getChatId());
        msg.setNickName(friendName);
        msg.setTransfer(aTransfer);
        msg.setMsgId(currentTimeMillis+"");
        msg.setCreateTime(currentTimeMillis);
        msg.setAvatar(convert.getIcon());

        if (isSelfSend) {
            msg.setMessageType(11);
        } else {
            msg.setMessageType(10);
            if(curMember!=null){
                msg.setFromId(curMember.getMemberId());
                msg.setFromAvatar(curMember.getAvatar());
                msg.setFromName(curMember.getNickname());
            }
        }
        msg.save();
        Double valueTest1 = Double.valueOf(money);
        DecimalFormat df = new DecimalFormat(StringDecoder.decode(""));
        String contentTransfer;
        if (isSelfSend) {
            contentTransfer = StringDecoder.decode("") + blessWord+df.format(valueTest1)+StringDecoder.decode("");
        } else {
            contentTransfer = StringDecoder.decode("") + blessWord+df.format(valueTest1)+StringDecoder.decode("");
        }
        convert.setContent(contentTransfer);
        DbUtil.updateAConvertContent(convert.getChatId(), contentTransfer);

    }


}
