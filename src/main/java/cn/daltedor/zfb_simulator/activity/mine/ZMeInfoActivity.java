/*
 * Edits the profile of one stored AliContact account: avatar, nickname, account text and VIP
 * level. initData fills the views from the first row matching a decoded query, and the user's
 * choices collect in the avatar and vipLevel fields. An avatar comes either from a network list
 * (an HTTP post whose JSON becomes a PhotoInfo shown in a dialog) or from a local photo that is
 * picked and then cropped through ClipActivity. On confirm, savaAccount copies the stored row,
 * overlays the non-empty inputs, deletes the matching rows, saves the copy and posts 7 on RxBus.
 */
package cn.daltedor.zfb_simulator.activity.mine;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.daltedor.dblibrary.bean.ali.AliContact;
import cn.daltedor.dblibrary.bean.conver.PhotoInfo;
import cn.daltedor.dblibrary.databases.JsonUtils;
import cn.daltedor.dblibrary.utils.HttpUtils;
import cn.daltedor.wchat_simulator.activity.utils.ClipActivity;
import cn.daltedor.wchat_simulator.base.BaseActivity;
import cn.daltedor.wchat_simulator.contract.WxChatContract;
import cn.daltedor.wchat_simulator.customview.RoundRectImageView;
import cn.daltedor.wchat_simulator.utils.DialogUtils;
import cn.daltedor.wchat_simulator.utils.PhotoUtil;
import cn.daltedor.wchat_simulator.utils.ScreenUtils;
import cn.daltedor.wchat_simulator.widget.AvatarListDialog;
import cn.daltedor.zfb_simulator.R;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.valrolor.base.rx.RxBus;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import util.text.StringDecoder;

import java.util.List;

import okhttp3.Call;

import org.litepal.LitePal;

/**
 * Implements the WxChatContract.View callbacks but leaves them empty, so all real work runs
 * through onClick and onActivityResult.
 */
public class ZMeInfoActivity extends BaseActivity implements WxChatContract.View, View.OnClickListener {

    private RelativeLayout rlTitle;
    private ImageView ivBack;

    private View tvNetHeader;
    private View tvLocalHeader;
    private RoundRectImageView imgHead;
    private EditText edtName;
    private EditText edtWxNum;

    private View tvComplete;
    private View btnConfirm;

    /**
     * Holds the most recently parsed network avatar list. It is set in onResponse and read by
     * showAvaterDialog.
     */
    private PhotoInfo avatarInfo;
    /**
     * The two request codes, 0x6F (111) and 0x70 (112), let onActivityResult tell the picker
     * result apart from the crop result.
     */
    private static final int code_Photo = 0x6F;
    private static final int code_Clip = 0x70;
    /**
     * Holds the avatar chosen in this session. It stays null until the user picks one, and
     * savaAccount only replaces the stored avatar when this is non-empty.
     */
    private String avatar;

    private TextView tvLevel;
    /**
     * Holds an index from 0 to 4 that matches both the list dialog positions and the setVipLevel
     * branches.
     */
    private int vipLevel;  //vip等级


    /**
     * This contract callback, and onFailed below, do nothing in this screen.
     */
    @Override
    public void onSuccess(String requestStr) {

    }

    @Override
    public void onFailed(String error) {

    }

    @Override
    protected int onLayoutRes() {
        return R.layout.activity_ali_meinfo;
    }

    @Override
    protected boolean StatusBarTextColor() {
        return true;
    }

    @Override
    protected void initView() {
        rlTitle=(RelativeLayout)findViewById(R.id.rlTitle);
        ivBack=(ImageView)findViewById(R.id.ivBack);

        tvNetHeader=findViewById(R.id.tvNetHeader);
        tvLocalHeader=findViewById(R.id.tvLocalHeader);
        imgHead=(RoundRectImageView)findViewById(R.id.imgHead);
        edtName=(EditText)findViewById(R.id.edtName);
        edtWxNum=(EditText)findViewById(R.id.edtWxNum);
        tvComplete=findViewById(R.id.tvComplete);
        btnConfirm=findViewById(R.id.btnConfirm);

        //VIP等级
        tvLevel = (TextView) findViewById(R.id.tvLevel);

        // Hides tvComplete, so btnConfirm is the only save control.
        tvComplete.setVisibility(View.GONE);

        //修改头布局
        rlTitle.setPadding(0,ScreenUtils.getInstance().getStatusBarHeight(this),0,0);
    }

    @Override
    protected void initData() {
        // Only the first matching row is used. If there is none, the method returns with empty
        // fields and vipLevel left at 0.
        List<AliContact> aliAccountList = LitePal.where(StringDecoder.decode(""), StringDecoder.decode("")).find(AliContact.class);
        if (aliAccountList == null || aliAccountList.size() <= 0)
            return;
        AliContact aliAccount = aliAccountList.get(0);
        vipLevel = aliAccount.getVipLevel();
        setVipLevel(vipLevel);
        // Loads the stored avatar only for display and does not copy it into the avatar field.
        // Saving without a new pick therefore keeps the stored avatar.
        if (aliAccount.getAvatar() != null && aliAccount.getAvatar().length() > 0) {
            String logMsg = StringDecoder.decode("") + aliAccount.getAvatar();
            Log.e(StringDecoder.decode(""), logMsg);
            Glide.with(this).load(aliAccount.getAvatar()).into(imgHead);
        }
        edtName.setText(aliAccount.getNickName());
        edtWxNum.setText(aliAccount.getAliAct());
    }

    @Override
    protected void initListener() {
        ivBack.setOnClickListener(this);

        tvNetHeader.setOnClickListener(this);
        tvLocalHeader.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);

        tvLevel.setOnClickListener(this);
    }



    @Override
    public void onClick(View v) {
        // Dispatches on the view id, so each listener registered in initListener needs a branch
        // here.
        int id = v.getId();
        if (id == R.id.ivBack) {
            finish();
        } else if (id == R.id.tvLevel) {
            // The five names map to list positions 0–4, and the tapped position is stored directly
            // as the level.
            String[] vipNames = {StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode(""), StringDecoder.decode("")};
            BaseQuickAdapter.OnItemClickListener clickListener = new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Updates only the field and the label. Nothing is saved until btnConfirm is
                    // pressed.
                    vipLevel = position;
                    setVipLevel(position);
                }
            };
            DialogUtils.showListDialog(ZMeInfoActivity.this, StringDecoder.decode(""), vipNames, clickListener);
        } else if (id == R.id.tvNetHeader) {
            getAvatarListData();
        } else if (id == R.id.tvLocalHeader) {
            // Opens the local picker. Its result arrives in onActivityResult under code_Photo.
            PhotoUtil.getSingleCropPhoto(this,code_Photo);
        } else if (id == R.id.btnConfirm) {//保存
            savaAccount();
        }
    }

    /**
     * Any level outside 0–4 leaves the label text unchanged.
     */
    private void setVipLevel(int level) {
        if (level == 0) {
            tvLevel.setText(StringDecoder.decode(""));
        } else if (level == 1) {
            tvLevel.setText(StringDecoder.decode(""));
        } else if (level == 2) {
            tvLevel.setText(StringDecoder.decode(""));
        } else if (level == 3) {
            tvLevel.setText(StringDecoder.decode(""));
        } else if (level == 4) {
            tvLevel.setText(StringDecoder.decode(""));
        }
    }


    /**
     * Sends an asynchronous post with three decoded parameters. Each tap fetches the list again.
     */
    private void getAvatarListData() {
        OkHttpUtils.post()
                .url(HttpUtils.WX_ACTNO_LIST)
                .addParams(StringDecoder.decode(""), StringDecoder.decode(""))
                .addParams(StringDecoder.decode(""), StringDecoder.decode(""))
                .addParams(StringDecoder.decode(""), StringDecoder.decode(""))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On error the failure is only logged, so no dialog opens.
                        String logMsg = StringDecoder.decode("") + e.getMessage();
                        Log.e(StringDecoder.decode(""), logMsg);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        String logMsg = StringDecoder.decode("") + response;
                        Log.e(StringDecoder.decode(""), logMsg);
                        // Parses the JSON into avatarInfo before opening the dialog, because the
                        // dialog reads that field.
                        avatarInfo = JsonUtils.StringToObject(response, PhotoInfo.class);
                        showAvaterDialog();
                    }
                });
    }

    // 弹出头像列表对话框
    private void showAvaterDialog() {
        DialogUtils.showAvatarListDialog(this, avatarInfo, new AvatarListDialog.SelectListener() {
            @Override
            public void selectPhoto(String url) {
                // An empty URL is ignored. A non-empty one is shown right away and kept for
                // saving.
                if (!TextUtils.isEmpty(url)) {
                    Glide.with(ZMeInfoActivity.this).load(url).into(imgHead);
                    avatar = url;
                }
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String logMsg = StringDecoder.decode("") + requestCode + StringDecoder.decode("") + data;
        Log.e(StringDecoder.decode(""), logMsg);
        // Results other than RESULT_OK, such as a cancelled picker, are ignored entirely.
        if(resultCode==RESULT_OK){ //-1
            // The same decoded prefix goes before both the picker path and the crop path.
            String prefixUrl = StringDecoder.decode("");
            switch (requestCode){
                // Has no work of its own; after the break, the shared block below reads the path
                // extra.
                case code_Clip:
                    //裁剪图片成功

                    break;
                case code_Photo:
                    //选择图片成功
                    List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
                    // A null list skips the crop launch, but the shared block below still runs.
                    if (list == null)
                        break;
                    // Takes the picker's compressed path and passes it, prefixed, to ClipActivity,
                    // whose result returns under code_Clip.
                    String croppath = list.get(0).getCompressPath();
                    if (!TextUtils.isEmpty(croppath)) {
                        String finalFilePath = prefixUrl + croppath;
                        //启动裁剪activity,并等待结果
                        Intent intent = new Intent(this, ClipActivity.class);
                        intent.putExtra(StringDecoder.decode(""), finalFilePath);
                        startActivityForResult(intent, code_Clip);
                    }
                    break;
                // Unknown request codes return before any extra is read.
                default:
                    return;
            }
            // For either known code, a non-empty path extra is prefixed, displayed and stored in
            // avatar. A null intent is only logged.
            if (data != null) {
                String filePath = data.getStringExtra(StringDecoder.decode(""));
                Log.e(StringDecoder.decode(""), StringDecoder.decode("") + filePath);
                if (!TextUtils.isEmpty(filePath)) {
                    String finalFilePath = prefixUrl + filePath;
                    //显示图片
                    Glide.with(this).load(finalFilePath).into(imgHead);
                    avatar = finalFilePath;
                }
            } else {
                Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
            }
        }
    }


    /**
     * Collects the avatar and the two text fields before querying, so the inputs are read from the
     * current screen state.
     */
    private void savaAccount() {

        String avatar_ = this.avatar;
        String nickname_ = edtName.getText().toString();
        String aliAct_ = edtWxNum.getText().toString();

        List<AliContact> aliAccountList = LitePal.where(StringDecoder.decode(""), StringDecoder.decode("")).find(AliContact.class);
        // With no stored account, a new row is saved with utype 1 and the chosen avatar, and the
        // screen closes without posting on RxBus.
        if (aliAccountList == null || aliAccountList.isEmpty()) {
            AliContact aliAccount1 = new AliContact();
            aliAccount1.setUtype(1);
            aliAccount1.setNickname(StringDecoder.decode(""));
            aliAccount1.setAliAct(StringDecoder.decode(""));
            aliAccount1.setUtype(1);
            aliAccount1.setAvatar(avatar_);
            aliAccount1.save();
            //关闭当前界面
            finish();
            return;
        }
        AliContact aliAccount = aliAccountList.get(0);
        if (aliAccount == null)
            return;
        //复制一份aliAccount数据
        AliContact aliAccount_ = aliAccount.clone();
        aliAccount_.setUtype(1);

        // Empty inputs keep the stored values; for example, clearing the name field leaves the old
        // nickname in place.
        if (!TextUtils.isEmpty(avatar_)) {
            aliAccount_.setAvatar(avatar_);
        }
        if (!TextUtils.isEmpty(nickname_)) {
            aliAccount_.setNickname(nickname_);
        }
        if (!TextUtils.isEmpty(aliAct_)) {
            aliAccount_.setAliAct(aliAct_);
        }
        // vipLevel is always written, either as the loaded value or as the dialog choice.
        aliAccount_.setVipLevel(vipLevel);
        // Removes the rows matching the decoded condition before saving the edited copy.
        LitePal.deleteAll(AliContact.class, StringDecoder.decode(""), StringDecoder.decode(""));
        aliAccount_.save();
        // Posted only on this update path, just before the screen closes.
        RxBus.getInstance().post(7);  //相当于发了一条广播
        finish();
    }
}
