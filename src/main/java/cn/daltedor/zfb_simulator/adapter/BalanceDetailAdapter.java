/*
 * Shows AliBillDetail entries, each with a title, a formatted time, a money amount with a
 * type-dependent prefix, and a balance, with both amounts formatted by NumberUtils.getTow. setData
 * swaps the list and calls notifyDataSetChanged so the ListView rebinds its visible rows.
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

public class BalanceDetailAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The empty default is overwritten by the constructor argument, so passing a null list makes
     * getCount throw.
     */
    private List<AliBillDetail> valueList = new ArrayList<>();

    public BalanceDetailAdapter(Context context, List<AliBillDetail> valueList) {
        this.mContext = context;
        this.valueList = valueList;
    }

    /**
     * Stores the caller's list reference directly, without copying, then triggers a rebind.
     */
    public void setData(List<AliBillDetail> valueList) {
        this.valueList = valueList;
        BalanceDetailAdapter.this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return valueList.size();
    }

    @Override
    public Object getItem(int position) {
        return valueList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The holder is built only for freshly inflated views; recycled views read it back from
        // their tag.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_balance_detail,null);
            holder = new ViewHolder();
            holder.tv_title = convertView.findViewById(R.id.tv_title);
            holder.tv_time = convertView.findViewById(R.id.tv_time);
            holder.tv_money = convertView.findViewById(R.id.tv_money);
            holder.tv_balance = convertView.findViewById(R.id.tv_balance);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AliBillDetail aliBillDetail = valueList.get(position);
        // The balance text is a decoded prefix plus the value formatted by NumberUtils.getTow.
        holder.tv_balance.setText(StringDecoder.decode("") + NumberUtils.getTow(aliBillDetail.getBalance()));

        // Through this concatenation, a null title is shown as the text null.
        holder.tv_title.setText(""+aliBillDetail.getTitle());
        long time = aliBillDetail.getTime();
        // The time is formatted by TimeUtils.getTimeByGelin with a decoded pattern.
        String timeByGelin = TimeUtils.getTimeByGelin(time, StringDecoder.decode(""));
        holder.tv_time.setText(timeByGelin);
        // Type 1 takes one money prefix; any other type value, including 0, takes the other.
        if (aliBillDetail.getType() == 1){
            holder.tv_money.setText(StringDecoder.decode("") + NumberUtils.getTow(aliBillDetail.getMoney()));
        }else{
            holder.tv_money.setText(StringDecoder.decode("") + NumberUtils.getTow(aliBillDetail.getMoney()));
        }
        // The money typeface is loaded from assets through the row's own context on every bind.
        Typeface mFace = Typeface.createFromAsset( holder.tv_money.getContext().getAssets(), StringDecoder.decode(""));
        holder.tv_money.setTypeface(mFace);
        return convertView;
    }


    /**
     * Holder exposing the four text views of a row.
     */
    public final class ViewHolder {

        public TextView tv_title;
        public TextView tv_time;
        public TextView tv_money;
        public TextView tv_balance;

    }
}
