/*
 * Creates or edits one stored AConvertMsg conversation row of the PUBNUM chat type through
 * LitePal. The row to edit must be passed through setConver before the dialog is shown, because
 * initView copies its fields into the inputs only once, during onCreate. While the dialog is open,
 * the toggles keep three boolean fields in step and the time picker writes into tvTime. The photo
 * buttons hand image picking to the GzhListener, and the chosen image is applied through
 * setImgCover. Confirm reads every input, either saves a new row or updates the matching rows,
 * notifies the listener and closes the dialog.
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.fragment.app.FragmentActivity;

import cn.daltedor.dblibrary.bean.WechatContact;
import cn.daltedor.dblibrary.bean.ali.AConvertMsg;
import cn.daltedor.wchat_simulator.utils.DialogUtils;
import cn.daltedor.zfb_simulator.R;

import com.bumptech.glide.Glide;
import com.github.jjobes.slidedatetimepicker.TimeListener;
import com.valrolor.base.utils.TimeUtils;

import util.text.StringDecoder;

import java.util.Date;
import java.util.List;

import org.litepal.LitePal;

public class GzhDialog extends Dialog implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private Context context;
    private TextView btnCytb;
    private TextView btnPhoto;
    private TextView tvComfirm;
    private TextView tvCancle;
    private EditText etTitle;
    private EditText etContent;
    private EditText etNumber;
    private ToggleButton rbLszt;
    private ToggleButton rbMdr;
    private ToggleButton rbXxzd;
    private ImageView ivImgCover;
    private View btnTime;
    private TextView tvTime;
    private GzhListener listener;
    /**
     * Each flag mirrors one toggle: it is seeded from conver in initView, changed by
     * onCheckedChanged, and read on confirm.
     */
    boolean isLszt,isXxzd,isMdr;
    /**
     * Used only to pre-fill etNumber; confirm parses the unread count again from that text.
     */
    int count;

    private List<WechatContact> mList;
    /**
     * A null value means confirm creates a new row; a non-null value means confirm updates rows
     * matching this conversation's converId.
     */
    AConvertMsg conver;
     /**
      * Holds the image path after setImgCover has normalised it; it stays null until setImgCover
      * runs with views present, and it is written as the icon on confirm.
      */
     private String imgCover;

    /**
     * The context is kept because showTimeDialog casts it to FragmentActivity, so the picker needs
     * a dialog built with one.
     */
    public GzhDialog(Context context) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initView looks up views; initParam then sizes the
        // window that holds it.
        setContentView(R.layout.dialog_ali_gzh_set);

        initParam();
        initView();
    }

    private void initView() {
        btnCytb = (TextView) findViewById(R.id.btnCytb);
        btnPhoto = (TextView) findViewById(R.id.btnPhoto);
        etTitle = (EditText) findViewById(R.id.etTitle);
        etContent = (EditText) findViewById(R.id.etContent);
        etNumber = (EditText) findViewById(R.id.etNumber);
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

        if (conver != null){
            String title = conver.getTitle();
            String content = conver.getContent();
            // This local shadows the field; the field is set only through setImgCover below, which
            // now works because ivImgCover has just been found.
            String imgCover = conver.getIcon();
            long time = conver.getUpdateTime();
            isLszt = conver.isLszt();
            isXxzd = conver.istop();
            isMdr = conver.isMdr();
            count = conver.getUnread();
            // A time of zero or less leaves tvTime empty, so confirm falls back to the current
            // time.
            if (time>0){
                String timeStr = TimeUtils.getCustTime(new Date(time), StringDecoder.decode(""));
                tvTime.setText(timeStr);
            }

            etTitle.setText(title);
            etContent.setText(content);
            rbLszt.setChecked(isLszt);
            rbXxzd.setChecked(isXxzd);
            rbMdr.setChecked(isMdr);
            // String concatenation turns the count into text, e.g. 3 becomes "3".
            etNumber.setText(""+count);
            setImgCover(imgCover);

        }
    }

    private void initParam() {
        Window dialogWindow = getWindow();
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager m = dialogWindow.getWindowManager();
        m.getDefaultDisplay().getMetrics(dm);
        // The width is 82% of the screen width, truncated: a 1080 px screen gives (int) 885.6 =
        // 885 px.
        dialogWindow.setLayout((int) (dm.widthPixels * 0.82), WindowManager.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each branch copies isChecked into the flag for the toggle whose id matches; any other id
        // is ignored.
        if (buttonView.getId() == R.id.rbLszt) {
            if (isChecked) {
                isLszt = true;
            } else {
                isLszt = false;
            }
        } else if (buttonView.getId() == R.id.rbMdr) {
            if (isChecked) {
                isMdr = true;
            } else {
                isMdr = false;
            }
        } else if (buttonView.getId() == R.id.rbXxzd) {
            if (isChecked) {
                isXxzd = true;
            } else {
                isXxzd = false;
            }
        }
    }

    private void showTimeDialog() {
        DialogUtils.showTimeDialog((FragmentActivity) context, new TimeListener() {
            @Override
            public void onDateTimeSet(Date date) {
                // Confirm parses this text back into milliseconds, so what is shown here decides
                // the saved time.
                String timeStr = TimeUtils.getCustTime(date, StringDecoder.decode(""));
                tvTime.setText(timeStr);
            }
        });
    }



    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnTime) {
            showTimeDialog();
        } else if (v.getId() == R.id.tvCancle) {
            dismiss();
        } else if (v.getId() == R.id.btnCytb) {
            // The argument is true for the cover button and false for the photo button; without a
            // listener the click does nothing.
            if (listener != null) {
                listener.selectPhoto(true);
            }

        } else if (v.getId() == R.id.btnPhoto) {
            if (listener != null) {
                listener.selectPhoto(false);
            }

        } else if (v.getId() == R.id.tvComfirm) {
            String title = etTitle.getText().toString();
            String content = etContent.getText().toString();
            String timeStr = tvTime.getText().toString();
            String numberStr = etNumber.getText().toString();
            // Stays 0 if the text does not parse: "" or "abc" give 0, while "12" gives 12.
            int unReadCount = 0;
            // Used as is when tvTime is empty, i.e. no saved time and no picked time.
            long currentTime = System.currentTimeMillis();
            if (!TextUtils.isEmpty(timeStr)) {
                currentTime = TimeUtils.getLTimeByFormat(timeStr, StringDecoder.decode(""));
            }

            try {
                unReadCount = Integer.parseInt(numberStr);
            } catch (Exception e) {
                
            }

            if (conver == null){
                AConvertMsg convert = new AConvertMsg();
                convert.setChatType(AConvertMsg.PUBNUM);
                convert.setTitle(title);
                convert.setContent(content);
                convert.setIcon(imgCover);
                convert.setIstop(isXxzd);
                convert.setMdr(isMdr);
                convert.setLszt(isLszt);
                convert.setUnread(unReadCount);
                convert.setUpdateTime(currentTime);
                // The new row's id is the same millisecond value as its update time.
                convert.setConverId(currentTime);
                convert.save();
            }else {
                // The converId is not among the updated values, and the in-memory conver object is
                // not modified here.
                ContentValues values = new ContentValues();
                values.put(StringDecoder.decode(""),title);
                values.put(StringDecoder.decode(""),content);
                values.put(StringDecoder.decode(""),imgCover);
                values.put(StringDecoder.decode(""),isXxzd);
                values.put(StringDecoder.decode(""),isLszt);
                values.put(StringDecoder.decode(""),isMdr);
                values.put(StringDecoder.decode(""),currentTime);
                values.put(StringDecoder.decode(""),unReadCount);
                // where clause followed by its argument
                LitePal.updateAll(AConvertMsg.class,values, StringDecoder.decode(""), ""+conver.getConverId());
            }

            // The listener is called after the save or update and before dismiss.
            if (listener != null) {
                listener.onGzhSetting();
            }

            dismiss();
        }
    }

    public void setImgCover(String cover) {
        // Before onCreate has bound the views this does nothing, not even storing the path.
        if (ivImgCover != null) {
            // A non-null path without the decoded prefix has every occurrence of that prefix
            // removed, and the prefix is then added once at the front. A null path is kept as null
            // and still handed to Glide.
            if (cover != null && !cover.startsWith(StringDecoder.decode(""))){
                String prefix = StringDecoder.decode("");
                cover = prefix + cover.replace(prefix,"");
            }
            imgCover = cover;
            Glide.with(getContext()).load(imgCover).into(ivImgCover);
        }
    }

    public GzhListener getListener() {
        return listener;
    }

    /**
     * Returns this so the setters can be chained before show().
     */
    public GzhDialog setListener(GzhListener listener) {
        this.listener = listener;
        return this;
    }


    /**
     * onGzhSetting reports a finished save; selectPhoto asks the host to pick an image, with true
     * for the cover.
     */
    public interface GzhListener {
        void onGzhSetting();

        void selectPhoto(boolean isCover);
    }

    public AConvertMsg getConver() {
        return conver;
    }

    public GzhDialog setConver(AConvertMsg conver) {
        this.conver = conver;
        return this;
    }
}
