/*
 * Edits a payment transfer record of type 7 and saves it locally with LitePal. The form starts
 * empty, or is filled from an optional WPayTransfer passed in the intent. The cover image comes
 * from one of two places: a remote list fetched at startup and shown in a dialog, or a local photo
 * that is picked and then cropped in ClipActivity. Callbacks write the cover, the arrival time and
 * the card toggle into the fields imgCover, paytime and isShowCard. addWxPay then validates those
 * fields, touches a matching conversation row, inserts or replaces the record and closes the
 * screen.
 */
package cn.daltedor.wchat_simulator.activity.conver;

import android.content.ContentValues;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import cn.daltedor.dblibrary.bean.ConversationMsg;
import cn.daltedor.dblibrary.bean.WPayTransfer;
import cn.daltedor.dblibrary.bean.conver.PhotoInfo;
import cn.daltedor.dblibrary.databases.JsonUtils;
import cn.daltedor.dblibrary.utils.HttpUtils;
import cn.daltedor.wchat_simulator.R;
import cn.daltedor.wchat_simulator.activity.utils.ClipActivity;
import cn.daltedor.wchat_simulator.base.BaseActivity;
import cn.daltedor.wchat_simulator.utils.DialogUtils;
import cn.daltedor.wchat_simulator.utils.NumberUtils;
import cn.daltedor.wchat_simulator.utils.PhotoUtil;
import cn.daltedor.wchat_simulator.widget.AvatarListDialog;
import cn.daltedor.wchat_simulator.widget.WebActNoDialog;

import com.bumptech.glide.Glide;
import com.github.jjobes.slidedatetimepicker.TimeListener;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.ToastUtils;
import com.valrolor.base.utils.TimeUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import util.text.StringDecoder;

import java.util.Date;
import java.util.List;

import okhttp3.Call;

import org.litepal.LitePal;

public class BusinissActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Filled asynchronously by getAvatarList and null until a response is parsed, so the dialog
     * methods fetch again instead of opening while it is null.
     */
    PhotoInfo avatarInfo;
    /**
     * Non-null only when the intent carried a record to edit; addWxPay then replaces that record
     * instead of creating a new one.
     */
    WPayTransfer transfer;

    /**
     * Request codes that onActivityResult uses to tell the photo picker result from the crop
     * result.
     */
    private static final int code_Photo = 111;
    private static final int code_Clip = 112;

    private ImageView imgBack;
    private TextView tvTop, tvTopRight;
    private EditText etMoney, etReceiver, etPayType;

    private ToggleButton rbShowMpian;

    private TextView btnCytb, btnPhoto;
    private ImageView ivImgCover;
    private TextView tvArrival, tv_Arrival_time;
    private LinearLayout llArrival;

    @Override
    protected int onLayoutRes() {
        return R.layout.activity_businiss;
    }

    @Override
    protected void initView() {
        // Views must be bound first because initListener and initData both dereference them.
        findView();
        initListener();
        initData();
    }

    public void findView() {
        imgBack = findViewById(R.id.imgBack);

        tvTop = findViewById(R.id.tvTop);
        tvTopRight = findViewById(R.id.tvTopRight);

        etMoney = findViewById(R.id.et_money);
        etReceiver = findViewById(R.id.etReceiver);
        etPayType = findViewById(R.id.etPayType);

        rbShowMpian = findViewById(R.id.rbShowMpian);

        btnCytb = findViewById(R.id.btnCytb);
        btnPhoto = findViewById(R.id.btnPhoto);
        ivImgCover = findViewById(R.id.ivImgCover);
        tvArrival = findViewById(R.id.tv_Arrival);
        tv_Arrival_time = findViewById(R.id.tv_Arrival_time);

        // The top-right text is the save action that triggers addWxPay, so it is made visible
        // here.
        tvTopRight.setVisibility(View.VISIBLE);
        llArrival = findViewById(R.id.llArrival);
    }

    @Override
    protected void initData() {
        tvTop.setText(StringDecoder.decode(""));
        // A missing extra leaves transfer null, which puts the screen in new-record mode.
        transfer = (WPayTransfer) getIntent().getSerializableExtra(StringDecoder.decode(""));
        getAvatarList();
        initTranslater();
    }

    /**
     * Copies the record into the views and into paytime and imgCover, so saving an unchanged
     * record still passes addWxPay's checks.
     */
    private void initTranslater() {
        if (transfer != null) {
            etMoney.setText(transfer.getMoney() + "");
            etReceiver.setText(transfer.getPayName() + "");
            etPayType.setText(transfer.getPayType() + "");

            paytime = transfer.getPayTime();
            tv_Arrival_time.setText(TimeUtils.getDateToString(paytime));
            // The toggle listener is already attached by this point, because initListener runs
            // before initData, so this call also sets isShowCard.
            rbShowMpian.setChecked(transfer.isShowCard());
            imgCover = transfer.getIcon();
            Glide.with(this).load(imgCover).into(ivImgCover);
        }
    }

    @Override
    public void initListener() {
        imgBack.setOnClickListener(this);
        tvTopRight.setOnClickListener(this);

        btnCytb.setOnClickListener(this);
        btnPhoto.setOnClickListener(this);
        llArrival.setOnClickListener(this);

        // addWxPay reads isShowCard rather than the button, so this listener is what carries the
        // toggle state into the saved record.
        rbShowMpian.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                isShowCard = b;
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imgBack) {
            finish();
        } else if (v.getId() == R.id.tvTopRight) {
            addWxPay();
        } else if (v.getId() == R.id.btnCytb) {
            showWebActNoDialog();
        } else if (v.getId() == R.id.btnPhoto) {
            PhotoUtil.getSingleCropPhoto(this, code_Photo);
        } else if (v.getId() == R.id.llArrival) {
            showTimeDialog();
        }
    }


    public void getAvatarList() {
        // The request is not awaited, so a dialog opened before the reply arrives only triggers
        // another fetch and shows nothing.
        OkHttpUtils.post().url(HttpUtils.WX_ACTNO_LIST)
                .addParams(StringDecoder.decode(""), StringDecoder.decode(""))
                .addParams(StringDecoder.decode(""), StringDecoder.decode(""))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e(StringDecoder.decode(""), StringDecoder.decode("") + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e(StringDecoder.decode(""), StringDecoder.decode("") + response);
                        // Whatever JsonUtils returns is stored; a null result keeps both dialog
                        // methods in re-fetch mode.
                        avatarInfo = JsonUtils.StringToObject(response, PhotoInfo.class);
                    }
                });
    }

    /**
     * Opens the remote image list when data is loaded; a chosen URL goes through setImgCover.
     */
    private void showWebActNoDialog() {
        if (avatarInfo != null) {
            DialogUtils.showWebActNoDialog(this, avatarInfo, new WebActNoDialog.SelectListener() {
                @Override
                public void selectPhoto(String url) {
                    setImgCover(url);
                }
            });
        } else {
            getAvatarList();
        }
    }

    /**
     * Same gate as showWebActNoDialog, but it opens the avatar list dialog instead.
     */
    private void showAvatarListDialog() {
        if (avatarInfo == null) {
            getAvatarList();
        } else {
            DialogUtils.showAvatarListDialog(BusinissActivity.this, avatarInfo, new AvatarListDialog.SelectListener() {
                @Override
                public void selectPhoto(String url) {
                    setImgCover(url);
                }
            });
        }
    }

    /**
     * activity Result
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(StringDecoder.decode(""), StringDecoder.decode("") + requestCode + StringDecoder.decode("") + data);
        // A cancelled picker or crop leaves the cover unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Prefix joined to local file paths before they are handed to the crop screen and to
        // Glide.
        String baseUrl = StringDecoder.decode("");
        String path;
        switch (requestCode) {  //获取图片路径
            case code_Photo:
                // Only the first selected item's compressed path is used; the crop screen is then
                // started with code_Clip so its result comes back here.
                List<LocalMedia> tempList = PictureSelector.obtainMultipleResult(data);
                if (tempList != null) {
                    path = tempList.get(0).getCompressPath();
                    if (!TextUtils.isEmpty(path)) {
                        path = baseUrl + path;
                        Intent i = new Intent(this, ClipActivity.class);
                        i.putExtra(StringDecoder.decode(""), path);
                        startActivityForResult(i, code_Clip);
                    }
                }
                // falls through to the crop result handling
            case code_Clip:
                // Reached both for the crop result and for the picker's own intent; the cover
                // changes only when the intent holds a non-empty path under this key.
                if (data != null) {
                    String imgPath = data.getStringExtra(StringDecoder.decode(""));
                    Log.e(StringDecoder.decode(""), StringDecoder.decode("") + imgPath);
                    if (!TextUtils.isEmpty(imgPath)) {
                        imgPath = baseUrl + imgPath;
                        Glide.with(this).load(imgPath).into(ivImgCover);
                        // The cover field is updated with the same prefixed path Glide loads, so
                        // the saved record points at what is shown.
                        imgCover = imgPath;
                    }
                } else {
                    Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
                }
                break;
        }
    }

    /**
     * Normalises the URL so the decoded base appears exactly once at the front. If the URL does
     * not start with the prefix checked here, every occurrence of base is removed and base is
     * prepended. For example, with base B, "xB/y" becomes "Bx/y". Nothing is stored if the image
     * view is not bound yet.
     */
    public void setImgCover(String coverImg) {
        if (ivImgCover != null) {
            String url = coverImg;
            if (url != null && !url.startsWith(StringDecoder.decode(""))) {
                String base = StringDecoder.decode("");
                url = base + url.replace(base, "");
            }
            this.imgCover = url;
            Glide.with(this).load(url).into(ivImgCover);
        }
    }

    /**
     * Checks money, receiver, cover, pay type and time in that order; the first failure shows a
     * toast and returns without saving.
     */
    public void addWxPay() {
        String transfer_money = etMoney.getText().toString().trim();
        String transfer_receiver = etReceiver.getText().toString().trim();
        String transfer_type = etPayType.getText().toString().trim();
        if (TextUtils.isEmpty(transfer_money)) {
            Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
            return;
        } else if (TextUtils.isEmpty(transfer_receiver)) {
            Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
            return;
        } else if (TextUtils.isEmpty(imgCover)) {
            ToastUtils.s(this, StringDecoder.decode(""));
            return;
        } else if (TextUtils.isEmpty(transfer_type)) {
            Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
            return;
        } else if (paytime == 0) {
            Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // Parsed only to reject non-numeric input; the result is discarded and the text is
            // parsed again when the record is built.
            Double.parseDouble(transfer_money);
        } catch (NumberFormatException e) {
            Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
            return;
        }
       
        // Takes the first conversation row matching the condition and updates every row with its
        // converId, setting one column to the current time and another to a fixed value.
        List<ConversationMsg> list = LitePal.where(StringDecoder.decode(""), StringDecoder.decode("")).find(ConversationMsg.class);
        if (list != null && list.size() != 0) {
            ConversationMsg temp = list.get(0);
            ContentValues values = new ContentValues();
            Long time = TimeUtils.getTime();
            values.put(StringDecoder.decode(""), time);
            values.put(StringDecoder.decode(""), StringDecoder.decode(""));
            LitePal.updateAll(ConversationMsg.class, values, StringDecoder.decode(""), "" + temp.getConverId());
        }
        if (transfer == null) {
            // This local variable shadows the field, so the field stays null; the current
            // millisecond time becomes the record's wpayId.
            WPayTransfer transfer = new WPayTransfer();
            // The amount goes string to double, then through NumberUtils.getTow back to a string,
            // and is parsed to double again. For example, "8.5" is parsed to 8.5, formatted by
            // getTow, and the result is parsed back before being stored.
            transfer.setMoney(Double.parseDouble(NumberUtils.getTow(Double.parseDouble(transfer_money))));
            transfer.setType(7);
            transfer.setPayName(transfer_receiver);
            transfer.setPayType(transfer_type);
            transfer.setIcon(imgCover);
            transfer.setPayTime(paytime);
            transfer.setShowCard(isShowCard);
            transfer.setWpayId(System.currentTimeMillis());
            transfer.save();
        } else {
            transfer.setMoney(Double.parseDouble(NumberUtils.getTow(Double.parseDouble(transfer_money))));
            transfer.setType(7);
            transfer.setPayName(transfer_receiver);
            transfer.setPayType(transfer_type);
            transfer.setPayTime(paytime);
            transfer.setIcon(imgCover);
            transfer.setShowCard(isShowCard);
            // Rows with this record's wpayId are deleted before the edited object is saved, so the
            // record keeps its wpayId across edits.
            LitePal.deleteAll(WPayTransfer.class, StringDecoder.decode(""), "" + transfer.getWpayId());
            transfer.save();
        }
        // The screen closes only after a save; every validation failure above returns before this
        // point.
        finish();
    }

    /**
     * Arrival time in epoch milliseconds, set by initTranslater or the time dialog; 0 means unset,
     * and addWxPay rejects it.
     */
    private long paytime;
    /**
     * Cover image location shown in ivImgCover; addWxPay requires it to be non-empty.
     */
    private String imgCover;

    /**
     * Mirrors the card toggle through its change listener and is copied into the record on save.
     */
    private boolean isShowCard;

    private void showTimeDialog() {
        DialogUtils.showTimeDialog(BusinissActivity.this, new TimeListener() {
            @Override
            public void onDateTimeSet(Date date) {
                // A null date leaves both the label and paytime unchanged; otherwise the two are
                // updated together so the display matches what is saved.
                if (date != null) {
                    String times = TimeUtils.getTimes(date);
                    tv_Arrival_time.setText(times);
                    paytime = date.getTime();
                }
            }
        });
    }


    @Override
    protected boolean StatusBarTextColor() {
        return false;
    }
}
