/*
 * Serializable LitePal record for one entry: a nickname, an avatar held both as a string and as an
 * int, a selection flag and a time value. The id, isSelect and time fields are public, so they can
 * be reached directly as well as through the accessors.
 */
package cn.daltedor.dblibrary.bean;

import java.io.Serializable;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

public class PariseItem extends LitePalSupport implements Serializable {
    @Column(defaultValue = "id")
    public int id;
    private String nickname;
    private String avatar;
    private int avatar2;
    public boolean isSelect;
    public long time;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getAvatar2() {
        return avatar2;
    }

    public void setAvatar2(int avatar2) {
        this.avatar2 = avatar2;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * Returns the primitive field boxed as a Boolean. setSelect unboxes its argument, so passing
     * null throws a NullPointerException.
     */
    public Boolean getSelect() {
        return isSelect;
    }

    public void setSelect(Boolean select) {
        isSelect = select;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
