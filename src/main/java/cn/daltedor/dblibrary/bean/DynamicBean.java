/*
 * Holds one dynamic post as a LitePal row that also serves as an item for a multi-type list
 * adapter through getItemType. It carries the post text, photos, link and video fields together
 * with lists of DynaLike and DynaComment records and a WFriend. The list getters hand back an
 * empty list for null, and getComments re-sorts the stored comments newest first on every call.
 * clone gives a shallow copy, and getLinkImg adds HttpUtils.RES_URL to a link image unless it
 * carries either of two marker strings.
 */
package cn.daltedor.dblibrary.bean;

import cn.daltedor.dblibrary.utils.HttpUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import util.text.StringDecoder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

/**
 * 动态表
 */
public class DynamicBean extends LitePalSupport implements MultiItemEntity,Cloneable, Serializable {
    /**
     * Unique column; the table rejects a second row with the same id.
     */
    @Column(unique = true)
    private long id;
    private String name;
    private String avatar;
    private String url;
    private String location;
    private String content;
    private long createTime;
    private int type;
    private int itemType;
    private List<String> photos;
    private String linkImg;
    private String linkTitle;
    private String videoUrl;
    private String videoImgUrl;

    private List<DynaLike> likes;
    private List<DynaComment> comments;
    private WFriend wFriend;
    private boolean isMyself;
    /**
     * Starts at -1, the value before setExpand is called; any int is accepted.
     */
    private int isExpand = -1;

    @Override
    public DynamicBean clone() {
        DynamicBean dynamicBean = new DynamicBean();
        dynamicBean.id = this.id;
        dynamicBean.name = this.name;
        dynamicBean.content = this.content;
        dynamicBean.avatar = this.avatar;
        dynamicBean.createTime = this.createTime;
        dynamicBean.type = this.type;
        dynamicBean.linkImg = this.linkImg;
        dynamicBean.url = this.url;
        dynamicBean.linkTitle = this.linkTitle;
        dynamicBean.photos = this.photos;
        dynamicBean.likes = this.likes;
        dynamicBean.comments = this.comments;
        dynamicBean.wFriend = this.wFriend;
        dynamicBean.videoUrl = this.videoUrl;
        dynamicBean.videoImgUrl = this.videoImgUrl;
        dynamicBean.isExpand = this.isExpand;
        dynamicBean.location = this.location;
        dynamicBean.isMyself = this.isMyself;
        dynamicBean.itemType = this.itemType;
        return dynamicBean;
    }

    public String getName() {
        return name==null?"":name;
    }

    public DynamicBean setName(String name) {
        this.name = name;
        return this;
    }

    public String getAvatar() {
        return avatar==null?"":avatar;
    }

    public DynamicBean setAvatar(String avatar) {
        this.avatar = avatar;
        return this;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<String> getPhotos() {
        // A null list yields a new empty list that is not stored, so items added to it are lost
        // unless passed back through setPhotos; getLikes behaves the same way.
        return photos==null?new ArrayList<>():photos;
    }

    public DynamicBean setPhotos(List<String> photos) {
        this.photos = photos;
        return this;
    }

    public List<DynaLike> getLikes() {
        return likes==null?new ArrayList<>():likes;
    }

    public DynamicBean setLikes(List<DynaLike> likes) {
        this.likes = likes;
        return this;
    }

    public List<DynaComment> getComments() {
        // Sorts the stored list in place on every call, so the field itself keeps the new order;
        // for times 100, 300, 200 the list becomes 300, 200, 100. A null field yields a new empty
        // list that is not stored.
        if(comments!=null){
            if(!comments.isEmpty()){
                // newest first
                Collections.sort(comments, new Comparator<DynaComment>() {
                    @Override
                    public int compare(DynaComment o1, DynaComment o2) {
                        if(o1.getTime()>o2.getTime()){
                            return -1;
                        }
                        return 1;
                    }
                });
            }
            return comments;
        }
        return new ArrayList<>();
    }

    public DynamicBean setComments(List<DynaComment> comments) {
        this.comments = comments;
        return this;
    }

    public WFriend getwFriend() {
        return wFriend;
    }

    public void setwFriend(WFriend wFriend) {
        this.wFriend = wFriend;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getLinkImg() {
        // The prefix is added only when the value is non-null and contains neither marker string;
        // otherwise the value is returned as is, including null, unlike the name and avatar
        // getters.
        if(linkImg!=null&&!linkImg.contains(StringDecoder.decode(""))&&!linkImg.contains(StringDecoder.decode(""))){
            return HttpUtils.RES_URL+linkImg;
        }
        return linkImg;
    }

    public void setLinkImg(String linkImg) {
        this.linkImg = linkImg;
    }

    public String getLinkTitle() {
        return linkTitle;
    }

    public void setLinkTitle(String linkTitle) {
        this.linkTitle = linkTitle;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoImgUrl() {
        return videoImgUrl;
    }

    public void setVideoImgUrl(String videoImgUrl) {
        this.videoImgUrl = videoImgUrl;
    }

    public void setExpand(int expand) {
        isExpand = expand;
    }

    public int isExpand() {
        return isExpand;
    }

    public boolean hasFavort() {
        // Reads the field directly instead of calling getLikes and is true only for a non-null,
        // non-empty list; hasComment follows the same rule and does not trigger the sort.
        return likes!=null&&!likes.isEmpty();
    }

    public boolean hasComment() {
        return comments!=null&&!comments.isEmpty();
    }

    public boolean isMyself() {
        return isMyself;
    }

    public DynamicBean setMyself(boolean myself) {
        isMyself = myself;
        return this;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public DynamicBean setItemType(int itemType) {
        this.itemType = itemType;
        return this;
    }

}
