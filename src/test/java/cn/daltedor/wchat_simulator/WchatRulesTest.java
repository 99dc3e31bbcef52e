/*
 * Checks rules that dialogs and data helpers keep: DialogUtils dialogs call their listeners only
 * for accepted input and stay open otherwise. ConversationMsg joins member ids into one value and
 * removes ids from it. DataUtils finds saved ChatMembers by id, and ChineseCharacterUtil builds
 * pinyin initials. The member helper saves each ChatMember, because the DataUtils lookups read the
 * database.
 */
package cn.daltedor.wchat_simulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.daltedor.dblibrary.bean.ChatMember;
import cn.daltedor.dblibrary.bean.ConversationMsg;
import cn.daltedor.wchat_simulator.activity.utils.ClipActivity;
import cn.daltedor.wchat_simulator.utils.ChineseCharacterUtil;
import cn.daltedor.wchat_simulator.utils.DataUtils;
import cn.daltedor.wchat_simulator.utils.DialogUtils;
import cn.daltedor.wchat_simulator.widget.CenterEditDialog;
import cn.daltedor.wchat_simulator.widget.TipDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WchatRulesTest {

    /**
     * Saves a new row on each call, even for an id already stored, so a group's member ids always
     * have matching rows.
     */
    private static ChatMember member(String id) {
        ChatMember member = new ChatMember();
        member.setMemberId(id);
        member.setNickname("member " + id);
        member.save();
        return member;
    }

    @Test
    public void tipDialogHandsConfirmAndCancelToItsListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> calls = new ArrayList<>();
        TipDialog.OnTipListener listener = new TipDialog.OnTipListener() {
            @Override
            public void onConfirmBack() {
                calls.add("confirm");
            }

            @Override
            public void onCancelBack() {
                calls.add("cancel");
            }
        };
        // Arguments are the text, the cancel label and the listener; the dialog shows the text in
        // tvContent and the label in tvCancle.
        DialogUtils.showTipDialog(activity, "Delete all records?", "Keep", listener);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Delete all records?", ((TextView) dialog.findViewById(R.id.tvContent)).getText().toString());
        assertEquals("Keep", ((TextView) dialog.findViewById(R.id.tvCancle)).getText().toString());
        // Confirm calls onConfirmBack and dismisses the dialog.
        dialog.findViewById(R.id.tvComfirm).performClick();
        assertFalse(dialog.isShowing());

        // With an empty cancel label, the cancel button still calls onCancelBack, so the calls
        // read confirm, then cancel.
        DialogUtils.showTipDialog(activity, "Again?", "", listener);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvCancle).performClick();
        assertEquals(Arrays.asList("confirm", "cancel"), calls);

        // The no-cancel variant hides the cancel button.
        DialogUtils.showNoCancleTipDialog(activity, "Done", listener);
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.tvCancle).getVisibility());
    }

    @Test
    public void redPacketClaimCountIsLimitedToTheGroupMembers() {
        // member ids are joined and split with a hidden separator (""): one-character ids survive that
        ConversationMsg group = new ConversationMsg().addMerber(Arrays.asList(member("1"), member("2")));
        List<Integer> counts = new ArrayList<>();
        try (ActivityController<ClipActivity> host = Robolectric.buildActivity(ClipActivity.class).setup()) {
            // The group has 2 members. Entering 3 is refused, with no callback and the dialog left
            // open. Entering 2 is accepted, passed to the callback and the dialog closes.
            DialogUtils.showRedNumDialog(host.get(), group, 2, counts::add);
            Dialog dialog = ShadowDialog.getLatestDialog();
            EditText number = dialog.findViewById(R.id.etNumber);
            number.setText("3");
            dialog.findViewById(R.id.tvComfirm).performClick();
            assertTrue(counts.isEmpty());
            assertTrue(dialog.isShowing());

            number.setText("2");
            dialog.findViewById(R.id.tvComfirm).performClick();
            assertEquals(Arrays.asList(2), counts);
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void removingAMemberKeepsTheMemberWhoseIdHoldsItsId() {
        // Removing "1" must leave "12" in place, though "12" contains "1". The joined ids must
        // equal those of a group built with only "12".
        ConversationMsg group = new ConversationMsg().addMerber(Arrays.asList(member("1"), member("12")));
        group.deleteMerber(Arrays.asList(member("1")));
        assertEquals(new ConversationMsg().addMerber(Arrays.asList(member("12"))).getMemberIds(), group.getMemberIds());
    }

    @Test
    public void amountDialogTakesOnlyANumber() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> amounts = new ArrayList<>();
        // A number dialog with its title, hint and a decimal input type. Its listener gets the
        // text as typed when the value is accepted.
        DialogUtils.showEditDialogNumber(activity, "Amount", "0.01", InputType.TYPE_NUMBER_FLAG_DECIMAL, new CenterEditDialog.OnClickListener() {
            @Override
            public void onCancelBack() {
            }

            @Override
            public void onConfirmBack(String content) {
                amounts.add(content);
            }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText amount = dialog.findViewById(R.id.etContent);
        // "." is not a number, so confirm calls nothing and the dialog stays open. "0.5" is passed
        // on as "0.5".
        amount.setText(".");
        dialog.findViewById(R.id.tvConfirm).performClick();
        assertTrue(amounts.isEmpty());
        assertTrue(dialog.isShowing());

        amount.setText("0.5");
        dialog.findViewById(R.id.tvConfirm).performClick();
        assertEquals(Arrays.asList("0.5"), amounts);
    }

    @Test
    public void newGroupChatTakesOnlyAMemberCountThatIsAWholeNumber() {
        List<String> made = new ArrayList<>();
        try (ActivityController<ClipActivity> host = Robolectric.buildActivity(ClipActivity.class).setup()) {
            // The callback runs only when the group is made.
            DialogUtils.showGroupChatDialog(host.get(), () -> made.add("group"));
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.etNickName)).setText("Team");
            EditText number = dialog.findViewById(R.id.etNumber);
            // 99999999999 is above the int maximum of 2,147,483,647, so it is refused, with no
            // group made and the dialog left open.
            number.setText("99999999999");
            dialog.findViewById(R.id.tvComfirm).performClick();
            assertTrue(made.isEmpty());
            assertTrue(dialog.isShowing());

            // 12 is accepted: the group is made and saved, and the first stored conversation holds
            // a group number of 12.
            number.setText("12");
            dialog.findViewById(R.id.tvComfirm).performClick();
            assertEquals(Arrays.asList("group"), made);
            assertEquals(12, LitePal.findAll(ConversationMsg.class).get(0).getGroupNumber());
        }
    }

    @Test
    public void groupMembersAreFoundByTheirIds() {
        member("1");
        member("2");
        member("3");
        // Results follow the order of the ids given, and ids with no saved member are skipped:
        // {"3", "1", "9"} gives members 3 and 1.
        List<ChatMember> ordered = DataUtils.getOrderMembers(new String[]{"3", "1", "9"});
        assertEquals(2, ordered.size());
        assertEquals("3", ordered.get(0).getMemberId());
        assertEquals("1", ordered.get(1).getMemberId());
        // Both ids are saved, so two members are returned.
        assertEquals(2, DataUtils.getMembersByIds(new String[]{"2", "3"}).size());
    }

    @Test
    public void contactIndexUsesThePinyinInitialsOfTheName() {
        // Each Chinese character becomes its lower-case pinyin initial, and other characters are
        // kept as they are: "A老王" gives "A", then "l", then "w".
        assertEquals("zs", ChineseCharacterUtil.getPinYinHeadChar("张三"));
        assertEquals("Alw", ChineseCharacterUtil.getPinYinHeadChar("A老王"));
    }
}
