/*
 * Robolectric tests of donating to a linked charity from a balance of 20. One test confirms a
 * one-time donation of 5, follows it to the confirmation screen and a balance of 15, then
 * schedules a recurring donation of 7 on a picked date that leaves the balance unchanged. The
 * other test enters rejected amounts and leaves out the date, checking each message and that no
 * history entry is made.
 */
package com.dralato.tomcheila.Donate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dralato.tomcheila.R;
import com.dralato.tomcheila.custom.views.AlertDialogView;
import com.dralato.tomcheila.home.MenuTest;
import com.dralato.tomcheila.rest.model.GetRoundupHistoryByUserID;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class DonateActivityTest extends MenuTest {

    private DonateActivity donate;

    /**
     * Reaches DonateActivity by tapping the only charity row and waits until the balance of 20
     * shows with two decimals.
     */
    private void openDonate() {
        user.creditBalance = 20;
        linkCharity("Riverside Food Bank");
        ListView list = open(R.id.menu_charities).getView().findViewById(R.id.listMonitoringAccountList);
        waitFor("the charities", () -> list.getCount() == 1);
        list.performItemClick(row(list, 0), 0, 0);
        donate = show(DonateActivity.class, shadowOf(menu.get()).getNextStartedActivity());
        waitFor("the balance", () -> text(donate, R.id.txtAvailableBalance).equals("Available Balance : 20.00"));
    }

    /** Types the amount and confirms; returns the dialog that asks, if any. */
    private AlertDialogView confirm(String amount) {
        ((EditText) donate.findViewById(R.id.edtAmount)).setText(amount);
        donate.findViewById(R.id.btnConfirm).performClick();
        idle();
        // This is null when the input failed a check, because no dialog is shown in that case.
        return (AlertDialogView) donate.getSupportFragmentManager().findFragmentByTag(AlertDialogView.TAG);
    }

    private void pickDate(int year, int month, int day) {
        donate.findViewById(R.id.txtLabelDate).performClick();
        // Clicking the date field opens a DatePickerDialog, taken here as the latest dialog shown.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, so month 0 is January.
        picker.updateDate(year, month, day);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void oneTimeAndRecurringDonationsAreAskedAndSent() {
        openDonate();
        AlertDialogView ask = confirm("5");
        assertEquals("Are you sure you want Donate?", text(ask.getDialog().getWindow().getDecorView(), R.id.textHeader));
        ask.getDialog().findViewById(R.id.textOK).performClick();
        Intent confirmation = waitForStarted();
        assertEquals("Thank you for your donation.", ShadowToast.getTextOfLatestToast());
        DonateConfirmation shown = show(DonateConfirmation.class, confirmation);
        assertEquals("Riverside Food Bank", text(shown, R.id.txtCharityName));
        assertEquals("$5.00", text(shown, R.id.txtAmount));
        // The link text must end with the transaction id shown on the same screen.
        assertTrue(text(shown, R.id.txtLink).endsWith(text(shown, R.id.txtTransactionId)));
        waitFor("the new balance", () -> text(donate, R.id.txtAvailableBalance).equals("Available Balance : 15.00"));
        // The one-time donation of 5 appears in history(3, 1); the recurring donation below is
        // read from history(3, 0).
        assertEquals("5.00", history(3, 1).get(0).getRoundupAmt());

        donate.findViewById(R.id.btnRecurring).performClick();
        assertEquals(View.VISIBLE, donate.findViewById(R.id.txtLabelDate).getVisibility());
        pickDate(2030, 0, 5);
        // Picking year 2030, month 0 and day 5 shows as "5/01/2030": day first, then the month
        // padded to two digits, then the year.
        assertEquals("5/01/2030", text(donate, R.id.txtLabelDate));
        confirm("7").getDialog().findViewById(R.id.textOK).performClick();
        waitFor("the schedule", () -> "Your recurring donation has been scheduled.".equals(ShadowToast.getTextOfLatestToast()));
        List<GetRoundupHistoryByUserID.Response> recurring = history(3, 0);
        assertEquals("7.00", recurring.get(0).getRoundupAmt());
        assertEquals("5/01/2030", recurring.get(0).getCreateDate());
        // Scheduling takes nothing from the balance, which stays at 15 after the earlier donation
        // of 5.
        assertEquals(15.0, user.creditBalance, 0);
    }

    @Test
    public void theChecksShowTheirMessagesInOrderAndSendNothing() {
        openDonate();
        // Each pair is an amount and the toast it must cause; 20.01 is one cent over the balance
        // of 20.
        String[][] checks = {{".", "Please enter a valid amount."}, {"", "Please enter an amount."}, {"0", "Please enter a valid amount."},
                {"20.01", "The amount is more than your available balance."}};
        for (String[] check : checks) {
            assertNull(confirm(check[0]));
            assertEquals(check[1], ShadowToast.getTextOfLatestToast());
        }
        // In recurring mode the balance check still applies; 20, equal to the balance, passes it
        // and then fails only because no date was chosen.
        donate.findViewById(R.id.btnRecurring).performClick();
        assertNull(confirm("20.01"));
        assertEquals("The amount is more than your available balance.", ShadowToast.getTextOfLatestToast());
        assertNull(confirm("20"));
        assertEquals("Please select a date.", ShadowToast.getTextOfLatestToast());
        // No check let a donation through, so both histories stay empty.
        assertTrue(history(3, 1).isEmpty() && history(3, 0).isEmpty());
    }
}
