/*
 * Checks what the application's onCreate has set up by the time a Robolectric test starts. It
 * looks at the static handles to the app, the sticker SDK context and the default
 * uncaught-exception handler. It also reads the LitePal tables straight from the SQLite catalogue
 * and checks the shared OkHttpUtils client's timeout and interceptor count.
 */
package com.zb.project.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.daltedor.dblibrary.bean.ChatMessage;

import com.ixdetec.bqmmsdk.core.SdkManager;
import com.zb.project.utils.CrashHandler;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The manifest's Application as the app starts it: tables, http client, the sticker SDK and the crash handler. */
@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    @Test
    public void startSetsUpTablesHttpClientStickerSdkAndCrashHandler() {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric builds the manifest's Application class and runs its onCreate before the
        // test body.
        assertTrue(app instanceof MyApplication);
        assertSame(app, MyApplication.getApplication());
        assertSame(app, SdkManager.getInstance().getContext());
        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());

        assertTrue(LitePal.findAll(ChatMessage.class).isEmpty()); // the first query makes the tables
        Set<String> tables = new HashSet<>();
        // The catalogue is read with a separate read-only connection, so the check does not depend
        // on LitePal's own bookkeeping.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("dblibrary.db").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
        try (Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type = ?", new String[]{"table"})) {
            while (c.moveToNext()) {
                tables.add(c.getString(0));
            }
        } finally {
            db.close();
        }
        // containsAll allows extra tables. The set's text is the failure message, listing what was
        // actually found.
        assertTrue(tables.toString(), tables.containsAll(Arrays.asList("ChatMessage", "ConversationMsg",
                "WechatContact", "AChatMsg", "AConvertMsg", "AliContact", "WalletRecord", "DynamicBean")));

        // A 20000 ms connect timeout and two interceptors are expected on the client the
        // application installed.
        assertEquals(20000, OkHttpUtils.getInstance().getOkHttpClient().connectTimeoutMillis());
        assertEquals(2, OkHttpUtils.getInstance().getOkHttpClient().interceptors().size());
    }
}
