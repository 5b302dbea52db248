/*
 * Checks the app's handling of a token the server no longer accepts. The user is registered and
 * signed in with a valid token, and then the server's copy of that token is changed. The next
 * server call, made when the charities menu item is chosen, must return the app to
 * LoginCategoryActivity, show the expiry toast and clear the stored token.
 */
package com.dralato.tomcheila;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.dralato.tomcheila.home.MenuActivity;
import com.dralato.tomcheila.login.LoginCategoryActivity;
import com.dralato.tomcheila.server.User;
import com.dralato.tomcheila.util.PreferenceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SessionTest extends ServerTest {

    @Test
    public void anEndedSessionSignsTheUserOut() {
        User user = register(newEmail(), "secret1", "Ann Lee", null);
        PreferenceUtil preferences = signIn(user);
        // signIn has already stored the old token, so the app keeps sending a token that no longer
        // matches the server's record.
        user.token = "ended";

        MenuActivity menu = Robolectric.setupActivity(MenuActivity.class);
        shadowOf(menu).clickMenuItem(R.id.menu_charities);
        assertEquals(LoginCategoryActivity.class.getName(), waitForStarted().getComponent().getClassName());
        assertEquals("your session has been expired", ShadowToast.getTextOfLatestToast());
        assertTrue(preferences.getST().isEmpty());
    }
}
