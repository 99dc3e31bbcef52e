package com.zb.project.base;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ixdetec.bqmmsdk.core.SdkManager;
import com.zb.project.utils.CrashHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The manifest's Application as the app starts it: the sticker SDK and the crash handler are set up. */
@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    @Test
    public void startSetsUpTheStickerSdkAndTheCrashHandler() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        assertSame(RuntimeEnvironment.getApplication(), MyApplication.getApplication());
        assertSame(RuntimeEnvironment.getApplication(), SdkManager.getInstance().getContext());
        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
    }
}
