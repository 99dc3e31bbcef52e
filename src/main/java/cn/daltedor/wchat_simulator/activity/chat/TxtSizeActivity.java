/*
 * Previews chat text at a chosen size. Nine labels feed a custom seekbar, and its position is
 * stored in SPUtils preferences. initView sets up the list and the seekbar and restores the saved
 * position, defaulting to 4. initData builds three sample messages and a TxtSizeAdapter with the
 * current account's avatar. Each seekbar touch writes the chosen position under one key and asks
 * the adapter to redraw the samples.
 */
package cn.daltedor.wchat_simulator.activity.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.daltedor.dblibrary.bean.AccountInfo;
import cn.daltedor.dblibrary.bean.ChatMessage;
import cn.daltedor.dblibrary.bean.ConversationMsg;
import cn.daltedor.wchat_simulator.R;
import cn.daltedor.wchat_simulator.adapter.TxtSizeAdapter;
import cn.daltedor.wchat_simulator.base.BaseActivity;
import cn.daltedor.wchat_simulator.contract.ChatMsgContract;
import cn.daltedor.wchat_simulator.utils.DataUtils;
import cn.daltedor.wchat_simulator.widget.customseekbar.CustomSeekbar;
import cn.daltedor.wchat_simulator.widget.customseekbar.ResponseOnTouch;

import com.luck.picture.lib.tools.SPUtils;

import util.text.StringDecoder;

import java.util.ArrayList;
import java.util.List;

public class TxtSizeActivity extends BaseActivity implements ChatMsgContract.View, View.OnClickListener, ResponseOnTouch {

    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.tvTop)
    TextView tvTop;
    @BindView(R.id.tvTopRight)
    TextView tvTopRight;
    @BindView(R.id.msgListView)
    RecyclerView msgListView;
    @BindView(R.id.seekBar)
    CustomSeekbar seekBar;
    private TxtSizeAdapter chatAdapter;
    /**
     * Labels for the seekbar stops. Nine are added, so the positions run from 0 to 8.
     */
    private ArrayList<String> volume_sections = new ArrayList<>();


    @Override
    protected int onLayoutRes() {
        return R.layout.activity_txtsize;
    }

    @Override
    protected void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        msgListView.setLayoutManager(layoutManager);


        volume_sections.add(StringDecoder.decode(""));
        volume_sections.add(StringDecoder.decode(""));
        volume_sections.add(StringDecoder.decode(""));
        volume_sections.add(StringDecoder.decode(""));
        volume_sections.add(StringDecoder.decode(""));
        volume_sections.add(StringDecoder.decode(""));
        volume_sections.add(StringDecoder.decode(""));
        volume_sections.add(StringDecoder.decode(""));
        volume_sections.add(StringDecoder.decode(""));
        // The labels are given to the seekbar before setProgress, so the bar knows its stops when
        // the saved position is applied.
        seekBar.initData(volume_sections);
        // Reads the saved position under the decoded key. It falls back to 4, the middle of the
        // nine stops 0 to 8.
        int anInt = SPUtils.getInstance().getInt(StringDecoder.decode(""), 4);
        seekBar.setProgress(anInt);
        // Registers this activity so that onTouchResponse receives every position the user picks.
        seekBar.setResponseOnTouch(this);
    }

    @Override
    protected void initData() {
        // An empty conversation is passed to the adapter, and no data is loaded into it.
        ConversationMsg conversation = new ConversationMsg();

        AccountInfo actInfo = DataUtils.getActInfo();
        // The avatar URL stays empty when no account info is available.
        String curUrl = "";
        if (actInfo != null) {
            curUrl = actInfo.getAvatar();
        }
        List<ChatMessage> messages = new ArrayList<>();
        // The first sample uses message type 1 and the other two use type 0, so both kinds of
        // message appear in the preview.
        ChatMessage msg1 = createMsg(1, StringDecoder.decode(""));
        ChatMessage msg2 = createMsg(0, StringDecoder.decode(""));
        ChatMessage msg3 = createMsg(0,
                StringDecoder.decode(""));
        messages.add(msg1);
        messages.add(msg2);
        messages.add(msg3);
        chatAdapter = new TxtSizeAdapter(this, conversation, messages, curUrl);
        msgListView.setAdapter(chatAdapter);
    }

    /**
     * Every id comes from the current time in milliseconds. For a time of 123456, msgId, chatId
     * and avatar all become "123456", and messages built in the same millisecond share them. These
     * samples are never saved.
     */
    private ChatMessage createMsg(int type, String content) {
        long time = System.currentTimeMillis();
        ChatMessage message = new ChatMessage();
        message.setMsgId(time + "");
        message.setCreateTime(time);
        message.setMessageType(type);
        message.setContent(content);
        message.setChatId(time + "");
        message.setAvatar(time + "");
        return message;
    }

    @Override
    protected void initListener() {
        ivBack.setOnClickListener(this);
        tvTopRight.setOnClickListener(this);
    }

    /**
     * The contract callbacks have no effect on this screen.
     */
    @Override
    public void onSuccess(String msg) {

    }

    @Override
    public void onFailed(String msg) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                finish();
                break;
            case R.id.tvTopRight:
                // The top-right tap only redraws the sample list.
                chatAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    protected boolean StatusBarTextColor() {
        return true;
    }

    @Override
    public void onTouchResponse(int pos) {
        // Each position from 0 to 9 is stored as the same int, so pos 3 stores 3. Other positions
        // save nothing.
        String key = StringDecoder.decode("");
        switch (pos) {
            case 0:
                SPUtils.getInstance().put(key, 0);
                break;
            case 1:
                SPUtils.getInstance().put(key, 1);
                break;
            case 2:
                SPUtils.getInstance().put(key, 2);
                break;
            case 3:
                SPUtils.getInstance().put(key, 3);
                break;
            case 4:
                SPUtils.getInstance().put(key, 4);
                break;
            case 5:
                SPUtils.getInstance().put(key, 5);
                break;
            case 6:
                SPUtils.getInstance().put(key, 6);
                break;
            case 7:
                SPUtils.getInstance().put(key, 7);
                break;
            case 8:
                SPUtils.getInstance().put(key, 8);
                break;
            case 9:
                SPUtils.getInstance().put(key, 9);
                break;
        }
        // Runs after every touch, including positions that were not saved, so the samples are
        // always redrawn.
        chatAdapter.notifyDataSetChanged();
    }
}
