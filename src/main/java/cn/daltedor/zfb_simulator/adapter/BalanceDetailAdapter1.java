/*
 * Binds a list of AliBillDetail records to ListView rows, one row per record, inflated from
 * item_balance_detail1. getView reuses recycled rows through a ViewHolder kept in the view's tag.
 * It fills the title, formatted time, money and balance text, then applies a typeface loaded from
 * assets to the money text. setData swaps in a whole new backing list and calls
 * notifyDataSetChanged, so the ListView asks getCount and getView again.
 */
package cn.daltedor.zfb_simulator.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.daltedor.dblibrary.bean.ali.AliBillDetail;
import cn.daltedor.zfb_simulator.R;

import com.valrolor.base.utils.NumberUtils;
import com.valrolor.base.utils.TimeUtils;

import util.text.StringDecoder;

import java.util.ArrayList;
import java.util.List;

public class BalanceDetailAdapter1 extends BaseAdapter {
    /**
     * Callers must pass a non-null list, because the constructor and setData store the reference
     * as given and getCount calls size() on it.
     */
    private List<AliBillDetail> valueList = new ArrayList<AliBillDetail>();
    private Context mContext;

    public BalanceDetailAdapter1(Context context, List<AliBillDetail> list) {
        this.mContext = context;
        this.valueList = list;
    }

    public void setData(List<AliBillDetail> list) {
        this.valueList = list;
        notifyDataSetChanged();
    }

    public int getCount() {
        return valueList.size();
    }

    public Object getItem(int position) {
        return valueList.get(position);
    }

    /**
     * Row ids are plain positions, so an id does not stay with a record when the list changes.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means no recycled row is available; only then is the layout inflated
        // and its four TextViews looked up and cached in the tag.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_balance_detail1, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
            viewHolder.tv_balance = (TextView) convertView.findViewById(R.id.tv_balance);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        AliBillDetail billDetail = valueList.get(position);
        // The stored balance is parsed with Double.valueOf, so a non-numeric value throws
        // NumberFormatException here before NumberUtils.getTow formats it.
        viewHolder.tv_balance.setText(StringDecoder.decode("") + NumberUtils.getTow(Double.valueOf(billDetail.getBalance())));
        // Concatenating with an empty string turns a null title into the text "null" rather than
        // passing null to setText.
        viewHolder.tv_title.setText(billDetail.getTitle() + "");
        String timeByGelin = TimeUtils.getTimeByGelin(billDetail.getTime(), StringDecoder.decode(""));
        viewHolder.tv_time.setText(timeByGelin);
        // The branch is chosen by the record's type: type 1 takes the first branch and every other
        // type takes the second.
        if (billDetail.getType() == 1) {
            viewHolder.tv_money.setText(StringDecoder.decode("") + NumberUtils.getTow(Double.valueOf(billDetail.getMoney())));
        }else{
            viewHolder.tv_money.setText(StringDecoder.decode("") + NumberUtils.getTow(Double.valueOf(billDetail.getMoney())));
        }

        //加载指定的字体
        String fontPath = StringDecoder.decode("");
        // The typeface is built from the assets of the TextView's own context on every bind, and
        // Typeface.createFromAsset throws if the asset path is not found.
        Typeface typeface =  Typeface.createFromAsset(viewHolder.tv_money.getContext().getAssets(), fontPath);
        viewHolder.tv_money.setTypeface(typeface);
        return convertView;
    }

    /**
     * Caches a row's four TextViews so a recycled row skips findViewById; getView stores it with
     * setTag and reads it back with getTag.
     */
    public final class ViewHolder {
        public TextView tv_balance;
        public TextView tv_money;
        public TextView tv_time;
        public TextView tv_title;
    }
}
