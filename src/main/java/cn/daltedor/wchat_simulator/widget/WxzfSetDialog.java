package cn.daltedor.wchat_simulator.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.daltedor.dblibrary.bean.ConversationMsg;
import cn.daltedor.wchat_simulator.R;
import cn.daltedor.wchat_simulator.base.BaseActivity;
import cn.daltedor.wchat_simulator.utils.DialogUtils;

import com.github.jjobes.slidedatetimepicker.TimeListener;
import com.luck.picture.lib.tools.ToastUtils;
import com.valrolor.base.utils.TimeUtils;

import java.util.Date;

import org.litepal.LitePal;

/**
 * 微信支付会话设置：未读数、内容、时间、置顶、免打扰、红点；保存为会话列表里的微信支付会话（chatType 5）
 */
public class WxzfSetDialog extends Dialog implements View.OnClickListener {

    private static final String TIME_PATTERN = "yyyy-MM-dd HH:mm";

    private EditText etNumber;
    private EditText etContent;
    private ToggleButton rbMdr;
    private ToggleButton rbXxzd;
    private ToggleButton rbRedDot;
    private TextView tvTime;
    private WxzfListener listener;
    private final Context context;
    private ConversationMsg conver;

    public interface WxzfListener {
        void onWxzfSetting(boolean isYes);
    }

    public WxzfSetDialog(Context context) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
    }

    public WxzfSetDialog setListener(WxzfListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_dyh_set);
        initParam();
        initView();
    }

    private void initView() {
        etNumber = findViewById(R.id.etNumber);
        etContent = findViewById(R.id.etContent);
        rbMdr = findViewById(R.id.rbMdr);
        rbXxzd = findViewById(R.id.rbXxzd);
        rbRedDot = findViewById(R.id.rbRedDot);
        tvTime = findViewById(R.id.tvTime);
        findViewById(R.id.btnTime).setOnClickListener(this);
        findViewById(R.id.tvCancle).setOnClickListener(this);
        findViewById(R.id.tvComfirm).setOnClickListener(this);

        conver = LitePal.where("chatType = ?", String.valueOf(ConversationMsg.WXZF)).findFirst(ConversationMsg.class);
        if (conver != null) {
            etNumber.setText(String.valueOf(conver.getUnread()));
            etContent.setText(conver.getContent());
            rbXxzd.setChecked(conver.istop());
            rbMdr.setChecked(conver.isMdr());
            rbRedDot.setChecked(conver.isLszt());
            if (conver.getUpdateTime() > 0) {
                tvTime.setText(TimeUtils.getCustTime(new Date(conver.getUpdateTime()), TIME_PATTERN));
            }
        } else {
            rbRedDot.setChecked(true);
        }
    }

    private void initParam() {
        Window window = getWindow();
        DisplayMetrics metrics = new DisplayMetrics();
        window.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        window.setLayout((int) (metrics.widthPixels * 0.82), ViewGroup.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnTime) {
            DialogUtils.showTimeDialog((BaseActivity) context, new TimeListener() {
                @Override
                public void onDateTimeSet(Date date) {
                    tvTime.setText(TimeUtils.getCustTime(date, TIME_PATTERN));
                }
            });
        } else if (view.getId() == R.id.tvCancle) {
            dismiss();
        } else if (view.getId() == R.id.tvComfirm) {
            int unread;
            try {
                String number = etNumber.getText().toString().trim();
                unread = TextUtils.isEmpty(number) ? 0 : Integer.parseInt(number);
            } catch (NumberFormatException e) {
                ToastUtils.s(getContext(), context.getString(R.string.wchat_number_invalid));
                return;
            }
            String timeStr = tvTime.getText().toString();
            long time = TextUtils.isEmpty(timeStr) ? System.currentTimeMillis() : TimeUtils.getLTimeByFormat(timeStr, TIME_PATTERN);
            ConversationMsg msg = conver != null ? conver : new ConversationMsg().setChatType(ConversationMsg.WXZF).setConverId(time);
            msg.setUnread(unread)
                    .setContent(etContent.getText().toString())
                    .setIstop(rbXxzd.isChecked())
                    .setMdr(rbMdr.isChecked())
                    .setLszt(rbRedDot.isChecked())
                    .setUpdateTime(time);
            msg.save();
            if (listener != null) {
                listener.onWxzfSetting(true);
            }
            dismiss();
        }
    }
}
