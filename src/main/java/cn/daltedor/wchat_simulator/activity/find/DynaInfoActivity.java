/*
 * Lets the user edit the stored account's profile: nickname, signature and avatar. The avatar
 * comes either from a list the server returns or from a local photo that is picked and then
 * cropped. initData fills the form from the first AccountInfo row a LitePal query returns and
 * reads the signature from SaveUtils. The avatar field holds whatever the dialog callback or
 * onActivityResult last chose. On confirm, savaAccount clones the stored row, applies the
 * non-empty edits, deletes the matching rows, saves the clone and stores the signature, then
 * finishes with RESULT_OK.
 */
package cn.daltedor.wchat_simulator.activity.find;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.daltedor.dblibrary.bean.AccountInfo;
import cn.daltedor.dblibrary.bean.conver.PhotoInfo;
import cn.daltedor.dblibrary.databases.JsonUtils;
import cn.daltedor.dblibrary.utils.HttpUtils;
import cn.daltedor.wchat_simulator.R;
import cn.daltedor.wchat_simulator.activity.utils.ClipActivity;
import cn.daltedor.wchat_simulator.base.BaseActivity;
import cn.daltedor.wchat_simulator.contract.WxChatContract;
import cn.daltedor.wchat_simulator.customview.RoundRectImageView;
import cn.daltedor.wchat_simulator.utils.DialogUtils;
import cn.daltedor.wchat_simulator.utils.PhotoUtil;
import cn.daltedor.wchat_simulator.utils.ScreenUtils;
import cn.daltedor.wchat_simulator.widget.AvatarListDialog;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.valrolor.base.utils.SaveUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import util.text.StringDecoder;

import java.util.List;

import okhttp3.Call;

import org.litepal.LitePal;

public class DynaInfoActivity extends BaseActivity implements WxChatContract.View, View.OnClickListener {

    private RelativeLayout rlTitle;
    private TextView tvtitle;
    private ImageView ivBack;
    private View tvNetHeader;
    private View tvLocalHeader;
    private RoundRectImageView imgHead;
    private EditText edtName;
    private EditText edtSign;
    private View tvComplete;
    private View btnConfirm;

    /**
     * Last parsed server avatar list; getAvatarListData sets it and showAvaterDialog reads it, so
     * it stays null until a request gets a response.
     */
    private PhotoInfo avatarInfo;

    /**
     * Request codes that let onActivityResult tell the photo picker's result apart from the crop
     * screen's result.
     */
    private static final int code_Photo = 111;
    private static final int code_Clip = 112;

    /**
     * Avatar URL or local path chosen during this visit; while it is null or empty, savaAccount
     * keeps the avatar already stored on the account.
     */
    private String avatar;

    @Override
    protected int onLayoutRes() {
        return R.layout.activity_dyna_info;
    }

    @Override
    protected void initView() {
        rlTitle = (RelativeLayout) findViewById(R.id.rlTitle);
        tvtitle = (TextView) findViewById(R.id.tv_bar_title);
        ivBack = findViewById(R.id.ivBack);
        tvNetHeader = findViewById(R.id.tvNetHeader);
        tvLocalHeader = findViewById(R.id.tvLocalHeader);
        imgHead = findViewById(R.id.imgHead);
        edtName = findViewById(R.id.edtName);
        edtSign = findViewById(R.id.edtSign);
        tvComplete = findViewById(R.id.tvComplete);
        btnConfirm = findViewById(R.id.btnConfirm);

        // Pushes the title bar content down by the status bar height so it is not drawn under the
        // status bar.
        rlTitle.setPadding(0, ScreenUtils.getInstance().getStatusBarHeight(this), 0, 0);
        tvtitle.setText(StringDecoder.decode(""));

        // The title bar's complete button is hidden here; saving is done through btnConfirm
        // instead.
        tvComplete.setVisibility(View.GONE);

    }

    @Override
    protected void initData() {

        // Only the first row of the result is used to fill the form; with no rows the fields keep
        // their layout defaults.
        List<AccountInfo> list = LitePal.where(StringDecoder.decode(""), StringDecoder.decode(""))
                .find(AccountInfo.class);

        if (list != null && list.size() > 0) {
            AccountInfo accountInfo = list.get(0);
            // An avatar is loaded only when the stored string is non-empty, so Glide is never
            // handed a null or empty source.
            if (accountInfo.getAvatar() != null && accountInfo.getAvatar().length() > 0)//有头像
                Glide.with(this).load(accountInfo.getAvatar()).into(imgHead);
            edtName.setText(accountInfo.getNickName());

            // The signature lives in SaveUtils storage rather than on the AccountInfo row; the
            // default "" leaves the field untouched.
            String desci = SaveUtils.getString(DynaInfoActivity.this
                    , StringDecoder.decode(""), "");
            if (!TextUtils.isEmpty(desci)) {
                edtSign.setText(desci);
            }

        }
    }

    @Override
    protected void initListener() {
        ivBack.setOnClickListener(this);
        tvNetHeader.setOnClickListener(this);
        tvLocalHeader.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ivBack:
                finish();
                break;

            case R.id.tvNetHeader:
                getAvatarListData();
                break;
            case R.id.tvLocalHeader:

                // Opens the single-photo picker; its result returns to onActivityResult under
                // code_Photo.
                PhotoUtil.getSingleCropPhoto(this, code_Photo);

                break;

            case R.id.btnConfirm:
                savaAccount();
                break;
        }
    }

    /**
     * 请求网络头像列表
     */
    private void getAvatarListData() {
        // Posts three fixed parameters to the avatar list endpoint; the dialog only opens once a
        // response arrives.
        OkHttpUtils.post().url(HttpUtils.WX_ACTNO_LIST)
                .addParams(StringDecoder.decode(""), StringDecoder.decode(""))
                .addParams(StringDecoder.decode(""), StringDecoder.decode(""))
                .addParams(StringDecoder.decode(""), StringDecoder.decode(""))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                String errorMessage = StringDecoder.decode("") + e.getMessage();
                Log.e(StringDecoder.decode(""), errorMessage);
            }

            @Override
            public void onResponse(String response, int id) {
                String successMessage = StringDecoder.decode("") + response;
                Log.e(StringDecoder.decode(""), successMessage);
                // The response is parsed into avatarInfo, and the dialog is opened with whatever
                // the parse produced.
                avatarInfo = JsonUtils
                        .StringToObject(response, PhotoInfo.class);

                showAvaterDialog();
            }
        });
    }

    private void showAvaterDialog() {
        DialogUtils.showAvatarListDialog(DynaInfoActivity.this, avatarInfo, new AvatarListDialog.SelectListener() {
            @Override
            public void selectPhoto(String url) {
                // An empty selection is ignored; otherwise the picked URL is previewed at once and
                // remembered for savaAccount.
                if (!TextUtils.isEmpty(url)) {
                    Glide.with(DynaInfoActivity.this).load(url).into(imgHead);
                    avatar = url;
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String logMessage = StringDecoder.decode("") + requestCode + StringDecoder.decode("") + data;
        Log.e(StringDecoder.decode(""), logMessage);
        // Any result other than RESULT_OK, such as a cancelled pick or crop, is ignored. Each
        // returned path gets the fixed local prefix added before it is used.
        if (resultCode == Activity.RESULT_OK) {
            String local = StringDecoder.decode("");
            switch (requestCode) {
                case code_Photo:

                    // The picker returns a list of media items; only the first item's compressed
                    // path is passed on to the crop screen.
                    List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);

                    if (list != null) {
                        String uri = list.get(0).getCompressPath();

                        if (!TextUtils.isEmpty(uri)) {

                            String path = local + uri;

                            // ClipActivity receives the prefixed path as an extra, and its cropped
                            // result comes back under code_Clip.
                            Intent intent = new Intent(DynaInfoActivity.this, ClipActivity.class);
                            intent.putExtra(StringDecoder.decode(""), path);
                            startActivityForResult(intent, code_Clip);
                        }
                    }

                    // falls through to the clip result handling
                case code_Clip:
                    if (data != null) {
                        // The crop screen returns its output path in an extra; a non-empty path is
                        // prefixed, previewed and stored as the new avatar.
                        String uri = data.getStringExtra(StringDecoder.decode(""));
                        String log = StringDecoder.decode("") + uri;
                        Log.e(StringDecoder.decode(""), log);
                        if (!TextUtils.isEmpty(uri)) {
                            String path = local + uri;

                            Glide.with(DynaInfoActivity.this).load(path).into(imgHead);
                            avatar = path;
                        }
                    } else {

                        Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
                    }

                    break;
            }

        }
    }

    /**
     * 保存用户信息
     */
    private void savaAccount() {
        // Reads the current form values, then rebuilds the stored account from them.
        String sAvatar = avatar;
        String sName = edtName.getText().toString();
        String desc = edtSign.getText().toString();

        List<AccountInfo> accounts = LitePal.where(StringDecoder.decode(""), StringDecoder.decode(""))
                .find(AccountInfo.class);
        if (accounts != null && !accounts.isEmpty()) {
            AccountInfo copy = accounts.get(0);

            if (copy != null) {

                // The edits go onto a clone with type set to 1, so the row read from the database
                // is only used as a template.
                AccountInfo accountInfo = copy.clone();
                accountInfo.setType(1);
                // Empty fields keep the stored values. For example, a blank name keeps the old
                // nickname, while "Tom" replaces it.
                if (!TextUtils.isEmpty(sAvatar)) {
                    accountInfo.setAvatar(sAvatar);
                }
                if (!TextUtils.isEmpty(sName)) {
                    accountInfo.setNickName(sName);
                }

                // Rows matching the condition are removed before the clone is saved, so the saved
                // clone takes their place instead of being added beside them.
                LitePal.deleteAll(AccountInfo.class, StringDecoder.decode(""), StringDecoder.decode(""));
                accountInfo.save();

                // Unlike the name and avatar, the signature is written even when it is empty, so
                // clearing the field clears the saved signature.
                SaveUtils.putString(DynaInfoActivity.this
                        , StringDecoder.decode(""), desc);
                // RESULT_OK tells the calling screen that the profile was saved.
                setResult(Activity.RESULT_OK);
                finish();
            }
        }
    }

    /**
     * The contract callbacks have empty bodies; nothing on this screen calls them.
     */
    @Override
    public void onSuccess(String successMsg) {

    }

    @Override
    public void onFailed(String errorMsg) {

    }

    @Override
    protected boolean StatusBarTextColor() {
        return true;
    }
}
