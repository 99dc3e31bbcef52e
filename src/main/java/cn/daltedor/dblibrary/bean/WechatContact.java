/*
 * Stores one contact as a LitePal row and is also the element type of ContactInfo's response list.
 * Alongside uid, display name, avatar and initials, it keeps a star flag and a selected flag for
 * pick-lists. realName, signature and validationInfo can be written but have no getters here.
 */
package cn.daltedor.dblibrary.bean;

import java.io.Serializable;

import org.litepal.crud.LitePalSupport;

/**
 * 联系人表
 */
public class WechatContact extends LitePalSupport implements Serializable {
    private String uid;
    private String name;
    private String realName;
    private String avatar;
    private String initials;
    private String signature;
    private String validationInfo;
    private boolean isStar;
    private boolean selected;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getInitials() {
        return initials;
    }

    public void setInitials(String initials) {
        this.initials = initials;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setValidationInfo(String validationInfo) {
        this.validationInfo = validationInfo;
    }

    /**
     * Named getIsStar rather than isStar to match the setter setIsStar; the field is the boolean
     * isStar.
     */
    public boolean getIsStar() {
        return isStar;
    }

    public void setIsStar(boolean isStar) {
        this.isStar = isStar;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
