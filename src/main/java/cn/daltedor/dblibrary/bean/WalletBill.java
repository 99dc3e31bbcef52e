/*
 * Persisted bill entry: an id, a type, a category, a counterparty icon and name, content, a state
 * string, a float amount, a creation time, and separate year, month and yMonth fields for
 * grouping. clone copies every field into a fresh instance. update uses that copy to replace the
 * stored rows matched by wBillId.
 */
package cn.daltedor.dblibrary.bean;

import util.text.StringDecoder;

import java.io.Serializable;

import org.litepal.LitePal;
import org.litepal.crud.LitePalSupport;

public class WalletBill extends LitePalSupport implements Serializable, Cloneable {
    /**
     * There is no unique annotation here, unlike the ids of the packet and transfer records.
     * Several rows may share a wBillId, and deleteMyself removes every row that matches.
     */
    private String wBillId;
    private int type;
    private int category;

    private String toIcon;
    private String toName;
    private String content;
    private String state;
    /**
     * A float cannot hold most decimal amounts exactly. For example, 0.1f is stored as about
     * 0.100000001, so display code must round.
     */
    private float amount;       // 金额
    private long createTime;    // 创建时间

    /**
     * year, month and yMonth are not derived from createTime anywhere in this class. Callers must
     * set all of them and keep them consistent.
     */
    private int year;          // 年
    private int month;         // 月

    private String yMonth;  // 年月

    @Override
    public WalletBill clone(){
        WalletBill bill = new WalletBill();
        bill.wBillId = wBillId;
        bill.type = type;
        bill.category = category;
        bill.toIcon = toIcon;
        bill.toName = toName;
        bill.content = content;
        bill.state = state;
        bill.amount = amount;
        bill.createTime = createTime;
        bill.year = year;
        bill.month = month;
        bill.yMonth = yMonth;
        return bill;
    }

    public String getwBillId() {
        return wBillId;
    }

    public void setwBillId(String wBillId) {
        this.wBillId = wBillId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getToIcon() {
        return toIcon;
    }

    public void setToIcon(String toIcon) {
        this.toIcon = toIcon;
    }

    public String getToName() {
        return toName;
    }

    public void setToName(String toName) {
        this.toName = toName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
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

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void deleteMyself(){
        LitePal.deleteAll(WalletBill.class, StringDecoder.decode(""),wBillId);
    }

    public void update(){
        // This returns nothing, unlike update in WRedPacket and WTransfer, so the caller has no
        // reference to the copy that was saved.
        WalletBill billItem = this.clone();
        this.deleteMyself();
        billItem.save();
    }
}
