/*
 * Holds one chat message as a LitePal row whose msgId column is unique, and also serves as a
 * multi-type list item whose type is messageType. Most String getters turn null into an empty
 * string, while setters store what they are given, so null values can still be saved. A row is
 * changed through update, which copies this message with clone, deletes the stored row by msgId
 * through deleteMyself, and saves the copy.
 */
package cn.daltedor.dblibrary.bean.ali;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import util.text.StringDecoder;

import java.io.Serializable;

import org.litepal.LitePal;
import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

public class AChatMsg extends LitePalSupport implements Serializable, MultiItemEntity {
    //消息id，唯一
    @Column(unique = true)
    private String msgId;
    private long msgTime;
    private String nickName;
    private String avatar;
    private String groupId;
    //聊天id
    private String chatId;
    private String direct;
    //消息内容
    private String content;
    //消息类型
    private int messageType;
    //图片url
    private String imgurl;
    private long createTime;
    //视频时长
    private long videoTime;
    //语音时长
    private long voiceTime;
    //红包
    private ARedPacket redPacket;
    //转账
    private ATransfer transfer;
    private String fromId;
    private String fromAvatar;
    private String fromName;
    private String toId;
    private String toAvatar;
    //是否已读
    private boolean isReaded;
    //是否拒收
    private boolean isJushou;

    /**
     * Null becomes an empty string only on read; deleteMyself passes the msgId field itself, so a
     * null id reaches the delete call as null.
     */
    public String getMsgId() {
        return msgId == null ? "" : msgId;
    }

    public AChatMsg setMsgId(String msgId) {
        this.msgId = msgId;
        return this;
    }

    /**
     * Copies each field declared in this class into a new instance made with the no-argument
     * constructor, without calling super.clone(). redPacket and transfer are copied as references,
     * so the copy and this message share those objects and a change made through one shows in the
     * other.
     */
    @Override
    public AChatMsg clone() {
        AChatMsg copyString = new AChatMsg();
        copyString.msgId = msgId;
        copyString.nickName = nickName;
        copyString.avatar = avatar;
        copyString.groupId = groupId;
        copyString.chatId = chatId;
        copyString.direct = direct;
        copyString.content = content;
        copyString.messageType = messageType;
        copyString.imgurl = imgurl;
        copyString.createTime = createTime;
        copyString.msgTime = msgTime;
        copyString.videoTime = videoTime;
        copyString.voiceTime = voiceTime;
        copyString.redPacket = redPacket;
        copyString.transfer = transfer;
        copyString.fromId = fromId;
        copyString.fromAvatar = fromAvatar;
        copyString.fromName = fromName;
        copyString.toId = toId;
        copyString.toAvatar = toAvatar;
        copyString.isReaded = isReaded;
        copyString.isJushou = isJushou;
        return copyString;
    }

    public long getMsgTime() {
        return msgTime;
    }

    /**
     * Unlike most setters in this class, this one returns void, so it cannot sit inside a chain of
     * the fluent setters.
     */
    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    /**
     * Unlike the other String getters here, this returns fromName unchanged, so callers can
     * receive null.
     */
    public String getFromName() {
        return fromName;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public boolean isReaded() {
        return isReaded;
    }

    public void setReaded(boolean readed) {
        isReaded = readed;
    }

    public boolean isJushou() {
        return isJushou;
    }

    public void setJushou(boolean jushou) {
        isJushou = jushou;
    }

    public String getFromId() {
        return fromId == null ? "" : fromId;
    }

    public AChatMsg setFromId(String fromId) {
        this.fromId = fromId;
        return this;
    }

    public String getFromAvatar() {
        return fromAvatar == null ? "" : fromAvatar;
    }

    public AChatMsg setFromAvatar(String fromAvatar) {
        this.fromAvatar = fromAvatar;
        return this;
    }

    public String getToId() {
        return toId == null ? "" : toId;
    }

    public AChatMsg setToId(String toId) {
        this.toId = toId;
        return this;
    }

    public String getToAvatar() {
        return toAvatar == null ? "" : toAvatar;
    }

    public AChatMsg setToAvatar(String toAvatar) {
        this.toAvatar = toAvatar;
        return this;
    }

    public String getNickName() {
        return nickName == null ? "" : nickName;
    }

    public AChatMsg setNickName(String nickName) {
        this.nickName = nickName;
        return this;
    }

    public String getAvatar() {
        return avatar == null ? "" : avatar;
    }

    public AChatMsg setAvatar(String avatar) {
        this.avatar = avatar;
        return this;
    }

    public String getChatId() {
        return chatId == null ? "" : chatId;
    }

    public AChatMsg setChatId(String chatId) {
        this.chatId = chatId;
        return this;
    }

    public String getGroupId() {
        return groupId == null ? "" : groupId;
    }

    public AChatMsg setGroupId(String groupId) {
        this.groupId = groupId;
        return this;
    }

    public String getDirect() {
        return direct == null ? "" : direct;
    }

    public AChatMsg setDirect(String direct) {
        this.direct = direct;
        return this;
    }

    public String getContent() {
        return content == null ? "" : content;
    }

    public AChatMsg setContent(String content) {
        this.content = content;
        return this;
    }

    public int getMessageType() {
        return messageType;
    }

    public AChatMsg setMessageType(int messageType) {
        this.messageType = messageType;
        return this;
    }

    public String getImgurl() {
        return imgurl == null ? "" : imgurl;
    }

    public AChatMsg setImgurl(String imgurl) {
        this.imgurl = imgurl;
        return this;
    }

    public long getCreateTime() {
        return createTime;
    }

    public AChatMsg setCreateTime(long createTime) {
        this.createTime = createTime;
        return this;
    }

    public long getVideoTime() {
        return videoTime;
    }

    public AChatMsg setVideoTime(long videoTime) {
        this.videoTime = videoTime;
        return this;
    }

    public long getVoiceTime() {
        return voiceTime;
    }

    public AChatMsg setVoiceTime(long voiceTime) {
        this.voiceTime = voiceTime;
        return this;
    }

    public ARedPacket getRedPacket() {
        return redPacket;
    }

    public AChatMsg setRedPacket(ARedPacket redPacket) {
        this.redPacket = redPacket;
        return this;
    }

    public ATransfer getTransfer() {
        return transfer;
    }

    public AChatMsg setTransfer(ATransfer transfer) {
        this.transfer = transfer;
        return this;
    }

    /**
     * Returns the same value as getMessageType, so the view type a multi-item list adapter sees
     * for this message is its message type.
     */
    @Override
    public int getItemType() {
        return messageType;
    }

    /**
     * 删除本身
     */
    public void deleteMyself() {
        // Hands LitePal.deleteAll a condition string from StringDecoder.decode with msgId as its
        // argument, removing every AChatMsg row that matches; the in-memory object keeps all its
        // values.
        LitePal.deleteAll(AChatMsg.class, StringDecoder.decode(""), msgId);
    }

    /**
     * 更新本身
     */
    public void update() {
        // The copy is taken first and the old row removed before saving, because msgId is a unique
        // column and a second row with the same msgId could not be inserted while the old one
        // exists. The copy is a new object LitePal has never saved, so save() inserts it as a new
        // row; this instance is not the one tied to that row, and nothing is returned to point at
        // it.
        AChatMsg copyString = clone();
        deleteMyself();
        copyString.save();
    }
}
