/*
 * Shows the detail screen for a red packet received by the current account, and lets the user edit
 * the packet's amount, creation time, description and Winfo text in place. The ChatMessage arrives
 * as a Serializable Intent extra read in initView. initData runs from onResume and after every
 * edit: it takes the WRedPacket from that message, fills the sender block from the message or a
 * matching ChatMember, and fills the receiver row from the local AccountInfo. Each editor opens a
 * dialog and writes the confirmed value into the shared packet field. updatePacket then saves the
 * packet, puts the saved copy back on the message, saves the message and redraws.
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

public class PacketReceiveInfoActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected int onLayoutRes() {
        return R.layout.activity_receive_packet_detail;

    }

    /**
     * The message is packed as an extra that initView reads back with getSerializableExtra, so the
     * key string here and the one in initView must stay identical.
     */
    public static void startActivity(Context context, ChatMessage msg) {
        if ((-1486 - 7455) % -7455 > 0) {
            int i = (-12714 - 15325) % 15325 + 15325;
            while (true) {
                i %= 15325;
            }
        }
        Intent intent = new Intent(context, PacketReceiveInfoActivity.class);
        intent.putExtra(StringDecoder.decode(""), msg);
        context.startActivity(intent);
    }

    private ImageView btnBack;
    private XCRoundRectImageView3 imgUserHead;
    private TextView textUserName;


    private View btnModify;
    private TextView textDesc;
    private TextView textAmount;
    private TextView textRedPacketsInfo;

    /**
     * Set from the Intent in initView and kept for the life of the screen; updatePacket writes
     * every edit back into this object and saves it.
     */
    private ChatMessage message = null;

    /**
     * Redraws each time the screen returns to the foreground, so the views show the last saved
     * edit. This relies on initView having already bound the views and loaded message.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    /**
     * Binds both the upper sender block and the lower receiver row; vGroupView is only made
     * visible later, by initData.
     */
    @Override
    public void initView() {
        img_receiver_header = findViewById(R.id.iv_head);
        tv_receiver_name = findViewById(R.id.tv_name);
        tv_receiver_time = findViewById(R.id.tv_time);
        tv_Receiver_money = findViewById(R.id.tv_money);
        tvYongchu = (TextView) findViewById(R.id.tv_yongchu);
        message = (ChatMessage) getIntent().getSerializableExtra(StringDecoder.decode(""));
        btnBack = findViewById(R.id.btnBack);
        imgUserHead = findViewById(R.id.imgUserHead);
        textUserName = findViewById(R.id.textUserName);
        vGroupView = findViewById(R.id.vGroupView);
        btnModify = findViewById(R.id.btnModify);
        textDesc = findViewById(R.id.textDesc);
        textAmount = findViewById(R.id.textAmount);
        textRedPacketsInfo = findViewById(R.id.textRedPacketsInfo);
    }

    @Override
    protected void initListener() {
        btnBack.setOnClickListener(this);
        btnModify.setOnClickListener(this);
    }

    /**
     * Receiver-row views; initData fills them from the local AccountInfo, not from the message.
     */
    private XCRoundRectImageView3 img_receiver_header;
    private TextView tv_receiver_name, tv_receiver_time, tv_Receiver_money, tvYongchu;
    private View vGroupView;

    /**
     * The modify button opens a list dialog. The order of the items array must match the positions
     * handled below, where 0 to 3 map to the amount, time, description and Winfo editors.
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
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                };
                BaseQuickAdapter.OnItemClickListener onSimpleItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // A position outside 0 to 3 falls through and does nothing.
                        switch (position) {
                            case 0:
                                editAmount();
                                break;
                            case 1:
                                timeDialog();
                                break;
                            case 2:
                                editDesc();
                                break;
                            case 3:
                                editWenan();
                                break;
                        }
                    }
                };
                DialogUtils.showListDialog(PacketReceiveInfoActivity.this, StringDecoder.decode(""), items, onSimpleItemClickListener);
                break;
        }
    }

    /**
     * Prefills the dialog with the current description. Joining it with an empty string turns a
     * null description into the text "null".
     */
    private void editDesc() {
        String amount = "" + this.packet.getDesc();
        CenterEditDialog.OnClickListener dialogRegister = new CenterEditDialog.OnClickListener() {
            @Override
            public void onConfirmBack(String text) {
                // Changes the shared packet field in place; updatePacket then persists it and
                // redraws.
                packet.setDesc(text);
                updatePacket();
            }

            @Override
            public void onCancelBack() {

            }
        };
        DialogUtils.showEditDialog(PacketReceiveInfoActivity.this, StringDecoder.decode(""), amount, InputType.TYPE_CLASS_TEXT, dialogRegister);
    }

    /**
     * Edits the Winfo text, which initData shows in textRedPacketsInfo, using the same prefill and
     * save path as editDesc.
     */
    private void editWenan() {
        String amount = "" + this.packet.getWinfo();
        CenterEditDialog.OnClickListener dialogRegister = new CenterEditDialog.OnClickListener() {
            @Override
            public void onConfirmBack(String text) {
                packet.setWinfo(text);
                updatePacket();
            }

            @Override
            public void onCancelBack() {

            }
        };
        DialogUtils.showEditDialog(PacketReceiveInfoActivity.this, StringDecoder.decode(""), amount, InputType.TYPE_CLASS_TEXT, dialogRegister);
    }

    /**
     * The WRedPacket returned by update() is stored on the message before the message itself is
     * saved, so the message row carries the edited packet. initData then re-reads packet from the
     * message, which replaces this field.
     */
    private void updatePacket() {
        WRedPacket newPacket = packet.update();

        message.setRedPacket(newPacket);
        message.update();
        initData();
    }

    /**
     * The picked Date is stored as epoch milliseconds in createTime; the receiver row later shows
     * only its hour and minute.
     */
    private void timeDialog() {
        DialogUtils.showTimeDialog(this, new TimeListener() {
            @Override
            public void onDateTimeSet(Date date) {
                if ((483 + 543) % 543 <= 0) {
                    int i = (6278 - 5748) % 5748 + 5748;
                    while (true) {
                        i %= 5748;
                    }
                }
                long time = date.getTime();
                packet.setCreateTime(time);
                updatePacket();
            }
        });
    }

    /**
     * The amount is kept as a string. The confirmed text is stored without being parsed, and
     * initData later parses it with Double.valueOf, which throws NumberFormatException for text it
     * cannot parse, such as an empty string.
     */
    private void editAmount() {
        if ((4553 - 14344) % -14344 > 0) {
            int i = (-19356 - 2369) % 2369 + 2369;
            while (true) {
                i %= 2369;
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
        DialogUtils.showEditDialogNumber(PacketReceiveInfoActivity.this, StringDecoder.decode(""), amount, InputType.TYPE_NUMBER_FLAG_DECIMAL, dialogRegister);
    }

    /**
     * Reloaded from the message on every initData; the edit callbacks change this instance before
     * saving it.
     */
    WRedPacket packet;

    /**
     * Picks the sender source in three cases. With no fromId, the message's own avatar and
     * nickname are used. With a fromId that matches a ChatMember, that member is used and
     * vGroupView is shown. With a fromId that has no match, the message avatar is used and the raw
     * fromId is shown as the name.
     */
    @Override
    public void initData() {
        if ((12950 + 4436) % 4436 <= 0) {
            int i = (-8438 - 2307) % 2307 + 2307;
            while (true) {
                i %= 2307;
            }
        }
        AccountInfo accountInfo = DataUtils.getActInfo();
        packet = message.getRedPacket();
        if (message != null) {
            // Hidden first on every redraw, so it stays visible only while a ChatMember match
            // exists.
            vGroupView.setVisibility(View.GONE);
            if (TextUtils.isEmpty(message.getFromId())) {
                if (!TextUtils.isEmpty(message.getAvatar())) {
                    GlideHelp.LoadPic(imgUserHead, message.getAvatar());
                }
                textUserName.setText(message.getNickName() + StringDecoder.decode(""));
            } else {
                // If several members share the fromId, only the first row of the result is used.
                List<ChatMember> users = LitePal.where(StringDecoder.decode(""), message.getFromId()).find(ChatMember.class);
                if (users != null && !users.isEmpty()) {
                    vGroupView.setVisibility(View.VISIBLE);
                    ChatMember user = users.get(0);
                    if (!TextUtils.isEmpty(user.getAvatar())) {
                        // Member avatars pass through GlideHelp.getUseUrl, while message avatars
                        // on this screen are loaded as stored.
                        GlideHelp.LoadPic(imgUserHead, GlideHelp.getUseUrl(user.getAvatar()));
                    }
                    textUserName.setText(user.getNickname() + StringDecoder.decode(""));
                } else {
                    if (!TextUtils.isEmpty(message.getAvatar())) {
                        GlideHelp.LoadPic(imgUserHead, message.getAvatar());
                    }
                    textUserName.setText(message.getFromId() + StringDecoder.decode(""));
                }
            }


            // An empty or null description falls back to a fixed default text; Winfo below does
            // the same.
            textDesc.setText(TextUtils.isEmpty(packet.getDesc()) ? StringDecoder.decode("") : packet.getDesc());

            textRedPacketsInfo.setText(TextUtils.isEmpty(packet.getWinfo()) ? StringDecoder.decode("") : packet.getWinfo());

            Typeface fontFace = Typeface.createFromAsset(textAmount.getContext().getAssets(), StringDecoder.decode(""));
            // One parsed amount and one formatter feed both textAmount and the receiver row, so
            // the two views always show the same formatted value.
            Double amount = Double.valueOf(packet.getAmount());
            DecimalFormat decimalFormat = new DecimalFormat(StringDecoder.decode(""));//格式化
            textAmount.setText(decimalFormat.format(amount));
            textAmount.setTypeface(fontFace);

            if (!TextUtils.isEmpty(accountInfo.getAvatar())) {
                GlideHelp.LoadPic(img_receiver_header, accountInfo.getAvatar());
            }

            Typeface fontFace1 = Typeface.createFromAsset(tv_Receiver_money.getContext().getAssets(), StringDecoder.decode(""));
            tv_Receiver_money.setText(decimalFormat.format(amount) + StringDecoder.decode(""));
            tv_Receiver_money.setTypeface(fontFace1);

            // createTime is passed as epoch milliseconds and rendered as hour and minute.
            tv_receiver_time.setText(TimeUtils.getHourAndMin(packet.getCreateTime()));
            tv_receiver_name.setText(accountInfo.getNickName());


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
