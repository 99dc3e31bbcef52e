/*
 * Settings screen for one chat conversation, an AConvertMsg read from the launching intent's
 * extras, whose fields fill the name box, toggles and avatar preview. Four toggles edit the
 * in-memory conversation, which is written only when the top-right button saves it. Two transfer
 * toggles write shared preferences at once. Saving replaces the stored conversation with a clone,
 * updates matching WechatContact rows and posts an RxBus event. Avatar and background changes pass
 * through picker, background-selection and ClipActivity screens and come back via
 * onActivityResult, where the isBgPhoto flag decides whether a clipped image becomes the chat
 * background or the avatar.
 */
package cn.daltedor.zfb_simulator.activity.chat;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;

import cn.daltedor.dblibrary.bean.WechatContact;
import cn.daltedor.dblibrary.bean.ali.AChatMsg;
import cn.daltedor.dblibrary.bean.ali.AConvertMsg;
import cn.daltedor.dblibrary.bean.conver.PhotoInfo;
import cn.daltedor.dblibrary.databases.JsonUtils;
import cn.daltedor.dblibrary.utils.HttpUtils;
import cn.daltedor.wchat_simulator.activity.chat.TxtSizeActivity;
import cn.daltedor.wchat_simulator.activity.utils.ClipActivity;
import cn.daltedor.wchat_simulator.base.BaseActivity;
import cn.daltedor.wchat_simulator.contract.ChatMsgContract;
import cn.daltedor.wchat_simulator.customview.RoundRectImageView;
import cn.daltedor.wchat_simulator.utils.BitmapUtil;
import cn.daltedor.wchat_simulator.utils.DialogUtils;
import cn.daltedor.wchat_simulator.utils.PhotoUtil;
import cn.daltedor.wchat_simulator.widget.AvatarListDialog;
import cn.daltedor.wchat_simulator.widget.TipDialog;
import cn.daltedor.zfb_simulator.R;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.valrolor.base.rx.CommonEvent;
import com.valrolor.base.rx.RxBus;
import com.valrolor.base.utils.GlideHelp;
import com.valrolor.base.utils.SaveUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import util.text.StringDecoder;

import java.io.File;
import java.util.List;

import okhttp3.Call;

import org.litepal.LitePal;

/**
 * A single instance serves as click listener and checked-change listener for every control,
 * telling them apart by view id.
 */
public class AChatSetActivity extends BaseActivity implements ChatMsgContract.View, View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.tvTop)
    TextView tvTop;
    @BindView(R.id.tvTopRight)
    TextView tvTopRight;

    @BindView(R.id.etName)
    EditText etName;

    @BindView(R.id.rbShowTop)
    ToggleButton rbShowTop;
    @BindView(R.id.rbMdr)
    ToggleButton rbMdr;
    @BindView(R.id.rbUseTingtong)
    ToggleButton rbUseTingtong;
    @BindView(R.id.rbShowNick)
    ToggleButton rbShowNick;
    @BindView(R.id.rbShowTransferTip)
    ToggleButton rbShowTransferTip;
    @BindView(R.id.rbShowTransferDec)
    ToggleButton rbShowTransferDec;

    @BindView(R.id.setChatBg)
    View setChatBg;
    @BindView(R.id.setChatSize)
    View setChatSize;
    @BindView(R.id.clearMessage)
    View clearMessage;

    @BindView(R.id.imgHead)
    RoundRectImageView imgHead;
    @BindView(R.id.tvNetHeader)
    TextView tvNetHeader;
    @BindView(R.id.tvLocalHeader)
    TextView tvLocalHeader;

    /**
     * Conversation being edited; every handler below reads or changes it, so it has to be loaded
     * by initData first.
     */
    private AConvertMsg convert;
    /**
     * Avatar path chosen on this screen, from the network list or a clipped local photo; it stays
     * in memory until the save button applies it.
     */
    private String avatar;
    /**
     * Parsed response of the avatar-list request, handed to the selection dialog.
     */
    private PhotoInfo avatarInfo;
    /**
     * Set before a clip is started so the shared code_Clip result branch knows whether the image
     * is a background (true) or an avatar (false).
     */
    private boolean isBgPhoto;

    @Override
    protected int onLayoutRes() {
        return R.layout.activity_achat_set;
    }

    @Override
    protected void initView() {
        tvTopRight.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        String key = StringDecoder.decode("");
        // The conversation is loaded and shown only when the extras carry the expected key;
        // otherwise the fields keep their layout defaults.
        if (bundle.containsKey(key)) {
            convert = (AConvertMsg) bundle.getSerializable(key);
            initConfig();
        }
    }

    private void initConfig() {
        if (convert != null) {
            etName.setText(convert.getTitle());
            rbShowTop.setChecked(convert.istop());
            rbMdr.setChecked(convert.isMdr());
            rbUseTingtong.setChecked(convert.isTingTong());
            rbShowNick.setChecked(convert.isShowNick());

            // Unlike the four toggles above, the two transfer flags come from shared preferences
            // rather than from the conversation object.
            boolean transferTip = SaveUtils.getBoolean(this, StringDecoder.decode(""), false);
            rbShowTransferTip.setChecked(transferTip);
            boolean transferDec = SaveUtils.getBoolean(this, StringDecoder.decode(""), false);
            rbShowTransferDec.setChecked(transferDec);

            // The stored icon goes through GlideHelp.getUseUrl before Glide loads it into the
            // header image.
            String iconPath = GlideHelp.getUseUrl(convert.getIcon());
            Glide.with(this)
                    .load(iconPath)
                    .into(imgHead);
        }
    }

    @Override
    protected void initListener() {
        ivBack.setOnClickListener(this);
        tvTopRight.setOnClickListener(this);
        tvNetHeader.setOnClickListener(this);
        tvLocalHeader.setOnClickListener(this);
        setChatSize.setOnClickListener(this);
        setChatBg.setOnClickListener(this);
        clearMessage.setOnClickListener(this);
        rbShowTop.setOnCheckedChangeListener(this);
        rbMdr.setOnCheckedChangeListener(this);
        rbUseTingtong.setOnCheckedChangeListener(this);
        rbShowNick.setOnCheckedChangeListener(this);
        rbShowTransferTip.setOnCheckedChangeListener(this);
        rbShowTransferDec.setOnCheckedChangeListener(this);
    }

    @Override
    protected boolean StatusBarTextColor() {
        return true;
    }

    @Override
    public void onSuccess(String msg) {

    }

    @Override
    public void onFailed(String msg) {

    }

    /**
     * The first four branches change only the in-memory conversation and are lost if the user
     * leaves without saving. The last two persist to preferences immediately, whether or not the
     * user saves.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.rbShowTop) {
            convert.setIstop(isChecked);
        } else if (buttonView.getId() == R.id.rbMdr) {
            convert.setMdr(isChecked);
        } else if (buttonView.getId() == R.id.rbUseTingtong) {
            convert.setTingTong(isChecked);
        } else if (buttonView.getId() == R.id.rbShowNick) {
            convert.setShowNick(isChecked);
        } else if (buttonView.getId() == R.id.rbShowTransferTip) {
            SaveUtils.putBoolean(this, StringDecoder.decode(""), isChecked);
        } else if (buttonView.getId() == R.id.rbShowTransferDec) {
            SaveUtils.putBoolean(this, StringDecoder.decode(""), isChecked);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                finish();
                break;
            case R.id.tvTopRight:
                // An empty name stops the save with a toast, and nothing is written.
                String newName = etName.getText().toString();
                if (TextUtils.isEmpty(newName)) {
                    showToast(StringDecoder.decode(""));
                    return;
                }
                try {
                    convert.setTitle(newName);
                    // Without a newly chosen avatar the conversation keeps its existing icon.
                    if (!TextUtils.isEmpty(avatar)) {
                        convert.setIcon(avatar);
                    }
                    // The edited object is cloned, stored rows matching this chat id are deleted,
                    // and the clone is saved in their place. The id is concatenated into a string
                    // because LitePal conditions take string arguments.
                    convert = convert.clone();
                    LitePal.deleteAll(AConvertMsg.class, StringDecoder.decode(""), "" + convert.getChatId());
                    convert.save();

                    // Contact rows sharing the chat id get the same new name and, if one was
                    // chosen, the new avatar, so both tables agree.
                    ContentValues values = new ContentValues();
                    values.put(StringDecoder.decode(""), newName);
                    if (!TextUtils.isEmpty(avatar)) {
                        values.put(StringDecoder.decode(""), avatar);
                    }
                    LitePal.updateAll(WechatContact.class, values, StringDecoder.decode(""), "" + convert.getChatId());
                    // Subscribers on the RxBus receive event code 2 once the rows are written.
                    RxBus.getInstance().post(new CommonEvent(2));

                    // RESULT_OK lets the caller know the conversation changed before this screen
                    // closes.
                    setResult(RESULT_OK);
                    finish();
                } catch (Exception e) {
                    // Any exception during saving is only logged; the screen stays open and no
                    // result is set.
                    String msg = StringDecoder.decode("") + e.getMessage();
                    Log.e(StringDecoder.decode(""), msg);
                }
                break;
            case R.id.tvNetHeader:
                getAvatarListData();
                break;
            case R.id.tvLocalHeader:
                // The picked photo returns under code_Photo and is then sent on to ClipActivity.
                PhotoUtil.getSingleCropPhoto(this, code_Photo);
                break;
            case R.id.setChatBg:
                Intent intent = new Intent(this, ABgSelectActivity.class);
                // The selection screen receives the current conversation; its choice returns under
                // codeBackGroud.
                intent.putExtra(StringDecoder.decode(""), convert);
                startActivityForResult(intent, codeBackGroud);
                break;
            case R.id.setChatSize:
                // Text size is edited on a separate screen, started without waiting for a result.
                startActivity(new Intent(this, TxtSizeActivity.class));
                break;
            case R.id.clearMessage:
                TipDialog.OnTipListener tipListener = new TipDialog.OnTipListener() {
                    @Override
                    public void onConfirmBack() {
                        // On confirmation every message row for this chat is deleted, the transfer
                        // counter is reset to 0 and the preview content is blanked, then the
                        // conversation row is updated.
                        LitePal.deleteAll(AChatMsg.class, StringDecoder.decode(""), "" + convert.getChatId());
                        convert.setTransferNo(0);
                        convert.setContent("");
                        convert.update();
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onCancelBack() {

                    }
                };
                DialogUtils.showTipDialog(this, StringDecoder.decode(""),
                        StringDecoder.decode(""), tipListener);
                break;
        }
    }

    /**
     * Asynchronous POST for the list of network avatars; the dialog opens only from the success
     * callback, after the body is parsed.
     */
    private void getAvatarListData() {
        OkHttpUtils.post()
                .url(HttpUtils.WX_ACTNO_LIST)
                .addParams(StringDecoder.decode(""), StringDecoder.decode(""))
                .addParams(StringDecoder.decode(""), StringDecoder.decode(""))
                .addParams(StringDecoder.decode(""), StringDecoder.decode(""))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed request is only logged, so the user sees no dialog.
                String msg = StringDecoder.decode("") + e.getMessage();
                Log.e(StringDecoder.decode(""), msg);
            }

            @Override
            public void onResponse(String response, int id) {
                String msg = StringDecoder.decode("") + response;
                Log.e(StringDecoder.decode(""), msg);

                // The parsed PhotoInfo is kept in a field so showAvaterDialog can read it.
                avatarInfo = JsonUtils.StringToObject(response, PhotoInfo.class);
                showAvaterDialog();
            }
        });
    }

    private void showAvaterDialog() {
        DialogUtils.showAvatarListDialog(this, avatarInfo, new AvatarListDialog.SelectListener() {
            @Override
            public void selectPhoto(String path) {
                // Only a non-empty selection updates the preview and the pending avatar.
                if (!TextUtils.isEmpty(path)) {
                    Glide.with(AChatSetActivity.this)
                            .load(path)
                            .into(imgHead);
                    avatar = path;
                }
            }
        });
    }

    /**
     * Request codes that onActivityResult uses to pick a branch; every clip, whether avatar or
     * background, returns under code_Clip.
     */
    private static final int code_Photo = 111;
    private static final int code_Clip = 112;
    private static final int codeBackGroud = 113;
    private static final int codeMember = 111;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is logged with its request code and intent before resultCode is checked.
        String msg = StringDecoder.decode("") + requestCode + StringDecoder.decode("") + data;
        Log.e(StringDecoder.decode(""), msg);
        // key0 is the extra under which ClipActivity receives the image path, and head_s is a
        // prefix put in front of local file paths.
        String key0 = StringDecoder.decode("");
        String head_s = StringDecoder.decode("");
        // Cancelled or failed results are ignored, so the pending avatar and background stay
        // unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case code_Photo:
                    List<LocalMedia> photoList = PictureSelector.obtainMultipleResult(data);
                    if (photoList != null) {
                        // Only the first selected item's compressed path is used.
                        String path = photoList.get(0).getCompressPath();
                        if (!TextUtils.isEmpty(path)) {
                            path = head_s + path;
                            // Marks the clip about to start as an avatar clip, so its result goes
                            // to the header image.
                            isBgPhoto = false;
                            Intent clipIntent = new Intent(AChatSetActivity.this, ClipActivity.class);
                            clipIntent.putExtra(key0, path);
                            startActivityForResult(clipIntent, code_Clip);
                        }
                    }
                    // no break: the returned intent is also checked for a clipped path
                case code_Clip:
                    if (data != null) {
                        // The clipped file's path comes back as a string extra and is prefixed
                        // with head_s before use.
                        String path = data.getStringExtra(StringDecoder.decode(""));
                        String msgTxt = StringDecoder.decode("") + path;
                        Log.e(StringDecoder.decode(""), msgTxt);

                        if (!TextUtils.isEmpty(path)) {
                            path = head_s + path;
                            // A background clip sets the conversation's background path, which is
                            // persisted on the next save, and also stores the path in preferences
                            // at once.
                            if (isBgPhoto) {
                                convert.setChatBgPath(path);
                                SaveUtils.putString(AChatSetActivity.this, StringDecoder.decode(""), path);
                            } else {
                                Glide.with(this)
                                        .load(path)
                                        .into(imgHead);
                                // An avatar clip updates only the preview and the pending avatar;
                                // saving applies it.
                                avatar = path;
                            }
                        }
                    } else {
                        Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
                    }
                    break;
                case codeBackGroud:
                    if (data != null) {
                        String path = data.getStringExtra(StringDecoder.decode(""));
                        String msgTxt = StringDecoder.decode("") + path;
                        Log.e(StringDecoder.decode(""), msgTxt);
                        if (!TextUtils.isEmpty(path)) {
                            // Set here so the clip started below comes back through code_Clip as a
                            // background.
                            isBgPhoto = true;
                            String uri_s = path;
                            // A path containing the marker is treated as a resource name. It is
                            // resolved to an id in this package, decoded, and written to a new
                            // file so ClipActivity gets a file path.
                            if (uri_s != null && uri_s.contains(StringDecoder.decode(""))) {
                                int rid = getResources().getIdentifier(uri_s, StringDecoder.decode(""), getPackageName());
                                Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), rid);
                                if (bitmap != null) {
                                    File folder = new File(StringDecoder.decode(""));
                                    File file = new File(StringDecoder.decode(""));
                                    // Both locations are created as directories if absent before
                                    // the bitmap is written.
                                    if (!folder.exists()) {
                                        folder.mkdir();
                                    }
                                    if (!file.exists()) {
                                        file.mkdir();
                                    }
                                    // The file name includes the current time in milliseconds, so
                                    // each saved background gets its own name.
                                    uri_s = StringDecoder.decode("") + System.currentTimeMillis() + StringDecoder.decode("");
                                    BitmapUtil.saveBitmapFile(bitmap, uri_s);
                                } else {
                                    // If the resource yields no bitmap, the path is cleared and
                                    // ClipActivity receives only whatever prefix is added below.
                                    uri_s = "";
                                }
                            }
                            // The head_s prefix is added only when the path lacks the marker
                            // checked here.
                            if (!uri_s.contains(StringDecoder.decode(""))) {
                                uri_s = head_s + uri_s;
                            }
                            // The fixed ratio 0.5625 (9 divided by 16) is sent under key1,
                            // together with the untouched path under a separate key.
                            float ratio = 0.5625f;
                            String key1 = StringDecoder.decode("");
                            Intent intent = new Intent(AChatSetActivity.this, ClipActivity.class);
                            intent.putExtra(key0, uri_s);
                            intent.putExtra(StringDecoder.decode(""), path);
                            intent.putExtra(key1, ratio);
                            startActivityForResult(intent, code_Clip);
                        }
                    }
                    break;
            }
        }
    }
}
