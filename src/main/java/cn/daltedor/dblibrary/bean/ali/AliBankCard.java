/*
 * Stores one bank card as a LitePal row with a unique int id, a card number and a bank name, and
 * renders them as one line of text.
 */
package cn.daltedor.dblibrary.bean.ali;

import util.text.StringDecoder;

import java.io.Serializable;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

public class AliBankCard extends LitePalSupport implements Serializable {
    @Column(unique = true)
    private int id;
    private String cardNo;
    private String bankName;

    public AliBankCard setId(int id) {
        this.id = id;
        return this;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getBankName() {
        return bankName == null ? "" : bankName;
    }

    public AliBankCard setBankName(String bankName) {
        this.bankName = bankName;
        return this;
    }

    public int getId() {
        return id;
    }

    @Override
    public String toString() {
        // Uses the raw fields, so a null bankName or cardNo appears as the text null; a decoded
        // piece is placed after each.
        return bankName + StringDecoder.decode("") + cardNo + StringDecoder.decode("");
    }
}
