/*
 * Shows one chat image full screen from an AChatMsg passed in the launching Intent. initView reads
 * the message and looks up the views. Each onResume calls initData, which loads the image.
 * Depending on the message's image path, it is drawn through Glide with a decoded prefix or
 * decoded as a GIF from the path itself.
 */
package cn.daltedor.zfb_simulator.activity.chat;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.daltedor.dblibrary.bean.ali.AChatMsg;
import cn.daltedor.wchat_simulator.R;
import cn.daltedor.wchat_simulator.base.BaseActivity;

import com.valrolor.base.utils.GlideHelp;

import util.text.StringDecoder;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class AChatImgActivity extends BaseActivity {

    private ImageView ivBack, ivSetting, ivSettingGroup;

    private GifImageView ivSendPicture;
    private RelativeLayout rv_imageset;

    private View viewTemp;

    /**
     * Stays null if the Intent has no message under the decoded key, and getDate then draws
     * nothing.
     */
    private AChatMsg message = null;

    @Override
    protected int onLayoutRes() {
        return R.layout.activity_img;
    }

    public static void startActivity(Activity activity, AChatMsg message) {
        Intent intent = new Intent(activity, AChatImgActivity.class);
        // AChatMsg goes into the Intent as a Serializable, and initView reads it back under the
        // same decoded key.
        intent.putExtra(StringDecoder.decode(""), message);
        activity.startActivity(intent);
    }

    @Override
    protected boolean StatusBarTextColor() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading the image on each resume means it is redrawn whenever the screen comes back to
        // the front.
        initData();
    }

    @Override
    public void initView() {
        message = (AChatMsg) getIntent().getSerializableExtra(StringDecoder.decode(""));
        ivBack = (ImageView) findViewById(R.id.iv_back);
        viewTemp = findViewById(R.id.view_temp);
        ivSetting = (ImageView) findViewById(R.id.iv_setting);
        ivSettingGroup = (ImageView) findViewById(R.id.iv_setting_group);
        ivSendPicture = (GifImageView) findViewById(R.id.iv_sendPicture);
        rv_imageset = (RelativeLayout) findViewById(R.id.rv_imageset);
        // The image-settings panel is always hidden on this screen.
        rv_imageset.setVisibility(View.GONE);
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
        getDate();
    }

    public void getDate() {
        if (message == null) {
            return;
        }
        // Calls getImgurl without a null check, so a message whose image path is null throws here.
        // Paths without the decoded marker go through Glide with a decoded prefix added in front.
        if (!message.getImgurl().contains(StringDecoder.decode("")))
            GlideHelp.LoadPic(ivSendPicture, StringDecoder.decode("") + message.getImgurl());
        else {
            GifDrawable gifImage = null;
            try {
                gifImage = new GifDrawable(message.getImgurl());
            } catch (IOException e) {
                // If the GIF cannot be read, the error is only printed and gifImage stays null.
                e.printStackTrace();
            }

            // A null drawable clears the view, so a failed GIF shows as an empty image rather than
            // crashing.
            ivSendPicture.setImageDrawable(gifImage);
        }
    }
}
