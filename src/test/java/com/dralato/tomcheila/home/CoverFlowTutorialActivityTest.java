/*
 * Tests the tutorial screen's Get Started button, whose text and target follow the step flags
 * stored in PreferenceUtil, and its reaction to EventSignUpCompleted. pressTheButton builds a new
 * tutorial each time, so it reads the flags as they stand, clicks, and returns the intent it
 * started. The second test adds the flags one step at a time: none leads to AccountActivity, step
 * 1 to round-up linking with LinkType 1, step 2 to withdraw linking with LinkType 2, and step 3 to
 * charity search. Picking a charity there marks step 4 and turns the button to Finish, which opens
 * MenuActivity.
 */
package com.dralato.tomcheila.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.ImageView;

import com.dralato.tomcheila.Investment.AccountActivity;
import com.dralato.tomcheila.R;
import com.dralato.tomcheila.ServerTest;
import com.dralato.tomcheila.updated.CharitySearchActivity;
import com.dralato.tomcheila.util.PreferenceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;
import in.srain.cube.views.GridViewWithHeaderAndFooter;

public class CoverFlowTutorialActivityTest extends ServerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final PreferenceUtil preferences = new PreferenceUtil(context);

    /** Opens the tutorial on the stored flags, presses its button and returns what it started. */
    private static Intent pressTheButton() {
        ActivityController<CoverFlowTutorialActivity> tutorial = Robolectric.buildActivity(CoverFlowTutorialActivity.class).setup();
        tutorial.get().findViewById(R.id.btnGetStarted).performClick();
        // The shadow records the intent instead of starting the activity, so its target and extras
        // can be checked.
        Intent started = shadowOf(tutorial.get()).getNextStartedActivity();
        tutorial.destroy();
        return started;
    }

    @Test
    public void theEventMarksTheStepAndTheButtonOpensTheNext() {
        // With sign-up and step 1 stored, the tutorial is created showing the round-up step,
        // before the event arrives.
        preferences.setIsUserSynapseCreated(context, true);
        preferences.setStep1(context, true);
        ActivityController<CoverFlowTutorialActivity> tutorial = Robolectric.buildActivity(CoverFlowTutorialActivity.class).setup();
        CoverFlowTutorialActivity activity = tutorial.get();

        // As the bank account listing stores and posts a linked round-up account.
        preferences.setStep2(context, true);
        // The toast, icon and button text checked below all come from the tutorial's handler for
        // this event, with the screen already up.
        EventBus.getDefault().post(new EventSignUpCompleted(true, false, false));
        assertEquals("Second step completed", ShadowToast.getTextOfLatestToast());
        ImageView step2 = activity.findViewById(R.id.image_icn_1);
        // getCreatedFromResId tells which drawable resource the icon was set from.
        assertEquals(R.drawable.icn_no_complete, shadowOf(step2.getDrawable()).getCreatedFromResId());
        Button button = activity.findViewById(R.id.btnGetStarted);
        assertEquals("Next", button.getText().toString());
        button.performClick();
        Intent withdraw = shadowOf(activity).getNextStartedActivity();
        assertEquals(WithdrawAccountLinkActivity.class.getName(), withdraw.getComponent().getClassName());
        // 0 is the default, so a missing LinkType extra fails this check.
        assertEquals(2, withdraw.getIntExtra("LinkType", 0));
        tutorial.destroy();
    }

    @Test
    public void theButtonOpensTheStepTheStoredFlagsCallFor() {
        // With no flags stored yet, the button leads to AccountActivity.
        assertEquals(AccountActivity.class.getName(), pressTheButton().getComponent().getClassName());

        preferences.setIsUserSynapseCreated(context, true);
        preferences.setStep1(context, true);
        // Each press builds a new tutorial, so it reads the flags that were set just before.
        Intent roundUp = pressTheButton();
        assertEquals(MonitoringAccountLinkActivity.class.getName(), roundUp.getComponent().getClassName());
        assertEquals(1, roundUp.getIntExtra("LinkType", 0));

        preferences.setStep2(context, true);
        Intent withdraw = pressTheButton();
        assertEquals(WithdrawAccountLinkActivity.class.getName(), withdraw.getComponent().getClassName());
        assertEquals(2, withdraw.getIntExtra("LinkType", 0));

        preferences.setStep3(context, true);
        // A signed-in user is set up only here, right before the screen that links a charity.
        signIn(register(newEmail(), "secret1", "Ann Lee", null));
        ActivityController<CoverFlowTutorialActivity> tutorial = Robolectric.buildActivity(CoverFlowTutorialActivity.class).setup();
        // The button is kept so that its text can be checked after the charity screen closes.
        Button button = tutorial.get().findViewById(R.id.btnGetStarted);
        button.performClick();
        Intent search = shadowOf(tutorial.get()).getNextStartedActivity();
        assertEquals(CharitySearchActivity.class.getName(), search.getComponent().getClassName());
        ActivityController<CharitySearchActivity> charities = Robolectric.buildActivity(CharitySearchActivity.class, search).setup();
        GridViewWithHeaderAndFooter grid = charities.get().findViewById(R.id.GridView);
        // The popular grid is expected to hold six charities before the one at position 3 is
        // tapped.
        waitFor("the popular grid", () -> grid.getOriginalAdapter().getCount() == 6);
        grid.performItemClick(null, 3, 0);
        // Picking a charity finishes the search screen once the link is done.
        waitFor("the pick to be linked", charities.get()::isFinishing);
        charities.destroy();
        // Step 4 is stored by the pick itself, while the tutorial stays open and is not rebuilt.
        assertTrue(preferences.getStep4());
        assertEquals("Finish", button.getText().toString());
        button.performClick();
        assertEquals(MenuActivity.class.getName(), shadowOf(tutorial.get()).getNextStartedActivity().getComponent().getClassName());
        tutorial.destroy();
    }
}
