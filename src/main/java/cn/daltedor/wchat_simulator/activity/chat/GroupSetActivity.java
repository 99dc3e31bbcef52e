/*
 * Edits the settings of one group conversation held in the ConversationMsg `convert`. initData
 * reads `convert` from the launching intent, and initConfig fills the name, number, member grid
 * and four toggles from it. Toggles change `convert` in memory only; the top-right action checks
 * the name and number, replaces the stored row with a clone, posts CommonEvent(2) on RxBus and
 * finishes with RESULT_OK. Member and background changes run in other activities started for a
 * result, and onActivityResult reloads or updates `convert` from them. The click and toggle
 * handlers dereference `convert` directly, so initData must have set it.
 */
package cn.daltedor.wchat_simulator.activity.chat;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.daltedor.dblibrary.bean.ChatMember;
import cn.daltedor.dblibrary.bean.ChatMessage;
import cn.daltedor.dblibrary.bean.ConversationMsg;
import cn.daltedor.wchat_simulator.R;
import cn.daltedor.wchat_simulator.base.BaseActivity;
import cn.daltedor.wchat_simulator.contract.ChatMsgContract;
import cn.daltedor.wchat_simulator.utils.DataUtils;
import cn.daltedor.wchat_simulator.utils.DialogUtils;
import cn.daltedor.wchat_simulator.utils.StringUtil;
import cn.daltedor.wchat_simulator.widget.MemberGridAdapter;
import cn.daltedor.wchat_simulator.widget.TipDialog;

import com.luck.picture.lib.config.PictureConfig;
import com.valrolor.base.rx.CommonEvent;
import com.valrolor.base.rx.RxBus;

import util.text.StringDecoder;

import java.util.List;

import org.litepal.LitePal;

public class GroupSetActivity extends BaseActivity implements ChatMsgContract.View, View.OnClickListener
        , CompoundButton.OnCheckedChangeListener {

    @BindView(R.id.tvTopRight)
    TextView tvTopRight;
    @BindView(R.id.tvTop)
    TextView tvTop;
    @BindView(R.id.imgBack)
    ImageView ivBack;
    @BindView(R.id.etName)
    EditText etName;
    @BindView(R.id.etNumber)
    EditText etNumber;
    @BindView(R.id.rbShowTop)
    ToggleButton rbShowTop;
    @BindView(R.id.rbMdr)
    ToggleButton rbMdr;
    @BindView(R.id.rbUseTingtong)
    ToggleButton rbUseTingtong;
    @BindView(R.id.rbShowNick)
    ToggleButton rbShowNick;
    @BindView(R.id.clearMessage)
    View clearMessage;
    @BindView(R.id.setChatSize)
    View setChatSize;
    @BindView(R.id.btnAdd)
    View btnAdd;
    @BindView(R.id.btnDelete)
    View btnDelete;
    @BindView(R.id.setChatBg)
    View setChatBg;
    @BindView(R.id.recyMembers)
    RecyclerView recyMembers;

    /**
     * The conversation being edited. Toggles and the save write into it; after a member change it
     * is replaced by a freshly queried row, and during the save by its clone.
     */
    private ConversationMsg convert;

    private MemberGridAdapter memberAdapter;

    /**
     * Request codes told apart in onActivityResult. Add and delete share codeMember because both
     * end in the same reload.
     */
    private static final int codeMember = 111;
    private static final int codeBackGroud = 112;



    @Override
    protected boolean StatusBarTextColor() {
        return true;
    }

    @Override
    protected int onLayoutRes() {
        return R.layout.activity_group_set;
    }

    @Override
    protected void initView() {
        // Six member cells per grid row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,6);
        recyMembers.setLayoutManager(gridLayoutManager);
        memberAdapter = new MemberGridAdapter(R.layout.item_grid_member);
        recyMembers.setAdapter(memberAdapter);

        tvTopRight.setVisibility(View.VISIBLE);// 点击完成修改信息
    }

    @Override
    protected void initData() {
        DataUtils.getActInfo();
        Bundle bundle = getIntent().getExtras();
        String key = StringDecoder.decode("");
        // initConfig runs only when the extra is present; otherwise the views keep their layout
        // defaults.
        if(bundle.containsKey(key)){// 会话数据
            convert = (ConversationMsg)bundle.getSerializable(key);

            convert.getChatId();
            // Forces show-nick on before initConfig, so rbShowNick always starts checked whatever
            // value came in.
            convert.setShowNick(true);// 默认显示
            initConfig();
        }
    }

    /**
     * 初始化所有的配置
     */
    private void initConfig(){
        if(convert!=null){

            // 设置成员列表
            String ids = convert.getMemberIds();
            // Member ids arrive as one delimited string that is split and resolved through
            // DataUtils; a null or empty string leaves the grid as it was.
            if(StringUtil.isNotNull(ids)){
                List<ChatMember> members = DataUtils.getMembersByIds(ids.split(StringDecoder.decode("")));
                memberAdapter.setNewData(members);
            }

            etName.setText(convert.getTitle());
            // Appending "" turns the numeric group number into text for the EditText.
            etNumber.setText(convert.getGroupNumber()+"");

            // setChecked notifies any attached OnCheckedChangeListener, which only writes the same
            // value back into convert.
            rbShowTop.setChecked(convert.istop());
            rbMdr.setChecked(convert.isMdr());
            rbUseTingtong.setChecked(convert.isTingTong());
            rbShowNick.setChecked(convert.isShowNick());
        }

    }

    @Override
    protected void initListener() {
        ivBack.setOnClickListener(this);
        btnAdd.setOnClickListener(this);
        tvTopRight.setOnClickListener(this);
        btnDelete.setOnClickListener(this);
        clearMessage.setOnClickListener(this);

        rbShowTop.setOnCheckedChangeListener(this);
        rbMdr.setOnCheckedChangeListener(this);
        rbUseTingtong.setOnCheckedChangeListener(this);
        rbShowNick.setOnCheckedChangeListener(this);

        setChatBg.setOnClickListener(this);
        setChatSize.setOnClickListener(this);
    }

    @Override
    public void onSuccess(String obj) {

    }

    @Override
    public void onFailed(String msg) {

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each toggle updates convert in memory only; nothing reaches the database until the
        // top-right save, so leaving through imgBack drops these changes.
        if(buttonView.getId() == R.id.rbShowTop){// 置顶
            convert.setIstop(isChecked);
        }else if(buttonView.getId() == R.id.rbMdr){// 消息免打扰
            convert.setMdr(isChecked);
        }else if(buttonView.getId() == R.id.rbUseTingtong){
            convert.setTingTong(isChecked);
        }else if(buttonView.getId() == R.id.rbShowNick){// 在群里显示昵称

            convert.setShowNick(isChecked);

        }
    }

    @Override
    public void onClick(View view) {
        int  i = view.getId();
        if(i== R.id.imgBack){
            finish();
        }
        else if(i== R.id.tvTopRight){// 完成编辑
            String name = etName.getText().toString();
            String number = etNumber.getText().toString();
            // Both fields must be non-empty; otherwise a toast is shown and the screen stays open.
            if(TextUtils.isEmpty(name)||TextUtils.isEmpty(number)){
                showToast(StringDecoder.decode(""));
            }else {
                try{
                    // parseInt throws for text such as "12a" or a value beyond int range such as
                    // "99999999999"; the catch logs the error and nothing is saved.
                    int gnumber = Integer.parseInt(number);
                    convert.setTitle(name);
                    convert.setGroupNumber(gnumber);
                    // The delete below removes the ConversationMsg rows picked by its condition,
                    // with this chat id as the argument; the clone is then saved in their place.
                    convert =  convert.clone();
                    LitePal.deleteAll(ConversationMsg.class,StringDecoder.decode(""),convert.getChatId()+"");
                    convert.save();
                    // Sends the same RxBus event as the background change so that subscribers can
                    // react.
                    RxBus.getInstance().post(new CommonEvent(2));
                    setResult(RESULT_OK);
                    finish();
                }catch (Exception e){
                    String error = StringDecoder.decode("")+e.getMessage();
                    Log.e(StringDecoder.decode(""),error);
                }
            }
        }else if(i== R.id.btnAdd){
            // Add and delete open the same MemberSelectActivity with the same conversation; only
            // the boolean extra differs, false here and true for delete.
            Intent it = new Intent(this,MemberSelectActivity.class);
            Bundle bd = new Bundle();
            bd.putBoolean(StringDecoder.decode(""),false);
            bd.putSerializable(StringDecoder.decode(""),convert);
            it.putExtras(bd);
            startActivityForResult(it,codeMember);

        }else if(i== R.id.btnDelete){
            Intent it = new Intent(this,MemberSelectActivity.class);
            Bundle bd = new Bundle();
            bd.putBoolean(StringDecoder.decode(""),true);
            bd.putSerializable(StringDecoder.decode(""),convert);
            it.putExtras(bd);
            startActivityForResult(it,codeMember);

        }else if(i == R.id.clearMessage){
            TipDialog.OnTipListener listener = new TipDialog.OnTipListener() {
                @Override
                public void onConfirmBack() {
                    // On confirm, deletes the message rows for this chat id, empties the in-memory
                    // content and sets one stored column to "". RESULT_OK tells the caller that
                    // data changed.
                    LitePal.deleteAll(ChatMessage.class,StringDecoder.decode(""),convert.getChatId()+"");
                    convert.setContent("");
                    ContentValues values = new ContentValues();
                    values.put(StringDecoder.decode(""),"");
                    LitePal.updateAll(ConversationMsg.class,values,StringDecoder.decode(""),convert.getChatId()+"");
                    setResult(RESULT_OK);
                }

                @Override
                public void onCancelBack() {

                }
            };
            DialogUtils.showTipDialog(GroupSetActivity.this,StringDecoder.decode(""),StringDecoder.decode(""),listener);
        }else if(i == R.id.setChatBg){
            Intent it = new Intent(this,BgSelectActivity.class);
            // The chosen path comes back in onActivityResult under codeBackGroud.
            it.putExtra(StringDecoder.decode(""),convert);
            startActivityForResult(it,codeBackGroud);
        }else if(i == R.id.setChatSize){
            // Started without a request code, so no result is handled here.
            startActivity(new Intent(this,TxtSizeActivity.class));
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK results are handled; a cancelled picker leaves convert as it was.
        if(resultCode == RESULT_OK){
            switch (requestCode){
                case codeMember:
                {
                    // Re-queries the conversation by chat id instead of reading it from the result
                    // intent. The first match replaces convert and initConfig refills every view;
                    // an empty result keeps the old object.
                    List<ConversationMsg> msgs = LitePal.where(StringDecoder.decode(""),"" +
                            convert.getChatId()).find(ConversationMsg.class);
                    if(msgs!=null&&!msgs.isEmpty()){
                        convert = msgs.get(0);
                        initConfig();
                    }
                }
                break;
                case codeBackGroud:
                {
                    String path = data.getStringExtra(StringDecoder.decode(""));
                    if(!TextUtils.isEmpty(path)){
                        // isBg becomes true only when the marker occurs after index 0, and false
                        // for a match at index 0 or no match. A null or empty path leaves isBg
                        // unchanged but is still stored below.
                        if(path.indexOf(StringDecoder.decode(""))>0){
                            convert.setIsBg(true);
                        }else {
                            convert.setIsBg(false);
                        }
                    }
                    // The path is set on the in-memory object only; it is written to the database
                    // by the top-right save.
                    convert.setChatBgPath(path);
                    RxBus.getInstance().post(new CommonEvent(2));
                    setResult(RESULT_OK);
                }
                break;
                case PictureConfig.CHOOSE_REQUEST:
                {
                    // The picked photo path is only logged.
                    String path = getSinglePhoto(data);
                    Log.e(StringDecoder.decode(""),StringDecoder.decode("")+path);
                }
            }
        }
    }
}
