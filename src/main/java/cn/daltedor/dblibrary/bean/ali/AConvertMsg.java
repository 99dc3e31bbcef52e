/*
 * Stores one conversation-list entry as a LitePal row, with chatId declared unique, holding
 * display text, unread and flag state, and group member data. Group membership lives in two
 * delimited strings, memberIds and icon: addMerber appends to both in step and deleteMerber
 * removes entries from each through DbUtil.removeEntry. Changes reach the database through update,
 * which copies every field into a fresh object, deletes the stored row matched by converId, then
 * saves the copy as a new row. toString joins most fields into one string.
 */
package cn.daltedor.dblibrary.bean.ali;

import android.text.TextUtils;

import cn.daltedor.dblibrary.bean.ChatMember;
import cn.daltedor.dblibrary.utils.DbUtil;

import util.text.StringDecoder;

import java.io.Serializable;
import java.util.List;

import org.litepal.LitePal;
import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

public class AConvertMsg extends LitePalSupport implements Serializable {
    //聊天
    public static final int CHAT = 1;
    public static final int GROUPCHAT = 2;
    public static final int PUBNUM = 3;
    public static final int SUBNUM = 4;
    public static final int WXZF = 5;

    //聊天对象的id，唯一
    @Column(unique = true)
    private String chatId;
    //对应会话的Id
    private long converId;
    //会话类型
    private int chatType;
    //会话头像
    private String icon;
    //会话标题
    private String title;
    //消息内容
    private String content;
    private String toContactId;
    //未读消息数
    private int unread;
    private long updateTime;
    //聊天背景路径
    private String chatBgPath;
    //是否免打扰
    private boolean isMdr;
    private boolean isLszt;
    //置顶
    private boolean istop;
    //标记未读
    private boolean isRedDot;
    private boolean isTingTong;
    //显示群昵称
    private boolean isShowNick;
    //保存转账笔数
    private int transferNo;
    //保存语音笔数
    private int voiceNo;
    //群人数
    private int groupNumber;
    //我发送的
    private boolean isMeSend;
    //保存群成员id
    private String memberIds;
    private String videoBgPath;
    private String videoActPath;

    /**
     * Copies every field declared in this class by plain assignment into a new instance that
     * LitePal has never saved, which update then inserts as a new row.
     */
    @Override
    public AConvertMsg clone() {
        AConvertMsg copyString = new AConvertMsg();
        copyString.chatId = chatId;
        copyString.converId = converId;
        copyString.chatType = chatType;
        copyString.icon = icon;
        copyString.title = title;
        copyString.content = content;
        copyString.toContactId = toContactId;
        copyString.unread = unread;
        copyString.updateTime = updateTime;
        copyString.chatBgPath = chatBgPath;
        copyString.isMdr = isMdr;
        copyString.isLszt = isLszt;
        copyString.istop = istop;
        copyString.isRedDot = isRedDot;
        copyString.isTingTong = isTingTong;
        copyString.isShowNick = isShowNick;
        copyString.groupNumber = groupNumber;
        copyString.memberIds = memberIds;
        copyString.transferNo = transferNo;
        copyString.voiceNo = voiceNo;
        copyString.isMeSend = isMeSend;
        copyString.videoBgPath = videoBgPath;
        copyString.videoActPath = videoActPath;
        return copyString;
    }

    public long getConverId() {
        return converId;
    }

    public AConvertMsg setConverId(long converId) {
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
        return memberIds == null ? "" : memberIds;
    }

    public AConvertMsg setMemberIds(String memberIds) {
        this.memberIds = memberIds;
        return this;
    }

    public int getGroupNumber() {
        return groupNumber;
    }

    public AConvertMsg setGroupNumber(int groupNumber) {
        this.groupNumber = groupNumber;
        return this;
    }

    /**
     * Returns chatId as stored, null included, unlike getters such as getTitle that map null to an
     * empty string.
     */
    public String getChatId() {
        return chatId;
    }

    public AConvertMsg setChatId(String chatId) {
        this.chatId = chatId;
        return this;
    }

    public boolean isRedDot() {
        return isRedDot;
    }

    public AConvertMsg setRedDot(boolean redDot) {
        isRedDot = redDot;
        return this;
    }

    public int getChatType() {
        return chatType;
    }

    public AConvertMsg setChatType(int chatType) {
        this.chatType = chatType;
        return this;
    }

    public String getIcon() {
        return icon == null ? "" : icon;
    }

    public AConvertMsg setIcon(String icon) {
        this.icon = icon;
        return this;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public AConvertMsg setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getContent() {
        return content == null ? "" : content;
    }

    public AConvertMsg setContent(String content) {
        this.content = content;
        return this;
    }

    public String getToContactId() {
        return toContactId == null ? "" : toContactId;
    }

    public AConvertMsg setToContactId(String toContactId) {
        this.toContactId = toContactId;
        return this;
    }

    /**
     * Both video path getters return their fields as stored, so they may be null, and their
     * setters return void instead of this.
     */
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

    public boolean isMeSend() {
        return isMeSend;
    }

    public AConvertMsg setMeSend(boolean meSend) {
        isMeSend = meSend;
        return this;
    }

    public boolean istop() {
        return istop;
    }

    public AConvertMsg setIstop(boolean istop) {
        this.istop = istop;
        return this;
    }

    public int getUnread() {
        return unread;
    }

    public AConvertMsg setUnread(int unread) {
        this.unread = unread;
        return this;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public AConvertMsg setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
        return this;
    }

    public boolean isMdr() {
        return isMdr;
    }

    public AConvertMsg setMdr(boolean mdr) {
        isMdr = mdr;
        return this;
    }

    public boolean isLszt() {
        return isLszt;
    }

    public AConvertMsg setLszt(boolean lszt) {
        isLszt = lszt;
        return this;
    }

    public String getChatBgPath() {
        return chatBgPath == null ? "" : chatBgPath;
    }

    public AConvertMsg setChatBgPath(String chatBgPath) {
        this.chatBgPath = chatBgPath;
        return this;
    }

    public boolean isTingTong() {
        return isTingTong;
    }

    public AConvertMsg setTingTong(boolean tingTong) {
        isTingTong = tingTong;
        return this;
    }

    public boolean isShowNick() {
        return isShowNick;
    }

    public AConvertMsg setShowNick(boolean showNick) {
        isShowNick = showNick;
        return this;
    }

    /**
     * 移除群成员
     *
     * @param memberIds 要移除的群成员
     */
    public AConvertMsg deleteMerber(List<ChatMember> memberIds) {
        // Reads through the getters, so a null memberIds or icon starts as an empty string. For
        // each member, its id is removed from memberIds and its avatar from icon by
        // DbUtil.removeEntry, each only when a substring match finds it.
        String mIds = getMemberIds();
        String mIcon = getIcon();
        // When no member ids are stored, nothing is removed from either string, not even avatars
        // from icon; a null or empty list likewise leaves both unchanged.
        if (mIds != null && mIds.length() > 0) {
            if (memberIds != null && !memberIds.isEmpty()) {
                for (ChatMember chatMember : memberIds) {
                    String id = chatMember.getMemberId();
                    String avatar = chatMember.getAvatar();
                    // String concatenation turns a null id into the text "null", so a null id is
                    // searched for as that text instead of throwing.
                    if (mIds.contains("" + id)) {
                        mIds = DbUtil.removeEntry(mIds, "" + id);
                    }

                    // The avatar check is independent of the id check, so an id can be removed
                    // while its avatar stays, or the reverse.
                    if (mIcon.contains("" + avatar)) {
                        mIcon = DbUtil.removeEntry(mIcon, "" + avatar);
                    }
                }
            }
        }
        // Both fields are written back even when nothing matched, so a null memberIds or icon ends
        // up as an empty string after this call.
        setMemberIds(mIds);
        setIcon(mIcon);
        return this;
    }

    /**
     * 添加群成员头像和id
     *
     * @param mes 要添加的群成员
     */
    public AConvertMsg addMerber(List<ChatMember> mes) {
        // Appends each member's id to memberIds and avatar to icon in list order, so the n-th
        // appended id and the n-th appended avatar belong to the same member; null values are
        // appended as the text "null".
        String mIds = getMemberIds();
        String icons = getIcon();
        if (mes != null && !mes.isEmpty()) {
            // The separator comes from StringDecoder and goes only between entries: starting from
            // an empty memberIds with members A then B, the first pass gives A and the second
            // gives A, separator, B.
            String separator = StringDecoder.decode("");
            for (ChatMember meber : mes) {
                String memberId = meber.getMemberId();
                String avatar = meber.getAvatar();
                mIds = TextUtils.isEmpty(mIds) ? "" + memberId : mIds + separator + memberId;
                icons = TextUtils.isEmpty(icons) ? "" + avatar : icons + separator + avatar;
            }
            String doubled = StringDecoder.decode("");
            // Once all members are appended, every occurrence of a second decoded string is
            // replaced by the separator in both memberIds and icon; this runs only when the list
            // has entries.
            mIds = mIds.replace(doubled, separator);
            icons = icons.replace(doubled, separator);
        }
        // Written back even for a null or empty list, so null fields become empty strings here
        // too.
        setMemberIds(mIds);
        setIcon(icons);
        return this;
    }

    /**
     * 删除本身
     */
    public void deleteMyself() {
        // Deletes by converId turned into a decimal string, not by the unique chatId; every
        // AConvertMsg row matching the decoded condition with that argument is removed.
        LitePal.deleteAll(AConvertMsg.class, StringDecoder.decode(""), "" + converId);
    }

    /**
     * 更新本身
     */
    public void update() {
        // The copy is taken, the row matched by converId deleted, then the copy inserted as a new
        // row; deleting first keeps the insert from meeting that old row on the unique chatId
        // column. This object itself is not tied to the new row.
        AConvertMsg copyString = clone();
        deleteMyself();
        copyString.save();
    }

    @Override
    public String toString() {
        // Each field is preceded by text from StringDecoder.decode; String fields are concatenated
        // as stored, so null ones appear as "null".
        return StringDecoder.decode("") + chatId + ""
                + StringDecoder.decode("") + converId
                + StringDecoder.decode("") + chatType
                + StringDecoder.decode("") + icon + ""
                + StringDecoder.decode("") + title + ""
                + StringDecoder.decode("") + content + ""
                + StringDecoder.decode("") + toContactId + ""
                + StringDecoder.decode("") + unread
                + StringDecoder.decode("") + updateTime
                + StringDecoder.decode("") + chatBgPath + ""
                + StringDecoder.decode("") + isMdr
                + StringDecoder.decode("") + isLszt
                + StringDecoder.decode("") + istop
                + StringDecoder.decode("") + isRedDot
                + StringDecoder.decode("") + isTingTong
                + StringDecoder.decode("") + isShowNick
                + StringDecoder.decode("") + transferNo
                + StringDecoder.decode("") + groupNumber
                + StringDecoder.decode("") + memberIds + "";
    }
}
