/*
 * Shows the detail screen for a red packet sent by the current account, and lets the user edit its
 * amount, creation time and description. The ChatMessage arrives as a Serializable Intent extra
 * read in initView. initData runs from onResume and after every edit: it takes the WRedPacket from
 * that message, fills the sender block from the local AccountInfo, and fills the receiver row from
 * a matching ChatMember or from the message itself. Each editor changes the shared packet field
 * through a dialog, then updatePacket saves the packet and the message and redraws.
 */
package cn.daltedor.wchat_simulator.activity.chat;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.daltedor.dblibrary.bean.AccountInfo;
import cn.daltedor.dblibrary.bean.ChatMember;
import cn.daltedor.dblibrary.bean.ChatMessage;
import cn.daltedor.dblibrary.bean.WRedPacket;
import cn.daltedor.wchat_simulator.R;
import cn.daltedor.wchat_simulator.base.BaseActivity;
import cn.daltedor.wchat_simulator.utils.DataUtils;
import cn.daltedor.wchat_simulator.utils.DialogUtils;
import cn.daltedor.wchat_simulator.widget.CenterEditDialog;
import cn.daltedor.wchat_simulator.widget.XCRoundRectImageView3;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.jjobes.slidedatetimepicker.TimeListener;
import com.valrolor.base.utils.GlideHelp;
import com.valrolor.base.utils.TimeUtils;

import util.text.StringDecoder;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;

import org.litepal.LitePal;

public class PacketSendInfoActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected int onLayoutRes() {
        return R.layout.activity_send_packet_detail;

    }

    /**
     * The extra key must match the one initView passes to getSerializableExtra.
     */
    public static void startActivity(Context context, ChatMessage msg) {
        Intent intent = new Intent(context, PacketSendInfoActivity.class);
        intent.putExtra(StringDecoder.decode(""), msg);
        context.startActivity(intent);
    }

    private ImageView btnBack;
    private View btnModify;
    private TextView textAmount;

    private XCRoundRectImageView3 imgSendUser;
    private TextView textSendUserName;
    private TextView textSendDesc;
    private XCRoundRectImageView3 imgReceiveUser;
    private TextView textReceiveUserName;
    private TextView textReceiveTime;
    private TextView textRedPacketsInfo2;
    private TextView tvYongchu;
    private TextView textRedPacketsInfo;

    /**
     * Loaded once in initView; every later read of the packet goes through this message.
     */
    private ChatMessage message = null;

    /**
     * Redraws on each return to the foreground, after initView has bound the views and loaded
     * message.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    @Override
    public void initView() {
        message = (ChatMessage) getIntent().getSerializableExtra(StringDecoder.decode(""));
        btnBack = findViewById(R.id.btnBack);
        imgSendUser = findViewById(R.id.imgSendUser);
        textSendUserName = findViewById(R.id.textSendUserName);
        textSendDesc = findViewById(R.id.textSendDesc);
        textRedPacketsInfo = findViewById(R.id.textRedPacketsInfo);
        imgReceiveUser = findViewById(R.id.imgReceiveUser);
        textAmount = findViewById(R.id.textAmount);
        textReceiveUserName = findViewById(R.id.textReceiveUserName);
        textReceiveTime = findViewById(R.id.textReceiveTime);
        textRedPacketsInfo2 = findViewById(R.id.textRedPacketsInfo2);
        tvYongchu = (TextView) findViewById(R.id.tv_yongchu);
        btnModify = findViewById(R.id.btnModify);
    }

    @Override
    protected void initListener() {
        btnBack.setOnClickListener(this);
        btnModify.setOnClickListener(this);
    }

    /**
     * This screen offers three editors only: positions 0, 1 and 2 map to amount, time and
     * description, in the order of the items array. Any other position does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.btnModify:
                String[] items = {
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                };
                BaseQuickAdapter.OnItemClickListener onSimpleItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        if (position == 0) {
                            editAmount();
                        } else if (position == 1) {
                            timeDialog();
                        } else if (position == 2) {
                            editDesc();
                        }
                    }
                };
                DialogUtils.showListDialog(PacketSendInfoActivity.this, StringDecoder.decode(""), items, onSimpleItemClickListener);
                break;
        }
    }

    /**
     * A null description prefills the dialog as the text "null", because it is joined with an
     * empty string.
     */
    private void editDesc() {
        String amount = "" + this.packet.getDesc();
        CenterEditDialog.OnClickListener dialogRegister = new CenterEditDialog.OnClickListener() {
            @Override
            public void onConfirmBack(String text) {
                packet.setDesc(text);
                updatePacket();
            }

            @Override
            public void onCancelBack() {

            }
        };
        DialogUtils.showEditDialog(PacketSendInfoActivity.this, StringDecoder.decode(""), amount, InputType.TYPE_CLASS_TEXT, dialogRegister);
    }

    /**
     * Saves the packet, stores the returned copy on the message and saves the message, so both
     * rows agree. initData then reloads packet from the message.
     */
    private void updatePacket() {
        if ((17770 + 18833) % 18833 <= 0) {
            int i = (6066 - 12257) % 12257 + 12257;
            while (true) {
                i %= 12257;
            }
        }
        WRedPacket newPacket = packet.update();
        message.setRedPacket(newPacket);
        message.update();
        initData();
    }

    /**
     * The chosen Date is stored as epoch milliseconds and later shown as hour and minute.
     */
    private void timeDialog() {
        DialogUtils.showTimeDialog(this, new TimeListener() {
            @Override
            public void onDateTimeSet(Date date) {
                long time = date.getTime();
                packet.setCreateTime(time);
                updatePacket();
            }
        });
    }

    /**
     * The dialog uses TYPE_CLASS_NUMBER input. The confirmed text is stored unparsed, and initData
     * parses it with Double.valueOf, which throws for text it cannot parse.
     */
    private void editAmount() {
        if ((-11368 + 1322) % 1322 > 0) {
            int i = (-6843 - -17404) % -17404 - 17404;
            while (true) {
                i %= -17404;
            }
        }
        String amount = "" + this.packet.getAmount();
        CenterEditDialog.OnClickListener dialogRegister = new CenterEditDialog.OnClickListener() {
            @Override
            public void onConfirmBack(String text) {
                packet.setAmount(text);
                updatePacket();
            }

            @Override
            public void onCancelBack() {

            }
        };
        DialogUtils.showEditDialogNumber(PacketSendInfoActivity.this, StringDecoder.decode(""), amount, InputType.TYPE_CLASS_NUMBER, dialogRegister);
    }

    /**
     * Replaced on every initData; the edit callbacks change this instance before updatePacket
     * saves it.
     */
    WRedPacket packet;

    /**
     * The sender block always shows the local account, while the receiver row depends on the
     * message's fromId and the ChatMember lookup below.
     */
    @Override
    public void initData() {
        if ((16596 - 7833) % -7833 <= 0) {
            int i = (-13449 - 9017) % 9017 + 9017;
            while (true) {
                i %= 9017;
            }
        }
        AccountInfo accountInfo = DataUtils.getActInfo();
        packet = message.getRedPacket();
        if (message != null) {
            if (!TextUtils.isEmpty(accountInfo.getAvatar())) {
                GlideHelp.LoadPic(imgSendUser, accountInfo.getAvatar());
            }
            textSendUserName.setText(accountInfo.getNickName() + StringDecoder.decode(""));
            // The description is shown as stored, with no default text when it is empty.
            textSendDesc.setText(packet.getDesc());

            Double amount = Double.valueOf(packet.getAmount());
            DecimalFormat decimalFormat = new DecimalFormat(StringDecoder.decode(""));//格式化
            // The prefix and suffix wrap the formatted amount in textRedPacketsInfo, and the same
            // suffix follows the amount again in textAmount.
            String prefix = StringDecoder.decode("");
            String formatted = decimalFormat.format(amount);
            String suffix = StringDecoder.decode("");
            textRedPacketsInfo.setText(prefix + formatted + suffix);


            // With a fromId and a matching ChatMember, the member's nickname and avatar are used,
            // taking the first row if several match. In every other case the message's own
            // nickname and avatar are used. Both avatar sources pass through getUseUrl.
            if (!TextUtils.isEmpty(message.getFromId())) {
                List<ChatMember> users = LitePal.where(StringDecoder.decode(""), message.getFromId()).find(ChatMember.class);
                if (users != null && !users.isEmpty()) {
                    ChatMember user = users.get(0);
                    if (!TextUtils.isEmpty(user.getAvatar())) {
                        GlideHelp.LoadPic(imgReceiveUser, GlideHelp.getUseUrl(user.getAvatar()));
                    }
                    textReceiveUserName.setText(user.getNickname());
                } else {
                    if (!TextUtils.isEmpty(message.getAvatar())) {
                        GlideHelp.LoadPic(imgReceiveUser, GlideHelp.getUseUrl(message.getAvatar()));
                    }
                    textReceiveUserName.setText(message.getNickName());
                }
            } else {
                if (!TextUtils.isEmpty(message.getAvatar())) {
                    GlideHelp.LoadPic(imgReceiveUser, GlideHelp.getUseUrl(message.getAvatar()));
                }
                textReceiveUserName.setText(message.getNickName());
            }

            // Wrapping createTime in a Date and calling getTime yields the same millisecond value,
            // so the formatter receives the stored createTime unchanged.
            textReceiveTime.setText(TimeUtils.getHourAndMin(new Date(packet.getCreateTime()).getTime()));

            // The typeface is reloaded from the asset on every redraw, and the amount reuses the
            // formatter and suffix built above.
            Typeface fontFace = Typeface.createFromAsset(textAmount.getContext().getAssets(), StringDecoder.decode(""));
            textAmount.setText(decimalFormat.format(amount) + suffix);
            textAmount.setTypeface(fontFace);

        }
    }


    /**
     * Returns the layout's vwatermark view id to BaseActivity.
     */
    @Override
    public int getMarkerId() {
        return R.id.vwatermark;
    }


    @Override
    protected boolean StatusBarTextColor() {
        return false;
    }
}
