/*
 * Stores one bill entry as a LitePal row. It holds the type, style and category; the counterpart's
 * name, account and logo; a description and state; the amount; bank and card details; merchant and
 * order numbers; and the creation time, with date, week, year, month and a year-month string kept
 * beside it. update() replaces the stored row by cloning all fields, deleting rows that match
 * billId, and saving the clone as a new row.
 */
package cn.daltedor.dblibrary.bean.ali;

import util.text.StringDecoder;

import java.io.Serializable;

import org.litepal.LitePal;
import org.litepal.crud.LitePalSupport;

/**
 * 支付宝账单表
 */
public class AliBill extends LitePalSupport implements Serializable, Cloneable {
    /**
     * Not marked unique, so several rows could share a billId; deleteMyself() then removes them
     * all at once.
     */
    private long billId;
    private int type;
    /**
     * Values other than 1 are stored as given; nothing here checks or interprets them.
     */
    private int style;       // 1：收入
    private String category;
    private String name;
    private String account;
    private String logo;
    private String desc;
    private String state;
    /**
     * A double, so amounts such as 0.1 are stored inexactly; round when showing or summing them.
     */
    private double amount;       // 金额
    private String bankName;
    private String bankIcon;
    private String cardCode;
    private String merchNo;
    private String orderNo;
    private long createTime;       // 创建时间
    /**
     * date and week are write-only here. Like year, month and yearandmonth, they are not derived
     * from createTime, so the caller must keep them in step.
     */
    private String date;
    private String week;
    private int year;       // 年
    private int month;       // 月
    private String yearandmonth;       // 年月

    @Override
    public AliBill clone(){
        AliBill bill = new AliBill();
        bill.billId = billId;
        bill.type = type;
        bill.style = style;
        bill.category = category;
        bill.name = name;
        bill.account = account;
        bill.logo = logo;
        bill.desc = desc;
        bill.state = state;
        bill.amount = amount;
        bill.bankName = bankName;
        bill.bankIcon = bankIcon;
        bill.cardCode = cardCode;
        bill.merchNo = merchNo;
        bill.orderNo = orderNo;
        bill.createTime = createTime;
        bill.date = date;
        bill.week = week;
        bill.year = year;
        bill.month = month;
        bill.yearandmonth = yearandmonth;
        return bill;
    }

    public void setBillId(long billId) {
        this.billId = billId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankIcon() {
        return bankIcon;
    }

    public void setBankIcon(String bankIcon) {
        this.bankIcon = bankIcon;
    }

    public String getCardCode() {
        return cardCode;
    }

    public void setCardCode(String cardCode) {
        this.cardCode = cardCode;
    }

    public String getMerchNo() {
        return merchNo;
    }

    public void setMerchNo(String merchNo) {
        this.merchNo = merchNo;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public String getYearandmonth() {
        return yearandmonth;
    }

    public void setYearandmonth(String yearandmonth) {
        this.yearandmonth = yearandmonth;
    }

    public void deleteMyself(){
        // billId is turned into a String with +"" because condition arguments are strings; e.g.
        // 1001 becomes "1001". Every row matching the decoded condition is removed.
        LitePal.deleteAll(AliBill.class, StringDecoder.decode(""),billId+"");
    }

    public void update(){
        // The copy is made first, since the delete would otherwise leave nothing to save. Saving
        // the copy inserts a new row with the same values, and save()'s boolean result is not
        // checked.
        AliBill billItem = this.clone();
        this.deleteMyself();
        billItem.save();
    }
}
