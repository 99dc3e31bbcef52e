/*
 * Stores one chat message as a LitePal row and also serves as a multi-type list item, with
 * messageType doubling as the view type. Most setters return this, so a message can be built in
 * one chained expression, and most String getters turn null into an empty string. A stored row is
 * replaced rather than edited. update() copies every field with clone(), deletes all rows matching
 * this msgId through deleteMyself(), and then saves the copy as a new row, so msgId is the key
 * that ties the old and new rows together.
 */
package cn.daltedor.dblibrary.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import util.text.StringDecoder;

import java.io.Serializable;

import org.litepal.LitePal;
import org.litepal.crud.LitePalSupport;

/**
 * 聊天消息表
 */
public class ChatMessage extends LitePalSupport implements Serializable, MultiItemEntity {
    //消息id
    private String msgId;
    /**
     * Kept apart from createTime; the two are set and copied independently, and nothing here
     * derives one from the other.
     */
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
    //语音文件
    private String voiceUrl;
    //表情代码
    private String dtCode;
    //红包
    private WRedPacket redPacket;
    //转账
    private WTransfer transfer;
    private String fromId;
    private String fromAvatar;
    private String fromName;
    //公众号头像
    private String headimgurl;
    //公众号昵称
    private String headnickName;
    //是否已读
    private boolean isReaded;
    //是否拒收
    private boolean isJushou;
    //是否正在播放
    private boolean isPlaying;

    public String getMsgId() {
        // Returns an empty string for a null id so callers can compare or concatenate without a
        // null check; the stored field itself stays null.
        return msgId == null ? "" : msgId;
    }

    /**
     * Returns this, as do the other chaining setters, so calls can be strung together, e.g. new
     * ChatMessage().setMsgId(id).setContent(text).
     */
    public ChatMessage setMsgId(String msgId) {
        this.msgId = msgId;
        return this;
    }

    @Override
    public ChatMessage clone() {
        ChatMessage copyString = new ChatMessage();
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
        copyString.voiceUrl = voiceUrl;
        copyString.dtCode = dtCode;
        copyString.redPacket = redPacket;
        copyString.transfer = transfer;
        copyString.fromId = fromId;
        copyString.fromAvatar = fromAvatar;
        copyString.fromName = fromName;
        copyString.headimgurl = headimgurl;
        copyString.headnickName = headnickName;
        copyString.isReaded = isReaded;
        copyString.isJushou = isJushou;
        copyString.isPlaying = isPlaying;
        return copyString;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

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

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    public String getFromId() {
        return fromId == null ? "" : fromId;
    }

    public ChatMessage setFromId(String fromId) {
        this.fromId = fromId;
        return this;
    }

    public String getFromAvatar() {
        return fromAvatar == null ? "" : fromAvatar;
    }

    public ChatMessage setFromAvatar(String fromAvatar) {
        this.fromAvatar = fromAvatar;
        return this;
    }

    public String getNickName() {
        return nickName == null ? "" : nickName;
    }

    public ChatMessage setNickName(String nickName) {
        this.nickName = nickName;
        return this;
    }

    public String getAvatar() {
        return avatar == null ? "" : avatar;
    }

    public ChatMessage setAvatar(String avatar) {
        this.avatar = avatar;
        return this;
    }

    /**
     * chatId has a setter but no getter here; clone() still copies it.
     */
    public ChatMessage setChatId(String chatId) {
        this.chatId = chatId;
        return this;
    }

    public String getGroupId() {
        return groupId == null ? "" : groupId;
    }

    public ChatMessage setGroupId(String groupId) {
        this.groupId = groupId;
        return this;
    }

    public String getDirect() {
        return direct == null ? "" : direct;
    }

    public ChatMessage setDirect(String direct) {
        this.direct = direct;
        return this;
    }

    public String getContent() {
        return content == null ? "" : content;
    }

    public ChatMessage setContent(String content) {
        this.content = content;
        return this;
    }

    public int getMessageType() {
        return messageType;
    }

    public ChatMessage setMessageType(int messageType) {
        this.messageType = messageType;
        return this;
    }

    public String getImgurl() {
        return imgurl == null ? "" : imgurl;
    }

    public ChatMessage setImgurl(String imgurl) {
        this.imgurl = imgurl;
        return this;
    }

    public long getCreateTime() {
        return createTime;
    }

    public ChatMessage setCreateTime(long createTime) {
        this.createTime = createTime;
        return this;
    }

    public long getVideoTime() {
        return videoTime;
    }

    public ChatMessage setVideoTime(long videoTime) {
        this.videoTime = videoTime;
        return this;
    }

    public long getVoiceTime() {
        return voiceTime;
    }

    public ChatMessage setVoiceTime(long voiceTime) {
        this.voiceTime = voiceTime;
        return this;
    }

    public String getVoiceUrl() {
        // Unlike the other String getters here, this one returns the field as is, so it can be
        // null.
        return voiceUrl;
    }

    public ChatMessage setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
        return this;
    }

    public String getDtCode() {
        return dtCode == null ? "" : dtCode;
    }

    public ChatMessage setDtCode(String dtCode) {
        this.dtCode = dtCode;
        return this;
    }

    public WRedPacket getRedPacket() {
        return redPacket;
    }

    public ChatMessage setRedPacket(WRedPacket redPacket) {
        this.redPacket = redPacket;
        return this;
    }

    public WTransfer getTransfer() {
        return transfer;
    }

    public ChatMessage setTransfer(WTransfer transfer) {
        this.transfer = transfer;
        return this;
    }

    public String getHeadimgurl() {
        return headimgurl == null ? "" : headimgurl;
    }

    public ChatMessage setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
        return this;
    }

    public String getHeadnickName() {
        return headnickName == null ? "" : headnickName;
    }

    public ChatMessage setHeadnickName(String headnickName) {
        this.headnickName = headnickName;
        return this;
    }

    @Override
    public int getItemType() {
        return messageType;
    }

    /**
     * 删除本身
     */
    public void deleteMyself() {
        // Removes every ChatMessage row matching the condition returned by StringDecoder.decode,
        // with msgId bound as its single argument. All rows sharing the id are removed, not only
        // this instance's row.
        LitePal.deleteAll(ChatMessage.class, StringDecoder.decode(""), msgId);
    }

    /**
     * 更新本身
     */
    public void update() {
        // Clones first because the delete below removes the stored row; the clone is a fresh
        // instance, so save() inserts it as a new row with the same field values.
        ChatMessage copyString = clone();
        deleteMyself();
        // save() returns a boolean that is ignored here; if it is false, the rows removed above
        // are not restored.
        copyString.save();
    }
}
