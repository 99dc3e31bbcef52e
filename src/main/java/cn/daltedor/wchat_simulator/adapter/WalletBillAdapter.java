/*
 * Backs a pinned-section list of wallet bills grouped by year-month. The first position of each
 * group renders as a header with that month's summed outgoing and incoming totals, and every other
 * position renders as a bill row. refreshData stores the list and rebuilds two per-month sums.
 * getItemViewType picks header or row by finding the first index with the same year-month string,
 * and getView sends the position to the matching binder. Each binder keeps a view holder in the
 * view's tag, and the optional OnItemClick receives the bound bill and its position.
 */
package cn.daltedor.wchat_simulator.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.daltedor.dblibrary.bean.WalletBill;
import cn.daltedor.wchat_simulator.R;
import cn.daltedor.wchat_simulator.widget.listview.BillListView;

import com.valrolor.base.utils.GlideHelp;
import com.valrolor.base.utils.TimeUtils;

import util.text.StringDecoder;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WalletBillAdapter extends BaseAdapter implements BillListView.PinnedSectionListAdapter {


    /**
     * When this is null, bindNoPineView sets no click or long-click handlers on the row.
     */
    OnItemClick onItemClick;

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public OnItemClick getOnItemClick() {
        return onItemClick;
    }

    /**
     * pos is the adapter position captured when the row was bound, not looked up again at click
     * time.
     */
    public interface OnItemClick {
        void click(WalletBill walletBill, int pos);
        void longClick(WalletBill walletBill, int pos);
    }

    /**
     * Android requires view types to be in 0..getViewTypeCount()-1, so these two ids must stay 0
     * and 1 while getViewTypeCount returns 2.
     */
    private final static int PINE_VIEW = 1;
    private final static int NO_PINE_VIEW = 0;

    private List<WalletBill> recordList;
    private Context context;

    /**
     * Per-month sums of bill amounts, keyed by getMonth() alone, so bills with the same month
     * number in different years add into one entry.
     */
    private Map<Integer, Float> mouthInMap = new HashMap<>();
    private Map<Integer, Float> mouthOutMap = new HashMap<>();

    public WalletBillAdapter(Context context, List<WalletBill> recordList) {
        this.context = context;
        refreshData(recordList);
    }

    /**
     * Replaces the list and rebuilds both maps from scratch; clearing first keeps a second call
     * with the same list from doubling the totals. The list view is not notified here. Example:
     * month 3 bills of type 1 for 10.5 and 4.5 plus one of type 2 for 7 give mouthInMap {3=15.0}
     * and mouthOutMap {3=7.0}.
     */
    public void refreshData(List<WalletBill> recordList) {
        this.recordList = recordList;
        mouthInMap.clear();
        mouthOutMap.clear();
        // A null or empty list leaves both maps empty, and getCount then reports 0 for null.
        if (recordList != null && recordList.size() > 0) {
            for (int i = 0; i < recordList.size(); i++) {
                WalletBill record = recordList.get(i);
                // Only type 1 counts as incoming; every other type value goes into the outgoing
                // sum.
                if (record.getType() == 1) {
                    if (mouthInMap.containsKey(record.getMonth())) {
                        float in = mouthInMap.get(record.getMonth()) + record.getAmount();
                        mouthInMap.put(record.getMonth(), in);
                    } else {
                        mouthInMap.put(record.getMonth(), record.getAmount());
                    }

                } else {
                    if (mouthOutMap.containsKey(record.getMonth())) {
                        float out = mouthOutMap.get(record.getMonth()) + record.getAmount();
                        mouthOutMap.put(record.getMonth(), out);
                    } else {
                        mouthOutMap.put(record.getMonth(), record.getAmount());
                    }
                }

            }

        }
    }

    @Override
    public int getItemViewType(int position) {
        // A position is a header only when it is the first index holding its yMonth, so yMonth
        // values A, A, B give types 1, 0, 1. This assumes each month's bills are contiguous. A
        // null yMonth makes getFirstPosByMonth return -1, so that position is never a header.
        boolean isPined = position == getFirstPosByMonth(recordList.get(position).getyMonth());
        if (isPined) {
            return PINE_VIEW;
        } else {
            return NO_PINE_VIEW;
        }
    }

    @Override
    public int getViewTypeCount() {
        // Lets ListView keep separate recycle pools for header and row layouts, so a convertView
        // always comes from the same binder's layout.
        return 2;
    }

    @Override
    public int getCount() {
        return recordList == null ? 0 : recordList.size();
    }

    @Override
    public Object getItem(int position) {
        return recordList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they change whenever refreshData reorders or replaces the
        // list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The type decides the binder, and recycling is per type, so the tag casts inside each
        // binder match the holder class that binder created.
        return getItemViewType(position) == PINE_VIEW ? bindPineView(position, convertView, parent) : bindNoPineView(position, convertView, parent);
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        // Only header rows are reported as pinnable to BillListView.
        return viewType == PINE_VIEW;
    }

    private View bindNoPineView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_wbill_nopine, parent, false);
        }
        // The tag is null only on a freshly inflated view, so findViewById runs once per view and
        // recycled views reuse the holder.
        BillViewHolder holder = (BillViewHolder) convertView.getTag();

        if (holder == null) {
            holder = new BillViewHolder();
            holder.itemBill = convertView.findViewById(R.id.itemBill);
            holder.ivAvatar = convertView.findViewById(R.id.iv_avatar);
            holder.tvContent = convertView.findViewById(R.id.tvContent);
            holder.tvMoney = convertView.findViewById(R.id.tvMoney);
            holder.tvTime = convertView.findViewById(R.id.tvTime);
            holder.tvState = convertView.findViewById(R.id.tvState);
            holder.vline = convertView.findViewById(R.id.vline);
            convertView.setTag(holder);
        }

        WalletBill bill = recordList.get(position);

        String fromIcon = bill.getToIcon();
        String icon = GlideHelp.getUseUrl(bill.getToIcon());
        // An icon containing the decoded marker is treated as a drawable resource name and
        // resolved with getIdentifier, which returns 0 when no such resource exists. Any other
        // icon is loaded from GlideHelp.getUseUrl. Exceptions on the resource path are swallowed,
        // leaving the avatar view unchanged.
        if (null != fromIcon && fromIcon.contains(StringDecoder.decode(""))) {
            try {
                int avatar = context.getResources().getIdentifier(fromIcon, StringDecoder.decode(""), context.getPackageName());
                GlideHelp.loadCirclePic(holder.ivAvatar, avatar);
            } catch (Exception e) {

            }
        } else {
            GlideHelp.LoadCircleCropPic(holder.ivAvatar, icon);
        }

        holder.tvContent.setText(bill.getContent());

        String time = TimeUtils.getStrByGreen(bill.getCreateTime(), StringDecoder.decode(""));
        holder.tvTime.setText(time);

        holder.tvState.setText(bill.getState());

        // The formatter is rebuilt on every bind. Type 1 and other types each get their own prefix
        // and text color.
        DecimalFormat fnum = new DecimalFormat(StringDecoder.decode(""));
        String money = fnum.format(bill.getAmount());
        if (bill.getType() == 1) {
            holder.tvMoney.setText(StringDecoder.decode("") + money);
            holder.tvMoney.setTextColor(Color.parseColor(StringDecoder.decode("")));
        } else {
            holder.tvMoney.setText(StringDecoder.decode("") + money);
            holder.tvMoney.setTextColor(Color.parseColor(StringDecoder.decode("")));
        }
        // This check runs after the type branch, so content containing the decoded text overrides
        // both: the amount is shown without a prefix and in a third color.
        if (bill.getContent().contains(StringDecoder.decode(""))){
            holder.tvMoney.setText(money);
            holder.tvMoney.setTextColor(Color.parseColor(StringDecoder.decode("")));
        }
        // The typeface is loaded from assets on every bind rather than cached.
        Typeface mtypeface = Typeface.createFromAsset(holder.tvMoney.getContext().getAssets(), StringDecoder.decode(""));
        holder.tvMoney.setTypeface(mtypeface);

        // The listeners capture this bind's bill and position. A recycled row gets new listeners
        // on each bind while onItemClick is set.
        if (onItemClick != null) {
            holder.itemBill.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick.click(bill, position);
                }
            });
            holder.itemBill.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    onItemClick.longClick(bill, position);
                    // Returning false leaves the long press unconsumed, so the view's click
                    // listener may also fire when the press ends.
                    return false;
                }
            });
        }


        return convertView;
    }

    private View bindPineView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_wbill_pine, parent, false);
        }
        BillPineHolder holder = (BillPineHolder) convertView.getTag();

        if (holder == null) {
            holder = new BillPineHolder();
            holder.tvMonth = convertView.findViewById(R.id.tvMonth);
            holder.tvDetail = convertView.findViewById(R.id.tvDetail);
            convertView.setTag(holder);
        }

        int y = recordList.get(position).getYear();
        int m = recordList.get(position).getMonth();
        // The header shows only the year and month of the first bill in its group; that bill's own
        // content is not drawn at this position.
        holder.tvMonth.setText(y + StringDecoder.decode("") + m + StringDecoder.decode(""));

        // Missing months default to 0, and the float sums widen to double before formatting.
        // Example: month 3 with incoming 15.0 and no outgoing entries yields mouthin 15.0 and
        // mouthout 0.
        double mouthin;
        if (mouthInMap.containsKey(recordList.get(position).getMonth())) {
            mouthin = mouthInMap.get(recordList.get(position).getMonth());
        } else {
            mouthin = 0;
        }

        double mouthout;
        if (mouthOutMap.containsKey(recordList.get(position).getMonth())) {
            mouthout = mouthOutMap.get(recordList.get(position).getMonth());
        } else {
            mouthout = 0;
        }
        DecimalFormat fnum = new DecimalFormat(StringDecoder.decode(""));
        String moneyin = fnum.format(mouthin);
        String moneyout = fnum.format(mouthout);
        // The outgoing total comes before the incoming total in the detail text.
        String detail = StringDecoder.decode("") + moneyout + StringDecoder.decode("") + moneyin;
        holder.tvDetail.setText(detail);

        return convertView;
    }

    class BillPineHolder {
        TextView tvMonth;
        TextView tvDetail;
    }

    class BillViewHolder {
        View itemBill;
        ImageView ivAvatar;
        TextView tvContent;
        TextView tvMoney;
        TextView tvTime;
        TextView tvState;
        View vline;
    }

    /**
     * Linear scan from the start. It is called once per getItemViewType, so binding every row of
     * an n-item list can cost on the order of n² comparisons. It returns -1 for a null key or no
     * match.
     */
    private int getFirstPosByMonth(String ym) {
        for (int i = 0; i < recordList.size(); i++) {
            if (ym != null && ym.equals(recordList.get(i).getyMonth())) {
                return i;
            }
        }
        return -1;

    }

}
