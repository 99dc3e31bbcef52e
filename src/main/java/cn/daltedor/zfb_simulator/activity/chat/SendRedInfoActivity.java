/*
 * Shows the sender-side detail of a red packet for the chat message passed in the intent, and lets
 * the user edit its amount, time or packet number. The modify button opens a three-entry list
 * dialog. Each entry leads to an edit dialog or a time picker. Every confirmed edit goes through
 * updatePacket, which saves the packet, attaches it to the message, saves the message and calls
 * initData to redraw. initData also runs on each resume. It needs the views from initView and a
 * contact row from LitePal whenever a message is present.
 */
package cn.daltedor.zfb_simulator.activity.chat;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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
import java.util.Random;

import org.litepal.LitePal;

public class SendRedInfoActivity extends BaseActivity {

    private View btnModify;
    private RelativeLayout rl_back;
    private TextView tv_num;
    private CircleImageView imgSendUser;
    private CircleImageView imgReceiveUser;
    private TextView textSendUserName;
    private TextView textSendDesc;
    private TextView textRedPacketsInfo;
    private TextView textAmount;
    private TextView textReceiveUserName;
    private TextView textReceiveTime;
    private TextView textRedPacketsInfo2;
    private View btnBack;


    private AChatMsg message;
    private AliContact contact;
    private ARedPacket packet;

    /**
     * The extra key here must match the one initData uses with getSerializableExtra.
     */
    public static void startActivity(Context mContext, AChatMsg message) {
        Intent intent = new Intent(mContext, SendRedInfoActivity.class);
        intent.putExtra(StringDecoder.decode(""), message);
        mContext.startActivity(intent);
    }
    /**
     * On API 21 and up, the translucent flag is cleared, content is laid out under the status bar,
     * and the bar is painted transparent, which needs the draw-system-bar-backgrounds flag. On API
     * 19 and 20 only the translucent flag is set.
     */
    protected void setStatusBarFullTransparent() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        } else {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            //需要设置这个flag才能设置状态栏颜色
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }
    private View contentViewGroup;
    /**
     * Caches the first child of the content frame on first use, which is null before the layout is
     * set.
     */
    protected void setFitSystemWindow(boolean fitSystemWindow) {
        if(contentViewGroup == null) {
            contentViewGroup = ((ViewGroup)findViewById(android.R.id.content)).getChildAt(0);
        }
        contentViewGroup.setFitsSystemWindows(fitSystemWindow);
    }
    /**
     * Same status bar handling as the cover screen: on API 21 and up it lays out fullscreen with a
     * translucent bar, on API 19 and 20 it only sets the flag.
     */
    protected void setHalfTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            View decorView = window.getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
    @Override
    protected int onLayoutRes() {
        return R.layout.activity_send_redinfo;
    }

    /**
     * Redraws from initData each time the screen returns to the front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    @Override
    public void initView() {
        // btnBack and rl_back share one id and so one view, and the listener set second replaces
        // the first.
        btnBack = findViewById(R.id.rl_back);
        btnModify = findViewById(R.id.btnModify);
        rl_back = findViewById(R.id.rl_back);
        imgSendUser = findViewById(R.id.imgSendUser);
        imgReceiveUser = findViewById(R.id.imgReceiveUser);
        textSendUserName = findViewById(R.id.textSendUserName);
        textSendDesc = findViewById(R.id.textSendDesc);
        textRedPacketsInfo = findViewById(R.id.textRedPacketsInfo);
        textAmount = findViewById(R.id.textAmount);
        textReceiveUserName = findViewById(R.id.textReceiveUserName);
        textReceiveTime = findViewById(R.id.textReceiveTime);
        textRedPacketsInfo2 = findViewById(R.id.textRedPacketsInfo2);
        tv_num = findViewById(R.id.tv_num);
    }

    @Override
    public void initListener() {
        //返回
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
        // List positions map to edits in order: 0 is the amount, 1 is the time and 2 is the packet
        // number. Any other position does nothing.
        btnModify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //编辑红包信息
                String[] data = {StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")};
                DialogUtils.showListDialog(SendRedInfoActivity.this, StringDecoder.decode(""), data,new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        switch (position) {
                            case 0:
                                //修改金额
                                editAmount();
                                break;
                            case 1:
                                //修改时间
                                timeDialog();
                                break;
                            case 2:
                                //修改红包单号
                                editPackNo();
                                break;
                        }
                    }
                });
            }
        });
    }


    //修改金额
    private void editAmount() {
        //修改红包金额
        String amount = "" + packet.getAmount();
        //输入框
        CenterEditDialog.OnClickListener listener = new CenterEditDialog.OnClickListener() {
            @Override
            public void onConfirmBack(String text) {
                packet.setAmount(text);
                updatePacket();
            }
            @Override
            public void onCancelBack() {
            }
        };
        DialogUtils.showEditDialogNumber(this, StringDecoder.decode(""), amount, InputType.TYPE_NUMBER_FLAG_DECIMAL, listener);
    }


    //修改红包时间
    private void timeDialog() {
        // The picked date is stored on the packet as epoch milliseconds. The receive time that
        // initData shows is read from the message's own create time, not from this value.
        DialogUtils.showTimeDialog(this, new TimeListener() {
            @Override
            public void onDateTimeSet(Date date) {
                long mTime = date.getTime();
                packet.setCreateTime(mTime);
                updatePacket();
            }
        });
    }

    //修改订单编号
    private void editPackNo() {
        // When the packet has no stored number, the edit starts from the number currently on
        // screen, with the label that initData put in front of it removed. That number comes from
        // createPackNo.
        String packNo = packet.getPackNo();
        if(TextUtils.isEmpty(packNo)){
            packNo = tv_num.getText().toString().replace(StringDecoder.decode(""), "");
        }
        String pack = "" + packNo;
        //输入框
        CenterEditDialog.OnClickListener listener = new CenterEditDialog.OnClickListener() {
            @Override
            public void onConfirmBack(String text) {
                packet.setPackNo(text);
                updatePacket();
            }
            @Override
            public void onCancelBack() {
            }
        };
        DialogUtils.showEditDialog(this, StringDecoder.decode(""), pack, InputType.TYPE_CLASS_TEXT, listener);


    }

    //更新红包
    private void updatePacket() {
        // The packet is saved first so the message carries the updated packet before the message
        // itself is saved. initData then redraws every view from the saved state.
        ARedPacket redPacket = packet.update();
        //更新
        message.setRedPacket(redPacket);
        message.update();
        initData();
    }

    /**
     * Builds a packet number from a timestamp followed by three random numbers. Each random part
     * uses (Math.random() * 9 + 1), which falls in the range 1 to 10, multiplied by a power of
     * ten. For example, 0.5 gives 5.5 × 10,000,000 = 55,000,000 for the last part, so the last
     * part always has eight digits.
     */
    public String createPackNo(){
        //红包单号   时间戳+三段随机数字
        String msgContent = "" + ((int)((Math.random() * 9 + 1) * 1000000000));
        String msgContent2 = "" + ((int)((Math.random() * 9 + 1) * 1000000000));
        String msgContent3 = "" + ((int)((Math.random() * 9 + 1) * 10000000));
        String s=""+TimeUtils.getTimess() +msgContent  +msgContent2 +msgContent3;
        return s;
    }
    @Override
    public void initData() {
        // The message comes from the intent, and the contact is the first LitePal match.
        message = (AChatMsg)getIntent().getSerializableExtra(StringDecoder.decode(""));
        List<AliContact> finds = LitePal.where(StringDecoder.decode(""), StringDecoder.decode("")).find(AliContact.class);
        if(finds != null && finds.size() > 0){
            contact = finds.get(0);
        }


        if(message != null) {
            packet = message.getRedPacket();
            // The sender name and avatar come from the contact, so a message without a matching
            // contact row fails here.
            textSendUserName.setText(contact.getNickName());
            String s = packet.getPackNo();
            if(TextUtils.isEmpty(s)){
                // A generated number is only displayed and not stored, so it changes on every
                // redraw until the user confirms an edit in editPackNo.
                s = createPackNo();
            }
            tv_num.setText(StringDecoder.decode("") + s);
            // The sender avatar is loaded only when the contact has one, while the receiver avatar
            // always comes from the message.
            if(!TextUtils.isEmpty(contact.getAvatar())) {
                GlideHelp.LoadPic(imgSendUser, GlideHelp.getUseUrl(contact.getAvatar()));
            }
            GlideHelp.LoadPic(imgReceiveUser, GlideHelp.getUseUrl(message.getAvatar()));
            // The receive time is formatted from the message create time with the decoded pattern.
            textReceiveTime.setText(TimeUtils.getStrByGreen(message.getCreateTime(),StringDecoder.decode("")));
            textReceiveUserName.setText(message.getNickName());
            textAmount.setText(packet.getAmount()+StringDecoder.decode(""));
            // The info line wraps the same amount between two decoded text pieces.
            textRedPacketsInfo.setText(StringDecoder.decode("")+packet.getAmount()+StringDecoder.decode(""));
        }

        Random random = new Random();
        int i = random.nextInt(6);
    }

    @Override
    protected boolean StatusBarTextColor() {
        return false;
    }
}
