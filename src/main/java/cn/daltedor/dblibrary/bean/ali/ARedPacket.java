/*
 * Stores one red packet as a LitePal row keyed by the unique redPacketId, holding amounts, counts,
 * times, read state, sender and receiver contacts and member ids. getDesc and getWinfo fall back
 * to a decoded default when the stored value is null or empty, three getters map null to an empty
 * string, and the rest return fields as stored. update replaces the stored row by deleting on
 * redPacketId and saving a field-by-field copy, and returns that copy.
 */
package cn.daltedor.dblibrary.bean.ali;

import android.text.TextUtils;

import cn.daltedor.dblibrary.bean.WechatContact;

import util.text.StringDecoder;

import java.io.Serializable;

import org.litepal.LitePal;
import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

public class ARedPacket extends LitePalSupport implements Serializable {
    //红包id，唯一
    @Column(unique = true)
    private String redPacketId;
    private int count;
    private int allcount;
    private String reply;
    //留言
    private String desc;
    private String pkgTip;
    private int delay;
    private long createTime;
    private long receiTime;
    private boolean isRead;
    //接收者
    private WechatContact receiveContact;
    //发送者
    private WechatContact sendContact;
    private String memberIds;
    //红包总金额
    private String amount;
    private String amouts;
    private String winfo;
    private String packNo;

    public String getRedPacketId() {
        return redPacketId;
    }

    public ARedPacket setRedPacketId(String redPacketId) {
        this.redPacketId = redPacketId;
        return this;
    }

    /**
     * Copies every field through the setters with the raw field values rather than the getters, so
     * desc and winfo keep their null or empty state instead of the fallback text; receiveContact
     * and sendContact are copied as references and shared with the copy.
     */
    @Override
    public ARedPacket clone() {
        ARedPacket copyString = new ARedPacket();
        copyString.setRedPacketId(redPacketId);
        copyString.setAmount(amount);
        copyString.setDesc(desc);
        copyString.setWinfo(winfo);
        copyString.setPkgTip(pkgTip);
        copyString.setRead(isRead);
        copyString.setCreateTime(createTime);
        copyString.setReceiveContact(receiveContact);
        copyString.setSendContact(sendContact);
        copyString.setCount(count);
        copyString.setAllcount(allcount);
        copyString.setDelay(delay);
        copyString.setMemberIds(memberIds);
        copyString.setAmouts(amouts);
        copyString.setReceiTime(receiTime);
        copyString.setPackNo(packNo);
        copyString.setReply(reply);
        return copyString;
    }

    public String getReply() {
        return reply == null ? "" : reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    /**
     * getPackNo, getAmouts and getMemberIds return their fields as stored, null included, and the
     * setters in this group return void rather than this.
     */
    public String getPackNo() {
        return packNo;
    }

    public void setPackNo(String packNo) {
        this.packNo = packNo;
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
        return amount == null ? "" : amount;
    }

    public ARedPacket setAmount(String amount) {
        this.amount = amount;
        return this;
    }

    public String getDesc() {
        // A null or empty desc reads as a default from StringDecoder.decode, and getWinfo does the
        // same for winfo, while their setters store the raw value.
        return TextUtils.isEmpty(desc) ? StringDecoder.decode("") : desc;
    }

    public ARedPacket setDesc(String desc) {
        this.desc = desc;
        return this;
    }

    public String getWinfo() {
        return TextUtils.isEmpty(winfo) ? StringDecoder.decode("") : winfo;
    }

    public ARedPacket setWinfo(String winfo) {
        this.winfo = winfo;
        return this;
    }

    public boolean isRead() {
        return isRead;
    }

    public ARedPacket setRead(boolean read) {
        isRead = read;
        return this;
    }

    public long getCreateTime() {
        return createTime;
    }

    public ARedPacket setCreateTime(long createTime) {
        this.createTime = createTime;
        return this;
    }

    public WechatContact getReceiveContact() {
        return receiveContact;
    }

    public ARedPacket setReceiveContact(WechatContact receiveContact) {
        this.receiveContact = receiveContact;
        return this;
    }

    public WechatContact getSendContact() {
        return sendContact;
    }

    public ARedPacket setSendContact(WechatContact sendContact) {
        this.sendContact = sendContact;
        return this;
    }

    public String getPkgTip() {
        return pkgTip == null ? "" : pkgTip;
    }

    public ARedPacket setPkgTip(String pkgTip) {
        this.pkgTip = pkgTip;
        return this;
    }

    public void deleteMyself() {
        // Removes every ARedPacket row matching the decoded condition with redPacketId as its
        // argument; this object keeps its field values.
        LitePal.deleteAll(ARedPacket.class, StringDecoder.decode(""), redPacketId);
    }

    /**
     * 更新红包信息
     */
    public ARedPacket update() {
        // The old row is deleted before the copy is saved because redPacketId is unique, so
        // inserting the copy beside it would clash. The returned copy is the instance LitePal has
        // just inserted, so it, not this object, is the one linked to the stored row.
        ARedPacket copyString = clone();
        deleteMyself();
        copyString.save();
        return copyString;
    }

}
