/*
 * Persisted packet record keyed by a unique redPacketId. It holds amount, description and tip
 * strings, a read flag, creation and receive times, sender and receiver contacts, and count,
 * allcount, delay, memberIds and amouts. Some string getters replace null or empty values with
 * defaults. update rewrites the stored row: it snapshots the object, deletes the rows matched by
 * redPacketId, saves the snapshot and returns it.
 */
package cn.daltedor.dblibrary.bean;

import android.text.TextUtils;

import util.text.StringDecoder;

import java.io.Serializable;

import org.litepal.LitePal;
import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

public class WRedPacket extends LitePalSupport implements Serializable {
    /**
     * A unique column stops two saved rows from sharing an id. This is why update deletes the old
     * row before it saves the copy.
     */
    @Column(unique = true)
    private String redPacketId;
    private String amount;
    private String desc;
    private String winfo;
    private String pkgTip;
    private boolean isRead;
    private long createTime;
    private long receiTime;
    /**
     * These are object references. clone copies the references, so the original and the copy share
     * the same contact objects.
     */
    private WechatContact receiveContact;
    private WechatContact sendContact;

    private int count;
    private int allcount;
    private int delay;
    private String memberIds;
    private String amouts;

    public String getRedPacketId() {
        return redPacketId;
    }

    public WRedPacket setRedPacketId(String redPacketId) {
        this.redPacketId = redPacketId;
        return this;
    }

    @Override
    public WRedPacket clone(){
        WRedPacket wRedPacket = new WRedPacket();
        wRedPacket.setRedPacketId(this.redPacketId);
        wRedPacket.setAmount(this.amount);
        wRedPacket.setDesc(this.desc);
        wRedPacket.setWinfo(this.winfo);
        wRedPacket.setPkgTip(this.pkgTip);
        wRedPacket.setRead(this.isRead);
        wRedPacket.setCreateTime(this.createTime);
        wRedPacket.setReceiveContact(this.receiveContact);
        wRedPacket.setSendContact(this.sendContact);

        wRedPacket.setCount(this.count);
        wRedPacket.setAllcount(this.allcount);
        wRedPacket.setDelay(this.delay);
        wRedPacket.setMemberIds(this.memberIds);
        wRedPacket.setAmouts(this.amouts);
        wRedPacket.setReceiTime(this.receiTime);
        return wRedPacket;
    }

    public long getReceiTime() {
        return receiTime;
    }

    public void setReceiTime(long receiTime) {
        this.receiTime = receiTime;
    }

    public String getAmouts() {
        return amouts;
    }

    public void setAmouts(String amouts) {
        this.amouts = amouts;
    }

    public String getMemberIds() {
        return memberIds;
    }

    public void setMemberIds(String memberIds) {
        this.memberIds = memberIds;
    }

    public int getDelay() {
        return delay;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getAllcount() {
        return allcount;
    }

    public void setAllcount(int allcount) {
        this.allcount = allcount;
    }

    public String getAmount() {
        // This checks only for null, so an empty amount comes back as "". getDesc and getWinfo
        // instead treat both null and "" as missing.
        return amount == null ? "" : amount;
    }

    public WRedPacket setAmount(String amount) {
        this.amount = amount;
        return this;
    }

    public String getDesc() {
        // TextUtils.isEmpty is true for both null and "", so either one falls back to the decoded
        // default text.
        return TextUtils.isEmpty(desc) ? StringDecoder.decode("") : desc;
    }

    public WRedPacket setDesc(String desc) {
        this.desc = desc;
        return this;
    }

    public String getWinfo() {
        // The same test written the other way round: a non-empty winfo is returned, and otherwise
        // the decoded default.
        return !TextUtils.isEmpty(winfo) ? winfo : StringDecoder.decode("");
    }

    public WRedPacket setWinfo(String winfo) {
        this.winfo = winfo;
        return this;
    }

    public boolean isRead() {
        return isRead;
    }

    public WRedPacket setRead(boolean read) {
        isRead = read;
        return this;
    }

    public long getCreateTime() {
        return createTime;
    }

    public WRedPacket setCreateTime(long createTime) {
        this.createTime = createTime;
        return this;
    }

    public WechatContact getReceiveContact() {
        return receiveContact;
    }

    public WRedPacket setReceiveContact(WechatContact receiveContact) {
        this.receiveContact = receiveContact;
        return this;
    }

    public WechatContact getSendContact() {
        return sendContact;
    }

    public WRedPacket setSendContact(WechatContact sendContact) {
        this.sendContact = sendContact;
        return this;
    }

    public String getPkgTip() {
        return pkgTip == null ? "" : pkgTip;
    }

    public WRedPacket setPkgTip(String pkgTip) {
        this.pkgTip = pkgTip;
        return this;
    }

    public void deleteMyself(){
        // Passes the raw redPacketId field as the condition argument, not the getter, so a null id
        // reaches deleteAll unchanged.
        LitePal.deleteAll(WRedPacket.class, StringDecoder.decode(""),redPacketId);
    }

    public WRedPacket update(){
        // The snapshot must come before the delete, because the delete removes the stored row that
        // these values belong to.
        WRedPacket redPacket = this.clone();
        this.deleteMyself();
        redPacket.save();
        // The caller gets back the saved copy. This object is left with the values it had before
        // the call.
        return redPacket;
    }
}
