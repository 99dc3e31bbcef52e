/*
 * Builds a system notice message for a chat: the user picks a template from a list, fills its
 * placeholders with member nicknames or typed text, previews the result rendered as HTML, and
 * saves it. initData reads the chat id and group flag from the intent extras, loads the
 * conversation and fills the template list. Tapping a template makes it the single selected item
 * and calls refreshDemo, which shows only the inputs that template needs and substitutes the
 * current values into it. The member picker and the text field write into the shared fields text1,
 * text2 and edtName and re-render through the same method, which leaves the finished text in
 * curSysTxt; saving reads that text, may insert a time divider first, stores the message and
 * updates the conversation summary.
 */
package cn.daltedor.wchat_simulator.activity.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.daltedor.dblibrary.bean.ChatMember;
import cn.daltedor.dblibrary.bean.ChatMessage;
import cn.daltedor.dblibrary.bean.ConversationMsg;
import cn.daltedor.dblibrary.bean.TxtSelect;
import cn.daltedor.dblibrary.utils.DbUtil;
import cn.daltedor.wchat_simulator.R;
import cn.daltedor.wchat_simulator.adapter.SysMsgAdapter;
import cn.daltedor.wchat_simulator.base.BaseActivity;
import cn.daltedor.wchat_simulator.utils.DialogUtils;
import cn.daltedor.wchat_simulator.utils.MsgType;
import cn.daltedor.wchat_simulator.widget.SelectMemberDialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valrolor.base.utils.SaveUtils;

import util.text.StringDecoder;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

import org.litepal.LitePal;

/**
 * 添加系统群消息
 */
public class AddSysGroupActivity extends BaseActivity implements View.OnClickListener {
    private View imgBack;
    private TextView tvTop, tvTopRight;
    private TextView tvMsgTxt;
    private RecyclerView recyclerView;

    private View vSelect;
    private View viewSelect1, viewSelect2, viewEdit;
    private TextView tvName1, tvName2;
    private TextView btnSelect1, btnSelect2;
    private EditText edtText;
    private SysMsgAdapter adapter;
    /**
     * Backing list of templates, handed to the adapter in initData before the templates are
     * appended to it.
     */
    private List<TxtSelect> list;

    /**
     * Latest preview text after substitution, kept as the HTML source string; it stays empty until
     * a template is chosen, and saveSysMsg refuses to save while it is empty.
     */
    String curSysTxt = "";
    /**
     * Nicknames for the first and second member slot and the typed free text; refreshDemo clears
     * all three whenever a new template is picked.
     */
    String text1 = "", text2 = "", edtName = "";

    private String chatId;
    /**
     * Conversation row looked up by chatId in initData; saveSysMsg and saveTimeMsg read its update
     * time and chat id, so it must be loaded before either runs.
     */
    private ConversationMsg convert;
    private boolean isGroup;

    @Override
    protected int onLayoutRes() {
        return R.layout.activity_add_sysmsg;
    }

    /**
     * Launches the screen with the given message attached as an extra under a decoded key.
     */
    public static void startActivity(Context context, ChatMessage message) {
        Intent intent = new Intent(context, AddSysGroupActivity.class);
        intent.putExtra(StringDecoder.decode(""), message);
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initView() {
        imgBack = findViewById(R.id.imgBack);
        tvTop = findViewById(R.id.tvTop);
        tvTopRight = findViewById(R.id.tvTopRight);

        tvMsgTxt = findViewById(R.id.tvMsgTxt);
        recyclerView = findViewById(R.id.recyclerView);
        vSelect = findViewById(R.id.vSelect);
        viewSelect1 = findViewById(R.id.viewSelect1);
        viewSelect2 = findViewById(R.id.viewSelect2);
        viewEdit = findViewById(R.id.viewEdit);
        tvName1 = findViewById(R.id.tvName1);
        tvName2 = findViewById(R.id.tvName2);
        btnSelect1 = findViewById(R.id.btnSelect1);
        btnSelect2 = findViewById(R.id.btnSelect2);
        edtText = findViewById(R.id.edtText);

        // The input panel stays hidden until a template that needs input is selected.
        vSelect.setVisibility(View.GONE);

        tvTop.setText(StringDecoder.decode(""));
        tvTopRight.setText(StringDecoder.decode(""));
        tvTopRight.setVisibility(View.VISIBLE);

        // The adapter starts with no data; initData supplies the list.
        adapter = new SysMsgAdapter(R.layout.item_add_sysmsg, null);
        LinearLayoutManager layoutManager = new LinearLayoutManager(AddSysGroupActivity.this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        
        // Clears the selected flag on every item, marks only the tapped one and remembers it in
        // cTxtSelect, then re-renders with isDef true so names and text entered for the previous
        // template are discarded.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<TxtSelect> data = AddSysGroupActivity.this.adapter.getData();
                TxtSelect sysTxt = AddSysGroupActivity.this.adapter.getItem(position);

                cTxtSelect = sysTxt;

                for (TxtSelect sys : data) {
                    sys.setSelected(false);
                }
                sysTxt.setSelected(true);

                AddSysGroupActivity.this.adapter.notifyDataSetChanged();

                refreshDemo(true, sysTxt);
            }
        });
        edtText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String string = s.toString();
                // The equality check stops recursion: refreshDemo calls edtText.setText(edtName),
                // which fires this watcher again, but the text then equals edtName and nothing
                // more happens.
                if (!string.equals(AddSysGroupActivity.this.edtName)) {
                    AddSysGroupActivity.this.edtName = string;
                    refreshDemo(false, cTxtSelect);
                    // setText puts the cursor at the start, so it is moved back to the end to let
                    // typing continue naturally.
                    edtText.setSelection(string.length());
                }
            }
        });
    }

    /**
     * Currently selected template, null until the first tap; the text watcher and the member
     * picker re-render against it, and refreshDemo returns early while it is null.
     */
    TxtSelect cTxtSelect;

    /**
     * Pushes the current values into the inputs and hides every input row, returns if there is no
     * template, then shows only the rows the template needs and substitutes the values into a copy
     * of its text to build the preview. With isDef true the values are cleared first.
     */
    private void refreshDemo(boolean isDef, TxtSelect sysTxt) {
        if (isDef) {
            text1 = "";
            text2 = "";
            edtName = "";
        }
        tvName1.setText(text1);
        tvName2.setText(text2);
        edtText.setText(edtName);
        vSelect.setVisibility(View.GONE);
        viewEdit.setVisibility(View.GONE);
        viewSelect1.setVisibility(View.GONE);
        viewSelect2.setVisibility(View.GONE);
        btnSelect1.setText(StringDecoder.decode(""));
        btnSelect2.setText(StringDecoder.decode(""));
        if (sysTxt == null) {
            return;
        }
        String text = sysTxt.getText();
        int num = getSelectNum(text);
        String need0 = StringDecoder.decode("");
        String need1 = StringDecoder.decode("");
        String need2 = StringDecoder.decode("");
        String need3 = StringDecoder.decode("");
        // The panel appears when the template has at least one member slot or contains the
        // free-text placeholder need0; the text row is shown only for need0.
        if (num != 0 || text.contains(need0)) {
            vSelect.setVisibility(View.VISIBLE);
            if (text.contains(need0)) {
                viewEdit.setVisibility(View.VISIBLE);
            }
            // A slot count other than 1 or 2 shows no member row, since the switch has no other
            // cases.
            switch (num) {
                case 1:
                    viewSelect1.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    viewSelect1.setVisibility(View.VISIBLE);
                    viewSelect2.setVisibility(View.VISIBLE);
                    break;
            }
        } else {
            vSelect.setVisibility(View.GONE);
        }

        // Each name fills only the first occurrence of the first placeholder kind found, checking
        // need2, then need1, then need3; with two need1 slots, text1 fills the first and text2 the
        // one left over. quoteReplacement keeps a $ or backslash in a nickname from being read as
        // a group reference.
        if (!TextUtils.isEmpty(text1)) {
            tvName1.setText(text1);
            if (text.contains(need2)) {
                text = text.replaceFirst(need2, Matcher.quoteReplacement(text1));
            } else if (text.contains(need1)) {
                text = text.replaceFirst(need1, Matcher.quoteReplacement(text1));
            } else if (text.contains(need3)) {
                text = text.replaceFirst(need3, Matcher.quoteReplacement(text1));
            }
        }
        if (!TextUtils.isEmpty(text2)) {
            tvName2.setText(text2);
            if (text.contains(need2)) {
                text = text.replaceFirst(need2, Matcher.quoteReplacement(text2));
            } else if (text.contains(need1)) {
                text = text.replaceFirst(need1, Matcher.quoteReplacement(text2));
            } else if (text.contains(need3)) {
                text = text.replaceFirst(need3, Matcher.quoteReplacement(text2));
            }
        }
        // The typed text replaces only the first need0 placeholder.
        if (!TextUtils.isEmpty(edtName)) {
            edtText.setText(edtName);
            if (text.contains(need0)) {
                text = text.replaceFirst(need0, Matcher.quoteReplacement(edtName));
            }
        }
        curSysTxt = text;
        // The stored string keeps its markup; only the preview view shows it parsed by
        // Html.fromHtml.
        tvMsgTxt.setText(Html.fromHtml(text));
    }

    /**
     * Slot count is the sum of the occurrences of two decoded markers; curCount is always 0. One
     * occurrence of each gives 2, which shows both member rows.
     */
    private int getSelectNum(String text) {
        int curCount = 0;
        int count1 = countString(text, StringDecoder.decode(""));
        int count2 = countString(text, StringDecoder.decode(""));

        return curCount + count1 + count2;
    }

    /**
     * 统计字符串在分析字符串中出现的次数
     * 首先用String中的indexOf方法查找分析字符串，如果找到，索引位置后移一位，循环继续查找，直到找不到指定的分析字符串。
     *
     * @param srcStr  第一个参数的字符串
     * @param findStr 查找的字符串：关键字符串
     */
    public int countString(String srcStr, String findStr) {
        // After each match the search restarts one character past where the match began, so
        // overlapping matches count: "aa" in "aaa" gives 2.
        int count = 0;
        while (srcStr.indexOf(findStr) != -1) {
            //每找到一次，则计数器+1
            count++;
            //从匹配位置后一位截取，继续查找
            srcStr = srcStr.substring(srcStr.indexOf(findStr) + 1, srcStr.length());
        }
        return count;
    }

    /**
     * Adds 25 templates for a group chat and 14 otherwise; if the expected key is absent nothing
     * is added, the list stays empty and chatId and convert stay null.
     */
    @Override
    protected void initData() {
        list = new ArrayList<>();
        adapter.setNewData(list);

        Bundle extras = getIntent().getExtras();
        if (extras.containsKey(StringDecoder.decode(""))) {
            chatId = extras.getString(StringDecoder.decode(""));
            isGroup = extras.getBoolean(StringDecoder.decode(""));
            convert = DbUtil.getConvertById(chatId);
            if (isGroup) {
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
            } else {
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
        imgBack.setOnClickListener(this);
        tvTopRight.setOnClickListener(this);
        btnSelect1.setOnClickListener(this);
        btnSelect2.setOnClickListener(this);
    }

    @Override
    protected boolean StatusBarTextColor() {
        return true;
    }

    @Override
    public void onClick(View v) {
        // Back closes without saving, the top-right text saves, and the two select buttons open
        // the member picker for slot 1 or slot 2.
        int i = v.getId();
        if (i == R.id.imgBack) {
            finish();
        } else if (i == R.id.tvTopRight) {
            saveSysMsg();
        } else if (i == R.id.btnSelect1) {
            showMemberHeadDialog(1);
        } else if (i == R.id.btnSelect2) {
            showMemberHeadDialog(2);
        }
    }

    /**
     * Opens the member picker for this chat and uses only the nickname of the first selected
     * member, storing it in the slot given by index (1 or 2) and re-rendering; an empty or null
     * selection changes nothing.
     */
    private void showMemberHeadDialog(final int index) {
        DialogUtils.showMemberDialog(AddSysGroupActivity.this, this.chatId, true, new SelectMemberDialog.HeadSelectListener() {
            @Override
            public void onSelectedHeads(List<ChatMember> memberList) {
                if (memberList != null && !memberList.isEmpty()) {
                    String name = memberList.get(0).getNickname();
                    switch (index) {
                        case 1:
                            text1 = name;
                            break;
                        case 2:
                            text2 = name;
                            break;
                    }
                    refreshDemo(false, cTxtSelect);
                }
            }
        });
    }

    /**
     * A non-positive time shows a toast and stores nothing. For an existing message it sets the
     * time, deletes the rows whose msgId matches under a decoded condition and saves a clone, so
     * the row is replaced; otherwise it saves a new MIDDLE_TIME divider whose id is the time in
     * milliseconds. Both paths then clear the conversation content through DbUtil.
     */
    private void saveTimeMsg(ChatMessage chatMessage, long curTimeMillis) {
        if (curTimeMillis <= 0) {
            showToast(StringDecoder.decode(""));
            return;
        }
        long createTime = System.currentTimeMillis();
        if (chatMessage != null) {
            chatMessage.setMsgTime(curTimeMillis);
            ChatMessage clone = chatMessage.clone();
            LitePal.deleteAll(ChatMessage.class, StringDecoder.decode(""), "" + chatMessage.getMsgId());
            clone.save();
        } else {
            chatMessage = new ChatMessage();
            chatMessage.setChatId(this.convert.getChatId());
            chatMessage.setMsgId(curTimeMillis + "");
            chatMessage.setCreateTime(createTime);
            chatMessage.setMsgTime(curTimeMillis);
            chatMessage.setMessageType(MsgType.MIDDLE_TIME);
            chatMessage.save();
        }
        this.convert.setUpdateTime(createTime);
        DbUtil.updateConvertContent(this.convert.getChatId(), "");
    }

    /**
     * Checks that a preview exists, adds a time divider if needed, saves the system message with
     * the current time as both id and creation time, and writes the text as the conversation's
     * latest content before returning RESULT_OK.
     */
    private void saveSysMsg() {
        if (TextUtils.isEmpty(curSysTxt)) {
            showToast(StringDecoder.decode(""));
            return;
        }
        // A stored preference flag under a decoded key turns the automatic divider off when true.
        boolean hadTimeMsg = SaveUtils.getBoolean(AddSysGroupActivity.this, StringDecoder.decode(""), false);
        //和上一条消息间隔超过5分钟，加一条时间消息
        if (!hadTimeMsg && System.currentTimeMillis() - convert.getUpdateTime() > 5 * 60 * 1000L) {
            saveTimeMsg(null, System.currentTimeMillis());
        }

        long createTime = System.currentTimeMillis();

        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setChatId(convert.getChatId());
        chatMessage.setMsgId(createTime + "");
        chatMessage.setCreateTime(createTime);
        chatMessage.setContent(curSysTxt);
        chatMessage.setMessageType(MsgType.SYS_MSG);
        chatMessage.save();

        convert.setContent(curSysTxt);
        DbUtil.updateConvertContent(convert.getChatId(), curSysTxt);
        // RESULT_OK tells the calling screen that a message was added and its list may need
        // reloading.
        setResult(RESULT_OK);
        finish();
    }
}
