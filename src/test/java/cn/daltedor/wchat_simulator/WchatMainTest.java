/*
 * Builds the same adapters and comparators that the main screens use, shows each list in a
 * RecyclerView inside a plain host Activity, and reads the bound rows back. The list() helper sets
 * the layout manager, puts the view in the window, sets the adapter and drains the main looper,
 * which creates view holders for findViewHolderForAdapterPosition. The contact and conversation
 * tests sort with the fragments' inner comparator classes before binding. The Discover test
 * instead runs the real FindFragment in a FragmentActivity, across a recreate.
 */
package cn.daltedor.wchat_simulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.daltedor.dblibrary.bean.ChatMessage;
import cn.daltedor.dblibrary.bean.ConversationMsg;
import cn.daltedor.dblibrary.bean.WechatContact;
import cn.daltedor.wchat_simulator.activity.find.DynamicActivity;
import cn.daltedor.wchat_simulator.adapter.ChatMsgAdapter;
import cn.daltedor.wchat_simulator.adapter.ContactAdapter;
import cn.daltedor.wchat_simulator.adapter.ConversationAdapter;
import cn.daltedor.wchat_simulator.fragment.ContactsFragment;
import cn.daltedor.wchat_simulator.fragment.ConverFragment;
import cn.daltedor.wchat_simulator.fragment.FindFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The main screen's lists and the single-chat list on the paths that run: the screens themselves stop on
 * hidden strings (WChatActivity and ConverFragment at LitePal conditions "", ContactsFragment at a preference
 * key read as another type, the composers at the sticker keyboard), so their lists are shown here in the
 * views and with the rules those screens use. The Discover tab runs while the prefs are fresh.
 */
@RunWith(RobolectricTestRunner.class)
public class WchatMainTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own host activity, and
     * closeHost ends it afterwards.
     */
    private final ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();

    /** a list as the screens set it up: vertical, in a window, laid out */
    private RecyclerView list(RecyclerView view, RecyclerView.Adapter<?> adapter) {
        // The layout manager gives the rows a vertical order. setContentView puts the list in a
        // window so the layout pass gives it a size, and idle() runs that pass; without the pass,
        // no view holders exist.
        view.setLayoutManager(new LinearLayoutManager(host.get()));
        host.get().setContentView(view);
        view.setAdapter(adapter);
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    @After
    public void closeHost() {
        host.close();
    }

    /**
     * Reads the text of the TextView with this id in a row, and throws ClassCastException if that
     * view is not a TextView.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Builds an unsaved contact. Its initials string decides the group the contact sorts into and
     * the header the contact shows under.
     */
    private static WechatContact contact(String name, String initials, boolean star) {
        WechatContact contact = new WechatContact();
        contact.setName(name);
        contact.setInitials(initials);
        contact.setIsStar(star);
        return contact;
    }

    /**
     * Builds an unsaved single-chat conversation with the fields the list binds: title, update
     * time, unread count and mute flag.
     */
    private static ConversationMsg conversation(String title, long updateTime, int unread, boolean muted) {
        ConversationMsg conversation = new ConversationMsg();
        conversation.setChatType(ConversationMsg.CHAT);
        conversation.setTitle(title);
        conversation.setUpdateTime(updateTime);
        conversation.setUnread(unread);
        conversation.setMdr(muted);
        return conversation;
    }

    /**
     * Builds an unsaved message. Its type number picks the row layout, which the chat test reads
     * as 1 for my own messages, 0 for the friend's and 25 for a GIF sticker.
     */
    private static ChatMessage message(int type, String content) {
        ChatMessage message = new ChatMessage();
        message.setMessageType(type);
        message.setContent(content);
        message.setCreateTime(System.currentTimeMillis());
        return message;
    }

    @Test
    public void contactsStarredFirstThenByInitialWithOneHeaderPerInitialAndNoInitialLast() {
        List<WechatContact> contacts = new ArrayList<>(Arrays.asList(contact("Cai", "c", false),
                contact("Nameless", "", false), contact("Amy", "a", false), contact("Zed", "z", true),
                contact("Ann", "a", false)));
        // PinyinComparator is an inner class, so it needs a ContactsFragment instance to be
        // created. The sort puts the starred Zed first, then Amy and Ann under "a", then Cai, and
        // the empty-initial Nameless last.
        Collections.sort(contacts, ContactsFragment.getInstance().new PinyinComparator());

        // The contact list uses the customview SlideRecyclerView, which is a different class from
        // the widget one the conversation list uses.
        RecyclerView view = list(new cn.daltedor.wchat_simulator.customview.SlideRecyclerView(host.get(), null), new ContactAdapter(R.layout.item_contact_rcv, contacts));
        List<String> names = new ArrayList<>();
        List<String> headers = new ArrayList<>();
        // For each row, records its name, and records its header text or "-" when the tvInitials
        // header is hidden.
        for (int i = 0; i < view.getAdapter().getItemCount(); i++) {
            View row = view.findViewHolderForAdapterPosition(i).itemView;
            names.add(text(row, R.id.tvContactName));
            // A header shows only on the first row of its group, so Ann, the second row under "a",
            // records "-".
            boolean header = row.findViewById(R.id.tvInitials).getVisibility() == View.VISIBLE;
            headers.add(header ? text(row, R.id.tvInitials) : "-");
        }
        assertEquals(Arrays.asList("Zed", "Amy", "Ann", "Cai", "Nameless"), names);
        // the starred group's header is a hidden string; one header per initial, upper case
        assertEquals(Arrays.asList("", "A", "-", "C", ""), headers);
    }

    @Test
    public void conversationsNewestFirstWithUnreadCountsAndADotWhenMuted() {
        // Old has update time 1000 and 3 unread, New has 3000 and 120 unread, and Muted has 2000
        // and 5 unread with mute set.
        List<ConversationMsg> conversations = new ArrayList<>(Arrays.asList(conversation("Old", 1_000L, 3, false),
                conversation("New", 3_000L, 120, false), conversation("Muted", 2_000L, 5, true)));
        // TimeComparator orders by update time, newest first: 3000, 2000, 1000 gives New, Muted,
        // Old. The getInstance(0) fragment only serves to create the inner class.
        Collections.sort(conversations, ConverFragment.getInstance(0).new TimeComparator());

        RecyclerView view = list(new cn.daltedor.wchat_simulator.widget.SlideRecyclerView(host.get(), null),
                new ConversationAdapter(host.get(), R.layout.item_main_chat, conversations));
        View newest = view.findViewHolderForAdapterPosition(0).itemView;
        View muted = view.findViewHolderForAdapterPosition(1).itemView;
        View oldest = view.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("New", text(newest, R.id.tvTitle));
        assertEquals("Muted", text(muted, R.id.tvTitle));
        assertEquals("Old", text(oldest, R.id.tvTitle));
        // more than 99 and muted chats show a dot, the others their count
        assertEquals(View.VISIBLE, newest.findViewById(R.id.vRedDot).getVisibility());
        assertEquals(View.VISIBLE, muted.findViewById(R.id.vRedDot).getVisibility());
        assertEquals(View.VISIBLE, muted.findViewById(R.id.ivMute).getVisibility());
        assertEquals("3", text(oldest, R.id.tvUnread));
        assertEquals(View.VISIBLE, oldest.findViewById(R.id.tvUnread).getVisibility());
    }

    @Test
    public void chatShowsMyTextRightTheFriendsLeftAndAGifStickerInItsImageView() {
        // The adapter gets the conversation that the messages belong to, with title Bob.
        ConversationMsg convert = new ConversationMsg();
        convert.setTitle("Bob");
        // A type-25 message with empty content, an image URL and a group id is bound as a GIF
        // sticker.
        ChatMessage gif = message(25, "");
        gif.setImgurl("https://example.com/wave.gif");
        gif.setGroupId("gif-1");
        List<ChatMessage> messages = new ArrayList<>(Arrays.asList(message(1, "Hi Bob"), message(0, "Hello"), gif));

        // Type 1 is bound as my message and type 0 as the friend's; the last argument is passed as
        // "".
        RecyclerView view = list(new RecyclerView(host.get()), new ChatMsgAdapter(host.get(), convert, messages, ""));
        View mine = view.findViewHolderForAdapterPosition(0).itemView;
        View friends = view.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Hi Bob", text(mine, R.id.tvContent));
        assertEquals("Hello", text(friends, R.id.tvContent));
        // My row puts the avatar to the right of the bubble, and the friend's row puts it to the
        // left, compared by absolute x position.
        assertTrue(screenX(mine, R.id.ivAvatar) > screenX(mine, R.id.tvContent));
        assertTrue(screenX(friends, R.id.ivAvatar) < screenX(friends, R.id.tvContent));

        View sticker = view.findViewHolderForAdapterPosition(2).itemView;
        // The sticker row shows the image view and hides the text bubble.
        assertEquals(View.VISIBLE, sticker.findViewById(R.id.chat_item_content_dt_image).getVisibility());
        assertEquals(View.GONE, sticker.findViewById(R.id.chat_item_content_dt_messageView).getVisibility());
    }

    /**
     * getLocationOnScreen fills location with {x, y} of the laid-out view, and only x is returned.
     */
    private static int screenX(View row, int id) {
        int[] location = new int[2];
        row.findViewById(id).getLocationOnScreen(location);
        return location[0];
    }

    @Test
    public void discoverOpensMomentsAndItsDrawerHidesTheMomentsAvatar_alsoAfterARecreate() {
        // commitNow adds the fragment at once, so its views exist before the recreate.
        try (ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup()) {
            screen.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, FindFragment.getInstance()).commitNow();
            // a configuration change makes the screen again, and the system makes the tab again with it
            screen.recreate();
            // After recreate the old fragment reference belongs to the destroyed screen, so the
            // tab is fetched again from the new screen's fragment manager.
            Fragment find = screen.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
            View avatar = find.getView().findViewById(R.id.vUnreadPyq);
            // With fresh preferences, the moments avatar starts visible.
            assertEquals(View.VISIBLE, avatar.getVisibility());

            // Opening the drawer button hides that avatar on the same view.
            find.getView().findViewById(R.id.btnFriendSetting).performClick();
            assertEquals(View.GONE, avatar.getVisibility());

            // The moments entry starts DynamicActivity, and the screen's shadow exposes the Intent
            // it started.
            find.getView().findViewById(R.id.munu_dynamic).performClick();
            assertEquals(DynamicActivity.class.getName(),
                    shadowOf(screen.get()).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
