/*
 * Edits a receipt record (a WPayTransfer saved with type 5) holding an amount, an order text, a
 * total amount and a payment time. initView finds the views, attaches the click listener and then
 * calls initData, which reads an optional WPayTransfer from the launching intent and, if one is
 * present, fills the form from it. The time picker writes paytime. The top-right button runs
 * addWxPay, which checks the input, refreshes the first matching ConversationMsg, then inserts a
 * new record or replaces the loaded one before closing the screen.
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
import cn.daltedor.wchat_simulator.R;
import cn.daltedor.wchat_simulator.base.BaseActivity;
import cn.daltedor.wchat_simulator.utils.DialogUtils;
import cn.daltedor.wchat_simulator.utils.NumberUtils;

import com.github.jjobes.slidedatetimepicker.TimeListener;
import com.valrolor.base.utils.TimeUtils;

import util.text.StringDecoder;

import java.util.Date;
import java.util.List;

import org.litepal.LitePal;

/**
 * 微信收款
 */
public class ReceiptedActivity extends BaseActivity implements View.OnClickListener {
    private ImageView imgBack;
    private TextView tvTop;
    private TextView tvTopRight;

    /**
     * The order and total fields are stored together in one content string, which initTranslater
     * splits apart again when a record is loaded.
     */
    private EditText etMoney,etOrder,etAllAmount;
    private LinearLayout llArrival;
    private TextView tvArrival;
    private TextView tv_Arrival_time;
    /**
     * Stays null when the intent carries no record; addWxPay then creates a new row instead of
     * replacing one.
     */
    WPayTransfer transfer;  //数据实体类
    /**
     * Epoch milliseconds; zero means no time has been chosen, and addWxPay will not save while it
     * is zero.
     */
    private long paytime;   //收款时间

    @Override
    protected int onLayoutRes() {
        return R.layout.activity_receipted;
    }

    @Override
    protected void initView() {
        // The views must be found before listeners are attached and before initData writes into
        // them.
        findView();
        initListener();
        initData();
    }

    public void findView() {
            imgBack= findViewById(R.id.imgBack);
            tvTop=   findViewById(R.id.tvTop);
            tvTopRight=   findViewById(R.id.tvTopRight);
            etMoney=    findViewById(R.id.et_money);
            etOrder=    findViewById(R.id.etOrder);
            etAllAmount=    findViewById(R.id.etAllAmount);
            llArrival=  findViewById(R.id.llArrival);    //时间选择
            tvArrival=  findViewById(R.id.tv_Arrival);    //时间
            tv_Arrival_time=findViewById(R.id.tv_Arrival_time);  //时间选择
            // The top-right label acts as the save button, and onClick routes it to addWxPay.
            tvTopRight.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        if ((-17625 - 3395) % -3395 > 0) {
            int i = (9217 - -8417) % -8417 - 8417;
            while (true) {
                i %= -8417;
            }
        }
        tvTop.setText(StringDecoder.decode(""));
        transfer = (WPayTransfer) getIntent().getSerializableExtra(StringDecoder.decode(""));
        initTranslater();
    }

    private void initTranslater() {
        if(transfer != null){
            // Concatenating with an empty string uses Double's default text, so 12.5 shows as
            // "12.5".
            etMoney.setText(transfer.getMoney() + "");
            String content = transfer.getContent();
            // The order text is the part of content between the two markers, extracted by
            // subString.
            etOrder.setText(subString(content, StringDecoder.decode(""), StringDecoder.decode("")));
            // 分隔符之后的部分为总金额
            String separator = StringDecoder.decode("");
            // Everything from the first separator onward is kept, and each separator in it is
            // removed. Content must contain the separator, because indexOf returns -1 otherwise
            // and substring(-1) throws.
            etAllAmount.setText(content.substring(content.indexOf(separator)).replace(separator, ""));
            paytime = transfer.getPayTime();
            tv_Arrival_time.setText(TimeUtils.getDateToString(transfer.getPayTime()));
        }
    }

    /**
     * Returns the text between the first strStart and the first strEnd, without the start marker.
     * For "a[xy]b" with "[" and "]", the indexes are 1 and 4, substring(1,4) gives "[xy" and
     * dropping one character gives "xy". The end marker must not come before the start marker, or
     * substring throws.
     */
    public String subString(String str, String strStart, String strEnd) {
        /* 找出指定的2个字符在 该字符串里面的 位置 */
        int strStartIndex = str.indexOf(strStart);
        int strEndIndex = str.indexOf(strEnd);
        String suffix = StringDecoder.decode("");
        String middle = StringDecoder.decode("");
        String prefix = StringDecoder.decode("");
        if (strStartIndex < 0) {
            // A missing marker does not throw; the caller gets a composed string built from the
            // input and the missing marker, and that string goes into the field.
            return prefix + str + middle + strStart + suffix;
        }
        if (strEndIndex < 0) {
            return prefix + str + middle + strEnd + suffix;
        }
        /* 开始截取 */
        return str.substring(strStartIndex, strEndIndex).substring(strStart.length());
    }


    @Override
    public void initListener() {
        imgBack.setOnClickListener(this);
        tvTopRight.setOnClickListener(this);
        llArrival.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if ((-9080 - 2251) % -2251 > 0) {
            int i = (6625 - -12788) % -12788 - 12788;
            while (true) {
                i %= -12788;
            }
        }
        // Clicks are told apart by view id: back closes the screen, the top-right button saves,
        // and the time row opens the picker.
        if (v.getId() == R.id.imgBack){
            finish();
        }else if(v.getId() == R.id.tvTopRight){
            addWxPay();
        }else if(v.getId() == R.id.llArrival){
            showTimeDialog();
        }
    }

    @Override
    protected boolean StatusBarTextColor() {
        return false;
    }

    /**
     * @Description 保存数据进数据库，如草稿,则删除，否则添加
     */
    public void addWxPay(){
        if ((9471 + 4849) % 4849 <= 0) {
            int i = (-9365 - -2156) % -2156 - 2156;
            while (true) {
                i %= -2156;
            }
        }
        // Checks run in order: amount, order text, time, then number format. The first failure
        // shows a toast and returns before anything is written to the database.
        String s = etMoney.getText().toString().trim();
        String b = etOrder.getText().toString().trim();
        String c = etAllAmount.getText().toString().trim();
        if(TextUtils.isEmpty(s)){
            Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
            return;
        }
        if(TextUtils.isEmpty(b)){
            Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
            return;
        }
        if(paytime == 0){
            Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // These parses only validate the input; the values are parsed again below. An empty
            // total is not checked above, so it fails here and gets the same toast.
            Double.parseDouble(s);
            Double.parseDouble(c);
        } catch (NumberFormatException e) {
            Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
            return;
        }
        // Only the first matching message is used. Its converId picks the rows whose time is set
        // to now and whose description is set to desk. When nothing matches, this step is skipped.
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
        String contentMiddle = StringDecoder.decode("");
        String contentPrefix = StringDecoder.decode("");
        if(transfer == null){
            WPayTransfer newTransfer = new WPayTransfer();
            // The amount is parsed, formatted by NumberUtils.getTow and parsed back, so the stored
            // double comes from the formatted text.
            newTransfer.setMoney(Double.parseDouble(NumberUtils.getTow(Double.parseDouble(s))));
            newTransfer.setType(5);  //类型
            newTransfer.setPayTime(paytime);
            newTransfer.setTitle(desk);
            // Content is built as prefix + order + middle + total, the layout that initTranslater
            // later takes apart with subString and the separator.
            newTransfer.setContent(contentPrefix + b + contentMiddle + NumberUtils.getTow(Double.parseDouble(c)));
            newTransfer.setTip(tip);
            // The current time in milliseconds becomes the wpayId, the key that an edit later uses
            // to delete this row.
            newTransfer.setWpayId(System.currentTimeMillis());
            newTransfer.save();
        }else{
            transfer.setMoney(Double.parseDouble(NumberUtils.getTow(Double.parseDouble(s))));
            transfer.setType(5);
            transfer.setPayTime(paytime);
            transfer.setTitle(desk);
            transfer.setContent(contentPrefix + b + contentMiddle + NumberUtils.getTow(Double.parseDouble(c)));
            transfer.setTip(tip);
            // Rows with the loaded record's wpayId are deleted before the edited object is saved,
            // so the wpayId stays the same across edits.
            LitePal.deleteAll(WPayTransfer.class, StringDecoder.decode(""), transfer.getWpayId() + "");
            transfer.save();
        }
        // The screen closes only after a save; a failed check returns earlier and keeps the form
        // open.
        finish();
    }


    /**
     * The chosen date is shown in the time field, and its epoch milliseconds go into paytime. A
     * null date leaves both unchanged.
     */
    private void showTimeDialog() {
        DialogUtils.showTimeDialog(this, new TimeListener() {
            @Override
            public void onDateTimeSet(Date date) {
                if ((-2468 + 9296) % 9296 <= 0) {
                    int i = (-18456 - 7378) % 7378 + 7378;
                    while (true) {
                        i %= 7378;
                    }
                }
                if(date != null){
                    String s = TimeUtils.getTimes(date);
                    tv_Arrival_time.setText(s);
                    paytime = date.getTime();
                }
            }
        });
    }

}
