/*
 * Robolectric tests that drive the chat screens through their real views: each test builds an
 * activity from an explicit Intent carrying a model under KEY, clicks views, then checks the view
 * text, whether the activity is finishing, its result code and the ChatMessage rows LitePal
 * stored. The voice and group call screens save their call records on hang-up, and
 * onlyMessageOfType reads those records back from the database. VioceGroupActivity.members is
 * static state shared with the screen, so it is set before the activity is built and cleared
 * afterwards.
 */
package cn.daltedor.wchat_simulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import cn.daltedor.dblibrary.bean.ChatMember;
import cn.daltedor.dblibrary.bean.ChatMessage;
import cn.daltedor.dblibrary.bean.ConversationMsg;
import cn.daltedor.wchat_simulator.activity.chat.BgSelectActivity;
import cn.daltedor.wchat_simulator.activity.chat.ChatSetActivity;
import cn.daltedor.wchat_simulator.activity.chat.MemberSelectActivity;
import cn.daltedor.wchat_simulator.activity.chat.VioceChatActivity;
import cn.daltedor.wchat_simulator.activity.chat.VioceGroupActivity;

import util.text.StringDecoder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The chat screens' jobs on the paths that run while every hidden string is "". */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WchatChatScreensTest {
    /** the extras key these screens read: a hidden string, "" at run time */
    private static final String KEY = StringDecoder.decode("");

    /**
     * Builds an explicit Intent against the Robolectric application, so Robolectric.buildActivity
     * can start the named screen with whatever extras the caller adds.
     */
    private static Intent intent(Class<? extends Activity> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /**
     * Builds an unsaved ChatMember with only an id and a nickname; the screens get it through the
     * Intent extras and never from the database.
     */
    private static ChatMember member(String id, String name) {
        ChatMember member = new ChatMember();
        member.setMemberId(id);
        member.setNickname(name);
        return member;
    }

    /**
     * Scans every stored ChatMessage and keeps those of the given type; the size check fails the
     * test when the screen wrote none or more than one record of that type, so a bare call also
     * works as an assertion.
     */
    private static ChatMessage onlyMessageOfType(int type) {
        List<ChatMessage> found = new ArrayList<>();
        for (ChatMessage message : LitePal.findAll(ChatMessage.class)) {
            if (message.getMessageType() == type) found.add(message);
        }
        assertEquals(1, found.size());
        return found.get(0);
    }

    @Test
    public void voiceCallHungUpRecordsTheCallWithTheDurationSet() {
        // The member under KEY is the person on the call, and its nickname is what textUserName
        // shows.
        Intent call = intent(VioceChatActivity.class).putExtra(KEY, member("7", "Alice"));
        // setup() runs the lifecycle up to a visible, resumed activity, and the try block closes
        // the controller even when an assertion fails.
        try (ActivityController<VioceChatActivity> controller = Robolectric.buildActivity(VioceChatActivity.class, call).setup()) {
            VioceChatActivity activity = controller.get();
            assertEquals("Alice", ((TextView) activity.findViewById(R.id.textUserName)).getText().toString());

            // Tapping the time opens the duration dialog, and getLatestDialog returns that dialog
            // because it is the most recent one shown.
            activity.findViewById(R.id.textTime).performClick();
            Dialog duration = ShadowDialog.getLatestDialog();
            ((EditText) duration.findViewById(R.id.etHour)).setText("1");
            ((EditText) duration.findViewById(R.id.etMin)).setText("30");
            // The screen reads the two fields as minutes and seconds, as the later assertion
            // shows: (1 × 60 + 30) × 1000 = 90_000 ms.
            duration.findViewById(R.id.btnComfirm).performClick();
            // Hanging up stores the call and finishes the screen with RESULT_OK.
            activity.findViewById(R.id.layoutGuaDuan).performClick();

            assertTrue(activity.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        }
        // the friend's call (the extras' "self" flag reads false), 1 min 30 s, after a time divider
        assertEquals(90_000L, onlyMessageOfType(12).getVideoTime());
        // The return value is unused; the call passes only when exactly one type-16 record was
        // stored alongside the call record.
        onlyMessageOfType(16);
    }

    @Test
    public void groupCallShowsTheMembersAndRecordsTheCallerOfIt() {
        // The screen reads this static list when it is created, so it must be set before
        // buildActivity; the finally block resets it so later tests never see these members.
        VioceGroupActivity.members = Arrays.asList(member("1", "Ann"), member("2", "Ben"), member("3", "Cat"));
        try (ActivityController<VioceGroupActivity> controller = Robolectric.buildActivity(VioceGroupActivity.class,
                intent(VioceGroupActivity.class).putExtra(KEY, member("2", "Ben"))).setup()) {
            VioceGroupActivity activity = controller.get();
            RecyclerView members = activity.findViewById(R.id.recyMembers);
            // One row per member in the static list, so 3 here.
            assertEquals(3, members.getAdapter().getItemCount());

            activity.findViewById(R.id.layoutGuaDuan).performClick();
            assertTrue(activity.isFinishing());
        } finally {
            VioceGroupActivity.members = null;
        }
        // The recorded caller is Ben, the member from the extras, even though he is second in the
        // member list.
        ChatMessage call = onlyMessageOfType(12);
        assertEquals("Ben", call.getFromName());
        assertEquals("2", call.getFromId());
    }

    @Test
    public void callScreensStopCountingTheCallOnceClosed() throws InterruptedException {
        List<TextView> times = new ArrayList<>();
        List<String> shown = new ArrayList<>();
        for (Class<? extends Activity> screen : Arrays.<Class<? extends Activity>>asList(VioceChatActivity.class, VioceGroupActivity.class)) {
            // The build, snapshot and destroy steps run once per screen class in turn. The
            // TextView is kept so that its text can still be read after the activity is gone.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen,
                    intent(screen).putExtra(KEY, member("7", "Alice"))).setup();
            times.add(controller.get().findViewById(R.id.textTime));
            // The activity is destroyed before the looper is drained, so any tick still posted at
            // that moment runs in the idle call that follows.
            controller.pause().stop().destroy();
        }
        // Runs the work that was pending when the activity was destroyed, so the snapshot taken
        // next holds the final text.
        shadowOf(Looper.getMainLooper()).idle();
        for (TextView time : times) shown.add(time.getText().toString());
        // Waits 1.5 s of real time, which gives work on another thread time to post an update. The
        // second idle then runs anything that was posted.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        // Each screen's text must equal its snapshot from before the wait.
        for (int i = 0; i < times.size(); i++) assertEquals(shown.get(i), times.get(i).getText().toString());
    }

    @Test
    public void chatSettingsShowTheConversationsNameAndSwitches() {
        // This conversation is pinned, and its mute flag keeps its default, which the rbMdr check
        // reads as false.
        ConversationMsg convert = new ConversationMsg();
        convert.setTitle("Bob");
        convert.setIstop(true);
        try (ActivityController<ChatSetActivity> controller = Robolectric.buildActivity(ChatSetActivity.class,
                intent(ChatSetActivity.class).putExtra(KEY, convert)).setup()) {
            ChatSetActivity activity = controller.get();
            // The settings screen fills its fields from the extras: the title goes into etName,
            // and the pinned flag checks rbShowTop.
            assertEquals("Bob", ((EditText) activity.findViewById(R.id.etName)).getText().toString());
            assertTrue(((ToggleButton) activity.findViewById(R.id.rbShowTop)).isChecked());
            assertFalse(((ToggleButton) activity.findViewById(R.id.rbMdr)).isChecked());

            activity.findViewById(R.id.imgBack).performClick();
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void memberSelectStartedByItsOwnHelperOpensWithNoMembers() {
        // A bare host activity. Its shadow records the Intent that the helper starts, and nothing
        // is launched.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MemberSelectActivity.startActivity(host);
        // Takes the Intent built by MemberSelectActivity.startActivity, so the screen is launched
        // with exactly the extras that helper sets.
        Intent started = shadowOf(host).getNextStartedActivity();
        try (ActivityController<MemberSelectActivity> controller = Robolectric.buildActivity(MemberSelectActivity.class, started).setup()) {
            ListView members = controller.get().findViewById(R.id.listview);
            // The helper passes no members, so the list adapter is empty.
            assertEquals(0, members.getAdapter().getCount());
            // Confirming with nothing selected leaves the screen open, and only back closes it.
            controller.get().findViewById(R.id.tvTopRight).performClick();
            assertFalse(controller.get().isFinishing());
            controller.get().findViewById(R.id.imgBack).performClick();
            assertTrue(controller.get().isFinishing());
        }
    }

    @Test
    public void chatBackgroundPickedFromThePresetsIsHandedBack() {
        // This screen is built with a default Intent and no extras.
        try (ActivityController<BgSelectActivity> controller = Robolectric.buildActivity(BgSelectActivity.class).setup()) {
            BgSelectActivity activity = controller.get();
            RecyclerView presets = activity.findViewById(R.id.recyclerView);
            // Lets the list lay out its rows, because findViewHolderForAdapterPosition returns
            // null for rows that have not been laid out.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(9, presets.getAdapter().getItemCount());

            // Tapping the first preset hands it back: the screen finishes with RESULT_OK and a
            // result Intent that holds an extra under KEY.
            presets.findViewHolderForAdapterPosition(0).itemView.performClick();
            assertTrue(activity.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
            assertTrue(shadowOf(activity).getResultIntent().hasExtra(KEY));
        }
    }
}
