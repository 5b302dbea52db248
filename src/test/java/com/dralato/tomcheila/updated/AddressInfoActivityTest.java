/*
 * Walks a newly registered user from login through sign-up routing to the address screen, then
 * checks the zip lookup, customer creation, refusal and the two explanatory links. openAddress
 * registers the user, logs in, and replays each started intent by hand: login starts
 * SignUpActivity, which starts AddressInfoActivity. Tests then drive that activity and read both
 * its fields and the server's User record. The last name passed to openAddress is stored in
 * preferences before SignUpActivity runs, and it decides the outcome: "Lee" is accepted and
 * "Refused" is turned away.
 */
package com.dralato.tomcheila.updated;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.dralato.tomcheila.R;
import com.dralato.tomcheila.ServerTest;
import com.dralato.tomcheila.Settings.CommonWebViewActivity;
import com.dralato.tomcheila.home.MonitoringAccountLinkActivity;
import com.dralato.tomcheila.login.LoginActivity;
import com.dralato.tomcheila.login.LoginCategoryActivity;
import com.dralato.tomcheila.server.User;
import com.dralato.tomcheila.util.PreferenceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class AddressInfoActivityTest extends ServerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final PreferenceUtil preferences = new PreferenceUtil(context);
    /**
     * Set by openAddress; tests read it to see what the server stored.
     */
    private User user;

    /** Logs a user with a charity in and follows SignUpActivity's routing to the address screen. */
    private AddressInfoActivity openAddress(String lastName) {
        String email = newEmail();
        user = register(email, "secret1", "Ann", null);
        // With a charity already added, sign-up routing skips the charity search and goes to the
        // address screen.
        user.charityAdded = true;
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.edtUserID)).setText(email);
        ((EditText) login.findViewById(R.id.edtPassword)).setText("secret1");
        login.findViewById(R.id.btnLogin).performClick();
        // Login does not open the address screen itself; it starts SignUpActivity, whose intent is
        // taken here.
        Intent signUp = waitForStarted();
        preferences.setLastName(context, lastName);
        // Built from the captured intent so that its routing runs with the last name just stored.
        Robolectric.buildActivity(SignUpActivity.class, signUp).setup();
        Intent address = waitForStarted();
        assertEquals(AddressInfoActivity.class.getName(), address.getComponent().getClassName());
        AddressInfoActivity activity = Robolectric.buildActivity(AddressInfoActivity.class, address).setup().get();
        ((EditText) activity.findViewById(R.id.edtHomeAddress1)).setText("1 Main St");
        return activity;
    }

    private static String text(AddressInfoActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theZipFillsTheAddressAndNextCreatesTheCustomer() {
        AddressInfoActivity activity = openAddress("Lee");
        ((EditText) activity.findViewById(R.id.edtFloatZipCode)).setText("78701");
        // The zip lookup replies asynchronously, so the city is polled rather than read at once.
        waitFor("the zip lookup", () -> text(activity, R.id.edtCity).equals("Austin"));
        assertEquals("Texas, TX", text(activity, R.id.edtState));
        assertEquals("United States", text(activity, R.id.edtCountry));

        // Next sends the form and returns to SignUpActivity rather than moving straight on.
        activity.findViewById(R.id.btnNext).performClick();
        Intent signUp = waitForStarted();
        assertEquals(SignUpActivity.class.getName(), signUp.getComponent().getClassName());
        // The stand-in decrypted what RSAEncrypt encrypted.
        assertTrue(user.synapseCreated);
        // The first name comes from registration and the last name from the stored preference.
        assertEquals("Ann", user.legalFirstName);
        assertEquals("Lee", user.legalLastName);
        assertEquals("1 Main St", user.address);
        assertEquals("78701", user.postalCode);
        assertEquals("Austin", user.city);
        assertEquals("Texas, TX", user.state);

        Robolectric.buildActivity(SignUpActivity.class, signUp).setup();
        Intent link = waitForStarted();
        assertEquals(MonitoringAccountLinkActivity.class.getName(), link.getComponent().getClassName());
        // Once the customer exists, SignUpActivity routes to account linking with LinkType 1.
        assertEquals(1, link.getIntExtra("LinkType", 0));
    }

    @Test
    public void anUnknownZipFillsNothing() {
        AddressInfoActivity activity = openAddress("Lee");
        ((EditText) activity.findViewById(R.id.edtFloatZipCode)).setText("00000");
        // The maps call logs its reply (LogLevel.FULL) just before the callback is posted.
        waitFor("the zip lookup", () -> ShadowLog.getLogsForTag("Retrofit").stream().anyMatch(log -> log.msg.contains("ZERO_RESULTS")));
        // Runs the posted callback so the empty fields are checked after it has had its turn.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", text(activity, R.id.edtCity));
        assertEquals("", text(activity, R.id.edtState));
        assertEquals("", text(activity, R.id.edtCountry));
    }

    @Test
    public void aRefusedPersonIsSignedOut() {
        // The stored last name "Refused" makes the server turn the person down.
        openAddress("Refused").findViewById(R.id.btnNext).performClick();
        assertEquals(LoginCategoryActivity.class.getName(), waitForStarted().getComponent().getClassName());
        assertEquals("We could not verify your identity.", ShadowToast.getTextOfLatestToast());
        // The stored session token is cleared along with the sign-out, and no customer is created.
        assertTrue(preferences.getST().isEmpty());
        assertFalse(user.synapseCreated);
    }

    @Test
    public void theWhyAndSecurityWordsOpenTheWebPage() {
        // Started without an intent; only the explanatory text is exercised here.
        AddressInfoActivity activity = Robolectric.setupActivity(AddressInfoActivity.class);
        TextView words = activity.findViewById(R.id.textPleaseEnter);
        // The explanatory text holds exactly two clickable spans: the first opens "Why do we need
        // this" and the second opens "Security", each with its URL from string resources.
        ClickableSpan[] spans = ((Spanned) words.getText()).getSpans(0, words.length(), ClickableSpan.class);
        assertEquals(2, spans.length);
        spans[0].onClick(words);
        Intent why = waitForStarted();
        assertEquals(CommonWebViewActivity.class.getName(), why.getComponent().getClassName());
        assertEquals("Why do we need this", why.getStringExtra(CommonWebViewActivity.TITLE));
        assertEquals(activity.getString(R.string.why_we_need_this_URL), why.getStringExtra(CommonWebViewActivity.WEB_URL));
        spans[1].onClick(words);
        Intent security = waitForStarted();
        assertEquals("Security", security.getStringExtra(CommonWebViewActivity.TITLE));
        assertEquals(activity.getString(R.string.security_url), security.getStringExtra(CommonWebViewActivity.WEB_URL));
        // Starts the web page activity with the captured intent to check that it sets up.
        Robolectric.buildActivity(CommonWebViewActivity.class, security).setup();
    }
}
