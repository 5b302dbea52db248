/*
 * Exercises the more-banks list reached from the withdraw screen, link type 2. Searching by name
 * opens the login for the matching bank, and that login keeps account type 2. Going back to the
 * list, a search with no match empties it. A second test leaves the list while its request is
 * still open under an ended session. It checks that the late reply does not finish the activity.
 */
package com.dralato.tomcheila.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.dralato.tomcheila.R;
import com.dralato.tomcheila.newbanklogin.BankLoginFragmentNew;

import org.junit.Test;

public class MoreBankingFragmentTest extends BankLinkTest {

    @Test
    public void moreBanksListsThemAllFiltersAsTypedAndOpensTheLogin() {
        WithdrawAccountLinkActivity activity = show(WithdrawAccountLinkActivity.class, new Intent().putExtra("LinkType", 2));
        BankLoginFragmentNew login = openFromMore(activity, "Navy");
        // The account type follows the LinkType extra of 2 that the screen was started with.
        assertEquals(2, login.accountType);
        assertEquals("Navy Federal Credit Union", login.getArguments().getString(BankLoginFragmentNew.InstName));
        assertEquals(Color.parseColor("#003252"), ((ColorDrawable) login.getView().findViewById(R.id.lnWelcome).getBackground()).getColor());

        // Popping the login returns to the more-banks fragment, which sits in frameBankLogin.
        activity.getSupportFragmentManager().popBackStackImmediate();
        View more = activity.getSupportFragmentManager().findFragmentById(R.id.frameBankLogin).getView();
        ((EditText) more.findViewById(R.id.edtSearchBankName)).setText("Nowhere");
        // Filtering runs as the text changes and may finish later, so the empty list is polled
        // for.
        waitFor("no banks", () -> ((ListView) more.findViewById(R.id.listBank)).getAdapter().getCount() == 0);
    }

    @Test
    public void anEndedSessionAnsweredAfterTheListIsLeftIsDropped() {
        WithdrawAccountLinkActivity activity = show(WithdrawAccountLinkActivity.class, new Intent().putExtra("LinkType", 2));
        // Waiting for the grid makes sure the first bank load finished with a valid token before
        // the session is ended.
        waitFor("the banks", () -> ((GridView) activity.findViewById(R.id.gridBankListing)).getAdapter().getCount() > 0);
        // The token "ended" makes later requests come back as an expired session, as the
        // expired-session message in BankLoginFragmentNewTest shows.
        user.token = "ended";
        activity.findViewById(R.id.btnMore).performClick();
        // executePendingTransactions adds the more-banks fragment so its request is sent. The pop
        // that follows removes it before the reply arrives.
        activity.getSupportFragmentManager().executePendingTransactions();
        activity.getSupportFragmentManager().popBackStackImmediate();
        letTheRepliesArrive();
        assertFalse(activity.isFinishing());
    }
}
