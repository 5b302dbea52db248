/*
 * Exercises the roundsup BankLoginFragment, added straight into frameBankLogin with InstName and
 * InstType arguments. For the usaa type, the form shows its own PIN field and checks the PIN. A
 * bank of type citi starts an extra code step under the bank's name. A third test removes the
 * fragment while an expired-session reply is still on its way.
 */
package com.dralato.tomcheila.roundsup;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.dralato.tomcheila.R;
import com.dralato.tomcheila.home.BankLinkTest;
import com.dralato.tomcheila.home.MonitoringAccountLinkActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class BankLoginFragmentTest extends BankLinkTest {

    /**
     * Set by showLogin so the tests can reach the screen the fragment was added to.
     */
    private MonitoringAccountLinkActivity activity;

    private BankLoginFragment showLogin(String name, String type) {
        activity = show(MonitoringAccountLinkActivity.class, new Intent().putExtra("LinkType", 1));
        BankLoginFragment login = new BankLoginFragment();
        Bundle args = new Bundle();
        args.putString(BankLoginFragment.InstName, name);
        args.putString(BankLoginFragment.InstType, type);
        login.setArguments(args);
        // commitNow adds the fragment at once, so its view exists when the method returns.
        activity.getSupportFragmentManager().beginTransaction().add(R.id.frameBankLogin, login).commitNow();
        return login;
    }

    @Test
    public void whenShownItTakesUsaasPinInItsOwnField() {
        BankLoginFragment login = showLogin("USAA", "usaa");
        View view = login.getView();
        assertEquals(View.VISIBLE, view.findViewById(R.id.floatLabelPin).getVisibility());

        EditText pin = (EditText) view.findViewById(R.id.edtPin);
        // A three-digit PIN is refused with a toast before the login goes on. Here the password
        // goes into the field with id edtAmount.
        pin.setText("123");
        logIn(login, R.id.edtAmount, "secret");
        assertEquals("Pin is incorrect.", ShadowToast.getTextOfLatestToast());
        pin.setText("1234");
        view.findViewById(R.id.btnLogin).performClick();
        // This fragment puts its account list in a different container,
        // frameBankAccountListingContainer.
        assertEquals(1, accounts(activity, R.id.frameBankAccountListingContainer).getAdapter().getCount());
    }

    @Test
    public void aBankAskingACodeOpensItsStepUnderItsName() {
        logIn(showLogin("Citi", "citi"), R.id.edtAmount, "secret");
        // The started code step carries the bank's name in the bank_name extra.
        assertEquals("Citi", waitForStarted().getStringExtra("bank_name"));
    }

    @Test
    public void anExpiredSessionAnsweredAfterLeavingIsLeftAlone() {
        BankLoginFragment login = showLogin("USAA", "usaa");
        ((EditText) login.getView().findViewById(R.id.edtPin)).setText("1234");
        user.token = "ended";
        logIn(login, R.id.edtAmount, "secret");
        // The fragment is removed at once, before the reply. The test passes if the late
        // expired-session reply throws nothing.
        activity.getSupportFragmentManager().beginTransaction().remove(login).commitNow();
        letTheRepliesArrive();
    }
}
