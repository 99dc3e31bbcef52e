/*
 * Stores one group member as a LitePal row, together with the amount and time of what the member
 * received and a selected flag for pick-lists. All members are plain get/set pairs with no checks.
 */
package cn.daltedor.dblibrary.bean;

import java.io.Serializable;

import org.litepal.crud.LitePalSupport;

/**
 * 群成员表
 */
public class ChatMember extends LitePalSupport implements Serializable {
    private String memberId;
    private String nickname;
    private String avatar;
    /**
     * Held as a float, so amounts with more than about seven significant digits lose precision.
     */
    private float amout;       // 领取金额
    private long receTime;       // 领取时间
    /**
     * Persisted like the other fields, so a selection made in a list is stored if the object is
     * saved afterwards.
     */
    private boolean selected;

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public float getAmout() {
        return amout;
    }

    public void setAmout(float amout) {
        this.amout = amout;
    }

    public long getReceTime() {
        return receTime;
    }

    public void setReceTime(long receTime) {
        this.receTime = receTime;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
