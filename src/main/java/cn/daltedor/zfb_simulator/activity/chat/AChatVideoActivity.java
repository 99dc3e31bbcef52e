/*
 * Plays the video attached to a chat message full-screen and loops it. startActivity puts the
 * AChatMsg into the intent as a Serializable extra, and initView reads it back and finds the
 * views. initData then points the VideoView at the message's image URL and starts playback; it
 * uses message and videoView, so it depends on initView having run first. initData runs again on
 * every onResume, and a completion listener restarts the same URI. getDate shows the message in
 * ivSendPicture, either as a GIF file or through Glide, and the back icon finishes the screen.
 */
package cn.daltedor.zfb_simulator.activity.chat;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import cn.daltedor.dblibrary.bean.ali.AChatMsg;
import cn.daltedor.wchat_simulator.R;
import cn.daltedor.wchat_simulator.base.BaseActivity;

import com.valrolor.base.utils.GlideHelp;

import util.text.StringDecoder;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * @desc：聊天视频播放
 */
public class AChatVideoActivity extends BaseActivity {
    /**
     * Read from the intent in initView. initData and the completion listener use it without a null
     * check, so the screen must be opened with a message, as startActivity does.
     */
    private AChatMsg message=null;
    private GifImageView ivSendPicture;
    private ImageView ivSetting;
    private ImageView ivSettingGroup;
    private View viewTemp;
    private ImageView ivBack;
    private VideoView videoView;

    @Override
    protected int onLayoutRes() {
        return R.layout.activity_video;
    }


    /**
     * AChatMsg travels as a Serializable extra, under the key that initView reads back.
     */
    public static void startActivity(Activity activity, AChatMsg message) {
        Intent intent = new Intent(activity, AChatVideoActivity.class);
        intent.putExtra(StringDecoder.decode(""), message);
        activity.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Calling initData here sets the URI again, restarts the video and registers a fresh
        // completion listener each time the screen returns to the foreground.
        initData();
    }

    @Override
    public void initView() {
        // A missing extra leaves message null, and initData would then fail on getImgurl.
        message= (AChatMsg) getIntent().getSerializableExtra(StringDecoder.decode(""));
        ivBack = (ImageView) findViewById(R.id.iv_back);
        viewTemp = findViewById(R.id.view_temp);
        ivSetting = (ImageView) findViewById(R.id.iv_setting);
        ivSettingGroup = (ImageView) findViewById(R.id.iv_setting_group);
        ivSendPicture=findViewById(R.id.iv_sendPicture);
        videoView = (VideoView) findViewById(R.id.videoView);
    }

    /**
     * The message's image URL field is used as the video location.
     */
    @Override
    public void initData() {
        //加载指定地址的视频
        videoView.setVideoURI(Uri.parse(message.getImgurl()));//指定播放路径
        videoView.requestFocus();//得到焦点
        videoView.start();//开始播放
        // When playback ends, the same URI is set and started again, which makes the video loop.
        // Any exception during the restart is printed and then ignored.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                try {
                    videoView.setVideoURI(Uri.parse(message.getImgurl()));//指定播放路径
                    videoView.requestFocus();//得到焦点
                    videoView.start();//开始播放
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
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
    /**
     * Does nothing when message is null. Otherwise, a URL that contains the decoded marker
     * substring is opened as a GIF file path; any other URL is given a decoded prefix and loaded
     * through Glide.
     */
    public void getDate(){
        if(null!= message){
            if(message.getImgurl().contains(StringDecoder.decode(""))){
                GifDrawable gifFromAssets = null;
                try {
                    gifFromAssets = new GifDrawable(message.getImgurl());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // If opening the GIF threw IOException, gifFromAssets is still null here and the
                // view receives a null drawable.
                ivSendPicture.setImageDrawable(gifFromAssets);
            }else{
                GlideHelp.LoadPic(ivSendPicture, StringDecoder.decode("")+ message.getImgurl());
            }
        }
    }


    @Override
    protected boolean StatusBarTextColor() {
        //状态图标farb
        return true;
    }
}
