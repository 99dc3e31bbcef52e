/*
 * Shows each string in the list as a drawable looked up by resource name in the app's own package,
 * placed into the iv_expression image of the given layout. getIdentifier returns 0 when no
 * resource with that name and type exists.
 */
package cn.daltedor.wchat_simulator.adapter;

import android.content.Context;
import android.widget.ImageView;

import cn.daltedor.wchat_simulator.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import util.text.StringDecoder;

import java.util.List;

public class EmojAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private Context context;

    public EmojAdapter(Context context, int layoutId, List<String> data){
        super(layoutId,data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView imageView = helper.getView(R.id.iv_expression);
        imageView.setImageResource(context.getResources().getIdentifier(item, StringDecoder.decode(""), context.getPackageName()));
    }
}
