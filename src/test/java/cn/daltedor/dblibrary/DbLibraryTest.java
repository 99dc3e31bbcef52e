/*
 * Robolectric tests for DbUtil's LitePal-backed writes and lookups, ConversationMsg member
 * handling, and rebuilding of HttpUtils endpoints. Each test reads back what was stored with
 * LitePal.findAll and checks counts, message types and copied fields. The helpers derive each
 * contact's avatar from its uid, so the icon assertions can predict it. The endpoint test changes
 * a static base URL and restores it in finally, because that state is shared with other tests.
 */
package cn.daltedor.dblibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.daltedor.dblibrary.bean.ChatMember;
import cn.daltedor.dblibrary.bean.ChatMessage;
import cn.daltedor.dblibrary.bean.ConversationMsg;
import cn.daltedor.dblibrary.bean.WechatContact;
import cn.daltedor.dblibrary.bean.ali.AChatMsg;
import cn.daltedor.dblibrary.bean.ali.AConvertMsg;
import cn.daltedor.dblibrary.bean.ali.AliContact;
import cn.daltedor.dblibrary.utils.DbUtil;
import cn.daltedor.dblibrary.utils.HttpUtils;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DbLibraryTest {

    @Test
    public void insertContactMsgSavesTheGreetingAndItsConversation() {
        WechatContact contact = contact("u1", "Ann");
        // false for the myself flag, 3 unread and "hello" as the greeting. The greeting becomes
        // both a stored message and the conversation content.
        DbUtil.insertContactMsg(contact, false, 3, "hello");

        List<ChatMessage> messages = LitePal.findAll(ChatMessage.class);
        // Two messages: type 16 first, then the greeting as type 0. The index-based checks rely on
        // findAll returning rows in insertion order.
        assertEquals(2, messages.size());
        assertEquals(16, messages.get(0).getMessageType());
        assertEquals(0, messages.get(1).getMessageType());
        assertEquals("hello", messages.get(1).getContent());

        // A single conversation is created for the contact, keyed by its uid and titled with its
        // name.
        List<ConversationMsg> conversations = LitePal.findAll(ConversationMsg.class);
        assertEquals(1, conversations.size());
        ConversationMsg conversation = conversations.get(0);
        assertEquals("u1", conversation.getChatId());
        assertEquals("Ann", conversation.getTitle());
        assertEquals("hello", conversation.getContent());
        assertEquals(3, conversation.getUnread());
        // The icon equals the avatar that contact() built from uid u1, which shows the avatar is
        // copied into the conversation.
        assertEquals("http://a/u1.png", conversation.getIcon());
    }

    @Test
    public void insertContactMsgForMyselfSavesThreeMessages() {
        // With the myself flag set and null text, one type 16 and two type 17 messages are stored,
        // still under a single conversation.
        DbUtil.insertContactMsg(contact("me", "Me"), true, 0, null);

        List<ChatMessage> messages = LitePal.findAll(ChatMessage.class);
        assertEquals(3, messages.size());
        assertEquals(16, messages.get(0).getMessageType());
        assertEquals(17, messages.get(1).getMessageType());
        assertEquals(17, messages.get(2).getMessageType());
        assertEquals(1, LitePal.findAll(ConversationMsg.class).size());
    }

    @Test
    public void insertAContactMsgSavesTheAliChat() {
        AliContact contact = new AliContact();
        contact.setAvatar("http://a/a1.png");
        // 1 unread and "hi". The test checks that the text becomes the message and that the avatar
        // becomes the conversation icon.
        DbUtil.insertAContactMsg(contact, 1, "hi");

        List<AChatMsg> messages = LitePal.findAll(AChatMsg.class);
        assertEquals(1, messages.size());
        assertEquals("hi", messages.get(0).getContent());
        List<AConvertMsg> conversations = LitePal.findAll(AConvertMsg.class);
        assertEquals(1, conversations.size());
        assertEquals(1, conversations.get(0).getUnread());
        assertEquals("http://a/a1.png", conversations.get(0).getIcon());
    }

    @Test
    public void emptyIdsAskNothingOfTheDatabase() {
        assertNull(DbUtil.getMsgListById(""));
        assertNull(DbUtil.getAMsgListById(null));
        assertNotNull(DbUtil.getConvertById(""));
        assertNotNull(DbUtil.getAConvertById(null));
        assertNotNull(DbUtil.getFriendById(""));
        DbUtil.updateConvertContent("", "x");
        DbUtil.updateAConvertContent("c1", "");
    }

    @Test
    public void membersAddedToAConversationCanBeRemovedAgain() {
        ConversationMsg conversation = new ConversationMsg();
        List<ChatMember> members = Arrays.asList(member("m1", "http://a/1"), member("m2", "http://a/2"));

        // Adding two members puts both ids into getMemberIds.
        conversation.addMerber(members);
        assertTrue(conversation.getMemberIds().contains("m1"));
        assertTrue(conversation.getMemberIds().contains("m2"));
        // Only the second avatar is checked, so the test does not fix how the icon combines
        // several avatars.
        assertTrue(conversation.getIcon().contains("http://a/2"));

        conversation.deleteMerber(members);
        // Removing the same members leaves empty strings rather than null in both memberIds and
        // icon.
        assertEquals("", conversation.getMemberIds());
        assertEquals("", conversation.getIcon());
    }

    @Test
    public void endpointsFollowTheBaseUrlsAfterARefresh() {
        // The current base URL is saved so the shared static value can be put back afterwards.
        String before = HttpUtils.ACT_URL;
        try {
            HttpUtils.ACT_URL = "http://act.test/";
            // refreshApiUrl must run after ACT_URL changes, because the derived endpoints are
            // recomputed only when it is called.
            HttpUtils.refreshApiUrl();
            assertTrue(HttpUtils.USER_INFO.startsWith("http://act.test/"));
            assertTrue(HttpUtils.FEEDBACK.startsWith("http://act.test/"));
        } finally {
            // Restoring and refreshing in finally keeps later tests on the original endpoints even
            // when an assertion fails.
            HttpUtils.ACT_URL = before;
            HttpUtils.refreshApiUrl();
        }
    }

    /**
     * The avatar is built from the uid, so tests can predict the icon value without storing it
     * separately.
     */
    private static WechatContact contact(String uid, String name) {
        WechatContact contact = new WechatContact();
        contact.setUid(uid);
        contact.setName(name);
        contact.setAvatar("http://a/" + uid + ".png");
        return contact;
    }

    private static ChatMember member(String id, String avatar) {
        ChatMember member = new ChatMember();
        member.setMemberId(id);
        member.setAvatar(avatar);
        return member;
    }
}
