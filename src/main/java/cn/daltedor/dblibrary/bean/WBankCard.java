/*
 * Persisted bank-card record holding an id, a card code, a bank name and an icon, with chainable
 * setters and getters that turn null into an empty string. To rewrite a stored card, update
 * snapshots this object, deletes the rows matched by its id and saves the snapshot.
 */
package cn.daltedor.dblibrary.bean;

import util.text.StringDecoder;

import java.io.Serializable;

import org.litepal.LitePal;
import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

public class WBankCard extends LitePalSupport implements Serializable {
    @Column(unique = true)
    private int id;
    private String cardCode;
    private String bankName;
    private String bankIcon;

    @Override
    public WBankCard clone(){
        WBankCard wBankCard = new WBankCard();
        wBankCard.id = this.id;
        wBankCard.bankName = this.bankName;
        wBankCard.bankIcon = this.bankIcon;
        wBankCard.cardCode = this.cardCode;
        return wBankCard;
    }

    public WBankCard setId(int id) {
        this.id = id;
        return this;
    }

    public String getCardCode() {
        // Null becomes "", so callers can display or concatenate the value without a null check.
        return cardCode == null ? "" : cardCode;
    }

    public WBankCard setCardCode(String cardCode) {
        this.cardCode = cardCode;
        return this;
    }

    public String getBankName() {
        return bankName == null ? "" : bankName;
    }

    public WBankCard setBankName(String bankName) {
        this.bankName = bankName;
        return this;
    }

    public String getBankIcon() {
        return bankIcon == null ? "" : bankIcon;
    }

    public WBankCard setBankIcon(String bankIcon) {
        this.bankIcon = bankIcon;
        return this;
    }

    public int getId() {
        return id;
    }
    public String getBankTxt(){
        // Reads the raw fields, not the getters, so a null bank name or card code shows up as the
        // text "null".
        return bankName + StringDecoder.decode("") + cardCode + StringDecoder.decode("");
    }

    public void deleteMyself(){
        // The id is turned into a string because deleteAll takes its condition arguments as
        // strings.
        LitePal.deleteAll(WBankCard.class, StringDecoder.decode(""),id+"");
    }

    public void update(){
        // The snapshot is taken before the delete so the current values survive it. The snapshot
        // is saved, not this instance.
        WBankCard card = this.clone();
        this.deleteMyself();
        card.save();
    }

    @Override
    public String toString() {
        return StringDecoder.decode("") + id + StringDecoder.decode("") + cardCode +
                StringDecoder.decode("") + bankName + "";
    }
}
