/*
 * Exercises LoginActivity and SignupActivity against the test server. Email login stores the
 * session in PreferenceUtil and routes by the server's onboarding flags. Server refusals show the
 * server's message, and bad input is rejected locally before anything is sent. Facebook login is
 * driven by the facebook.user system property. The forgot-password link opens a web page. Each
 * test registers a fresh address from newEmail, so accounts never collide between tests.
 */
package com.dralato.tomcheila.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.dralato.tomcheila.R;
import com.dralato.tomcheila.ServerTest;
import com.dralato.tomcheila.Settings.CommonWebViewActivity;
import com.dralato.tomcheila.home.MenuActivity;
import com.dralato.tomcheila.server.User;
import com.dralato.tomcheila.updated.SignUpActivity;
import com.dralato.tomcheila.util.PreferenceUtil;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends ServerTest {

    @After
    public void signOutOfFacebook() {
        // The property is process-wide. Clearing it stops a Facebook user set in one test from
        // reaching the next test.
        System.clearProperty("facebook.user");
    }

    /**
     * setupActivity takes the screen through resume before the fields are filled. The method
     * returns as soon as the click is made, without waiting for the reply.
     */
    private static LoginActivity logIn(String email, String password) {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) activity.findViewById(R.id.edtUserID)).setText(email);
        ((EditText) activity.findViewById(R.id.edtPassword)).setText(password);
        activity.findViewById(R.id.btnLogin).performClick();
        return activity;
    }

    /**
     * With all four flags true, login routes to MenuActivity instead of sign-up. The second login
     * in logInStoresTheSessionAndRoutesOnTheFlags shows the server reads these fields again on
     * each login.
     */
    private static void setAllFlags(User user) {
        user.synapseCreated = true;
        user.charityAdded = true;
        user.roundupAdded = true;
        user.withdrawAdded = true;
    }

    @Test
    public void logInStoresTheSessionAndRoutesOnTheFlags() {
        String email = newEmail();
        User user = register(email, "secret1", "Ann Lee", null);

        logIn(email, "secret1");
        // With no flags set, a fresh user is sent to SignUpActivity.
        assertEquals(SignUpActivity.class.getName(), waitForStarted().getComponent().getClassName());
        PreferenceUtil preferences = new PreferenceUtil(RuntimeEnvironment.getApplication());
        assertEquals(user.token, preferences.getST());
        assertEquals(user.id, preferences.getUserId());
        assertEquals(email, preferences.getEmailAddress());
        // Only the first word of the registered name "Ann Lee" is stored as the user name.
        assertEquals("Ann", preferences.getUserName());
        assertTrue(preferences.getRsaPublicKey().contains("Modulus"));
        assertFalse(preferences.getIsCharityAdded());

        // The changed flags only take effect on the next login, which is why logIn runs again.
        setAllFlags(user);
        logIn(email, "secret1");
        assertEquals(MenuActivity.class.getName(), waitForStarted().getComponent().getClassName());
        assertTrue(preferences.getIsWithDrawAdded());
        assertTrue(preferences.getSignupFullProcessCompleted());
    }

    @Test
    public void wrongPasswordShowsTheServerMessage() {
        String email = newEmail();
        register(email, "secret1", "Ann Lee", null);

        LoginActivity activity = logIn(email, "secret2");
        waitFor("the refusal", () -> "Invalid email or password.".equals(ShadowToast.getTextOfLatestToast()));
        // After a refusal the login button is shown again and no screen is started.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnLogin).getVisibility());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void invalidInputSendsNothing() {
        logIn("not-an-email", "secret1");
        // Both checks fail before any request. No dialog being shown confirms that nothing was
        // sent.
        assertEquals("Invalid Email", ShadowToast.getTextOfLatestToast());
        logIn(newEmail(), " ");
        assertEquals("Password can not be blank.", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aRefusedSignUpKeepsTheStoredPreferences() {
        String email = newEmail();
        register(email, "secret1", "Ann Lee", null);
        PreferenceUtil preferences = new PreferenceUtil(RuntimeEnvironment.getApplication());
        // A referral code stored before a sign-up the server refuses must survive that refusal.
        preferences.setReferrelByCode("TC00001");
        SignupActivity activity = Robolectric.setupActivity(SignupActivity.class);
        ((EditText) activity.findViewById(R.id.edtAmount)).setText(email);
        ((EditText) activity.findViewById(R.id.edtPassword)).setText("secret1");
        activity.findViewById(R.id.btnSignup).performClick();
        waitFor("the refusal", () -> "This e-mail address is already registered.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("TC00001", preferences.getReferrelByCode());
    }

    @Test
    public void facebookLogInOfAKnownUserGoesThroughLoginWithFb() {
        String email = newEmail();
        setAllFlags(register(email, "secret1", "Ann Lee", "fb-" + email));
        // The Facebook id matches the one given at registration, so the server knows the user and
        // the flags route to MenuActivity.
        System.setProperty("facebook.user", "{\"id\":\"fb-" + email + "\",\"name\":\"Ann Lee\",\"email\":\"" + email + "\"}");

        Robolectric.setupActivity(LoginActivity.class).findViewById(R.id.btnLoginWithFaceBook).performClick();
        assertEquals(MenuActivity.class.getName(), waitForStarted().getComponent().getClassName());
        assertEquals(email, new PreferenceUtil(RuntimeEnvironment.getApplication()).getEmailAddress());
    }

    @Test
    public void facebookLogInOfANewUserGoesToSignUp() {
        String email = newEmail();
        // This Facebook id is unknown, so sign-up opens, prefilled from the FirstName, FBID and
        // email extras.
        System.setProperty("facebook.user", "{\"id\":\"fb-new\",\"name\":\"Bo Ray\",\"email\":\"" + email + "\"}");

        Robolectric.setupActivity(LoginActivity.class).findViewById(R.id.btnLoginWithFaceBook).performClick();
        Intent signUp = waitForStarted();
        assertEquals(SignUpActivity.class.getName(), signUp.getComponent().getClassName());
        assertEquals("Bo Ray", signUp.getStringExtra("FirstName"));
        assertEquals("fb-new", signUp.getStringExtra("FBID"));
        assertEquals(email, signUp.getStringExtra("email"));
    }

    @Test
    public void facebookLogInWithNoUserIsCancelled() {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        activity.findViewById(R.id.btnLoginWithFaceBook).performClick();
        // With no facebook.user set, the login is cancelled. Idling lets it settle before checking
        // that nothing started and the button is visible again.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnLoginWithFaceBook).getVisibility());
    }

    @Test
    public void forgotPasswordOpensTheWebPage() {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        activity.findViewById(R.id.txtForgotPassword).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("Forgot Password", page.getStringExtra(CommonWebViewActivity.TITLE));
        assertEquals("https://api.sample-host.example/account/forgotpassword", page.getStringExtra(CommonWebViewActivity.WEB_URL));
        // Building the web view activity from the intent checks that it starts with these extras.
        Robolectric.buildActivity(CommonWebViewActivity.class, page).setup();
    }
}
