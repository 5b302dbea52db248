/*
 * Tests the screen that asks a bank's MFA question or device code during round-up linking. logInTo
 * opens round-up linking with LinkType 1, picks a bank from the grid and logs in; the bank at
 * position 1 answers with questions and the one at position 2 with a device code. answer types
 * into the single answer field and taps Next. The tests cover a wrong and then a right answer that
 * lead to a second round and then to the accounts, a code that leads to a link which also finishes
 * the screen beneath, and a screen closed before its reply arrives.
 */
package com.dralato.tomcheila.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.InputType;
import android.widget.EditText;

import com.dralato.tomcheila.R;
import com.dralato.tomcheila.rest.model.GetBankLoginModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class MfaCodeAndQuestionBaseActivityTest extends BankLinkTest {

    private MonitoringAccountLinkActivity logInTo(int position) {
        MonitoringAccountLinkActivity activity = show(MonitoringAccountLinkActivity.class, new Intent().putExtra("LinkType", 1));
        logIn(openFromGrid(activity, position), R.id.edtEmail, "secret");
        return activity;
    }

    private static void answer(MfaCodeAndQuestionBaseActivity mfa, String answer) {
        ((EditText) mfa.findViewById(R.id.edtAmount)).setText(answer);
        mfa.findViewById(R.id.btnNext).performClick();
    }

    @Test
    public void questionsGoRoundByRoundToTheAccounts() {
        logInTo(1);
        // The login reply starts the MFA screen, and its intent carries the round's type, prompt,
        // bank name and access token.
        Intent first = waitForStarted();
        assertEquals(MfaCodeAndQuestionBaseActivity.class.getName(), first.getComponent().getClassName());
        assertEquals("questions", first.getStringExtra("type"));
        assertEquals("What is your mother's maiden name?", first.getStringExtra("sub_title_text"));
        // The token is kept to check that the next round gets a different one.
        String firstToken = first.getStringExtra("access_token");
        MfaCodeAndQuestionBaseActivity mfa = show(MfaCodeAndQuestionBaseActivity.class, first);

        answer(mfa, "jones");
        waitFor("the refusal", () -> "The answer is not correct. Please try again.".equals(ShadowToast.getTextOfLatestToast()));
        // The right answer starts the next round and finishes this screen.
        answer(mfa, "Smith");
        Intent second = waitForStarted();
        assertTrue(mfa.isFinishing());
        assertEquals("What was the name of your first pet?", second.getStringExtra("sub_title_text"));
        assertEquals("Bank of America", second.getStringExtra("bank_name"));
        assertNotEquals(firstToken, second.getStringExtra("access_token"));

        mfa = show(MfaCodeAndQuestionBaseActivity.class, second);
        answer(mfa, "rex");
        // After the last answer, the account listing appears in the MFA screen's own container,
        // with Advantage Checking in the first row.
        assertEquals("Advantage Checking", ((GetBankLoginModel.Account) accounts(mfa, R.id.frameBankAccountListingContainer)
                .getAdapter().getItem(0)).getAcNm());
    }

    @Test
    public void aDeviceCodeReachesTheAccountsAndTheLinkClosesTheScreenBelow() {
        MonitoringAccountLinkActivity activity = logInTo(2);
        Intent code = waitForStarted();
        assertEquals("device", code.getStringExtra("type"));
        assertEquals("Citi", code.getStringExtra("bank_name"));
        assertEquals("Enter the code we sent to your phone ending in 4321.", code.getStringExtra("sub_title_text"));
        MfaCodeAndQuestionBaseActivity mfa = show(MfaCodeAndQuestionBaseActivity.class, code);
        // A device code gets a number-only input field.
        assertEquals(InputType.TYPE_CLASS_NUMBER, ((EditText) mfa.findViewById(R.id.edtAmount)).getInputType());

        answer(mfa, "123456");
        link(mfa, accounts(mfa, R.id.frameBankAccountListingContainer), 1,
                "Are you sure you want to link Double Cash Card as RoundUp account?");
        // Linking from the MFA screen also finishes the round-up linking screen that was opened
        // first.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anAnswerRepliedAfterTheScreenIsLeftShowsNothing() {
        logInTo(2);
        ActivityController<MfaCodeAndQuestionBaseActivity> screen = Robolectric.buildActivity(MfaCodeAndQuestionBaseActivity.class, waitForStarted()).setup();
        answer(screen.get(), "123456");
        // The screen is finished and destroyed right after answering, so the reply comes back with
        // no screen to show it; the test passes if nothing throws in the following second.
        screen.get().finish();
        screen.pause().stop().destroy();
        letTheRepliesArrive();
    }
}
