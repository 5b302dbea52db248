/*
 * Tests the micro-deposit dialog shown over the withdraw verification screen after a withdraw
 * account has been linked. Wrong amounts bring a toast and leave the dialog open, while the
 * amounts from Verification close it and mark the account verified. verify fills the credit and
 * debit fields and presses OK.
 */
package com.dralato.tomcheila.home;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.EditText;

import com.dralato.tomcheila.R;
import com.dralato.tomcheila.Settings.VerifyWithdrawAccountActivity;
import com.dralato.tomcheila.server.Institute;
import com.dralato.tomcheila.server.Verification;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class DialogMicroDepositTest extends LinkedAccountsTest {

    private static void verify(Dialog dialog, String credit, String debit) {
        ((EditText) dialog.findViewById(R.id.edtAmount)).setText(credit);
        ((EditText) dialog.findViewById(R.id.edtDebitAmount)).setText(debit);
        dialog.findViewById(R.id.btnOk).performClick();
    }

    @Test
    public void theDepositsVerifyTheAccount() {
        linkBank(2, 0, "Total Checking");
        VerifyWithdrawAccountActivity activity = show(VerifyWithdrawAccountActivity.class, null);
        DialogMicroDeposit dialog = new DialogMicroDeposit();
        Bundle arguments = new Bundle();
        // The UInstID argument tells the dialog which institute to verify, here the ID of the
        // user's first withdraw link.
        arguments.putInt("UInstID", linked(2).get(0).getID());
        dialog.setArguments(arguments);
        dialog.show(activity.getSupportFragmentManager(), "deposits");
        idle();

        verify(dialog.getDialog(), "0.00", "1.00");
        waitFor("the refusal", () -> "The amounts do not match the deposits made to your account.".equals(ShadowToast.getTextOfLatestToast()));
        // isAdded still being true means the refusal left the dialog on screen.
        assertTrue(dialog.isAdded());
        // Verification.withdrawAccount gives the linked account with the two deposit amounts the
        // dialog has to match.
        Institute account = Verification.withdrawAccount(server, user);
        verify(dialog.getDialog(), account.deposit1, account.deposit2);
        waitFor("the dialog to close", () -> !dialog.isAdded());
        assertTrue(linked(2).get(0).getIsVerified());
    }
}
