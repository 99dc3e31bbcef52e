/*
 * Lets the user compose a location ("map") chat message for an existing conversation and store it
 * with LitePal. initData reads the conversation and member from the launching intent's extras. The
 * user picks whether the message appears as sent by self or by the friend, and types a name and an
 * address. They can also change the avatar, either from a random avatar fetched over HTTP or from
 * a local photo that goes through ClipActivityforMap. On completion it may first insert a
 * time-separator row, then saves the map message, updates the conversation preview and finishes
 * with RESULT_OK.
 */
package cn.daltedor.wchat_simulator.activity.chat;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cn.daltedor.dblibrary.bean.AccountInfo;
import cn.daltedor.dblibrary.bean.ChatMember;
import cn.daltedor.dblibrary.bean.ChatMessage;
import cn.daltedor.dblibrary.bean.ConversationMsg;
import cn.daltedor.dblibrary.bean.conver.PhotoInfo;
import cn.daltedor.dblibrary.bean.conver.RandomUser;
import cn.daltedor.dblibrary.bean.conver.RandomUserInfo;
import cn.daltedor.dblibrary.databases.JsonUtils;
import cn.daltedor.dblibrary.utils.DbUtil;
import cn.daltedor.dblibrary.utils.HttpUtils;
import cn.daltedor.wchat_simulator.R;
import cn.daltedor.wchat_simulator.activity.utils.ClipActivityforMap;
import cn.daltedor.wchat_simulator.base.BaseActivity;
import cn.daltedor.wchat_simulator.utils.BitmapUtil;
import cn.daltedor.wchat_simulator.utils.DataUtils;
import cn.daltedor.wchat_simulator.utils.DialogUtils;
import cn.daltedor.wchat_simulator.utils.MsgType;
import cn.daltedor.wchat_simulator.utils.PhotoUtil;
import cn.daltedor.wchat_simulator.utils.StringUtil;
import cn.daltedor.wchat_simulator.widget.AvatarListDialog;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.valrolor.base.utils.GlideHelp;
import com.valrolor.base.utils.SaveUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import util.text.StringDecoder;

import java.io.File;
import java.util.List;

import okhttp3.Call;

import org.litepal.LitePal;

public class MapCreatActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.rlTitle)
    RelativeLayout rlTitle;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvComplete)
    TextView tvComplete;
    @BindView(R.id.tvName)
    EditText tvName;
    @BindView(R.id.ivFriend)
    ImageView ivFriend;
    @BindView(R.id.ivMyself)
    ImageView ivMyself;
    @BindView(R.id.btnFriend)
    View btnFriend;
    @BindView(R.id.btnMyself)
    View btnMyself;
    @BindView(R.id.etContent)
    EditText etContent;
    @BindView(R.id.imgToAvatar)
    ImageView imgToAvatar;
    /**
     * Conversation id taken from the intent extras; it is used to load convert from the database.
     */
    private String chatId;
    /**
     * Conversation row loaded in initData. The save paths dereference it, so they rely on the
     * intent extras having supplied a valid chatId.
     */
    ConversationMsg convert;
    private ChatMember curMember;
    private String friendName = "";
    private String cName = "";
    private boolean isGroup;
    /**
     * Decides whether the saved message gets the right-side (self) or left-side (friend) map type.
     * It defaults to true and is changed by setSendMode or the intent extra.
     */
    private boolean isSelfSend = true;
    private PhotoInfo avatarInfo;
    /**
     * Avatar written into the saved message. setAvatar seeds it with the account avatar, and a
     * random net avatar, a dialog pick or a clipped photo can replace it later.
     */
    private String avatar;
    /**
     * Last background path returned for codeBackGroud. The clip branch consults it to decide the
     * conversation's isBg flag.
     */
    String path = "";
    @Override
    protected int onLayoutRes() {
        return R.layout.activity_create_map;
    }

    @Override
    protected void initView() {
        // Pads the title bar down by the status bar height so its contents sit below the status
        // bar.
        rlTitle.setPadding(0,getBarHeight(),0,0);
        tvTitle.setText(StringDecoder.decode(""));
        tvComplete.setText(StringDecoder.decode(""));
        // Starts in self-send mode, so the "myself" arrow is shown selected until initData or a
        // click changes it.
        setSendMode(true);
        Intent intent = getIntent();

    }
    @BindView(R.id.imgAvatar)
    ImageView imgAvatar;
    /**
     * Shows the logged-in account's avatar, or the app logo when there is no account or its avatar
     * is empty. It also stores that value in avatar, so a message saved without choosing another
     * avatar carries the account avatar.
     */
    public void setAvatar(ImageView imgAvatar){
        AccountInfo info= DataUtils.getActInfo();
        avatar = info!=null?info.getAvatar():"";
        if (TextUtils.isEmpty(avatar)){
            imgAvatar.setImageResource(R.drawable.app_logo);
        }else {
            Glide.with(this).load(getUseUrl(avatar)).into(imgAvatar);
        }
    }

    @Override
    protected void initData() {
        setAvatar(imgAvatar);
        Bundle args = getIntent().getExtras();
        // Everything below depends on this key being present; if it is absent, chatId, curMember
        // and convert stay unset.
        if (args.containsKey(StringDecoder.decode(""))){
            isGroup = args.getBoolean(StringDecoder.decode(""));
            chatId = args.getString(StringDecoder.decode(""));
            curMember = (ChatMember) args.getSerializable(StringDecoder.decode(""));
            convert = DbUtil.getConvertById(chatId);
            if (curMember!=null){
                friendName = curMember.getNickname();

            }
            // Repeats the icon switching that setSendMode does, so the arrows match the send
            // direction passed in by the caller.
            isSelfSend = args.getBoolean(StringDecoder.decode(""));
            if (isSelfSend){
                ivFriend.setImageResource(R.drawable.icon_arrow_circle);
                ivMyself.setImageResource(R.drawable.icon_arrow_circle_selected);
            }else {
                ivMyself.setImageResource(R.drawable.icon_arrow_circle);
                ivFriend.setImageResource(R.drawable.icon_arrow_circle_selected);
            }
        }
        // Shows the conversation icon as the target avatar. The later friend-send branch can
        // overwrite it, because the last Glide load into imgToAvatar is the one that stays.
        if (convert!=null){
            String url = getUseUrl(convert.getIcon());
            Glide.with(this).load(url).into(imgToAvatar);
        }
        if (isGroup){
            String ids = convert.getMemberIds();
            if (StringUtil.isNotNull(ids)){
                String[] idArray = ids.split(StringDecoder.decode(""));
                List<ChatMember> membersByIds = DataUtils.getMembersByIds(idArray);
            }
        }
        // When the friend is the sender and a member was passed, the member's avatar replaces the
        // conversation icon loaded above.
        if (!isSelfSend&&curMember!=null){//对方发送
            String url = getUseUrl(curMember.getAvatar());
            Glide.with(this).load(url).into(imgToAvatar);
        }
    }

    @Override
    protected void initListener() {
        ivBack.setOnClickListener(this);

        tvLocalHeader.setOnClickListener(this);
        btnFriend.setOnClickListener(this);
        btnMyself.setOnClickListener(this);
        tvComplete.setOnClickListener(this);
        tvNetHeader.setOnClickListener(this);
    }
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ivBack) {
            finish();
        } else if (id == R.id.btnFriend) {
            setSendMode(false);
        } else if (id == R.id.btnMyself) {
            setSendMode(true);
        } else if (id == R.id.tvComplete) {
            // The optional time separator is written before the map message, so its timestamp is
            // earlier and it sorts ahead of the new message.
            saveRedPacketMsgTime();
            saveVcardMsg();
        } else if (id == R.id.tvLocalHeader) {
            PhotoUtil.getSingleCropPhoto(MapCreatActivity.this, code_Photo);
        } else if (id == R.id.tvNetHeader) {
            getAvatarListData();
        }
    }

    @BindView(R.id.tvLocalHeader)
    TextView tvLocalHeader;
    @BindView(R.id.tvNetHeader)
    TextView tvNetHeader;
    /**
     * Posts to the map-list endpoint and hands the parsed JSON to setUserInfo. Failures are only
     * logged, so the displayed head image stays as it was.
     */
    private void getAvatarListData() {
        OkHttpUtils.post().url(HttpUtils.WX_MAP_LIST).addParams(StringDecoder.decode(""), StringDecoder.decode("")).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e(StringDecoder.decode(""), StringDecoder.decode("") + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e(StringDecoder.decode(""), StringDecoder.decode("") + response);
                RandomUserInfo userInfo = JsonUtils.StringToObject(response,RandomUserInfo.class);
                setUserInfo(userInfo);
            }
        });
    }

    /**
     * Uses only the first user in the returned list. A null response object, an empty list or a
     * null first entry leaves avatar and the head image unchanged.
     */
    private void setUserInfo(RandomUserInfo userInfo) {
        if (userInfo!=null){
            List<RandomUser> userList =  userInfo.getData();
            if (userList!=null&&!userList.isEmpty()){
                RandomUser user = userList.get(0);
                if (user!=null){
                    avatar = user.getAvatar();
                    setImgCover(GlideHelp.getUseUrl(avatar));
                }
            }
        }
    }

    @BindView(R.id.imgHead)
    ImageView imgHead;
    /**
     * Normalises the URL before showing it. When it lacks the expected prefix, a substring is
     * stripped and the prefix is prepended; a null URL is passed through unchanged. Nothing
     * happens if imgHead is not bound.
     */
    public void setImgCover(String url) {
        if (imgHead != null) {
            if (url!=null&&!url.startsWith(StringDecoder.decode("")))
                url = StringDecoder.decode("") + url.replace(StringDecoder.decode(""), "");
            imgCover = url;
            Glide.with(this).load(imgCover).into(imgHead);
        }
    }

    private String imgCover;
    /**
     * Writes a time-separator message. A non-positive time only shows a toast. An existing message
     * is replaced by deleting its stored rows by message id and saving a clone carrying the new
     * time. Without one, a MIDDLE_TIME row is created whose msgId is the time as a string.
     */
    private void saveTimeMsg(ChatMessage msg, long go_money_time) {
        if (go_money_time<=0){
            showToast(StringDecoder.decode(""));
            return;
        }
        long ntime = System.currentTimeMillis();
        if (msg!=null){
            msg.setMsgTime(go_money_time);
            ChatMessage newMsg = msg.clone();
            LitePal.deleteAll(ChatMessage.class,StringDecoder.decode(""),msg.getMsgId()+"");
            newMsg.save();
        }else {
            msg = new ChatMessage();
            msg.setChatId(convert.getChatId());
            msg.setMsgId(go_money_time+"");
            msg.setCreateTime(ntime);
            msg.setMsgTime(go_money_time);
            msg.setMessageType(MsgType.MIDDLE_TIME);
            msg.save();
        }
        // Stamps the conversation with the current time in memory and clears its stored content
        // through DbUtil.
        convert.setUpdateTime(ntime);
        DbUtil.updateConvertContent(convert.getChatId(),"");
    }

    private void saveRedPacketMsgTime() {
        // A saved boolean preference, false by default, turns off the automatic separator when
        // set.
        boolean flag =  SaveUtils.getBoolean(this,StringDecoder.decode(""),false);
        if (!flag) {
            long time = System.currentTimeMillis() - convert.getUpdateTime();
            // Adds a separator only when the conversation was last updated more than 300000 ms
            // ago. For example, an update 360000 ms (six minutes) old exceeds the limit and gets a
            // separator, while one 240000 ms old does not.
            if (time > 300000) {//间隔超过五分钟
                saveTimeMsg(null, System.currentTimeMillis());
            }
        }
    }

    private void setSendMode(boolean self) {
        isSelfSend = self;
        if (isSelfSend) {
            ivFriend.setImageResource(R.drawable.icon_arrow_circle);
            ivMyself.setImageResource(R.drawable.icon_arrow_circle_selected);
        } else {
            ivMyself.setImageResource(R.drawable.icon_arrow_circle);
            ivFriend.setImageResource(R.drawable.icon_arrow_circle_selected);
        }
    }

    /**
     * Both the name and address fields must be non-empty; otherwise a toast is shown and nothing
     * is saved. The name goes into content and the address into the direct field, and the message
     * id is the current millisecond time as a string.
     */
    private void saveVcardMsg() {
        if (tvName.getText().toString().equals("")) {
            Toast.makeText(MapCreatActivity.this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
            return;
        }
        if (etContent.getText().toString().equals("")) {
            Toast.makeText(MapCreatActivity.this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
            return;
        }
        String name = tvName.getText().toString();
        String address = etContent.getText().toString();
        long ntime = System.currentTimeMillis();
        ChatMessage message = new ChatMessage();
        message.setChatId(convert.getChatId());
        message.setMsgId(ntime + "");
        message.setCreateTime(ntime);
        message.setContent(name);
        message.setDirect(address);
        message.setAvatar(avatar);
        if (isSelfSend) {
            message.setMessageType(MsgType.MAP_LOCATIOMN_RIGHT);
        } else {
            message.setMessageType(MsgType.MAP_LOCATIOMN_LEFT);
        }
        message.save();
        convert.setContent(StringDecoder.decode(""));
        DbUtil.updateConvertContent(convert.getChatId(),StringDecoder.decode(""));
        // RESULT_OK lets the calling chat screen know a message was added before this screen
        // closes.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Request codes that route results in onActivityResult: photo pick, clip, and system
     * background pick.
     */
    private static final int code_Photo = 0x6f;
    private static final int code_Clip = 0x70;
    private static final int codeBackGroud = 0x71;

    @Override
    protected boolean StatusBarTextColor() {
        return true;
    }

    /**
     * Opens the avatar list dialog seeded with avatarInfo. A non-empty selection is shown in
     * imgHead and becomes the message avatar.
     */
    private void showAvaterDialog() {
        DialogUtils.showAvatarListDialog(this, avatarInfo, new AvatarListDialog.SelectListener() {
            @Override
            public void selectPhoto(String photo) {
                if (!TextUtils.isEmpty(photo)) {
                    Glide.with(MapCreatActivity.this).load(photo).into(imgHead);
                    avatar = photo;
                }
            }
        });
    }

    /**
     * Decides where the next clip result goes: true sends it to the conversation background, false
     * to the message avatar. It keeps its value between results until a pick resets it.
     */
    private boolean isBgPhoto;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(StringDecoder.decode(""), StringDecoder.decode("") + requestCode + StringDecoder.decode("") + data);
        // Cancelled or failed results are ignored, and so is the clip result of a cancelled crop.
        if (resultCode != RESULT_OK) {
            return;
        }
        String photo = "";
        String extra = StringDecoder.decode("");
        String copyPhoto = StringDecoder.decode("");

        Intent intent = null;
        switch (requestCode) {
            // Takes the compressed path of the first picked photo, marks the flow as an avatar
            // change and starts the clipper. Having no break, it then also runs the clip branch
            // below on the picker's own result intent.
            case code_Photo://选择头像照片
                List<LocalMedia> photoList = PictureSelector.obtainMultipleResult(data);
                if (photoList != null) {
                    photo = photoList.get(0).getCompressPath();
                    if (!TextUtils.isEmpty(photo)) {
                        isBgPhoto = false;
                        intent = new Intent(this, ClipActivityforMap.class);
                        intent.putExtra(extra, copyPhoto + photo);
                        startActivityForResult(intent, code_Clip);
                    }
                }
                // 继续按裁剪结果处理
            case code_Clip://裁剪
                if (data != null) {
                    photo = data.getStringExtra(StringDecoder.decode(""));
                    Log.e(StringDecoder.decode(""), StringDecoder.decode("") + photo);
                    if (!TextUtils.isEmpty(photo)) {
                        photo = copyPhoto + photo;
                        // For a background, the clipped path is stored on the conversation. isBg
                        // is set only when a background path was recorded earlier, depending on
                        // where a marker substring appears in it.
                        if (isBgPhoto) {
                            convert.setChatBgPath(photo);
                            if (path!=""){
                                if (path.indexOf(StringDecoder.decode(""))>0){
                                    convert.setIsBg(true);
                                }else {
                                    convert.setIsBg(false);
                                }
                            }

                        } else {
                            Glide.with(this).load(photo).into(imgHead);

                            avatar = photo;
                        }
                    }
                } else {
                    Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
                }
                break;
            case codeBackGroud://选择系统背景图片
                if (data != null) {
                    path = data.getStringExtra(StringDecoder.decode(""));
                    Log.e(StringDecoder.decode(""), StringDecoder.decode("") + path);
                    if (!TextUtils.isEmpty(path)) {
                        isBgPhoto = true;

                        // A path containing the marker is treated as a drawable resource name. The
                        // bitmap is decoded, both directories are created if missing, and the
                        // image is saved to a timestamped file whose path is then clipped. Any
                        // other path is clipped directly.
                        if (path != null && path.contains(StringDecoder.decode(""))) {
                            Resources res = getResources();
                            String path1 = path;
                            String packageName = getPackageName();
                            int resId = res.getIdentifier(path1, StringDecoder.decode(""), packageName);
                            Bitmap image = BitmapFactory.decodeResource(getResources(), resId);
                            if (image != null) {
                                File fileChat = new File(StringDecoder.decode(""));
                                File fileBgs = new File(StringDecoder.decode(""));
                                if (!fileChat.exists()) fileChat.mkdir();
                                if (!fileBgs.exists()) fileBgs.mkdir();
                                String camPath = StringDecoder.decode("") + System.currentTimeMillis() + StringDecoder.decode("");
                                BitmapUtil.saveBitmapFile(image, camPath);
                                photo = camPath;
                            }
                        } else {
                            photo = path;
                        }
                        // Adds the copyPhoto prefix unless the path already contains the marker,
                        // so the clipper receives a path in the form it reads.
                        if (!photo.contains(StringDecoder.decode(""))) photo = copyPhoto + photo;
                        intent = new Intent(this, ClipActivityforMap.class);
                        intent.putExtra(extra, photo);
                        startActivityForResult(intent, code_Clip);
                    }
                }
                break;
        }
    }
}
