/*
 * Stores one new-friend request as a LitePal row and is also the element type of AddContactInfo's
 * data list. It carries the sender's identity fields, the message sent with the request, and a set
 * of independent boolean flags for the request's state. uid and signature have getters but no
 * setters, so inside this class they change only when the object is filled from outside, such as
 * by parsing or a LitePal query.
 */
package cn.daltedor.dblibrary.bean;

import java.io.Serializable;

import org.litepal.crud.LitePalSupport;

/**
 * 新的朋友表
 */
public class AddFriendInfo extends LitePalSupport implements Serializable {
    private String uid;
    private String name;
    private String avatar;
    /**
     * An index letter kept exactly as given; it is not computed from name here.
     */
    private String initials;
    private String signature;
    private String validationInfo;
    private boolean nearlyThreeDays;       // 近三天
    /**
     * Independent of the three state flags below; nothing here stops several of them being true at
     * once, so readers must decide which one wins.
     */
    private boolean type;
    private boolean typeguoqi;       // 已过期
    private boolean typejujue;       // 已拒绝
    private boolean typeyanzhen;       // 待验证

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getSignature() {
        return signature;
    }

    public String getValidationInfo() {
        return validationInfo;
    }

    public void setValidationInfo(String validationInfo) {
        this.validationInfo = validationInfo;
    }

    public boolean isNearlyThreeDays() {
        return nearlyThreeDays;
    }

    public void setNearlyThreeDays(boolean nearlyThreeDays) {
        this.nearlyThreeDays = nearlyThreeDays;
    }

    public boolean isType() {
        return type;
    }

    public void setType(boolean type) {
        this.type = type;
    }

    public boolean isTypeguoqi() {
        return typeguoqi;
    }

    public void setTypeguoqi(boolean typeguoqi) {
        this.typeguoqi = typeguoqi;
    }

    public boolean isTypejujue() {
        return typejujue;
    }

    public void setTypejujue(boolean typejujue) {
        this.typejujue = typejujue;
    }

    public boolean isTypeyanzhen() {
        return typeyanzhen;
    }

    public void setTypeyanzhen(boolean typeyanzhen) {
        this.typeyanzhen = typeyanzhen;
    }
}
