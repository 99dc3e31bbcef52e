/*
 * Builds a dialog for starting a new single chat. The user types a nickname and optionally sets an
 * avatar, either through a host-supplied image or by a random user fetched from a server.
 * Confirming writes a first chat message and a conversation entry that share one chat id and one
 * timestamp, then tells the listener and closes. The imgCover field links the pieces: setImgCover
 * stores the avatar URL, and the confirm step reads it as the conversation icon.
 */
package cn.daltedor.zfb_simulator.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.daltedor.dblibrary.bean.ali.AChatMsg;
import cn.daltedor.dblibrary.bean.ali.AConvertMsg;
import cn.daltedor.dblibrary.bean.conver.RandomUser;
import cn.daltedor.dblibrary.bean.conver.RandomUserInfo;
import cn.daltedor.dblibrary.databases.JsonUtils;
import cn.daltedor.dblibrary.utils.HttpUtils;
import cn.daltedor.wchat_simulator.R;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.tools.ToastUtils;
import com.valrolor.base.utils.GlideHelp;
import com.valrolor.base.utils.TimeUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import util.text.StringDecoder;

import java.util.List;

import okhttp3.Call;

/**
 * The host passes listener callbacks for picking images and for learning that a chat was created;
 * setImgCover is how it hands a chosen avatar back.
 */
public class SingleChatDialog extends Dialog implements View.OnClickListener {

    private TextView btnAvatar, btnPhoto, tvCancle, tvComfirm, btnKeyRandom;
    private EditText etNickName;
    private ImageView ivImgCover;

    private SingleChatListener listener;
    private View vIsFriend;
    /**
     * Holds the last URL given to setImgCover after prefix adjustment; it stays null until then,
     * and the conversation is saved with that null icon.
     */
    private String imgCover;

    public SingleChatDialog(Context context) {
        super(context, R.style.MyDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_singlechat);
        initParam();
        initView();
    }

    private void initView() {
        btnAvatar = (TextView) findViewById(R.id.btnAvatar);
        btnPhoto = (TextView) findViewById(R.id.btnPhoto);
        etNickName = (EditText) findViewById(R.id.etNickName);
        tvCancle = (TextView) findViewById(R.id.tvCancle);
        tvComfirm = (TextView) findViewById(R.id.tvComfirm);
        ivImgCover = (ImageView) findViewById(R.id.ivImgCover);
        btnKeyRandom = (TextView) findViewById(R.id.btnKeyRandom);
        vIsFriend = findViewById(R.id.vIsFriend);
        // The friend-status row from the shared layout is always hidden in this dialog.
        vIsFriend.setVisibility(View.GONE);

        btnAvatar.setOnClickListener(this);
        btnPhoto.setOnClickListener(this);
        btnKeyRandom.setOnClickListener(this);

        tvCancle.setOnClickListener(this);
        tvComfirm.setOnClickListener(this);
    }

    private void initParam() {
        Window window = getWindow();
        DisplayMetrics dm = new DisplayMetrics();
        window.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The width is 82% of the screen, cut down to a whole pixel; for example, a 1080 px
        // display gives 885 px (885.6 truncated).
        window.setLayout((int) (dm.widthPixels * 0.82), ViewGroup.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvCancle) {
            dismiss();
        } else if (v.getId() == R.id.btnAvatar) {
            if (listener != null) listener.selectAvatar();
        } else if (v.getId() == R.id.btnPhoto) {
            if (listener != null) listener.selectPhoto();
        } else if (v.getId() == R.id.btnKeyRandom) {
            getKeyRandom();
        } else if (v.getId() == R.id.tvComfirm) {
            String title = etNickName.getText().toString();
            // An empty nickname shows a toast and returns early, so nothing is saved and the
            // dialog stays open.
            if (TextUtils.isEmpty(title)) {
                ToastUtils.s(getContext(), StringDecoder.decode(""));
                return;
            }

            // The chat id is the current time formatted with a decoded pattern; both records below
            // carry it so the message belongs to the conversation.
            String chatId = TimeUtils.getStrByGreen(TimeUtils.getTime(), StringDecoder.decode(""));
            String cover = imgCover;

            // One timestamp serves as message id, creation time, conversation id and update time,
            // so two confirms in the same millisecond would produce equal ids.
            long createTime = System.currentTimeMillis();
            AChatMsg chatMsg = new AChatMsg();
            chatMsg.setMsgId(createTime + "");
            chatMsg.setCreateTime(createTime);
            chatMsg.setMessageType(0);
            String content = StringDecoder.decode("");
            // The message and the conversation preview share the same text: a decoded prefix
            // followed by the nickname.
            chatMsg.setContent(content + title);
            chatMsg.setChatId(chatId);
            chatMsg.save();

            AConvertMsg convertMsg = new AConvertMsg();
            convertMsg.setChatType(AConvertMsg.CHAT);
            convertMsg.setTitle(title);
            convertMsg.setContent(content + title);
            // The conversation starts with no unread messages.
            convertMsg.setUnread(0);
            convertMsg.setIcon(cover);
            convertMsg.setConverId(createTime);
            convertMsg.setUpdateTime(createTime);
            convertMsg.setChatId(chatId);
            convertMsg.save();

            // The listener is told only after both records are saved; the dialog closes whether or
            // not a listener is set.
            if (listener != null) listener.onSingleChatSetting();
            dismiss();
        }
    }

    /**
     * Sends an asynchronous POST with two fixed parameters; the result arrives later in the
     * callback. Failures are only logged, and the fields stay as they were.
     */
    public void getKeyRandom() {
        OkHttpUtils.post()
                .url(HttpUtils.WX_RANDOM_USER)
                .addParams(StringDecoder.decode(""), StringDecoder.decode(""))
                .addParams(StringDecoder.decode(""), StringDecoder.decode(""))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        String msg = StringDecoder.decode("") + e.getMessage();
                        Log.e(StringDecoder.decode(""), msg);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        String msg = StringDecoder.decode("") + response;
                        Log.e(StringDecoder.decode(""), msg);
                        // The parsed object may be null; setUserInfo checks for that before using
                        // it.
                        RandomUserInfo base = JsonUtils.StringToObject(response, RandomUserInfo.class);
                        setUserInfo(base);
                    }
                });
    }

    private void setUserInfo(RandomUserInfo base) {
        // The isShowing check drops a reply that arrives after the dialog has been dismissed, so
        // the views are not updated then.
        if (base != null && isShowing()) {
            List<RandomUser> datas = base.getData();
            if (datas != null && !datas.isEmpty()) {
                // Only the first user in the list is used, and an empty or missing list changes
                // nothing.
                RandomUser item = datas.get(0);
                if (item != null) {
                    String name = item.getName();
                    String cover = item.getAvatar();
                    etNickName.setText(name);
                    // The avatar goes through GlideHelp.getUseUrl and then setImgCover, so it
                    // receives the same prefix handling as a host-supplied image.
                    setImgCover(GlideHelp.getUseUrl(cover));
                }
            }
        }
    }

    /**
     * Does nothing before onCreate has run, because ivImgCover is still null then; in that case
     * the URL is not stored either.
     */
    public void setImgCover(String imgCover) {
        if (ivImgCover != null) {
            // A null URL passes through unchanged. Otherwise, a URL without the decoded prefix has
            // every occurrence of the second decoded text removed, and that text is put in front.
            if (imgCover != null && !imgCover.startsWith(StringDecoder.decode(""))) {
                String http = StringDecoder.decode("");
                imgCover = http + imgCover.replace(http, "");
            }
            this.imgCover = imgCover;
            Glide.with(getContext()).load(imgCover).into(ivImgCover);
        }
    }

    public SingleChatListener getListener() {
        return listener;
    }

    public SingleChatDialog setListener(SingleChatListener listener) {
        this.listener = listener;
        return this;
    }

    public interface SingleChatListener {

        void selectAvatar();

        void selectPhoto();

        void onSingleChatSetting();
    }
}
