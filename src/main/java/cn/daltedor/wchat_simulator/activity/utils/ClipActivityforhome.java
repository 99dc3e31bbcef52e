/*
 * Crop screen whose window size comes entirely from the extras. A nonzero ratio gives a
 * full-screen-width window, and otherwise a height extra gives a fixed 1080 px wide window. The
 * Intent is read before the views are configured, because the fallback sizing needs ratio and
 * height. Confirming saves the crop under a timestamped name, and returns that path with
 * RESULT_OK.
 */
package cn.daltedor.wchat_simulator.activity.utils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.daltedor.wchat_simulator.R;
import cn.daltedor.wchat_simulator.base.BaseActivity;
import cn.daltedor.wchat_simulator.utils.BitmapUtil;

import com.bumptech.glide.Glide;
import com.cxd.clipview.ClipImageView;

import util.text.StringDecoder;

import java.io.File;

public class ClipActivityforhome extends BaseActivity {
    @BindView(R.id.imgBack)
    ImageView ivBack;
    @BindView(R.id.tvTop)
    TextView tvTitle;
    @BindView(R.id.clipImageView)
    ClipImageView clipImageView;
    @BindView(R.id.tvTopRight)
    TextView tvTopRight;
    private String photoPath;

    /**
     * Window height in pixels as a decimal string; parsed only when ratio is 0.
     */
    private String height;
    private String fileName;
    private float ratio;

    @Override
    protected boolean StatusBarTextColor() {
        return false;
    }

    @Override
    protected int onLayoutRes() {

        return R.layout.acitvity_clip;
    }

    @Override
    protected void initView() {

        // Extras come first so the ratio test further down sees their values.
        Intent intent = getIntent();
        if (intent != null) {
            // A null path skips loading, leaving the crop view empty.
            photoPath = intent.getStringExtra(StringDecoder.decode(""));
            height = intent.getStringExtra(StringDecoder.decode(""));
            fileName = intent.getStringExtra(StringDecoder.decode(""));
            ratio = intent.getFloatExtra(StringDecoder.decode(""), 0f);
            if (photoPath != null) {
                Glide.with(this).load(photoPath).into(clipImageView);
            }
            if (ratio != 0f) {
                Display display = getWindowManager().getDefaultDisplay();
                Point outPoint = new Point();
                display.getSize(outPoint);
                int wight = outPoint.x;
                // This local int shadows the String field height; only the field is read by the
                // fallback below.
                int height = outPoint.y;
                // Width divided by ratio, truncated; e.g. 1080 px and ratio 0.75 give a 1080 by
                // 1440 window.
                height = (int)(wight/ratio) ;
                clipImageView.setCropWindowSize(wight,height);

            }
        }

        tvTitle.setText(StringDecoder.decode(""));
        tvTopRight.setText(StringDecoder.decode(""));
        tvTopRight.setVisibility(View.VISIBLE);
        // With no ratio the window is 1080 wide and as tall as the height extra, e.g. "600" gives
        // 1080 by 600. parseInt throws NumberFormatException if that extra is missing or not an
        // integer, so callers that omit ratio must supply height.
        if (ratio == 0f) {
            clipImageView.setCropWindowSize(1080, Integer.parseInt(height));
        }
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvTopRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No bitmap means no file, no result and the screen stays open.
                Bitmap croppedBitmap = clipImageView.getCropBitmapWithZip();
                if (croppedBitmap != null) {
                    File photoHomeFile = new File(StringDecoder.decode(""));
                    File appHome = new File(StringDecoder.decode(""));
                    // mkdir builds one level only, so these directories need existing parents.
                    if (!photoHomeFile.exists()) {
                        photoHomeFile.mkdir();
                    }
                    if (!appHome.exists()) {
                        appHome.mkdir();
                    }
                    // Timestamped name so repeated crops do not overwrite earlier ones.
                    String croppedPath = (StringDecoder.decode("")) + System.currentTimeMillis() + (StringDecoder.decode(""));
                    BitmapUtil.saveBitmapFile(croppedBitmap, croppedPath);
                    final Intent intent = new Intent();
                    intent.putExtra(StringDecoder.decode(""), croppedPath);
                    String msg = StringDecoder.decode("") + croppedPath;
                    Log.e(StringDecoder.decode(""), msg);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }
}
