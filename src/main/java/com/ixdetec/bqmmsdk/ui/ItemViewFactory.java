package com.ixdetec.bqmmsdk.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdetec.baseframe.utils.DensityUtil2;

import util.text.StringDecoder;

import java.util.HashMap;
import java.util.Map;

public class ItemViewFactory {

    public static View createItemView(Context context) {
        Map<String, Object> map = new HashMap();
        //line 2
                RelativeLayout l2 = new RelativeLayout(context);
                AbsListView.LayoutParams l2params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                l2.setBackgroundColor(Color.WHITE);
                l2.setId(0x25000001);
                map.put(StringDecoder.decode(""), 0x25000001);
                l2.setLayoutParams(l2params);
        //line 3.
        //In line 3, based on line 2, added an imageView.
        //It's width and height are 50
        //And it's marginTop and marginBottom are 5
        //and it's alignment_rules are ALIGN_PARENT_LEFT and CENTER_VERTICAL
                ImageView i3 = new ImageView(context);
                RelativeLayout.LayoutParams iparams = new RelativeLayout.LayoutParams(
                        DensityUtil2.dip2px(50),
                        DensityUtil2.dip2px(50));
                iparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                iparams.addRule(RelativeLayout.CENTER_VERTICAL);
                iparams.setMargins(0, DensityUtil2.dip2px(5), 0, DensityUtil2.dip2px(5));
                i3.setLayoutParams(iparams);
                i3.setId(0x25000002);
                map.put(StringDecoder.decode(""), 0x25000002);
                l2.addView(i3);

        //line4
        //In line 4, based on line 2, added an imageView.
        //It's width is 35, and height is 20.
        //It's left, top and bottom margins are 15.
        //And the alignment_rule are ALIGN_PARENT_RIGHT and CENTER_VERTICAL
                ImageView vipView = new ImageView(context);
                RelativeLayout.LayoutParams vlayoutparams =
                        new RelativeLayout.LayoutParams(DensityUtil2.dip2px(35), DensityUtil2.dip2px(20));
                vipView.setId(0x25000005);
                map.put(StringDecoder.decode(""), 0x25000005);
                vlayoutparams.setMargins(DensityUtil2.dip2px(15), DensityUtil2.dip2px(15), 0, DensityUtil2.dip2px(15));
                vlayoutparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                vlayoutparams.addRule(RelativeLayout.CENTER_VERTICAL);
                vipView.setLayoutParams(vlayoutparams);
                vipView.setBackgroundDrawable(DrawableFactory.loadAssetDrawable("",context));
                l2.addView(vipView);

        //line 5.
        //In line 5, based on line 2, added an TextView.
        //It's width and height are match_parent
        //also based on this:
        //It's alignment_rule is RelativeLayout.CENTER_VERTICAL
        //and RelativeLayout.LEFT_OF().
        //and RelativeLayout.RIGHT_OF().
        //It's TextSize  17.
        //It's TextColor  0xFF303030
        //It's ItemSingleLine, true.
        //It's ItemGravity Left.
        //It's Margin are all 5.
                TextView t3 = new TextView(context);
                RelativeLayout.LayoutParams layoutparams =
                        new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                t3.setId(0x25000003);
                map.put(StringDecoder.decode(""), 0x25000003);
                layoutparams.addRule(RelativeLayout.CENTER_VERTICAL);
                layoutparams.addRule(RelativeLayout.LEFT_OF, vipView.getId());
                layoutparams.addRule(RelativeLayout.RIGHT_OF, i3.getId());
                t3.setEllipsize(TextUtils.TruncateAt.valueOf(StringDecoder.decode("")));
                t3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                t3.setTextColor(0xFF303030);
                t3.setSingleLine(true);
                t3.setGravity(Gravity.LEFT);
                layoutparams.setMargins(DensityUtil2.dip2px(5), DensityUtil2.dip2px(5), DensityUtil2.dip2px(5), DensityUtil2.dip2px(5));
                t3.setLayoutParams(layoutparams);
                l2.addView(t3);

        //line 6
        //In line 6, based on line 2, there is a TextView below i3, for decoration.
        //It's height is 1.
        //It's color is 0xFFBCBCBC
        //It's alignment_rule is RelativeLayout.BELOW i3.getId()
                TextView vieww = new TextView(context);
                RelativeLayout.LayoutParams vlayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1);
                vlayoutParams.addRule(RelativeLayout.BELOW, i3.getId());
                vieww.setId(0x25000004);
                map.put(StringDecoder.decode(""), 0x25000004);
                vieww.setBackgroundColor(0xFFBCBCBC);
                vieww.setLayoutParams(vlayoutParams);
                l2.addView(vieww);
                l2.setTag(map);
                return l2;
    }
}
