/*
 * Binds a list of WPayTransfer records to Android list rows, picking one of ten row layouts from
 * each record's type number. getItemViewType and createViewByMessage map a type to a layout, and
 * getView inflates a row once, caching its child views in a ViewHolder kept as the row's tag.
 * getView then hands the row to one set method per type, which fills text, the amount font, icons
 * and visibility. All methods share the list reference, which refresh swaps in whole. setTransfer
 * also reads the neighbouring entry before it, so the list order affects which rows show a
 * timestamp.
 */
package cn.daltedor.wchat_simulator.activity.conver;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.daltedor.dblibrary.bean.WPayTransfer;
import cn.daltedor.dblibrary.utils.HttpUtils;
import cn.daltedor.wchat_simulator.R;
import cn.daltedor.wchat_simulator.utils.NumberUtils;

import com.valrolor.base.utils.GlideHelp;
import com.valrolor.base.utils.TimeUtils;

import util.text.StringDecoder;

import java.util.Date;
import java.util.List;

public class TrancationAdapter extends BaseAdapter {
    /**
     * Built once from the constructor's context and reused for every row inflation.
     */
    private LayoutInflater inflater;

    /**
     * Kept for asset access when loading the amount font and for the 24-hour-format check passed
     * to TimeUtils.
     */
    private Context context;
    /**
     * May be null: getCount then reports zero rows, so getItem and the set methods are never asked
     * for a position.
     */
    private List<WPayTransfer> list;

    /**
     * Each constant is both a WPayTransfer.getType value and the view type reported to the list,
     * so recycled rows are only reused for records of the same number.
     */
    public static final int TYPE_WITHDRAW = 1;
    public static final int TYPE_ARRIVAL = 2;
    public static final int TYPE_PACKET_BACK = 3;// 退回的红包
    public static final int TYPE_TRANSFER_BACK = 4; // 退回的转账
    public static final int TYPE_RECEIPTED = 5;// 已经收款
    public static final int TYPE_PAY_ORDER = 6;
    public static final int TYPE_BUSINESS = 7;
    public static final int TYPE_CODE = 8;
    public static final int TYPE_ACCOUNT = 9;// 记账
    public static final int TYPE_TRANSFER_BANK = 10;// 转账银行卡

    public static final int TYPE_DEL = 11;

    /**
     * Stores the caller's list itself, so later changes to that list show up once the adapter is
     * notified.
     */
    protected TrancationAdapter(Context context, List<WPayTransfer> list) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.list = list;
    }

    /**
     * Replaces the list reference rather than copying it, then asks the attached list view to
     * rebind every visible row.
     */
    protected void refresh(List<WPayTransfer> list) {
        this.list = list;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        // A null list counts as empty.
        return list != null ? list.size() : 0;
    }

    @Override
    public WPayTransfer getItem(int position) {
        // Indexes the list directly, so the position must lie in 0 to size-1 of the current list.
        return list.get(position);
    }


    @Override
    public long getItemId(int position) {
        // Uses the row position as the id, so ids are not tied to records and change when refresh
        // reorders the list.
        return position;
    }


    @Override
    public int getItemViewType(int position) {

        // Echoes the record's own type when it is one of the ten handled constants. For example, a
        // record with type 5 gives view type 5, so it only receives recycled item_receipted rows.
        WPayTransfer message = getItem(position);

        if (message != null) {
            switch (message.getType()) {
                case TYPE_WITHDRAW:

                    return TYPE_WITHDRAW;

                case TYPE_ARRIVAL:
                    return TYPE_ARRIVAL;
                case TYPE_PACKET_BACK:
                    return TYPE_PACKET_BACK;
                case TYPE_TRANSFER_BACK:
                    return TYPE_TRANSFER_BACK;
                case TYPE_RECEIPTED:
                    return TYPE_RECEIPTED;
                case TYPE_PAY_ORDER:
                    return TYPE_PAY_ORDER;
                case TYPE_BUSINESS:
                    return TYPE_BUSINESS;
                case TYPE_CODE:
                    return TYPE_CODE;
                case TYPE_ACCOUNT:
                    return TYPE_ACCOUNT;
                case TYPE_TRANSFER_BANK:
                    return TYPE_TRANSFER_BANK;
            }
        }

        // A null record, or a type outside 1 to 10 such as TYPE_DEL, ends up here.
        return -1;

    }

    @Override
    public int getViewTypeCount() {
        // BaseAdapter requires each returned view type to lie below this count, and the handled
        // types 1 to 10 all do.
        return 11;
    }


    /**
     * Chooses the row layout from the record's type. Inflating with a null parent means the root
     * layout parameters written in the XML are not applied.
     */
    private View createViewByMessage(WPayTransfer dBChatInfo, int position) {

        if (dBChatInfo.getType() == TYPE_ARRIVAL) {

            return inflater.inflate(R.layout.list_trancation_arrival, null);

        } else if (dBChatInfo.getType() == TYPE_WITHDRAW) {

            return inflater.inflate(R.layout.list_trancation_withdraw, null);
        } else if (dBChatInfo.getType() == TYPE_PACKET_BACK) {

            return inflater.inflate(R.layout.item_packet_back, null);

        } else if (dBChatInfo.getType() == TYPE_TRANSFER_BACK) {

            return inflater.inflate(R.layout.item_transfer_back, null);

        } else if (dBChatInfo.getType() == TYPE_RECEIPTED) {

            return inflater.inflate(R.layout.item_receipted, null);

        } else if (dBChatInfo.getType() == TYPE_PAY_ORDER) {
            return inflater.inflate(R.layout.item_pay_order, null);

        } else if (dBChatInfo.getType() == TYPE_BUSINESS) {
            return inflater.inflate(R.layout.item_business, null);
        } else if (dBChatInfo.getType() == TYPE_CODE) {
            return inflater.inflate(R.layout.item_code, null);
        } else if (dBChatInfo.getType() == TYPE_ACCOUNT) {
            return inflater.inflate(R.layout.item_account, null);
        } else if (dBChatInfo.getType() == TYPE_TRANSFER_BANK) {
            return inflater.inflate(R.layout.item_transfer_bank, null);
        }

        // Any type without its own layout, such as TYPE_DEL, falls back to the arrival layout.
        return inflater.inflate(R.layout.list_trancation_arrival, null);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        final ViewHolder holder;


        WPayTransfer item = getItem(position);


        // A new row is only built when the list offers no recycled view of this view type.
        if (convertView == null) {

            holder = new ViewHolder();

            // The layout follows this item's type, and the holder built below stays with the view
            // for its whole life.
            convertView = createViewByMessage(item, position);
            // findViewById returns null for ids the inflated layout lacks, so a holder only has
            // the views its own layout provides. Each set method relies on its type's layout
            // having every view it touches.
            holder.timestamp = (TextView) convertView.findViewById(R.id.timestamp);
            holder.tvTitile = (TextView) convertView.findViewById(R.id.tv_titile);
            holder.tvJine = (TextView) convertView.findViewById(R.id.tv_jine);

            holder.tvexpend = (TextView) convertView.findViewById(R.id.tv_expend);
            holder.tventry = (TextView) convertView.findViewById(R.id.tv_entry);
            holder.tvmsum = (TextView) convertView.findViewById(R.id.tv_msum);
            holder.lvarrivaltime = (LinearLayout) convertView.findViewById(R.id.lv_arrival_time);

            holder.tvBank = (TextView) convertView.findViewById(R.id.tv_bank);
            holder.tvWithdrawalTime = (TextView) convertView.findViewById(R.id.tv_withdrawal_time);
            holder.tvtexttime = (TextView) convertView.findViewById(R.id.tv_texttime);
            holder.tvArrivalTime = (TextView) convertView.findViewById(R.id.tv_arrival_time);

            holder.tv_jinename1 = (TextView) convertView.findViewById(R.id.tv_jinename1);
            holder.tv_jinename2 = (TextView) convertView.findViewById(R.id.tv_jinename2);

            holder.tvpayname1 = (TextView) convertView.findViewById(R.id.tvpayname1);
            holder.tvpayname2 = (TextView) convertView.findViewById(R.id.tvpayname2);

            holder.tv_bankname1 = (TextView) convertView.findViewById(R.id.tv_bankname1);
            holder.tv_bankname2 = (TextView) convertView.findViewById(R.id.tv_bankname2);


            holder.tv_arrival_timename1 = (TextView) convertView.findViewById(R.id.tv_arrival_timename1);
            holder.tv_arrival_timename2 = (TextView) convertView.findViewById(R.id.tv_arrival_timename2);

            holder.tv_tipname1 = (TextView) convertView.findViewById(R.id.tv_tipname1);
            holder.tv_tipname2 = (TextView) convertView.findViewById(R.id.tv_tipname2);


            holder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
            holder.tvTip = (TextView) convertView.findViewById(R.id.tv_tip);
            holder.tvPayName = (TextView) convertView.findViewById(R.id.tv_pay_name);
            holder.tvPayType = (TextView) convertView.findViewById(R.id.tv_pay_type);
            holder.busiCard = convertView.findViewById(R.id.vCard);
            holder.ivIcon = (ImageView) convertView.findViewById(R.id.ivIcon);

            // For arrival rows tv_content is looked up again by the same id, which yields the same
            // view as before.
            int type = item.getType();
            if (type == TYPE_ARRIVAL) {
                holder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
            }

            // Storing the holder as the tag lets recycled rows skip every findViewById call.
            convertView.setTag(holder);
        } else {
            // A recycled view always comes from an earlier call to this method for the same view
            // type, so its tag is a ViewHolder with matching views.
            holder = (ViewHolder) convertView.getTag();
        }


        // Withdraw and arrival rows share setTransfer. A type missing from the switch gets no
        // binding and keeps whatever the inflated or recycled view shows.
        int type = item.getType();
        switch (type) {

            case TYPE_WITHDRAW:
            case TYPE_ARRIVAL:
                setTransfer(holder, item,position);
                break;
            case TYPE_PACKET_BACK:
                setPacketBack(holder, item,position);
                break;
            case TYPE_TRANSFER_BACK:
                setTransferBack(holder, item, position);
                break;
            case TYPE_RECEIPTED:
                setReceipted(holder, item, position);
                break;
            case TYPE_PAY_ORDER:
                setPayOrder(holder, item, position);
                break;
            case TYPE_BUSINESS:
                setBusiness(holder, item, position);
                break;
            case TYPE_CODE:
                setCode(holder, item, position);
                break;
            case TYPE_ACCOUNT:
                setAccount(holder, item, position);
                break;
            case TYPE_TRANSFER_BANK:
                setTransferBank(holder, item, position);
                break;
        }

        return convertView;
    }


    /**
     * Fills a merchant payment row with the pay name as title, pay type, amount, an optional card
     * area and a circular icon.
     */
    private void setBusiness(ViewHolder holder, WPayTransfer dBChatInfo, int position) {

        String icon = dBChatInfo.getIcon();
        // When the icon is empty no image load is made, so the image view keeps whatever it showed
        // before.
        if (!TextUtils.isEmpty(icon)) {
            GlideHelp.LoadCircleCropPic(holder.ivIcon, icon);

        }

        holder.tvTitile.setText(dBChatInfo.getPayName());
        holder.tvPayType.setText(dBChatInfo.getPayType());
        // Visibility is set in both directions because a recycled row may carry the state of an
        // earlier record.
        if (dBChatInfo.isShowCard()) {
            holder.busiCard.setVisibility(View.VISIBLE);
        } else {
            holder.busiCard.setVisibility(View.GONE);
        }
        // The money value goes through Double.valueOf and is then formatted by NumberUtils.getTow.
        // Every set method uses this same pattern for amounts.
        holder.tvJine.setText(NumberUtils.getTow(Double.valueOf(dBChatInfo.getMoney())));

        // Builds a Typeface from the asset path StringDecoder returns, and does so again on every
        // bind of the row.
        Typeface fontFace = Typeface.createFromAsset(context.getAssets(), StringDecoder
                .decode(""));
        holder.tvJine.setTypeface(fontFace);            //设置字体

        // The timestamp first gets a month-and-day text from the pay time. The lines below then
        // set it again from the same pay time, and the last setText is what the row displays.
        String day = TimeUtils.getDateToString3(dBChatInfo.getPayTime());
        String monthAndDay = TimeUtils.getMonthAndDayNoZeroString(day);

        holder.timestamp.setText(monthAndDay);


        long createTime = dBChatInfo.getPayTime();
//                        创建时间


        if (!TimeUtils.is24HourFormat(context)) {
            // Both branches make the same TimeUtils call and pass the context, so the displayed
            // text is whatever getChatNromalTimestampString produces.
            holder.timestamp.setText(TimeUtils.getChatNromalTimestampString(new Date(createTime), context));
        } else {
            holder.timestamp.setText(TimeUtils.getChatNromalTimestampString(new Date(createTime), context));
        }

//                        显示时间
        holder.timestamp.setVisibility(View.VISIBLE);

    }


    /**
     * Fills a payment-order row. It matches setBusiness except that the pay name goes to
     * tv_pay_name and no icon is loaded.
     */
    private void setPayOrder(ViewHolder holder, WPayTransfer dBChatInfo, int position) {

        holder.tvPayName.setText(dBChatInfo.getPayName());
        holder.tvPayType.setText(dBChatInfo.getPayType());
        // Shown or hidden every time, so a recycled row never keeps another record's card state.
        if (dBChatInfo.isShowCard()) {
            holder.busiCard.setVisibility(View.VISIBLE);
        } else {
            holder.busiCard.setVisibility(View.GONE);
        }
        holder.tvJine.setText(NumberUtils.getTow(Double.valueOf(dBChatInfo.getMoney())));

        Typeface fontFace = Typeface.createFromAsset(context.getAssets(), StringDecoder
                .decode(""));
        holder.tvJine.setTypeface(fontFace);            //设置字体

        String day = TimeUtils.getDateToString3(dBChatInfo.getPayTime());
        String monthAndDay = TimeUtils.getMonthAndDayNoZeroString(day);

        holder.timestamp.setText(monthAndDay);


        long createTime = dBChatInfo.getPayTime();
//                        创建时间


        if (!TimeUtils.is24HourFormat(context)) {
            holder.timestamp.setText(TimeUtils.getChatNromalTimestampString(new Date(createTime), context));
        } else {
            holder.timestamp.setText(TimeUtils.getChatNromalTimestampString(new Date(createTime), context));
        }

//                        显示时间
        holder.timestamp.setVisibility(View.VISIBLE);

    }


    /**
     * Fills a code payment row. The icon always comes from a fixed address, HttpUtils.RES_URL
     * joined with a decoded name, whatever the record holds.
     */
    private void setCode(ViewHolder holder, WPayTransfer dBChatInfo, int position) {
        GlideHelp.LoadCircleCropPic(holder.ivIcon, HttpUtils.RES_URL + StringDecoder.decode(""));

        // The pay name is written both as title and as pay name, so it appears in whichever of the
        // two views the layout has.
        holder.tvTitile.setText(dBChatInfo.getPayName());
        holder.tvPayName.setText(dBChatInfo.getPayName());
        holder.tvPayType.setText(dBChatInfo.getPayType());
        if (dBChatInfo.isShowCard()) {
            holder.busiCard.setVisibility(View.VISIBLE);
        } else {
            holder.busiCard.setVisibility(View.GONE);
        }
        holder.tvJine.setText(NumberUtils.getTow(Double.valueOf(dBChatInfo.getMoney())));

        Typeface fontFace = Typeface.createFromAsset(context.getAssets(), StringDecoder
                .decode(""));
        holder.tvJine.setTypeface(fontFace);            //设置字体

        String day = TimeUtils.getDateToString3(dBChatInfo.getPayTime());
        String monthAndDay = TimeUtils.getMonthAndDayNoZeroString(day);

        holder.timestamp.setText(monthAndDay);


        long createTime = dBChatInfo.getPayTime();
//                        创建时间


        if (!TimeUtils.is24HourFormat(context)) {
            holder.timestamp.setText(TimeUtils.getChatNromalTimestampString(new Date(createTime), context));
        } else {
            holder.timestamp.setText(TimeUtils.getChatNromalTimestampString(new Date(createTime), context));
        }

//                        显示时间
        holder.timestamp.setVisibility(View.VISIBLE);

    }

    /**
     * Fills a bookkeeping summary row with spent and received totals, an entry count for each, a
     * dated weekday line and a monthly summary line, all built from decoded text pieces.
     */
    private void setAccount(ViewHolder holder, WPayTransfer dBChatInfo, int position) {
        GlideHelp.LoadCircleCropPic(holder.ivIcon, HttpUtils.RES_URL + StringDecoder.decode(""));
        // The expend count decides the format. With 0 or less only moneyPrefix plus the formatted
        // expend money is shown. With 3, for example, the text becomes moneyPrefix, the formatted
        // money, countPrefix, "3" and countSuffix joined in that order.
        int vi = dBChatInfo.getExpend_Num();

        String countSuffix = StringDecoder.decode("");
        String countPrefix = StringDecoder.decode("");
        String moneyPrefix = StringDecoder.decode("");
        if (vi <= 0) {
            holder.tvexpend.setText(moneyPrefix + NumberUtils.getTow(Double.valueOf(dBChatInfo.getExpend_Money())));
        } else {
            holder.tvexpend.setText(moneyPrefix + NumberUtils.getTow(Double.valueOf(dBChatInfo.getExpend_Money())) + countPrefix + dBChatInfo.getExpend_Num() + countSuffix);
        }
        // The entry side applies the same count rule to entry money and entry count.
        int gChatInfo = dBChatInfo.getEntry_Num();

        if (gChatInfo <= 0) {
            holder.tventry.setText(moneyPrefix + NumberUtils.getTow(Double.valueOf(dBChatInfo.getEntry_Money())));
        } else {
            holder.tventry.setText(moneyPrefix + NumberUtils.getTow(Double.valueOf(dBChatInfo.getEntry_Money())) + countPrefix + dBChatInfo.getEntry_Num() + countSuffix);
        }

        //月汇总
        holder.tvmsum.setText(new Date(dBChatInfo.getPayTime()).getMonth() + StringDecoder.decode("") + NumberUtils.getTow(dBChatInfo.getMexpend_Money()) + StringDecoder.decode("") + NumberUtils.getTow(Double.valueOf(dBChatInfo.getMentry_Money())));


        String day = TimeUtils.getDateToString3(dBChatInfo.getPayTime());
        String monthAndDay = TimeUtils.getMonthAndDayNoZeroString(day);

        holder.timestamp.setText(monthAndDay);

        // Two differently formatted date strings and a full date string all come from the pay
        // time. The full string is passed to TimeUtils.dateToWeek1 to get the weekday text.
        String monthAndDay1 = TimeUtils.getDateToString6(dBChatInfo.getPayTime());
        String monthAndDay2 = TimeUtils.getDateToString7(dBChatInfo.getPayTime());
        String week = TimeUtils.getDateToString(dBChatInfo.getPayTime());
        String weekPrefix = StringDecoder.decode("");

        // The date line joins the first date form, a decoded prefix, the weekday and a decoded
        // suffix.
        holder.tvtexttime.setText(monthAndDay1 + weekPrefix + TimeUtils.dateToWeek1(week) + StringDecoder.decode(""));
        // This second assignment sets the summary text the row ends up with: the second date form,
        // the monthly expend total and the monthly entry total, with decoded separators between
        // them.
        holder.tvmsum.setText(monthAndDay2 + StringDecoder.decode("") + NumberUtils.getTow(Double.valueOf(dBChatInfo.getMexpend_Money())) + StringDecoder.decode("") + NumberUtils.getTow(Double.valueOf(dBChatInfo.getMentry_Money())));

        long createTime = dBChatInfo.getPayTime();
//创建时间

        if (TimeUtils.is24HourFormat(context)) {
            holder.timestamp.setText(TimeUtils.getChatNromalTimestampString(new Date(createTime), context));
        } else {
            holder.timestamp.setText(TimeUtils.getChatNromalTimestampString(new Date(createTime), context));
        }

//                        显示时间
        holder.timestamp.setVisibility(View.VISIBLE);
    }


    /**
     * 已收款
     */
    private void setReceipted(ViewHolder holder, WPayTransfer dBChatInfo, int position) {
        holder.tvContent.setText(dBChatInfo.getContent());
        holder.tvTip.setText(dBChatInfo.getTip());
        holder.tvJine.setText(NumberUtils.getTow(Double.valueOf(dBChatInfo.getMoney())));

        Typeface fontFace = Typeface.createFromAsset(context.getAssets(), StringDecoder
                .decode(""));
        holder.tvJine.setTypeface(fontFace);            //设置字体

        String day = TimeUtils.getDateToString3(dBChatInfo.getPayTime());
        String monthAndDay = TimeUtils.getMonthAndDayNoZeroString(day);

        holder.timestamp.setText(monthAndDay);


        long createTime = dBChatInfo.getPayTime();
//                        创建时间


        if (!TimeUtils.is24HourFormat(context)) {
            holder.timestamp.setText(TimeUtils.getChatNromalTimestampString(new Date(createTime), context));
        } else {
            holder.timestamp.setText(TimeUtils.getChatNromalTimestampString(new Date(createTime), context));
        }

//                        显示时间
        holder.timestamp.setVisibility(View.VISIBLE);
    }

    /**
     * Fills a returned-transfer row. It also shows the withdrawal time, taken from the pay time,
     * and the arrival time, each formatted by TimeUtils.getDateToString.
     */
    private void setTransferBack(ViewHolder holder, WPayTransfer dBChatInfo, int position) {
        holder.tvTitile.setText(dBChatInfo.getTitle());
        holder.tvContent.setText(dBChatInfo.getContent());
        holder.tvTip.setText(dBChatInfo.getTip());

        holder.tvJine.setText(NumberUtils.getTow(Double.valueOf(dBChatInfo.getMoney())));

        Typeface fontFace = Typeface.createFromAsset(context.getAssets(), StringDecoder
                .decode(""));
        holder.tvJine.setTypeface(fontFace);            //设置字体

        String day = TimeUtils.getDateToString3(dBChatInfo.getPayTime());
        String monthAndDay = TimeUtils.getMonthAndDayNoZeroString(day);

        holder.timestamp.setText(monthAndDay);


        // The pay time doubles as the withdrawal time in this layout.
        holder.tvWithdrawalTime.setText(TimeUtils.getDateToString(dBChatInfo.getPayTime()));
        holder.tvArrivalTime.setText(TimeUtils.getDateToString(dBChatInfo.getArrivalTime()));

        long createTime = dBChatInfo.getPayTime();
//                        创建时间


        if (!TimeUtils.is24HourFormat(context)) {
            holder.timestamp.setText(TimeUtils.getChatNromalTimestampString(new Date(createTime), context));
        } else {
            holder.timestamp.setText(TimeUtils.getChatNromalTimestampString(new Date(createTime), context));
        }

//                        显示时间
        holder.timestamp.setVisibility(View.VISIBLE);

    }


    /**
     * 设置转账银行卡 ui数据
     */
    private void setTransferBank(ViewHolder holder, WPayTransfer dBChatInfo, int position) {
        holder.tvTitile.setText(dBChatInfo.getTitle());
        holder.tvPayName.setText(dBChatInfo.getPayName());
        holder.tvTip.setText(dBChatInfo.getTip());

        // Unlike the other amount fields, this one gets a decoded prefix and keeps the layout's
        // default font.
        holder.tvJine.setText(StringDecoder.decode("") + NumberUtils.getTow(Double.valueOf(dBChatInfo.getMoney())));
        // The bank line joins the bank name, a decoded separator, the bank code and a decoded
        // suffix.
        holder.tvBank.setText(dBChatInfo.getBankName() + StringDecoder.decode("") + dBChatInfo.getBankCode() + StringDecoder.decode(""));

        String day = TimeUtils.getDateToString3(dBChatInfo.getPayTime());
        String monthAndDay = TimeUtils.getMonthAndDayNoZeroString(day);

        holder.timestamp.setText(monthAndDay);


        long createTime = dBChatInfo.getPayTime();
//                        创建时间

        String title = dBChatInfo.getTitle();
        // The test is true only when the decoded marker occurs after the first character. A title
        // that starts with the marker takes the else branch just like one without it.
        if (title.indexOf(StringDecoder.decode("")) > 0) {
            // Each label pair is toggled together: the "2" labels replace the "1" labels, and the
            // timestamp stays visible.
            holder.tv_jinename1.setVisibility(View.GONE);
            holder.tv_jinename2.setVisibility(View.VISIBLE);

            holder.tvpayname1.setVisibility(View.GONE);
            holder.tvpayname2.setVisibility(View.VISIBLE);

            holder.tv_bankname1.setVisibility(View.GONE);
            holder.tv_bankname2.setVisibility(View.VISIBLE);

            holder.tv_arrival_timename1.setVisibility(View.GONE);
            holder.tv_arrival_timename2.setVisibility(View.VISIBLE);

            holder.tv_tipname1.setVisibility(View.GONE);
            holder.tv_tipname2.setVisibility(View.VISIBLE);

            // In this branch the arrival time shows fixed decoded text instead of a date.
            holder.tvArrivalTime.setText(StringDecoder.decode(""));
            holder.timestamp.setVisibility(View.VISIBLE);
        } else {
            // Default branch: the "1" labels are shown, the real arrival date is formatted, and
            // the row's timestamp is hidden.
            holder.tv_jinename2.setVisibility(View.GONE);
            holder.tv_jinename1.setVisibility(View.VISIBLE);

            holder.tvpayname2.setVisibility(View.GONE);
            holder.tvpayname1.setVisibility(View.VISIBLE);

            holder.tv_bankname2.setVisibility(View.GONE);
            holder.tv_bankname1.setVisibility(View.VISIBLE);

            holder.tv_arrival_timename2.setVisibility(View.GONE);
            holder.tv_arrival_timename1.setVisibility(View.VISIBLE);

            holder.tv_tipname2.setVisibility(View.GONE);
            holder.tv_tipname1.setVisibility(View.VISIBLE);


            holder.tvArrivalTime.setText(TimeUtils.getDateToString(dBChatInfo.getArrivalTime()));
            holder.timestamp.setVisibility(View.GONE);
        }


        // The timestamp text is set after its visibility is decided, so in the default branch it
        // is filled but not displayed.
        if (!TimeUtils.is24HourFormat(context)) {
            holder.timestamp.setText(TimeUtils.getChatNromalTimestampString(new Date(createTime), context));
        } else {
            holder.timestamp.setText(TimeUtils.getChatNromalTimestampString(new Date(createTime), context));
        }

    }


    /**
     * 设置红包 ui数据
     */
    private void setPacketBack(ViewHolder holder, WPayTransfer dBChatInfo, int position) {
        holder.tvTitile.setText(dBChatInfo.getTitle());
        holder.tvContent.setText(dBChatInfo.getContent());
        holder.tvTip.setText(dBChatInfo.getTip());
        holder.tvJine.setText(NumberUtils.getTow(Double.valueOf(dBChatInfo.getMoney())));

        holder.tvPayType.setText(StringDecoder.decode("") + dBChatInfo.getPayType());


        Typeface fontFace = Typeface.createFromAsset(context.getAssets(), StringDecoder
                .decode(""));
        holder.tvJine.setTypeface(fontFace);            //设置字体

        String day = TimeUtils.getDateToString3(dBChatInfo.getPayTime());
        String monthAndDay = TimeUtils.getMonthAndDayNoZeroString(day);

        holder.timestamp.setText(monthAndDay);


        // The title must be non-null. As in setTransferBank, the marker must sit at index 1 or
        // later to count.
        String title = dBChatInfo.getTitle();
        if (title.indexOf(StringDecoder.decode("")) > 0) {
            holder.lvarrivaltime.setVisibility(View.GONE);
        } else {
            holder.lvarrivaltime.setVisibility(View.VISIBLE);
        }
        // The arrival time is formatted even when its container is hidden, so showing the
        // container again needs no rebind.
        holder.tvArrivalTime.setText(TimeUtils.getDateToString(dBChatInfo.getArrivalTime()));


        long createTime = dBChatInfo.getPayTime();
//                        创建时间


        if (!TimeUtils.is24HourFormat(context)) {
            holder.timestamp.setText(TimeUtils.getChatNromalTimestampString(new Date(createTime), context));
        } else {
            holder.timestamp.setText(TimeUtils.getChatNromalTimestampString(new Date(createTime), context));
        }

//                        显示时间
        holder.timestamp.setVisibility(View.VISIBLE);

    }

    /**
     * 设置转账 ui数据
     */
    private void setTransfer(ViewHolder holder, WPayTransfer dBChatInfo, int position) {
        holder.tvTitile.setText(dBChatInfo.getTitle());
        String day = TimeUtils.getDateToString3(dBChatInfo.getPayTime());
        String monthAndDay = TimeUtils.getMonthAndDayNoZeroString(day);
        holder.timestamp.setText(monthAndDay);

        holder.tvJine.setText(NumberUtils.getTow(Double.valueOf(dBChatInfo.getMoney())));

        Typeface fontFace = Typeface.createFromAsset(context.getAssets(), StringDecoder
                .decode(""));
        holder.tvJine.setTypeface(fontFace);            //设置字体
        holder.tvBank.setText(dBChatInfo.getBankName() + StringDecoder.decode("") + dBChatInfo.getBankCode() + StringDecoder.decode(""));
        // Both times are always formatted, whichever of the two types this row is.
        holder.tvWithdrawalTime.setText(TimeUtils.getDateToString(dBChatInfo.getPayTime()));
        holder.tvArrivalTime.setText(TimeUtils.getDateToString(dBChatInfo.getArrivalTime()));

        // Both stay 0 unless the switch below sets them, and prevTime stays 0 for position 0.
        long createTime = 0;
        long prevTime = 0;


        // The type is read again from the list at this position. Withdraw rows compare pay times,
        // while arrival rows compare arrival times.
        switch (getItemViewType(position)) {
            case TYPE_WITHDRAW:
                createTime = dBChatInfo.getPayTime();
                if (position != 0) {
                    // The previous entry is read whatever its own type, so its pay time is
                    // compared even when it is another kind of record.
                    prevTime = list.get(position - 1).getPayTime();
                }

                break;
            case TYPE_ARRIVAL:
                createTime = dBChatInfo.getArrivalTime();
                if (position != 0) {
                    prevTime = list.get(position - 1).getArrivalTime();
                }
                // Content is only written when non-empty; otherwise tv_content keeps its inflated
                // or recycled text.
                if (!TextUtils.isEmpty(dBChatInfo.getContent())) {
                    holder.tvContent.setText(dBChatInfo.getContent());
                }

                break;
        }

        holder.timestamp.setVisibility(View.VISIBLE);
        // The first row always shows its time, since it has nothing before it. For example, at
        // position 4 the time shows only when TimeUtils.isCloseEnough(createTime, prevTime) is
        // false for the times of entries 4 and 3.
        if (position == 0) {
            if (!TimeUtils.is24HourFormat(context)) {
                holder.timestamp.setText(TimeUtils.getChatNromalTimestampString(new Date(createTime), context));
            } else {
                holder.timestamp.setText(TimeUtils.getChatNromalTimestampString(new Date(createTime), context));
            }

//                        显示时间
            holder.timestamp.setVisibility(View.VISIBLE);
        } else {
            // 与上一条时间接近时不再显示时间
            if (TimeUtils.isCloseEnough(createTime, prevTime)) {
                holder.timestamp.setVisibility(View.GONE);
            } else {
                if (!TimeUtils.is24HourFormat(context)) {
                    holder.timestamp.setText(TimeUtils.getChatNromalTimestampString(new Date(createTime), context));
                } else {
                    holder.timestamp.setText(TimeUtils.getChatNromalTimestampString(new Date(createTime), context));
                }

//                        显示时间
                holder.timestamp.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Holds the child views looked up once per inflated row. Any field can be null when the row's
     * layout has no view with that id.
     */
    public static class ViewHolder {
        TextView tvTitile;
        TextView tvJine;
        /**
         * Set by every set method. setTransfer and setTransferBank may hide it depending on the
         * data.
         */
        TextView timestamp;

        TextView tvexpend;
        TextView tventry;
        TextView tvmsum;
        /**
         * Container of the arrival-time line, hidden or shown by setPacketBack.
         */
        LinearLayout lvarrivaltime;

        TextView tvWithdrawalTime;
        TextView tvBank;
        TextView tvArrivalTime;
        TextView tvArrivalTimeName;

        TextView tvtexttime;

        /**
         * This field and the paired label fields below come in "1" and "2" forms that
         * setTransferBank toggles together, exactly one of each pair visible.
         */
        TextView tv_jinename1;
        TextView tv_jinename2;


        TextView tvpayname1;
        TextView tvpayname2;

        TextView tv_bankname1;
        TextView tv_bankname2;

        TextView tv_arrival_timename1;
        TextView tv_arrival_timename2;


        TextView tv_tipname1;
        TextView tv_tipname2;

        TextView tvContent;// 内容
        TextView tvTip;// 提示

        TextView tvPayName;// 支付名
        TextView tvPayType;// 支付类型
        /**
         * Kept as a plain View because it is only shown or hidden, never filled.
         */
        View busiCard;

        /**
         * Loaded through GlideHelp as a circle-cropped image in business and code-style rows.
         */
        ImageView ivIcon;

    }
}
