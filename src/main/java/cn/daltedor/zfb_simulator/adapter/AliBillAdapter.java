/*
 * Backs a sectioned bill list where each AliBill row is either a month header or a bill line. A
 * row is a header when it is the first record in list order with its getYearandmonth key. The
 * constructor sums amounts per key once into two maps, and the header binders read those totals.
 * The bill binder fills amount, text and icon from the record's type and style. getView and
 * getShadowView both dispatch on getItemViewType, which rescans the list through
 * getFirstPosByMonth on every call. A record at a header position is bound only as a header, so
 * its own bill details are not shown in that row.
 */
package cn.daltedor.zfb_simulator.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.daltedor.dblibrary.bean.ali.AliBill;
import cn.daltedor.zfb_simulator.R;
import cn.daltedor.zfb_simulator.widget.CircleImageView;
import cn.daltedor.zfb_simulator.widget.PinnedSectionListView;

import com.valrolor.base.utils.GlideHelp;
import com.valrolor.base.utils.TimeUtils;

import util.text.StringDecoder;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AliBillAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {

    private Context context;
    private List<AliBill> recordList;
    /**
     * View type values must stay within 0 to getViewTypeCount() - 1, which is 0 and 1 here, so the
     * list keeps separate recycling pools for header rows and bill rows.
     */
    private static final int PINE_VIEW = 1;
    private static final int NO_PINE_VIEW = 0;
    /**
     * Per year-month totals keyed by getYearandmonth: style 1 amounts go into mouthInMap and every
     * other style into mouthOutMap. Both maps are filled only in the constructor, so later changes
     * to recordList are not reflected in header totals.
     */
    private Map<String, Double> mouthInMap = new HashMap<>();
    private Map<String, Double> mouthOutMap = new HashMap<>();

    public AliBillAdapter(Context context, List<AliBill> recordList) {
        this.context = context;
        this.recordList = recordList;
        // A null or empty list leaves both maps empty.
        if (recordList != null && recordList.size() > 0) {
            for (int i = 0; i < recordList.size(); i++) {
                // Zero amounts are skipped, so a month whose bills are all zero has no map entry.
                // Example: style 1 bills of 10.0 and 5.5 under one key give mouthInMap 15.5 for
                // that key, and a style 0 bill of 3.0 under it gives mouthOutMap 3.0.
                if (recordList.get(i).getAmount() != 0.0) {
                    //1,收入;  0,支出
                    if (recordList.get(i).getStyle() == 1) {
                        if (mouthInMap.containsKey(recordList.get(i).getYearandmonth())) {
                            double in = mouthInMap.get(recordList.get(i).getYearandmonth()) + recordList.get(i).getAmount();
                            mouthInMap.put(recordList.get(i).getYearandmonth(), in);
                        } else {
                            mouthInMap.put(recordList.get(i).getYearandmonth(), recordList.get(i).getAmount());
                        }
                    } else {
                        if (mouthOutMap.containsKey(recordList.get(i).getYearandmonth())) {
                            double out = mouthOutMap.get(recordList.get(i).getYearandmonth()) + recordList.get(i).getAmount();
                            mouthOutMap.put(recordList.get(i).getYearandmonth(), out);
                        } else {
                            mouthOutMap.put(recordList.get(i).getYearandmonth(), recordList.get(i).getAmount());
                        }
                    }
                }
            }
        }
    }

    /**
     * Optional row callback, read at bind time in bindNoPineView, so rows bound before it is set
     * get no click handlers until they are bound again.
     */
    OnPinnedSectionItemClick onPinnedSectionItemClick;

    public void setOnPinnedSectionItemClick(OnPinnedSectionItemClick onPinnedSectionItemClick) {
        this.onPinnedSectionItemClick = onPinnedSectionItemClick;
    }

    public OnPinnedSectionItemClick getOnPinnedSectionItemClick() {
        return onPinnedSectionItemClick;
    }
    /**
     * Callbacks receive the bound AliBill and its adapter position; header rows never invoke them.
     */
    public interface OnPinnedSectionItemClick {
        void click(AliBill bill, int position);
        void longClick(AliBill bill, int position);
    }

    @Override
    public int getItemViewType(int position) {
        // A row is a header when it is the first in the list with its year-month key. Example:
        // keys A, A, B, B give header types at positions 0 and 2 and bill types at 1 and 3.
        boolean isPined = position == getFirstPosByMonth(recordList.get(position).getYearandmonth());
        if (isPined) {
            return PINE_VIEW;
        }
        return NO_PINE_VIEW;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are requested from it.
        return recordList == null ? 0 : recordList.size();
    }

    @Override
    public Object getItem(int position) {
        return recordList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Because the view types are split, the ListView only hands back a convertView inflated
        // for the same type, so each binder can cast the holder tag it expects.
        if (getItemViewType(position) == PINE_VIEW) {
            return bindPineView(position, convertView, parent);
        } else {
            return bindNoPineView(position, convertView, parent);
        }
    }

    /**
     * Uses the same dispatch as getView, but header rows go through bindShadowView with a
     * different layout; bill rows reuse bindNoPineView.
     */
    public View getShadowView(int position, View convertView, ViewGroup viewGroup) {
        if (getItemViewType(position) == PINE_VIEW) {
            return bindShadowView(position, convertView, viewGroup);
        } else {
            return bindNoPineView(position, convertView, viewGroup);
        }
    }

    /**
     * Binds header content into item_pine_still: the month label, with the record's year appended
     * when it differs from the current calendar year, plus that month's out and in totals.
     */
    private View bindShadowView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_pine_still, parent, false);
        }

        // The holder is built once per inflated view and stored as its tag, so findViewById runs
        // only on first use.
        BillPineHolder holder = (BillPineHolder) convertView.getTag();
        if (holder == null) {
            holder = new BillPineHolder();
            holder.tvMonth = (TextView) convertView.findViewById(R.id.tv_mouth);
            holder.tv_billdes = (TextView) convertView.findViewById(R.id.tv_billdes);
            holder.tv_billdes2 = (TextView) convertView.findViewById(R.id.tv_billdes2);
            convertView.setTag(holder);
        }
        int mouth = recordList.get(position).getMonth();
        String currentyear = recordList.get(position).getYear()+"";
        String curryear = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        int count = Calendar.getInstance().get(Calendar.MONTH);

        String yearAndMouth = StringDecoder.decode("") + curryear + StringDecoder.decode("") + currentyear;
        Log.e(StringDecoder.decode(""), yearAndMouth);
        // Years are compared as decimal strings, so a record from the current year shows only its
        // month.
        if (curryear.equals(currentyear)) {
            holder.tvMonth.setText(mouth + StringDecoder.decode(""));
        } else {
            holder.tvMonth.setText(  mouth + StringDecoder.decode("") + currentyear);
        }


        // A missing key falls back to 0.0, for example when every bill of that month had a zero
        // amount or all of them fell under the other style.
        double in = mouthInMap.containsKey(recordList.get(position).getYearandmonth())?mouthInMap.get(recordList.get(position).getYearandmonth()):0.0;
        double out = mouthOutMap.containsKey(recordList.get(position).getYearandmonth())?mouthOutMap.get(recordList.get(position).getYearandmonth()):0.0;

        DecimalFormat decimalFormat = new DecimalFormat(StringDecoder.decode(""));
        String in_str = decimalFormat.format(in);
        String out_str = decimalFormat.format(out);

        // The out total goes to tv_billdes and the in total to tv_billdes2; bindPineView uses the
        // same placement.
        holder.tv_billdes.setText(out_str );
        holder.tv_billdes2.setText(in_str );

        return convertView;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        // Only the header type reports itself as pinned.
        return viewType == PINE_VIEW;
    }

    /**
     * Binds one bill into item_alibill_nopine. The shared fields are set before the type switch,
     * because a recycled view still carries the previous bill's values.
     */
    private View bindNoPineView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_alibill_nopine, parent, false);
        }
        BillViewHolder holder = (BillViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new BillViewHolder();
            holder.ivAvatar = (CircleImageView) convertView.findViewById(R.id.iv_avatar);
            holder.iv_level = (CircleImageView) convertView.findViewById(R.id.iv_level);
            holder.tvWeek = (TextView) convertView.findViewById(R.id.tv_week);
            holder.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
            holder.tvMoney = (TextView) convertView.findViewById(R.id.tv_money);
            holder.tvState = (TextView) convertView.findViewById(R.id.tvState);
            holder.tvDesc = (TextView) convertView.findViewById(R.id.tv_desc);
            holder.tvCategory = (TextView) convertView.findViewById(R.id.tvCategory);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            String manufacturer = android.os.Build.MANUFACTURER;

            holder.view_line =  convertView.findViewById(R.id.view_line);
            holder.re_newfriends = (RelativeLayout) convertView.findViewById(R.id.re_newfriends);
            convertView.setTag(holder);
        }

        final AliBill bill = recordList.get(position);
        int style = bill.getStyle();
        int types = bill.getType();
        double amount = bill.getAmount();
        String logo = bill.getLogo();
        String desc = bill.getDesc();
        String name = bill.getName();
        String category = bill.getCategory();
        String state = bill.getState();
        long createTime = bill.getCreateTime();

        DecimalFormat decimalFormat = new DecimalFormat(StringDecoder.decode(""));
        String dateToString5 = TimeUtils.getDateToString5(createTime);
        String smile = StringDecoder.decode("");
        // Style 1 selects one amount prefix, while any other style uses smile, which type 4 also
        // reuses as a separator.
        if (style != 1) {
            holder.tvMoney.setText(smile + decimalFormat.format(amount));
        } else {
            String in = StringDecoder.decode("");
            holder.tvMoney.setText(in + decimalFormat.format(amount));
        }
        // The typeface is created from assets on every bind.
        Typeface mFace = Typeface.createFromAsset(context.getAssets(), StringDecoder.decode(""));
        holder.tvMoney.setTypeface(mFace);
        // tvState starts hidden on each bind and only type 0 shows it again, so a row recycled
        // from a type 0 bill does not keep its state text.
        holder.tvState.setVisibility(View.GONE);
        holder.tvDesc.setText(desc);
        holder.tvCategory.setText(category);
        holder.tvTime.setText(dateToString5);
        // Style 1 bills of types 0, 1 and 2 get the first amount colour; every other combination
        // gets the second.
        if ((types == 0 || types == 1 || types == 2) && style == 1) {
            holder.tvMoney.setTextColor(Color.parseColor(StringDecoder.decode("")));
        } else {
            holder.tvMoney.setTextColor(Color.parseColor(StringDecoder.decode("")));
        }


        // Type picks the description and icon. For types outside 0 to 7, tvDesc keeps the bill's
        // desc set above.
        switch (types) {
            case 0:
                // Type 0 replaces desc with the bill's name, shows the state text and loads the
                // avatar from the logo URL.
                holder.tvDesc.setText(name);
                holder.tvState.setText(state);
                holder.tvState.setVisibility(View.VISIBLE);

                String smallLogo = logo;
                GlideHelp.LoadPic(holder.ivAvatar, smallLogo);

                break;
            case 1:
                // Type 1 uses a bundled drawable and a fixed text chosen by style.
                String target = style != 1 ? StringDecoder.decode("") : StringDecoder.decode("");
                holder.tvDesc.setText(target);
                holder.ivAvatar.setImageResource(R.drawable.alibill_type7);
                break;

            case 2:

                holder.tvDesc.setText(StringDecoder.decode("") + name);
                GlideHelp.LoadPic(holder.ivAvatar, logo);
                break;

            case 3:
                // Type 3: a style other than 1 uses a bundled drawable, while style 1 loads the
                // logo; the description prefix also depends on style.
                if (style != 1) {
                    holder.ivAvatar.setImageResource(R.drawable.alibill_type1);
                } else {
                    GlideHelp.LoadPic(holder.ivAvatar, logo);
                }
                String str;
                if (style != 1) {
                    str = StringDecoder.decode("") + name;
                } else {
                    str = StringDecoder.decode("") + name;
                }
                holder.tvDesc.setText(str);
                break;
            case 4:
                // Type 4 joins the bill's desc, the smile prefix and a style-dependent suffix.
                String desc2 = style != 1 ? StringDecoder.decode("") : StringDecoder.decode("");
                holder.tvDesc.setText(desc + smile + desc2);
                GlideHelp.LoadPic(holder.ivAvatar, logo);
                break;
            case 5:
                holder.tvDesc.setText(StringDecoder.decode(""));
                // Type 5 loads the avatar from the bank icon URL instead of the logo.
                String mBankIcon = bill.getBankIcon();
                GlideHelp.LoadPic(holder.ivAvatar, mBankIcon);
                break;


            case 6:
                holder.tvDesc.setText(StringDecoder.decode(""));
                holder.ivAvatar.setImageResource(R.drawable.alibill_type2);
                break;
            case 7:
                // Type 7 shows the state text as the description.
                holder.tvDesc.setText(state);
                holder.ivAvatar.setImageResource(R.drawable.t_wealhhome6);
                break;

        }
        // Listeners go on re_newfriends only while a callback is set. Each bind replaces the
        // previous listeners, and the closures capture this bill and position.
        if (onPinnedSectionItemClick != null) {
            holder.re_newfriends.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPinnedSectionItemClick.click(bill, position);
                }
            });
            holder.re_newfriends.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    onPinnedSectionItemClick.longClick(bill, position);
                    // Returning false leaves the long press unconsumed, so the view can still
                    // deliver a normal click when the press ends.
                    return false;
                }
            });
        }

        // The divider is hidden when the next row opens a new month, and shown on the last row and
        // between rows of the same month. Example: keys A, A, B, B hide it at position 1, because
        // position 2 starts B, and show it at position 3.
        int size = recordList.size();
        if (size > position + 1 && (position + 1) == getFirstPosByMonth(recordList.get(position + 1).getYearandmonth()) ) {
            holder.view_line.setVisibility(View.GONE);

        } else {
            holder.view_line.setVisibility(View.VISIBLE);

        }

        return convertView;
    }

    /**
     * Binds the header into item_alibill_pine_old. The header at position 0 gets icon_bill_1 and
     * later headers get icon_bill_normal; the label is the bare month number without a year.
     */
    private View bindPineView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_alibill_pine_old, parent, false);
        }
        BillPineHolder holder = (BillPineHolder) convertView.getTag();
        if (holder == null) {
            holder = new BillPineHolder();
            holder.tvMonth = (TextView) convertView.findViewById(R.id.tv_mouth);
            holder.tv_billdes = (TextView) convertView.findViewById(R.id.tv_billdes);
            holder.tv_billdes2 = (TextView) convertView.findViewById(R.id.tv_billdes2);
            holder.ivItemIcon = (ImageView) convertView.findViewById(R.id.ivItemIcon);
            holder.iv_isSamemonth = (ImageView) convertView.findViewById(R.id.iv_isSamemonth);
            convertView.setTag(holder);
        }
        if (position == 0){
            holder.ivItemIcon.setImageResource(R.drawable.icon_bill_1);
        }else{
            holder.ivItemIcon.setImageResource(R.drawable.icon_bill_normal);
        }
        int mouth = recordList.get(position).getMonth();
        String currentyear = recordList.get(position).getYear()+"";
        String curryear = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        int count = Calendar.getInstance().get(Calendar.MONTH);

         // findViewById returns null when the layout lacks an id, so the month text and the
         // same-month icon are set only when both views exist.
         if (holder.tvMonth != null && holder.iv_isSamemonth!= null){
             holder.tvMonth.setText(mouth + "");
             holder.iv_isSamemonth.setVisibility(View.GONE);
         }

        // Uses the same totals lookup as bindShadowView, defaulting to 0.0 for keys absent from a
        // map.
        double in = mouthInMap.containsKey(recordList.get(position).getYearandmonth())?mouthInMap.get(recordList.get(position).getYearandmonth()):0.0;
        double out = mouthOutMap.containsKey(recordList.get(position).getYearandmonth())?mouthOutMap.get(recordList.get(position).getYearandmonth()):0.0;

        DecimalFormat decimalFormat = new DecimalFormat(StringDecoder.decode(""));
        String in_str = decimalFormat.format(in);
        String out_str = decimalFormat.format(out);

        holder.tv_billdes.setText(out_str );
        holder.tv_billdes2.setText(in_str );

        return convertView;
    }

    /**
     * Scans linearly for the first index whose key equals yearandmonth2 and returns -1 when none
     * matches. It runs for every view type query, so each lookup can cost the full list length. A
     * record with a null key before the match throws NullPointerException.
     */
    private int getFirstPosByMonth(String yearandmonth2) {

        for (int i = 0; i < recordList.size(); i++) {
            if (recordList.get(i).getYearandmonth().equals(yearandmonth2)) {
                return i;
            }
        }
        return -1;
    }


    /**
     * Cached child views of a bill row, stored as the row view's tag.
     */
    class BillViewHolder {
        CircleImageView ivAvatar, iv_level;
        TextView tvWeek, tvDate, tvMoney, tvState, tvDesc, tvCategory, tvTime;
        View view_line ;
        RelativeLayout re_newfriends;


    }

    /**
     * Cached child views of a header row. bindShadowView never looks up ivItemIcon or
     * iv_isSamemonth, so they stay null in holders it creates.
     */
    class BillPineHolder {
        TextView tvMonth,tv_billdes,tv_billdes2;

        ImageView ivItemIcon,iv_isSamemonth;
    }
}
