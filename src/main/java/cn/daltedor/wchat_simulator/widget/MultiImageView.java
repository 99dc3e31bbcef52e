/*
 * Lays out up to nine image URLs: a single image as one 180 dp square, otherwise rows of 80 dp
 * squares with 4 dp gaps, three per row, or two per row when there are exactly four. setList
 * rebuilds every child view on each call and Glide loads each URL into its cell. URLs beyond the
 * ninth are not shown.
 */
package cn.daltedor.wchat_simulator.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

import cn.daltedor.wchat_simulator.R;
import cn.daltedor.wchat_simulator.utils.DensityUtil;

import java.util.List;

/**
 * 朋友圈图片：一张图显示为大图，多张图排成每行三张的九宫格
 */
public class MultiImageView extends LinearLayout {

    private static final int MAX_PER_ROW = 3;
    private static final int MAX_COUNT = 9;

    private List<String> imagesList;

    public MultiImageView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public MultiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setList(List<String> lists) {
        imagesList = lists;
        initView();
    }

    private void initView() {
        removeAllViews();
        // A null or empty list leaves the view with no children.
        if (imagesList == null || imagesList.isEmpty()) {
            return;
        }
        int gap = DensityUtil.dip2px(getContext(), 4);
        if (imagesList.size() == 1) {
            int size = DensityUtil.dip2px(getContext(), 180);
            addView(createImageView(imagesList.get(0)), new LayoutParams(size, size));
            return;
        }
        int size = DensityUtil.dip2px(getContext(), 80);
        int count = Math.min(imagesList.size(), MAX_COUNT);
        // 四张图排成两行两列
        int perRow = count == 4 ? 2 : MAX_PER_ROW;
        LinearLayout row = null;
        for (int i = 0; i < count; i++) {
            // A new row starts at every multiple of perRow: 5 images with perRow 3 start rows at 0
            // and 3, giving rows of 3 and 2.
            if (i % perRow == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                LayoutParams rowParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                // Only rows after the first get a top margin and only cells after the first in a
                // row get a left margin, so gaps fall between images and not at the edges.
                if (i > 0) {
                    rowParams.topMargin = gap;
                }
                addView(row, rowParams);
            }
            LayoutParams params = new LayoutParams(size, size);
            if (i % perRow > 0) {
                params.leftMargin = gap;
            }
            // row is never null here because i = 0 always starts a row.
            row.addView(createImageView(imagesList.get(i)), params);
        }
    }

    private ImageView createImageView(String url) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The background colour shows until Glide finishes loading the image.
        imageView.setBackgroundResource(R.color.wchat_line);
        Glide.with(this).load(url).centerCrop().into(imageView);
        return imageView;
    }
}
