package cn.daltedor.dblibrary.bean;

import java.io.Serializable;

import org.litepal.crud.LitePalSupport;

public class WFavortItem extends LitePalSupport implements Serializable {
    private int id;
    private WFriend wFriend; // 点赞的人
    public long time;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public WFriend getwFriend() {
        return wFriend;
    }

    public void setwFriend(WFriend wFriend) {
        this.wFriend = wFriend;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
