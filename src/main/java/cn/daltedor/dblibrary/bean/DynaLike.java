/*
 * Holds one like on a dynamic post as a LitePal row, with chained setters, null-to-empty text
 * getters and an avatar getter that prefixes HttpUtils.RES_URL the same way DynaComment does.
 */
package cn.daltedor.dblibrary.bean;

import cn.daltedor.dblibrary.utils.HttpUtils;

import util.text.StringDecoder;

import java.io.Serializable;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

public class DynaLike extends LitePalSupport implements Cloneable,Serializable{
    /**
     * Unique column, so the table rejects a second row with the same id.
     */
    @Column(unique = true)
    private int id;
    private long dynaId;
    private String name;
    private String initials;
    private String avatar;

    public int getId() {
        return id;
    }

    public DynaLike setId(int id) {
        this.id = id;
        return this;
    }

    public long getDynaId() {
        return dynaId;
    }

    public DynaLike setDynaId(long dynaId) {
        this.dynaId = dynaId;
        return this;
    }

    public String getName() {
        return name==null?"":name;
    }

    public DynaLike setName(String name) {
        this.name = name;
        return this;
    }

    public String getInitials() {
        return initials==null?"":initials;
    }

    public DynaLike setInitials(String initials) {
        this.initials = initials;
        return this;
    }

    public String getAvatar() {
        // Same rule as DynaComment.getUserAvatar: only a non-null value without the marker string
        // gets the prefix, and null returns an empty string.
        if(avatar!=null&&!avatar.contains(StringDecoder.decode(""))){
            return HttpUtils.RES_URL+avatar;
        }
        return avatar==null?"":avatar;
    }

    public DynaLike setAvatar(String avatar) {
        this.avatar = avatar;
        return this;
    }
}
