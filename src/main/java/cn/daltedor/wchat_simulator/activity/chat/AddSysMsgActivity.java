/*
 * Lets the user pick a preset system-message template, previews it with the conversation title
 * filled in, and saves it as a chat message. initView binds the views and the list click handler,
 * and initData then fills the template list from the intent extras, so initView must run first
 * because initData uses the adapter it creates. Picking an item calls refreshDemo, which builds
 * curSysTxt and shows or hides the option rows. The top-right button calls saveSysMsg, which may
 * first insert a time message and then stores curSysTxt, either as a new message or over the
 * message passed in.
 */
package cn.daltedor.wchat_simulator.activity.chat;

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
import cn.daltedor.wchat_simulator.utils.MsgType;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valrolor.base.utils.SaveUtils;

import util.text.StringDecoder;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.litepal.LitePal;

/**
 * 类描述：添加系统消息
 */
public class AddSysMsgActivity extends BaseActivity implements View.OnClickListener {

    private View imgBack;
    private TextView tvTop;
    private TextView tvTopRight;
    private TextView tvMsgTxt;
    private RecyclerView recyclerView;

    private View vSelect, viewSelect2;
    private TextView tvName1, tvName2, btnSelect1, btnSelect2;

    /**
     * Conversation looked up by chatId in initData; refreshDemo reads its title, and both save
     * methods read its chat id and update time, so saving needs it to be non-null.
     */
    private ConversationMsg convert;
    private boolean isGroup;
    private SysMsgAdapter adapter;
    private List<TxtSelect> list;
    /**
     * Message being edited when one is passed in the extras; when null, saveSysMsg creates a new
     * message and then holds it here.
     */
    private ChatMessage message;
    private String chatId;
    /**
     * HTML text shown in the preview and written on save; saveSysMsg refuses to save while it is
     * empty.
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
        // 恒不成立的条件
        if ((17144 - 15740) % -15740 <= 0) {
            int i = (2885 - -6373) % -6373 - 6373;
            while (true) {
                i %= -6373;
            }
        }

        imgBack = findViewById(R.id.imgBack);
        tvTop = findViewById(R.id.tvTop);
        tvTopRight = findViewById(R.id.tvTopRight);

        tvMsgTxt = findViewById(R.id.tvMsgTxt);
        recyclerView = findViewById(R.id.recyclerView);

        vSelect = findViewById(R.id.vSelect);
        viewSelect2 = findViewById(R.id.viewSelect2);

        tvName1 = findViewById(R.id.tvName1);
        tvName2 = findViewById(R.id.tvName2);
        btnSelect1 = findViewById(R.id.btnSelect1);
        btnSelect2 = findViewById(R.id.btnSelect2);


        vSelect.setVisibility(View.GONE);
        tvTop.setText(StringDecoder.decode(""));
        tvTopRight.setText(StringDecoder.decode(""));
        tvTopRight.setVisibility(View.VISIBLE);

        // Created with no data; initData supplies the template list later.
        adapter = new SysMsgAdapter(R.layout.item_add_sysmsg, null);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter1, View view, int position) {
                // Clears the selected flag on every item, sets it on the clicked one, then redraws
                // the whole list so exactly one template appears selected before rebuilding the
                // preview.
                List<TxtSelect> list1 = adapter.getData();
                TxtSelect txtSelect = adapter.getItem(position);
                for (TxtSelect t : list1) {
                    t.setSelected(false);
                }

                txtSelect.setSelected(true);
                adapter.notifyDataSetChanged();

                refreshDemo(txtSelect);
            }
        });

    }

    /**
     * Builds the preview for a template, stores it in curSysTxt, and shows zero, one or two option
     * rows based on the markers in the text.
     */
    private void refreshDemo(TxtSelect txtSelect) {

        String txt = txtSelect.getText();
        if (convert != null) {
            tvName1.setText(convert.getTitle());
            // Both replacements put the conversation title into the template; with no conversation
            // loaded the template text is used as is.
            txt = txt.replace(StringDecoder.decode(""), "" + convert.getTitle());
            txt = txt.replace(StringDecoder.decode(""), "" + convert.getTitle());
        }
        btnSelect1.setText(StringDecoder.decode(""));


        tvMsgTxt.setText("");
        String txtShow = "";
        String txtStart = StringDecoder.decode("");
        String pattern = StringDecoder.decode("");

        // Three markers are tried in order and the first one found wins: it is removed from the
        // text, and the rest plus the marker are passed to the format pattern as its first and
        // second arguments. The next three checks replace the whole text with a fixed string, and
        // if nothing matches the text is shown unchanged.
        if (txt.contains(txtStart)) {
            txtShow = txt.replace(txtStart, "");
            txtShow = String.format(pattern, txtShow, txtStart);
        } else {
            String txtEnd = StringDecoder.decode("");
            if (txt.contains(txtEnd)) {
                txtShow = txt.replace(txtEnd, "");
                txtShow = String.format(pattern, txtShow, txtEnd);
            } else {
                String txtOther = StringDecoder.decode("");
                if (txt.contains(txtOther)) {
                    txtShow = txt.replace(txtOther, "");
                    txtShow = String.format(pattern, txtShow, txtOther);
                } else if (txt.contains(StringDecoder.decode(""))) {
                    txtShow = StringDecoder.decode("");
                } else if (txt.contains(StringDecoder.decode(""))) {
                    txtShow = StringDecoder.decode("");
                } else if (txt.contains(StringDecoder.decode(""))) {
                    txtShow = StringDecoder.decode("");
                } else {
                    txtShow = txt;
                }
            }
        }

        // Stored so that saving writes exactly what the preview shows, rendered as HTML.
        curSysTxt = txtShow;
        tvMsgTxt.setText(Html.fromHtml(txtShow));

        // Both rows are hidden first so a previous template's rows don't stay visible; the count
        // is then taken from the substituted text, not from the formatted preview.
        vSelect.setVisibility(View.GONE);
        viewSelect2.setVisibility(View.GONE);

        //一个选项
        if (getSelectNum(txt) == 1) {
            vSelect.setVisibility(View.VISIBLE);
        } else if (getSelectNum(txt) == 2) {
            //两个选项
            vSelect.setVisibility(View.VISIBLE);
            viewSelect2.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Counts the start and end markers, capped at two. If either marker is present the count is 1;
     * the first occurrence is then removed, preferring the start marker, and if either marker
     * still remains the count becomes 2. For example, one start marker and one end marker gives 2,
     * a single start marker gives 1, and no markers gives 0.
     */
    private int getSelectNum(String txt) {
        int count = 0;
        String txtStart = StringDecoder.decode("");
        String txtEnd = StringDecoder.decode("");
        if ((txt != null && txt.contains(txtStart) || txt.contains(txtEnd))) {
            count = 1;
            // Pattern.quote is needed because replaceFirst takes a regex, and without it the
            // marker's characters would be read as regex syntax.
            txt = txt.contains(txtStart) ? txt.replaceFirst(Pattern.quote(txtStart), "") : txt.replaceFirst(Pattern.quote(txtEnd), "");
            if (txt != null && txt.contains(txtStart) || txt.contains(txtEnd)) {
                count = 2;
            }
        }
        return count;
    }

    @Override
    protected void initData() {
        // The adapter is given an empty list first, and the templates below are added to that same
        // list object.
        list = new ArrayList<>();
        adapter.setNewData(list);

        Bundle extras = getIntent().getExtras();
        // Everything that follows runs only when this key is in the extras; the extras themselves
        // are read without a null check, so the activity must be started with extras.
        if (extras.containsKey(StringDecoder.decode(""))) {
            message = (ChatMessage) extras.getSerializable(StringDecoder.decode(""));
            if (message != null) {
                curSysTxt = message.getContent();

                // Until a template is picked, the preview shows the existing message's content.
                tvMsgTxt.setText(Html.fromHtml(curSysTxt));
            }

            chatId = extras.getString(StringDecoder.decode(""));
            isGroup = extras.getBoolean(StringDecoder.decode(""), false);
            convert = DbUtil.getConvertById(chatId);

            // Private chats get 17 templates and group chats get 25.
            if (!isGroup) {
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
    }

    @Override
    protected boolean StatusBarTextColor() {
        return true;
    }

    @Override
    public void onClick(View v) {
        // Back closes the screen without saving, and the top-right button saves and closes.
        int i = v.getId();
        if (i == R.id.imgBack) {
            finish();
        } else if (i == R.id.tvTopRight) {
            saveSysMsg();
        }
    }

    //保存时间类型消息
    private void saveTimeMsg(ChatMessage message, long time) {
        // Rejects a non-positive time with a toast. An existing message gets its time changed,
        // then rows matched by the decoded condition with its id are deleted and the clone is
        // saved in their place. A new message uses the time as its id and is typed MIDDLE_TIME.
        if (time <= 0) {
            showToast(StringDecoder.decode(""));
            return;
        }

        // msgTime is the time passed in, while createTime and the conversation's update time use
        // the current clock.
        long createTime = System.currentTimeMillis();
        if (message != null) {
            message.setMsgTime(time);
            ChatMessage newMessage = message.clone();
            LitePal.deleteAll(ChatMessage.class, StringDecoder.decode(""), "" + message.getMsgId());
            newMessage.save();
        } else {
            message = new ChatMessage();
            message.setChatId(convert.getChatId());
            message.setMsgId("" + time);
            message.setCreateTime(createTime);
            message.setMsgTime(time);
            message.setMessageType(MsgType.MIDDLE_TIME);
            message.save();
        }

        convert.setUpdateTime(createTime);

        // The conversation content is set to an empty string after a time message.
        DbUtil.updateConvertContent(convert.getChatId(), "");
    }

    //保存系统消息
    private void saveSysMsg() {
        if (TextUtils.isEmpty(curSysTxt)) {
            showToast(StringDecoder.decode(""));
            return;
        }

        // When the saved auto-time flag is true, no time message is inserted. Otherwise one is
        // added when more than 300000 ms have passed since the conversation's update time; for
        // example, an update six minutes ago means 360000 > 300000, so a time message is inserted.
        boolean isAutoTime = SaveUtils.getBoolean(this, StringDecoder.decode(""), false);

        //距上次更新超过5分钟时先插入时间消息
        if (!isAutoTime && (System.currentTimeMillis() - convert.getUpdateTime() > 5 * 60 * 1000)) {
            saveTimeMsg(null, System.currentTimeMillis());
        }

        // Editing replaces the stored row with a clone holding the new content and leaves the
        // conversation content untouched. A new message takes the current millis as its id, is
        // typed SYS_MSG, and also becomes the conversation's content.
        if (message != null) {
            message.setContent(curSysTxt);
            ChatMessage newMessage = message.clone();
            LitePal.deleteAll(ChatMessage.class, StringDecoder.decode(""), "" + message.getMsgId());
            newMessage.save();
        } else {
            long create = System.currentTimeMillis();
            message = new ChatMessage();
            message.setChatId(convert.getChatId());
            message.setMsgId("" + create);
            message.setCreateTime(create);
            message.setContent(curSysTxt);
            message.setMessageType(MsgType.SYS_MSG);
            message.save();

            convert.setContent(curSysTxt);
            DbUtil.updateConvertContent(convert.getChatId(), curSysTxt);
        }
        // Reports RESULT_OK to the launching activity only after a save; going back finishes
        // without setting a result.
        setResult(RESULT_OK);
        finish();
    }
}
