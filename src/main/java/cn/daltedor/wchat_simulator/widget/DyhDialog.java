/*
 * Lets the user edit an existing conversation record, or create a new one with chat type 4, by
 * setting an unread count, a content text, three on/off flags and a time. onCreate sizes the
 * window and then initView binds the views; if setConver supplied a conversation beforehand, its
 * values fill the fields and toggles. The toggles keep isTop, isMdr and isRedDot current through
 * onCheckedChanged, and the time picker writes its result into the time label. On confirm, onClick
 * reads the fields, then either updates the stored rows with LitePal or saves a new
 * ConversationMsg, notifies the listener and dismisses.
 */
package cn.daltedor.wchat_simulator.widget;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.daltedor.dblibrary.bean.ConversationMsg;
import cn.daltedor.dblibrary.bean.WechatContact;
import cn.daltedor.wchat_simulator.R;
import cn.daltedor.wchat_simulator.base.BaseActivity;
import cn.daltedor.wchat_simulator.utils.DialogUtils;

import com.github.jjobes.slidedatetimepicker.TimeListener;
import com.luck.picture.lib.tools.ToastUtils;
import com.valrolor.base.utils.TimeUtils;

import util.text.StringDecoder;

import java.util.Date;
import java.util.List;

import org.litepal.LitePal;

public class DyhDialog extends Dialog implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private EditText etNumber;
    private EditText etContent;
    private ToggleButton rbMdr;
    private ToggleButton rbXxzd;
    private ToggleButton rbRedDot;
    private TextView tvCancle;
    private TextView tvComfirm;
    private DyhListener listener;
    private Context context;
    private List<WechatContact> mList;
    private View btnTime;
    private TextView tvTime;

    //set conversation
    ConversationMsg conver;
    boolean isTop;
    boolean isMdr;
    boolean isRedDot;
    /**
     * Applied only when a new conversation is created; the update path leaves the stored chat type
     * unchanged.
     */
    int chatType = 4;

    /**
     * The context is kept because showTimeDialog casts it to BaseActivity, so it must be one for
     * the time button to work.
     */
    public DyhDialog(Context context) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_dyh_set);
        initParam();
        // A new conversation starts with the red-dot flag on; initView may then overwrite it from
        // a supplied conversation.
        isRedDot = true;
        initView();
    }

    private void initView() {
        etNumber = findViewById(R.id.etNumber);
        etContent = findViewById(R.id.etContent);

        rbMdr = findViewById(R.id.rbMdr);
        rbXxzd = findViewById(R.id.rbXxzd);
        rbRedDot = findViewById(R.id.rbRedDot);

        tvCancle = findViewById(R.id.tvCancle);
        tvComfirm = findViewById(R.id.tvComfirm);
        btnTime = findViewById(R.id.btnTime);
        tvTime = findViewById(R.id.tvTime);

        btnTime.setOnClickListener(this);
        tvCancle.setOnClickListener(this);
        tvComfirm.setOnClickListener(this);

        rbRedDot.setOnCheckedChangeListener(this);
        rbMdr.setOnCheckedChangeListener(this);
        rbXxzd.setOnCheckedChangeListener(this);

        // Prefilling happens only if setConver was called before the dialog first showed, since
        // onCreate runs once at that point.
        if (conver != null) {
            int number = conver.getUnread();
            String content = conver.getContent();
            long updateTime = conver.getUpdateTime();
            isTop = conver.istop();
            isMdr = conver.isMdr();
            isRedDot = conver.isRedDot();


            // A time of zero or less leaves the label empty, so confirm falls back to the current
            // time.
            if (updateTime > 0) {
                String weChatTime = TimeUtils.getCustTime(new Date(updateTime), StringDecoder.decode(""));
                tvTime.setText(weChatTime);
            }

            etNumber.setText(number + "");
            etContent.setText(content);

            // The check listeners are already registered, so these calls run onCheckedChanged,
            // which writes the same values back into the flags.
            rbXxzd.setChecked(isTop);
            rbMdr.setChecked(isMdr);
            rbRedDot.setChecked(isRedDot);

        }
    }

    private void initParam() {
        Window window = getWindow();
        DisplayMetrics metrics = new DisplayMetrics();
        window.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The dialog takes 82% of the screen width, truncated to whole pixels; for example 1080 px
        // gives 885 px. Its height wraps the content.
        window.setLayout((int) (metrics.widthPixels * 0.82), ViewGroup.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if (compoundButton.getId() == R.id.rbRedDot) {
            if (b) {
                isRedDot = true;
            } else {
                isRedDot = false;
            }
        } else if (compoundButton.getId() == R.id.rbMdr) {
            if (b) {
                isMdr = true;
            } else {
                isMdr = false;
            }
        } else if (compoundButton.getId() == R.id.rbXxzd) {
            if (b) {
                isTop = true;
            } else {
                isTop = false;
            }
        }
    }

    /**
     * The chosen date is stored only as formatted label text, which confirm later parses back with
     * a format.
     */
    private void showTimeDialog() {
        DialogUtils.showTimeDialog((BaseActivity) context, new TimeListener() {
            @Override
            public void onDateTimeSet(Date date) {
                String weChatTime = TimeUtils.getCustTime(date, StringDecoder.decode(""));
                tvTime.setText(weChatTime);
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnTime) {
            showTimeDialog();
        } else if (view.getId() == R.id.tvCancle) {
            dismiss();
        } else if (view.getId() == R.id.tvComfirm) {
            String number = etNumber.getText().toString();
            String content = etContent.getText().toString();
            String timeStr = tvTime.getText().toString();
            // The time defaults to now and is replaced by the parsed label text when the label is
            // not empty.
            long time = System.currentTimeMillis();
            if (!TextUtils.isEmpty(timeStr)) time = TimeUtils.getLTimeByFormat(timeStr, StringDecoder.decode(""));
            // An empty or non-numeric count makes parseInt throw, as does a value beyond the int
            // range. Any exception here, including one from the database write, shows a toast and
            // leaves the dialog open.
            try {
                int n = Integer.parseInt(number);
                if (conver != null) {
                    ContentValues valuesToUpdate = new ContentValues();

                    valuesToUpdate.put(StringDecoder.decode(""), n);
                    valuesToUpdate.put(StringDecoder.decode(""), content);
                    valuesToUpdate.put(StringDecoder.decode(""), isTop);
                    valuesToUpdate.put(StringDecoder.decode(""), isMdr);
                    valuesToUpdate.put(StringDecoder.decode(""), isRedDot);
                    valuesToUpdate.put(StringDecoder.decode(""), time);
                    // All rows matching the condition are updated, with the conversation's id
                    // passed as the condition's argument.
                    LitePal.updateAll(ConversationMsg.class, valuesToUpdate, StringDecoder.decode(""), conver.getConverId() + "");

                } else {
                    ConversationMsg newConver = new ConversationMsg();
                    newConver.setChatType(chatType);
                    newConver.setUnread(n);
                    newConver.setContent(content);
                    newConver.setIstop(isTop);
                    newConver.setMdr(isMdr);
                    newConver.setLszt(isRedDot);
                    newConver.setUpdateTime(time);
                    // The id reuses the timestamp, so it is the picked time or the current time in
                    // milliseconds.
                    newConver.setConverId(time);
                    newConver.save();
                }
                // The listener runs only after the update or save has returned without an
                // exception.
                if (listener != null) listener.onDyhSetting();
                dismiss();
            } catch (Exception ex) {
                ToastUtils.s(getContext(), StringDecoder.decode(""));
            }
        }
    }

    public DyhListener getListener() {
        return listener;
    }

    public DyhDialog setListener(DyhListener listener) {
        this.listener = listener;
        return this;
    }

    public interface DyhListener {
        void onDyhSetting();
    }


    public ConversationMsg getConver() {
        return conver;
    }

    /**
     * Returns this so that calls can be chained; it must be called before the dialog is shown for
     * the fields to be prefilled.
     */
    public DyhDialog setConver(ConversationMsg conver) {
        this.conver = conver;
        return this;
    }
}
