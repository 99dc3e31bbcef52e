/*
 * A locally stored bank card made of a card number and a bank name. The setters return this, so a
 * card can be built in one chained expression.
 */
package cn.daltedor.dblibrary.bean.ali;

import util.text.StringDecoder;

import java.io.Serializable;

import org.litepal.crud.LitePalSupport;

public class AliWsBankCard extends LitePalSupport implements Serializable {
    private String cardNo;
    private String bankName;

    public AliWsBankCard setCardNo(String cardNo) {
        this.cardNo = cardNo;
        return this;
    }

    public String getBankName() {
        // Returns an empty string when no name is set, so callers never get null.
        return bankName == null ? "" : bankName;
    }

    public AliWsBankCard setBankName(String bankName) {
        this.bankName = bankName;
        return this;
    }

    @Override
    public String toString() {
        // Reads the raw bankName field, not getBankName(), and joins it with cardNo and two
        // strings from StringDecoder.
        return bankName + StringDecoder.decode("") + cardNo + StringDecoder.decode("");
    }
}
