/*
 * Exercises charity search: the popular grid and its logos, the state picker, name search with its
 * result list and paging, input checks, and adding a pick to a signed-in user's account.
 * CharitySearchActivity opens with ISFROM set, and a search starts CharitableTrustListAcitvity.
 * That list is built by hand from the captured intent, and its result is passed back through
 * receiveResult where the flow continues. Picks are persisted through PreferenceUtil, and for a
 * signed-in user they are also added on the server. Sticky EventBus events are removed after each
 * test because the default bus outlives a single test.
 */
package com.dralato.tomcheila.updated;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.android.volley.toolbox.NetworkImageView;
import com.dralato.tomcheila.Investment.CustomerAccountAgreeMentActivity;
import com.dralato.tomcheila.R;
import com.dralato.tomcheila.ServerTest;
import com.dralato.tomcheila.charity.CharitableTrustListAcitvity;
import com.dralato.tomcheila.rest.model.RecommendedCharityModel;
import com.dralato.tomcheila.rest.model.SearchCharityModel;
import com.dralato.tomcheila.server.User;
import com.dralato.tomcheila.util.PreferenceUtil;
import com.dralato.tomcheila.util.StateList;

import de.greenrobot.event.EventBus;
import in.srain.cube.views.GridViewWithHeaderAndFooter;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

public class CharitySearchActivityTest extends ServerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final PreferenceUtil preferences = new PreferenceUtil(context);

    @After
    public void dropResults() {
        // The default EventBus is shared by the whole process, so sticky results from one test
        // would otherwise reach the next.
        EventBus.getDefault().removeAllStickyEvents();
    }

    private CharitySearchActivity open() {
        // ISFROM true is the same extra that sign-up routing sets when it sends a user here.
        Intent intent = new Intent(context, CharitySearchActivity.class).putExtra("ISFROM", true);
        return Robolectric.buildActivity(CharitySearchActivity.class, intent).setup().get();
    }

    /**
     * Fills the name, taps search and returns the intent of whatever activity was started,
     * normally the result list.
     */
    private static Intent search(CharitySearchActivity activity, String name) {
        ((EditText) activity.findViewById(R.id.edt_nonprofits_name)).setText(name);
        activity.findViewById(R.id.btn_search).performClick();
        return waitForStarted();
    }

    @Test
    public void chooseACharityByStateAndNameThenGoOnToTheTerms() {
        CharitySearchActivity activity = open();
        GridViewWithHeaderAndFooter grid = activity.findViewById(R.id.GridView);
        // Six popular charities are expected.
        waitFor("the popular grid", () -> grid.getOriginalAdapter().getCount() == 6);
        assertEquals("Children's Reading Fund", ((RecommendedCharityModel.Response) grid.getOriginalAdapter().getItem(0)).getCharityName());
        NetworkImageView logo = activity.findViewById(R.id.imageCharityLogo);
        // Volley's ImageLoader hands out its images in batches, 100 ms apart.
        waitFor("a logo from the stand-in", () -> {
            // Each poll advances the main looper's clock by 100 ms so that a batch of logos can be
            // delivered.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return logo.getDrawable() != null;
        });

        // Tapping the state field opens a list dialog tagged MListFragment.
        activity.findViewById(R.id.edt_state).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment states = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("MListFragment");
        ListView stateList = states.getDialog().findViewById(R.id.lstv_cat_list);
        // The list's positions follow the key order of StateList.STATES, so Ohio's index among
        // those keys is its row.
        stateList.performItemClick(null, new ArrayList<>(StateList.STATES.keySet()).indexOf("Ohio"), 0);
        assertEquals("Ohio, OH", ((EditText) activity.findViewById(R.id.edt_state)).getText().toString());

        Intent results = search(activity, "Food");
        assertEquals(CharitableTrustListAcitvity.class.getName(), results.getComponent().getClassName());
        // The result list receives only the state's abbreviation.
        assertEquals("OH", results.getStringExtra("state"));
        CharitableTrustListAcitvity list = Robolectric.buildActivity(CharitableTrustListAcitvity.class, results).setup().get();
        ListView rows = list.findViewById(R.id.lstv_trusts);
        // The footer row is subtracted so that only the three results are counted.
        assertEquals(3, rows.getAdapter().getCount() - rows.getFooterViewsCount());
        // Position 2 is the third result, the food kitchen named in the dialog below.
        rows.performItemClick(null, 2, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("Cuyahoga Valley Food Kitchen"));
        assertEquals("ACTIVATE", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // ACTIVATE stores the charity in preferences and finishes the list with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        assertTrue(preferences.getSelectedCharity().contains("Cuyahoga Valley Food Kitchen"));
        assertTrue(preferences.getIsCharityAdded());

        // Handing that result back to the search screen moves the flow on to the account
        // agreement.
        shadowOf(activity).receiveResult(results, Activity.RESULT_OK, new Intent());
        assertEquals(CustomerAccountAgreeMentActivity.class.getName(), waitForStarted().getComponent().getClassName());
    }

    @Test
    public void resultsPageInAsTheListScrolls() {
        Intent results = search(open(), "food");
        // No state was chosen, so the state extra is empty rather than missing.
        assertEquals("", results.getStringExtra("state"));
        // Not yet made visible, so only the first page of ten rows is present.
        ActivityController<CharitableTrustListAcitvity> list = Robolectric.buildActivity(CharitableTrustListAcitvity.class, results).create().start().resume();
        ListView rows = list.get().findViewById(R.id.lstv_trusts);
        assertEquals(10, rows.getAdapter().getCount() - rows.getFooterViewsCount());
        list.pause().resume();
        // Pausing and resuming still leaves a single footer.
        assertEquals(1, rows.getFooterViewsCount());
        list.visible();
        // Only after visible() is the second page awaited: 10 + 2 = 12 rows, with the food kitchen
        // as the last.
        waitFor("the second page", () -> rows.getAdapter().getCount() - rows.getFooterViewsCount() == 12);
        assertEquals("Cuyahoga Valley Food Kitchen", ((SearchCharityModel.Response) rows.getAdapter().getItem(11)).getCharityName());
    }

    @Test
    public void anEmptyNameOrNoResultsOpenNoList() {
        CharitySearchActivity activity = open();
        EditText name = activity.findViewById(R.id.edt_nonprofits_name);
        View button = activity.findViewById(R.id.btn_search);
        // With an empty name, the tap sends no request and puts focus back on the name field.
        name.clearFocus();
        button.performClick();
        assertTrue(name.isFocused());
        assertEquals(View.VISIBLE, button.getVisibility());

        name.setText("Zebra Sanctuary");
        button.performClick();
        // The button is hidden while a search is running and shown again when the reply comes
        // back.
        assertEquals(View.INVISIBLE, button.getVisibility());
        waitFor("the reply", () -> button.getVisibility() == View.VISIBLE);
        // A name with no matches opens no list and shows no toast.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSignedInUsersPicksAreAddedOnTheServer() {
        // Signing in makes a pick also add the charity on the server.
        User user = register(newEmail(), "secret1", "Ann Lee", null);
        signIn(user);

        CharitySearchActivity activity = open();
        GridViewWithHeaderAndFooter grid = activity.findViewById(R.id.GridView);
        waitFor("the popular grid", () -> grid.getOriginalAdapter().getCount() == 6);
        // The header row takes the first two positions of the grid.
        grid.performItemClick(null, 3, 0);
        assertEquals(SignUpActivity.class.getName(), waitForStarted().getComponent().getClassName());
        assertTrue(user.charityAdded);
        assertTrue(preferences.getSelectedCharity().contains("Riverside Food Bank"));

        // Resets the flag and marks sign-up complete, so the second pick is checked on its own.
        user.charityAdded = false;
        preferences.setSignupFullProcessCompleted(context, true);
        CharitableTrustListAcitvity list = Robolectric.buildActivity(CharitableTrustListAcitvity.class, search(open(), "prairie")).setup().get();
        ((ListView) list.findViewById(R.id.lstv_trusts)).performItemClick(null, 0, 0);
        // No ACTIVATE dialog is tapped this time; the test waits for the list to finish by itself
        // once the server has added the pick.
        waitFor("the pick to be added", () -> list.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        assertTrue(user.charityAdded);
    }
}
