/*
 * Lets the user reorder one conversation's messages by dragging and then writes the result back to
 * the database. onCreate loads the conversation and its messages by the chat id from the Intent,
 * finds the views and wires the buttons. It installs a drag listener that starts drags only on a
 * row's visible handle and hands swaps to SortMsgAdapter, then attaches that adapter. The adapter
 * reorders the same messages list in place, and the OK button rebuilds and resaves that list; back
 * leaves without saving.
 */
package cn.daltedor.wchat_simulator.activity.chat;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.daltedor.dblibrary.bean.ChatMessage;
import cn.daltedor.dblibrary.bean.ConversationMsg;
import cn.daltedor.dblibrary.bean.WRedPacket;
import cn.daltedor.dblibrary.bean.WTransfer;
import cn.daltedor.dblibrary.utils.DbUtil;
import cn.daltedor.wchat_simulator.R;
import cn.daltedor.wchat_simulator.utils.ViewUtil;
import cn.daltedor.wchat_simulator.widget.DragListView;

import util.text.StringDecoder;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

/**
 * 编辑截图消息界面
 *
 */
public class SortMsgActivity extends Activity {

    private DragListView mListView;
    private SortMsgAdapter mAdapter;
    /**
     * Conversation record given to the adapter, which reads its chat type and icon when choosing
     * avatars.
     */
    private ConversationMsg convert;
    /**
     * Loaded once and shared with the adapter, which swaps entries and their create times; the OK
     * handler saves whatever this list holds then.
     */
    private List<ChatMessage> messages;
    private TextView tv_ok;
    private ImageView iv_back;
    /** 恢复数据需要chatid*/
    private String chatId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_drag_listview);
        // The chat id keys both loads below and the delete done when saving.
        chatId = getIntent().getStringExtra(StringDecoder.decode(""));
        convert = DbUtil.getConvertById(chatId);
        messages = DbUtil.getMsgListById(chatId);
        // init has to run first because initListener dereferences the views it finds.
        init();
        initListener();

        // This listener is set before mAdapter exists; canExchange reads mAdapter only during a
        // drag, by which time the adapter below has been created.
        mListView.setDragItemListener(new DragListView.SimpleAnimationDragItemListener() {
            // Reused rect for hit tests, and the row's selection state saved between the two
            // drawing-cache callbacks.
            private Rect mFrame = new Rect();
            private boolean mIsSelected;

            //根据坐标的x,y值来判断视图View是否选中，即是否可以拖动视图View
            @Override
            public boolean canDrag(View view, int x, int y) {
                final View dragHandleView = view.findViewById(R.id.dl_plugin);
                if (dragHandleView != null && dragHandleView.getVisibility() == View.VISIBLE) {
                    // getHitRect reports the handle's bounds in its parent's coordinates, so the
                    // touch point is shifted into the row's own coordinates before the contains
                    // test.
                    final float offsetX = x - ViewUtil.getX(view);
                    final float offsetY = y - ViewUtil.getY(view);
                    dragHandleView.getHitRect(mFrame);
                    //如果图标的矩形区域包含x, y则表示选中了
                    if (mFrame.contains((int) offsetX, (int) offsetY)) {
                        return true;
                    }
                }
                return false;
            }

            //在制作视图View的位图之前调用该方法
            @Override
            public void beforeDrawingCache(View view) {

                // Remembers the row's selection so afterDrawingCache can restore it once the
                // highlighted snapshot has been drawn.
                mIsSelected = view.isSelected();
                final View dragHandleView = view.findViewById(R.id.dl_plugin);
                view.setSelected(true);
                if (dragHandleView != null) {
                    dragHandleView.setSelected(true);
                }
            }

            //在制作视图View的位图之后调用该方法，可以处理您的位图。
            @Override
            public Bitmap afterDrawingCache(View view, Bitmap bitmap) {
                // The row gets its saved state back, while the handle is always cleared rather
                // than restored.
                view.setSelected(mIsSelected);
                final View dragHandleView = view.findViewById(R.id.dl_plugin);
                if (dragHandleView != null) {
                    dragHandleView.setSelected(false);
                }
                return bitmap;
            }

            //当用户在两个项目之间拖放时调用此方法。
            @Override
            public boolean canExchange(int position1, int position2) {
                // The adapter's result tells the list whether the two rows really swapped.
                return mAdapter.exchange(position1, position2);
            }
        });

        mAdapter = new SortMsgAdapter(this, convert, messages);
        mListView.setAdapter(mAdapter);

    }

    private void init() {
        tv_ok = (TextView) findViewById(R.id.tv_ok);
        mListView = (DragListView) findViewById(R.id.draglist);
        iv_back = (ImageView) findViewById(R.id.iv_back);
    }

    public void initListener() {
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or missing list skips all saving but still returns RESULT_OK below.
                if (messages != null && !messages.isEmpty()) {
                    List<ChatMessage> newMessages = new ArrayList<>();
                    for (int i = 0;i<messages.size() ;i++){
                        ChatMessage chatMessage = messages.get(i);
                        WRedPacket redPacket = chatMessage.getRedPacket();
                        // Each message is cloned so a fresh row can be saved after this chat's old
                        // rows are deleted.
                        ChatMessage newChatMsg = chatMessage.clone();
                        // A linked red packet is cloned, its old row deleted and the clone saved,
                        // and the new message is pointed at that clone. Transfers below get the
                        // same treatment.
                        if (redPacket != null){
                            WRedPacket newRedPacket = redPacket.clone();
                            redPacket.delete();
                            newRedPacket.save();
                            newChatMsg.setRedPacket(newRedPacket);
                        }
                        WTransfer transfer = chatMessage.getTransfer();
                        if (transfer != null){
                            WTransfer newTransfer = transfer.clone();
                            transfer.delete();
                            newTransfer.save();
                            newChatMsg.setTransfer(newTransfer);
                        }
                        newMessages.add(newChatMsg);
                    }
                    // This chat's stored messages are deleted first so the clones replace them
                    // instead of sitting beside them; saveAll then stores the clones in the list's
                    // current order.
                    LitePal.deleteAll(ChatMessage.class, StringDecoder.decode(""), "" + chatId);//先删除，在添加。
                    LitePal.saveAll(newMessages);//添加
                }
                // The caller gets RESULT_OK whether or not anything was saved.
                setResult(RESULT_OK);//返回结果
                finish();//结束当前界面
            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back finishes with no result. Swaps made so far only changed the in-memory list,
                // so the database keeps its old order.
                finish();
            }
        });
    }
}
