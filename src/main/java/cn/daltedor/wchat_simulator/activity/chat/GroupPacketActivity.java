/*
 * Shows the details of a group red packet carried by a chat message and lets the user edit the
 * packet's amount, time and description. startActivity puts the message into an intent extra;
 * initView reads it back, binds the views and fills the member list from the packet's id and
 * amount strings. onResume calls initData, which reloads the packet from the message and redraws
 * the description and the sender's avatar and name. The modify dialog changes fields of that
 * packet, and updatePacket saves the packet and the message and then runs initData again. The edit
 * handlers therefore work on the packet as loaded by the latest resume or save.
 */
package cn.daltedor.wchat_simulator.activity.chat;

import android.content.Context;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.daltedor.dblibrary.bean.AccountInfo;
import cn.daltedor.dblibrary.bean.ChatMember;
import cn.daltedor.dblibrary.bean.ChatMessage;
import cn.daltedor.dblibrary.bean.WRedPacket;
import cn.daltedor.wchat_simulator.R;
import cn.daltedor.wchat_simulator.adapter.GroupPacketAdapter;
import cn.daltedor.wchat_simulator.base.BaseActivity;
import cn.daltedor.wchat_simulator.utils.DataUtils;
import cn.daltedor.wchat_simulator.utils.DialogUtils;
import cn.daltedor.wchat_simulator.utils.MsgType;
import cn.daltedor.wchat_simulator.utils.StringUtil;
import cn.daltedor.wchat_simulator.widget.CenterEditDialog;
import cn.daltedor.wchat_simulator.widget.XCRoundRectImageView3;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.jjobes.slidedatetimepicker.TimeListener;
import com.valrolor.base.utils.GlideHelp;

import util.text.StringDecoder;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;

public class GroupPacketActivity extends BaseActivity  implements View.OnClickListener {

    private ImageView btnBack;
    private View btnModify;
    private TextView textSendDesc;
    private TextView textRedPacketsInfo;
    private TextView textSendUserName;
    private XCRoundRectImageView3 imgSendUser;
    private RecyclerView recycler;

    private GroupPacketAdapter adapter;
    private TextView tvAmount;
    /**
     * Read from the intent in initView; initData and updatePacket depend on it afterwards.
     */
    private ChatMessage message = null;
    /**
     * Reloaded from the message in initData; the edit callbacks change it and updatePacket writes
     * it back.
     */
    WRedPacket packet;

    @Override
    protected int onLayoutRes() {
        return R.layout.activity_group_packet;
    }

    /**
     * The extra key must be the same one initView passes to getSerializableExtra, or the activity
     * starts with no message.
     */
    public static void startActivity(Context context, ChatMessage message){
        Intent intent = new Intent(context, GroupPacketActivity.class);
        intent.putExtra(StringDecoder.decode(""), message);
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on every resume keeps the header in line with the packet currently stored on
        // the message.
        initData();
    }

    @Override
    public void initView() {
        // The message arrives deserialized from the intent, so edits reach storage only through
        // the message's own update call.
        message = (ChatMessage) getIntent().getSerializableExtra(StringDecoder.decode(""));

        btnBack = (ImageView) findViewById(R.id.btnBack);
        imgSendUser = (XCRoundRectImageView3) findViewById(R.id.imgSendUser);
        textSendUserName = (TextView) findViewById(R.id.textSendUserName);
        textSendDesc = (TextView) findViewById(R.id.textSendDesc);
        textRedPacketsInfo = (TextView) findViewById(R.id.textRedPacketsInfo);
        btnModify = findViewById(R.id.btnModify);
        recycler = (RecyclerView) findViewById(R.id.recycler);
        tvAmount = (TextView) findViewById(R.id.tvAmount);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recycler.setLayoutManager(manager);

        // The adapter starts empty; the member list is handed over later through setNewData.
        adapter = new GroupPacketAdapter(R.layout.item_group_packet,null);
        recycler.setAdapter(adapter);

        if(message != null){
            WRedPacket redPacket = message.getRedPacket();
            if(redPacket != null){
                String memberIds = redPacket.getMemberIds();
                long receiTime = redPacket.getReceiTime(); // 领取时间
                String amouts = redPacket.getAmouts(); // 每个人领取的红包金额，按顺序显示
                // Both strings are split with the same separator, so the i-th amount pairs with
                // the i-th member id.
                if(StringUtil.isNotNull(memberIds) && StringUtil.isNotNull(amouts)){
                    String split = StringDecoder.decode("");
                    String[] ids = memberIds.split(split);
                    String[] amounts  = amouts.split(split);
                    // The loop below pairs members with amounts by index, so it relies on this
                    // list following the order of ids.
                    List<ChatMember> members = DataUtils.getOrderMembers(ids);
                    float maxAmount = 0;
                    int count = redPacket.getCount();
                    // The loop runs only when there are at least as many members as amounts and at
                    // least count members. Otherwise the members are still shown, but this code
                    // sets no amount or receive time on them.
                    if(members != null && !members.isEmpty() && members.size() >= amounts.length && count <= members.size()){
                        // Only the first count members get an amount and the shared receive time.
                        // For example, with amounts 1.20, 3.50 and 0.30 and a count of 3,
                        // maxAmount ends at 3.5 and tvAmount shows the third amount, 0.3, through
                        // the format below.
                        for (int i = 0; i < count; i++) {
                            ChatMember member = members.get(i);
                            float amout = Float.parseFloat(amounts[i]);
                            member.setAmout(amout);
                            // The comparison is strictly greater, so ties keep the first largest
                            // amount; the result goes to the adapter through setMaxAmount.
                            if(amout > maxAmount){
                                maxAmount = amout;
                            }
                            member.setReceTime(receiTime);
                            // Only the last paid member's amount is formatted into tvAmount.
                            if(i == count - 1){

                                String fomat = StringDecoder.decode("");

                                DecimalFormat decimalFormat = new DecimalFormat(fomat);
                                String str = decimalFormat.format(amout);
                                tvAmount.setText(""+str);
                            }
                        }
                    }
                    // The members are passed to the adapter even when the loop was skipped, and in
                    // that case maxAmount stays 0.
                    adapter.setNewData(members);
                    adapter.setMaxAmount(maxAmount);
                }

            }
            // Joins the packet's total count, amount and delay into one summary line.
            textRedPacketsInfo.setText(redPacket.getAllcount()+StringDecoder.decode("")+redPacket.getAmount()+StringDecoder.decode("")+redPacket.getDelay()+StringDecoder.decode(""));

        }
    }

    @Override
    protected void initListener() {
        btnBack.setOnClickListener(this);
        btnModify.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One listener serves both buttons registered in initListener, so the handler dispatches
        // on the view id.
        int id = v.getId();
        if (id == R.id.btnBack) {
            finish();

        } else if (id == R.id.btnModify) {
            // The label order must match the item-click mapping below: position 0 edits the
            // amount, 1 the time and 2 the description.
            String[] strings = {StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")};

            BaseQuickAdapter.OnItemClickListener onItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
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
            DialogUtils.showListDialog(this, StringDecoder.decode(""), strings, onItemClickListener);
        }
    }

    private void editDesc() {
        // String concatenation turns a null description into the text null rather than handing
        // null to the dialog.
        String desc = packet.getDesc() + "";
        CenterEditDialog.OnClickListener onClickListener = new CenterEditDialog.OnClickListener() {
            @Override
            public void onConfirmBack(String string) {
                packet.setDesc(string);
                updatePacket();
            }

            @Override
            public void onCancelBack() {

            }
        };

        DialogUtils.showEditDialog(this, StringDecoder.decode(""), desc, 1, onClickListener);
    }

    /**
     * Order matters: the packet is saved first, and the instance it returns is set on the message
     * before the message is saved. initData then reloads packet from the message and redraws the
     * header.
     */
    private void updatePacket() {
        WRedPacket redPacket = packet.update();
        message.setRedPacket(redPacket);
        message.update();
        initData();
    }

    private void timeDialog() {

        DialogUtils.showTimeDialog(this, new TimeListener() {

            @Override
            public void onDateTimeSet(Date date) {

                // Only the creation time changes, stored as epoch milliseconds from Date.getTime.
                long time = date.getTime();
                packet.setCreateTime(time);
                updatePacket();
            }

        });
    }


    private void editAmount() {
        String amount = packet.getAmount() + "";
        CenterEditDialog.OnClickListener onClickListener = new CenterEditDialog.OnClickListener() {
            @Override
            public void onConfirmBack(String string) {
                // The amount is stored exactly as the text the user confirmed; nothing here parses
                // or checks it.
                packet.setAmount(string);
                updatePacket();
            }

            @Override
            public void onCancelBack() {

            }
        };
        DialogUtils.showEditDialogNumber(this, StringDecoder.decode(""), amount, InputType.TYPE_NUMBER_FLAG_DECIMAL, onClickListener);
    }

    @Override
    public void initData() {
        // The account info is used only for messages not of type RED_PACKAGE_INFO_LEFT, for which
        // the local account is shown as the sender.
        AccountInfo actInfo = DataUtils.getActInfo();
        packet = message.getRedPacket();
        if(message != null){

            textSendDesc.setText(packet.getDesc());

            // For RED_PACKAGE_INFO_LEFT the sender shown is the message's author, with the avatar
            // address passed through GlideHelp.getUseUrl. Any other type shows the local account,
            // whose avatar is loaded directly.
            if(message.getMessageType() == MsgType.RED_PACKAGE_INFO_LEFT){
                String str = StringDecoder.decode("");
                // app_logo is shown both while the image loads and when loading fails.
                Glide.with(this).load(GlideHelp.getUseUrl(message.getFromAvatar())).placeholder(R.drawable.app_logo).error(R.drawable.app_logo).into(imgSendUser);

                textSendUserName.setText(message.getFromName()+str);
            }else{
                String str = StringDecoder.decode("");
                Glide.with(this).load(actInfo.getAvatar()).placeholder(R.drawable.app_logo).error(R.drawable.app_logo).into(imgSendUser);

                textSendUserName.setText(actInfo.getNickName()+str);
            }
        }
    }

    @Override
    public int getMarkerId() {
        return R.id.vwatermark; // 水印marker的id
    }
    @Override
    protected boolean StatusBarTextColor(){
        return false;
    }
}
