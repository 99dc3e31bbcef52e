/*
 * Builds a link-card message for a simulated chat. The user pastes a link; nextStep checks it and
 * posts it to a parse service, and jsonResponse copies the returned title, image, head image,
 * description and nickname into fields and shows a preview. Complete may first insert a time
 * divider, then saves a ChatMessage of a link type into the conversation loaded in initData,
 * updates the conversation summary and finishes with RESULT_OK. The two direction buttons decide
 * between the right and left message types, and the contact dialog sets the sender name and
 * avatar.
 */
package cn.daltedor.wchat_simulator.activity.chat;

import android.content.Intent;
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
import cn.daltedor.dblibrary.bean.DynamicBean;
import cn.daltedor.dblibrary.bean.WechatContact;
import cn.daltedor.dblibrary.bean.conver.PhotoInfo;
import cn.daltedor.dblibrary.databases.JsonUtils;
import cn.daltedor.dblibrary.utils.DbUtil;
import cn.daltedor.dblibrary.utils.HttpUtils;
import cn.daltedor.wchat_simulator.R;
import cn.daltedor.wchat_simulator.base.BaseActivity;
import cn.daltedor.wchat_simulator.bean.UrlParseRsp;
import cn.daltedor.wchat_simulator.utils.DataUtils;
import cn.daltedor.wchat_simulator.utils.DialogUtils;
import cn.daltedor.wchat_simulator.utils.MsgType;
import cn.daltedor.wchat_simulator.utils.StringUtil;
import cn.daltedor.wchat_simulator.utils.network.NetWorkUtils;
import cn.daltedor.wchat_simulator.widget.NewDyncDialogvcard;

import com.bumptech.glide.Glide;
import com.valrolor.base.utils.GlideHelp;
import com.valrolor.base.utils.SaveUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import util.text.StringDecoder;

import java.util.List;

import okhttp3.Call;

import org.litepal.LitePal;

public class UrlCreatActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code matched in onActivityResult; an OK result with this code makes this screen
     * finish with RESULT_OK as well.
     */
    private static final int codeCreateLink = 102;

    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.btnMyself)
    View btnMyself;
    @BindView(R.id.ivMyself)
    ImageView ivMyself;
    @BindView(R.id.etContent)
    EditText etContent;
    @BindView(R.id.btnFriend)
    View btnFriend;
    @BindView(R.id.ivFriend)
    ImageView ivFriend;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvComplete)
    TextView tvComplete;
    @BindView(R.id.rlTitle)
    RelativeLayout rlTitle;
    @BindView(R.id.ivBack)
    ImageView ivBack;

    @BindView(R.id.etContentUrl)
    EditText etContentUrl;
    @BindView(R.id.tvJiexi)
    TextView tvJiexi;

    @BindView(R.id.urlContentTv)
    EditText urlContentTv;
    @BindView(R.id.urlImageIv)
    ImageView urlImageIv;

    //头像
    @BindView(R.id.ivSphAvatar)
    ImageView ivSphAvatar;
    @BindView(R.id.rlShipNo)
    View rlShipNo;
    @BindView(R.id.imgAvatar)
    ImageView imgAvatar;

    @BindView(R.id.imgToAvatar)
    ImageView imgToAvatar;

    private PhotoInfo avatarInfo;

    /**
     * Conversation loaded by chatId in initData; saveTimeMsg, saveRedPacketMsgTime and saveUrlMsg
     * call its methods without a null check, so they rely on initData having found it.
     */
    ConversationMsg convert;

    private boolean isGroup;
    private String chatId;
    private ChatMember curMember;
    /**
     * Both names start empty so the label built in setSendMode shows nothing for them until they
     * are set, rather than the text null.
     */
    private String friendName = "";
    private String cName = ""; //个人名

    /**
     * Read by saveUrlMsg to pick URL_INFO_RIGHT when true and URL_INFO_LEFT when false.
     */
    private boolean isSelfSend = true;//true,自己发出，false，别人发

    /**
     * Sender avatar URL taken from the contact dialog and stored on the saved message; it stays
     * null until a contact is picked.
     */
    private String avatar;

    private DynamicBean dynamic;

    @Override
    protected int onLayoutRes() {
        return R.layout.activity_create_url;
    }


    @Override
    protected void initView() {
        // Top padding equal to the status bar height keeps the title row below the status bar.
        rlTitle.setPadding(0, getBarHeight(), 0, 0);

        tvTitle.setText(StringDecoder.decode(""));
        tvComplete.setText(StringDecoder.decode(""));

        // Defaults to the self-sent direction; initData may switch it from the extras.
        setSendMode(true);

        getIntent();
        dynamic = (DynamicBean) getIntent().getSerializableExtra(StringDecoder.decode(""));
        // A passed DynamicBean pre-fills the preview text and image, each only when its value is
        // non-empty.
        if (dynamic != null) {
            if (!TextUtils.isEmpty(dynamic.getLinkTitle())) {
                urlContentTv.setText(dynamic.getLinkTitle());
            }
            if (!TextUtils.isEmpty(dynamic.getLinkImg())) {
                Glide.with(this)
                        .load(dynamic.getLinkImg())
                        .into(urlImageIv);
            }
        }
    }

    /**
     * Loads the current account's avatar into the given view, falling back to app_logo when there
     * is no account or its avatar URL is empty.
     */
    public void setAvatar(final ImageView imgView) {
        String urlstr = "";
        AccountInfo curAccount;
        curAccount = DataUtils.getActInfo();
        if (curAccount != null) urlstr = curAccount.getAvatar();
        if (!TextUtils.isEmpty(urlstr)) {
            Glide.with(this).load(getUseUrl(urlstr)).into(imgView);
        } else {
            imgView.setImageResource(R.drawable.app_logo);
        }

    }


    @Override
    protected void initData() {
        setAvatar(imgAvatar);

        Bundle bundle = getIntent().getExtras();
        String chatIdKey = StringDecoder.decode("");
        // Chat data is read only when the extras hold the chat-id key; otherwise chatId, curMember
        // and convert keep their defaults.
        if (bundle.containsKey(chatIdKey)) {
            isGroup = bundle.getBoolean(StringDecoder.decode(""));
            chatId = bundle.getString(chatIdKey);
            curMember = (ChatMember) bundle.getSerializable(StringDecoder.decode(""));
            convert = DbUtil.getConvertById(chatId);

            if (curMember != null) {
                friendName = curMember.getNickname();
            }

            // The direction from the extras updates the label and the two arrow icons in the same
            // way setSendMode does.
            isSelfSend = bundle.getBoolean(StringDecoder.decode(""));
            if (isSelfSend) {
                tvName.setText(StringDecoder.decode("") + friendName + StringDecoder.decode("") + cName);
                ivFriend.setImageResource(R.drawable.icon_arrow_circle);
                ivMyself.setImageResource(R.drawable.icon_arrow_circle_selected);
            } else {
                tvName.setText(friendName + StringDecoder.decode("") + cName);
                ivMyself.setImageResource(R.drawable.icon_arrow_circle);
                ivFriend.setImageResource(R.drawable.icon_arrow_circle_selected);
            }

            if (convert != null) {
                getUseUrl(convert.getIcon());

                // The conversation icon is shown as the peer avatar; for a received message the
                // block below may replace it with the member's avatar.
                Glide.with(this).load(getUseUrl(convert.getIcon())).into(imgToAvatar);
            }


            //群获取人头像
            if (isGroup) {
                // Member ids are kept as a single delimited string and are split before the
                // lookup.
                String memberStr = convert.getMemberIds();
                if (StringUtil.isNotNull(memberStr)) {
                    DataUtils.getMembersByIds(memberStr.split(StringDecoder.decode("")));
                }
            }
        }


        // When the message is received and a member was passed, that member's avatar replaces the
        // conversation icon.
        if (!isSelfSend && curMember != null) {
            Glide.with(this).load(getUseUrl(curMember.getAvatar())).into(imgToAvatar);
        }
    }

    @Override
    protected void initListener() {
        ivBack.setOnClickListener(this);
        btnFriend.setOnClickListener(this);
        btnMyself.setOnClickListener(this);
        tvComplete.setOnClickListener(this);
        rlShipNo.setOnClickListener(this);
        tvJiexi.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.btnFriend:
                setSendMode(false);
                break;
            case R.id.btnMyself:
                setSendMode(true);
                break;
            // The time divider is handled before the link message is saved, so when both are
            // stored the divider comes first.
            case R.id.tvComplete:
                saveRedPacketMsgTime();
                saveUrlMsg();
                break;
            case R.id.rlShipNo:
                showAvaterDialog();
                break;
            case R.id.tvJiexi:
                nextStep();
                break;
        }
    }


    //解析
    private void nextStep() {
        // 第零步 -.,检查输入的连接是否合法。提示且拦截
        final String url = etContentUrl.getText().toString().trim();

        // The three guards stop before any request: an empty input, an input without the required
        // substring, and no network, each with its own toast.
        if (TextUtils.isEmpty(url)) {
            showToast(StringDecoder.decode(""));
            return;
        }
        if (!url.contains(StringDecoder.decode(""))) {
            showToast(StringDecoder.decode(""));
            return;
        }
        if (!NetWorkUtils.isNetworkConnected(this)) {
            showToast(StringDecoder.decode(""));
            return;
        }


        // The trimmed link is posted as one form parameter, and both callbacks end in
        // jsonResponse, so the preview is redrawn even on failure.
        OkHttpUtils
                .post()
                .url(HttpUtils.WX_GET_WXARTICLE)
                .addParams(StringDecoder.decode(""), url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        String errMsg = StringDecoder.decode("") + e.getMessage();
                        Log.i(StringDecoder.decode(""), errMsg);
                        // Passing null makes jsonResponse keep the results of any earlier parse
                        // instead of clearing them.
                        jsonResponse(url, null);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        String strResponse = StringDecoder.decode("") + response;
                        Log.i(StringDecoder.decode(""), strResponse);

                        jsonResponse(url, response);
                    }
                });

    }

    /**
     * Parse results shared between jsonResponse, which fills them, and saveUrlMsg, which writes
     * them into the message; they start as empty strings.
     */
    private String title = "";
    private String img = "";
    private String round_head_img = "";
    private String description = "";
    private String nickname = "";

    private void jsonResponse(String url, String response) {
        // Fields are overwritten only when the response parses, its status is 1 and info is
        // present; for example, a successful parse that set title to A followed by a failed one
        // still shows A.
        if (!TextUtils.isEmpty(response)) {
            UrlParseRsp urlParseRsp = JsonUtils.StringToObject(response, UrlParseRsp.class);
            if (urlParseRsp != null) {
                if (urlParseRsp.getStatus() == 1) {
                    UrlParseRsp.UrlParseInfo info = urlParseRsp.getInfo();
                    if (info != null) {
                        title = info.getTitle();
                        img = info.getImage();
                        round_head_img = info.getRound_head_img();
                        description = info.getDescription();
                        nickname = info.getNickname();
                    }
                }
            }
        }

        // The preview text is editable, and saveUrlMsg reads it back as the message content, so
        // user edits reach the saved message.
        urlContentTv.setText(title + StringDecoder.decode("") + description);
        Glide.with(this)
                .load(img)
                .into(urlImageIv);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not OK, or that carry another request code, are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case codeCreateLink: {
                    setResult(RESULT_OK);
                    finish();
                    break;
                }
            }
        }

    }

    /**
     * Stores a time-divider message with the given time; a time of zero or below only shows a
     * toast. With a null message a new MIDDLE_TIME row is created whose msgId is the time,
     * otherwise the time is updated, stored rows matching its msgId are deleted and a clone is
     * saved in their place.
     */
    private void saveTimeMsg(ChatMessage curMsg, long msgTime) {
        if (msgTime > 0) {
            long createTime = System.currentTimeMillis();
            if (curMsg == null) {
                curMsg = new ChatMessage();
                curMsg.setChatId(convert.getChatId());
                curMsg.setMsgId("" + msgTime);
                curMsg.setCreateTime(createTime);
                curMsg.setMsgTime(msgTime);
                curMsg.setMessageType(MsgType.MIDDLE_TIME);

                curMsg.save();
            } else {
                curMsg.setMsgTime(msgTime);
                ChatMessage saveMsg = curMsg.clone();
                LitePal.deleteAll(ChatMessage.class, StringDecoder.decode(""), "" + curMsg.getMsgId());
                saveMsg.save();
            }


            // The update time is changed only on the in-memory conversation here, while the stored
            // content is written as an empty value.
            convert.setUpdateTime(createTime);//时间显示
            DbUtil.updateConvertContent(convert.getChatId(), "");//记录

        } else {
            showToast(StringDecoder.decode(""));
        }


    }

    /**
     * Unless a saved preference flag is true, a divider is inserted when the conversation was last
     * updated more than 1000*60*5 = 300000 ms ago; 360000 ms ago inserts one, 240000 ms ago does
     * not.
     */
    private void saveRedPacketMsgTime() {
        if (!SaveUtils.getBoolean(this, StringDecoder.decode(""), false)) {

            if (System.currentTimeMillis() - convert.getUpdateTime() > 1000 * 60 * 5) {//差了5分钟,插入时间
                saveTimeMsg(null, System.currentTimeMillis());
            }

        }


    }

    /**
     * 发信息人的动态 头像框eitdialog
     */
    private void showAvaterDialog() {
        // Only the first contact of the selection is used; an empty or null selection leaves the
        // sender unchanged.
        DialogUtils.showNewDyncDialogvcard(UrlCreatActivity.this, false, new NewDyncDialogvcard.NewDyncListener() {

            @Override
            public void onDyncSetting(List<WechatContact> mSelectedList, int position) {
                if (mSelectedList != null && !mSelectedList.isEmpty()) {
                    avatar = GlideHelp.getUseUrl(mSelectedList.get(0).getAvatar());
                    cName = mSelectedList.get(0).getName();

                    GlideHelp.LoadPic(ivSphAvatar, avatar);
                    // Re-running setSendMode with the current direction refreshes the label so it
                    // includes the new cName.
                    setSendMode(isSelfSend);

                }


            }

        });
    }

    /**
     * 设置收发模式
     *
     * @param isMyself true:我发的 ,false ：收到的
     */
    private void setSendMode(boolean isMyself) {
        // Stores the direction, rebuilds the name label and gives the selected arrow icon to the
        // chosen side; the self-sent label places friendName after a leading text.
        this.isSelfSend = isMyself;
        if (isSelfSend) {
            tvName.setText(StringDecoder.decode("") + friendName + StringDecoder.decode("") + cName);
            ivFriend.setImageResource(R.drawable.icon_arrow_circle);
            ivMyself.setImageResource(R.drawable.icon_arrow_circle_selected);
        } else {
            tvName.setText(friendName + StringDecoder.decode("") + cName);
            ivMyself.setImageResource(R.drawable.icon_arrow_circle);
            ivFriend.setImageResource(R.drawable.icon_arrow_circle_selected);
        }
    }


    /**
     * Saves the link message only after a parse has produced an image URL, so pressing Complete
     * before a successful parse shows a toast and keeps the screen open.
     */
    private void saveUrlMsg() {

        if (img.equals("")) {
            Toast.makeText(UrlCreatActivity.this, StringDecoder.decode(""),
                    Toast.LENGTH_SHORT).show();
        } else {
            long createTime = System.currentTimeMillis();
            ChatMessage curMsg = new ChatMessage();
            curMsg.setChatId(convert.getChatId());
            // The message id is the current time in milliseconds, the same value as its create
            // time.
            curMsg.setMsgId("" + createTime);
            curMsg.setCreateTime(createTime);
            curMsg.setContent(urlContentTv.getText().toString());
            curMsg.setNickName(cName);
            // The parsed description is stored in the message's direct field.
            curMsg.setDirect(description);
            curMsg.setAvatar(avatar);
            curMsg.setHeadimgurl(round_head_img);
            curMsg.setHeadnickName(nickname);
            curMsg.setImgurl(img);
            if (isSelfSend) {//我发
                curMsg.setMessageType(MsgType.URL_INFO_RIGHT);
            } else {
                curMsg.setMessageType(MsgType.URL_INFO_LEFT);
            }
            curMsg.save();
            //记录首条信息
            String titleEd = StringDecoder.decode("") + title;
            convert.setContent(titleEd);
            //记录首条信息
            DbUtil.updateConvertContent(convert.getChatId(), titleEd);
            // RESULT_OK tells the caller that a message was added before this screen closes.
            setResult(RESULT_OK);
            finish();
        }

    }


    @Override
    protected boolean StatusBarTextColor() {
        return true;
    }
}
