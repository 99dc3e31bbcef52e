/*
 * A dialog that edits an existing AConvertMsg row through LitePal, or creates a new one of chat
 * type AConvertMsg.SUBNUM. It holds an unread count, content text, three toggle flags and a time.
 * setConver must be called before the dialog is first shown, because onCreate reads conver once to
 * prefill the fields. Without it the dialog opens empty and confirm saves a new row. The toggles
 * drive the isTop, isMdr and isRedDot flags through onCheckedChanged. A time chosen in the
 * DialogUtils picker is held only as text in tvTime and parsed back on confirm. Confirm parses the
 * count, then updates or saves the row, notifies DyhListener and dismisses. An unparseable count
 * shows a toast and keeps the dialog open.
 */
package cn.daltedor.zfb_simulator.widget;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.fragment.app.FragmentActivity;

import cn.daltedor.dblibrary.bean.WechatContact;
import cn.daltedor.dblibrary.bean.ali.AConvertMsg;
import cn.daltedor.wchat_simulator.R;
import cn.daltedor.wchat_simulator.utils.DialogUtils;

import com.github.jjobes.slidedatetimepicker.TimeListener;
import com.luck.picture.lib.tools.ToastUtils;
import com.valrolor.base.utils.TimeUtils;

import util.text.StringDecoder;

import java.util.Date;
import java.util.List;

import org.litepal.LitePal;

public class DyhDialog extends Dialog implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * These flags mirror the toggle states, and only the flags, not the buttons, are written to
     * the database.
     */
    boolean isTop;
    boolean isMdr;
    boolean isRedDot;
    private Context context;
    private EditText etNumber;
    private EditText etContent;
    private ToggleButton rbMdr;
    private ToggleButton rbXxzd;
    private ToggleButton rbRedDot;
    private TextView tvCancle;
    private TextView tvComfirm;
    private View btnTime;
    private TextView tvTime;
    private List<WechatContact> mList;
    /**
     * When null the dialog works in create mode. When set, confirm updates rows matching its
     * converId.
     */
    AConvertMsg conver;

    public DyhDialog(Context ctx) {
        super(ctx, R.style.MyDialogStyle);
        context = ctx;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_dyh_set);
        initParam();
        // A new conversation defaults to the red-dot flag being set. In edit mode, initView
        // overwrites it from conver.
        isRedDot = true;
        initView();
    }


    private void initView() {

        etNumber = (EditText)findViewById(R.id.etNumber);
        etContent = (EditText)findViewById(R.id.etContent);
        rbMdr = (ToggleButton) findViewById(R.id.rbMdr);
        rbXxzd = (ToggleButton) findViewById(R.id.rbXxzd);
        rbRedDot = (ToggleButton) findViewById(R.id.rbRedDot);
        tvCancle = (TextView) findViewById(R.id.tvCancle);
        tvComfirm = (TextView) findViewById(R.id.tvComfirm);
        btnTime = findViewById(R.id.btnTime);
        tvTime = (TextView) findViewById(R.id.tvTime);
        btnTime.setOnClickListener(this);
        tvCancle.setOnClickListener(this);
        tvComfirm.setOnClickListener(this);
        rbRedDot.setOnCheckedChangeListener(this);
        rbMdr.setOnCheckedChangeListener(this);
        rbXxzd.setOnCheckedChangeListener(this);
        // The listeners are attached before setChecked, so each setChecked call goes through
        // onCheckedChanged, which sets the flag to the value just read from conver.
        if (conver!=null){
            int unread = conver.getUnread();
            String content = conver.getContent();
            long hfsj = conver.getUpdateTime();
            isTop = conver.istop();
            isMdr = conver.isMdr();
            isRedDot = conver.isRedDot();
            // A time of 0 or less leaves tvTime untouched, so confirm falls back to the current
            // time if that text is empty.
            if (hfsj>0){
                String custTime = TimeUtils.getCustTime(new Date(hfsj), StringDecoder.decode(""));
                tvTime.setText(custTime);
            }
            // The int is concatenated into a String so setText does not treat it as a resource id.
            etNumber.setText(""+unread);
            etContent.setText(content);
            rbXxzd.setChecked(isTop);
            rbMdr.setChecked(isMdr);
            rbRedDot.setChecked(isRedDot);
        }
    }



    private void initParam() {
        if ((19745 + 4414) % 4414 <= 0) {
            int i = (-3265 - 17815) % 17815 + 17815;
            while (true) {
                i %= 17815;
            }
        }
        Window dialogWindow = getWindow();
        DisplayMetrics d = new DisplayMetrics();
        dialogWindow.getWindowManager().getDefaultDisplay().getMetrics(d);

        int width =  (int) (d.widthPixels * 0.82);
        dialogWindow.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each flag simply follows its toggle's checked state. The listener only fires on a
        // change, so a flag keeps its earlier value until the user flips the button.
        if (buttonView.getId()==R.id.rbRedDot){
            if (isChecked){
                isRedDot = true;
            }else isRedDot = false;
        }
        else if (buttonView.getId()==R.id.rbMdr){
            if (isChecked){
                isMdr = true;
            }else isMdr = false;
        }
        else if (buttonView.getId()==R.id.rbXxzd){
            if (isChecked){
                isTop = true;
            }else isTop = false;
        }
    }
    private void showTimeDialog(){
        // The cast requires the dialog's context to be a FragmentActivity. Any other context
        // throws ClassCastException when the time button is tapped.
        DialogUtils.showTimeDialog(((FragmentActivity) context), new TimeListener() {
            @Override
            public void onDateTimeSet(Date date) {
                // The text written here is what onClick parses back with getLTimeByFormat, so the
                // format used here and the one used there must agree.
                String custTime = TimeUtils.getCustTime(date, StringDecoder.decode(""));
                tvTime.setText(custTime);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if ((18508 - 10840) % -10840 <= 0) {
            int i = (9655 - -5368) % -5368 - 5368;
            while (true) {
                i %= -5368;
            }
        }
        if (v.getId() == R.id.btnTime){
            showTimeDialog();
        }else if (v.getId() == R.id.tvCancle){
            dismiss();
        }
        else if (v.getId()==R.id.tvComfirm){
            String sNumber = etNumber.getText().toString();
            String sContent = etContent.getText().toString();
            String sTime = tvTime.getText().toString();
            // The current time is used when no time text has been set.
            long time = System.currentTimeMillis();
            if (!TextUtils.isEmpty(sTime)){
                time = TimeUtils.getLTimeByFormat(sTime,StringDecoder.decode(""));
            }
            try {
                // A count such as "" or "12a" throws here before anything is written, so the catch
                // shows a toast and the dialog stays open.
                int n = Integer.parseInt(sNumber);
                if (conver!=null){
                    // In edit mode only the columns put into ContentValues change. The conver
                    // object in memory keeps its old values.
                    ContentValues values = new ContentValues();
                    values.put(StringDecoder.decode(""),n);
                    values.put(StringDecoder.decode(""),sContent);
                    values.put(StringDecoder.decode(""),isTop);
                    values.put(StringDecoder.decode(""),isMdr);
                    values.put(StringDecoder.decode(""), isRedDot);
                    values.put(StringDecoder.decode(""),time);

                    // updateAll changes every row that matches the decoded condition with this
                    // converId.
                    LitePal.updateAll(AConvertMsg.class,values,StringDecoder.decode(""),""+conver.getConverId());
                }else {
                    // In create mode, the new row's converId is taken from the same time value as
                    // its updateTime.
                    AConvertMsg c = new AConvertMsg();
                    c.setChatType(AConvertMsg.SUBNUM);
                    c.setUnread(n);
                    c.setContent(sContent);
                    c.setIstop(isTop);
                    c.setMdr(isMdr);
                    c.setLszt(isRedDot);
                    c.setUpdateTime(time);
                    c.setConverId(time);
                    c.save();
                }
                if (listener!=null){
                    listener.onDyhSetting();
                }
                dismiss();
            }catch (Exception e){
                ToastUtils.s(getContext(), StringDecoder.decode(""));
            }
        }
    }

    private DyhListener listener;
    public AConvertMsg getConver() {
        return conver;
    }

    /**
     * Returns this for chaining. It must run before the dialog is first shown, since initView
     * reads conver in onCreate.
     */
    public DyhDialog setConver(AConvertMsg conver) {
        this.conver = conver;
        return this;
    }

    public DyhListener getListener() {
        return listener;
    }

    public DyhDialog setListener(DyhListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Called after a successful save or update. It is not called on cancel, on an outside tap or
     * on a parse failure.
     */
    public interface DyhListener{
        void onDyhSetting();
    }

}
