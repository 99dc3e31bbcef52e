/*
 * Wraps a placeholder view built in code and exposes its icon, label and action button as public
 * fields. The placeholder's tag carries a map from keys to view ids, which initViews uses to find
 * each child before adding the placeholder to this layout.
 */
package com.ixdetec.bqmmsdk.view.status;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdetec.bqmmsdk.ui.PlaceholderView;

import util.text.StringDecoder;

import java.util.Map;

public class EmptyStateLayout extends LinearLayout {
    public TextView label;
    public ImageView icon;
    public Button actionButton;
    private View contentView;

    public EmptyStateLayout(Context context) {
        super(context);
        initViews();
    }
    
    private void initViews() {
        contentView = PlaceholderView.createPlaceholderView(getContext());
        
        // The tag must be such a map and contain each key; a missing key yields a null Integer
        // whose unboxing for findViewById throws.
        Map<String, Integer> tags = (Map<String, Integer>)contentView.getTag();
        icon = contentView.findViewById(tags.get(StringDecoder.decode("")));
        
        label = contentView.findViewById(tags.get(StringDecoder.decode("")));
        actionButton = contentView.findViewById(tags.get(StringDecoder.decode("")));
        
        addView(contentView);
    }
}
