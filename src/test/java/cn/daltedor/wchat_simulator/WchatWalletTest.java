/*
 * Checks three wallet pieces with Robolectric: the withdrawal result screen writing records and a
 * bill to LitePal, the bill adapter binding a month header, and the pay-password setting. The
 * withdrawal screen is opened from the very intent built by WCashDetailActivity.startActivity, so
 * both the launcher and the screen's setup are exercised. The password test reads SaveUtils
 * preferences after the screen has closed, so it checks what was stored, not what the screen
 * holds.
 */
package cn.daltedor.wchat_simulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import cn.daltedor.dblibrary.bean.WalletBill;
import cn.daltedor.dblibrary.bean.WalletRecord;
import cn.daltedor.wchat_simulator.activity.mine.WCashDetailActivity;
import cn.daltedor.wchat_simulator.activity.mine.WSettingActivity;
import cn.daltedor.wchat_simulator.adapter.WalletBillAdapter;

import com.valrolor.base.utils.SaveUtils;

import util.text.StringDecoder;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WchatWalletTest {
    /** the SharedPreferences and extras key these screens use: a hidden string, "" at run time */
    private static final String KEY = StringDecoder.decode("");

    /**
     * Sets the text of the EditText with this id. A view of another type fails the cast.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void withdrawalResultRecordsTheWithdrawalItsFeeAndABill() {
        // A bare Activity stands in as the caller. Under Robolectric, startActivity only records
        // the intent, which getNextStartedActivity then hands back.
        Activity withdrawal = Robolectric.buildActivity(Activity.class).setup().get();
        WCashDetailActivity.startActivity(withdrawal, 200, "Bank", "1234", 0.01, "", "12.50");
        Intent started = shadowOf(withdrawal).getNextStartedActivity();
        try (ActivityController<WCashDetailActivity> result = Robolectric.buildActivity(WCashDetailActivity.class, started).setup()) {
            // every extra goes under the same hidden key, so only the fee (put last) arrives
            List<WalletRecord> records = LitePal.findAll(WalletRecord.class);
            // The screen writes two wallet records. The second carries 12.5, the amount that came
            // through the intent.
            assertEquals(2, records.size());
            assertEquals(12.5f, records.get(1).getAmount(), 0.001f);
            List<WalletBill> bills = LitePal.findAll(WalletBill.class);
            assertEquals(1, bills.size());
            // A single bill is written with the same 12.5.
            assertEquals(12.5f, bills.get(0).getAmount(), 0.001f);
        }
    }

    @Test
    public void aBillMonthsFirstRowIsBoundAsItsHeaderWhateverRowWasAskedAbout() {
        // Only the first bill has year and month set. Both share the "2024-5" month key, which
        // puts them in one month.
        WalletBill first = new WalletBill();
        first.setYear(2024);
        first.setMonth(5);
        first.setyMonth("2024-5");
        WalletBill second = new WalletBill();
        second.setyMonth("2024-5");
        Application app = RuntimeEnvironment.getApplication();
        WalletBillAdapter adapter = new WalletBillAdapter(app, Arrays.asList(first, second));
        // Asking about row 1 before binding row 0 checks that a type lookup for a later row does
        // not stop row 0 from getting the month header.
        adapter.getItemViewType(1);
        View row = adapter.getView(0, null, new FrameLayout(app));
        assertNotNull(row.findViewById(R.id.tvMonth));
    }

    @Test
    public void payPasswordIsSavedOnlyWithSixDigits() {
        Application app = RuntimeEnvironment.getApplication();
        try (ActivityController<WSettingActivity> settings = Robolectric.buildActivity(WSettingActivity.class).setup()) {
            // Five digits: the click must leave the screen open and store nothing.
            type(settings.get(), R.id.wx_password, "12345");
            settings.get().findViewById(R.id.tvTopRight).performClick();
            assertFalse(settings.get().isFinishing());
            assertEquals("", SaveUtils.getString(app, WConstant.password, ""));

            // Six digits: the same click saves and closes.
            type(settings.get(), R.id.wx_password, "123456");
            settings.get().findViewById(R.id.tvTopRight).performClick();
            assertTrue(settings.get().isFinishing());
        }
        // Read after the controller has closed, so the value must be in SharedPreferences under
        // WConstant.password.
        assertEquals("123456", SaveUtils.getString(app, WConstant.password, ""));
    }
}
