/*
 * Builds a simulated file message for a chat and saves it to the local database. The user picks a
 * file type from a grid, types a name and a size, picks a size unit from a spinner, picks the
 * sender side, and can pick a contact whose name and avatar go into the message. initView finds
 * the views, initData reads the intent extras and fills the spinner and grid, and initListener
 * wires the clicks. On complete, a time divider may be saved first, then the file message, and the
 * conversation preview is updated. The chosen state sits in fields shared by these steps: convert,
 * isSelfSend, cName, avatar and unit.
 */
package cn.daltedor.wchat_simulator.activity.chat;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cn.daltedor.dblibrary.bean.AccountInfo;
import cn.daltedor.dblibrary.bean.ChatMember;
import cn.daltedor.dblibrary.bean.ChatMessage;
import cn.daltedor.dblibrary.bean.ConversationMsg;
import cn.daltedor.dblibrary.bean.WechatContact;
import cn.daltedor.dblibrary.bean.conver.PhotoInfo;
import cn.daltedor.dblibrary.utils.DbUtil;
import cn.daltedor.wchat_simulator.R;
import cn.daltedor.wchat_simulator.adapter.File;
import cn.daltedor.wchat_simulator.adapter.FileAdapter;
import cn.daltedor.wchat_simulator.base.BaseActivity;
import cn.daltedor.wchat_simulator.utils.DataUtils;
import cn.daltedor.wchat_simulator.utils.DialogUtils;
import cn.daltedor.wchat_simulator.utils.MsgType;
import cn.daltedor.wchat_simulator.utils.StringUtil;
import cn.daltedor.wchat_simulator.widget.NewDyncDialogvcard;

import com.bumptech.glide.Glide;
import com.valrolor.base.utils.GlideHelp;
import com.valrolor.base.utils.SaveUtils;

import util.text.StringDecoder;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

public class FileCreatActivity extends BaseActivity implements View.OnClickListener{

    @BindView(R.id.rlTitle)
    RelativeLayout rlTitle;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.tv_bar_title)
    TextView tvTitle;
    @BindView(R.id.tvComplete)
    TextView tvComplete;
    @BindView(R.id.tvName)
    TextView tvName;

    @BindView(R.id.btnFriend)
    View btnFriend;
    @BindView(R.id.btnMyself)
    View btnMyself;
    @BindView(R.id.rlShipNo)
    View rlShipNo;

    @BindView(R.id.ivFriend)
    ImageView ivFriend;
    @BindView(R.id.ivMyself)
    ImageView ivMyself;
    @BindView(R.id.imgAvatar)
    ImageView imgAvatar;
    @BindView(R.id.ivSphAvatar)
    ImageView ivSphAvatar;
    @BindView(R.id.imgToAvatar)
    ImageView imgToAvatar;




    /**
     * These four views are found with findViewById in initView rather than bound, so they are null
     * until initView has run.
     */
    Spinner sp_filesize ;
    EditText et_filesize ;
    EditText et_name ;
    FileAdapter mFileAdapter;
    /**
     * Each entry keeps its own select flag; a grid click leaves at most one entry selected.
     */
    List<File> mFileList;
    GridView gv_type ;

    /**
     * Nickname of the chat member passed in the extras; stays empty if no member was passed.
     */
    private String friendName = "";
    private boolean isGroup;
    private String chatId;
    private String avatar;
    private PhotoInfo avatarInfo;
    /**
     * Name of the contact chosen in the dialog; it is appended to the title and saved as the
     * message nickname, and stays empty until a contact is chosen.
     */
    private String cName="";
    /**
     * Conversation row loaded by chatId; every saved message takes its chat id from it.
     */
    ConversationMsg convert;
    private ChatMember curMember;
    /**
     * True picks the right-hand (sent) message type, false the left-hand (received) one.
     */
    private boolean isSelfSend = true;

    List sizeList ;
    /**
     * Suffix appended to the typed size; it is replaced each time the spinner selection changes.
     */
    String unit=StringDecoder.decode("");


    @Override
    protected int onLayoutRes() {
        return R.layout.activity_create_file;
    }

    @Override
    protected void initView() {
        // Pushes the title bar below the status bar by the bar's height.
        rlTitle.setPadding(0, getBarHeight(), 0, 0);
        tvTitle.setText(StringDecoder.decode(""));
        tvComplete.setText(StringDecoder.decode(""));
        // Sets the default direction to self; initData can override it from the extras.
        setSendMode(true);

        et_filesize = (EditText)findViewById(R.id.et_filesize) ;
        et_name = (EditText)findViewById(R.id.et_name) ;
        sp_filesize = (Spinner) findViewById(R.id.sp_filesize);
        gv_type = (GridView) findViewById(R.id.gv_type) ;

        getIntent();
    }

    /**
     * Shows the current account's avatar, or the app logo when there is no account or its avatar
     * is empty.
     */
    public void setAvatar(ImageView imgAvatar) {
        AccountInfo mAccountInfo = DataUtils.getActInfo();
        String s = mAccountInfo == null ? "" : mAccountInfo.getAvatar();
        if (!TextUtils.isEmpty(s)) {
            Glide.with(this).load(getUseUrl(s)).into(imgAvatar);
        } else {
            imgAvatar.setImageResource(R.drawable.app_logo);
        }
    }

    /**
     * Called once at start-up and again after a contact is picked, so each call rebuilds the
     * spinner and grid adapters and clears any chosen file type.
     */
    @Override
    protected void initData() {
        setAvatar(imgAvatar);
        Bundle bundle = getIntent().getExtras();
        String chatIdKey = StringDecoder.decode("");
        // Chat extras are read only when the chat-id key is present; otherwise the fields keep
        // their defaults.
        if (bundle.containsKey(chatIdKey)) {
            isGroup = bundle.getBoolean(StringDecoder.decode(""));// 是群聊
            chatId = bundle.getString(chatIdKey);
            curMember = (ChatMember) bundle.getSerializable(StringDecoder.decode(""));
            convert = DbUtil.getConvertById(chatId);
            if (curMember != null) {
                friendName = curMember.getNickname();
            }
            // The extras overwrite isSelfSend, which is why showAvaterDialog saves the direction
            // before calling this method and restores it afterwards.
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
            // The conversation icon goes into the other side's avatar.
            if (convert != null){
                getUseUrl(convert.getIcon());
                Glide.with(this).load(getUseUrl(convert.getIcon())).into(imgToAvatar);
            }

            if (isGroup) {
                String memberIds = convert.getMemberIds();
                if (StringUtil.isNotNull(memberIds)) {
                    DataUtils.getMembersByIds(memberIds.split(StringDecoder.decode("")));
                }
            }
        }
        // When the friend sends, the member's avatar replaces the conversation icon, because this
        // load runs after the one above.
        if (!isSelfSend) {
            if (curMember != null) {
                Glide.with(this).load(getUseUrl(curMember.getAvatar())).into(imgToAvatar);
            }
        }

        // Three unit choices; the selected one is copied into unit by the spinner listener.
        sizeList = new ArrayList();
        sizeList.add(StringDecoder.decode(""));
        sizeList.add(StringDecoder.decode(""));
        sizeList.add(StringDecoder.decode(""));
        ArrayAdapter adapter = new ArrayAdapter(FileCreatActivity.this, android.R.layout.simple_spinner_item, sizeList);
        //设置下拉列表风格
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_filesize.setAdapter(adapter);

        // Ten type entries, none selected at first; the drawable sets each cell's icon, and the
        // name is what goes into the saved message.
        mFileList = new ArrayList();

        File file1 = new File();
        file1.setName(StringDecoder.decode(""));
        file1.setSelect(false);
        file1.setSrc(R.drawable.ppt);
        mFileList.add(file1);

        File file2 = new File();
        file2.setName(StringDecoder.decode(""));
        file2.setSelect(false);
        file2.setSrc(R.drawable.word);
        mFileList.add(file2);

        File file3 = new File();
        file3.setName(StringDecoder.decode(""));
        file3.setSelect(false);
        file3.setSrc(R.drawable.xlsx);
        mFileList.add(file3);

        File file4 = new File();
        file4.setName(StringDecoder.decode(""));
        file4.setSelect(false);
        file4.setSrc(R.drawable.rar);
        mFileList.add(file4);

        File file5 = new File();
        file5.setName(StringDecoder.decode(""));
        file5.setSelect(false);
        file5.setSrc(R.drawable.txt);
        mFileList.add(file5);

        File file6= new File();
        file6.setName(StringDecoder.decode(""));
        file6.setSelect(false);
        file6.setSrc(R.drawable.ppt);
        mFileList.add(file6);

        File file7 = new File();
        file7.setName(StringDecoder.decode(""));
        file7.setSelect(false);
        file7.setSrc(R.drawable.word);
        mFileList.add(file7);

        File file8 = new File();
        file8.setName(StringDecoder.decode(""));
        file8.setSelect(false);
        file8.setSrc(R.drawable.xlsx);
        mFileList.add(file8);

        File file9 = new File();
        file9.setName(StringDecoder.decode(""));
        file9.setSelect(false);
        file9.setSrc(R.drawable.rar);
        mFileList.add(file9);

        File file10 = new File();
        file10.setName(StringDecoder.decode(""));
        file10.setSelect(false);
        file10.setSrc(R.drawable.pdf);
        mFileList.add(file10);


        mFileAdapter = new FileAdapter(this,mFileList);
        gv_type.setAdapter(mFileAdapter);
    }

    @Override
    protected void initListener() {
        ivBack.setOnClickListener(this);
        btnFriend.setOnClickListener(this);
        btnMyself.setOnClickListener(this);
        tvComplete.setOnClickListener(this);
        rlShipNo.setOnClickListener(this);
        // The unit text comes straight from the list item at the selected position.
        sp_filesize.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                unit=sizeList.get(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        // Single selection: every flag is cleared, then the clicked cell is flagged and the grid
        // is redrawn.
        gv_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                for(int j=0;j<mFileList.size();j++){
                    mFileList.get(j).setSelect(false);
                }
                mFileList.get(i).setSelect(true);
                mFileAdapter.notifyDataSetChanged();
            }
        });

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
            case R.id.tvComplete:
                // The divider is saved before the file message so it comes first in the chat.
                saveRedPacketMsgTime();
                saveFileMsg();
                break;
            case R.id.rlShipNo:
                showAvaterDialog();
                break;
        }
    }
    /**
     * A msgTime of zero or less only shows a toast. With no message, a new MIDDLE_TIME row is
     * saved, using msgTime as its id. With a message, its time is updated, a clone is taken, the
     * rows that match its id are deleted and the clone is saved, which re-inserts the row. Either
     * path stamps the conversation with the current time and writes an empty preview.
     */
    private void saveTimeMsg(ChatMessage message, long msgTime) {
        if (msgTime > 0) {
            long createTime = System.currentTimeMillis();
            if (message == null) {
                ChatMessage msgSend = new ChatMessage();
                msgSend.setChatId(convert.getChatId());
                msgSend.setMsgId(msgTime + "");
                msgSend.setCreateTime(createTime);
                msgSend.setMsgTime(msgTime);
                msgSend.setMessageType(MsgType.MIDDLE_TIME);
                msgSend.save();
            } else {
                message.setMsgTime(msgTime);
                ChatMessage clone = message.clone();
                LitePal.deleteAll(ChatMessage.class, StringDecoder.decode(""), "" + message.getMsgId());
                clone.save();
            }
            convert.setUpdateTime(createTime);
            DbUtil.updateConvertContent(convert.getChatId(), "");
        } else {
            showToast(StringDecoder.decode(""));
        }
    }

    /**
     * Does nothing while the saved flag is true (it defaults to false). Otherwise a divider is
     * added only after more than 300,000 ms since the last conversation update. For example,
     * 360,000 ms adds a divider with the current time, and 120,000 ms adds nothing.
     */
    private void saveRedPacketMsgTime() {
        if (!SaveUtils.getBoolean(this, StringDecoder.decode(""), false)) {
            long time = System.currentTimeMillis() - convert.getUpdateTime();
            if (time > 1000 * 60 * 5) {
                saveTimeMsg(null, System.currentTimeMillis());//存入时间
            }
        }
    }

    private void showAvaterDialog() {
        DialogUtils.showNewDyncDialogvcard(this, false, new NewDyncDialogvcard.NewDyncListener() {
            @Override
            public void onDyncSetting(List<WechatContact> friend, int type) {
                // An empty or null selection leaves the previous contact in place.
                if (friend == null || friend.isEmpty()) {
                    return;
                }
                // Only the first chosen contact is used: its avatar URL becomes the message avatar
                // and its name becomes cName.
                avatar = GlideHelp.getUseUrl(friend.get(0).getAvatar());
                cName = friend.get(0).getName();
                GlideHelp.LoadPic(ivSphAvatar, avatar);
                boolean selfSend = isSelfSend;
                // initData is run again so the title includes the new cName, then the direction
                // chosen before the dialog is restored.
                initData();
                setSendMode(selfSend);
            }
        });
    }

    /**
     * 设置发送方向
     */
    private void setSendMode(boolean selfSend) {
        isSelfSend = selfSend;
        // Only the two direction icons change here; the title and avatars keep what initData set.
        if (isSelfSend) {
            ivFriend.setImageResource(R.drawable.icon_arrow_circle);
            ivMyself.setImageResource(R.drawable.icon_arrow_circle_selected);
        } else {
            ivMyself.setImageResource(R.drawable.icon_arrow_circle);
            ivFriend.setImageResource(R.drawable.icon_arrow_circle_selected);
        }
    }

    private void saveFileMsg() {
        // Checks run in order: size, then name, then file type, and each failure stops with a
        // toast.
        if(et_filesize.getText().toString().equals("")){
            Toast.makeText(FileCreatActivity.this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
            return;
        }
        if(et_name.getText().toString().equals("")){
            Toast.makeText(FileCreatActivity.this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
            return;
        }
        // If no grid entry is selected, currentFile stays as this new placeholder instance.
        File currentFile=new File();
        for(int j=0;j<mFileList.size();j++){
            if(mFileList.get(j).isSelect){
               currentFile=mFileList.get(j);
            }
        }
        if(currentFile.getName()==null){
            Toast.makeText(FileCreatActivity.this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
        }else {
            // The content is the typed name, a separator and the type's name. The size is the
            // typed text plus the unit, so typing 12 gives "12" followed by the unit.
            String name = et_name.getText().toString()+StringDecoder.decode("")+currentFile.getName();
            String size =et_filesize.getText().toString()+unit;


            long createTime = System.currentTimeMillis();
            ChatMessage msgSend = new ChatMessage();
            msgSend.setChatId(convert.getChatId());
            // The message id is the creation time in milliseconds as a string.
            msgSend.setMsgId(createTime + "");
            msgSend.setCreateTime(createTime);
            msgSend.setContent(name);
            // The type name is stored in the imgurl field and the size string in the direct field.
            msgSend.setImgurl(currentFile.getName().toString());
            msgSend.setNickName(cName);
            msgSend.setDirect(size);
            // Null if no contact was chosen in the dialog.
            msgSend.setAvatar(avatar);

            if (isSelfSend) {//我自己
                msgSend.setMessageType(MsgType.FILE_INFO_RIGHT);/** 发送文件*/
            } else {//好友的
                msgSend.setMessageType(MsgType.FILE_INFO_LEFT);/** 接收文件*/
            }
            msgSend.save();
            // The preview text is set on the in-memory conversation and written to the database.
            String content = StringDecoder.decode("");
            convert.setContent(content);
            DbUtil.updateConvertContent(convert.getChatId(), content);
            // RESULT_OK lets the calling screen know a message was added.
            setResult(RESULT_OK);
            finish();
        }
    }



    @Override
    protected boolean StatusBarTextColor() {
        return true;
    }
}
