/*
 * Shows a received transfer and lets the user accept it or return it, writing either outcome to
 * the local database. startActivity puts the conversation and the transfer message into the
 * intent, and onResume reads them back to fill in the amount, time and font each time the screen
 * comes to the front. The views looked up in initView are used by both initListener and onResume,
 * so initView has to run first. Accepting and returning follow the same steps: mark the original
 * transfer, save a copy as a new right-side transfer message in the same chat, lower the
 * conversation's pending-transfer count, then open a result screen.
 */
package cn.daltedor.wchat_simulator.activity.chat;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.daltedor.dblibrary.bean.ChatMessage;
import cn.daltedor.dblibrary.bean.ConversationMsg;
import cn.daltedor.dblibrary.bean.WTransfer;
import cn.daltedor.wchat_simulator.R;
import cn.daltedor.wchat_simulator.base.BaseActivity;
import cn.daltedor.wchat_simulator.utils.DialogUtils;
import cn.daltedor.wchat_simulator.utils.MsgType;
import cn.daltedor.wchat_simulator.widget.TipDialog;

import com.valrolor.base.utils.TimeUtils;

import util.text.StringDecoder;

import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

public class TransferConfirmActivity extends BaseActivity implements View.OnClickListener {

    private String chatId;

    private FrameLayout btnBack;
    private TextView textConfirm;
    private TextView textTransferAmount;
    private TextView textTransferTime;
    private TextView tv_return;
    /**
     * Reloaded from the launching intent on every onResume; these are the records the confirm and
     * return handlers change and save.
     */
    private ConversationMsg convert;
    private ChatMessage message;
    private Dialog dialog = null;
    private boolean isSelfSend = true;

    /**
     * Both objects are read back in onResume with getSerializableExtra under the same decoded
     * keys, so the two key and value pairs must stay matched.
     */
    public static void startActivity(Context context, ConversationMsg convert, ChatMessage msg) {
        Intent intent = new Intent(context, TransferConfirmActivity.class);
        intent.putExtra(StringDecoder.decode(""), convert);
        intent.putExtra(StringDecoder.decode(""), msg);
        context.startActivity(intent);
    }

    @Override
    protected boolean StatusBarTextColor() {
        return true;
    }

    @Override
    public int getMarkerId() {
        //设置水印
        return R.id.vwatermark;
    }

    @Override
    protected int onLayoutRes() {
        return R.layout.activity_transfer_confirm;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because this runs in onResume rather than once, the fields are refreshed from the intent
        // whenever the screen resumes.
        convert = (ConversationMsg) getIntent().getSerializableExtra(StringDecoder.decode(""));
        message = (ChatMessage) getIntent().getSerializableExtra(StringDecoder.decode(""));
        // The amount and time are filled in only when a message arrived.
        if (message != null) {

            //decimal格式化
            Double amount = Double.valueOf(message.getTransfer().getAmount());
            DecimalFormat decimalFormat = new DecimalFormat(StringDecoder.decode(""));
            textTransferAmount.setText(decimalFormat.format(amount));
            // Renders the creation time that the create screen stored on the transfer, using a
            // decoded pattern.
            textTransferTime.setText(TimeUtils.getStrByGreen(message.getTransfer().getCreateTime(), StringDecoder.decode("")));
            //设置字体
            Typeface typeFaceBlod = Typeface.createFromAsset(textTransferAmount.getContext().getAssets(), StringDecoder.decode(""));
            textTransferAmount.setTypeface(typeFaceBlod);
        }
    }


    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        btnBack = (FrameLayout) findViewById(R.id.btnBack);
        textTransferAmount = (TextView) findViewById(R.id.textTransferAmount);
        textConfirm = (TextView) findViewById(R.id.textConfirm);
        textTransferTime = (TextView) findViewById(R.id.textTransferTime);
        tv_return = (TextView) findViewById(R.id.tv_return);
    }

    @Override
    protected void initListener() {
        btnBack.setOnClickListener(this);
        textConfirm.setOnClickListener(this);
        tv_return.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each view registered in initListener maps to exactly one action.
        switch (v.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.textConfirm:
                confirmTransfer();
                break;
            case R.id.tv_return:
                returnTransfer();
                break;
            default:
                break;
        }
    }

    /**
     * Asks for confirmation first, with the sender's nickname in the dialog title; nothing is
     * written unless the user confirms.
     */
    private void returnTransfer() {
        String returnText = StringDecoder.decode("");
        String title = returnText + message.getNickName() + StringDecoder.decode("");
        TipDialog.OnTipListener listener = new TipDialog.OnTipListener() {
            @Override
            public void onConfirmBack() {
                //更新本地转账消息状态
                long timeNow = TimeUtils.getTime();
                WTransfer transfer = message.getTransfer();
                // A value of -1 marks a returned transfer, 1 an accepted one, and 0 a pending one
                // as saved by the create screen.
                transfer.setReceived(-1);
                transfer.setDesc(StringDecoder.decode(""));
                transfer.setReceiveTime(timeNow);
                // update returns the stored transfer, which replaces the local reference so the
                // message below points at the saved record.
                transfer = transfer.update();
                message.setTransfer(transfer);
                message.update();

                //为和我的聊天插入退款成功消息
                long newTimeNow = TimeUtils.getTime();
                // The copy gets a fresh timestamp as its id, so it is stored as a separate
                // transfer and the original is left as it is.
                WTransfer transferClone = transfer.clone();
                transferClone.setDesc(StringDecoder.decode(""));
                transferClone.setReceived(-1);
                transferClone.setReceiveTime(newTimeNow);
                transferClone.setTransferId(newTimeNow + "");
                transferClone.save();

                // The new message is always right-aligned and takes its nickname and avatar from
                // the conversation's title and icon.
                ChatMessage cloneMessage = new ChatMessage();
                cloneMessage.setChatId(convert.getChatId());
                cloneMessage.setNickName(convert.getTitle());
                cloneMessage.setTransfer(transferClone);
                cloneMessage.setMsgId(newTimeNow + "");
                cloneMessage.setCreateTime(newTimeNow);
                cloneMessage.setMessageType(MsgType.TRANSFER_INFO_RIGHT);
                cloneMessage.setFromAvatar(convert.getIcon());
                cloneMessage.setFromName(message.getFromName());
                cloneMessage.save();

                //当前聊天转账消息数量减一
                convert.setContent(StringDecoder.decode(""));
                // The count is lowered with no floor, so 0 becomes -1.
                int transferMsgNo = convert.getTransferNo() - 1;
                convert.setTransferNo(transferMsgNo);
                convert.update();

                //跳转退款成功也
                Intent intent = new Intent(TransferConfirmActivity.this, ReturnTransferActivity.class);
                // The result screen receives the updated message, whose transfer now carries
                // received -1.
                intent.putExtra(StringDecoder.decode(""), message);
                startActivity(intent);

            }

            @Override
            public void onCancelBack() {

            }
        };
        String content = StringDecoder.decode("");
        // returnText serves both as the start of the title and as the label of the confirm button.
        DialogUtils.showTipDialog(this, title, content, returnText, listener);
    }

    /**
     * Runs the same database steps as the return path but with received set to 1, then shows a
     * loading dialog before moving to the success screen.
     */
    private void confirmTransfer() {
        //更新本地转账消息状态
        long timeNow = TimeUtils.getTime();
        WTransfer transfer = message.getTransfer();
        transfer.setReceived(1);
        transfer.setDesc(StringDecoder.decode(""));
        transfer.setReceiveTime(timeNow);
        transfer = transfer.update();
        message.setTransfer(transfer);
        message.update();

        //为和我的聊天插入一条转账成功消息
        long newTimeNow = TimeUtils.getTime();
        WTransfer transferClone = transfer.clone();
        transferClone.setDesc(StringDecoder.decode(""));
        transferClone.setReceived(1);
        transferClone.setReceiveTime(newTimeNow);
        transferClone.setTransferId(newTimeNow + "");
        transferClone.save();

        ChatMessage cloneMessage = new ChatMessage();
        cloneMessage.setChatId(convert.getChatId());
        cloneMessage.setNickName(convert.getTitle());
        cloneMessage.setTransfer(transferClone);
        cloneMessage.setMsgId(newTimeNow + "");
        cloneMessage.setCreateTime(newTimeNow);
        cloneMessage.setMessageType(MsgType.TRANSFER_INFO_RIGHT);
        cloneMessage.setFromAvatar(convert.getIcon());
        cloneMessage.setFromName(message.getFromName());
        cloneMessage.save();

        //当前聊天转账消息数量减一
        convert.setContent(StringDecoder.decode(""));
        int transferMsgNo = convert.getTransferNo() - 1;
        convert.setTransferNo(transferMsgNo);
        convert.update();

        Dialog dialog = DialogUtils.showLoading(this);
        dialog.show();
        // The Timer runs the task on its own thread after a 200 ms delay; the task dismisses the
        // loading dialog, opens the success screen with the updated message and closes this
        // screen.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                dialog.dismiss();
                //跳转成功页面
                TransferSuccessActivity.startActivity(TransferConfirmActivity.this, message);
                finish();
            }
        }, 200);
    }
}
