/*
 * Tests the multiple-choice MFA screen reached through More banks during round-up linking. choose
 * expects question texts and radio groups to alternate in the layout, one pair per answer. It
 * checks the first question's text, clicks the radio button whose text matches each answer, then
 * taps Next. One test goes through two rounds to a single account; the other closes the screen
 * before its reply comes back.
 */
package com.dralato.tomcheila.home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dralato.tomcheila.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class MfaSelectionBaseActivityTest extends BankLinkTest {

    /** Checks the first question, then the choices with these texts, and taps Next. */
    private static void choose(MfaSelectionBaseActivity mfa, String question, String... answers) {
        LinearLayout questions = (LinearLayout) mfa.findViewById(R.id.linearLayout);
        // Question text and RadioGroup alternate among the children, so two answers mean four
        // children.
        assertEquals(2 * answers.length, questions.getChildCount());
        assertEquals(question, ((TextView) questions.getChildAt(0)).getText().toString());
        for (int i = 0; i < answers.length; i++) {
            // Group i sits right after question i, at child 2i+1; the second answer's group, for
            // example, is child 3.
            RadioGroup choices = (RadioGroup) questions.getChildAt(2 * i + 1);
            for (int j = 0; j < choices.getChildCount(); j++) {
                // An answer that matches no button's text clicks nothing and leaves that group
                // unanswered.
                if (((RadioButton) choices.getChildAt(j)).getText().toString().equals(answers[i])) {
                    choices.getChildAt(j).performClick();
                }
            }
        }
        mfa.findViewById(R.id.btnNext).performClick();
    }

    @Test
    public void selectionsGoRoundByRoundToTheAccounts() {
        MonitoringAccountLinkActivity activity = show(MonitoringAccountLinkActivity.class, new Intent().putExtra("LinkType", 1));
        logIn(openFromMore(activity, "US Bank"), R.id.edtEmail, "secret");
        Intent first = waitForStarted();
        assertEquals(MfaSelectionBaseActivity.class.getName(), first.getComponent().getClassName());
        // The first round has two questions, answered with Boston and Honda.
        choose(show(MfaSelectionBaseActivity.class, first), "Which city did you grow up in?", "Boston", "Honda");

        // The reply to the first round starts a second selection screen with its own intent.
        MfaSelectionBaseActivity mfa = show(MfaSelectionBaseActivity.class, waitForStarted());
        choose(mfa, "Which street did you live on as a child?", "Oak Street");
        assertEquals(1, accounts(mfa, R.id.frameBankAccountListingContainer).getAdapter().getCount());
    }

    @Test
    public void selectionsRepliedAfterTheScreenIsLeftShowNothing() {
        MonitoringAccountLinkActivity activity = show(MonitoringAccountLinkActivity.class, new Intent().putExtra("LinkType", 1));
        logIn(openFromMore(activity, "SunTrust"), R.id.edtEmail, "secret");
        ActivityController<MfaSelectionBaseActivity> screen = Robolectric.buildActivity(MfaSelectionBaseActivity.class, waitForStarted()).setup();
        choose(screen.get(), "What was your high school mascot?", "Tigers");
        screen.get().finish();
        screen.pause().stop().destroy();
        // The second of idling lets the reply to the closed screen be handled; nothing should be
        // shown or thrown.
        letTheRepliesArrive();
    }
}
