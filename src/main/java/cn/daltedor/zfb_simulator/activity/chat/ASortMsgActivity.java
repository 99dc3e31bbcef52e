/*
 * Loads a conversation and its messages by an id taken from the launching intent and shows them in
 * a drag-reorderable list backed by ASortMsgAdapter. The activity and the adapter hold the same
 * messages list, so each swap the adapter accepts changes the order that the confirm button later
 * writes. A drag starts only when the touch lands inside a row's visible dl_plugin view. On
 * confirm, every message and any attached red packet or transfer is cloned, all stored messages
 * for the chat are deleted, and the clones are saved in list order. Back closes without writing
 * anything.
 */
package cn.daltedor.zfb_simulator.activity.chat;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.daltedor.dblibrary.bean.ali.AChatMsg;
import cn.daltedor.dblibrary.bean.ali.AConvertMsg;
import cn.daltedor.dblibrary.bean.ali.ARedPacket;
import cn.daltedor.dblibrary.bean.ali.ATransfer;
import cn.daltedor.dblibrary.utils.DbUtil;
import cn.daltedor.wchat_simulator.R;
import cn.daltedor.wchat_simulator.utils.ViewUtil;
import cn.daltedor.wchat_simulator.widget.DragListView;

import util.text.k7j2f;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

public class ASortMsgActivity extends Activity {
    private DragListView mListView;
    private ASortMsgAdapter mAdapter;
    private AConvertMsg convert;
    private String chatId;
    private List<AChatMsg> messages;

    private ImageView iv_back;
    private TextView tv_ok;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drag_listview);

        // chatId keys the conversation lookup, the message list query and the bulk delete on
        // confirm, so all three work on the same chat.
        chatId = getIntent().getStringExtra(k7j2f._mꨓ_ꩇ_ꨅ_kS꩘(""));
        convert = DbUtil.getAConvertById(chatId);
        messages = DbUtil.getAMsgListById(chatId);

        init();
        initListener();

        mListView.setDragItemListener(new DragListView.SimpleAnimationDragItemListener() {

            // Holds the row's selection state from before the drag image is captured, so
            // afterDrawingCache can put it back.
            private boolean mIsSelected;
            //焦点图区域
            private Rect mFrame = new Rect();

            //确定是 拖动的  区域为  拖动条 或者右侧的拖动图片
            @Override
            public boolean canDrag(View v, int x, int y) {
                final View dragHandle = v.findViewById(R.id.dl_plugin);
                if (dragHandle != null && dragHandle.getVisibility() == View.VISIBLE) {
                    // x and y arrive in list coordinates. Subtracting the row's offset makes them
                    // relative to the row, so they can be tested against the handle's hit
                    // rectangle. For example, a touch at y=530 on a row starting at y=500 gives
                    // rawY=30.
                    final float rawX = x - ViewUtil.getX(v);
                    final float rawY = y - ViewUtil.getY(v);

                    dragHandle.getHitRect(mFrame);
                    if (mFrame.contains((int) rawX, (int) rawY)) {
                        return true;
                    }
                }
                return false;
            }

            @Override
            public void beforeDrawingCache(View itemView) {
                mIsSelected = itemView.isSelected();
                final View dragHandle = itemView.findViewById(R.id.dl_plugin);

                // Forcing the selected state here makes the cached drag image show the selected
                // look. The row's own state and the handle's state are reset in afterDrawingCache.
                itemView.setSelected(true);
                if (dragHandle != null) {
                    dragHandle.setSelected(true);
                }
            }

            @Override
            public Bitmap afterDrawingCache(View itemView, Bitmap cacheBitmap) {
                itemView.setSelected(mIsSelected);
                final View dragHandle = itemView.findViewById(R.id.dl_plugin);
                if (dragHandle != null) {
                    dragHandle.setSelected(false);
                }

                return cacheBitmap;
            }

            @Override
            public boolean canExchange(int from, int to) {
                // The adapter's result tells the list whether the swap happened. The adapter also
                // reorders the shared messages list and swaps create times in place.
                return mAdapter.exchange(from, to);
            }
        });
        mAdapter = new ASortMsgAdapter(this, convert, messages);
        mListView.setAdapter(mAdapter);
    }

    private void init() {
        tv_ok = findViewById(R.id.tv_ok);
        mListView = findViewById(R.id.draglist);
        iv_back = findViewById(R.id.iv_back);
    }

    public void initListener() {
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty list skips all database writes, but the activity still returns
                // RESULT_OK below.
                if (null != messages && !messages.isEmpty()) {
                    List<AChatMsg> newMessages = new ArrayList<>();
                    for (int i = 0; i < messages.size(); i++) {
                        AChatMsg oldMsg = messages.get(i);
                        ARedPacket redPacket = oldMsg.getRedPacket();
                        // Clones are collected in the current on-screen order so they can be saved
                        // after the old rows are removed.
                        AChatMsg newMsg = oldMsg.clone();
                        //如果是红包 覆盖
                        if (null != redPacket) {
                            // The stored red packet is deleted and a saved clone is attached to
                            // the new message instead of the original.
                            ARedPacket cloneRPacket = redPacket.clone();
                            redPacket.delete();
                            cloneRPacket.save();
                            newMsg.setRedPacket(cloneRPacket);
                        }
                        ATransfer aTransfer = oldMsg.getTransfer();
                        if (null != aTransfer) {
                            // Transfers are handled the same way as red packets: the original row
                            // is deleted and a saved clone is linked to the new message.
                            ATransfer cloneTransfer = aTransfer.clone();
                            aTransfer.delete();
                            cloneTransfer.save();
                            newMsg.setTransfer(cloneTransfer);
                        }
                        newMessages.add(newMsg);
                    }
                    // Removes the stored messages matched by the condition with chatId before
                    // saveAll inserts the reordered clones, so the chat ends up with one copy in
                    // the new order.
                    LitePal.deleteAll(AChatMsg.class, k7j2f._mꨓ_ꩇ_ꨅ_kS꩘(""), "" + chatId);
                    LitePal.saveAll(newMessages);
                }
                setResult(Activity.RESULT_OK);
                finish();
            }
        });

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving here writes nothing. The in-memory swaps, including the swapped create
                // times, go away with the activity.
                finish();
            }
        });
    }
}
