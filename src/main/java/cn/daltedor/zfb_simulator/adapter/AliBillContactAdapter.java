/*
 * Lists AliBill records as contacts, each row showing the bill's name and account and an avatar
 * loaded through GlideHelp from the logo with a decoded prefix in front.
 */
package cn.daltedor.zfb_simulator.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.daltedor.dblibrary.bean.ali.AliBill;
import cn.daltedor.wchat_simulator.customview.CircleImageView;
import cn.daltedor.zfb_simulator.R;

import com.valrolor.base.utils.GlideHelp;

import util.text.StringDecoder;

import java.util.List;

public class AliBillContactAdapter extends BaseAdapter {
    public Context context;
    public List<AliBill> list;


    public AliBillContactAdapter(Context context, List<AliBill> list) {
        this.context = context;
        this.list = list;
    }


    @Override
    public int getCount() {
        // The list must be non-null, because it is dereferenced directly here.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A new view gets a holder stored as its tag, and a recycled view reads that tag back, so
        // lookups happen once per inflated row.
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with a null parent means the XML root's layout parameters are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_alibill_contact, null);
            holder.iv_avatar = (CircleImageView) convertView.findViewById(R.id.iv_avatar);
            holder.tv_realname = (TextView) convertView.findViewById(R.id.tv_realname);
            holder.tv_account = (TextView) convertView.findViewById(R.id.tv_account);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AliBill bill = list.get(position);

        holder.tv_realname.setText(bill.getName());
        holder.tv_account.setText(bill.getAccount() );

        // The avatar URL is the decoded prefix followed by getLogo(); a null logo is concatenated
        // as the text null.
        GlideHelp.LoadPic(holder.iv_avatar, StringDecoder.decode("") + bill.getLogo());
        return convertView;
    }

    /**
     * Cached row views, created only for freshly inflated rows.
     */
    class ViewHolder {
        CircleImageView iv_avatar;
        TextView tv_realname, tv_account;

    }
}
