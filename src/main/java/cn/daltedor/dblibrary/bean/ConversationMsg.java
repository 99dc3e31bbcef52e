/*
 * Stores one chat conversation as a LitePal table row and carries it as a Serializable object,
 * with most setters returning this so calls can be chained. Most string getters turn null into an
 * empty string, while getChatId and the two video path getters return the field as stored. For
 * group members, memberIds and icon are kept as parallel separator-joined strings: addMerber
 * appends to both and deleteMerber removes from both, and neither writes to the database.
 * Persisting a change goes through update, which copies the object with clone, deletes the stored
 * rows matched by the delete condition with converId as its argument, and saves the copy as a new
 * row.
 */
package cn.daltedor.dblibrary.bean;

import android.text.TextUtils;

import cn.daltedor.dblibrary.utils.DbUtil;

import util.text.StringDecoder;

import java.io.Serializable;
import java.util.List;

import org.litepal.LitePal;
import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

/**
 * 会话表
 */
public class ConversationMsg extends LitePalSupport implements Serializable {
    /**
     * Five distinct int codes, 1 to 5; nothing in this class reads them, so setChatType accepts
     * any int without checking it against them.
     */
    public static final int CHAT = 1;
    public static final int GROUPCHAT = 2;
    public static final int PUBNUM = 3;
    public static final int SUBNUM = 4;
    public static final int WXZF = 5;
    /**
     * Bound as the argument of the delete condition in deleteMyself, so it decides which stored
     * rows update replaces.
     */
    private long converId;
    /**
     * LitePal makes chatId a unique column, so the database rejects a second row with the same
     * chatId; this is why update deletes the stored row before saving its copy.
     */
    @Column(unique = true)
    private String chatId;
    private int chatType;
    /**
     * Besides a single icon, addMerber and deleteMerber treat this as a separator-joined list of
     * member avatars, one entry per added member, kept in step with memberIds.
     */
    private String icon;
    private String title;
    private String content;
    private String toContactId;
    private String videoBgPath;
    private String videoActPath;
    private boolean isMeBg;
    private boolean isMeSend;
    private int unread;
    private long updateTime;
    private String chatBgPath;
    private boolean isMdr;//免打扰
    private boolean isLszt;
    private boolean istop;//置顶
    private boolean isRedDot;//红点
    private boolean isTingTong;//听筒模式
    private boolean isShowNick;//显示昵称
    private int groupNumber;//群成员数量
    /**
     * Built as a separator-joined string by addMerber and trimmed by deleteMerber; no code here
     * keeps it in sync with groupNumber.
     */
    private String memberIds;//群成员id列表
    private int transferNo;
    private int voiceNo;

    @Override
    public ConversationMsg clone() {
        ConversationMsg conversationMsg = new ConversationMsg();
        conversationMsg.chatId = this.chatId;
        conversationMsg.converId = this.converId;
        conversationMsg.chatType = this.chatType;
        conversationMsg.icon = this.icon;
        conversationMsg.title = this.title;
        conversationMsg.content = this.content;
        conversationMsg.toContactId = this.toContactId;
        conversationMsg.unread = this.unread;
        conversationMsg.updateTime = this.updateTime;
        conversationMsg.chatBgPath = this.chatBgPath;
        conversationMsg.isMdr = this.isMdr;
        conversationMsg.isLszt = this.isLszt;
        conversationMsg.istop = this.istop;
        conversationMsg.isRedDot = this.isRedDot;
        conversationMsg.isTingTong = this.isTingTong;
        conversationMsg.isShowNick = this.isShowNick;
        conversationMsg.groupNumber = this.groupNumber;
        conversationMsg.memberIds = this.memberIds;
        conversationMsg.transferNo = this.transferNo;
        conversationMsg.voiceNo = this.voiceNo;
        conversationMsg.isMeSend = this.isMeSend;
        conversationMsg.isMeBg = this.isMeBg;
        conversationMsg.videoBgPath = this.videoBgPath;
        conversationMsg.videoActPath = this.videoActPath;
        return conversationMsg;
    }

    public long getConverId() {
        return converId;
    }

    public ConversationMsg setConverId(long converId) {
        this.converId = converId;
        return this;
    }

    public int getTransferNo() {
        return transferNo;
    }

    public void setTransferNo(int transferNo) {
        this.transferNo = transferNo;
    }

    public int getVoiceNo() {
        return voiceNo;
    }

    public void setVoiceNo(int voiceNo) {
        this.voiceNo = voiceNo;
    }

    public String getMemberIds() {
        // Null becomes an empty string here and in the other string getters except getChatId and
        // the video paths, so callers can use contains or length without a null check.
        return memberIds == null ? "" : memberIds;
    }

    public ConversationMsg setMemberIds(String memberIds) {
        this.memberIds = memberIds;
        return this;
    }

    public int getGroupNumber() {
        return groupNumber;
    }

    public ConversationMsg setGroupNumber(int groupNumber) {
        this.groupNumber = groupNumber;
        return this;
    }

    public String getChatId() {
        return chatId;
    }

    public ConversationMsg setChatId(String chatId) {
        this.chatId = chatId;
        return this;
    }

    public boolean isRedDot() {
        return isRedDot;
    }

    public ConversationMsg setRedDot(boolean redDot) {
        isRedDot = redDot;
        return this;
    }

    public int getChatType() {
        return chatType;
    }

    public ConversationMsg setChatType(int chatType) {
        this.chatType = chatType;
        return this;
    }

    public String getIcon() {
        return icon == null ? "" : icon;
    }

    public ConversationMsg setIcon(String icon) {
        this.icon = icon;
        return this;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public ConversationMsg setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getContent() {
        return content == null ? "" : content;
    }

    public ConversationMsg setContent(String content) {
        this.content = content;
        return this;
    }

    public String getToContactId() {
        return toContactId == null ? "" : toContactId;
    }

    public ConversationMsg setToContactId(String toContactId) {
        this.toContactId = toContactId;
        return this;
    }

    public String getVideoBgPath() {
        return videoBgPath;
    }

    public void setVideoBgPath(String videoBgPath) {
        this.videoBgPath = videoBgPath;
    }

    public String getVideoActPath() {
        return videoActPath;
    }

    public void setVideoActPath(String videoActPath) {
        this.videoActPath = videoActPath;
    }

    public boolean isMeBg() {
        return isMeBg;
    }

    /**
     * Sets isMeBg, the flag read by isMeBg().
     */
    public ConversationMsg setIsBg(boolean meBg) {
        isMeBg = meBg;
        return this;
    }

    public boolean isMeSend() {
        return isMeSend;
    }

    public ConversationMsg setMeSend(boolean meSend) {
        isMeSend = meSend;
        return this;
    }

    public boolean istop() {
        return istop;
    }

    public ConversationMsg setIstop(boolean istop) {
        this.istop = istop;
        return this;
    }

    public int getUnread() {
        return unread;
    }

    public ConversationMsg setUnread(int unread) {
        this.unread = unread;
        return this;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public ConversationMsg setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
        return this;
    }

    public boolean isMdr() {
        return isMdr;
    }

    public ConversationMsg setMdr(boolean mdr) {
        isMdr = mdr;
        return this;
    }

    public boolean isLszt() {
        return isLszt;
    }

    public ConversationMsg setLszt(boolean lszt) {
        isLszt = lszt;
        return this;
    }

    public String getChatBgPath() {
        return chatBgPath == null ? "" : chatBgPath;
    }

    public ConversationMsg setChatBgPath(String chatBgPath) {
        this.chatBgPath = chatBgPath;
        return this;
    }

    public boolean isTingTong() {
        return isTingTong;
    }

    public ConversationMsg setTingTong(boolean tingTong) {
        isTingTong = tingTong;
        return this;
    }

    public boolean isShowNick() {
        return isShowNick;
    }

    public ConversationMsg setShowNick(boolean showNick) {
        isShowNick = showNick;
        return this;
    }

    public ConversationMsg deleteMerber(List<ChatMember> members) {
        // getMemberIds and getIcon never return null, so the ids != null test always passes and
        // only the length check can skip the loop.
        String ids = getMemberIds();
        String icons = getIcon();
        // If memberIds is empty nothing is removed, and the avatars in icon are left untouched
        // even when they would match.
        if (ids != null && ids.length() > 0) {
            if (members != null && !members.isEmpty()) {
                for (ChatMember member : members) {
                    String memberId = member.getMemberId();
                    String avatar = member.getAvatar();
                    // Matching is a substring test on the joined string, and the removal itself is
                    // done by DbUtil.removeEntry; a null id or avatar is turned into the text
                    // "null" by the string concatenation.
                    if (ids.contains("" + memberId)) {
                        ids = DbUtil.removeEntry(ids, "" + memberId);
                    }
                    if (icons.contains(avatar + "")) {
                        icons = DbUtil.removeEntry(icons, "" + avatar);
                    }
                }
            }
        }
        // Writes back even when nothing changed, which turns a stored null into an empty string;
        // nothing reaches the database until save or update is called.
        setMemberIds(ids);
        setIcon(icons);
        return this;
    }

    public ConversationMsg addMerber(List<ChatMember> members) {
        String ids = getMemberIds();
        String icons = getIcon();
        if (members != null && !members.isEmpty()) {
            for (ChatMember member : members) {
                String memberId = member.getMemberId();
                String avatar = member.getAvatar();
                // The first entry goes in without a separator and later ones are prefixed with the
                // separator from StringDecoder; for example, empty ids plus members with ids 7 and
                // 9 gives 7, then 7 followed by the separator and 9.
                if (TextUtils.isEmpty(ids)) {
                    // A null memberId or avatar is appended as the text "null", since string
                    // concatenation converts it.
                    ids = "" + memberId;
                } else {
                    ids += StringDecoder.decode("") + memberId;
                }
                if (TextUtils.isEmpty(icons)) {
                    icons = "" + avatar;
                } else {
                    icons += StringDecoder.decode("") + avatar;
                }
            }
            // One replacement runs over the whole joined string after all members are appended,
            // and only when the member list was non-empty.
            ids = ids.replace(StringDecoder.decode(""), StringDecoder.decode(""));
            icons = icons.replace(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        // Duplicates are not checked, so adding a member already present appends their id and
        // avatar again.
        setMemberIds(ids);
        setIcon(icons);
        return this;
    }

    public void deleteMyself() {
        // LitePal.deleteAll takes the condition string first and binds converId, as text, to its
        // placeholder; every matching row is removed, and this object's fields are not changed.
        LitePal.deleteAll(ConversationMsg.class, StringDecoder.decode(""), "" + converId);
    }

    /**
     * Deletes and re-inserts instead of updating in place. The clone is taken first so the values
     * are kept in a fresh unsaved object, and the delete comes before save so the unique chatId is
     * free for the new row when the condition matches the old one.
     */
    public void update() {
        ConversationMsg msg = clone();
        deleteMyself();
        msg.save();
    }

    @Override
    public String toString() {
        // Joins label strings from StringDecoder with the field values; the video paths, isMeBg,
        // isMeSend and voiceNo are not included.
        return StringDecoder.decode("") + chatId + "" + StringDecoder.decode("") + converId + StringDecoder.decode("") + chatType + StringDecoder.decode("") + icon + "" + StringDecoder.decode("") + title + "" + StringDecoder.decode("") + content + "" + StringDecoder.decode("") + toContactId + "" + StringDecoder.decode("") + unread + StringDecoder.decode("") + updateTime + StringDecoder.decode("") + chatBgPath + "" + StringDecoder.decode("") + isMdr + StringDecoder.decode("") + isLszt + StringDecoder.decode("") + istop + StringDecoder.decode("") + isRedDot + StringDecoder.decode("") + isTingTong + StringDecoder.decode("") + isShowNick + StringDecoder.decode("") + transferNo + StringDecoder.decode("") + groupNumber + StringDecoder.decode("") + memberIds + "";
    }

}
