/*
 * Exercises BankLoginFragmentNew on the RoundUp screen. For USAA, grid index 3, the login waits
 * for a PIN dialog before listing accounts. A password the bank refuses shows a toast and keeps
 * the screen. An ended session shows the expiry toast and finishes the activity. A login reply
 * arriving after the login is popped adds no account list.
 */
package com.dralato.tomcheila.newbanklogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.dralato.tomcheila.R;
import com.dralato.tomcheila.home.BankLinkTest;
import com.dralato.tomcheila.home.MonitoringAccountLinkActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class BankLoginFragmentNewTest extends BankLinkTest {

    private MonitoringAccountLinkActivity roundUpScreen() {
        return show(MonitoringAccountLinkActivity.class, new Intent().putExtra("LinkType", 1));
    }

    @Test
    public void usaaAsksForItsPinBeforeTheLogin() {
        MonitoringAccountLinkActivity activity = roundUpScreen();
        BankLoginFragmentNew login = openFromGrid(activity, 3);
        logIn(login, R.id.edtEmail, "secret");
        idle();
        // The PIN dialog is added to the platform fragment manager, not the support one, under the
        // tag "dialog".
        DialogPinCode pin = (DialogPinCode) activity.getFragmentManager().findFragmentByTag("dialog");
        // The login button stays visible while the login waits for the PIN.
        assertEquals(View.VISIBLE, login.getView().findViewById(R.id.btnLogin).getVisibility());

        ((EditText) pin.getView().findViewById(R.id.edtPin)).setText("1234");
        pin.getView().findViewById(R.id.btnOk).performClick();
        // After the PIN is accepted, the bank lists one account.
        assertEquals(1, accounts(activity, R.id.frameBankAccountListingCon).getAdapter().getCount());
    }

    @Test
    public void aRefusedLoginOrAnEndedSessionShowsItsMessage() {
        MonitoringAccountLinkActivity activity = roundUpScreen();
        BankLoginFragmentNew login = openFromGrid(activity, 0);
        // The password "wrong_password" is refused by the bank.
        logIn(login, R.id.edtEmail, "wrong_password");
        waitFor("the refusal", () -> "The bank did not accept the user name or password.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, login.getView().findViewById(R.id.btnLogin).getVisibility());
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The same login is tried again with an ended session. This time the toast is shown and
        // the activity finishes.
        user.token = "ended";
        logIn(login, R.id.edtEmail, "secret");
        waitFor("the screen to close", activity::isFinishing);
        assertEquals("your session has been expired", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLoginAnsweredAfterTheScreenIsLeftShowsNothing() {
        MonitoringAccountLinkActivity activity = roundUpScreen();
        logIn(openFromGrid(activity, 0), R.id.edtEmail, "secret");
        // Popping the login before the reply means the account list must never be added.
        activity.getSupportFragmentManager().popBackStackImmediate();
        letTheRepliesArrive();
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.frameBankAccountListingCon));
    }
}
