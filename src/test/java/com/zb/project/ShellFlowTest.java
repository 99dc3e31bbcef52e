/*
 * Tests that drive the hub's launcher, settings, profile, login and simulator-grid screens by
 * clicking their views. They put a stored login in prefs to switch screens between the logged-out
 * and logged-in paths. They read each resulting navigation with nextStarted, dialogs with
 * ShadowDialog and toasts with ShadowToast. Steps that end in a refused network request are
 * wrapped in assertThrows, since the exception surfaces from the click or from start itself.
 */
package com.zb.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.valrolor.base.utils.SaveUtils;
import com.zb.project.actvivty.AccountSafeActivity;
import com.zb.project.actvivty.ChangeNameActivity;
import com.zb.project.actvivty.LuncherActivity;
import com.zb.project.actvivty.PersonInfoActivity;
import com.zb.project.actvivty.SettingActivity;
import com.zb.project.actvivty.login.LoginActivity;
import com.zb.project.actvivty.login.PhoneLoginActivity;
import com.zb.project.actvivty.login.PwdLoginActivity;
import com.zb.project.actvivty.webview.WebViewActivity;
import com.zb.project.imgedite.MainImageActivity;
import com.zb.project.fragment.WxChatFragment;
import com.zb.project.fragment.ZFBFragment;
import com.zb.project.utils.XieYiDialog;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import cn.daltedor.dblibrary.bean.WechatContact;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The hub's start, login and settings screens, driven as a user drives them. Every prefs key, extras key and
 * URL of these screens is a hidden string ("" at run time): the stored login, the config and the device id
 * share one prefs entry, and a request to a hidden URL fails as okhttp refuses the empty URL.
 */
@RunWith(RobolectricTestRunner.class)
public class ShellFlowTest extends ScreenDriver {
    /**
     * A stored login as JSON with a single phone-number field. It is enough for the settings and
     * profile screens below to treat the user as logged in.
     */
    private static final String USER = "{\"\":\"13800138000\"}";

    @Test
    public void launcherAsksForConsentOnceAndThenGoesStraightToTheConfigRequest() {
        Application app = RuntimeEnvironment.getApplication();
        // the first start finds the hidden flag value ("") in the empty store: no dialog, the device id is made
        // and the config is requested from its hidden URL, which okhttp refuses at once
        assertThrows(IllegalArgumentException.class, () -> start(LuncherActivity.class));
        // The exception left start before the controller was recorded, so this first launcher is
        // not closed in teardown. The prefs write it made before the request still took place.
        assertFalse(com.zb.project.utils.SaveUtils.getString(app, KEY, "").isEmpty());

        // the device id now fills the entry the flag is read from, so the next start asks for consent
        start(LuncherActivity.class);
        // getLatestDialog gives the dialog shown most recently, so it must be read now, before the
        // negative click shows a second one.
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent instanceof XieYiDialog && consent.isShowing());
        // Declining does not close the consent dialog; it shows a second dialog on top of it, as
        // the asserts below show.
        consent.findViewById(R.id.tv_xieyi_negative).performClick();
        Dialog second = ShadowDialog.getLatestDialog();
        second.findViewById(R.id.tv_xieyi_positive).performClick(); // "back" to the first dialog
        assertFalse(second.isShowing());
        assertTrue(consent.isShowing());

        // Agree stores the flag and goes on to the config request
        assertThrows(IllegalArgumentException.class, () -> consent.findViewById(R.id.tv_xieyi_positive).performClick());
        assertFalse(consent.isShowing());
        // ... but the device id, made again for the request, took the one shared entry: the next start asks again
        start(LuncherActivity.class);
        // A different dialog instance is showing, so consent is asked again rather than skipped.
        assertTrue(ShadowDialog.getLatestDialog() != consent && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void settingsRowsNeedALogin_logoutClearsItAndGoesHome() {
        SettingActivity settings = start(SettingActivity.class);
        // With nothing stored, the row sends the user to the login screen and finishes settings.
        settings.findViewById(R.id.rlPersonInfo).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(settings));
        assertTrue(settings.isFinishing());

        // The login is stored before the second start, so only this new settings instance sees it.
        // The first one stays open until teardown.
        SaveUtils.putString(RuntimeEnvironment.getApplication(), KEY, USER);
        settings = start(SettingActivity.class);
        settings.findViewById(R.id.rlAccountSafe).performClick();
        assertEquals(AccountSafeActivity.class.getName(), nextStarted(settings));
        settings.findViewById(R.id.tvLoginOut).performClick();
        assertEquals(MainImageActivity.class.getName(), nextStarted(settings));
        // Logout removes the stored entry, so reading it with a null default gives null.
        assertNull(SaveUtils.getString(settings, KEY, null));
    }

    @Test
    public void profileShowsNoVipRowsForAPlainUser_nameEditGoesBackToIt() {
        SaveUtils.putString(RuntimeEnvironment.getApplication(), KEY, USER);
        PersonInfoActivity profile = start(PersonInfoActivity.class);
        // USER holds no VIP data, so both VIP views stay gone.
        assertEquals(View.GONE, profile.findViewById(R.id.rlVIPType).getVisibility());
        assertEquals(View.GONE, profile.findViewById(R.id.rvDevices).getVisibility());
        profile.findViewById(R.id.rlName).performClick();
        assertEquals(ChangeNameActivity.class.getName(), nextStarted(profile));

        // Started directly with no extras, since nextStarted only reports the class name of the
        // queued launch.
        ChangeNameActivity change = start(ChangeNameActivity.class);
        change.findViewById(R.id.img_back).performClick();
        // Back starts the profile screen instead of only finishing.
        assertEquals(PersonInfoActivity.class.getName(), nextStarted(change));
        // the new name goes to a hidden URL
        assertThrows(IllegalArgumentException.class, () -> change.findViewById(R.id.tvComplete).performClick());
    }

    @Test
    public void loginChooserNeedsTheAgreementTicked() {
        LoginActivity login = start(LoginActivity.class);
        login.findViewById(R.id.tvLoginByPhone).performClick();
        // With the agreement box unticked, the click starts nothing.
        assertNull(nextStarted(login));

        ((CheckBox) login.findViewById(R.id.cvLoginAgreement)).setChecked(true);
        // Each nextStarted call takes one intent, so the two clicks are checked in the order they
        // were made.
        login.findViewById(R.id.tvLoginByPhone).performClick();
        assertEquals(PhoneLoginActivity.class.getName(), nextStarted(login));
        login.findViewById(R.id.tvLoginByPassWord).performClick();
        assertEquals(PwdLoginActivity.class.getName(), nextStarted(login));

        Spanned agreement = (Spanned) ((TextView) login.findViewById(R.id.tvLoginAgreement)).getText();
        ClickableSpan[] links = agreement.getSpans(0, agreement.length(), ClickableSpan.class);
        // The agreement text carries exactly two clickable spans. The first is clicked with the
        // label itself as the widget argument.
        assertEquals(2, links.length);
        links[0].onClick(login.findViewById(R.id.tvLoginAgreement));
        assertEquals(WebViewActivity.class.getName(), nextStarted(login));
    }

    @Test
    public void loginFormsRefuseEveryNumberAtTheHiddenPhonePattern() {
        PwdLoginActivity pwd = start(PwdLoginActivity.class);
        ((EditText) pwd.findViewById(R.id.edt_phone)).setText("13800138000");
        ((EditText) pwd.findViewById(R.id.edt_pwd)).setText("secret");
        pwd.findViewById(R.id.tv_login).performClick();
        // The toast count adds up over the whole test: this refusal makes 1, and the code button's
        // refusal below makes 2.
        assertEquals(1, ShadowToast.shownToastCount());
        // A refused login leaves the form open for correction.
        assertFalse(pwd.isFinishing());
        pwd.findViewById(R.id.tv_login_code).performClick();
        assertEquals(PhoneLoginActivity.class.getName(), nextStarted(pwd));

        PhoneLoginActivity phone = start(PhoneLoginActivity.class);
        ((EditText) phone.findViewById(R.id.edt_phone)).setText("13800138000");
        Button getCode = phone.findViewById(R.id.tv_get_ver_code);
        getCode.performClick();
        assertEquals(2, ShadowToast.shownToastCount());
        // The button keeps its label, so no countdown started after the refusal.
        assertEquals("Get code", getCode.getText().toString());
    }

    @Test
    public void simulatorTilesWithoutAStoredLoginOpenTheLogin() {
        // The contact is saved through LitePal before the grids are shown.
        WechatContact contact = new WechatContact(); // a contact on the device: the grid asks the server for none
        contact.setUid("u1");
        contact.save();
        // Each grid gets its own host activity, so nextStarted reads only that host's queue.
        for (Fragment grid : new Fragment[]{WxChatFragment.getInstance(), ZFBFragment.getInstance()}) {
            FragmentActivity host = start(FragmentActivity.class);
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, grid).commitNow();
            RecyclerView tiles = grid.getView().findViewById(R.id.rvMain);
            // A RecyclerView creates no child views until it is measured and laid out. After the
            // fixed 720x1280 layout, child 0 is the first tile.
            tiles.measure(0, 0);
            tiles.layout(0, 0, 720, 1280);
            tiles.getChildAt(0).performClick();
            assertEquals(LoginActivity.class.getName(), nextStarted(host));
        }
    }
}
