/*
 * Exercises the RoundUp bank-linking flow, link type 1, from start to finish. It starts at the
 * onboarding step screen, picks a bank from the grid, runs the login form's checks, lists the
 * bank's accounts and confirms one of them. Afterwards it checks the stored preferences, the
 * toasts and the server's user record. A second test lets a link reply arrive after the account
 * list has been popped. It checks that the reply still records the account on the server and
 * leaves the activity open. Both tests share the inherited context, preferences and user fields.
 */
package com.dralato.tomcheila.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.dralato.tomcheila.R;
import com.dralato.tomcheila.custom.views.AlertDialogView;
import com.dralato.tomcheila.newbanklogin.BankLoginFragmentNew;
import com.dralato.tomcheila.rest.model.GetInstitutionModel;
import com.dralato.tomcheila.rest.model.GetUserInstituteModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class MonitoringAccountLinkActivityTest extends BankLinkTest {

    @Test
    public void roundUpAccountIsLinkedFromTheOnboardingSteps() {
        // With these two flags set, Get Started opens the second onboarding step. That step is the
        // RoundUp link screen, which the assertions below check.
        preferences.setIsUserSynapseCreated(context, true);
        preferences.setStep1(context, true);
        CoverFlowTutorialActivity steps = show(CoverFlowTutorialActivity.class, null);
        steps.findViewById(R.id.btnGetStarted).performClick();
        Intent started = shadowOf(steps).getNextStartedActivity();
        assertEquals(MonitoringAccountLinkActivity.class.getName(), started.getComponent().getClassName());
        // The default of 0 means a missing LinkType extra fails this check instead of passing it
        // by chance.
        assertEquals(1, started.getIntExtra("LinkType", 0));

        MonitoringAccountLinkActivity activity = show(MonitoringAccountLinkActivity.class, started);
        BankLoginFragmentNew login = openFromGrid(activity, 0);
        GridView grid = (GridView) activity.findViewById(R.id.gridBankListing);
        // The grid holds four banks. Index 3 is USAA, and index 0 is the bank whose login is open.
        assertEquals(4, grid.getAdapter().getCount());
        assertEquals("USAA", ((GetInstitutionModel.Response) grid.getAdapter().getItem(3)).getName());
        View view = login.getView();
        // The welcome banner takes the color of the chosen bank, here the one at grid index 0.
        assertEquals(Color.parseColor("#93CAE7"), ((ColorDrawable) view.findViewById(R.id.lnWelcome).getBackground()).getColor());
        // The logo loads in the background, so it is polled rather than read straight away.
        waitFor("the logo", () -> ((ImageView) view.findViewById(R.id.ivLogo)).getDrawable() != null);

        // Each click below fails on exactly one field. The user name is checked first, then the
        // email format, then the password, and the first failure stops the login.
        View button = view.findViewById(R.id.btnLogin);
        button.performClick();
        assertEquals("Credit Card Username can not be blank.", ShadowToast.getTextOfLatestToast());
        ((EditText) view.findViewById(R.id.edtUserName)).setText("ann");
        ((EditText) view.findViewById(R.id.edtEmail)).setText("ann");
        button.performClick();
        assertEquals("Invalid Email", ShadowToast.getTextOfLatestToast());
        ((EditText) view.findViewById(R.id.edtEmail)).setText("ann@example.com");
        button.performClick();
        assertEquals("Password can not be blank.", ShadowToast.getTextOfLatestToast());

        logIn(login, R.id.edtEmail, "secret");
        ListView accounts = accounts(activity, R.id.frameBankAccountListingCon);
        assertEquals(3, accounts.getAdapter().getCount());
        // The access token is taken from the account list's arguments so the linked record can be
        // matched to this login session.
        String token = activity.getSupportFragmentManager().findFragmentById(R.id.frameBankAccountListingCon)
                .getArguments().getString(BankAccountListingFragment.ACCESS_TOKEN);
        // Position 1 is Savings Plus. The confirmation text names the account and the RoundUp
        // role.
        link(activity, accounts, 1, "Are you sure you want to link Savings Plus as RoundUp account?");
        // Neither the digit string 4000002222 nor the session token may appear in any log message
        // written during the flow.
        assertFalse(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("4000002222") || log.msg.contains(user.token)));

        assertTrue(preferences.getStep2());
        assertEquals("Second step completed", ShadowToast.getTextOfLatestToast());
        assertTrue(user.roundupAdded);
        // linked(1) returns the records of link type 1, and the new link is the first of them.
        GetUserInstituteModel.Response linked = linked(1).get(0);
        assertEquals("Savings Plus", linked.getAcNm());
        assertEquals(token, linked.getAccessToken());
    }

    @Test
    public void aLinkAnsweredAfterTheAccountsAreLeftShowsNothing() {
        MonitoringAccountLinkActivity activity = show(MonitoringAccountLinkActivity.class, new Intent().putExtra("LinkType", 1));
        logIn(openFromGrid(activity, 0), R.id.edtEmail, "secret");
        // Tapping the first account opens the AlertDialogView confirmation. Idling lets it show
        // before its OK button is looked up.
        accounts(activity, R.id.frameBankAccountListingCon).performItemClick(null, 0, 0);
        idle();
        ((AlertDialogView) activity.getSupportFragmentManager().findFragmentByTag(AlertDialogView.TAG)).getDialog().findViewById(R.id.textOK).performClick();
        // The account list is popped right after OK, so the link reply lands after the screen that
        // asked for it is gone.
        activity.getSupportFragmentManager().popBackStackImmediate();
        letTheRepliesArrive();
        // The server still records the link. The activity not finishing shows that the late reply
        // did not close the screen.
        assertTrue(user.roundupAdded);
        assertFalse(activity.isFinishing());
    }
}
