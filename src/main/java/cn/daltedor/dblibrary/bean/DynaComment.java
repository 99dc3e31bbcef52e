/*
 * Holds one comment on a dynamic post as a LitePal row that is also Serializable, with setters
 * that return this for chaining. Text getters return an empty string for null, and getUserAvatar
 * prefixes HttpUtils.RES_URL to a stored avatar unless it already contains a marker string.
 */
package cn.daltedor.dblibrary.bean;

import cn.daltedor.dblibrary.utils.HttpUtils;

import util.text.StringDecoder;

import java.io.Serializable;

import org.litepal.crud.LitePalSupport;

/**
 * 动态评论表
 */
public class DynaComment extends LitePalSupport implements Serializable{

    private int id;
    private long dynaId;
    private int userId;
    private String userAvatar;
    private String userName;
    private int toId;
    private String toName;
    private String content;
    /**
     * Sort key for DynamicBean.getComments, which orders comments by this value, largest first.
     */
    private long time;


    public int getId() {
        return id;
    }

    public DynaComment setId(int id) {
        this.id = id;
        return this;
    }

    public long getDynaId() {
        return dynaId;
    }

    public DynaComment setDynaId(long dynaId) {
        this.dynaId = dynaId;
        return this;
    }

    public int getUserId() {
        return userId;
    }

    public DynaComment setUserId(int userId) {
        this.userId = userId;
        return this;
    }

    public long getTime() {
        return time;
    }

    public DynaComment setTime(long time) {
        this.time = time;
        return this;
    }

    public String getUserAvatar() {
        // Prefixes HttpUtils.RES_URL only when the value is non-null and lacks the marker string
        // from StringDecoder; a value that has the marker is returned unchanged, and null gives an
        // empty string.
        if(userAvatar!=null&&!userAvatar.contains(StringDecoder.decode(""))){
            return HttpUtils.RES_URL+userAvatar;
        }
        return userAvatar==null?"":userAvatar;
    }

    public DynaComment setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
        return this;
    }

    public int getToId() {
        return toId;
    }

    public DynaComment setToId(int toId) {
        this.toId = toId;
        return this;
    }

    public String getUserName() {
        return userName==null?"":userName;
    }

    public DynaComment setUserName(String userName) {
        this.userName = userName;
        return this;
    }

    public String getToName() {
        return toName==null?"":toName;
    }

    public DynaComment setToName(String toName) {
        this.toName = toName;
        return this;
    }

    public String getContent() {
        return content==null?"":content;
    }

    public DynaComment setContent(String content) {
        this.content = content;
        return this;
    }
}
