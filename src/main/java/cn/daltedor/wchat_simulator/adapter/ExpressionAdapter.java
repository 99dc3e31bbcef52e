/*
 * Supplies one row_expression view per string. Each string is looked up as a resource name in the
 * app's package and the matching image is shown in iv_expression.
 */
package cn.daltedor.wchat_simulator.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import cn.daltedor.wchat_simulator.R;

import util.text.StringDecoder;

import java.util.List;

/**
 * 表情适配器
 *
 */
public class ExpressionAdapter extends ArrayAdapter<String> {
    /**
     * textViewResourceId is passed on to ArrayAdapter, but the overridden getView always uses
     * row_expression, so that id does not choose the layout.
     */
    public ExpressionAdapter(Context context, int textViewResourceId, List<String> objects) {
        super(context, textViewResourceId, objects);
    }

    @Override     
        public View getView(int position, View convertView, ViewGroup parent) {

        // A recycled view is reused as it is; only a null convertView causes a new row to be
        // inflated.
        if (convertView == null) {     
            convertView = View.inflate(getContext(),  R.layout.row_expression, null);
        }     
        
        ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_expression);
        String filename = getItem(position);

        imageView.setImageResource(getContext().getResources()
                .getIdentifier(filename, StringDecoder.decode(""), getContext().getPackageName()));
        
        return convertView;     
    }

}
