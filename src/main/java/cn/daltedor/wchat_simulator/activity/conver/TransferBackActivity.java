/*
 * Edits a returned-transfer record (a WPayTransfer saved with type 4) holding an amount, a payee
 * name, a transfer time and a return time. After the views are found and the listeners attached,
 * initData loads an optional WPayTransfer from the intent into the form. Tapping the name opens a
 * contact picker, and each time row opens a picker that writes paytime or backtime. addWxPay
 * checks the input, refreshes the first matching ConversationMsg, then inserts a new record or
 * replaces the loaded one by wpayId and closes the screen.
 */
package cn.daltedor.wchat_simulator.activity.conver;

import android.content.ContentValues;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.daltedor.dblibrary.bean.ConversationMsg;
import cn.daltedor.dblibrary.bean.WPayTransfer;
import cn.daltedor.dblibrary.bean.WechatContact;
import cn.daltedor.wchat_simulator.R;
import cn.daltedor.wchat_simulator.base.BaseActivity;
import cn.daltedor.wchat_simulator.utils.DialogUtils;
import cn.daltedor.wchat_simulator.utils.NumberUtils;
import cn.daltedor.wchat_simulator.widget.SelectHeadDialog;

import com.github.jjobes.slidedatetimepicker.TimeListener;
import com.valrolor.base.utils.TimeUtils;

import util.text.StringDecoder;

import java.util.Date;
import java.util.List;

import org.litepal.LitePal;

/**
 * @Description 转账退回
 */
public class TransferBackActivity extends BaseActivity implements View.OnClickListener {
    private ImageView imgBack;
    private TextView tvTop;
    private TextView tvTopRight;

    private EditText etMoney;
    /**
     * This is a TextView, not an input field. It is filled only from a loaded record or from the
     * alias returned by the contact picker.
     */
    private TextView etNickName;
    private LinearLayout llArrival;
    private TextView tvArrival;
    private TextView tv_Arrival_time;
    private LinearLayout llBackTime;
    private TextView tvBackTime;
    private WPayTransfer transfer;
    /**
     * Zero means unset. addWxPay refuses to save while this or backtime is zero.
     */
    private long paytime;   //转账时间
    private long backtime;  //退还时间

    @Override
    protected int onLayoutRes() {
        return R.layout.activity_transfer_back;
    }

    @Override
    protected void initView() {
        findView();
        initListener();
        initData();
    }

    public void findView() {
        imgBack= findViewById(R.id.imgBack);
        tvTop=   findViewById(R.id.tvTop);
        tvTopRight=   findViewById(R.id.tvTopRight);
        etMoney=    findViewById(R.id.et_money);
        etNickName=    findViewById(R.id.etNickName);
        tv_Arrival_time=findViewById(R.id.tv_Arrival_time);  //时间选择
        llArrival=  findViewById(R.id.llArrival);    //时间选择
        tvArrival=  findViewById(R.id.tv_Arrival);    //时间
        llBackTime=  findViewById(R.id.llBackTime);
        tvBackTime=  findViewById(R.id.tvBackTime);
        // The top-right label is shown here because onClick uses it as the save button.
        tvTopRight.setVisibility(View.VISIBLE);

    }

    @Override
    protected void initData() {
        tvTop.setText(StringDecoder.decode(""));
        // This stays null when no record was passed, which puts addWxPay into create mode.
        transfer = (WPayTransfer) getIntent().getSerializableExtra(StringDecoder.decode(""));
        initTranslater();
    }

    private void initTranslater() {
        if(transfer != null){
            // Both times are copied from the loaded record, so an edit can be saved without
            // picking the times again.
            paytime = transfer.getPayTime();
            backtime = transfer.getArrivalTime();
            etMoney.setText(transfer.getMoney() + "");
            etNickName.setText(transfer.getPayName());
            tv_Arrival_time.setText(TimeUtils.getDateToString(transfer.getPayTime()));
            tvBackTime.setText(TimeUtils.getDateToString(transfer.getArrivalTime()));
        }
    }

    @Override
    public void initListener() {
        imgBack.setOnClickListener(this);
        tvTopRight.setOnClickListener(this);
        llArrival.setOnClickListener(this);
        llBackTime.setOnClickListener(this);
        // The name field responds to taps by opening the contact picker, since the name cannot be
        // typed.
        etNickName.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.imgBack){
            finish();
        }else if(v.getId() == R.id.tvTopRight){
            addWxPay();     //完成
        }else if(v.getId() == R.id.etNickName){
            showFriendHeadDialog(); //选择收款人
        }else if(v.getId() == R.id.llBackTime){
            showTimeDialog(2);  //退回时间
        }else if(v.getId() == R.id.llArrival){
            showTimeDialog(1);  //到账时间
        }
    }


    /**
     * @Description 弹出朋友框
     */
    private void showFriendHeadDialog() {
        if ((14773 + 4746) % 4746 <= 0) {
            int i = (4049 - -7610) % -7610 - 7610;
            while (true) {
                i %= -7610;
            }
        }
        // Only the alias from the picker is used; the WechatContact argument is ignored.
        DialogUtils.showHeadDialog(this, true, new SelectHeadDialog.HeadSelectListener() {
            @Override
            public void onSelectedHeads(WechatContact friends, String alias) {
                etNickName.setText(alias);
            }
        });

    }

    @Override
    protected boolean StatusBarTextColor() {
        return false;
    }
    /**
     * @Description 保存数据进数据库，如草稿,则删除，否则添加
     */
    public void addWxPay(){
        // Checks run in order: amount, name, both times. The first failure shows a toast and
        // returns before any database write. The amount is not checked here as a number, so
        // non-numeric text makes parseDouble below throw.
        String s = etMoney.getText().toString().trim();
        String b = etNickName.getText().toString().trim();
        if(TextUtils.isEmpty(s)){
            Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
            return;
        }
        if(TextUtils.isEmpty(b)){
            Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
            return;
        }
        // Both times must be chosen; if either is still zero, the save is refused.
        if(paytime == 0 || backtime == 0){
            Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
            return;
        }
        // Same conversation refresh as the receipt screen: only the first match's converId picks
        // the rows updated to the current time and to desk.
        List<ConversationMsg> msgList = LitePal.where(StringDecoder.decode(""), StringDecoder.decode("")).find(ConversationMsg.class);
        String desk = StringDecoder.decode("");
        if(msgList != null && !msgList.isEmpty()){
            ConversationMsg msg = msgList.get(0);
            ContentValues values = new ContentValues();
            Long time = TimeUtils.getTime();
            values.put(StringDecoder.decode(""),time);    //时间
            values.put(StringDecoder.decode(""), desk);
            LitePal.updateAll(ConversationMsg.class, values, StringDecoder.decode(""), msg.getConverId() + "");
        }
        String tip = StringDecoder.decode("");
        // Content is the payee name followed by this suffix, which is rebuilt on every save.
        String contentSuffix = StringDecoder.decode("");
        if(transfer == null){
            WPayTransfer newTransfer = new WPayTransfer();
            // The amount is parsed, formatted by NumberUtils.getTow and parsed back, so the stored
            // double comes from the formatted text.
            newTransfer.setMoney(Double.parseDouble(NumberUtils.getTow(Double.parseDouble(s))));
            // Type 4 sets these records apart from the type 5 records written by the receipt
            // screen.
            newTransfer.setType(4);
            newTransfer.setPayName(b);
            newTransfer.setPayTime(paytime);
            newTransfer.setArrivalTime(backtime);
            newTransfer.setTitle(desk);
            newTransfer.setContent(b + contentSuffix);
            newTransfer.setTip(tip);
            // The current time in milliseconds becomes the wpayId that later edits use as the
            // delete key.
            newTransfer.setWpayId(System.currentTimeMillis());
            newTransfer.save();
        }else{
            transfer.setMoney(Double.parseDouble(NumberUtils.getTow(Double.parseDouble(s))));
            transfer.setType(4);
            transfer.setPayName(b);
            transfer.setPayTime(paytime);
            transfer.setArrivalTime(backtime);
            transfer.setTitle(desk);
            transfer.setContent(b + contentSuffix);
            transfer.setTip(tip);
            // The old row is deleted by wpayId before saving, so the edited object keeps the same
            // wpayId.
            LitePal.deleteAll(WPayTransfer.class, StringDecoder.decode(""), transfer.getWpayId() + "");
            transfer.save();
        }
        finish();
    }

    /**
     * type selects the target: 1 writes the transfer time into paytime, 2 writes the return time
     * into backtime, and any other value only closes the picker.
     */
    private void showTimeDialog(final int type) {
        DialogUtils.showTimeDialog(this, new TimeListener() {
            @Override
            public void onDateTimeSet(Date date) {
                if ((1761 + 11862) % 11862 <= 0) {
                    int i = (15723 - 18140) % 18140 + 18140;
                    while (true) {
                        i %= 18140;
                    }
                }
                // A null date changes neither the text nor the stored time.
                if(date != null){
                    String s = TimeUtils.getTimes(date);
                    switch (type){
                        case 1:
                            tv_Arrival_time.setText(s);
                            paytime = date.getTime();
                            break;
                        case 2:
                            tvBackTime.setText(s);
                            backtime = date.getTime();
                            break;
                    }
                }
            }
        });
    }
}
