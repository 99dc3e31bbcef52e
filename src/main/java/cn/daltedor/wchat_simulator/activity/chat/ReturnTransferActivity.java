/*
 * Shows a read-only screen for a returned transfer. It takes a ChatMessage from the launching
 * Intent and formats the transfer amount in a font loaded from the app's assets. It prints the
 * transfer's stored creation time and uses the current clock as the return time. It picks the info
 * and description lines from the message's left or right type together with the transfer's
 * description. initData writes straight into the bound views, and the back button only finishes
 * the activity.
 */
package cn.daltedor.wchat_simulator.activity.chat;

import android.graphics.Typeface;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.daltedor.dblibrary.bean.ChatMessage;
import cn.daltedor.wchat_simulator.R;
import cn.daltedor.wchat_simulator.base.BaseActivity;
import cn.daltedor.wchat_simulator.contract.ChatMsgContract;
import cn.daltedor.wchat_simulator.utils.MsgType;

import com.valrolor.base.utils.TimeUtils;

import util.text.StringDecoder;

import java.text.DecimalFormat;

/**
 * 退还转帐界面
 *
 */

public class ReturnTransferActivity extends BaseActivity implements ChatMsgContract.View, View.OnClickListener {

    @BindView(R.id.btnBack)
    View btnBack;
    @BindView(R.id.textTransferAmount)
    TextView textTransferAmount;
    @BindView(R.id.tvTransferTime)
    TextView tvTransferTime;
    @BindView(R.id.tvReturnTime)
    TextView tvReturnTime;
    @BindView(R.id.tvReturnInfo)
    TextView tvReturnInfo;
    @BindView(R.id.tvReturnDec)
    TextView tvReturnDec;


    /**
     * Message passed in by the caller. When the extra is absent this stays null, and initData
     * leaves every text view as the layout set it.
     */
    private ChatMessage message;

    @Override
    protected int onLayoutRes() {
        return R.layout.activity_transfer_return;
    }

    @Override
    public int getMarkerId() {
        // Id of the watermark view in this layout, handed to the base class.
        return R.id.vwatermark;
    }

    @Override
    protected void initListener() {
        btnBack.setOnClickListener(this);
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        // The caller must put a Serializable ChatMessage under the same decoded key; a missing
        // extra gives null and skips all the filling below.
        message = (ChatMessage) getIntent().getSerializableExtra(StringDecoder.decode(""));
        if (message != null) {
            // The amount is stored as text and parsed here, so a non-numeric amount throws
            // NumberFormatException. A message whose getTransfer() is null throws
            // NullPointerException.
            Double transferAmount = Double.valueOf(message.getTransfer().getAmount());
            // The pattern string decides how many digits and separators the amount shows.
            DecimalFormat df = new DecimalFormat(StringDecoder.decode(""));
            textTransferAmount.setText(df.format(transferAmount));
            // The font is loaded from the assets again each time this screen opens.
            Typeface fontFace = Typeface.createFromAsset(textTransferAmount.getContext().getAssets(), StringDecoder.decode(""));
            textTransferAmount.setTypeface(fontFace);
            tvTransferTime.setText(TimeUtils.getStrByGreen(message.getTransfer().getCreateTime(), StringDecoder.decode("")));
            // The return time is not stored: it is the clock at the moment the screen opens, so it
            // changes on every reopen.
            tvReturnTime.setText(TimeUtils.getStrByGreen(System.currentTimeMillis(),StringDecoder.decode("")));
            // The transfer description, combined with the message type, selects one branch below.
            // A null description throws at equals. If no branch matches, tvReturnInfo and
            // tvReturnDec keep their layout values.
            String userFriendName = message.getTransfer().getDesc();
            // Branches that show tvReturnDec prefix the sender's nickname and render HTML into it.
            // The others hide tvReturnDec and show fixed text only.
            if (message.getMessageType() == MsgType.TRANSFER_INFO_RIGHT && userFriendName.equals(StringDecoder.decode(""))) {
                tvReturnInfo.setText(message.getNickName()+StringDecoder.decode(""));
                tvReturnDec.setVisibility(View.VISIBLE);
                tvReturnDec.setText(Html.fromHtml(StringDecoder.decode("")));
            } else if (message.getMessageType() == MsgType.TRANSFER_INFO_RIGHT && userFriendName.equals(StringDecoder.decode(""))) {
                tvReturnDec.setVisibility(View.GONE);
                tvReturnInfo.setText(StringDecoder.decode(""));
            } else if (message.getMessageType() == MsgType.TRANSFER_INFO_LEFT && userFriendName.equals(StringDecoder.decode(""))) {
                tvReturnInfo.setText(StringDecoder.decode(""));
                tvReturnDec.setVisibility(View.GONE);
            } else if (message.getMessageType() == MsgType.TRANSFER_INFO_LEFT && userFriendName.equals(StringDecoder.decode(""))) {
                tvReturnInfo.setText(message.getNickName()+StringDecoder.decode(""));
                tvReturnDec.setVisibility(View.VISIBLE);
                tvReturnDec.setText(Html.fromHtml(StringDecoder.decode("")));
            }
        }


    }


    @Override
    public void onSuccess(String json) {

    }

    @Override
    public void onFailed(String error) {

    }


    @Override
    protected boolean StatusBarTextColor() {
        return true;
    }

    @Override
    public void onClick(View v) {
        // Only btnBack is given this listener; any other id falls through the switch and nothing
        // happens.
        switch (v.getId()) {
            case R.id.btnBack://返回
                finish();
                break;

        }
    }

}
