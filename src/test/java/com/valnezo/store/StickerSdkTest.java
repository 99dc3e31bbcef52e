/*
 * Drives the SDK's public entry points the way a host app calls them, with no server answering.
 * initialise configures the SDK with an app id, a key and user info. It also installs a send
 * listener whose two callbacks store the last sticker and the last image in fields that the tests
 * then read. The tests cover the local package store, forwarding a tapped sticker or a picked GIF
 * to that listener, loading a local file into a DTImageView, and opening a sticker's detail
 * screen. runFor advances the main looper and sleeps, so work that threads post back gets
 * delivered.
 */
package com.valnezo.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.ixdetec.bqmmsdk.core.EmojiStore;
import com.ixdetec.bqmmsdk.core.SdkManager;
import com.ixdetec.bqmmsdk.emojipanel.EmojiInserter;
import com.valnezo.core.image.ImageSource2;
import com.valnezo.sdk.ValnezoSdkCore;
import com.valnezo.sdk.model.DTImage;
import com.valnezo.sdk.visible.state.LoadState;
import com.valnezo.sdk.widget.DTImageView;
import com.valnezo.store.activity.DTStoreEmojiDetailActivity;
import com.valnezo.store.visible.messaging.DTStoreSendMessageListener;
import com.valnezo.store.visible.messaging.DTStoreSticker;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The sticker SDK's entry points as the app calls them (its servers sit behind hidden URLs, so every request fails). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerSdkTest {
    private Application app;
    /**
     * Written only by the send listener; JUnit makes a fresh instance per test, so it starts out
     * null in each one.
     */
    private DTStoreSticker sentSticker;
    private DTImage sentImage;

    @Before
    public void initialise() {
        app = RuntimeEnvironment.getApplication();
        ValnezoStore.initConfig(app, "app-1", "key-1");
        ValnezoStore.setUserInfo("res", "1.0", null, "Ann", "", "", null);
        ValnezoStore.setSendMessageListener(new DTStoreSendMessageListener() {
            @Override
            public void onSendSticker(DTStoreSticker sticker) {
                sentSticker = sticker;
            }

            @Override
            public void onSendDTImage(DTImage image) {
                sentImage = image;
            }
        });
    }

    /**
     * Each step moves the looper 200 ms ahead and sleeps 50 ms of real time, so worker threads can
     * post their results before the next step runs them.
     */
    private static void runFor(int steps) throws InterruptedException {
        for (int i = 0; i < steps; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(50);
        }
    }

    @Test
    public void initConfigAndSetUserInfoLeaveTheSdkWithItsLocalStore() {
        // initConfig stores the app id in a static field of ValnezoSdkCore.
        assertEquals("app-1", ValnezoSdkCore.appId);
        assertNotNull(SdkManager.getInstance().getContext());
        EmojiPackage pkg = new EmojiPackage();
        pkg.setGuid("g-1");
        pkg.setName("Cats");
        EmojiStore.getInstance().saveEmojiPackage(pkg);
        // Reads index 0, so this relies on the saved package being the first one in the store.
        assertEquals("Cats", EmojiStore.getInstance().getEmojiPackages().get(0).getName());
    }

    @Test
    public void aStickerAndAGifReachTheAppsSendListener() {
        Emoji emoji = new Emoji();
        emoji.setEmoCode("cat_wave");
        emoji.setEmoText("[wave]");
        // what a tap on a sticker of a downloaded package does (EmojiItemClickListener3)
        new EmojiInserter(SdkManager.getInstance()).sendEmoji(emoji, "session-1");
        assertEquals("cat_wave", sentSticker.code);
        assertEquals("[wave]", sentSticker.text);

        // what a pick in the GIF search or the collection does
        ImageSource2 gif = new ImageSource2();
        gif.setId("gif-7");
        gif.setUrl("http://example.invalid/7.gif");
        gif.setWidth(120);
        gif.setHeight(90);
        // The listener's image keeps the GIF's id and url unchanged, again delivered without any
        // looper pumping.
        ValnezoSdkCore.reportResult(false, null, 3, 8, gif);
        assertEquals("gif-7", sentImage.getId());
        assertEquals("http://example.invalid/7.gif", sentImage.getImage());
    }

    @Test
    public void loadImageIntoShowsALocalPictureAndFailsOnAMissingOne() throws Exception {
        File file = new File(app.getCacheDir(), "picture.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        DTImageView shown = new DTImageView(app);
        DTImageView missing = new DTImageView(app);
        ValnezoStore.loadImageInto(shown, file.getPath(), "p-1", 120, 90);
        // The two loads use the same key, so only the files differ: one exists and one does not.
        ValnezoStore.loadImageInto(missing, new File(app.getCacheDir(), "none.png").getPath(), "p-1", 120, 90);
        // The loop stops once neither view is still IDLE or after 40 steps; the assertions then
        // require READY for the real file and FAILED for the missing one.
        for (int i = 0; i < 40 && (shown.getState() == LoadState.CellState.IDLE || missing.getState() == LoadState.CellState.IDLE); i++) {
            runFor(1);
        }
        assertEquals(LoadState.CellState.READY, shown.getState());
        assertEquals(LoadState.CellState.FAILED, missing.getState());
    }

    @Test
    public void aStickersDetailOpensAndShowsItsCodeWhenTheStoreCannotBeReached() throws Exception {
        // what a tap on a sticker in a message does (DTStoreMessageView)
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        SdkManager.getInstance().openEmojiDetail(chat, "cat_wave");
        // Robolectric records the started intent instead of launching it, so the test builds the
        // detail activity from that intent.
        Intent started = shadowOf(chat).getNextStartedActivity();
        assertEquals(DTStoreEmojiDetailActivity.class.getName(), started.getComponent().getClassName());
        Activity detail = Robolectric.buildActivity(DTStoreEmojiDetailActivity.class, started).setup().get();
        boolean shown = false;
        // Each round advances the looper and then searches the whole window for the code's text,
        // up to 40 rounds.
        for (int i = 0; i < 40 && !shown; i++) {
            runFor(1);
            shown = hasText(detail.getWindow().getDecorView(), "cat_wave");
        }
        assertTrue(shown);
    }

    /**
     * Depth-first search through the view tree; contentEquals compares the characters of any
     * CharSequence, so text with spans still matches.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (hasText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
