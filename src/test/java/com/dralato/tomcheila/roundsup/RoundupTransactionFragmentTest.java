/*
 * Drives the round-ups screen inside the menu through its own views and checks the selected
 * round-ups, the running total, the confirm dialog and what the server then records for the user.
 * Each test first calls openRoundUps. It links a card, opens the screen and waits for the twelve
 * purchase rows, and it fills the list and total fields that box and the assertions read. The
 * round-up sum is traced from row amounts: row 0 is 0.10 and row 1 is 0.63.
 */
package com.dralato.tomcheila.roundsup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.dralato.tomcheila.R;
import com.dralato.tomcheila.custom.views.AlertDialogView;
import com.dralato.tomcheila.home.MenuTest;
import com.dralato.tomcheila.rest.model.GetBankLoginModel;
import com.dralato.tomcheila.rest.model.GetRoundupHistoryByUserID;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit.Callback;

public class RoundupTransactionFragmentTest extends MenuTest {

    /**
     * Set only by openRoundUps, so every test must call it before box or any read of the total.
     */
    private ListView list;
    private TextView total;

    private RoundupTransactionFragment openRoundUps() {
        linkCard();
        RoundupTransactionFragment fragment = open(R.id.menu_round_ups);
        list = fragment.getView().findViewById(R.id.listViewRoundupAccountTransaction);
        total = fragment.getView().findViewById(R.id.textRoundUpAmountTotal);
        // The rows arrive asynchronously; reading the count earlier could see an empty list.
        waitFor("the transactions", () -> list.getCount() == 12);
        return fragment;
    }

    private CheckBox box(int position) {
        return row(list, position).findViewById(R.id.checkBox);
    }

    @Test
    public void checkedRoundUpsAreSentAndShowInHistory() {
        RoundupTransactionFragment fragment = openRoundUps();
        assertEquals("$ 0.10", ((TextView) row(list, 0).findViewById(R.id.textViewRoundupAmount)).getText().toString());
        box(0).performClick();
        box(1).performClick();
        // Rows 0 and 1 give 0.10 + 0.63 = 0.73, the same two amounts the history later shows.
        assertEquals("$ 0.73", total.getText().toString());

        fragment.getView().findViewById(R.id.tv_round_up).performClick();
        idle();
        AlertDialogView dialog = (AlertDialogView) fragment.getFragmentManager().findFragmentByTag(AlertDialogView.TAG);
        // The header counts the checked rows, so it reads 2 here.
        assertEquals("You selected 2 transaction. Are you sure you want to RoundUp?",
                ((TextView) dialog.getDialog().findViewById(R.id.textHeader)).getText().toString());
        dialog.getDialog().findViewById(R.id.textOK).performClick();
        waitFor("the round-ups to be sent", () -> total.getText().toString().equals("$ 0.00"));
        // Rows already sent stay ticked but can no longer be changed, while an untouched row stays
        // free to pick.
        assertTrue(box(0).isChecked() && !box(0).isEnabled());
        assertTrue(box(1).isChecked() && !box(1).isEnabled());
        assertTrue(!box(2).isChecked() && box(2).isEnabled());
        // The balance is read both before and after roundUp(2, 0.73), so that call must leave it
        // at 0.73.
        assertEquals(0.73, user.creditBalance, 0);
        roundUp(2, 0.73);
        assertEquals(0.73, user.creditBalance, 0);

        List<GetRoundupHistoryByUserID.Response> history = history(1, 1);
        assertEquals(2, history.size());
        assertEquals("Chase", history.get(0).getInstNm());
        // The entry for row 1 (0.63) comes before the one for row 0 (0.10).
        assertEquals("0.63", history.get(0).getRoundupAmt());
        assertEquals("0.10", history.get(1).getRoundupAmt());
    }

    @Test
    public void theSumKeepsTwoDecimalsAndStartsAgainOnRefresh() {
        openRoundUps();
        // A device locale whose decimal separator is a comma.
        Locale.setDefault(Locale.GERMANY);
        box(0).performClick();
        box(2).performClick();
        // Rows 0 and 2 together read "$ 0.3", so row 2 is worth 0.20. With row 0 swapped for row
        // 1, the sum is 0.63 + 0.20 = 0.83, still written with a dot under the German locale.
        assertEquals("$ 0.3", total.getText().toString());
        box(1).performClick();
        box(0).performClick();
        assertEquals("$ 0.83", total.getText().toString());
        shadowOf(menu.get()).clickMenuItem(R.id.action_refresh);
        // A refresh drops the selection and the total goes back to zero.
        assertEquals("$ 0.00", total.getText().toString());
    }

    @Test
    public void aRefreshWithNoPurchasesLeftEmptiesTheList() {
        openRoundUps();
        // Unlinks the institution that linked(1) lists first, through the app's own API, so the
        // next refresh finds no purchases.
        call((Callback<GetBankLoginModel> cb) -> api().DeleteUserInstitute(linked(1).get(0).getUInstID(), cb));
        shadowOf(menu.get()).clickMenuItem(R.id.action_refresh);
        waitFor("the empty list", () -> list.getCount() == 0);
    }

    @Test
    public void anExpiredSessionAnsweredAfterLeavingIsLeftAlone() {
        openRoundUps();
        // The refresh is then answered as an expired session. The screen closes before that reply
        // is handled, and the test passes as long as nothing throws.
        user.token = "ended";
        shadowOf(menu.get()).clickMenuItem(R.id.action_refresh);
        closeMenu();
        letTheRepliesArrive();
    }

    @Test
    public void autoRoundUpDisablesTheChoiceAndStartsFromToday() {
        // Set before the screen opens so that it is already in force when the rows are first
        // drawn.
        user.autoRoundup = true;
        RoundupTransactionFragment fragment = openRoundUps();
        assertFalse(box(0).isEnabled());
        fragment.getView().findViewById(R.id.tv_round_up).performClick();
        idle();
        // With auto round-up on, the button shows no confirm dialog.
        assertNull(fragment.getFragmentManager().findFragmentByTag(AlertDialogView.TAG));
        // Same yyyy-MM-dd form as the stored date, so the two strings can be compared directly.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        waitFor("auto round-up from today", () -> user.autoRoundupDate.equals(today));
    }
}
