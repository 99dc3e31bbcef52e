/*
 * Persisted transfer record keyed by a unique transferId. It holds an amount, a description,
 * sender and receiver names and contacts, an int received status, and creation and receive times.
 * Several getters turn null into "". update rewrites the row: it copies the object, deletes the
 * rows matched by transferId, saves the copy and returns it.
 */
package cn.daltedor.dblibrary.bean;

import util.text.StringDecoder;

import java.io.Serializable;

import org.litepal.LitePal;
import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

public class WTransfer extends LitePalSupport implements Serializable {
    /**
     * Uniqueness is why update must delete the old row before it saves a copy with the same id.
     */
    @Column(unique = true)
    private String transferId;
    private String amount;
    private String desc;
    private String receiveName;
    private String sendName;
    private int received;
    private long createTime;
    private long receiveTime;
    private WechatContact receiveContact;
    private WechatContact sendContact;

    @Override
    public WTransfer clone(){
        WTransfer wTransfer = new WTransfer();
        wTransfer.transferId = this.transferId;
        wTransfer.amount = this.amount;
        wTransfer.desc = this.desc;
        wTransfer.received = this.received;
        wTransfer.createTime = this.createTime;
        wTransfer.receiveTime = this.receiveTime;
        wTransfer.receiveContact = this.receiveContact;
        wTransfer.sendContact = this.sendContact;
        wTransfer.receiveName = this.receiveName;
        wTransfer.sendName = this.sendName;
        return wTransfer;
    }

    /**
     * Both getReceived and isReceived return the same int field. The values stored in it are
     * chosen by callers through setReceived.
     */
    public int getReceived() {
        return received;
    }

    public String getReceiveName() {
        // Unlike getTransferId, getAmount and getDesc, the two name getters return null as is.
        return receiveName;
    }

    public void setReceiveName(String receiveName) {
        this.receiveName = receiveName;
    }

    public String getSendName() {
        return sendName;
    }

    public void setSendName(String sendName) {
        this.sendName = sendName;
    }

    public String getTransferId() {
        // Null becomes "" for display. deleteMyself still passes the raw field.
        return transferId == null ? "" : transferId;
    }

    public WTransfer setTransferId(String transferId) {
        this.transferId = transferId;
        return this;
    }

    public String getAmount() {
        return amount == null ? "" : amount;
    }

    public WTransfer setAmount(String amount) {
        this.amount = amount;
        return this;
    }

    public String getDesc() {
        return desc == null ? "" : desc;
    }

    public WTransfer setDesc(String desc) {
        this.desc = desc;
        return this;
    }

    public int isReceived() {
        return received;
    }

    public WTransfer setReceived(int received) {
        this.received = received;
        return this;
    }

    public long getCreateTime() {
        return createTime;
    }

    public WTransfer setCreateTime(long createTime) {
        this.createTime = createTime;
        return this;
    }

    public long getReceiveTime() {
        return receiveTime;
    }

    public WTransfer setReceiveTime(long receiveTime) {
        this.receiveTime = receiveTime;
        return this;
    }

    public WechatContact getReceiveContact() {
        return receiveContact;
    }

    public WTransfer setReceiveContact(WechatContact receiveContact) {
        this.receiveContact = receiveContact;
        return this;
    }

    public WechatContact getSendContact() {
        return sendContact;
    }

    public WTransfer setSendContact(WechatContact sendContact) {
        this.sendContact = sendContact;
        return this;
    }

    public void deleteMyself(){
        // Uses the raw transferId, so a null id is passed to deleteAll as null.
        LitePal.deleteAll(WTransfer.class, StringDecoder.decode(""),transferId);
    }

    public WTransfer update(){
        // Copy first, then delete, then save the copy. Saving before the delete would clash with
        // the unique transferId.
        WTransfer transfer = this.clone();
        this.deleteMyself();
        transfer.save();
        return transfer;
    }
}
