/*
 * Exercises withdraw-account linking from the onboarding steps. With steps 1 and 2 done, Get
 * Started starts WithdrawAccountLinkActivity with LinkType 2. Logging in to the first grid bank
 * and linking its first account completes step 3. It also sets the server's withdraw flag and
 * stores a type 2 link.
 */
package com.dralato.tomcheila.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import com.dralato.tomcheila.R;
import com.dralato.tomcheila.newbanklogin.BankLoginFragmentNew;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class WithdrawAccountLinkActivityTest extends BankLinkTest {

    @Test
    public void withdrawAccountIsLinkedFromTheOnboardingSteps() {
        preferences.setIsUserSynapseCreated(context, true);
        preferences.setStep1(context, true);
        // Setting step 2 as done moves Get Started on to the third step, the withdraw link.
        preferences.setStep2(context, true);
        CoverFlowTutorialActivity steps = show(CoverFlowTutorialActivity.class, null);
        steps.findViewById(R.id.btnGetStarted).performClick();
        Intent started = shadowOf(steps).getNextStartedActivity();
        assertEquals(WithdrawAccountLinkActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("LinkType", 0));

        WithdrawAccountLinkActivity activity = show(WithdrawAccountLinkActivity.class, started);
        BankLoginFragmentNew login = openFromGrid(activity, 0);
        assertEquals(2, login.accountType);
        // The logo loads in the background, so it is polled for before logging in.
        waitFor("the logo", () -> ((ImageView) login.getView().findViewById(R.id.ivLogo)).getDrawable() != null);
        logIn(login, R.id.edtEmail, "secret");
        // Position 0 is Total Checking, and the confirmation names it as the Withdraw account.
        link(activity, accounts(activity, R.id.frameBankAccountListingCon), 0,
                "Are you sure you want to link Total Checking as Withdraw account?");

        assertTrue(preferences.getStep3());
        assertEquals("Third step completed", ShadowToast.getTextOfLatestToast());
        assertTrue(user.withdrawAdded);
        // linked(2) returns the records of link type 2.
        assertEquals("Total Checking", linked(2).get(0).getAcNm());
    }
}
