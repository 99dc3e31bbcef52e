/*
 * Stores one transfer as a LitePal row keyed by a unique transferId, with the amount as text, a
 * note, sender and receiver names, a received code and two times. Changes are saved by update().
 * It clones the fields, deletes the rows matching transferId, saves the clone as a new row and
 * returns it.
 */
package cn.daltedor.dblibrary.bean.ali;

import util.text.StringDecoder;

import java.io.Serializable;

import org.litepal.LitePal;
import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

public class ATransfer extends LitePalSupport implements Serializable {
    /**
     * Unique, so the old row must be deleted before its copy with the same transferId is saved,
     * which is the order update() follows.
     */
    @Column(unique = true)
    private String transferId;
    /**
     * Kept as a String and returned as an empty string when null; no number parsing or formatting
     * happens here.
     */
    private String amount;
    private String desc;
    private String receiveName;
    private String sendName;
    /**
     * An int code set through setReceived; nothing here limits its values.
     */
    private int received;
    private long createTime;
    private long receiveTime;

    @Override
    public ATransfer clone(){
        ATransfer aTransfer = new ATransfer();
        aTransfer.transferId = this.transferId;
        aTransfer.amount = this.amount;
        aTransfer.desc = this.desc;
        aTransfer.received = this.received;
        aTransfer.createTime = this.createTime;
        aTransfer.receiveTime = this.receiveTime;
        aTransfer.receiveName = this.receiveName;
        aTransfer.sendName = this.sendName;
        return aTransfer;
    }

    public void setReceiveName(String receiveName) {
        this.receiveName = receiveName;
    }

    public void setSendName(String sendName) {
        this.sendName = sendName;
    }

    public ATransfer setTransferId(String transferId) {
        this.transferId = transferId;
        return this;
    }

    public String getAmount() {
        return amount == null ? "" : amount;
    }

    public ATransfer setAmount(String amount) {
        this.amount = amount;
        return this;
    }

    public String getDesc() {
        return desc == null ? "" : desc;
    }

    public ATransfer setDesc(String desc) {
        this.desc = desc;
        return this;
    }

    public ATransfer setReceived(int received) {
        this.received = received;
        return this;
    }

    public ATransfer setCreateTime(long createTime) {
        this.createTime = createTime;
        return this;
    }

    public ATransfer setReceiveTime(long receiveTime) {
        this.receiveTime = receiveTime;
        return this;
    }

    public void deleteMyself(){
        // transferId is bound as the single argument of the decoded condition; every matching row
        // is removed.
        LitePal.deleteAll(ATransfer.class, StringDecoder.decode(""),transferId);
    }

    public ATransfer update(){
        ATransfer transfer = this.clone();
        this.deleteMyself();
        transfer.save();
        return transfer;
    }
}
