/*
 * Base class for filling a nine-grid image view: subclasses say how to display one item of type T,
 * and generateImageView supplies a default center-cropped ImageView they may override.
 */
package cn.daltedor.wchat_simulator.adapter;

import android.content.Context;
import android.widget.ImageView;

public abstract class NineGridImageViewAdapter<T> {


    //显示图片方法
    public abstract void onDisplayImage(Context context, ImageView imageView, T t);

    //生成默认的ImageView
    public ImageView generateImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }
}
