/*
 * Drives four wchat screens under Robolectric: the two crop screens, the web page screen, and
 * adding a bank card and then picking it. Each test builds its activity from an Intent whose
 * extras go under KEY, acts through the screen's real view ids, then checks the result intent, the
 * shadow WebView or the LitePal store. Native graphics mode makes Bitmap.compress,
 * BitmapFactory.decodeFile and getPixel work on real pixel data, which the crop checks read. The
 * bank test needs AddBankActivity's saved card to be read back by BankSelectActivity from the same
 * LitePal database within one test.
 */
package cn.daltedor.wchat_simulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import cn.daltedor.dblibrary.bean.WBankCard;
import cn.daltedor.wchat_simulator.activity.WebViewActivity;
import cn.daltedor.wchat_simulator.activity.bank.AddBankActivity;
import cn.daltedor.wchat_simulator.activity.bank.BankSelectActivity;
import cn.daltedor.wchat_simulator.activity.utils.ClipActivity;
import cn.daltedor.wchat_simulator.activity.utils.ClipActivityforhome;

import com.cxd.clipview.ClipImageView;

import util.text.StringDecoder;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WchatScreensTest {
    /** the extras key these screens read: a hidden string, "" at run time */
    private static final String KEY = StringDecoder.decode("");

    /**
     * Polls up to 200 times, sleeping 20 ms and draining the main looper each round, so it gives
     * up after about 4 s of sleep. It returns without error when time runs out, so a condition
     * that never holds shows up as a failed assertion afterwards.
     */
    private static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void clipScreenReturnsThePictureCroppedToItsWindow() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File picture = new File(app.getFilesDir(), "photo.png");
        // A solid blue 800 x 600 picture means any crop window holds only blue, wherever the
        // window sits on the picture.
        Bitmap bitmap = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The source path goes in under KEY, the same key the saved file's path is read back from
        // in the result intent.
        Intent intent = new Intent(app, ClipActivity.class).putExtra(KEY, picture.getPath());
        try (ActivityController<ClipActivity> controller = Robolectric.buildActivity(ClipActivity.class, intent).setup()) {
            ClipActivity activity = controller.get();
            ClipImageView clipView = activity.findViewById(R.id.clipImageView);
            // Waits until the ClipImageView has a drawable, polling because the picture only
            // arrives after setup has returned.
            idleUntil(() -> clipView.getDrawable() != null);

            // tvTopRight is the confirm action. Clicking it must crop, save, set RESULT_OK and
            // finish, which the following asserts check.
            activity.findViewById(R.id.tvTopRight).performClick();

            assertTrue(activity.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
            // the save path is made of hidden strings, so the file lands in the working directory
            File saved = new File(shadowOf(activity).getResultIntent().getStringExtra(KEY));
            try {
                Bitmap cropped = BitmapFactory.decodeFile(saved.getPath());
                assertNotNull(cropped);
                // The output is 300 x 300 although the source is 800 x 600, so its size comes from
                // the crop window, not from the picture.
                assertEquals(300, cropped.getWidth());
                assertEquals(300, cropped.getHeight());
                int pixel = cropped.getPixel(150, 150); // JPEG: nearly the blue of the picture
                // The margins allow JPEG's lossy colours to drift from pure blue (0, 0, 255): blue
                // above 240, red and green below 16.
                assertTrue(Color.blue(pixel) > 240 && Color.red(pixel) < 16 && Color.green(pixel) < 16);
            } finally {
                // Deleting in finally keeps output files from piling up in the working directory
                // even when an assertion fails.
                saved.delete();
            }
        }
    }

    @Test
    public void homeClipScreenCropsToTheRatioItIsGiven() {
        // The 2f float extra is the width-to-height ratio the crop is expected to follow.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClipActivityforhome.class).putExtra(KEY, 2f);
        try (ActivityController<ClipActivityforhome> controller = Robolectric.buildActivity(ClipActivityforhome.class, intent).setup()) {
            ClipActivityforhome activity = controller.get();
            // A square picture, so a 2:1 output shape can only come from the ratio extra. It is
            // set on the view directly instead of being loaded from a file.
            Bitmap picture = Bitmap.createBitmap(2000, 2000, Bitmap.Config.ARGB_8888);
            picture.eraseColor(Color.BLUE);
            ((ClipImageView) activity.findViewById(R.id.clipImageView)).setImageBitmap(picture);

            activity.findViewById(R.id.tvTopRight).performClick();

            File saved = new File(shadowOf(activity).getResultIntent().getStringExtra(KEY));
            try {
                Bitmap cropped = BitmapFactory.decodeFile(saved.getPath());
                // Width must be twice the height within a delta of 2. A 1000 x 500 crop passes,
                // and so does 1001 x 500.
                assertEquals(2 * cropped.getHeight(), cropped.getWidth(), 2);
            } finally {
                saved.delete();
            }
        }
    }

    @Test
    public void webPageLoadsTheUrlItIsGiven() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra(KEY, "https://example.com/help");
        try (ActivityController<WebViewActivity> controller = Robolectric.buildActivity(WebViewActivity.class, intent).setup()) {
            WebView webView = controller.get().findViewById(R.id.wb_internet);
            // The shadow WebView records the last URL passed to loadUrl, so this checks that the
            // extra reaches loadUrl unchanged without any network.
            assertEquals("https://example.com/help", shadowOf(webView).getLastLoadedUrl());
        }
    }

    @Test
    public void bankCardAddedIsListedForSelection() {
        // The single-card count checked further on assumes the database holds no other card when
        // the test starts.
        try (ActivityController<AddBankActivity> add = Robolectric.buildActivity(AddBankActivity.class).setup()) {
            // what BankCardListActivity hands back when a bank is picked
            AddBankActivity.bankName = "Test Bank";
            // The picker's result is handed over through these static fields, so they are set
            // directly before the screen reads them.
            AddBankActivity.bankCode = "4321";
            // The pause and resume cycle makes the screen go through onResume again with the
            // fields set, as it would on return from the picker.
            add.pause().resume();
            // btnComplete saves the card and closes the screen. The LitePal query after the
            // controller closes shows the card persisted.
            add.get().findViewById(R.id.btnComplete).performClick();
            assertTrue(add.get().isFinishing());
        }
        List<WBankCard> cards = LitePal.findAll(WBankCard.class);
        assertEquals(1, cards.size());
        assertEquals("Test Bank", cards.get(0).getBankName());
        assertEquals("4321", cards.get(0).getCardCode());

        try (ActivityController<BankSelectActivity> select = Robolectric.buildActivity(BankSelectActivity.class).setup()) {
            ListView list = select.get().findViewById(R.id.listview);
            // populateItems makes the ListView create its rows without a real layout pass, so
            // getChildAt(0) returns a row.
            shadowOf(list).populateItems();
            // the card, then the entry that adds one
            assertEquals(2, list.getAdapter().getCount());
            TextView name = list.getChildAt(0).findViewById(R.id.tv_bank_name);
            // The row shows the card's getBankTxt value, not the bank name on its own.
            assertEquals(cards.get(0).getBankTxt(), name.getText().toString());

            // Clicking position 0, the saved card, picks it and closes the picker.
            shadowOf(list).performItemClick(0);
            assertTrue(select.get().isFinishing());
        }
    }
}
