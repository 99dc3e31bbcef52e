/*
 * Lets the user edit the stored account's nickname, account number and avatar, and saves them to
 * the local LitePal database. On start it loads the first matching AccountInfo row and fills the
 * avatar image (via Glide) and the two text fields. An avatar can come from a server list, fetched
 * by a POST request and shown in a picker dialog, or from a local photo that is picked and then
 * cropped in ClipActivity. Either path stores the chosen location in the avatar field. The confirm
 * button merges the non-empty inputs into that row, or into a new one, and closes the screen.
 */
package cn.daltedor.wchat_simulator.activity.mine;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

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
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import util.text.StringDecoder;

import java.util.List;

import okhttp3.Call;

import org.litepal.LitePal;

/**
 * 微信昵称、头像
 */

public class WMeInfoActivity extends BaseActivity implements WxChatContract.View, View.OnClickListener {

    /**
     * Request code for the local photo picker; onActivityResult matches the result on it.
     */
    private static final int code_Photo = 111;
    /**
     * Request code for the ClipActivity crop result, which also arrives in onActivityResult.
     */
    private static final int code_Clip = 112;
    // 标题栏
    private RelativeLayout rlTitle;
    // 返回按钮  从网络选择头像  从本地选择头像
    private ImageView ivBack;
    private View tvNetHeader;
    private View tvLocalHeader;
    // 用户头像图片
    private RoundRectImageView imgHead;
    // 选择的头像地址
    private String avatar;
    // 用户昵称 和 微信号
    private EditText edtName;
    private EditText edtWxNum;
    /**
     * Hidden in initView, so saving only happens through btnConfirm.
     */
    private View tvComplete;
    private View btnConfirm;
    /**
     * Parsed server avatar list from the latest response; it is replaced on every response and
     * handed to the picker dialog.
     */
    private PhotoInfo avatarInfo;

    @Override
    protected int onLayoutRes() {
        return R.layout.activity_wx_header;
    }

    @Override
    protected void initView() {

        // 标题栏
        rlTitle = (RelativeLayout) findViewById(R.id.rlTitle);
        // 返回按钮  从网络选择头像  从本地选择头像
        ivBack = (ImageView) findViewById(R.id.ivBack);
        tvNetHeader = findViewById(R.id.tvNetHeader);
        tvLocalHeader = findViewById(R.id.tvLocalHeader);
        // 用户头像图片
        imgHead = (RoundRectImageView) findViewById(R.id.imgHead);
        // 用户昵称 和 微信号
        edtName = (EditText) findViewById(R.id.edtName);
        edtWxNum = (EditText) findViewById(R.id.edtWxNum);

        tvComplete = findViewById(R.id.tvComplete);
        btnConfirm = findViewById(R.id.btnConfirm);//确认保存按钮

        tvComplete.setVisibility(View.GONE);//隐藏完成按钮

        // Pads the top of the title bar by the status bar height so the title content sits below
        // the status bar.
        rlTitle.setPadding(0, ScreenUtils.getInstance().getStatusBarHeight(this), 0, 0);

    }

    @Override
    protected void initData() {
        // Only the first row returned by this query is shown; savaAccount runs the same query, so
        // it updates the same row.
        List<AccountInfo> list = LitePal.where(StringDecoder.decode(""), StringDecoder.decode("")).find(AccountInfo.class);
        if (list != null && list.size() > 0) {
            AccountInfo accountInfo = list.get(0);
            // A null or empty avatar leaves the layout's default image in place.
            if (null != accountInfo.getAvatar() && accountInfo.getAvatar().length() > 0) {
                Log.e(StringDecoder.decode(""), StringDecoder.decode("") + accountInfo.getAvatar());
                Glide.with(this).load(accountInfo.getAvatar()).into(imgHead);//显示用户头像
            }
            // A null nickname or account number shows as an empty field.
            edtName.setText(accountInfo.getNickName());//显示昵称
            edtWxNum.setText(accountInfo.getWxNum());//显示微信号
        }

    }

    @Override
    protected void initListener() {
        // All four views share this activity as listener, and onClick dispatches on the view id.
        ivBack.setOnClickListener(this);
        tvNetHeader.setOnClickListener(this);
        tvLocalHeader.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack://返回退出
                this.finish();
                break;
            case R.id.tvNetHeader://从后台获取头像
                getAvatarListData();
                break;
            case R.id.tvLocalHeader://从本地获取头像
                // Opens a single-photo crop picker; its result comes back to onActivityResult
                // under code_Photo.
                PhotoUtil.getSingleCropPhoto(this, code_Photo);
                break;
            case R.id.btnConfirm:
                savaAccount();
                break;
        }

    }

    @Override
    public void onSuccess(String msg) {
    }

    @Override
    public void onFailed(String msg) {
    }

    /***
     * 网络请求用户头像数据
     */
    private void getAvatarListData() {
        // Posts three form parameters to WX_ACTNO_LIST; one of the two callbacks below runs when
        // the request completes.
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
                        // A failure is only logged: no dialog opens and the pending avatar stays
                        // unchanged.
                        Log.e(StringDecoder.decode(""), StringDecoder.decode("") + e.getMessage());

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e(StringDecoder.decode(""), StringDecoder.decode("") + response);
                        // The parsed list overwrites avatarInfo before the dialog opens, so the
                        // dialog always gets the latest response.
                        avatarInfo = JsonUtils.StringToObject(response, PhotoInfo.class);//网络请求得到的用户头像
                        showAvaterDialog();//显示网络头像展示弹窗
                    }

                });
    }

    /**
     * 弹出框设置头像
     */
    private void showAvaterDialog() {
        DialogUtils.showAvatarListDialog(this, avatarInfo, new AvatarListDialog.SelectListener() {
            @Override
            public void selectPhoto(String pic) {
                // An empty selection is ignored, so both the shown image and the pending avatar
                // keep their previous values.
                if (!TextUtils.isEmpty(pic)) {
                    Glide.with(WMeInfoActivity.this).load(pic).into(imgHead);
                    avatar = pic;//选择好的头像地址
                }
            }
        });
    }

    /**
     * 设置本地图片 页面返回后的回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(StringDecoder.decode(""), StringDecoder.decode("") + requestCode + StringDecoder.decode("") + data);
        // Results other than RESULT_OK are ignored, so a cancelled pick or crop keeps the previous
        // avatar.
        if (resultCode == RESULT_OK) {
            // Prefix that is joined directly in front of each returned path: the stored value is
            // namespace + path.
            String namespace = StringDecoder.decode("");
            String avatarNet;
            switch (requestCode) {
                case code_Photo://选择本地图片，随后继续处理返回数据
                    List<LocalMedia> medias = PictureSelector.obtainMultipleResult(data);
                    if (null != medias) {
                        // Takes the compressed path of the first selected item; the prefixed path
                        // goes to ClipActivity, whose result returns under code_Clip.
                        String picPath = medias.get(0).getCompressPath();
                        if (!TextUtils.isEmpty(picPath)) {
                            avatarNet = namespace + picPath;
                            Intent intent = new Intent(this, ClipActivity.class);
                            intent.putExtra(StringDecoder.decode(""), avatarNet);
                            startActivityForResult(intent, code_Clip);
                        }
                    }
                case code_Clip://图片裁切后返回页面的信息
                    if (null != data) {
                        // Reads the cropped image path, shows it with the prefix added, and keeps
                        // the prefixed string as the pending avatar for savaAccount.
                        String pic = data.getStringExtra(StringDecoder.decode(""));
                        Log.e(StringDecoder.decode(""), StringDecoder.decode("") + pic);
                        if (!TextUtils.isEmpty(pic)) {
                            avatarNet = namespace + pic;
                            Glide.with(this).load(avatarNet).into(imgHead);//显示用户选择的本地图片
                            avatar = avatarNet;
                        }
                    } else {
                        // Without result data, only a log entry is written and the avatar is left
                        // unchanged.
                        Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
                    }
                    break;
                default:
                    break;
            }


        }
    }

    /***
     * 保存微信昵称、微信号及其头像
     */
    private void savaAccount() {
        // Snapshot of the pending avatar; it is null when no avatar was chosen on this screen.
        String avatarPic = avatar;
        String nickName = edtName.getText().toString();
        String wxNum = edtWxNum.getText().toString();

        List<AccountInfo> accList = LitePal.where(StringDecoder.decode(""), StringDecoder.decode("")).find(AccountInfo.class);

        // With no matching row, a new one is created with type 1. Empty text fields fall back to
        // decoded defaults, and the avatar may be null.
        if (accList == null || accList.isEmpty()) {
            AccountInfo accountInfo = new AccountInfo();
            accountInfo.setType(1);
            accountInfo.setNickName(TextUtils.isEmpty(nickName) ? StringDecoder.decode("") : nickName);
            accountInfo.setWxNum(TextUtils.isEmpty(wxNum) ? StringDecoder.decode("") : wxNum);
            accountInfo.setAvatar(avatarPic);
            accountInfo.save();
            finish();
        } else {
            // With an existing row, only non-empty inputs overwrite the clone. For example, an
            // empty nickname field keeps the stored nickname instead of clearing it.
            AccountInfo accountInfo = accList.get(0);
            // If the first row is null, nothing is saved and the screen stays open.
            if (accountInfo != null) {
                AccountInfo clone = accountInfo.clone();
                clone.setType(1);
                if (!TextUtils.isEmpty(avatarPic)) {
                    clone.setAvatar(avatarPic);
                }
                if (!TextUtils.isEmpty(nickName)) {
                    clone.setNickName(nickName);
                }
                if (!TextUtils.isEmpty(wxNum)) {
                    clone.setWxNum(wxNum);
                }
                // Matching rows are deleted before clone.save(), so the delete cannot remove the
                // clone that is saved afterwards.
                LitePal.deleteAll(AccountInfo.class, StringDecoder.decode(""), StringDecoder.decode(""));
                clone.save();
                finish();
            }
        }
    }


    @Override
    protected boolean StatusBarTextColor() {
        return true;
    }
}
