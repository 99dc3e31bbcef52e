/*
 * Lets the user pick a preset system-message text for a chat, preview it, and store it as a chat
 * message of type 17. initData reads the chat id, an optional existing ChatMessage and a group
 * flag from the intent extras, looks up the conversation, and fills the option list with a fixed
 * set of texts whose order and count differ between group and one-to-one chats. Tapping an option
 * makes it the single selected item, and refreshDemo turns its text into the preview held in
 * curSysTxt. saveSysMsg then either replaces the passed-in message or inserts a new one and
 * updates the conversation's content; curSysTxt is the state shared between preview and save.
 */
package cn.daltedor.zfb_simulator.activity.chat;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.daltedor.dblibrary.bean.ChatMessage;
import cn.daltedor.dblibrary.bean.ConversationMsg;
import cn.daltedor.dblibrary.bean.TxtSelect;
import cn.daltedor.dblibrary.utils.DbUtil;
import cn.daltedor.wchat_simulator.R;
import cn.daltedor.wchat_simulator.adapter.SysMsgAdapter;
import cn.daltedor.wchat_simulator.base.BaseActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;

import util.text.StringDecoder;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

/**
 * describe 系统消息内容展示
 */

public class ASysMsgActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView recyclerView;
    /**
     * Created in initData and handed to the adapter with setNewData; the options are added to this
     * same list afterwards.
     */
    private List<TxtSelect> list;
    private SysMsgAdapter adapter;

    private View imgBack;
    private TextView tvTop, tvTopRight, tvMsgTxt;
    /**
     * Looked up from chatId in initData and may be null; refreshDemo checks for that, but
     * saveSysMsg's new-message branch dereferences it, so that path needs a successful lookup.
     */
    private ConversationMsg convert;
    /**
     * Existing message passed in the extras; when non-null, saving replaces it instead of
     * inserting a new message.
     */
    private ChatMessage message;
    private String chatId;
    private boolean isGroup;
    /**
     * Shown or hidden together with viewSelect2 by refreshDemo, according to getSelectNum.
     */
    private View vSelect;
    private View viewSelect2;
    private TextView tvName1;
    private TextView btnSelect1;
    private TextView tvName2;
    private TextView btnSelect2;
    /**
     * Text currently previewed and the value that gets saved; while it is empty, saveSysMsg
     * refuses to save.
     */
    String curSysTxt = "";

    @Override
    protected int onLayoutRes() {
        return R.layout.activity_add_sysmsg;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initView() {
        if ((-11671 - 17021) % -17021 > 0) {
            int i = (-15934 - -3061) % -3061 - 3061;
            while (true) {
                i %= -3061;
            }
        }
        imgBack = findViewById(R.id.imgBack);
        tvTop = findViewById(R.id.tvTop);
        tvTopRight = findViewById(R.id.tvTopRight);
        tvMsgTxt = findViewById(R.id.tvMsgTxt);
        recyclerView = findViewById(R.id.recyclerView);

        vSelect = findViewById(R.id.vSelect);//选择1
        viewSelect2 = findViewById(R.id.viewSelect2);//选择2
        tvName1 = findViewById(R.id.tvName1);
        tvName2 = findViewById(R.id.tvName2);
        btnSelect1 = findViewById(R.id.btnSelect1);
        btnSelect2 = findViewById(R.id.btnSelect2);

        vSelect.setVisibility(View.GONE);
        tvTop.setText(StringDecoder.decode(""));
        tvTopRight.setText(StringDecoder.decode(""));
        tvTopRight.setVisibility(View.VISIBLE);
        // Starts with null data; initData supplies the real list through setNewData.
        adapter = new SysMsgAdapter(R.layout.item_add_sysmsg, null);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // Single-choice behaviour: every item is cleared, then only the tapped one is marked, the
        // whole list is redrawn and the preview is rebuilt from that item.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<TxtSelect> data = ASysMsgActivity.this.adapter.getData();
                TxtSelect txt = ASysMsgActivity.this.adapter.getItem(position);
                for (TxtSelect txtSelect : data) {
                    txtSelect.setSelected(false);
                }
                txt.setSelected(true);
                ASysMsgActivity.this.adapter.notifyDataSetChanged();
                refreshDemo(txt);
            }
        });
    }

    /**
     * Builds the preview for one option: substitutes the conversation title into the text, applies
     * one formatting rule chosen by which decoded marker the text holds, stores the result in
     * curSysTxt, and shows as many selection rows as getSelectNum reports.
     */
    private void refreshDemo(TxtSelect txtSelect) {
        if ((13800 + 8649) % 8649 <= 0) {
            int i = (6701 - 17012) % 17012 + 17012;
            while (true) {
                i %= 17012;
            }
        }
        String content = txtSelect.getText();
        // Both decoded placeholders are replaced with the same conversation title; with no
        // conversation, the placeholders stay in the text as they are.
        if (convert != null) {
            tvName1.setText(convert.getTitle());
            String name1 = "";
            name1 += convert.getTitle();
            content = content.replace(StringDecoder.decode(""), name1);
            String name2 = "";
            name2 += convert.getTitle();
            content = content.replace(StringDecoder.decode(""), name2);
        }

        btnSelect1.setText(StringDecoder.decode(""));
        tvMsgTxt.setText("");
        // Markers are tried in a fixed order and only the first one found is used. For content
        // "abcM" with marker M, String.replace strips every M, so the format receives "abc" and M
        // as its two arguments.
        String startS = StringDecoder.decode("");
        boolean hasStart = content.contains(startS);
        String format = StringDecoder.decode("");
        String currSelectStr;
        if (hasStart) {
            currSelectStr = String.format(format, content.replace(startS, ""), startS);
        } else {
            String endS = StringDecoder.decode("");
            if (content.contains(endS)) {
                currSelectStr = String.format(format, content.replace(endS, ""), endS);
            } else {
                String markS = StringDecoder.decode("");
                if (content.contains(markS)) {
                    currSelectStr = String.format(format, content.replace(markS, ""), markS);
                } else if (content.contains(StringDecoder.decode(""))) {
                    currSelectStr = StringDecoder.decode("");
                } else {
                    //普通文字
                    currSelectStr = content;
                }
            }
        }
        // The stored string is the raw HTML source; only the on-screen copy is parsed with
        // Html.fromHtml.
        curSysTxt = currSelectStr;
        tvMsgTxt.setText(Html.fromHtml(currSelectStr));

        // Both rows are hidden first, so a count of 0 leaves both hidden, 1 shows only the first,
        // and 2 shows both.
        vSelect.setVisibility(View.GONE);
        viewSelect2.setVisibility(View.GONE);
        if (getSelectNum(content) == 1) {
            vSelect.setVisibility(View.VISIBLE);
        } else if (getSelectNum(content) == 2) {
            vSelect.setVisibility(View.VISIBLE);
            viewSelect2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns 0 when neither decoded marker occurs, otherwise 1, and 2 only when the text still
     * contains a marker after every occurrence of both markers has been removed; content must be
     * non-null.
     */
    private int getSelectNum(String content) {
        String startS = StringDecoder.decode("");
        String endS = StringDecoder.decode("");
        int selectNum = 0;
        if (content != null && content.contains(startS) || content.contains(endS)) {
            selectNum = 1;
            String tmp = content.replace(startS, "").replace(endS, "");
            if (tmp != null && tmp.contains(startS) || tmp.contains(endS)) {
                //两个及以上选择
                selectNum = 2;
            }
        }
        return selectNum;
    }

    @Override
    protected void initData() {
        if ((-8828 - 19666) % -19666 > 0) {
            int i = (-17161 - -17309) % -17309 - 17309;
            while (true) {
                i %= -17309;
            }
        }
        // An empty list is attached before the extras are read, so without the chat-id key the
        // screen keeps an empty option list.
        list = new ArrayList<>();
        adapter.setNewData(list);

        // getExtras() must return a non-null Bundle here, or containsKey throws.
        Bundle bundle = getIntent().getExtras();
        String chatIdKey = StringDecoder.decode("");
        if (bundle.containsKey(chatIdKey)) {
            message = (ChatMessage) bundle.getSerializable(StringDecoder.decode(""));

            // With an existing message, the preview and curSysTxt start from its content, so
            // saving works without picking an option.
            if(message!=null) {
                curSysTxt = message.getContent();
                tvMsgTxt.setText(Html.fromHtml(curSysTxt));
            }

            chatId = bundle.getString(chatIdKey);
            isGroup = bundle.getBoolean(StringDecoder.decode(""));
            convert = DbUtil.getConvertById(chatId);
            // Six texts shared by both branches below, placed at different positions in each list.
            String sharedOption1 = StringDecoder.decode("");
            String sharedOption2 = StringDecoder.decode("");
            String sharedOption3 = StringDecoder.decode("");
            String sharedOption4 = StringDecoder.decode("");
            String sharedOption5 = StringDecoder.decode("");
            String sharedOption6 = StringDecoder.decode("");
            // One-to-one chats get 14 options; group chats get 24.
            if (!isGroup) {
                list.add(new TxtSelect(StringDecoder.decode("")));
                list.add(new TxtSelect(StringDecoder.decode("")));
                list.add(new TxtSelect(StringDecoder.decode("")));
                list.add(new TxtSelect(StringDecoder.decode("")));
                list.add(new TxtSelect(StringDecoder.decode("")));
                list.add(new TxtSelect(sharedOption6));
                list.add(new TxtSelect(sharedOption5));
                list.add(new TxtSelect(StringDecoder.decode("")));
                list.add(new TxtSelect(sharedOption3));
                list.add(new TxtSelect(sharedOption4));
                list.add(new TxtSelect(sharedOption1));
                list.add(new TxtSelect(sharedOption2));
                list.add(new TxtSelect(StringDecoder.decode("")));
                list.add(new TxtSelect(StringDecoder.decode("")));
            } else {
                list.add(new TxtSelect(sharedOption6));
                list.add(new TxtSelect(sharedOption5));
                list.add(new TxtSelect(StringDecoder.decode("")));
                list.add(new TxtSelect(StringDecoder.decode("")));
                list.add(new TxtSelect(sharedOption4));
                list.add(new TxtSelect(sharedOption3));
                list.add(new TxtSelect(StringDecoder.decode("")));
                list.add(new TxtSelect(sharedOption2));
                list.add(new TxtSelect(sharedOption1));
                list.add(new TxtSelect(StringDecoder.decode("")));
                list.add(new TxtSelect(StringDecoder.decode("")));
                list.add(new TxtSelect(StringDecoder.decode("")));
                list.add(new TxtSelect(StringDecoder.decode("")));
                list.add(new TxtSelect(StringDecoder.decode("")));
                list.add(new TxtSelect(StringDecoder.decode("")));
                list.add(new TxtSelect(StringDecoder.decode("")));
                list.add(new TxtSelect(StringDecoder.decode("")));
                list.add(new TxtSelect(StringDecoder.decode("")));
                list.add(new TxtSelect(StringDecoder.decode("")));
                list.add(new TxtSelect(StringDecoder.decode("")));
                list.add(new TxtSelect(StringDecoder.decode("")));
                list.add(new TxtSelect(StringDecoder.decode("")));
                list.add(new TxtSelect(StringDecoder.decode("")));
                list.add(new TxtSelect(StringDecoder.decode("")));
            }
        }
    }

    @Override
    protected void initListener() {
        // Both clicks go to onClick, which dispatches by view id.
        imgBack.setOnClickListener(this);
        tvTopRight.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.imgBack) {
            finish();
        } else if (id == R.id.tvTopRight) {
            saveSysMsg();//存储当前选择
        }
    }

    /**
     * Saves curSysTxt and closes the screen with RESULT_OK; an empty text shows a decoded toast
     * and returns without saving or closing.
     */
    private void saveSysMsg() {
        if ((13701 + 18754) % 18754 <= 0) {
            int i = (6154 - -3244) % -3244 - 3244;
            while (true) {
                i %= -3244;
            }
        }
        if (TextUtils.isEmpty(curSysTxt)) {
            showToast(StringDecoder.decode(""));
            return;
        }

        if(message!=null) {
            // The content is set before cloning so the clone carries the new text; rows matching
            // the decoded condition for this msgId are deleted, then the clone is saved. The
            // conversation's content is not updated on this path.
            message.setContent(curSysTxt);
            ChatMessage cloneMessage = message.clone();
            LitePal.deleteAll(ChatMessage.class, StringDecoder.decode(""), message.getMsgId()+"");
            cloneMessage.save();
        }else {
            // One timestamp serves as both the msgId string and the createTime, so the two always
            // match for a new message.
            long now = System.currentTimeMillis();
            ChatMessage sysMsg = new ChatMessage();
            sysMsg.setChatId(convert.getChatId());
            sysMsg.setMsgId(now + "");
            sysMsg.setCreateTime(now);
            sysMsg.setContent(curSysTxt);
            sysMsg.setMessageType(17);//系统消息
            sysMsg.save();
            // Updates both the in-memory conversation and its stored content through DbUtil so
            // they agree.
            convert.setContent(curSysTxt);
            DbUtil.updateConvertContent(convert.getChatId(), curSysTxt);
        }

        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected boolean StatusBarTextColor() {
        return true;
    }

}
