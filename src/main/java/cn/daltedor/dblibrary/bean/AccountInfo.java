/*
 * Holds one stored account profile (a numeric type, a nick name, a number string and an avatar) as
 * a LitePal row, and can copy those four fields into a new unsaved instance.
 */
package cn.daltedor.dblibrary.bean;

import java.io.Serializable;

import org.litepal.crud.LitePalSupport;

/**
 * 账户信息表
 */
public class AccountInfo extends LitePalSupport implements Serializable, Cloneable {
    private int type;
    private String nickName;
    private String wxNum;
    private String avatar;

    @Override
    public AccountInfo clone(){
        AccountInfo accountInfo = new AccountInfo();
        accountInfo.type = type;
        accountInfo.nickName = nickName;
        accountInfo.wxNum = wxNum;
        accountInfo.avatar = avatar;
        return accountInfo;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getWxNum() {
        return wxNum;
    }

    public void setWxNum(String wxNum) {
        this.wxNum = wxNum;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
