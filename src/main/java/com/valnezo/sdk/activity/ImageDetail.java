/*
 * Activity that reads the picture's address, size and source fields from its Intent. It shows the
 * picture centred at the screen's width, with its height kept to the picture's aspect ratio. When
 * a click reaches the black layout, it reports an event named by the source target and closes.
 */
package com.valnezo.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.valnezo.sdk.ValnezoSdkCore;
import com.valnezo.sdk.widget.PictureView;

import util.text.StringDecoder;

/**
 * A picture full screen on black: a chat image or a sponsor's picture. A tap closes it and is
 * reported with the picture's source.
 */
public class ImageDetail extends Activity {
    /**
     * Kept as fields because the click listener reads them after onCreate.
     */
    String sourceTarget;
    String sourceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        sourceTarget = intent.getStringExtra(StringDecoder.decode(""));
        sourceId = intent.getStringExtra(StringDecoder.decode(""));
        String imageUrl = intent.getStringExtra(StringDecoder.decode(""));
        // Missing sizes default to 0, which the height rule below treats as unknown.
        int imageWidth = intent.getIntExtra(StringDecoder.decode(""), 0);
        int imageHeight = intent.getIntExtra(StringDecoder.decode(""), 0);

        FrameLayout layout = new FrameLayout(this);
        layout.setBackgroundColor(Color.BLACK);
        PictureView picture = new PictureView(this);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        // Height follows the aspect ratio in integer maths: a 400×300 picture on a 1080-pixel-wide
        // screen gets 1080*300/400 = 810. With either size unknown, the view is square.
        int height = imageWidth > 0 && imageHeight > 0 ? width * imageHeight / imageWidth : width;
        picture.load(imageUrl, width, height, null);
        layout.addView(picture, new FrameLayout.LayoutParams(width, height, Gravity.CENTER));
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The source id goes into trackTimedEvent's last slot, and the target becomes the
                // event name.
                ValnezoSdkCore.trackTimedEvent(sourceTarget, StringDecoder.decode(""), StringDecoder.decode(""), null, sourceId);
                finish();
            }
        });
        setContentView(layout);
    }
}
