/*
 * Checks the base layer's utilities: RxBus delivery and unsubscription, day and month boundaries
 * in TimeUtils and DateUtils, splitting red packets and formatting in NumberUtils, and the cap in
 * the number dialog. Each test stands on its own; only RxBus is a shared singleton. Where work
 * crosses threads, the tests sleep and idle the main looper until the result arrives or a bounded
 * number of rounds has passed.
 */
package com.valrolor.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import cn.daltedor.wchat_simulator.utils.DialogUtils;

import com.valrolor.base.rx.CommonEvent;
import com.valrolor.base.rx.RxBus;
import com.valrolor.base.utils.DateUtils;
import com.valrolor.base.utils.NumberUtils;
import com.valrolor.base.utils.TimeInfo;
import com.valrolor.base.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BaseLayerTest {
    @Test
    public void rxBusHandsEventsToItsSubscribersUntilTheyLeave() throws Exception {
        List<Integer> codes = new ArrayList<>();
        Object subscriber = new Object();
        RxBus bus = RxBus.getInstance();
        // The subscriber object is the key: unSubscribe is later called with this same object to
        // end delivery.
        bus.registerRxBus(subscriber, event -> codes.add(event.getCode()));
        for (int i = 0; i < 250 && !bus.hasObservers(); i++) {
            Thread.sleep(20); // the subscription is made on an io thread
        }

        bus.post(new CommonEvent(6));
        for (int i = 0; i < 50 && codes.isEmpty(); i++) {
            Thread.sleep(20);
            // Delivery happens through the main looper, so the posted event only reaches the
            // lambda once the looper is idled.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, codes.size());
        assertEquals(6, (int) codes.get(0));

        bus.unSubscribe(subscriber);
        bus.post(new CommonEvent(1)); // a live subscription would have it queued on the main looper by now
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, codes.size());
    }

    @Test
    public void dayRangesPlaceTimesInTheRightDay() {
        Calendar day = Calendar.getInstance();
        long now = day.getTimeInMillis();
        day.add(Calendar.DAY_OF_MONTH, -1); // a calendar day back: a day need not be 24 hours long
        long yesterday = day.getTimeInMillis();
        assertTrue(TimeUtils.isSameDay(now));
        assertFalse(TimeUtils.isSameDay(yesterday));
        assertTrue(TimeUtils.isYesterday(yesterday));
        assertTrue(DateUtils.isSameDay(now));
        assertTrue(DateUtils.isYesterday(yesterday));
        // An instant 4 minutes earlier counts as close and one 6 minutes later does not, so the
        // limit lies between these two cases.
        assertTrue(TimeUtils.isCloseEnough(now, now - 4 * 60 * 1000));
        assertFalse(TimeUtils.isCloseEnough(now, now + 6 * 60 * 1000));

        TimeInfo lastMonth = DateUtils.getLastMonthStartAndEndTime();
        // end becomes the first instant of the current month; last month ends one millisecond
        // before it and starts at the same instant one month earlier.
        Calendar end = Calendar.getInstance();
        end.set(Calendar.DAY_OF_MONTH, 1);
        end.set(Calendar.HOUR_OF_DAY, 0);
        end.set(Calendar.MINUTE, 0);
        end.set(Calendar.SECOND, 0);
        end.set(Calendar.MILLISECOND, 0);
        assertEquals(end.getTimeInMillis() - 1, lastMonth.getEndTime());
        end.add(Calendar.MONTH, -1);
        assertEquals(end.getTimeInMillis(), lastMonth.getStartTime());
    }

    @Test
    public void redPacketsAreSplitWithoutLosingMoney() {
        List<Float> parts = NumberUtils.splitRedPackets(10f, 4);
        assertEquals(4, parts.size());
        float sum = 0;
        for (float part : parts) {
            assertTrue(part > 0);
            sum += part;
        }
        // The 0.011 tolerance allows for the parts being rounded to cents, so their float sum may
        // miss 10 by about a cent.
        assertEquals(10f, sum, 0.011f);
        // A total of 0 cannot be split, and the method returns null instead of a list.
        assertNull(NumberUtils.splitRedPackets(0f, 3));
        // getTow2 gives two decimal places (1.5 becomes "1.50"), while getAdd(5) gives just "5".
        assertEquals("1.50", NumberUtils.getTow2(1.5));
        assertEquals("5", NumberUtils.getAdd(5));
    }

    @Test
    public void numberDialogCapsTheNumberAtItsLimit() {
        long[] chosen = {-1};
        // The limit is 20, so the 55 typed below comes back as 20.
        DialogUtils.showNumberDialog(Robolectric.buildActivity(FragmentActivity.class).setup().get(), "", 20,
                number -> chosen[0] = number);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etNumber)).setText("55");
        dialog.findViewById(R.id.tvConfirm).performClick();
        assertEquals(20, chosen[0]);
        // Confirming also dismisses the dialog.
        assertFalse(dialog.isShowing());
    }
}
