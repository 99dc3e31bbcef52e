/*
 * Plays a chat message's video in a VideoView and loops it. startActivity packs the ChatMessage
 * into the intent. initView reads it back under the same decoded key and finds the views,
 * initListener wires the back button to finish, and onResume calls initData to start playback. The
 * extra key used in both places must match, or message stays null when initData reads its URL.
 */
package cn.daltedor.wchat_simulator.activity.chat;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import cn.daltedor.dblibrary.bean.ChatMessage;
import cn.daltedor.wchat_simulator.R;
import cn.daltedor.wchat_simulator.base.BaseActivity;

import com.valrolor.base.utils.GlideHelp;

import util.text.StringDecoder;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class ChatVideoActivity extends BaseActivity {

    /**
     * Filled in initView from the launching intent, then read by initData, the completion listener
     * and getDate.
     */
    private ChatMessage message = null;
    private ImageView ivBack;
    private View viewTemp;
    private ImageView ivSetting;
    private ImageView ivSettingGroup;
    private GifImageView ivSendPicture;
    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int onLayoutRes() {
        return R.layout.activity_video;
    }

    /**
     * The message is stored as an intent extra and cast back from getSerializableExtra in
     * initView, so the decoded keys here and there must be equal.
     */
    public static void startActivity(Activity activity, ChatMessage message) {
        Intent intent = new Intent(activity, ChatVideoActivity.class);
        intent.putExtra(StringDecoder.decode(""), message);
        activity.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because playback starts here rather than in onCreate, each return to the screen sets the
        // URI again and restarts the video from the beginning.
        initData();
    }
    @Override
    public void initView() {
        message = (ChatMessage) getIntent().getSerializableExtra(StringDecoder.decode(""));

        ivBack = (ImageView) findViewById(R.id.iv_back);
        viewTemp = findViewById(R.id.view_temp);
        ivSetting = (ImageView) findViewById(R.id.iv_setting);
        ivSettingGroup = (ImageView) findViewById(R.id.iv_setting_group);
        ivSendPicture = (GifImageView) findViewById(R.id.iv_sendPicture);
        videoView = (VideoView) findViewById(R.id.videoView);

    }

    @Override
    public void initListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        // The message's image URL field serves as the video source.
        videoView.setVideoURI(Uri.parse(message.getImgurl()));
        videoView.requestFocus();
        videoView.start();
        // Restart the video when playback finishes, so it loops
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Setting the URI again rather than only calling start reloads the source for each
                // pass. Any exception is printed and ends the looping without closing the screen.
                try {
                    videoView.setVideoURI(Uri.parse(message.getImgurl()));
                    videoView.requestFocus();
                    videoView.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows the message's media as a picture in ivSendPicture and does nothing when message is
     * null. If the URL contains the decoded marker, it is opened as a GifDrawable from that path.
     * Otherwise the decoded prefix is prepended and GlideHelp loads the result.
     */
    public void getDate() {
        if (message != null) {
            if (message.getImgurl().contains(StringDecoder.decode(""))) {
                GifDrawable gifDrawable = null;
                try {
                    gifDrawable = new GifDrawable(message.getImgurl());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // If the GIF could not be read, gifDrawable is still null here, so the view is
                // left with no drawable.
                ivSendPicture.setImageDrawable(gifDrawable);
            } else {
                GlideHelp.LoadPic(ivSendPicture, StringDecoder.decode("")+message.getImgurl());
            }
        }
    }

    @Override
    protected boolean StatusBarTextColor() {
        return true;
    }
}
