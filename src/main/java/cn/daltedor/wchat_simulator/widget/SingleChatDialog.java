/*
 * Collects a nickname, an avatar and a new-friend flag, and saves them as a new WechatContact. The
 * avatar and photo buttons only call out to the listener. An avatar enters the dialog through
 * setImgCover, which a random-user fetch also uses to fill both name and avatar from an HTTP
 * response. Confirm builds the contact from the name field and the stored imgCover and persists
 * it. It then inserts a contact message and notifies the listener.
 */
package cn.daltedor.wchat_simulator.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;

import cn.daltedor.dblibrary.bean.WechatContact;
import cn.daltedor.dblibrary.bean.conver.RandomUser;
import cn.daltedor.dblibrary.bean.conver.RandomUserInfo;
import cn.daltedor.dblibrary.databases.JsonUtils;
import cn.daltedor.dblibrary.utils.DbUtil;
import cn.daltedor.dblibrary.utils.HttpUtils;
import cn.daltedor.wchat_simulator.R;
import cn.daltedor.wchat_simulator.utils.ChineseCharacterUtil;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.tools.ToastUtils;
import com.valrolor.base.utils.GlideHelp;
import com.valrolor.base.utils.TimeUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import util.text.StringDecoder;

import java.util.List;

import okhttp3.Call;

/**
 * 新建单聊联系人弹窗
 */
public class SingleChatDialog extends Dialog
        implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private EditText etNickName;
    private ToggleButton rbNewFriend;
    private TextView tvCancle;
    private TextView tvComfirm;
    private TextView btnPhoto;
    private TextView btnAvatar;
    private TextView btnKeyRandom;
    private ImageView ivImgCover;
    /**
     * Mirrors the toggle state and is passed to DbUtil.insertContactMsg on confirm.
     */
    private boolean isNewFriend;
    /**
     * Avatar path as normalised by setImgCover; it stays null when no image was set, and that null
     * is saved as the avatar.
     */
    private String imgCover;

    public SingleChatListener getListener() {
        return listener;
    }

    public SingleChatDialog setListener(SingleChatListener listener) {
        this.listener = listener;
        return this;
    }

    private SingleChatListener listener;

    public SingleChatDialog(@NonNull Context context) {
        super(context, R.style.MyDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_singlechat);
        initParam();
        initView();
    }

    private void initView() {
        btnAvatar = (TextView) findViewById(R.id.btnAvatar);
        btnPhoto = (TextView) findViewById(R.id.btnPhoto);
        etNickName = (EditText) findViewById(R.id.etNickName);
        rbNewFriend = (ToggleButton) findViewById(R.id.rbNewFriend);
        tvCancle = (TextView) findViewById(R.id.tvCancle);
        tvComfirm = (TextView) findViewById(R.id.tvComfirm);
        ivImgCover = (ImageView) findViewById(R.id.ivImgCover);
        btnKeyRandom = (TextView) findViewById(R.id.btnKeyRandom);

        btnAvatar.setOnClickListener(this);
        btnPhoto.setOnClickListener(this);
        btnKeyRandom.setOnClickListener(this);
        tvCancle.setOnClickListener(this);
        tvComfirm.setOnClickListener(this);
        rbNewFriend.setOnCheckedChangeListener(this);
    }

    private void initParam() {
        Window win = getWindow();
        DisplayMetrics outMetrics = new DisplayMetrics();
        win.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        // Only the width is fixed, at 0.82 of the screen width (885 px on a 1080 px screen); the
        // height wraps the content.
        win.setLayout((int) (outMetrics.widthPixels * 0.82), WindowManager.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(buttonView.getId() == R.id.rbNewFriend){
            if(isChecked){
                isNewFriend = true;
            }else {
                isNewFriend = false;
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvCancle) {
            dismiss();
        }else if (v.getId() == R.id.btnAvatar) {
            // Picking an avatar or photo is left to the listener; this dialog only shows the image
            // once setImgCover is called.
            if (listener != null) {
                listener.selectAvatar();
            }
        }else if (v.getId() == R.id.btnPhoto) {
            if (listener != null) {
                listener.selectPhoto();
            }
        }else if (v.getId() == R.id.btnKeyRandom) {
            getKeyRandom();
        }else if(v.getId() == R.id.tvComfirm){
            String name = etNickName.getText().toString();
            System.currentTimeMillis();
            // The name is the only required field; the check also guarantees the substring(0, 1)
            // below has a character to take.
            if(TextUtils.isEmpty(name)){
                ToastUtils.s(getContext(),StringDecoder.decode(""));
                return;
            }
            WechatContact contact = new WechatContact();
            contact.setAvatar(imgCover);
            contact.setName(name);
            // The one typed name becomes both the display name and the real name, and is embedded
            // in the validation text.
            contact.setRealName(name);
            contact.setValidationInfo(StringDecoder.decode("")+ name +StringDecoder.decode(""));
            // The uid is built from the current time in a fixed format, so it depends only on when
            // confirm is pressed.
            String uid = TimeUtils.getStrByGreen(TimeUtils.getTime(), StringDecoder.decode(""));
            contact.setUid(uid);
            // Initials come from the pinyin head character of the first character of the name,
            // stored upper-cased.
            String pinYinHeadChar = ChineseCharacterUtil.getPinYinHeadChar(name.substring(0, 1));
            contact.setInitials(pinYinHeadChar.toUpperCase());
            // The contact is saved first, then a contact message is inserted for it with the
            // new-friend flag, 0 and an empty string.
            contact.save();
            DbUtil.insertContactMsg(contact,isNewFriend,0,"");
            if (listener != null) {
                // Notifies the listener only after both database writes, then closes.
                listener.onSingleChatSetting();
            }
            dismiss();
        }
    }

    public void getKeyRandom() {
        // Asynchronous POST; the result arrives in the callback and reaches the UI through
        // setUserInfo.
        OkHttpUtils.post().url(HttpUtils.WX_RANDOM_USER)
                .addParams(StringDecoder.decode(""), StringDecoder.decode(""))
                .addParams(StringDecoder.decode(""), StringDecoder.decode(""))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed request is only logged, so the fields keep whatever they held
                        // before.
                        Log.e(StringDecoder.decode(""), StringDecoder.decode("") + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e(StringDecoder.decode(""), StringDecoder.decode("") + response);
                        // The JSON body is parsed into RandomUserInfo; a null result is ignored in
                        // setUserInfo.
                        RandomUserInfo userInfo = JsonUtils.StringToObject(response, RandomUserInfo.class);
                        setUserInfo(userInfo);
                    }
                });
    }

    private void setUserInfo(RandomUserInfo userInfo) {
        // Skips the update if the dialog was dismissed before the response arrived.
        if (userInfo == null || !isShowing()) {
            return;
        }
        List<RandomUser> data = userInfo.getData();
        if (data != null && !data.isEmpty()) {
            // Only the first user in the response is used; any others are ignored.
            RandomUser randomUser = data.get(0);
            if (randomUser != null) {
                String name = randomUser.getName();
                String avatar = randomUser.getAvatar();
                etNickName.setText(name);
                // The raw avatar is converted through GlideHelp.getUseUrl before it is normalised
                // and loaded.
                avatar = GlideHelp.getUseUrl(avatar);
                setImgCover(avatar);
            }
        }
    }

    public void setImgCover(String imgCover) {
        // ivImgCover exists only after onCreate, so a call before the first show() is dropped and
        // nothing is stored.
        if(ivImgCover != null){
            // A value not starting with the prefix has every occurrence of the prefix removed and
            // one prepended: with prefix P, "aPb" becomes "Pab"; values already starting with P
            // are kept as is.
            if(imgCover != null && !imgCover.startsWith(StringDecoder.decode(""))){
                String prefix = StringDecoder.decode("");
                imgCover = prefix + imgCover.replace(prefix,"");
            }
            // Stored so confirm saves the same path that is shown in ivImgCover.
            this.imgCover = imgCover;
            Glide.with(getContext())
                    .load(imgCover)
                    .into(ivImgCover);
        }
    }

    public interface SingleChatListener {

        void selectPhoto();

        /**
         * 单聊设置
         */
        void onSingleChatSetting();

        void selectAvatar();
    }
}
