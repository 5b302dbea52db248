/*
 * Drives ChangePasswordActivity against the server and then checks the result through a real
 * log-in. The type helper fills both password fields and taps confirm. Each call replaces the
 * previous texts. Blank and mismatched entries must give their toasts and leave the screen open. A
 * matching pair is saved, which closes the screen. Then LoginActivity must refuse the old password
 * and accept the new one.
 */
package com.dralato.tomcheila.Settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.dralato.tomcheila.R;
import com.dralato.tomcheila.ServerTest;
import com.dralato.tomcheila.login.LoginActivity;
import com.dralato.tomcheila.updated.SignUpActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ChangePasswordActivityTest extends ServerTest {

    private static void type(ChangePasswordActivity activity, String password, String again) {
        ((EditText) activity.findViewById(R.id.edtNewPassword)).setText(password);
        ((EditText) activity.findViewById(R.id.edtReTypePassword)).setText(again);
        activity.findViewById(R.id.btnConfirm).performClick();
    }

    private static void logIn(String email, String password) {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.edtUserID)).setText(email);
        ((EditText) login.findViewById(R.id.edtPassword)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
    }

    @Test
    public void theSavedPasswordIsTheOneTheNextLogInNeeds() {
        String email = newEmail();
        // signIn stores the new user's session, so the password change is sent for this user.
        signIn(register(email, "secret1", "Ann Lee", null));
        ChangePasswordActivity activity = Robolectric.setupActivity(ChangePasswordActivity.class);

        type(activity, "", "");
        assertEquals("Password can not be blank", ShadowToast.getTextOfLatestToast());
        // When only the second field is blank, the toast is still the blank message. The blank
        // check therefore comes before the match check.
        type(activity, "secret2", "");
        assertEquals("Password can not be blank", ShadowToast.getTextOfLatestToast());
        type(activity, "secret2", "secret3");
        assertEquals("Confirm password do not match.", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        type(activity, "secret2", "secret2");
        // Saving waits for a server reply. waitFor idles the main looper until the activity
        // finishes.
        waitFor("the password to be saved", activity::isFinishing);
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());

        logIn(email, "secret1");
        // The refusal also comes from the server, so the test waits for the toast instead of
        // reading it at once.
        waitFor("the old password to be refused", () -> "Invalid email or password.".equals(ShadowToast.getTextOfLatestToast()));
        logIn(email, "secret2");
        // A successful log-in shows up here as SignUpActivity being the next activity started.
        assertEquals(SignUpActivity.class.getName(), waitForStarted().getComponent().getClassName());
    }
}
