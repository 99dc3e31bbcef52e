/*
 * Tests that drive the about, web, account-security, change-phone and QQ grid screens by clicking
 * them and checking the next launch, a toast, or the view state. WConstant.updatecontent is static
 * and is set by the about test, so an @After method resets it for the tests that follow.
 */
package com.zb.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import cn.daltedor.dblibrary.utils.HttpUtils;
import cn.daltedor.wchat_simulator.WConstant;

import com.valrolor.base.utils.SaveUtils;
import com.zb.project.actvivty.AboutUsActivity;
import com.zb.project.actvivty.AccountSafeActivity;
import com.zb.project.actvivty.BindAccountActivity;
import com.zb.project.actvivty.BindNewPhoneActivity;
import com.zb.project.actvivty.MessageSettingActivity;
import com.zb.project.actvivty.NewPassWordActivity;
import com.zb.project.actvivty.webview.WebViewActivity;
import com.zb.project.fragment.QQFragment;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The hub's account and info screens, driven as a user drives them. */
@RunWith(RobolectricTestRunner.class)
public class ShellScreensTest extends ScreenDriver {
    /**
     * A static survives from test to test in the same run. Without this reset, the notes set below
     * would leak into later screens.
     */
    @After
    public void resetConfig() {
        WConstant.updatecontent = "";
    }

    @Test
    public void aboutPageOpensTheAgreementAndShowsTheChannelOnlyOnThreeQuickTaps() {
        WConstant.updatecontent = "notes of 1.0";
        AboutUsActivity about = start(AboutUsActivity.class);
        assertEquals("1.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());

        about.findViewById(R.id.rl_user_agreement).performClick();
        Intent web = shadowOf(about).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // url and title go under the same hidden key: the title (hidden, "") is put last and wins
        assertEquals("", web.getStringExtra(KEY));

        // Moving the clock forward first keeps the tap timestamps well past the start of uptime.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10)); // a device has been up a while
        about.findViewById(R.id.iv_channel).performClick();
        about.findViewById(R.id.iv_channel).performClick();
        // The looper is not advanced between taps, so all three fall in the quick window. Only the
        // third one shows a toast.
        assertNull(ShadowToast.getTextOfLatestToast());
        about.findViewById(R.id.iv_channel).performClick();
        // The toast is the channel constant followed directly by the update notes.
        assertEquals(HttpUtils.CHANNEL + "notes of 1.0", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void webPageLoadsTheGivenAddressAndBackCloses() {
        Bundle extras = new Bundle();
        // The page reads its address from the same key that the about page used for its url.
        extras.putString(KEY, "https://app.example/agreement");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtras(extras);
        WebViewActivity page = start(Robolectric.buildActivity(WebViewActivity.class, intent));

        WebView web = page.findViewById(R.id.wb_internet);
        // The shadow records the last loadUrl argument instead of fetching it.
        assertEquals("https://app.example/agreement", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        page.findViewById(R.id.img_back).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void accountSecurityOpensPhoneAndPasswordScreens_staticPagesCloseOnBack() {
        AccountSafeActivity safe = start(AccountSafeActivity.class);
        safe.findViewById(R.id.rlChangePhone).performClick();
        assertEquals(BindNewPhoneActivity.class.getName(), nextStarted(safe));
        safe.findViewById(R.id.rlChangePassWord).performClick();
        assertEquals(NewPassWordActivity.class.getName(), nextStarted(safe));

        // A raw array of classes, so the element type is unchecked. Each page is started and then
        // closed on back, one at a time.
        for (Class<? extends Activity> type : new Class[]{BindAccountActivity.class, MessageSettingActivity.class}) {
            Activity page = start(type);
            page.findViewById(R.id.img_back).performClick();
            // The simple class name is the failure message, telling which page did not finish.
            assertTrue(type.getSimpleName(), page.isFinishing());
        }
    }

    @Test
    public void changePhoneShowsTheMaskedNumber() {
        SaveUtils.putString(RuntimeEnvironment.getApplication(), KEY, "{\"\":\"13800138000\"}");
        BindNewPhoneActivity change = start(BindNewPhoneActivity.class);
        // the mask between the first three and the last four digits is a hidden string
        assertEquals("1388000", ((TextView) change.findViewById(R.id.tvBindPhone)).getText().toString());
    }

    @Test
    public void qqGridShowsItsSixIcons() {
        FragmentActivity host = start(FragmentActivity.class);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, QQFragment.getInstance()).commitNow();
        // commitNow attaches the fragment at once, so its grid can be found right away. The count
        // comes from the adapter and needs no layout pass.
        RecyclerView grid = host.findViewById(R.id.rvMain);
        assertEquals(6, grid.getAdapter().getItemCount());
    }
}
