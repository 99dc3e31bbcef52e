/*
 * Each test configures ValnezoStore, then calls one SDK part directly and collects its
 * asynchronous answers in a BlockingQueue or list. It keeps the main looper running until they
 * arrive, because the answers come back through the main thread while work may run on other
 * threads. The helpers waitUntil and await therefore alternate looper idling with short real
 * waits. Calls that reach the network are expected to end in their failure codes. Native graphics
 * mode lets the GIF and PNG files be encoded and decoded for real.
 */
package com.valnezo.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerImpl;
import android.widget.FrameLayout;

import com.ixdetec.bqmmsdk.adapter.EmojiPackagePagerAdapter;
import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.ixdetec.bqmmsdk.cache.BitmapCache;
import com.ixdetec.bqmmsdk.download.DownloadBase;
import com.ixdetec.bqmmsdk.download.task.DownloadListener;
import com.ixdetec.bqmmsdk.emojipanel.EmojiPanelFragment;
import com.ixdetec.bqmmsdk.gif.TwoFrameGif;
import com.ixdetec.bqmmsdk.imageloader.EmojiPackageStore;
import com.ixdetec.bqmmsdk.task.UnzipTask;
import com.valnezo.sdk.SdkEnvironment;
import com.valnezo.sdk.cache.CacheUtil;
import com.valnezo.sdk.cache.FrameSet;
import com.valnezo.sdk.image2.FrameInvalidator;
import com.valnezo.sdk.thread.Task;
import com.valnezo.sdk.ui.view.OverlayView;
import com.valnezo.sdk.visible.DTOutcomeListener;
import com.valnezo.sdk.widget.controls.FlowLayout;
import com.valnezo.sdk.widget.controls.SearchPanel;
import com.valnezo.store.collection.Collection;
import com.valnezo.store.visible.callback.CollectionExistsCallback;
import com.valnezo.store.widget.DTStoreEditView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * The sticker SDK's local work: the GIF frame cache, unpacking a package's zip, the download
 * queue, the keyboard pager's page cache, the favourites the device kept, and the GIF search
 * popup (its servers sit behind hidden URLs, so every request fails).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerSdkLocalTest {
    private Application app;

    @Before
    public void initialise() {
        app = RuntimeEnvironment.getApplication();
        // Configures the store before every test, since its static methods are used throughout.
        // The favourites test tears it down with destroy.
        ValnezoStore.initConfig(app, "app-1", "key-1");
    }

    /** Runs the main looper until the condition holds (at most 8 s). */
    private static void waitUntil(Callable<Boolean> condition) throws Exception {
        // Each round advances the looper's clock by 100 ms and sleeps 50 ms for real: 160 rounds
        // is 8 s of sleep and 16 s of looper time. On timeout it returns without error.
        for (int i = 0; i < 160 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    /** Runs the main looper until the queue has an answer (at most 8 s). */
    private static <T> T await(BlockingQueue<T> answers) throws InterruptedException {
        // poll gives worker threads up to 50 ms to answer. Between polls the main looper runs, so
        // answers posted there get delivered. Returns null after 160 rounds.
        for (int i = 0; i < 160; i++) {
            T answer = answers.poll(50, TimeUnit.MILLISECONDS);
            if (answer != null) {
                return answer;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return null;
    }

    /**
     * Turns the cache's callback into a return value: a FrameSet on success, and null on failure
     * or timeout.
     */
    private static FrameSet loadFrames(String path, String key) throws InterruptedException {
        final BlockingQueue<Object> answers = new LinkedBlockingQueue<>();
        // The callback is set to answer on the main thread, which await keeps running.
        CacheUtil.load(path, key, new CacheUtil.FrameCallback(Task.ResponseHandler.MAIN) {
            @Override
            protected void onSuccess(Object info) {
                answers.add(info);
            }

            @Override
            protected void onFailure(int code, String message) {
                answers.add(code);
            }
        });
        Object answer = await(answers);
        return answer instanceof FrameSet ? (FrameSet) answer : null;
    }

    @Test
    public void theFrameCacheSplitsAGifIntoItsFramesOnce() throws Exception {
        // TwoFrameGif writes a 16 x 8 GIF with two frames of 70 and 120 ms, the values checked
        // below.
        File gif = TwoFrameGif.write(new File(app.getCacheDir(), "wave.gif"));
        FrameSet frames = loadFrames(gif.getPath(), "wave-1");
        assertNotNull(frames);
        assertEquals(2, frames.getFrameCount());
        assertTrue(frames.isAnimated());
        assertEquals(16, frames.getWidth());
        assertEquals(8, frames.getHeight());
        assertEquals(70, frames.getDelay(0));
        assertEquals(120, frames.getDelay(1));
        // Each frame is also written to its own file.
        assertTrue(frames.getFile(1).isFile());
        // the same picture again comes from the cache, not from a second decoding
        assertSame(frames, loadFrames(gif.getPath(), "wave-1"));
        // a file that is no picture fails
        File text = new File(app.getCacheDir(), "note.txt");
        try (FileOutputStream fos = new FileOutputStream(text)) {
            fos.write("no picture".getBytes("UTF-8"));
        }
        // The failure code is not a FrameSet, so loadFrames gives null.
        assertNull(loadFrames(text.getPath(), "note"));
    }

    @Test
    public void aGifFrameAskedForIsRedrawnOnceOnTheNextPass() {
        // A one-slot array, so the anonymous callback can count into a local.
        int[] redraws = new int[1];
        Drawable.Callback view = new Drawable.Callback() {
            @Override public void invalidateDrawable(Drawable who) { redraws[0]++; }
            @Override public void scheduleDrawable(Drawable who, Runnable what, long when) { }
            @Override public void unscheduleDrawable(Drawable who, Runnable what) { }
        };
        ColorDrawable gif = new ColorDrawable();
        gif.setCallback(view);
        // Enqueue, then drain, twice. Each pass redraws the drawable once, so a drawable is taken
        // again after a pass has run.
        FrameInvalidator.enqueue(gif);
        shadowOf(Looper.getMainLooper()).idle();
        FrameInvalidator.enqueue(gif);
        shadowOf(Looper.getMainLooper()).idle();
        // One invalidateDrawable call per pass: 2.
        assertEquals(2, redraws[0]);
    }

    @Test
    public void aPackagesZipOnDiskIsUnpackedAndABrokenOneReported() throws Exception {
        final List<Integer> messages = new ArrayList<>();
        // Records the what of each message the unzip sends back. Success sends none.
        Handler downloader = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                messages.add(msg.what);
            }
        };
        File dir = new File(app.getFilesDir(), "pkg-7");
        dir.mkdirs();
        // the zip is named by the package's guid (its suffix is a hidden string); entry names of one
        // character, as the unzip splits longer ones at a hidden separator
        File zip = new File(dir, "pkg-7");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (String name : new String[]{"1", "2"}) {
                out.putNextEntry(new ZipEntry(name));
                out.write(("picture " + name).getBytes("UTF-8"));
                out.closeEntry();
            }
        }
        // run is called on the test thread, so the files are unpacked by the time it returns.
        new UnzipTask(downloader, dir, "pkg-7").run();
        shadowOf(Looper.getMainLooper()).idle();
        // The entries land in the package's folder under their own names, with their contents.
        assertEquals("picture 2", new String(java.nio.file.Files.readAllBytes(new File(dir, "2").toPath()), "UTF-8"));
        assertTrue(new File(dir, "1").isFile());
        // The zip is removed once it has been unpacked.
        assertFalse(zip.exists());
        assertTrue(messages.isEmpty());

        // The same path now holds bytes that are not a zip.
        try (FileOutputStream out = new FileOutputStream(zip)) {
            out.write("not a zip".getBytes("UTF-8"));
        }
        new UnzipTask(downloader, dir, "pkg-7").run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, messages.size());
        // A broken archive sends exactly one message, with what 15.
        assertEquals(15, (int) messages.get(0));
    }

    @Test
    public void aQueuedPackageDownloadRunsOnceARunningOneEnds() throws Exception {
        // the packages' details cannot be fetched (hidden URL): each download is told as failed
        final List<String> failed = new ArrayList<>();
        // Collects the guid of each download that ends as FAILED, in the order they end.
        DownloadListener listener = new DownloadListener() {
            @Override
            public void onStateChanged(DownloadBase download) {
                if (download.state == DownloadBase.State.FAILED) {
                    failed.add(download.getEmojiPackage().getGuid());
                }
            }
        };
        EmojiPackageStore store = EmojiPackageStore.getInstance();
        store.addListener(listener);
        try {
            // Three downloads are started in a row, before any has ended.
            for (String guid : new String[]{"p-1", "p-2", "p-3"}) {
                EmojiPackage pkg = new EmojiPackage();
                pkg.setGuid(guid);
                store.startDownload(pkg);
            }
            waitUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return failed.size() == 3;
                }
            });
            // two run at once: p-3 waits in the queue and runs once p-1 or p-2 has ended
            assertEquals(new HashSet<>(Arrays.asList("p-1", "p-2")), new HashSet<>(failed.subList(0, 2)));
            assertEquals("p-3", failed.get(2));
        } finally {
            // The store is shared through getInstance, so the listener is removed even when an
            // assertion fails.
            store.removeListener(listener);
        }
    }

    /**
     * Puts a Boolean in the queue on success and the Integer code on failure, so one queue can
     * carry either answer.
     */
    private static CollectionExistsCallback existsInto(final BlockingQueue<Object> answers) {
        return new CollectionExistsCallback() {
            @Override
            public void onSuccess(boolean exists) {
                answers.add(exists);
            }

            @Override
            public void onFailure(int code, String message) {
                answers.add(code);
            }
        };
    }

    /**
     * Puts true on success and the Integer code on failure.
     */
    private static DTOutcomeListener outcomeInto(final BlockingQueue<Object> answers) {
        return new DTOutcomeListener() {
            @Override
            public void onSuccess() {
                answers.add(true);
            }

            @Override
            public void onFailure(int code, String message) {
                answers.add(code);
            }
        };
    }

    @Test
    public void theFavouritesAnswerFromTheCollectionTheDeviceKeptAndNeedTheServerToAdd() throws Exception {
        // no collection kept, no session: nothing can be answered
        ValnezoStore.destroy();
        BlockingQueue<Object> answers = new LinkedBlockingQueue<>();
        ValnezoStore.collectionHasSticker("cat_wave", existsInto(answers));
        // With nothing kept, the query fails with code 20001 instead of answering.
        assertEquals(20001, await(answers));
        ValnezoStore.collectSticker("cat_wave", outcomeInto(answers));
        // Adding without a session fails with -2.
        assertEquals(-2, await(answers));

        // the device kept the collection it was last given (empty): it answers from it, while
        // adding still needs the server's word
        app.getSharedPreferences(Collection.class.getName(), Context.MODE_PRIVATE).edit()
                .putString("ITEMS", "[]").commit();
        // destroy follows the write, so the next call starts from what was stored.
        ValnezoStore.destroy();
        ValnezoStore.collectionHasGif("gif-7", existsInto(answers));
        // The kept list is empty, so gif-7 is not in it: false.
        assertEquals(false, await(answers));
        ValnezoStore.collectGif("gif-7", outcomeInto(answers));
        // Adding goes to the server and fails with 500.
        assertEquals(500, await(answers));
    }

    /**
     * Lists the views added through this activity's window manager, where the popup's overlay is
     * placed.
     */
    private static List<View> windows(Activity activity) {
        ShadowWindowManagerImpl windowManager = Shadow.extract((WindowManagerImpl) activity.getWindowManager());
        return windowManager.getViews();
    }

    @Test
    public void theGifSearchPopupOpensOverTheChatShowsNoResultsAndClosesOnATapOutside() throws Exception {
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        ValnezoStore.showValnezoPopup(chat);
        OverlayView overlay = null;
        // Keeps the last OverlayView among the windows.
        for (View view : windows(chat)) {
            if (view instanceof OverlayView) {
                overlay = (OverlayView) view;
            }
        }
        assertNotNull(overlay);
        SearchPanel panel = (SearchPanel) overlay.getChildAt(0);
        // The overlay's view is the panel's search input.
        assertSame(panel.getSearchInput(), overlay.getView());

        // the first page cannot be had (hidden URL): the panel ends on its empty view
        final SearchPanel shown = panel;
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The panel is done once it has five children and its last one, the empty view, is
                // visible.
                return shown.getChildCount() == 5 && shown.getChildAt(4).getVisibility() == View.VISIBLE;
            }
        });
        View last = panel.getChildAt(panel.getChildCount() - 1);
        assertEquals(5, panel.getChildCount());
        assertEquals(View.VISIBLE, last.getVisibility());
        // The visible empty view has content of its own.
        assertTrue(((ViewGroup) last).getChildCount() > 0);
        // The fourth child stays hidden when nothing was found.
        assertEquals(View.GONE, panel.getChildAt(3).getVisibility());

        // A tap on the overlay itself, outside the panel, closes the popup.
        overlay.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(windows(chat).contains(overlay));
        // Closing also removes the listener kept for this activity.
        assertNull(SdkEnvironment.findListener(chat));
    }

    @Test
    public void theKeyboardPagerTakesBackTheEmojiPanelItMadeBefore() {
        FragmentActivity chat = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // the keyboard's pages; hidden, as the keyboard is until it is opened (laid out, the
        // panel's grid cells would end in the hidden view keys)
        FrameLayout pages = new FrameLayout(chat);
        // The adapter is given a container with an id of its own to add its panel fragments into.
        pages.setId(View.generateViewId());
        pages.setVisibility(View.GONE);
        chat.setContentView(pages);
        // the default emoji package's mark is a hidden string ("")
        EmojiPackage defaultPackage = new EmojiPackage();
        defaultPackage.setGuid("default-1");
        defaultPackage.setIsDefaultPackage("");
        EmojiPackagePagerAdapter adapter = new EmojiPackagePagerAdapter(chat.getSupportFragmentManager(), 1, chat, null, null, null);
        adapter.setPackages(Collections.singletonList(defaultPackage));

        // as the keyboard's ViewPager asks: page 0 is made; a refresh of the tabs
        // (notifyDataSetChanged) drops every page and asks for page 0 again
        adapter.startUpdate(pages);
        Object panel = adapter.instantiateItem(pages, 0);
        adapter.finishUpdate(pages);
        assertTrue(panel instanceof EmojiPanelFragment);
        // POSITION_NONE makes a ViewPager destroy and re-create the page when notifyDataSetChanged
        // is called.
        assertEquals(PagerAdapter.POSITION_NONE, adapter.getItemPosition(panel));
        adapter.startUpdate(pages);
        // Destroying page 0, as the pager does after a refresh.
        adapter.destroyItem(pages, 0, panel);
        adapter.finishUpdate(pages);
        adapter.startUpdate(pages);
        // The same fragment instance comes back for page 0, so the adapter reuses the panel
        // instead of building a new one.
        assertSame(panel, adapter.instantiateItem(pages, 0));
        adapter.finishUpdate(pages);
    }

    @Test
    public void theFlowLayoutMeasuresTheRowsItLaysOut() {
        FlowLayout flow = new FlowLayout(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 3; i++) {
            View tag = new View(RuntimeEnvironment.getApplication());
            tag.setMinimumWidth(100);
            tag.setMinimumHeight(40);
            flow.addView(tag);
        }
        // the three widths fill the 300 exactly; with the spacing between them the third wraps
        flow.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), 0);
        flow.layout(0, 0, 300, flow.getMeasuredHeight());
        // The measured height reaches the third child's bottom, so it counts the wrapped second
        // row of 40 and not just the first.
        assertEquals(flow.getChildAt(2).getBottom(), flow.getMeasuredHeight());
    }

    @Test
    public void aPictureIsDecodedHalvedAsLongAsItStaysAsBigAsAsked() throws Exception {
        File file = new File(app.getCacheDir(), "big.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank 480 x 480 PNG. Only its size matters here.
            Bitmap.createBitmap(480, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // 480 halves to 240 and 120, both still at least 80; 60 would be too small
        assertEquals(120, BitmapCache.decodeSampledBitmap(file.getPath(), 80, 80).getWidth());
    }

    @Test
    public void deletingTheLastEmojiOfTheInputKeepsAnEarlierCopyOfIt() {
        DTStoreEditView input = new DTStoreEditView(app);
        Emoji smile = new Emoji();
        smile.setEmoCode("smile");
        input.addEmoji(smile);
        // The same emoji is added twice.
        input.addEmoji(smile);
        input.deleteEmoji();
        // One delete removes only the last copy, and the first stays in the text as its code.
        assertEquals("smile", input.getText().toString());
    }
}
