/*
 * Edits an existing ConversationMsg or creates a new one of chat type 3 through a form dialog.
 * When setConver supplies a message before the dialog is first shown, initView fills the form from
 * it and confirm updates the matching rows through LitePal. With no message, confirm saves a new
 * one. The three toggles write into the isLszt, isMdr and isXxzd flags, and the time button writes
 * formatted text into tvTime. Cover images come from the host: the listener's selectPhoto asks it
 * to pick one, and it passes the result back through setImgCover. On confirm the dialog reads the
 * form, saves, calls onGzhSetting and dismisses itself.
 */
package cn.daltedor.wchat_simulator.widget;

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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.daltedor.dblibrary.bean.ConversationMsg;
import cn.daltedor.dblibrary.bean.WechatContact;
import cn.daltedor.wchat_simulator.R;
import cn.daltedor.wchat_simulator.base.BaseActivity;
import cn.daltedor.wchat_simulator.utils.DialogUtils;

import com.bumptech.glide.Glide;
import com.github.jjobes.slidedatetimepicker.TimeListener;
import com.valrolor.base.utils.TimeUtils;

import util.text.StringDecoder;

import java.util.Date;
import java.util.List;

import org.litepal.LitePal;

public class GzhDialog extends Dialog implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private Context context;
    private EditText etTitle, etContent;
    private View btnTime;
    private ImageView ivImgCover;
    private ToggleButton rbLszt, rbMdr, rbXxzd;
    private TextView tvCancle, tvComfirm, tvTime, btnCytb, btnPhoto;
    /**
     * Holds the path as rewritten by setImgCover, and confirm stores this value, so it stays null
     * unless setImgCover ran after the views were bound.
     */
    private String imgCover;
    private GzhListener listener;
    private List<WechatContact> mList;
    /**
     * Must be set through setConver before the dialog is first shown, because onCreate reads it
     * only once to prefill the form. Whether it is null also decides update versus insert on
     * confirm.
     */
    ConversationMsg conver;
    /**
     * Mirror the three toggles: initView seeds them from conver and onCheckedChanged keeps them in
     * step, so confirm reads these flags rather than the buttons.
     */
    boolean isLszt, isMdr, isXxzd;

    public GzhDialog(Context context) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be in place before initView looks up its views; initParam only sizes the
        // window.
        setContentView(R.layout.dialog_gzh_set);
        initParam();
        initView();
    }

    private void initView() {
        btnCytb = (TextView) findViewById(R.id.btnCytb);
        btnPhoto = (TextView) findViewById(R.id.btnPhoto);
        etTitle = (EditText) findViewById(R.id.etTitle);
        etContent = (EditText) findViewById(R.id.etContent);
        rbLszt = (ToggleButton) findViewById(R.id.rbLszt);
        rbMdr = (ToggleButton) findViewById(R.id.rbMdr);
        rbXxzd = (ToggleButton) findViewById(R.id.rbXxzd);
        tvCancle = (TextView) findViewById(R.id.tvCancle);
        tvComfirm = (TextView) findViewById(R.id.tvComfirm);
        ivImgCover = (ImageView) findViewById(R.id.ivImgCover);
        btnTime = findViewById(R.id.btnTime);
        tvTime = (TextView) findViewById(R.id.tvTime);
        btnTime.setOnClickListener(this);

        btnCytb.setOnClickListener(this);
        btnPhoto.setOnClickListener(this);
        tvCancle.setOnClickListener(this);
        tvComfirm.setOnClickListener(this);
        rbLszt.setOnCheckedChangeListener(this);
        rbMdr.setOnCheckedChangeListener(this);
        rbXxzd.setOnCheckedChangeListener(this);
        // Prefill happens only when editing; an update time of zero or less leaves tvTime as the
        // layout sets it.
        if (conver != null) {
            String title = conver.getTitle();
            String content = conver.getContent();
            String image = conver.getIcon();
            long time = conver.getUpdateTime();
            isLszt = conver.isLszt();
            isXxzd = conver.istop();
            isMdr = conver.isMdr();
            if (time > 0) {
                tvTime.setText(TimeUtils.getCustTime(new Date(time), StringDecoder.decode("")));
            }
            etTitle.setText(title);
            etContent.setText(content);
            // The change listeners are already attached, so each setChecked also runs
            // onCheckedChanged, which writes the same value back into its flag.
            rbLszt.setChecked(isLszt);
            rbXxzd.setChecked(isXxzd);
            rbMdr.setChecked(isMdr);
            // Going through setImgCover normalises the stored icon path, keeps it for saving and
            // loads it into the cover view.
            setImgCover(image);
        }
    }

    private void initParam() {
        Window window = getWindow();
        DisplayMetrics dm = new DisplayMetrics();
        window.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The width is 82% of the display, truncated to int: a 1080 px wide display gives 885 px.
        // The height wraps the content.
        window.setLayout((int) (dm.widthPixels * 0.82), WindowManager.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.rbLszt) {
            if (isChecked) isLszt = true;
            else isLszt = false;
        } else if (buttonView.getId() == R.id.rbMdr) {
            if (isChecked) isMdr = true;
            else isMdr = false;
        } else if (buttonView.getId() == R.id.rbXxzd) {
            if (isChecked) isXxzd = true;
            else isXxzd = false;
        }
    }

    private void showTimeDialog() {
        // The cast requires the dialog to have been built with a BaseActivity context; any other
        // Context throws ClassCastException here.
        DialogUtils.showTimeDialog((BaseActivity) context, new TimeListener() {
            @Override
            public void onDateTimeSet(Date date) {
                // The chosen date is kept only as text, and confirm parses it back with a decoded
                // format, so the two patterns must agree for the time to round-trip.
                tvTime.setText(TimeUtils.getCustTime(date, StringDecoder.decode("")));
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnTime) {
            showTimeDialog();
        } else if (v.getId() == R.id.tvCancle) {
            this.dismiss();
        } else if (v.getId() == R.id.btnCytb) {
            if (listener != null)
                listener.selectPhoto(true);
        } else if (v.getId() == R.id.btnPhoto) {
            if (listener != null)
                listener.selectPhoto(false);
        } else if (v.getId() == R.id.tvComfirm) {
            String title = etTitle.getText().toString();
            String content = etContent.getText().toString();
            String time = tvTime.getText().toString();
            // Falls back to the current time when tvTime is empty.
            long uTime = System.currentTimeMillis();
            if (!TextUtils.isEmpty(time)) {
                uTime = TimeUtils.getLTimeByFormat(time, StringDecoder.decode(""));
            }
            if (conver != null) {
                ContentValues values = new ContentValues();
                values.put(StringDecoder.decode(""), title);
                values.put(StringDecoder.decode(""), content);
                values.put(StringDecoder.decode(""), imgCover);
                values.put(StringDecoder.decode(""), isXxzd);
                values.put(StringDecoder.decode(""), isLszt);
                values.put(StringDecoder.decode(""), isMdr);
                values.put(StringDecoder.decode(""), uTime);
                // Updates every ConversationMsg row that matches the decoded condition, passing
                // this message's converId as the single argument in string form.
                LitePal.updateAll(ConversationMsg.class, values, StringDecoder.decode(""), conver.getConverId() + "");
            } else {
                ConversationMsg conver = new ConversationMsg();
                conver.setChatType(3);
                conver.setTitle(title);
                conver.setContent(content);
                conver.setIcon(imgCover);
                conver.setIstop(isXxzd);
                conver.setMdr(isMdr);
                conver.setLszt(isLszt);
                conver.setUpdateTime(uTime);
                // The new message's converId is its update time in milliseconds, whether that time
                // was chosen or is the current time.
                conver.setConverId(uTime);
                conver.save();
            }
            // The listener is told about the save before the dismiss, so it can refresh while the
            // dialog is still showing.
            if (listener != null)
                listener.onGzhSetting();
            GzhDialog.this.dismiss();
        }
    }

    /**
     * Does nothing until initView has bound ivImgCover, so calls made before the dialog is first
     * shown are dropped. A non-null path that lacks the decoded prefix has a decoded substring
     * removed and then gets the prefix in front. A null path is kept and loaded as null.
     */
    public void setImgCover(String imgCover) {
        if (ivImgCover != null) {
            if (imgCover != null && !imgCover.startsWith(StringDecoder.decode("")))
                imgCover = StringDecoder.decode("") + imgCover.replace(StringDecoder.decode(""), "");
            this.imgCover = imgCover;
            Glide.with(getContext()).load(imgCover).into(ivImgCover);
        }
    }

    public GzhListener getListener() {
        return listener;
    }

    public GzhDialog setListener(GzhListener listener) {
        this.listener = listener;
        return this;
    }

    public ConversationMsg getConver() {
        return conver;
    }

    public GzhDialog setConver(ConversationMsg conver) {
        this.conver = conver;
        return this;
    }

    /**
     * Implemented by the host. selectPhoto asks it to pick a cover, with true for btnCytb and
     * false for btnPhoto, and the host hands the pick back through setImgCover. onGzhSetting
     * signals that a message was saved.
     */
    public interface GzhListener {
        void selectPhoto(boolean isChoseFromWchat);

        void onGzhSetting();
    }
}
