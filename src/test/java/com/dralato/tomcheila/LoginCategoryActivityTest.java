/*
 * Checks that the manifest's launcher is LoginCategoryActivity, and that its log-in and sign-up
 * buttons start LoginActivity and SignUpActivity.
 */
package com.dralato.tomcheila;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dralato.tomcheila.login.LoginActivity;
import com.dralato.tomcheila.login.LoginCategoryActivity;
import com.dralato.tomcheila.updated.SignUpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginCategoryActivityTest {

    @Test
    public void launcherOpensLogInAndSignUp() {
        // The package manager builds this intent from the manifest, so the test fails if the
        // launcher entry moves to another activity.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(LoginCategoryActivity.class.getName(), launch.getComponent().getClassName());

        // The activity gets the launch intent itself, as it would when started from the home
        // screen.
        LoginCategoryActivity activity = Robolectric.buildActivity(LoginCategoryActivity.class, launch).setup().get();
        activity.findViewById(R.id.btnLogin).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // getNextStartedActivity removes each intent it returns, so this check sees only the start
        // caused by the second tap.
        activity.findViewById(R.id.btnSignup).performClick();
        assertEquals(SignUpActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
