/*
 * Robolectric tests of RoundupHistoryActivity, reached from the menu's history entries. They check
 * the totals, the rows and the tab switch for round-ups and match-its, the charity history and its
 * export, and that a result of 10 rows hides the loading footer. They also check that an ended
 * session signs the user out while the list is shown, and what happens when the reply comes after
 * the screen is gone.
 */
package com.dralato.tomcheila.History;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.dralato.tomcheila.R;
import com.dralato.tomcheila.home.MenuTest;
import com.dralato.tomcheila.login.LoginCategoryActivity;
import com.dralato.tomcheila.rest.model.DonateStateModel;
import com.dralato.tomcheila.rest.model.MatchIt;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import retrofit.Callback;

public class RoundupHistoryActivityTest extends MenuTest {

    private RoundupHistoryActivity activity;

    /**
     * Both entries start the same activity with TRANSFER_STATUS 1; which entry was clicked decides
     * which history and title it shows.
     */
    private RoundupHistoryActivity openHistory(int entry) {
        HistoryFragment history = open(R.id.menu_history);
        history.getView().findViewById(entry).performClick();
        Intent intent = shadowOf(menu.get()).getNextStartedActivity();
        assertEquals(1, intent.getIntExtra(RoundupHistoryActivity.TRANSFER_STATUS, 0));
        return activity = show(RoundupHistoryActivity.class, intent);
    }

    private ListView lines(int count) {
        ListView list = activity.findViewById(R.id.listMonitoringAccountList);
        // getCount includes footer views, so they are subtracted before comparing with the
        // expected number of rows.
        waitFor(count + " lines", () -> list.getCount() - list.getFooterViewsCount() == count);
        return list;
    }

    /**
     * Each call records one match-it of 2.5 for the user, and these are listed under the pending
     * tab.
     */
    private void matchIt(int times) {
        for (int i = 0; i < times; i++) {
            call((Callback<MatchIt> cb) -> api().donateForMatchItem(user.id, 2.5, "Corner Coffee - (MATCH IT)", cb));
        }
    }

    @Test
    public void roundUpAndCharityHistoryByTabWithTotalsAndExport() {
        linkCard();
        // Twelve round-ups give a total of $5.68; the first row reads "$ 0.12", with a space after
        // the sign, unlike the total.
        roundUp(12, 5.68);
        matchIt(1);
        openHistory(R.id.txtRoundupTransaction);
        assertEquals("Round Up Transactions", activity.getTitle().toString());
        waitFor("the total", () -> text(activity, R.id.tv_amount).equals("$5.68"));
        ListView list = lines(12);
        assertEquals("Chase", text(row(list, 0), R.id.textAccountName));
        assertEquals("$ 0.12", text(row(list, 0), R.id.textViewAvailableBalance));
        assertEquals("Bank Name", text(row(list, 0), R.id.textheaderAccountName));
        activity.findViewById(R.id.btnPending).performClick();
        idle();
        // The tab button stays selected to show which list is on screen.
        assertTrue(activity.findViewById(R.id.btnPending).isSelected());
        assertEquals("Corner Coffee - (MATCH IT)", text(row(lines(1), 0), R.id.textAccountName));

        int charity = linkCharity("Riverside Food Bank");
        // One charity transaction of 5 gives the charity history a single row and a total of
        // $5.00.
        call((Callback<DonateStateModel> cb) -> api().AddCharityTransaction(charity, "Riverside Food Bank", "5", user.id, cb));
        openHistory(R.id.txtCharityTransaction);
        waitFor("the total", () -> text(activity, R.id.tv_amount).equals("$5.00"));
        assertEquals("Total Charity", text(activity, R.id.tv_type_text));
        assertEquals("Riverside Food Bank", text(row(lines(1), 0), R.id.textAccountName));
        shadowOf(activity).clickMenuItem(R.id.id_export);
        // The toast names the user's email address as the place the report was sent.
        waitFor("the report", () -> ("The report has been sent to " + user.email + ".").equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theLastPageEndsTheLoading() {
        linkCard();
        roundUp(10, 5.0);
        openHistory(R.id.txtRoundupTransaction);
        ListView list = lines(10);
        View footer = activity.findViewById(R.id.linearLayout);
        // With only 10 rows the footer hides; the count of 11 below is those 10 rows plus the
        // footer.
        waitFor("the footer to hide", () -> footer.getVisibility() == View.GONE);
        assertEquals(11, list.getCount());
        // No toast is shown when the list simply reaches its end.
        assertNull(ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.btnPending).performClick();
        waitFor("no records", () -> "No transaction record found.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void anExpiredSessionDuringTheListSignsOut() {
        linkCard();
        matchIt(25);
        openHistory(R.id.txtRoundupTransaction);
        activity.findViewById(R.id.btnPending).performClick();
        idle();
        // The first page holds 20 of the 25 match-its; selecting the last row makes the screen ask
        // for the next page, now under the ended token.
        ListView list = lines(20);
        user.token = "ended";
        list.setSelection(19);
        // The ended session opens LoginCategoryActivity, shows the expiry toast and finishes the
        // history screen.
        assertEquals(LoginCategoryActivity.class.getName(), waitForStarted().getComponent().getClassName());
        assertEquals("your session has been expired", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anExpiredSessionAnsweredAfterLeavingIsLeftAlone() {
        HistoryFragment history = open(R.id.menu_history);
        history.getView().findViewById(R.id.txtRoundupTransaction).performClick();
        Intent intent = shadowOf(menu.get()).getNextStartedActivity();
        user.token = "ended";
        // The screen is destroyed before its request under the ended token is answered; the test
        // passes if the late reply raises no error.
        Robolectric.buildActivity(RoundupHistoryActivity.class, intent).setup().pause().stop().destroy();
        letTheRepliesArrive();
    }
}
