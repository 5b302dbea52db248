/*
 * Covers SignUpActivity: registration with a picked charity, the form's checks and messages, the
 * birth date picker, routing driven by stored flags, and passing an install referrer into
 * registration. Most tests first store a charity in preferences the way the search list does.
 * routesTo then builds a SignUpActivity with no intent and reads the intent it starts. That target
 * depends only on the preference flags set beforehand, and each flag added in
 * routingFollowsTheStoredFlags moves the route one step further. addCharity links the same charity
 * to a server user through the app's RetroClient.
 */
package com.dralato.tomcheila.updated;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.dralato.tomcheila.R;
import com.dralato.tomcheila.ServerTest;
import com.dralato.tomcheila.home.MenuActivity;
import com.dralato.tomcheila.home.MonitoringAccountLinkActivity;
import com.dralato.tomcheila.home.WithdrawAccountLinkActivity;
import com.dralato.tomcheila.rest.model.InstituteLinkResponseModel;
import com.dralato.tomcheila.retrofit.RetroClient;
import com.dralato.tomcheila.server.User;
import com.dralato.tomcheila.util.PreferenceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import retrofit.Callback;
import retrofit.client.Response;

public class SignUpActivityTest extends ServerTest {

    /** The charity as the search list stores it when picked. */
    private static final String CHARITY = "{\"ID\":\"13\",\"CharityName\":\"Children's Reading Fund\",\"City\":\"New York\",\"State\":\"NY\",\"Country\":\"USA\"}";

    private final Context context = RuntimeEnvironment.getApplication();
    private final PreferenceUtil preferences = new PreferenceUtil(context);

    /**
     * Without these two values, SignUpActivity sends the user to charity search first.
     */
    private void chooseCharity() {
        preferences.setSelectedCharity(context, CHARITY);
        preferences.setIsCharityAdded(context, true);
    }

    /**
     * Builds a fresh activity each time, so the cases in eachFormCheckShowsItsMessage cannot
     * affect one another.
     */
    private static void submit(String email, String password, String firstName, String lastName) {
        SignUpActivity activity = Robolectric.setupActivity(SignUpActivity.class);
        ((EditText) activity.findViewById(R.id.edtEmail)).setText(email);
        ((EditText) activity.findViewById(R.id.edtPassword)).setText(password);
        ((EditText) activity.findViewById(R.id.edtFirstname)).setText(firstName);
        ((EditText) activity.findViewById(R.id.edtLastName)).setText(lastName);
        activity.findViewById(R.id.btnSignup).performClick();
    }

    /**
     * Builds the activity without an intent, so the route it takes depends only on preferences.
     */
    private static Intent routesTo(Class<?> screen) {
        Robolectric.buildActivity(SignUpActivity.class).setup();
        Intent next = waitForStarted();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void signUpRegistersAddsTheCharityAndMovesOn() {
        chooseCharity();
        String email = newEmail();
        submit(email, "secret1", "Ann", "Lee");
        // A successful sign-up starts SignUpActivity again instead of going directly on.
        Intent restart = waitForStarted();
        assertEquals(SignUpActivity.class.getName(), restart.getComponent().getClassName());
        // The stored user id is 1-based, so user N is at index N - 1.
        User user = server.users.get(preferences.getUserId() - 1);
        assertEquals(email, user.email);
        assertEquals("secret1", user.password);
        assertEquals("Ann", user.name);
        assertTrue(user.charityAdded);

        Robolectric.buildActivity(SignUpActivity.class, restart).setup();
        // The charity is already added and no customer exists yet, so the next screen is the
        // address form.
        assertEquals(AddressInfoActivity.class.getName(), waitForStarted().getComponent().getClassName());
    }

    @Test
    public void eachFormCheckShowsItsMessage() {
        chooseCharity();
        String email = newEmail();
        // Each row breaks one field and names the toast expected. Input that is only a space
        // counts as blank for the password and the first name.
        String[][] cases = {
                {"not-an-email", "secret1", "Ann", "Lee", "Invalid Email"},
                {email, " ", "Ann", "Lee", "Password can not be blank."},
                {email, "short", "Ann", "Lee", "Password must be at least 6 characters long."},
                {email, "secret1", " ", "Lee", "Please enter your first name."},
                {email, "secret1", "Ann", "", "Please enter your last name."}};
        for (String[] form : cases) {
            submit(form[0], form[1], form[2], form[3]);
            assertEquals(form[4], ShadowToast.getTextOfLatestToast());
        }
        // None of the failing forms gets as far as opening a dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aPickedBirthDateShowsInItsField() {
        chooseCharity();
        SignUpActivity activity = Robolectric.setupActivity(SignUpActivity.class);
        EditText birthDate = activity.findViewById(R.id.edtBirthDate);
        birthDate.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are zero-based here, so 2 is March, shown as 03/05/1990.
        picker.updateDate(1990, 2, 5);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("03/05/1990", birthDate.getText().toString());
    }

    @Test
    public void routingFollowsTheStoredFlags() {
        // With no flags stored, the route leads to charity search with ISFROM set.
        assertTrue(routesTo(CharitySearchActivity.class).getBooleanExtra("ISFROM", false));

        String email = newEmail();
        preferences.setEmailAddress(context, email);
        preferences.setIsCharityAdded(context, true);
        // An email plus a charity leads to the address screen.
        routesTo(AddressInfoActivity.class);

        // Once the identity is created, the charity linked on the server is read back and stored.
        User user = register(email, "secret1", "Ann Lee", null);
        addCharity(user);
        signIn(user);
        preferences.setIsUserSynapseCreated(context, true);
        assertEquals(1, routesTo(MonitoringAccountLinkActivity.class).getIntExtra("LinkType", 0));
        // The charity comes back from the server asynchronously, after the route has already been
        // taken.
        waitFor("the charity read back", () -> preferences.getSelectedCharity().contains("Reading Fund"));

        preferences.setIsRoundupAdded(context, true);
        // Round-up linked: the next step is the withdraw account, with LinkType 2.
        assertEquals(2, routesTo(WithdrawAccountLinkActivity.class).getIntExtra("LinkType", 0));
        preferences.setIsWithDrawAdded(context, true);
        // With every flag set, the route ends at the main menu.
        routesTo(MenuActivity.class);
    }

    @Test
    public void anInstallReferrerGoesWithTheNextRegistration() {
        context.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "friend-42"));
        // A second broadcast with no referrer extra leaves the stored code as it was.
        context.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("friend-42", preferences.getReferrelByCode());

        chooseCharity();
        submit(newEmail(), "secret1", "Ann", "Lee");
        waitFor("the registration", () -> preferences.getUserId() > 0);
        // The stored referral code is sent along with the next registration.
        assertEquals("friend-42", server.users.get(preferences.getUserId() - 1).referredBy);
    }

    /** Links the charity to the user through the app's own call. */
    private static void addCharity(User user) {
        // Sets RetroClient's static header, token and email so that the call is made as this user.
        // These values stay set for later calls in the same process.
        RetroClient.type = RetroClient.CommonHeader;
        RetroClient.st = user.token;
        RetroClient.emailAddress = user.email;
        // "13" and the names match the CHARITY string stored by chooseCharity.
        reply((Callback<InstituteLinkResponseModel> cb) -> RetroClient.getServiceApi().AddUserInstitute(user.id, "13",
                "Children's Reading Fund", "New York", false, "NY", "", "Charity", "USA", "", "", "Charity", 3, "", true, cb));
    }
}
