/*
 * Shows a finished transfer taken from a ChatMessage in the intent, and lets the user edit its
 * amount and its create and receive times. initView reads the extras and views, shows a loading
 * dialog and starts a thread. After 100 ms that thread dismisses the dialog and posts message 0 to
 * the handler, which reveals the content and calls initData when the intent code is 0 or 1.
 * initData copies the transfer out of the message into the field that the edit dialogs change.
 * updateTransfer saves the transfer, puts it back into the message, saves the message and redraws,
 * so edits rely on initData having run first.
 */
package cn.daltedor.wchat_simulator.activity.chat;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.daltedor.dblibrary.bean.ChatMessage;
import cn.daltedor.dblibrary.bean.WTransfer;
import cn.daltedor.wchat_simulator.R;
import cn.daltedor.wchat_simulator.base.BaseActivity;
import cn.daltedor.wchat_simulator.utils.DialogUtils;
import cn.daltedor.wchat_simulator.widget.CenterEditDialog;

import com.github.jjobes.slidedatetimepicker.TimeListener;
import com.valrolor.base.utils.SaveUtils;
import com.valrolor.base.utils.TimeUtils;

import util.text.StringDecoder;

import java.text.DecimalFormat;
import java.util.Date;

public class TransferSuccessActivity extends BaseActivity implements View.OnClickListener {

    private FrameLayout btnBack;
    private TextView receName;
    private TextView textTransferAmount;
    /**
     * Tappable rows that open the date-time picker for the transfer's create time and receive
     * time.
     */
    View btnTransferTime, btnReceiTime;
    private TextView tvReciveInfo;
    private TextView tvTransferTip;
    private TextView textTransferTime;
    private TextView textTookMoneyTime;
    private String chatId;
    private ChatMessage message;
    /**
     * Set from the message in initData. The edit handlers mutate it in place and updateTransfer
     * persists it.
     */
    private WTransfer transfer;
    private TextView tv_transger_tips;
    private TextView textQryshuxian,textQrydingdan,textQryLingQian;
    private LinearLayout layoutContent;
    private ImageView ivMore;
    RelativeLayout rl_lingqiantong;
    TextView tv_lingqiantong,tv_lingqiantongmoney;

    /**
     * Kept as a field so the worker thread started in initView can dismiss it.
     */
    Dialog dialog =null;
    /**
     * Display mode from the intent, -1 when absent. The handler acts only on 0 and 1, and turns 0
     * into -1 after its first use.
     */
    int code =-1;

    @Override
    protected int onLayoutRes() {
        return R.layout.activity_transfer_success;
    }


    /**
     * Puts only the message into the intent, as a serializable extra.
     */
    public static void startActivity(Context context, ChatMessage message){
        Intent intent = new Intent(context, TransferSuccessActivity.class);
        intent.putExtra(StringDecoder.decode(""),message);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        // The -1 default matches no case in the handler, so a missing extra leaves the content
        // hidden.
        code = getIntent().getIntExtra(StringDecoder.decode(""),-1);
        // Can be null, in which case initData does nothing.
        message = (ChatMessage) getIntent().getSerializableExtra(StringDecoder.decode(""));
        btnBack = (FrameLayout) findViewById(R.id.btnBack);
        receName = (TextView) findViewById(R.id.receName);
        textTransferAmount = (TextView) findViewById(R.id.textTransferAmount);
        btnTransferTime = findViewById(R.id.btnTransferTime);
        btnReceiTime = findViewById(R.id.btnReceiTime);
        tvReciveInfo = (TextView) findViewById(R.id.tvReciveInfo);
        tvTransferTip = (TextView) findViewById(R.id.tvTransferTip);
        textTransferTime = (TextView) findViewById(R.id.textTransferTime);
        textTookMoneyTime = (TextView) findViewById(R.id.textTookMoneyTime);
        tv_transger_tips = (TextView) findViewById(R.id.tv_transger_tips);
        textQryshuxian = (TextView) findViewById(R.id.textQryshuxian);
         textQrydingdan = (TextView) findViewById(R.id.textQrydingdan);
         textQryLingQian =  (TextView) findViewById(R.id.textQryLingQian);
         layoutContent = (LinearLayout) findViewById(R.id.layoutContent);
        ivMore = (ImageView) findViewById(R.id.ivMore);


        tv_transger_tips.setText("");


        rl_lingqiantong = findViewById(R.id.rl_lingqiantong);
        tv_lingqiantongmoney = findViewById(R.id.tv_lingqiantongmoney);
        tv_lingqiantong = findViewById(R.id.tv_lingqiantong);
        // The change-pocket row is always made visible here, with fixed texts.
        rl_lingqiantong.setVisibility(View.VISIBLE);
        tv_lingqiantong.setText(StringDecoder.decode(""));
        tv_lingqiantongmoney.setText(StringDecoder.decode(""));

        // 初始化是否显示提示数据
        boolean ifShowTip = SaveUtils.getBoolean(this, StringDecoder.decode(""), false);
        // The tip is hidden unless the saved preference flag is true, since the default is false.
        tvTransferTip.setVisibility(ifShowTip ? View.VISIBLE : View.GONE);

        // Only the else branch in initData leaves the two query lines as set here. When the
        // receiver name lacks the marker, initData hides them whatever this flag says.
        boolean ifShowTipMsg = SaveUtils.getBoolean(this, StringDecoder.decode(""), false);
        textQryshuxian.setVisibility(ifShowTipMsg ? View.VISIBLE : View.GONE);
        textQrydingdan.setVisibility(ifShowTipMsg ? View.VISIBLE : View.GONE);

        tvTransferTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The edit dialog opens with the current tip text. On confirm, only the view text
                // changes and nothing is saved.
                final String defaultTip = tvTransferTip.getText().toString();
                DialogUtils.showEditDialog(TransferSuccessActivity.this, StringDecoder.decode(""),
                        defaultTip, 1, new CenterEditDialog.OnClickListener() {
                            @Override
                            public void onConfirmBack(String text) {
                                tvTransferTip.setText(text);
                    }

                    @Override
                    public void onCancelBack() {

                    }
                        });
            }
        });


        dialog = DialogUtils.showWxLoading(this);



        // The content is shown only from handleMessage, so the view updates run on the main thread
        // after this short delay.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(100); // 模拟耗时任务
                    dialog.dismiss();
                    // 发送消息到主线程
                    Message msg = new Message();
                    msg.what = 0;
                    // 0 is the only what value the handler reacts to.
                    handle.sendMessage(msg);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }


    /**
     * A Handler built without a Looper uses the creating thread's looper, here the main thread's,
     * so handleMessage can touch views.
     */
    Handler handle = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                switch (code) {
                    // Code 0 shows the content with a toast once, then sets code to -1 so a later
                    // message 0 does nothing. Code 1 shows the content on every message and shows
                    // no toast.
                    case 0:
                        layoutContent.setVisibility(View.VISIBLE);
                        Toast  toast = Toast.makeText(TransferSuccessActivity.this, StringDecoder.decode(""), Toast.LENGTH_SHORT);
                        // setText replaces the text given to makeText, so the toast shows this
                        // second string.
                        toast.setText(StringDecoder.decode(""));
                        toast.show();
                        initData();
                        code = -1;
                        break;
                    case 1:
                        layoutContent.setVisibility(View.VISIBLE);
                        initData();
                        break;
                }
            }
        }
    };





     @Override
    protected void initListener() {
        btnBack.setOnClickListener(this);
        textTransferAmount.setOnClickListener(this);
        btnTransferTime.setOnClickListener(this);
        btnReceiTime.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnBack:
                finish();
                break;
            case R.id.textTransferAmount:
                editAmount();
                break;
            case R.id.btnTransferTime:
                timeDialog(true);
                break;
            case R.id.btnReceiTime:
                timeDialog(false);
                break;
        }
    }

    /**
     * isTransferTime picks which timestamp the chosen date replaces. Either way the change is
     * persisted through updateTransfer, which needs transfer set by initData.
     */
    private void timeDialog(boolean isTransferTime){
        DialogUtils.showTimeDialog(this, new TimeListener() {
            @Override
            public void onDateTimeSet(Date date) {
                long time = date.getTime();
                if (isTransferTime) {
                    transfer.setCreateTime(time);
                } else {
                    transfer.setReceiveTime(time);
                }
                updateTransfer();
            }
        });
    }

    private void editAmount(){
        // Concatenating with an empty string gives the current amount as text to prefill the
        // dialog.
        String edAmount = transfer.getAmount()+"";
        DialogUtils.showEditDialogNumber(this, StringDecoder.decode(""), edAmount, InputType.TYPE_NUMBER_FLAG_DECIMAL, new CenterEditDialog.OnClickListener() {
            @Override
            public void onConfirmBack(String text) {
                // The entered text is stored as typed, and initData parses it again with
                // Double.valueOf on the redraw.
                transfer.setAmount(text);
                updateTransfer();
            }

            @Override
            public void onCancelBack() {

            }
        });
    }

    /**
     * The transfer is saved first and its returned value is put into the message before the
     * message is saved, so the stored message carries the edit. initData then reads it back from
     * the message.
     */
    private void updateTransfer() {
        WTransfer wTransfer = transfer.update();
        message.setTransfer(wTransfer);
        message.update();
        initData();
    }

    @Override
    public void initData() {
        if (message != null) {
            transfer = message.getTransfer();

            // The amount is kept as text and parsed here before the decoded DecimalFormat pattern
            // formats it for display.
            Double price1 = Double.valueOf(transfer.getAmount());
            //设置格式
            DecimalFormat decimalFormat = new DecimalFormat(StringDecoder.decode(""));
            //返回的是String类型
            String p11 = decimalFormat.format(price1);
            textTransferAmount.setGravity(4);
            textTransferAmount.setText(p11);

            String ttfFileName = StringDecoder.decode("");


            AssetManager am = textTransferAmount.getContext().getAssets();
            // The font is loaded from the app's assets on every initData call.
            // Typeface.createFromAsset throws if the asset is not found.
            Typeface typeface = Typeface.createFromAsset(am, ttfFileName);
            textTransferAmount.setTypeface(typeface);

            receName.setText(transfer.getReceiveName());

            // If the receiver name contains the decoded marker, the change-pocket link is shown
            // and the more icon is hidden. Otherwise all three query lines are hidden and the icon
            // is shown.
            if(transfer.getReceiveName().indexOf(StringDecoder.decode(""))==-1)
            {
                textQryLingQian.setVisibility(View.GONE);
                textQryshuxian.setVisibility(View.GONE);
                textQrydingdan.setVisibility(View.GONE);
                ivMore.setVisibility(View.VISIBLE);
            }else{
                textQryLingQian.setVisibility(View.VISIBLE);
                ivMore.setVisibility(View.GONE);
            }


            // Both timestamps are formatted by TimeUtils with the same decoded pattern.
            textTookMoneyTime.setText(TimeUtils.getStrByGreen(transfer.getReceiveTime(), StringDecoder.decode("")));
            textTransferTime.setText(TimeUtils.getStrByGreen(transfer.getCreateTime(), StringDecoder.decode("")));
        }
    }

    @Override
    public int getMarkerId() {
        // Gives the base activity the id of the watermark view in this layout.
        return R.id.vwatermark;
    }

    @Override
    protected boolean StatusBarTextColor() {
        return true;
    }
}
