/*
 * Robolectric tests for the zfb chat and bill screens, started through the helpers and the KEY
 * field inherited from ScreenDriver. Chat rows are bound by putting AChatAdapter, or
 * MessageFragment's list, into a host and forcing a layout at a fixed 720x1280, because
 * RecyclerView creates view holders only after measure and layout. Screens that hand work on are
 * checked through the intents their shadows record. Pickers are checked by whether they finish and
 * by their result code. Chat settings get an album photo through two result round trips, picker
 * and then crop.
 */
package cn.daltedor.zfb_simulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.daltedor.dblibrary.bean.ali.AChatMsg;
import cn.daltedor.dblibrary.bean.ali.AConvertMsg;
import cn.daltedor.dblibrary.bean.ali.ARedPacket;
import cn.daltedor.dblibrary.bean.ali.ATransfer;
import cn.daltedor.dblibrary.bean.ali.AliWsBankCard;
import cn.daltedor.wchat_simulator.activity.bank.AddBankActivity;
import cn.daltedor.wchat_simulator.activity.utils.ClipActivity;
import cn.daltedor.zfb_simulator.activity.bill.AddWsBankActivity;
import cn.daltedor.zfb_simulator.activity.bill.AliBillEditPayTypActivity;
import cn.daltedor.zfb_simulator.activity.bill.AliBillEditSelectActivity;
import cn.daltedor.zfb_simulator.activity.bill.AliWSBankCheckListActivity;
import cn.daltedor.zfb_simulator.activity.chat.ABgSelectActivity;
import cn.daltedor.zfb_simulator.activity.chat.AChatAdapter;
import cn.daltedor.zfb_simulator.activity.chat.AChatSetActivity;
import cn.daltedor.zfb_simulator.activity.chat.ATransferDetailActivity;
import cn.daltedor.zfb_simulator.activity.chat.AliChatActivity;
import cn.daltedor.zfb_simulator.fragment.MessageFragment;

import com.valrolor.base.utils.SaveUtils;
import com.zb.project.ScreenDriver;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The zfb chat and bill screens on the paths that run while every hidden string is "". The chat composer
 * (AliChatActivity), the red-packet and transfer creators and the bill list and editor stop as they open (see
 * README), so the chat's message rows are checked through the adapter the composer shows them with.
 */
@RunWith(RobolectricTestRunner.class)
public class ZfbChatBillTest extends ScreenDriver {
    /**
     * Builds the controller with the given intent and hands it to the inherited start, which
     * returns the running activity, as the tests use it.
     */
    private <T extends Activity> T start(Class<T> type, Intent intent) {
        return start(Robolectric.buildActivity(type, intent));
    }

    /**
     * An explicit component intent on the test application, so extras put on it reach the built
     * activity's getIntent.
     */
    private static Intent intent(Class<? extends Activity> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /**
     * Exact specs fix the bounds, so child getLeft values can be compared, for example avatar
     * against bubble, to tell a left-aligned row from a right-aligned one.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 1280);
    }

    private static AChatMsg message(int type) {
        return new AChatMsg().setChatId("c1").setMsgId("m" + type).setMessageType(type).setCreateTime(System.currentTimeMillis());
    }

    @Test
    public void chatShowsTheFriendsRedPacketLeftAndMyTransferRightAndHandsATappedOneOn() {
        AChatMsg packet = message(8).setRedPacket(new ARedPacket().setAmount("6.66").setDesc("Happy new year"));
        AChatMsg transfer = message(11).setTransfer(new ATransfer().setAmount("12.5").setDesc("Rent"));
        Activity host = start(Activity.class, intent(Activity.class));
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        // The conversation titled Bob is the chat the rows belong to; the rows follow the list
        // order, packet at 0 and transfer at 1.
        AChatAdapter adapter = new AChatAdapter(host, new AConvertMsg().setTitle("Bob"), Arrays.asList(packet, transfer), "");
        list.setAdapter(adapter);
        host.setContentView(list);
        layout(list);

        // findViewHolderForAdapterPosition returns a holder only because layout(list) above bound
        // the rows.
        View packetRow = list.findViewHolderForAdapterPosition(0).itemView;
        View bubble = packetRow.findViewById(R.id.layoutRedPackets);
        assertEquals("Happy new year", ((TextView) packetRow.findViewById(R.id.tvPacketDesc)).getText().toString());
        // Avatar left of the bubble means the row is laid out as an incoming message; at 173 the
        // transfer's avatar is right of its bubble, as for a sent one.
        assertTrue(packetRow.findViewById(R.id.ivAvatar).getLeft() < bubble.getLeft());
        View transferRow = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Rent", ((TextView) transferRow.findViewById(R.id.tvTransDesc)).getText().toString());
        // the amount's pattern is a hidden string: DecimalFormat("") keeps the decimals as they are
        assertEquals("12.5", ((TextView) transferRow.findViewById(R.id.tvAmount)).getText().toString());
        assertTrue(transferRow.findViewById(R.id.ivAvatar).getLeft() > transferRow.findViewById(R.id.layoutTransfer).getLeft());

        // a tap on the packet goes to the composer, which opens it; a long press to its message menu
        List<AChatMsg> tapped = new ArrayList<>();
        // The listener is set after the rows were bound, so the clicks below pass only if the
        // adapter reaches it at click time.
        adapter.setOnItemClick(new AChatAdapter.OnItemClick() {
            @Override
            public void itemClick(AChatMsg message) {
                tapped.add(message);
            }

            @Override
            public void longClick(View view, AChatMsg message) {
                tapped.add(message);
            }
        });
        // A click on the packet bubble goes to itemClick and a long press on the transfer bubble
        // goes to longClick. Both append to the same list, and assertSame checks that the very
        // objects given to the adapter are handed on.
        bubble.performClick();
        transferRow.findViewById(R.id.layoutTransfer).performLongClick();
        assertEquals(2, tapped.size());
        assertSame(packet, tapped.get(0));
        assertSame(transfer, tapped.get(1));
    }

    @Test
    public void singleChatInTheMessagesTabOpensTheChatWithItsId() {
        // The saved CHAT-type conversation is the only row in the tab, so position 0 is it.
        new AConvertMsg().setChatId("c1").setChatType(AConvertMsg.CHAT).setTitle("Bob").save();
        FragmentActivity host = start(FragmentActivity.class);
        MessageFragment tab = new MessageFragment();
        // commitNow runs the transaction at once, so getView is not null on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        RecyclerView list = tab.getView().findViewById(R.id.rlvChat);
        layout(list);

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The chat id travels under the shared KEY extra; the assertion checks "c1".
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(AliChatActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("c1", next.getStringExtra(KEY));
    }

    @Test
    public void transferDetailShowsTheTransferAfterItsLoadingCover() {
        AChatMsg sent = message(11).setNickName("Bob").setTransfer(new ATransfer().setAmount("88.8"));
        // Right after start, the loading cover shows and the content is hidden; the swap is posted
        // to the main looper, and idling 200 ms runs it.
        ATransferDetailActivity detail = start(ATransferDetailActivity.class, intent(ATransferDetailActivity.class).putExtra(KEY, sent));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rl_huangchong).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.ll_contentview).getVisibility());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_contentview).getVisibility());
        assertEquals("Bob", ((TextView) detail.findViewById(R.id.textUserName)).getText().toString());
        assertEquals("88.8", ((TextView) detail.findViewById(R.id.textTransferAmount)).getText().toString());
        // only a transfer I sent can be sent again
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btnAgain).getVisibility());
        // A received transfer (type 10) opens a second detail screen, which hides the send-again
        // button.
        AChatMsg received = message(10).setNickName("Bob").setTransfer(new ATransfer().setAmount("1"));
        detail = start(ATransferDetailActivity.class, intent(ATransferDetailActivity.class).putExtra(KEY, received));
        assertEquals(View.GONE, detail.findViewById(R.id.btnAgain).getVisibility());
    }

    @Test
    public void chatSettingsShowTheChatAndKeepABackgroundPickedAndCropped() {
        // The name field, the show-on-top toggle (from setIstop(true)) and the unset
        // do-not-disturb toggle are filled from the chat passed in the extras.
        AConvertMsg chat = new AConvertMsg().setChatId("c1").setTitle("Bob").setIstop(true);
        AChatSetActivity settings = start(AChatSetActivity.class, intent(AChatSetActivity.class).putExtra(KEY, chat));
        assertEquals("Bob", ((EditText) settings.findViewById(R.id.etName)).getText().toString());
        assertTrue(((ToggleButton) settings.findViewById(R.id.rbShowTop)).isChecked());
        assertFalse(((ToggleButton) settings.findViewById(R.id.rbMdr)).isChecked());

        settings.findViewById(R.id.setChatBg).performClick();
        // The background picker is started for a result; the recorded IntentForResult's intent is
        // what receiveResult below matches against.
        Intent picker = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(ABgSelectActivity.class.getName(), picker.getComponent().getClassName());
        // a photo from the album comes back from the picker, goes to the crop screen, and the crop is kept
        shadowOf(settings).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra(KEY, "/album/beach.jpg"));
        Intent crop = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(ClipActivity.class.getName(), crop.getComponent().getClassName());
        shadowOf(settings).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(KEY, "/crop/beach.png"));
        // Only the cropped path, not the album path, is kept in preferences under KEY.
        assertEquals("/crop/beach.png", SaveUtils.getString(settings, KEY, ""));

        settings.findViewById(R.id.imgBack).performClick();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void billPickersHandBackTheChoiceAndTheirLastRowAddsACard() {
        // Tapping the gold level finishes the picker with RESULT_OK.
        AliBillEditSelectActivity level = start(AliBillEditSelectActivity.class, intent(AliBillEditSelectActivity.class));
        level.findViewById(R.id.level_gold).performClick();
        assertTrue(level.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(level).getResultCode());

        // three fixed pay methods, then the saved cards; the title bar adds a card
        AliBillEditPayTypActivity payType = start(AliBillEditPayTypActivity.class, intent(AliBillEditPayTypActivity.class));
        // No card is saved yet in this test, so only the three fixed methods are listed.
        ListView methods = payType.findViewById(R.id.lv_paytype);
        assertEquals(3, methods.getAdapter().getCount());
        // The add-card link opens the wchat AddBankActivity; nextStarted gives the started class
        // name, or null when nothing was started.
        payType.findViewById(R.id.tv_addnewcard).performClick();
        assertEquals(AddBankActivity.class.getName(), nextStarted(payType));
        // Picking a fixed method, row 1, finishes the picker with RESULT_OK.
        shadowOf(methods).performItemClick(1);
        assertTrue(payType.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(payType).getResultCode());

        // One saved card plus the trailing add row gives a count of 2; the row text joins bank
        // name and card number, "MYbank" + "1234".
        new AliWsBankCard().setBankName("MYbank").setCardNo("1234").save();
        AliWSBankCheckListActivity cards = start(AliWSBankCheckListActivity.class, intent(AliWSBankCheckListActivity.class));
        ListView list = cards.findViewById(R.id.lvBank);
        // populateItems lays out the children, so getChildAt(0) is not null.
        shadowOf(list).populateItems();
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("MYbank1234", ((TextView) list.getChildAt(0).findViewById(R.id.tv_bank_name)).getText().toString());
        // Picking the card starts nothing; only the last row opens AddWsBankActivity.
        shadowOf(list).performItemClick(0);
        assertEquals(null, nextStarted(cards));
        shadowOf(list).performItemClick(1);
        assertEquals(AddWsBankActivity.class.getName(), nextStarted(cards));
    }
}
