/*
 * Stores one line of a balance history as a LitePal row. It holds type and category codes, the
 * counterpart's name and avatar, the amount, the balance after it, and the creation time, split
 * into year, month and a year-month string for grouping. Edits go through update(), which copies
 * the fields, deletes rows matching recordId, and then saves the copy as a new row.
 */
package cn.daltedor.dblibrary.bean;

import util.text.StringDecoder;

import java.io.Serializable;

import org.litepal.LitePal;
import org.litepal.crud.LitePalSupport;

/**
 * 零钱明细表
 */
public class WalletRecord extends LitePalSupport implements Serializable, Cloneable {
    private String recordId;
    private int type;
    private int category;
    private String title;
    private String name;
    private String avatar;
    private float amount;       // 金额
    /**
     * Stored, not computed: nothing here adds amount to an earlier balance, so the caller must
     * keep the running total right.
     */
    private float balance;       // 余额
    private String cardTxt;
    private long createTime;       // 创建时间
    private int year;       // 年
    private int month;       // 月
    /**
     * year, month and yMonth are set independently of createTime and of each other. The caller
     * must keep all four in step, or grouping by month will put the record in the wrong bucket.
     */
    private String yMonth;       // 年月

    @Override
    public WalletRecord clone(){
        WalletRecord record = new WalletRecord();
        record.recordId = recordId;
        record.type = type;
        record.category = category;
        record.title = title;
        record.name = name;
        record.avatar = avatar;
        record.amount = amount;
        record.balance = balance;
        record.cardTxt = cardTxt;
        record.createTime = createTime;
        record.year = year;
        record.month = month;
        record.yMonth = yMonth;
        return record;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public float getBalance() {
        return balance;
    }

    public void setBalance(float balance) {
        this.balance = balance;
    }

    public String getCardTxt() {
        return cardTxt;
    }

    public void setCardTxt(String cardTxt) {
        this.cardTxt = cardTxt;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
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

    public String getyMonth() {
        return yMonth;
    }

    public void setyMonth(String yMonth) {
        this.yMonth = yMonth;
    }

    public void deleteMyself(){
        // recordId is passed as the condition argument; all rows matching the decoded condition
        // with that id are removed.
        LitePal.deleteAll(WalletRecord.class, StringDecoder.decode(""),recordId);
    }

    public void update(){
        // Takes the copy before deleting so no field is lost, and saves the copy so it is inserted
        // as a new row.
        WalletRecord record = this.clone();
        this.deleteMyself();
        record.save();
    }
}
