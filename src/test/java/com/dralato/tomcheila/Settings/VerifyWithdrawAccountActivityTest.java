/*
 * Links a bank through LinkedAccountsTest, then walks the withdraw-account verification.
 * VerifyWithdrawAccountActivity must show the linked account's details. Its verify button starts
 * OnVerifyActivity, which refuses a missing amount locally and wrong amounts through the server,
 * then accepts the server's real deposit amounts with result code 1. That result turns the button
 * into "Verified". After that, a tap starts nothing, and a new instance shows the verified state
 * loaded from the server.
 */
package com.dralato.tomcheila.Settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.dralato.tomcheila.R;
import com.dralato.tomcheila.home.LinkedAccountsTest;
import com.dralato.tomcheila.server.Institute;
import com.dralato.tomcheila.server.Verification;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class VerifyWithdrawAccountActivityTest extends LinkedAccountsTest {

    private static String text(VerifyWithdrawAccountActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void confirm(OnVerifyActivity activity, String amount1, String amount2) {
        ((EditText) activity.findViewById(R.id.edtAmount1)).setText(amount1);
        ((EditText) activity.findViewById(R.id.edtAmount2)).setText(amount2);
        activity.findViewById(R.id.btnConfirm).performClick();
    }

    @Test
    public void theDepositAmountsVerifyTheWithdrawAccount() {
        linkBank(2, 0, "Total Checking");
        VerifyWithdrawAccountActivity verify = show(VerifyWithdrawAccountActivity.class, null);
        // The details arrive from the server. Only the name is waited on and the other fields are
        // asserted at once, so all of them must be filled together.
        waitFor("the withdraw account", () -> text(verify, R.id.edtAccountName).equals("Total Checking"));
        assertEquals("Chase", text(verify, R.id.edtBranchName));
        assertEquals("4000001111", text(verify, R.id.edtAccountNumber));
        assertEquals("depository", text(verify, R.id.edtAccountType));

        verify.findViewById(R.id.btnVerify).performClick();
        Intent started = waitForStarted();
        OnVerifyActivity onVerify = show(OnVerifyActivity.class, started);
        // A blank second amount is refused without a server call, so its toast is read straight
        // away.
        confirm(onVerify, "0.10", "");
        assertEquals("Please enter both deposit amounts.", ShadowToast.getTextOfLatestToast());
        // Two filled but wrong amounts are checked by the server, so the refusal is waited for.
        confirm(onVerify, "0.00", "1.00");
        waitFor("the refusal", () -> "The amounts do not match the deposits made to your account.".equals(ShadowToast.getTextOfLatestToast()));
        // Reads the withdraw account, with the deposits the server made, from the server's records
        // for this user.
        Institute account = Verification.withdrawAccount(server, user);
        // The deposits are entered in swapped order and still accepted, so the check does not
        // depend on their order.
        confirm(onVerify, account.deposit2, account.deposit1);
        waitFor("the account to be verified", onVerify::isFinishing);
        assertEquals(1, shadowOf(onVerify).getResultCode());

        // Robolectric does not pass the result back by itself. receiveResult hands
        // OnVerifyActivity's code and intent to the first screen for the request that started it.
        shadowOf(verify).receiveResult(started, 1, shadowOf(onVerify).getResultIntent());
        assertEquals("Verified", text(verify, R.id.btnVerify));
        verify.findViewById(R.id.btnVerify).performClick();
        idle();
        // A verified account's button starts no activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        VerifyWithdrawAccountActivity again = show(VerifyWithdrawAccountActivity.class, null);
        waitFor("the verified account", () -> text(again, R.id.btnVerify).equals("Verified"));
    }
}
