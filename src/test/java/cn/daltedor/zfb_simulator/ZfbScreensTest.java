/*
 * Exercises zfb screens and tabs under Robolectric: the pay-password withdrawal, the watermark
 * that depends on the stored user, and the ledger, wealth and messages tabs. KEY and start come
 * from ScreenDriver. Tabs are added to a FragmentActivity with commitNow, so their views exist as
 * soon as host returns. State passes between the code under test and the checks through SaveUtils
 * preferences, LitePal tables and the static RolloutActivity.isShow, which the withdrawal test
 * clears before it runs.
 */
package cn.daltedor.zfb_simulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import cn.daltedor.dblibrary.bean.ali.AConvertMsg;
import cn.daltedor.dblibrary.bean.ali.AliBillDetail;
import cn.daltedor.zfb_simulator.activity.balance.AliPwdActivity;
import cn.daltedor.zfb_simulator.activity.balance.AliRolloutSuccessActivity;
import cn.daltedor.zfb_simulator.activity.balance.RolloutActivity;
import cn.daltedor.zfb_simulator.fragment.BalanceFragment;
import cn.daltedor.zfb_simulator.fragment.MessageFragment;
import cn.daltedor.zfb_simulator.fragment.P2pFragment;

import com.alibaba.fastjson.JSONObject;
import com.valrolor.base.common.BConstant;
import com.valrolor.base.utils.SaveUtils;
import com.zb.project.ScreenDriver;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The zfb screens and tabs on the paths that run. ZFBActivity itself stops in onCreate (its tab tags are
 * hidden strings, so no tab fragment is made), so its tabs are hosted here by a plain FragmentActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class ZfbScreensTest extends ScreenDriver {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs only the main-looper tasks due now. Delayed ones need idleFor.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** hosts a tab; its host is closed after the test, which ends the tab's RxBus subscription */
    private <T extends Fragment> T host(T fragment) {
        // commitNow adds the fragment at once, so getView is not null when host returns.
        start(FragmentActivity.class).getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    @Test
    public void withdrawalTakesAmountAndFeeFromTheBalanceAndShowsTheSuccessScreen() {
        // isShow is static and could hold a value from an earlier test, so it is cleared first.
        // Then the final check can only pass if this run set it.
        RolloutActivity.isShow = false;
        // 50.0 is the amount being withdrawn.
        Intent intent = new Intent(app, AliPwdActivity.class).putExtra(KEY, 50.0);
        try (ActivityController<AliPwdActivity> controller = Robolectric.buildActivity(AliPwdActivity.class, intent).setup()) {
            // the balance shares its hidden key with the stored user info, which the screen reads as JSON when it
            // opens: a balance stored before the screen opens stops it, so it is stored once the screen is up
            SaveUtils.putString(app, KEY, "100.00");
            ((EditText) controller.get().findViewById(R.id.inputView)).setText("123456");
            // idleFor advances the clock one second, so delayed tasks queued after the sixth digit
            // also run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertTrue(controller.get().isFinishing());
        }
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(AliRolloutSuccessActivity.class.getName(), next.getComponent().getClassName());
        // 100.00 - 50 - 0.10 fee = 49.90, stored back as a two-decimal string.
        assertEquals("49.90", SaveUtils.getString(app, KEY, ""));
        // amount and fee share the hidden extras key: the fee, put last, is what the success screen gets
        assertEquals(0.1, next.getDoubleExtra(KEY, 0), 1e-9);
        // the withdrawal screen left behind shows "done" and closes when it comes back
        assertTrue(RolloutActivity.isShow);
    }

    @Test
    public void watermarkAndVipButtonShowUnlessTheStoredUserIsVip() {
        // With no user stored under KEY, both the watermark and the floating button are shown.
        try (ActivityController<AliPwdActivity> controller = Robolectric.buildActivity(AliPwdActivity.class).setup()) {
            assertEquals(View.VISIBLE, controller.get().findViewById(R.id.vwatermark).getVisibility());
            assertEquals(View.VISIBLE, controller.get().findViewById(R.id.draggingBtn).getVisibility());
        }
        // A user object whose nested flag under KEY is false hides both views.
        JSONObject user = new JSONObject().fluentPut(KEY, new JSONObject().fluentPut(KEY, false));
        SaveUtils.putString(app, KEY, user.toJSONString());
        try (ActivityController<AliPwdActivity> controller = Robolectric.buildActivity(AliPwdActivity.class).setup()) {
            assertEquals(View.GONE, controller.get().findViewById(R.id.vwatermark).getVisibility());
            assertEquals(View.GONE, controller.get().findViewById(R.id.draggingBtn).getVisibility());
        }
    }

    @Test
    public void ledgerTabListsTheRowsAndDeletesOneOnLongPress_alsoAfterARecreate() {
        // One income row (type 1) and one expense row (type -1), each 12.5 with a balance of 100.
        for (int type : new int[]{1, -1}) {
            AliBillDetail detail = new AliBillDetail();
            detail.setTitle(type == 1 ? "Salary" : "Groceries");
            detail.setMoney(12.5);
            detail.setBalance(100);
            detail.setType(type);
            detail.setTime(System.currentTimeMillis());
            detail.save();
        }
        try (ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup()) {
            // The tab is built with type 1.
            screen.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new BalanceFragment(1)).commitNow();
            // a configuration change makes the screen again, and the system makes the tab again, with its type
            screen.recreate();
            // After recreate, the fragment manager restores its own instance of the tab, so the
            // tab is looked up again instead of reusing the reference from before.
            BalanceFragment tab = (BalanceFragment) screen.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
            ListView list = tab.getView().findViewById(R.id.lv_bill);
            shadowOf(list).populateItems();
            assertEquals(2, list.getAdapter().getCount());
            assertEquals("Salary", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());

            // The long-click listener is called directly with the first row, which opens a dialog
            // menu.
            list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
            Dialog menu = ShadowDialog.getLatestDialog();
            // The menu's first entry deletes the row pressed.
            shadowOf((ListView) menu.findViewById(R.id.listview)).performItemClick(0);
            List<AliBillDetail> left = LitePal.findAll(AliBillDetail.class);
            assertEquals(1, left.size());
            assertEquals("Groceries", left.get(0).getTitle());
            // The adapter count drops to 1 as well, so the list is refreshed after the delete, not
            // just the table.
            assertEquals(1, list.getAdapter().getCount());
        }
    }

    @Test
    public void wealthFiguresAreShownFromTheirSettingsBehindTheEye() {
        // The title, the total and yesterday's gain are read from these three preference keys when
        // the tab is made.
        SaveUtils.putString(app, BConstant.P2P_TOPTXT, "My wealth");
        SaveUtils.putString(app, BConstant.P2P_ZZICHAN, "1234.5");
        SaveUtils.putString(app, BConstant.P2P_ZRSHOUY, "3");
        View view = host(new P2pFragment()).getView();
        TextView total = view.findViewById(R.id.tvZZiChan);
        assertEquals("My wealth", ((TextView) view.findViewById(R.id.tvTopTxt)).getText().toString());
        // The total starts hidden behind the eye.
        assertEquals(View.GONE, total.getVisibility());

        // Tapping the eye shows the total and hides its closed placeholder.
        view.findViewById(R.id.ivSee).performClick();
        assertEquals(View.VISIBLE, total.getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.tvZZiChanClose).getVisibility());
        // FontUtils.keepTwo's pattern is a hidden string: DecimalFormat("") groups thousands, keeps the decimals
        assertEquals("1,234.5", total.getText().toString());
        // The gain is shown as stored, without the formatting the total gets.
        assertEquals("3", ((TextView) view.findViewById(R.id.tvZrShouy)).getText().toString());
    }

    @Test
    public void newSingleChatIsListedInMessages() {
        MessageFragment tab = host(new MessageFragment());
        // btnAdd opens a dialog whose menu is a RecyclerView. idle lets the dialog be shown.
        tab.getView().findViewById(R.id.btnAdd).performClick();
        idle();
        RecyclerView menu = ShadowDialog.getLatestDialog().findViewById(R.id.id_recycler);
        // A RecyclerView creates view holders only during layout, so without measure and layout
        // findViewHolderForAdapterPosition returns null.
        menu.measure(0, 0);
        menu.layout(0, 0, 600, 1000);
        // The first menu entry starts a single chat and opens the nickname dialog.
        menu.findViewHolderForAdapterPosition(0).itemView.performClick();

        Dialog chat = ShadowDialog.getLatestDialog();
        ((EditText) chat.findViewById(R.id.etNickName)).setText("Alice");
        // Confirming saves one AConvertMsg with chatType 1 and adds it to the tab's list.
        chat.findViewById(R.id.tvComfirm).performClick();

        List<AConvertMsg> chats = LitePal.findAll(AConvertMsg.class);
        assertEquals(1, chats.size());
        assertEquals(1, chats.get(0).getChatType());
        RecyclerView list = tab.getView().findViewById(R.id.rlvChat);
        assertEquals(1, list.getAdapter().getItemCount());
        list.measure(0, 0);
        // Laid out for the same reason as the menu, so the first row's holder exists.
        list.layout(0, 0, 600, 1000);
        TextView name = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvName);
        assertEquals("Alice", name.getText().toString());
    }
}
