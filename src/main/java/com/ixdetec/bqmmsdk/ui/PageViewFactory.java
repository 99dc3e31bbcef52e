package com.ixdetec.bqmmsdk.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixdetec.bqmmsdk.view.status.EmptyStateLayout;
import com.ixdetec.bqmmsdk.view.status.ImageStatusView;

import util.text.StringDecoder;

import java.util.HashMap;
import java.util.Map;

public class PageViewFactory {

    public static View createPageView(Context context) {
        Map<String, Object> map = new HashMap();
        //line 1.
        //The first step, create linearlayout.
        //It's width and height are match_parent
        //It's background color is white.
        //It's Orientation is vertical.
        LinearLayout ll = new LinearLayout(context);
        LinearLayout.LayoutParams factive_main_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        ll.setBackgroundColor(Color.WHITE);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setLayoutParams(factive_main_params);

        //line 2.
        //In line 2, based on line 1, added a title bar.
        View titleBar = com.ixdetec.bqmmsdk.ui.ViewFactory.createTitleBar(context);
        titleBar.setId(0x19000001);
        map.put(StringDecoder.decode(""), 0x19000001);
        ll.addView(titleBar);

        //line 3
        //In line 3, based on line 1, added an EmptyStateLayout.
        EmptyStateLayout emptyStateLayout = new EmptyStateLayout(context);
        emptyStateLayout.setId(0x19000002);
        map.put(StringDecoder.decode(""), 0x19000002);
        LinearLayout.LayoutParams playoutparams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        emptyStateLayout.setLayoutParams(playoutparams);
        emptyStateLayout.setVisibility(View.GONE);
        ll.addView(emptyStateLayout);

        //line 4
        //In line 4, based on line 1, added an ImageStatusView.
        ImageStatusView imageStatusView = new ImageStatusView(context);
        RelativeLayout.LayoutParams sparams =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
        imageStatusView.setId(0x19000003);
        map.put(StringDecoder.decode(""), 0x19000003);
        imageStatusView.setLayoutParams(sparams);
        imageStatusView.setVisibility(View.GONE);
        ll.addView(imageStatusView);

        //line 5
        //In line 5, based on line 1, added a WebView.
        //It's width and height are match_parent.
        WebView w5 = new WebView(context);
        w5.setId(0x19000004);
        map.put(StringDecoder.decode(""), 0x19000004);
        LinearLayout.LayoutParams wlayoutParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        w5.setLayoutParams(wlayoutParams);
        ll.addView(w5);
        ll.setTag(map);
        return ll;
    }
}
