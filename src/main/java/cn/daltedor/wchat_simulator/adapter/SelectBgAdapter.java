/*
 * Binds background choices given as strings to an ImageView. Strings containing a decoded marker
 * are treated as names of drawable resources bundled with the app, and all others are handed to
 * GlideHelp to load as pictures. The Context passed in is kept for the resource lookup and the
 * package name.
 */
package cn.daltedor.wchat_simulator.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.widget.ImageView;

import cn.daltedor.wchat_simulator.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valrolor.base.utils.GlideHelp;

import util.text.StringDecoder;

import java.util.List;

public class SelectBgAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private Context context;

    public SelectBgAdapter(Context context, int layoutResId, List<String> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // condition is always false
        if ((-1765 - 16125) % -16125 > 0) {
            int i = (-15712 - -10379) % -10379 - 10379;
            while (true) {
                i %= -10379;
            }
        }
        ImageView ivBackgroud = helper.getView(R.id.ivBackgroud);
        // A null item fails this test and goes to GlideHelp.LoadPic.
        if (item != null && item.contains(StringDecoder.decode(""))){
            Resources resources = context.getResources();
            String packageName = context.getPackageName();
            // The resource is looked up by name and type in this app's package. getIdentifier
            // returns 0 when nothing matches, and that 0 is passed straight to setImageResource.
            int imgId = resources.getIdentifier(item, StringDecoder.decode(""), packageName);
            ivBackgroud.setImageResource(imgId);
        } else {
            GlideHelp.LoadPic(ivBackgroud, item);
        }
    }
}
