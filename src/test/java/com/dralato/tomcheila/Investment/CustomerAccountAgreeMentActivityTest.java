/*
 * Robolectric tests of CustomerAccountAgreeMentActivity, run without the server that ServerTest
 * starts. The first test loads the screen normally, checks its web view, then taps agree and
 * checks the stored terms flag, the next screen and that the activity closes. The second test
 * starts the screen with the AddActivity.INVALID_DOC extra set and reads the header of the dialog
 * it shows.
 */
package com.dralato.tomcheila.Investment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.dralato.tomcheila.R;
import com.dralato.tomcheila.updated.SignUpActivity;
import com.dralato.tomcheila.util.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CustomerAccountAgreeMentActivityTest {

    @Test
    public void agreeingToTheTermsStoresTheFlagAndOpensSignUp() {
        CustomerAccountAgreeMentActivity activity = Robolectric.setupActivity(CustomerAccountAgreeMentActivity.class);
        WebView page = activity.findViewById(R.id.webView);
        // The URL comes from the string resource, so the test still passes if only that resource
        // changes.
        assertEquals(activity.getString(R.string.terms_and_agreement_url), shadowOf(page).getLastLoadedUrl());

        // One tap has three effects, checked in turn: it writes the flag through PreferenceUtil,
        // starts SignUpActivity and finishes this screen.
        activity.findViewById(R.id.btnAgree).performClick();
        assertTrue(new PreferenceUtil(activity).getIsTermsAdded());
        assertEquals(SignUpActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anInvalidDocumentShowsTheCanNotVerifyDialog() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomerAccountAgreeMentActivity.class)
                .putExtra(AddActivity.INVALID_DOC, true);
        Robolectric.buildActivity(CustomerAccountAgreeMentActivity.class, intent).setup();
        // Runs any tasks queued on the main looper during setup, so the dialog exists before
        // getLatestDialog reads it.
        shadowOf(Looper.getMainLooper()).idle();
        TextView text = ShadowDialog.getLatestDialog().findViewById(R.id.textHeader);
        // Only the opening sentence of the header is checked, so text after it may change.
        assertTrue(text.getText().toString().startsWith("We can not verify you at this time."));
    }
}
