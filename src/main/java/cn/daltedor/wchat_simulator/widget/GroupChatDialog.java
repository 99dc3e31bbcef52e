/*
 * A dialog that collects a group name and a number, then saves them as a new ConversationMsg with
 * chat type 2. onCreate sizes the window and binds the two inputs and buttons. On confirm, the
 * inputs are checked in order and the first failure shows a toast and keeps the dialog open. On
 * success the record is saved, the listener is told, and the dialog is dismissed.
 */
package cn.daltedor.wchat_simulator.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import cn.daltedor.dblibrary.bean.ConversationMsg;
import cn.daltedor.wchat_simulator.R;

import com.luck.picture.lib.tools.ToastUtils;

import util.text.StringDecoder;

public class GroupChatDialog extends Dialog implements View.OnClickListener {

    private EditText etNickName;
    private EditText etNumber;
    private TextView tvCancle;
    private TextView tvComfirm;
    private GroupChatListener listener;

    public GroupChatDialog(Context context) {
        super(context, R.style.MyDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_groupchat);
        initParam();
        initView();
    }

    private void initView() {
        etNickName = findViewById(R.id.etNickName);
        etNumber = findViewById(R.id.etNumber);
        tvCancle = findViewById(R.id.tvCancle);
        tvComfirm = findViewById(R.id.tvComfirm);
        tvCancle.setOnClickListener(this);
        tvComfirm.setOnClickListener(this);
    }

    private void initParam() {
        Window window = getWindow();
        DisplayMetrics metrics = new DisplayMetrics();
        window.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The dialog takes 82% of the screen width, for example 885 px on a 1080 px screen, and
        // its height wraps the content.
        window.setLayout((int) (metrics.widthPixels * 0.82), ViewGroup.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvCancle) {
            dismiss();
        } else if (v.getId() == R.id.tvComfirm) {
            String nickName = etNickName.getText().toString();
            String number = etNumber.getText().toString();
            long time = System.currentTimeMillis();
            if (TextUtils.isEmpty(nickName)) {
                ToastUtils.s(getContext(), StringDecoder.decode(""));
                return;
            }
            if (TextUtils.isEmpty(number)) {
                ToastUtils.s(getContext(), StringDecoder.decode(""));
                return;
            }
            int groupNumber;
            // Only NumberFormatException is caught. It covers text such as "12a" and values beyond
            // the int range such as "99999999999".
            try {
                groupNumber = Integer.parseInt(number);
            } catch (NumberFormatException e) {
                ToastUtils.s(getContext(), StringDecoder.decode(""));
                return;
            }
            ConversationMsg conversationMsg = new ConversationMsg();
            conversationMsg.setChatType(2);
            conversationMsg.setTitle(nickName);
            conversationMsg.setGroupNumber(groupNumber);
            // A single timestamp becomes the conversation id, the update time and the chat id
            // string, so all three match for this record.
            conversationMsg.setConverId(time);
            conversationMsg.setUpdateTime(time);
            conversationMsg.setChatId(time + "");
            conversationMsg.save();
            // The listener is notified after save returns, so a listener that reloads the data
            // sees the new row.
            if (listener != null) listener.onGroupChatSetting();

            dismiss();
        }
    }

    public GroupChatListener getListener() {
        return listener;
    }

    /**
     * Returns this so the listener can be set in the same chain that creates the dialog.
     */
    public GroupChatDialog setListener(GroupChatListener listener) {
        this.listener = listener;
        return this;
    }

    public interface GroupChatListener {
        void onGroupChatSetting();
    }
}
