/*
 * Stores one payment notification as a LitePal row keyed by a unique wpayId, with amounts,
 * parties, bank details, times, and a block of paired money and count totals. Setters return this
 * so a record can be built by chaining, and String getters turn null into an empty string. Editing
 * a stored record goes through update(). It clones every field, deletes the rows matching wpayId,
 * then saves the clone as a new row and returns it, so callers should keep using the returned
 * object rather than this one.
 */
package cn.daltedor.dblibrary.bean;

import util.text.StringDecoder;

import java.io.Serializable;

import org.litepal.LitePal;
import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

/**
 * 微信支付通知表
 */
public class WPayTransfer extends LitePalSupport implements Serializable {
    /**
     * 提现 / 到账
     */
    public enum Type {
        /**
         * Maps the two kinds to the numbers stored in the int field type; for example,
         * Arrival.getValue() yields 2. Nothing in the entity checks that a stored type is 1 or 2.
         */
        Withdrawals(1), Arrival(2);

        private final int value;

        Type(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * The unique constraint means two rows may not share a wpayId. That is why update() deletes
     * the old row before saving its copy; saving the copy first would clash with it.
     */
    @Column(unique = true)
    private long wpayId;
    private int type;
    private String title;
    private String tip;
    private String content;
    /**
     * A double, so a value such as 0.1 is stored inexactly, and sums can show small rounding
     * errors.
     */
    private double money;
    private String payName;
    private String payType;
    private long payTime;
    private long arrivalTime;
    private String bankName;
    private String bankCode;
    private String icon;
    private boolean showCard;
    /**
     * The entry, expend, mentry and mexpend values are stored as given; nothing here computes them
     * from money or from other rows.
     */
    private double entry_Money;
    private int entry_Num;
    private double expend_Money;
    private int expend_Num;
    private double mentry_Money;
    private double mexpend_Money;

    @Override
    public WPayTransfer clone(){
        WPayTransfer wPayTransfer = new WPayTransfer();
        wPayTransfer.wpayId = this.wpayId;
        wPayTransfer.type = this.type;
        wPayTransfer.title = this.title;
        wPayTransfer.tip = this.tip;
        wPayTransfer.content = this.content;
        wPayTransfer.money = this.money;
        wPayTransfer.payName = this.payName;
        wPayTransfer.payType = this.payType;
        wPayTransfer.payTime = this.payTime;
        wPayTransfer.arrivalTime = this.arrivalTime;
        wPayTransfer.bankName = this.bankName;
        wPayTransfer.bankCode = this.bankCode;
        wPayTransfer.icon = this.icon;
        wPayTransfer.showCard = this.showCard;
        wPayTransfer.entry_Money = this.entry_Money;
        wPayTransfer.entry_Num = this.entry_Num;
        wPayTransfer.expend_Money = this.expend_Money;
        wPayTransfer.expend_Num = this.expend_Num;
        wPayTransfer.mentry_Money = this.mentry_Money;
        wPayTransfer.mexpend_Money = this.mexpend_Money;
        return wPayTransfer;
    }

    public long getWpayId() {
        return wpayId;
    }

    public WPayTransfer setWpayId(long wpayId) {
        this.wpayId = wpayId;
        return this;
    }

    public int getType() {
        return type;
    }

    public WPayTransfer setType(int type) {
        this.type = type;
        return this;
    }

    public String getTitle() {
        // Null becomes an empty string here and in the other String getters, so text can be shown
        // directly; the field itself stays null.
        return title == null ? "" : title;
    }

    public WPayTransfer setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getTip() {
        return tip == null ? "" : tip;
    }

    public WPayTransfer setTip(String tip) {
        this.tip = tip;
        return this;
    }

    public String getContent() {
        return content == null ? "" : content;
    }

    public WPayTransfer setContent(String content) {
        this.content = content;
        return this;
    }

    public double getMoney() {
        return money;
    }

    public WPayTransfer setMoney(double money) {
        this.money = money;
        return this;
    }

    public String getPayName() {
        return payName == null ? "" : payName;
    }

    public WPayTransfer setPayName(String payName) {
        this.payName = payName;
        return this;
    }

    public String getPayType() {
        return payType == null ? "" : payType;
    }

    public WPayTransfer setPayType(String payType) {
        this.payType = payType;
        return this;
    }

    public long getPayTime() {
        return payTime;
    }

    public WPayTransfer setPayTime(long payTime) {
        this.payTime = payTime;
        return this;
    }

    public long getArrivalTime() {
        return arrivalTime;
    }

    public WPayTransfer setArrivalTime(long arrivalTime) {
        this.arrivalTime = arrivalTime;
        return this;
    }

    public String getBankName() {
        return bankName == null ? "" : bankName;
    }

    public WPayTransfer setBankName(String bankName) {
        this.bankName = bankName;
        return this;
    }

    public String getBankCode() {
        return bankCode == null ? "" : bankCode;
    }

    public WPayTransfer setBankCode(String bankCode) {
        this.bankCode = bankCode;
        return this;
    }

    public String getIcon() {
        return icon == null ? "" : icon;
    }

    public WPayTransfer setIcon(String icon) {
        this.icon = icon;
        return this;
    }

    public boolean isShowCard() {
        return showCard;
    }

    public WPayTransfer setShowCard(boolean showCard) {
        this.showCard = showCard;
        return this;
    }

    public double getEntry_Money() {
        return entry_Money;
    }

    public WPayTransfer setEntry_Money(double entry_Money) {
        this.entry_Money = entry_Money;
        return this;
    }

    public int getEntry_Num() {
        return entry_Num;
    }

    public WPayTransfer setEntry_Num(int entry_Num) {
        this.entry_Num = entry_Num;
        return this;
    }

    public double getExpend_Money() {
        return expend_Money;
    }

    public WPayTransfer setExpend_Money(double expend_Money) {
        this.expend_Money = expend_Money;
        return this;
    }

    public int getExpend_Num() {
        return expend_Num;
    }

    public WPayTransfer setExpend_Num(int expend_Num) {
        this.expend_Num = expend_Num;
        return this;
    }

    public double getMentry_Money() {
        return mentry_Money;
    }

    public WPayTransfer setMentry_Money(double mentry_Money) {
        this.mentry_Money = mentry_Money;
        return this;
    }

    public double getMexpend_Money() {
        return mexpend_Money;
    }

    public WPayTransfer setMexpend_Money(double mexpend_Money) {
        this.mexpend_Money = mexpend_Money;
        return this;
    }

    public void deleteMyself(){
        // wpayId is turned into a String with +"" because LitePal takes condition arguments as
        // strings; e.g. 42 becomes "42". Every row matching the decoded condition with that
        // argument is deleted.
        LitePal.deleteAll(WPayTransfer.class, StringDecoder.decode(""),wpayId+"");
    }

    public WPayTransfer update(){
        // The clone must be taken before the delete, because afterwards only this in-memory object
        // remains. The copy is new to LitePal, so save() inserts rather than updates.
        WPayTransfer transfer = this.clone();
        this.deleteMyself();
        transfer.save();
        // Returns the copy that save() just stored, so callers holding this object should switch
        // to the returned one.
        return transfer;
    }
}
