/*
 * Tests the settings fragment that MenuTest's menu opens. Server state is set on the user record
 * before the fragment loads and read back after each save, so every step checks both the screen
 * and the server. openSettings must run first, because it stores the fragment's root view, which
 * openPicker, saveTurned and started read. Picker steps give the index-to-amount mapping: index 0
 * is $5, 2 is $20, 8 is $80 and 9 is "No limit". The tests also cover saves that fail or are
 * refused, and replies that arrive after the fragment is replaced.
 */
package com.dralato.tomcheila.Settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.NumberPicker;
import android.widget.Switch;

import com.dralato.tomcheila.R;
import com.dralato.tomcheila.home.MenuTest;
import com.dralato.tomcheila.retrofit.RetroClient;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

public class SettingsFragmentTest extends MenuTest {

    /**
     * Label prefix of the max-withdrawal text. It is followed by an amount such as "$20" or by "No
     * limit".
     */
    private static final String MAX = "Max Withdrawal Per Month - ";

    private View settings;

    private void openSettings(String max) {
        settings = open(R.id.menu_settings).getView();
        // The fragment fills this label when the user's settings arrive. Waiting for the expected
        // text therefore waits for that load.
        waitFor("the settings", () -> text(settings, R.id.txtMaxWithdrawal).equals(MAX + max));
    }

    private NumberPicker openPicker() {
        settings.findViewById(R.id.txtMaxWithdrawal).performClick();
        idle();
        // The dialog's content view is cast to CustomNumberPicker. A dialog with any other view
        // fails here.
        return (CustomNumberPicker) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
    }

    /** Turns the wheel by the steps (down when positive), with the frames that scroll it. */
    private static void turn(NumberPicker picker, int steps) {
        // A positive count sends DPAD_DOWN, which raises the picker index by one per step. Turning
        // 7 from index 2 reaches 9, "No limit".
        int key = steps > 0 ? KeyEvent.KEYCODE_DPAD_DOWN : KeyEvent.KEYCODE_DPAD_UP;
        for (int step = 0; step < Math.abs(steps); step++) {
            picker.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            picker.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
            // Each step gets ten 50 ms frames, 500 ms of looper time in all. computeScroll is
            // called after each frame so the scroll advances and settles before the next key.
            for (int frame = 0; frame < 10; frame++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                picker.computeScroll();
            }
        }
    }

    private void saveTurned(int steps, String max) {
        NumberPicker picker = openPicker();
        turn(picker, steps);
        // The positive button saves the picked value. The wait that follows needs the label to
        // show the server's reply.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("the saved maximum", () -> text(settings, R.id.txtMaxWithdrawal).equals(MAX + max));
    }

    private Intent started(int id) {
        settings.findViewById(id).performClick();
        // Reads the intent started from the menu activity and removes it from the shadow's queue,
        // so each call sees only its own click.
        return shadowOf(menu.get()).getNextStartedActivity();
    }

    @Test
    public void theStoredSettingsShowAndAreSaved() {
        user.autoRoundup = true;
        user.autoRoundupDate = "2025-03-05";
        user.maxRoundupAmt = 20;
        // The dashboard load is waited for until the referral code reaches the preferences. The
        // invite check later needs that code.
        open(R.id.menu_dashboard);
        waitFor("the user's referral code", () -> !preferences.getReferrelMyCode().isEmpty());
        openSettings("$20");
        Switch auto = settings.findViewById(R.id.switchAutomatic);
        assertTrue(auto.isChecked());
        assertEquals("You have selected automatic round-ups to begin on: 2025-03-05 - From this date going forward we will"
                + " automatically withdraw money from your account.", text(settings, R.id.textRoundupDate));

        auto.performClick();
        // Turning the switch off clears the date text. The server's flag must be cleared too.
        waitFor("auto round-up off", () -> text(settings, R.id.textRoundupDate).isEmpty());
        assertFalse(user.autoRoundup || auto.isChecked());
        auto.performClick();
        // Turning it back on restarts round-ups from today, written as yyyy-MM-dd, the same form
        // the server field holds.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        waitFor("auto round-up from today", () -> text(settings, R.id.textRoundupDate).contains(today));
        assertTrue(user.autoRoundup && auto.isChecked());
        assertEquals(today, user.autoRoundupDate);

        // $20 opens the picker at index 2. The dialog is dismissed so saveTurned opens a fresh
        // one.
        assertEquals(2, openPicker().getValue());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        // Index 2 + 7 = 9 shows "No limit", which the server stores as -1.
        saveTurned(7, "No limit");
        assertEquals(-1, user.maxRoundupAmt);

        Intent invite = started(R.id.txtInvite);
        assertEquals(Intent.ACTION_CHOOSER, invite.getAction());
        String shared = invite.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared.startsWith("You're invited to change the world."));
        // The shared text ends with a referrer parameter that carries the user's referral code.
        assertTrue(shared.endsWith("&referrer=" + user.referralCode));
        assertEquals("Security", started(R.id.txtSecurity).getStringExtra(CommonWebViewActivity.TITLE));
        Intent support = started(R.id.txtSupport);
        CommonWebViewActivity page = show(CommonWebViewActivity.class, support);
        assertEquals("Support", page.getTitle().toString());
        assertEquals("https://www.charity-roundup.example/support", shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void thePickersIndexMapsToTheAmount() {
        // $80 opens at index 8. Turning -8 reaches index 0 ($5), and +2 from there reaches index 2
        // ($20).
        user.maxRoundupAmt = 80;
        openSettings("$80");
        assertEquals(8, openPicker().getValue());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        saveTurned(-8, "$5");
        assertEquals(5, user.maxRoundupAmt);
        saveTurned(2, "$20");
        assertEquals(20, user.maxRoundupAmt);

        // $25 has no index, so the picker opens at 0. Saving it unturned stores $5.
        user.maxRoundupAmt = 25;
        openSettings("$25");
        assertEquals(0, openPicker().getValue());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        saveTurned(0, "$5");
        assertEquals(5, user.maxRoundupAmt);
    }

    @Test
    public void aSwitchChangeTheServerDidNotSaveGoesBackAndTheSwitchStillSends() {
        openSettings("No limit");
        Switch auto = settings.findViewById(R.id.switchAutomatic);
        String endpoint = System.getProperty("tomcheila.api.endpoint");
        // Port 1 on the loopback address refuses connections. The property is restored right after
        // the adapter is built, so only that adapter uses the bad address. The second
        // createServiceAdapter call builds one with the restored endpoint.
        System.setProperty("tomcheila.api.endpoint", "http://127.0.0.1:1");
        RetroClient.createServiceAdapter();
        System.setProperty("tomcheila.api.endpoint", endpoint);
        auto.performClick();
        waitFor("the failure", () -> "Request failure. Try again!".equals(ShadowToast.getTextOfLatestToast()));
        // A save that fails to reach the server puts the switch back off.
        assertFalse(auto.isChecked());

        RetroClient.createServiceAdapter();
        String token = user.token;
        // The server now rejects the app's token, so this tap is refused with the expiry toast and
        // the switch goes back.
        user.token = "ended";
        auto.performClick();
        waitFor("the refusal", () -> "your session has been expired".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(auto.isChecked());
        // The valid token is restored, so the third tap is saved and the server's flag turns on.
        user.token = token;
        auto.performClick();
        waitFor("auto round-up on", () -> user.autoRoundup);
        assertTrue(auto.isChecked());
    }

    @Test
    public void repliesThatArriveAfterTheSettingsAreLeftAreDropped() {
        // This test makes no assertion. It passes as long as the late reply is handled without
        // throwing.
        openSettings("No limit");
        openPicker();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Choosing settings again replaces the fragment while the save is still in flight.
        // executePendingTransactions applies the replacement at once, before the reply arrives.
        shadowOf(menu.get()).clickMenuItem(R.id.menu_settings);
        menu.get().getSupportFragmentManager().executePendingTransactions();
        closeMenu();
        letTheRepliesArrive();
    }
}
