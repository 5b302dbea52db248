/*
 * Robolectric tests, run against a test server, of the identity and address steps of sign-up. A
 * user whose register, charity and terms flags are set is routed by SignupActivity to
 * AccountActivity. Its details pass to AddActivity, whose zip lookup fills the city and state
 * before the server records the customer and routing moves on to bank linking. The other tests
 * walk through each field check in turn and report an endpoint that can't be reached.
 */
package com.dralato.tomcheila.Investment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.dralato.tomcheila.R;
import com.dralato.tomcheila.ServerTest;
import com.dralato.tomcheila.home.MonitoringAccountLinkActivity;
import com.dralato.tomcheila.login.SignupActivity;
import com.dralato.tomcheila.retrofit.RetroClient;
import com.dralato.tomcheila.server.User;
import com.dralato.tomcheila.util.PreferenceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class AccountActivityTest extends ServerTest {

    /**
     * The application context, used both to set preferences and to build intents.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private User user;

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void setText(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** A signed-in user past the terms, whom SignupActivity's routing sends to AccountActivity. */
    private AccountActivity openAccount() {
        user = register(newEmail(), "secret1", "Ann", null);
        // The address set on the server's user record here is what AddActivity later shows in its
        // first address field.
        user.address = "1 Main St";
        PreferenceUtil preferences = signIn(user);
        // With register, charity and terms marked done, SignupActivity's routing sends the user to
        // AccountActivity, as the assertion below checks.
        preferences.setIsRegisterAdded(context, true);
        preferences.setIsCharityAdded(context, true);
        preferences.setIsTermsAdded(context, true);
        Robolectric.setupActivity(SignupActivity.class);
        Intent intent = waitForStarted();
        assertEquals(AccountActivity.class.getName(), intent.getComponent().getClassName());
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class, intent).setup().get();
        Spinner questions = account.findViewById(R.id.edtSelectQuestion);
        // The first name from the stored details and the four security questions load
        // asynchronously, so the test waits for both.
        waitFor("the stored name and the questions", () -> text(account, R.id.edtFirstName).equals("Ann") && questions.getCount() == 4);
        return account;
    }

    @Test
    public void identityGoesFromTheStoredDetailsToTheCustomer() {
        AccountActivity account = openAccount();
        setText(account, R.id.edtLastName, "Lee");
        setText(account, R.id.edtPhone, "5550100");
        setText(account, R.id.edtBirthDate, "03/05/1990");
        setText(account, R.id.edtSSN, "123456789");
        setText(account, R.id.edtPreferredAnswer, "Rex");
        account.findViewById(R.id.btnNext).performClick();
        Intent add = waitForStarted();
        assertEquals(AddActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("Lee", add.getStringExtra(AccountActivity.LAST_NAME));
        // No question is picked, so the spinner's default choice passes question id 1 on to
        // AddActivity.
        assertEquals(1L, add.getLongExtra(AccountActivity.QUESTIONID, 0));

        AddActivity activity = Robolectric.buildActivity(AddActivity.class, add).setup().get();
        assertEquals("1 Main St", text(activity, R.id.edtHomeAddress1));
        setText(activity, R.id.edtFloatZipCode, "10001");
        // Typing zip 10001 triggers the lookup; the state field then holds the city and its code,
        // "New York, NY".
        waitFor("the zip lookup", () -> text(activity, R.id.edtCity).equals("New York"));
        assertEquals("New York, NY", text(activity, R.id.edtState));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linearZipCode).getVisibility());
        activity.findViewById(R.id.btnNext).performClick();
        Intent signup = waitForStarted();
        assertEquals(SignupActivity.class.getName(), signup.getComponent().getClassName());
        // These values are read from the user record on the server, showing that the fields from
        // both screens reached it, including the stored first name.
        assertTrue(user.synapseCreated);
        assertEquals("Ann", user.legalFirstName);
        assertEquals("123456789", user.ssn);
        assertEquals("03/05/1990", user.birthDate);
        assertEquals(1L, user.questionId);
        assertEquals("Rex", user.secAnswer);
        assertEquals("10001", user.postalCode);
        assertEquals("New York", user.city);

        Robolectric.buildActivity(SignupActivity.class, signup).setup();
        Intent link = waitForStarted();
        assertEquals(MonitoringAccountLinkActivity.class.getName(), link.getComponent().getClassName());
        // With identity done, routing sends the user to bank linking with LinkType 1.
        assertEquals(1, link.getIntExtra("LinkType", 0));
    }

    @Test
    public void theChecksShowTheirMessages() {
        AccountActivity account = openAccount();
        int[] fields = {R.id.edtFirstName, R.id.edtLastName, R.id.edtPhone, R.id.edtBirthDate, R.id.edtSSN, R.id.edtPreferredAnswer};
        String[] messages = {"Enter valid First name", "Enter valid Last name", "Enter valid Phone", "Enter valid Birth date",
                "Enter valid SSN number", "set answer for above security question"};
        // A blank first name fails the first check; each pass of the loop then fills the field
        // just reported with "1", so the next click fails on the next field, in form order.
        setText(account, R.id.edtFirstName, " ");
        for (int i = 0; i < fields.length; i++) {
            account.findViewById(R.id.btnNext).performClick();
            assertEquals(messages[i], ShadowToast.getTextOfLatestToast());
            setText(account, fields[i], "1");
        }
        // No screen is started while any check is failing.
        assertNull(shadowOf(account).getNextStartedActivity());

        // An empty postalCode extra leaves the zip blank, so once the address is entered the zip
        // check is the one that fails.
        AddActivity add = Robolectric.buildActivity(AddActivity.class, new Intent(context, AddActivity.class).putExtra("postalCode", "")).setup().get();
        add.findViewById(R.id.btnNext).performClick();
        assertEquals("Enter address", ShadowToast.getTextOfLatestToast());
        setText(add, R.id.edtHomeAddress1, "1 Main St");
        add.findViewById(R.id.btnNext).performClick();
        assertEquals("Enter Zip Code to map with a address", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(add).getNextStartedActivity());
    }

    @Test
    public void anUnreachableServerIsReported() {
        // Nothing listens on port 1 of the local host, so each request fails; the adapter is
        // rebuilt so that it uses the new endpoint.
        System.setProperty("tomcheila.api.endpoint", "http://127.0.0.1:1");
        RetroClient.createServiceAdapter();
        try {
            Robolectric.setupActivity(AccountActivity.class);
            // Opening the screen makes two requests, and each failure shows its own toast.
            waitFor("both failures to be shown", () -> ShadowToast.shownToastCount() == 2);
            assertEquals("Request failure. Try again!", ShadowToast.getTextOfLatestToast());
        } finally {
            // The original endpoint and adapter are restored even if an assertion fails, so later
            // tests reach the server again.
            System.setProperty("tomcheila.api.endpoint", server.baseUrl());
            RetroClient.createServiceAdapter();
        }
    }
}
