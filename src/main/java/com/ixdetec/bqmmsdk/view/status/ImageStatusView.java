/*
 * Status panel that shows either an icon, a progress bar with a loading message, an icon with a
 * message, or nothing. These are states 1 to 4 in setState. Each state toggles the icon and
 * progress bar and sets clickable. onClick forwards taps on the panel to clickListener only while
 * clickable is true, so taps during loading are dropped. setVisibility keeps state at 4 whenever
 * the view becomes GONE. The panel starts in the loading state on a white background.
 */
package com.ixdetec.bqmmsdk.view.status;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixdetec.baseframe.utils.NetworkUtils;
import com.ixdetec.baseframe.utils.UrlHelper;
import com.ixdetec.bqmmsdk.resourceutil.ResourceStrings;
import com.ixdetec.bqmmsdk.ui.DrawableFactory;
import com.ixdetec.bqmmsdk.ui.ViewFactory;

import util.text.StringDecoder;

import java.util.Map;

public class ImageStatusView extends LinearLayout implements View.OnClickListener {
    // 1: 显示图标, 2: 显示进度条, 3: 显示图标和提示文字, 4: 隐藏
    private int state = 2;
    /**
     * Assigned by outside code; onClick forwards to it only while clickable is true.
     */
    OnClickListener clickListener;
    boolean clickable = true;
    /**
     * Shown by refreshText in state 3; when UrlHelper.isEmpty reports it empty, the default tip
     * appears instead.
     */
    private String text = "";
    
    public ImageView imageView;
    private TextView textView;
    
    private ProgressBar progressBar;
    private View contentView;

    public ImageStatusView(Context context) {
        super(context);
        initViews();
    }
    
    private void initViews() {
        contentView = ViewFactory.createLoadingView(getContext());

        Map<String, Integer> tags = (Map<String, Integer>)contentView.getTag();
        imageView = contentView.findViewById(tags.get(StringDecoder.decode("")));
        
        textView = contentView.findViewById(tags.get(StringDecoder.decode("")));
        
        progressBar = contentView.findViewById(tags.get(StringDecoder.decode("")));
        
        setBackgroundColor(Color.WHITE);
        
        // Taps anywhere on the panel go through onClick, which gates them on clickable; the icon
        // has its own listener set below.
        setOnClickListener(this);
        
        // Starts in the loading state, which hides the icon and blocks click forwarding.
        setState(2);
        
        imageView.setOnClickListener(new ImageClickListener(this));
        
        addView(contentView);
    }
    
    @Override
    public void onClick(View v) {
        if (clickable && clickListener != null) {
            clickListener.onClick(v);
        }
    }

    public void hide() {
        state = 4;
        
        setVisibility(View.GONE);
    }
    
    public void refreshText() {
        if (UrlHelper.isEmpty(text)) {
            textView.setText(ResourceStrings.strings.defaultTip);
        } else {
            textView.setText(text);
        }
    }

    public void setState(int state) {
        // Made visible first, so every state but 4 is shown; state 4 then hides it again through
        // hide. Values outside 1 to 4 only make the view visible and leave state unchanged.
        setVisibility(View.VISIBLE);
        
        switch (state) {
        case 1:
            this.state = 1;
            
            // The icon drawable differs with network availability; the text view is left as it
            // was.
            if (NetworkUtils.isNetworkAvailable(getContext())) {
                imageView.setBackgroundDrawable(
                    DrawableFactory.loadAssetDrawable(StringDecoder.decode(""), getContext()));
            } else {
                imageView.setBackgroundDrawable(
                    DrawableFactory.loadAssetDrawable(StringDecoder.decode(""), getContext()));
            }
            imageView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            clickable = true;
            break;
        case 2:
            this.state = 2;
            
            progressBar.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
            textView.setText(ResourceStrings.strings.loadingTip);
            clickable = false;
            break;
        case 3:
            this.state = 3;
            
            imageView.setBackgroundDrawable(
                    DrawableFactory.loadAssetDrawable(StringDecoder.decode(""), getContext()));
            imageView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            // Only this state refreshes the message from text, falling back to the default tip.
            refreshText();
            clickable = true;
            break;
        case 4:
            hide();
            break;
        }
    }
    
    @Override
    public void setVisibility(int visibility) {
        // Keeps state in step with visibility: any GONE, including one from outside code, marks
        // state 4. INVISIBLE or VISIBLE leave state unchanged.
        if (visibility == GONE) {
            state = 4;
        }
        super.setVisibility(visibility);
    }
}
