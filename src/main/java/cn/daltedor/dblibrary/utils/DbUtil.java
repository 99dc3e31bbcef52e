/*
 * Static helpers that read and write chat data through LitePal for two parallel sets of models:
 * ChatMessage, ConversationMsg and WechatContact, and AChatMsg, AConvertMsg and AliContact.
 * Lookups filter by an id in a where clause and load associated models eagerly, while blank ids
 * skip the query and return an empty object or null. The insert methods first save a contact's
 * opening message rows and then the conversation row, which is linked to them by the shared chat
 * id and stamped with the same timestamp. removeEntry is separate string handling for
 * separator-joined lists.
 */
package cn.daltedor.dblibrary.utils;

import android.content.ContentValues;
import android.text.TextUtils;
import android.util.Log;

import cn.daltedor.dblibrary.bean.ChatMessage;
import cn.daltedor.dblibrary.bean.ConversationMsg;
import cn.daltedor.dblibrary.bean.WechatContact;
import cn.daltedor.dblibrary.bean.ali.AChatMsg;
import cn.daltedor.dblibrary.bean.ali.AConvertMsg;
import cn.daltedor.dblibrary.bean.ali.AliContact;

import util.text.StringDecoder;

import java.util.List;

import org.litepal.LitePal;

/**
 * 数据库相关操作由这里提供
 */
public class DbUtil {
    //查询会话对象
    public static ConversationMsg getConvertById(String converId) {
        // A blank id skips the query and returns a fresh unsaved ConversationMsg, so null comes
        // back only when a nonblank id matches no row.
        if (!TextUtils.isEmpty(converId)) {
            ConversationMsg converMsg = LitePal.where(StringDecoder.decode(""),converId).findFirst(ConversationMsg.class,true);
            return converMsg;
        }
        return new ConversationMsg();
    }

    //查询会话对象
    public static AConvertMsg getAConvertById(String converId) {
        if (!TextUtils.isEmpty(converId)) {
            // The guard works as in getConvertById: a blank id gives an empty AConvertMsg, and a
            // nonblank id with no match gives null.
            AConvertMsg converMsg = LitePal.where(StringDecoder.decode(""),converId).findFirst(AConvertMsg.class,true);
            return converMsg;
        }
        return new AConvertMsg();
    }

    //查询聊天消息列表
    public static List<ChatMessage> getMsgListById(String chatId) {
        // A blank id returns null rather than an empty list, so callers must null-check. Otherwise
        // rows are sorted by the decoded order column, with associations loaded.
        if (!TextUtils.isEmpty(chatId)) {
            List<ChatMessage> msgList = LitePal.where(StringDecoder.decode(""),chatId).order(StringDecoder.decode("")).find(ChatMessage.class,true);
            return msgList;
        }
        return null;
    }

    //查询聊天消息列表
    public static List<AChatMsg> getAMsgListById(String chatId) {
        if (!TextUtils.isEmpty(chatId)) {
            List<AChatMsg> msgList = LitePal.where(StringDecoder.decode(""),chatId).order(StringDecoder.decode("")).find(AChatMsg.class,true);
            return msgList;
        }
        return null;
    }

    /**更新会话内容*/
    public static void updateConvertContent(String chatId, String content) {
        // Both arguments must be nonblank, or nothing is written. Every matching row gets the new
        // content and the current time, which moves the conversation's last-update value forward.
        if (!TextUtils.isEmpty(chatId)&&!TextUtils.isEmpty(content)) {
            ContentValues values = new ContentValues();
            values.put(StringDecoder.decode(""),content);
            Long lastTime = System.currentTimeMillis();
            values.put(StringDecoder.decode(""),lastTime);
            LitePal.updateAll(ConversationMsg.class,values,StringDecoder.decode(""),chatId);
        }
    }

    /**更新会话内容*/
    public static void updateAConvertContent(String AchatId, String content) {
        if (!TextUtils.isEmpty(AchatId)&&!TextUtils.isEmpty(content)) {
            ContentValues values = new ContentValues();
            values.put(StringDecoder.decode(""),content);
            Long lastTime = System.currentTimeMillis();
            values.put(StringDecoder.decode(""),lastTime);
            LitePal.updateAll(AConvertMsg.class,values,StringDecoder.decode(""),AchatId);
        }
    }

    //查询微信联系人对象
    public static WechatContact getFriendById(String friendId) {
        // A blank id returns an empty WechatContact. A nonblank id with no match returns null.
        if (!TextUtils.isEmpty(friendId)) {
            WechatContact friend = LitePal.where(StringDecoder.decode(""),friendId).findFirst(WechatContact.class,true);
            return friend;
        }
        return new WechatContact();
    }

    //插入新联系人信息(包含本人)
    public static void insertContactMsg(WechatContact chatcontact, boolean isSelf,int  unReadCount, String message) {
        // chatcontact must not be null. Its uid becomes the chat id shared by every message row
        // and the conversation row saved below.
        String id = chatcontact.getUid();
        String name = chatcontact.getName();
        String url = chatcontact.getAvatar();
        // headTime is the createTime of every row written here, and also the conversation's
        // converId and updateTime, so all the rows share one moment.
        long headTime = System.currentTimeMillis();
        String sign=StringDecoder.decode("");
        String hehe=StringDecoder.decode("");
        String string=StringDecoder.decode("");
        // For the user's own entry three rows are written: a type 16 header and two type 17 rows.
        // The last of these joins the decoded prefix, the name and the decoded suffix.
        if (isSelf){
            ChatMessage chatMessage = new ChatMessage();
            chatMessage.setChatId(id);
            chatMessage.setMsgId(headTime+"");
            chatMessage.setCreateTime(headTime);
            chatMessage.setMsgTime(headTime);
            chatMessage.setMessageType(16);
            chatMessage.save();

            // Each message id comes from its own clock read, while createTime stays at headTime.
            long timeNow = System.currentTimeMillis();
            ChatMessage chatMsg1 = new ChatMessage();
            chatMsg1.setChatId(id);
            chatMsg1.setMsgId(timeNow+"");
            chatMsg1.setCreateTime(headTime);
            chatMsg1.setContent(StringDecoder.decode(""));
            chatMsg1.setMessageType(17);
            chatMsg1.save();

            long time = System.currentTimeMillis();
            ChatMessage chatMsg = new ChatMessage();
            chatMsg.setChatId(id);
            chatMsg.setMsgId(time+"");
            chatMsg.setCreateTime(headTime);
            chatMsg.setContent(string+name+hehe);
            chatMsg.setMessageType(17);
            chatMsg.save();
        }else {
            ChatMessage chatMessage = new ChatMessage();
            chatMessage.setChatId(id);
            chatMessage.setMsgId(headTime+"");
            chatMessage.setCreateTime(headTime);
            chatMessage.setMsgTime(headTime);
            chatMessage.setMessageType(16);
            chatMessage.save();

            long time = System.currentTimeMillis();
            ChatMessage chatMsg = new ChatMessage();
            chatMsg.setMsgId(time+"");
            chatMsg.setCreateTime(headTime);
            chatMsg.setMessageType(0);
            chatMsg.setContent(TextUtils.isEmpty(message)?sign+name:message);
            chatMsg.setChatId(id);
            chatMsg.save();
        }

        ConversationMsg chatRoom = new ConversationMsg();
        chatRoom.setChatType(ConversationMsg.CHAT);
        chatRoom.setTitle(name);
        // The preview text matches the last message row saved above, so the conversation list
        // shows what the chat ends with.
        if (isSelf){
            chatRoom.setContent(string+name+hehe);
        }else {
            chatRoom.setContent(TextUtils.isEmpty(message)?sign+name:message);
        }

        // Logs the unread count together with the preview text just chosen.
        String logText=StringDecoder.decode("")+unReadCount+StringDecoder.decode("")+chatRoom.getContent();
        String pp=StringDecoder.decode("") ;
        Log.e(pp,logText);
        chatRoom.setUnread(unReadCount);
        chatRoom.setIcon(url);
        chatRoom.setConverId(headTime);
        chatRoom.setUpdateTime(headTime);
        chatRoom.setChatId(id);

        chatRoom.save();
    }

    //插入新联系人信息
    public static void insertAContactMsg(AliContact contact, int  unReadCount, String message) {
        // Works like insertContactMsg for the Ali models, but it writes only one type 0 row with
        // no header row. That row's message id equals headTime, the same value used as converId.
        String id = contact.getUid();
        String name = contact.getName();
        String url = contact.getAvatar();
        long headTime = System.currentTimeMillis();

        AChatMsg chatMsg = new AChatMsg();
        chatMsg.setMsgId(headTime+"");
        chatMsg.setCreateTime(headTime);
        chatMsg.setMessageType(0);
        boolean empty = TextUtils.isEmpty(message);
        String sign=StringDecoder.decode("");
        chatMsg.setContent(empty?sign+name:message);
        chatMsg.setChatId(id);
        chatMsg.save();

        AConvertMsg chatRoom = new AConvertMsg();
        chatRoom.setChatType(AConvertMsg.CHAT);
        chatRoom.setTitle(name);
        chatRoom.setContent(TextUtils.isEmpty(message)?sign+name:message);
        String logText=StringDecoder.decode("")+unReadCount+StringDecoder.decode("")+chatRoom.getContent();
        String pp=StringDecoder.decode("") ;
        Log.e(pp,logText);
        chatRoom.setUnread(unReadCount);
        chatRoom.setIcon(url);
        chatRoom.setConverId(headTime);
        chatRoom.setUpdateTime(headTime);
        chatRoom.setChatId(id);

        chatRoom.save();
    }

    //从分隔符连接的列表中移除一个完整的条目
    public static String removeEntry(String joined, String entry) {
        // Wrapping both the list and the entry in separators lets only whole entries match. With
        // separator S, joined aSbSc and entry b, padded is SaSbScS and SbS is found at index 2.
        String separator = StringDecoder.decode("");
        String padded = separator + joined + separator;
        int at = padded.indexOf(separator + entry + separator);
        // A missing entry returns the input unchanged. When the entry appears more than once, only
        // the first occurrence is removed.
        if (at < 0) {
            return joined;
        }
        // Cutting out the leading separator and the entry keeps the trailing separator: Sa plus
        // ScS gives SaScS.
        String rest = padded.substring(0, at) + padded.substring(at + separator.length() + entry.length());
        // Removing the outer separators gives aSc. A remainder of at most two separators means the
        // only entry was removed, so the empty string is returned; for example, joined a with
        // entry a leaves S.
        return rest.length() <= 2 * separator.length() ? "" : rest.substring(separator.length(), rest.length() - separator.length());
    }
}
