/*
 * Shows the picture from one chat message full screen. initView reads the ChatMessage extra that
 * startActivity stored and finds the views. Each onResume calls initData, which calls getDate to
 * load the picture again. getDate chooses a loader by testing whether the image url contains a
 * decoded marker: without it, the url with a decoded prefix goes to GlideHelp; with it, the url is
 * opened as a file path in a GifDrawable. Only the back button gets a click listener.
 */
package cn.daltedor.wchat_simulator.activity.chat;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import cn.daltedor.dblibrary.bean.ChatMessage;
import cn.daltedor.wchat_simulator.R;
import cn.daltedor.wchat_simulator.base.BaseActivity;

import com.valrolor.base.utils.GlideHelp;

import util.text.StringDecoder;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * 显示打开聊天记录里面的图片
 */
public class ChatImgActivity extends BaseActivity {
    private ImageView ivBack;
    private View viewTemp;
    private ImageView ivSetting;
    private ImageView ivSettingGroup;
    private GifImageView ivSendPicture;
    /**
     * Set in initView. It stays null if the extra is missing, and then getDate shows nothing.
     */
    private ChatMessage message = null;

    @Override
    protected int onLayoutRes() {

        return R.layout.activity_img;
    }

    /**
     * 传值方法
     */
    public static void startActivity(Activity activity, ChatMessage msg) {
        Intent intent = new Intent(activity, ChatImgActivity.class);
        // The message is stored as a Serializable extra, and initView casts it back to ChatMessage
        // under the same key.
        intent.putExtra(StringDecoder.decode(""), msg);
        activity.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    @Override
    public void initView() {
        message = (ChatMessage) this.getIntent().getSerializableExtra(StringDecoder.decode(""));
        ivBack = findViewById(R.id.iv_back);
        viewTemp = findViewById(R.id.view_temp);
        ivSetting = findViewById(R.id.iv_setting);
        ivSettingGroup = findViewById(R.id.iv_setting_group);
        ivSendPicture = findViewById(R.id.iv_sendPicture);
    }


    @Override
    public void initListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        getDate();
    }


    public void getDate() {
        /**
         * 根据不同类型加载图片
         */
        if (message != null) {
            // A null image url throws a NullPointerException here, because contains is called on
            // it.
            if (!message.getImgurl().contains(StringDecoder.decode(""))) {
                GlideHelp.LoadPic(ivSendPicture, StringDecoder.decode("") + message.getImgurl());
            } else {
                GifDrawable gifFromAssets = null;
                try {
                    // GifDrawable(String) opens the url as a file path. On an IOException the
                    // stack trace is printed, gifFromAssets stays null, and setImageDrawable(null)
                    // leaves the view empty.
                    gifFromAssets = new GifDrawable(message.getImgurl());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                ivSendPicture.setImageDrawable(gifFromAssets);
            }
        }
    }

    @Override
    protected boolean StatusBarTextColor() {
        return true;
    }

}
