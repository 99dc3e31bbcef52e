/*
 * Backs a pinned-section list of wallet records grouped by year-month. The first position of each
 * group renders as a header showing only its year and month, and the others render as rows with
 * title, signed amount, time, balance and avatar. refreshData stores the list and rebuilds
 * per-month incoming and outgoing sums, getItemViewType picks header or row by finding the first
 * index with the same year-month string, and getView sends the position to the matching binder.
 * Binders keep view holders in view tags, and the optional OnItemClick receives the bound record
 * and its position.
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

import cn.daltedor.dblibrary.bean.WalletRecord;
import cn.daltedor.wchat_simulator.R;
import cn.daltedor.wchat_simulator.widget.listview.BillListView;

import com.valrolor.base.utils.GlideHelp;
import com.valrolor.base.utils.TimeUtils;

import util.text.StringDecoder;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WalletDetailAdapter extends BaseAdapter implements BillListView.PinnedSectionListAdapter {

    OnItemClick onItemClick;

    /**
     * Notifying the list rebinds visible rows so they pick up the new listener; rows bound while
     * it was null carry no click handlers until rebound.
     */
    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
        notifyDataSetChanged();
    }

    public OnItemClick getOnItemClick() {
        return onItemClick;
    }

    public interface OnItemClick {
        void click(WalletRecord walletRecord, int pos);
        void longClick(WalletRecord walletRecord, int pos);
    }

    /**
     * These must stay 0 and 1, within the range set by getViewTypeCount, as Android's adapter
     * contract requires.
     */
    private final static int PINE_VIEW = 1;
    private final static int NO_PINE_VIEW = 0;

    private List<WalletRecord> recordList;
    private Context context;

    /**
     * Per-month sums keyed by getMonth() only, filled by refreshData: type 1 goes into mouthInMap
     * and every other type into mouthOutMap.
     */
    private Map<Integer, Float> mouthInMap = new HashMap<>();
    private Map<Integer, Float> mouthOutMap = new HashMap<>();

    public WalletDetailAdapter(Context context, List<WalletRecord> recordList) {
        this.context = context;
        refreshData(recordList);
    }

    /**
     * Clears both maps before summing so repeated calls don't accumulate totals. A null or empty
     * list leaves them empty, and getCount returns 0 for null.
     */
    public void refreshData(List<WalletRecord> recordList) {
        this.recordList = recordList;
        mouthInMap.clear();
        mouthOutMap.clear();
        if (recordList != null && recordList.size() > 0) {
            for (int i = 0; i < recordList.size(); i++) {
                WalletRecord record = recordList.get(i);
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
        // The first index carrying a yMonth becomes the header, so A, A, B yields 1, 0, 1. This
        // relies on records of one month being adjacent, and a null yMonth never heads a group.
        boolean isPined = position == getFirstPosByMonth(recordList.get(position).getyMonth());
        if (isPined) {
            return PINE_VIEW;
        } else {
            return NO_PINE_VIEW;
        }
    }

    @Override
    public int getViewTypeCount() {
        // Two pools let ListView recycle header and row layouts separately, which keeps the holder
        // casts in each binder valid.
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
        // Position-based ids don't survive a refreshData that changes order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemViewType(position) == PINE_VIEW ? bindPineView(position, convertView, parent) : bindNoPineView(position, convertView, parent);
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        return viewType == PINE_VIEW;
    }

    private View bindNoPineView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_wallet_detail, parent, false);
        }
        // A null tag means a freshly inflated view; the holder is built once and reused afterward.
        BillViewHolder holder = (BillViewHolder) convertView.getTag();

        if (holder == null) {
            holder = new BillViewHolder();
            holder.itemRecord = convertView.findViewById(R.id.itemRecord);
            holder.tvTitle = convertView.findViewById(R.id.tvTitle);
            holder.tvAmount = convertView.findViewById(R.id.tvAmount);
            holder.tvTime = convertView.findViewById(R.id.tvTime);
            holder.tvBalance = convertView.findViewById(R.id.tvBalance);
            holder.ivAvatar = convertView.findViewById(R.id.ivAvatar);
            convertView.setTag(holder);
        }

        WalletRecord record = recordList.get(position);
        holder.tvTitle.setText(record.getTitle());
        // One formatter formats both amount and balance, so they share a decimal pattern.
        DecimalFormat fnum = new DecimalFormat(StringDecoder.decode(""));
        String amount = fnum.format(record.getAmount());
        // Type 1 and every other type get different prefixes and colors.
        if (record.getType() == 1) {
            holder.tvAmount.setText(StringDecoder.decode("") + amount);
            holder.tvAmount.setTextColor(Color.parseColor(StringDecoder.decode("")));
        } else {
            holder.tvAmount.setText(StringDecoder.decode("") + amount);
            holder.tvAmount.setTextColor(Color.parseColor(StringDecoder.decode("")));
        }

        // Loaded from assets on each bind.
        Typeface mtypeface = Typeface.createFromAsset(holder.tvAmount.getContext().getAssets(), StringDecoder.decode(""));
        holder.tvAmount.setTypeface(mtypeface);

        // The creation time is formatted with a decoded pattern through TimeUtils.getTimeByGelin.
        String time = TimeUtils.getTimeByGelin(record.getCreateTime(), StringDecoder.decode(""));
        holder.tvTime.setText(time);

        String balance = fnum.format(record.getBalance());
        holder.tvBalance.setText(StringDecoder.decode("") + balance);

        String url = record.getAvatar();
        // Avatars containing the decoded marker resolve as drawable names via getIdentifier, which
        // gives 0 when the name is unknown, and exceptions there are ignored. Other values go to
        // GlideHelp with an extra drawable argument.
        if (null != url && url.contains(StringDecoder.decode(""))) {
            try {
                int avatar = context.getResources().getIdentifier(url, StringDecoder.decode(""), context.getPackageName());
                GlideHelp.loadCirclePic(holder.ivAvatar, avatar);
            } catch (Exception e) {

            }
        } else {
            GlideHelp.LoadCircleCropPic(holder.ivAvatar, record.getAvatar(), R.drawable.wx_pay);
        }

        // The handlers capture this bind's record and position; the long click returns false, so a
        // click may also follow.
        if (onItemClick != null) {
            holder.itemRecord.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick.click(record, position);
                }
            });
            holder.itemRecord.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    onItemClick.longClick(record, position);
                    return false;
                }
            });
        }

        return convertView;
    }

    private View bindPineView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_wallet_pine, parent, false);
        }
        // The header holder holds only the month label.
        BillPineHolder holder = (BillPineHolder) convertView.getTag();

        if (holder == null) {
            holder = new BillPineHolder();
            holder.tvMonth = convertView.findViewById(R.id.tvMonth);
            convertView.setTag(holder);
        }

        int y = recordList.get(position).getYear();
        int m = recordList.get(position).getMonth();
        // Joins the year and month numbers of the group's first record with decoded text.
        holder.tvMonth.setText(y + StringDecoder.decode("") + m + StringDecoder.decode(""));

        return convertView;
    }

    class BillPineHolder {
        TextView tvMonth;
    }

    class BillViewHolder {
        View itemRecord;
        TextView tvTitle;
        TextView tvAmount;
        TextView tvTime;
        TextView tvBalance;
        ImageView ivAvatar;
    }

    /**
     * Sequential search returning the first matching index, or -1 for a null key or no match. It
     * is repeated for each position's view type.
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
