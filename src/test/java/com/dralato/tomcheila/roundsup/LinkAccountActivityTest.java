/*
 * Exercises LinkAccountActivity, which lists the user's links for a link_type: 1 is RoundUp, 2 is
 * withdraw, 3 is charity. For types 1 and 3, a long press deletes a row and the menu item reads
 * Add and opens the matching link screen. For type 2, the menu item reads Edit and swaps the
 * withdraw account for a bank or a card scanned through CardIO. The last RoundUp account and the
 * last charity cannot be deleted. A refused card keeps the screen and the current account.
 * linkBank, linkCharity and linked come from LinkedAccountsTest and set up or read the server's
 * records.
 */
package com.dralato.tomcheila.roundsup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.Menu;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dralato.tomcheila.R;
import com.dralato.tomcheila.custom.views.AlertDialogView;
import com.dralato.tomcheila.home.LinkedAccountsTest;
import com.dralato.tomcheila.home.MonitoringAccountLinkActivity;
import com.dralato.tomcheila.home.WithdrawAccountLinkActivity;
import com.dralato.tomcheila.login.LoginActivity;
import com.dralato.tomcheila.rest.model.GetUserInstituteModel;
import com.dralato.tomcheila.updated.CharitySearchActivity;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import org.junit.Test;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Year;
import java.util.List;

public class LinkAccountActivityTest extends LinkedAccountsTest {

    /**
     * The list loads from the server, so the method waits until the adapter holds the expected
     * number of rows.
     */
    private LinkAccountActivity open(int linkType, int count) {
        LinkAccountActivity activity = show(LinkAccountActivity.class, new Intent(context, LinkAccountActivity.class)
                .putExtra("link_type", linkType).putExtra("title", "Accounts"));
        ListView list = activity.findViewById(R.id.example_lv_list);
        waitFor("the linked accounts", () -> list.getAdapter().getCount() == count);
        return activity;
    }

    /** Opens the row's menu by a long press and taps delete, its one item. */
    private static void delete(LinkAccountActivity activity, int position) {
        ListView list = activity.findViewById(R.id.example_lv_list);
        // The listener is called directly with a null view, as only the position matters here.
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
    }

    private static String menuTitle(Activity activity) {
        // A RoboMenu lets the menu be built and read. The same action_refresh item is titled Add
        // or Edit depending on the link type.
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        return menu.findItem(R.id.action_refresh).getTitle().toString();
    }

    private static void edit(LinkAccountActivity activity, int option) {
        shadowOf(activity).clickMenuItem(R.id.action_refresh);
        idle();
        // Edit opens a DialogFragment tagged "dialog", whose option views are txtBank and
        // txtCreditCard.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog");
        dialog.getDialog().findViewById(option).performClick();
    }

    /** Logs in through the app, which stores the key RSAEncrypt encrypts the card with. */
    private void logInWithTheApp() {
        LoginActivity login = show(LoginActivity.class, null);
        ((EditText) login.findViewById(R.id.edtUserID)).setText(user.email);
        ((EditText) login.findViewById(R.id.edtPassword)).setText("secret1");
        login.findViewById(R.id.btnLogin).performClick();
        // Waiting for the next screen makes sure the login finished and its key was stored before
        // a card is sent.
        waitForStarted();
    }

    @Test
    public void roundUpAccountsListDeleteAndAdd() {
        linkBank(1, 0, "Total Checking");
        linkBank(1, 1, "Savings Plus");
        // Waits for both RoundUp accounts linked above to be listed.
        LinkAccountActivity activity = open(1, 2);
        assertEquals("Accounts", activity.getTitle().toString());
        // The header shows the name of the linked accounts' bank.
        assertEquals("Chase", ((TextView) activity.findViewById(R.id.textBankName)).getText().toString());
        delete(activity, 0);
        waitFor("the account to go", () -> ((ListView) activity.findViewById(R.id.example_lv_list)).getAdapter().getCount() == 1);
        List<GetUserInstituteModel.Response> left = linked(1);
        assertEquals(1, left.size());
        assertEquals("Savings Plus", left.get(0).getAcNm());

        assertEquals("Add", menuTitle(activity));
        shadowOf(activity).clickMenuItem(R.id.action_refresh);
        // For RoundUp, Add opens MonitoringAccountLinkActivity with LinkType 1.
        Intent add = shadowOf(activity).getNextStartedActivity();
        assertEquals(MonitoringAccountLinkActivity.class.getName(), add.getComponent().getClassName());
        assertEquals(1, add.getIntExtra("LinkType", 0));

        linkCharity("Riverside Food Bank");
        LinkAccountActivity charities = open(3, 1);
        shadowOf(charities).clickMenuItem(R.id.action_refresh);
        add = shadowOf(charities).getNextStartedActivity();
        assertEquals(CharitySearchActivity.class.getName(), add.getComponent().getClassName());
        // The default of true means the check only passes if ISFROM is present and set to false.
        assertFalse(add.getBooleanExtra("ISFROM", true));
    }

    @Test
    public void theWithdrawAccountIsChangedToABankOrACard() {
        logInWithTheApp();
        linkBank(2, 0, "Total Checking");
        LinkAccountActivity activity = open(2, 1);
        assertEquals("Edit", menuTitle(activity));
        edit(activity, R.id.txtBank);
        Intent bank = shadowOf(activity).getNextStartedActivity();
        assertEquals(WithdrawAccountLinkActivity.class.getName(), bank.getComponent().getClassName());
        assertEquals(2, bank.getIntExtra("LinkType", 0));

        // Choosing the card option starts CardIO for a result.
        edit(activity, R.id.txtCreditCard);
        Intent scan = shadowOf(activity).getNextStartedActivity();
        CardIOActivity form = show(CardIOActivity.class, scan);
        ((EditText) form.findViewById(CardIOActivity.ID_CARD_NUMBER)).setText("4242424242424242");
        ((EditText) form.findViewById(CardIOActivity.ID_EXPIRY_MONTH)).setText("12");
        ((EditText) form.findViewById(CardIOActivity.ID_EXPIRY_YEAR)).setText(String.valueOf(Year.now().getValue() + 2));
        ((EditText) form.findViewById(CardIOActivity.ID_CVV)).setText("123");
        ((EditText) form.findViewById(CardIOActivity.ID_CARDHOLDER_NAME)).setText("Ann Lee");
        form.findViewById(CardIOActivity.ID_DONE).performClick();
        // CardIO's result is handed back to the screen by hand, so the card is sent to the server.
        shadowOf(activity).receiveResult(scan, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        waitFor("the screen to close", activity::isFinishing);
        List<GetUserInstituteModel.Response> withdraw = linked(2);
        assertEquals(1, withdraw.size());
        // The card replaces the bank as the one withdraw record. It is named after the cardholder
        // and shows only the last four digits.
        assertEquals("Ann Lee", withdraw.get(0).getAcNm());
        assertEquals("xxxx4242", withdraw.get(0).getAcNo());
    }

    @Test
    public void theLastAccountIsKeptAndARefusedCardKeepsTheScreen() {
        linkBank(1, 0, "Total Checking");
        LinkAccountActivity roundUp = open(1, 1);
        delete(roundUp, 0);
        // Deleting the only RoundUp account is refused with a toast.
        assertEquals("You need at least one round up account, so the last one can not be deleted.", ShadowToast.getTextOfLatestToast());
        linkCharity("Riverside Food Bank");
        LinkAccountActivity charities = open(3, 1);
        delete(charities, 0);
        assertEquals("You need at least one charity, so the last one can not be deleted.", ShadowToast.getTextOfLatestToast());
        // Both refused deletes left their records on the server.
        assertEquals(1, linked(1).size());
        assertEquals(1, linked(3).size());

        logInWithTheApp();
        linkBank(2, 0, "Total Checking");
        LinkAccountActivity withdraw = open(2, 1);
        ListView list = withdraw.findViewById(R.id.example_lv_list);
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        // For withdraw, the long press returns false and opens no dialog, so there is no delete
        // option.
        assertFalse(list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0));
        assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
        edit(withdraw, R.id.txtCreditCard);
        Intent scan = shadowOf(withdraw).getNextStartedActivity();
        // An expiry year of last year makes the server refuse the card.
        CreditCard expired = new CreditCard("4242424242424242", 1, Year.now().getValue() - 1, "123", "Ann Lee");
        shadowOf(withdraw).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra(CardIOActivity.EXTRA_SCAN_RESULT, expired));
        waitFor("the refusal", () -> "The card has expired.".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal, an AlertDialogView tagged "AlertDialog" asks for a new account. The
        // screen stays open and the bank link is kept.
        AlertDialogView alert = (AlertDialogView) withdraw.getSupportFragmentManager().findFragmentByTag("AlertDialog");
        assertEquals("Account not vaild for Withdrawal. Please add a new account.",
                ((TextView) alert.getDialog().findViewById(R.id.textHeader)).getText().toString());
        assertFalse(withdraw.isFinishing());
        assertEquals("Total Checking", linked(2).get(0).getAcNm());
    }
}
