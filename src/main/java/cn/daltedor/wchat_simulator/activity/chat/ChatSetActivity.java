/*
 * Lets the user edit one chat conversation passed in through the launching intent: its title,
 * avatar, background image, several display toggles and its message history. initData reads the
 * ConversationMsg, initConfig copies its values into the views, and the toggle and click listeners
 * change the in-memory `convert` until the save button writes it to LitePal. Avatar and background
 * images come back through onActivityResult: a picked photo or chosen background is sent to
 * ClipActivity, and the cropped result is applied either to the avatar or to the background,
 * depending on `isBgPhoto`. Network avatars are fetched with OkHttp and chosen in a dialog.
 */
package cn.daltedor.wchat_simulator.activity.chat;

import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Resources;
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

import cn.daltedor.dblibrary.bean.ChatMessage;
import cn.daltedor.dblibrary.bean.ConversationMsg;
import cn.daltedor.dblibrary.bean.WechatContact;
import cn.daltedor.dblibrary.bean.conver.PhotoInfo;
import cn.daltedor.dblibrary.databases.JsonUtils;
import cn.daltedor.dblibrary.utils.HttpUtils;
import cn.daltedor.wchat_simulator.R;
import cn.daltedor.wchat_simulator.activity.utils.ClipActivity;
import cn.daltedor.wchat_simulator.base.BaseActivity;
import cn.daltedor.wchat_simulator.contract.ChatMsgContract;
import cn.daltedor.wchat_simulator.customview.RoundRectImageView;
import cn.daltedor.wchat_simulator.utils.BitmapUtil;
import cn.daltedor.wchat_simulator.utils.ChineseCharacterUtil;
import cn.daltedor.wchat_simulator.utils.DialogUtils;
import cn.daltedor.wchat_simulator.utils.PhotoUtil;
import cn.daltedor.wchat_simulator.widget.AvatarListDialog;
import cn.daltedor.wchat_simulator.widget.TipDialog;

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
 * 聊天设置页面
 */
public class ChatSetActivity extends BaseActivity implements ChatMsgContract.View, View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Request codes matched in onActivityResult's switch; codeMember holds the same value as
     * code_Photo.
     */
    private static final int code_Photo = 111;
    private static final int code_Clip = 112;
    private static final int codeBackGroud = 113;
    private static final int codeMember = 111;
    @BindView(R.id.tvTopRight)
    TextView tvTopRight;
    @BindView(R.id.imgHead)
    RoundRectImageView imgHead;
    @BindView(R.id.etName)
    EditText etName;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.tvTop)
    TextView tvTop;
    @BindView(R.id.tvLocalHeader)
    TextView tvLocalHeader;
    @BindView(R.id.tvNetHeader)
    TextView tvNetHeader;
    @BindView(R.id.setChatBg)
    View setChatBg;
    @BindView(R.id.setChatSize)
    View setChatSize;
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
    @BindView(R.id.clearMessage)
    View clearMessage;

    /**
     * The conversation being edited. Toggles change it only in memory; it reaches the database
     * only through the save or clear-history paths in onClick.
     */
    private ConversationMsg convert;
    /**
     * Path or URL of a newly chosen avatar, from the network dialog or the crop result. While it
     * is empty, saving keeps the existing icon and leaves the contact's avatar column alone.
     */
    private String avatar;
    /**
     * Parsed response of the avatar-list request, handed to the selection dialog.
     */
    private PhotoInfo avatarInfo;
    /**
     * Decides where a crop result goes: it is set false when a gallery photo is picked for the
     * avatar and true when a background is chosen.
     */
    private boolean isBgPhoto;//是否是聊天背景图片

    @Override
    protected int onLayoutRes() {
        return R.layout.activity_chat_set;
    }

    @Override
    protected void initView() {
        tvTopRight.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        Bundle extras = getIntent().getExtras();
        String key = StringDecoder.decode("");
        // initConfig runs only when the extra is present; otherwise `convert` stays null and no
        // field is filled in.
        if (extras.containsKey(key)) {
            convert = (ConversationMsg) extras.getSerializable(key);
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
            // These two toggles are read from SaveUtils under fixed keys that do not include the
            // chat id, default to false, and are not stored on the conversation.
            boolean b = SaveUtils.getBoolean(this, StringDecoder.decode(""), false);
            rbShowTransferTip.setChecked(b);
            boolean b1 = SaveUtils.getBoolean(this, StringDecoder.decode(""), false);
            rbShowTransferDec.setChecked(b1);

            //加载头像
            String useUrl = GlideHelp.getUseUrl(convert.getIcon());
            Glide.with(this).load(useUrl).into(imgHead);
        }
    }

    @Override
    protected void initListener() {
        ivBack.setOnClickListener(this);
        tvTopRight.setOnClickListener(this);
        tvNetHeader.setOnClickListener(this);
        tvLocalHeader.setOnClickListener(this);
        setChatBg.setOnClickListener(this);
        setChatSize.setOnClickListener(this);
        clearMessage.setOnClickListener(this);
        rbShowTop.setOnCheckedChangeListener(this);
        rbMdr.setOnCheckedChangeListener(this);
        rbUseTingtong.setOnCheckedChangeListener(this);
        rbShowNick.setOnCheckedChangeListener(this);
        rbShowTransferTip.setOnCheckedChangeListener(this);
        rbShowTransferDec.setOnCheckedChangeListener(this);

    }

    //相应开关
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The first four toggles change `convert` only in memory. The last two write straight
        // through SaveUtils, so they persist even if the user leaves without saving.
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
        int id = v.getId();
        if (id == R.id.imgBack) { //返回
            finish();
        } else if (id == R.id.tvTopRight) {//保存
            String name = etName.getText().toString();
            // An empty title aborts the save, which also guarantees that the substring(0, 1) below
            // has a character to take.
            if (TextUtils.isEmpty(name)) {
                showToast(StringDecoder.decode(""));
                return;
            }
            try {
                //以克隆出的新对象替换旧的会话记录
                convert.setTitle(name);
                // The icon changes only when a new avatar was picked, so saving without picking
                // one keeps the old icon.
                if (!TextUtils.isEmpty(avatar)) {
                    convert.setIcon(avatar);
                }
                // The clone is taken after the title and icon are set, so it carries them.
                // `convert` now refers to the clone, and the later chat-id lookups read from it.
                convert = convert.clone();
                // Rows matching the conversation's chat id are deleted before the clone is saved,
                // so save() inserts the replacement instead of leaving the old record alongside
                // it.
                LitePal.deleteAll(ConversationMsg.class, StringDecoder.decode(""), "" + convert.getChatId());
                convert.save();

                //保存联系人
                String pinYinHeadChar = ChineseCharacterUtil.getPinYinHeadChar(name.substring(0, 1));
                String sortName = pinYinHeadChar.toUpperCase();
                ContentValues values = new ContentValues();
                values.put(StringDecoder.decode(""), name);
                values.put(StringDecoder.decode(""), sortName);
                if (!TextUtils.isEmpty(avatar)) {
                    values.put(StringDecoder.decode(""), avatar);
                }
                // Contacts selected by the chat id get the new name and sort key, plus the avatar
                // only when one was chosen.
                LitePal.updateAll(WechatContact.class, values, StringDecoder.decode(""), "" + convert.getChatId());
                // The result is posted on RxBus and returned as RESULT_OK, so other screens can
                // reload after the save.
                RxBus.getInstance().post(new CommonEvent(2));
                setResult(RESULT_OK);
                finish();
            } catch (Exception e) {
                Log.e(StringDecoder.decode(""), StringDecoder.decode("") + e.getMessage());
            }
        } else if (id == R.id.clearMessage) {//清空聊天记录
            TipDialog.OnTipListener listener = new TipDialog.OnTipListener() {
                @Override
                public void onConfirmBack() {
                    // On confirm, the conversation's messages are deleted and its transfer number
                    // and preview content are reset to 0 and empty. update() then writes these to
                    // the existing row instead of inserting a clone.
                    LitePal.deleteAll(ChatMessage.class, StringDecoder.decode(""), "" + convert.getChatId());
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
            DialogUtils.showTipDialog(this, StringDecoder.decode(""), StringDecoder.decode(""), listener);
        } else if (id == R.id.tvNetHeader) {//网络图库
            getAvatarListData();
        } else if (id == R.id.tvLocalHeader) {//本地图库
            // The picked photo returns through onActivityResult under code_Photo.
            PhotoUtil.getSingleCropPhoto(this, code_Photo);
        } else if (id == R.id.setChatBg) {//设置背景
            Intent intent = new Intent(this, BgSelectActivity.class);
            // The conversation goes to BgSelectActivity, and the chosen background comes back
            // under codeBackGroud.
            intent.putExtra(StringDecoder.decode(""), convert);
            startActivityForResult(intent, codeBackGroud);
        } else if (id == R.id.setChatSize) {//设置聊天文字大小
            // Started without a result, so nothing here reacts when it closes.
            startActivity(new Intent(this, TxtSizeActivity.class));
        }
    }

    private void getAvatarListData() {
        // Asynchronous POST for the avatar list. The dialog opens only from onResponse, so a
        // failed request just logs and shows nothing.
        OkHttpUtils
                .post()
                .url(HttpUtils.WX_ACTNO_LIST)
                .addParams(StringDecoder.decode(""), StringDecoder.decode(""))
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
                        // The response is parsed into avatarInfo before the dialog opens, because
                        // the dialog reads from that field.
                        avatarInfo = JsonUtils.StringToObject(response, PhotoInfo.class);
                        showAvaterDialog();
                    }
                });
    }

    private void showAvaterDialog() {
        // A non-empty selection is previewed in imgHead and kept in `avatar`. It reaches the
        // database only when the user saves.
        DialogUtils.showAvatarListDialog(this, avatarInfo, new AvatarListDialog.SelectListener() {
            @Override
            public void selectPhoto(String photo) {
                if (!TextUtils.isEmpty(photo)) {
                    Glide.with(ChatSetActivity.this).load(photo).into(imgHead);
                    ChatSetActivity.this.avatar = photo;
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(StringDecoder.decode(""), StringDecoder.decode("") + requestCode + StringDecoder.decode("") + data);
        // Results other than RESULT_OK are ignored, so a cancelled picker or crop changes nothing.
        if (resultCode == RESULT_OK) {
            // This local `path` shadows the field of the same name. Inside this method, `path`
            // without `this.` means the local and `this.path` means the field.
            String path = "";
            String extraKey = StringDecoder.decode("");
            // Prefix added to picked, cropped and background paths before they are passed on or
            // stored.
            String filePath = StringDecoder.decode("");
            switch (requestCode) {
                case code_Photo: //获取图片
                    // Only the first selected item's compressed path is used. It is sent to
                    // ClipActivity with `isBgPhoto` cleared, so the crop result is treated as an
                    // avatar.
                    List<LocalMedia> localMedias = PictureSelector.obtainMultipleResult(data);
                    if (localMedias != null) {
                        String cutPath = localMedias.get(0).getCompressPath();
                        if (!TextUtils.isEmpty(cutPath)) {
                            isBgPhoto = false;
                            cutPath = filePath + cutPath;
                            Intent intent = new Intent(this, ClipActivity.class);
                            intent.putExtra(extraKey, cutPath);
                            startActivityForResult(intent, code_Clip);
                        }
                    }
                    // 没有 break：继续按裁剪返回结果处理
                case code_Clip: //图片裁剪
                    // Reads the cropped file path that ClipActivity returns. Because the photo
                    // case continues into this one, the picker's own result intent is also checked
                    // for this extra.
                    if (data != null) {
                        String outPath = data.getStringExtra(StringDecoder.decode(""));
                        Log.e(StringDecoder.decode(""), StringDecoder.decode("") + outPath);
                        if (!TextUtils.isEmpty(outPath)) {
                            outPath = filePath + outPath;
                            // For a background, the crop path becomes the chat background. isBg is
                            // set from whether the last background selection, kept in the field
                            // `path`, has the marker after its first character.
                            if (isBgPhoto) {//背景
                                convert.setChatBgPath(outPath);
                                if (this.path != "") {
                                    if (this.path.indexOf(StringDecoder.decode("")) > 0) {
                                        convert.setIsBg(true);
                                    } else
                                        convert.setIsBg(false);

                                }
                            } else {//头像
                                // For an avatar, the crop is previewed at once and kept in
                                // `avatar` for the next save.
                                Glide.with(this).load(outPath).into(imgHead);
                                avatar = outPath;
                            }
                        }
                    } else {
                        Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
                    }
                    break;
                case codeBackGroud://背景选择返回数据保存url
                    if (data != null) {
                        // The selection is stored in the field so that the later crop result can
                        // derive isBg from it.
                        this.path = data.getStringExtra(StringDecoder.decode(""));
                        Log.e(StringDecoder.decode(""), StringDecoder.decode("") + this.path);
                        if (!TextUtils.isEmpty(this.path)) {
                            isBgPhoto = true;
                            // A selection containing the marker is treated as a drawable resource
                            // name. It is looked up by name, decoded and written to a new file
                            // named with the current time in milliseconds, and that file is what
                            // gets cropped.
                            if (this.path != null && this.path.contains(StringDecoder.decode(""))) {
                                Resources resources = getResources();
                                String substring = this.path;
                                String packageName = getPackageName();
                                int resId = resources.getIdentifier(substring, StringDecoder.decode(""), packageName);
                                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId);
                                if (bitmap != null) {
                                    String filePathLocal = StringDecoder.decode("");
                                    String localPath = StringDecoder.decode("");
                                    File fileLocal = new File(filePathLocal);
                                    File fileLocal2 = new File(localPath);
                                    // mkdir creates only the last directory of each path, so the
                                    // parent directories must already exist.
                                    if (!fileLocal.exists()) {
                                        fileLocal.mkdir();
                                    }
                                    if (!fileLocal2.exists()) {
                                        fileLocal2.mkdir();
                                    }
                                    path = StringDecoder.decode("") + System.currentTimeMillis() + StringDecoder.decode("");
                                    //保存到文件
                                    BitmapUtil.saveBitmapFile(bitmap, path);
                                }
                            } else {
                                // Any other selection is used as a file path directly.
                                path = this.path;
                            }
                            //设置聊天背景
                            if (!path.contains(StringDecoder.decode(""))) {
                                path = filePath + path;
                            }
                            Intent intent = new Intent(this, ClipActivity.class);
                            intent.putExtra(extraKey, path);
                            // The float 0.5625f goes to ClipActivity with the path. The crop
                            // returns under code_Clip, where `isBgPhoto`, now true, sends it to
                            // the background.
                            intent.putExtra(StringDecoder.decode(""), 0.5625f);
                            startActivityForResult(intent, code_Clip);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * The last background selection string from BgSelectActivity, read by the crop case to set
     * isBg.
     */
    String path = "";

    @Override
    protected boolean StatusBarTextColor() {
        // Returns true for the BaseActivity status-bar text colour hook.
        return true;
    }

    /**
     * The ChatMsgContract callbacks are empty, so presenter results have no effect on this screen.
     */
    @Override
    public void onSuccess(String info) {

    }

    @Override
    public void onFailed(String errMsg) {

    }
}
