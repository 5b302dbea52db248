/*
 * Exercises the two knowledge-based question screens with the same question document, read from a
 * JSON file. UploadKBAQuestionSetActivity shows five fixed radio groups, and
 * UploadKBAQuestionNewActivity shows one ListView row per question. Picking the first option of
 * every question verifies the user on the server, and the activity finishes with RESULT_OK. When
 * one question is left open, the set screen refuses with a toast and stays open. The list screen
 * instead finishes with result code 2 and leaves the user unverified.
 */
package com.dralato.tomcheila.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dralato.tomcheila.R;
import com.dralato.tomcheila.rest.model.UploadUpdatedKYCModel;
import com.dralato.tomcheila.retrofit.RetroClient;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

public class UploadKBAQuestionActivityTest extends BankLinkTest {

    /**
     * Row i holds the first two option ids of question group i+1. Only column 0 is used, to click
     * each group's first option.
     */
    private static final int[][] OPTIONS = {
            {R.id.ratdioGrp1Opt1, R.id.ratdioGrp1Opt2}, {R.id.ratdioGrp2Opt1, R.id.ratdioGrp2Opt2},
            {R.id.ratdioGrp3Opt1, R.id.ratdioGrp3Opt2}, {R.id.ratdioGrp4Opt1, R.id.ratdioGrp4Opt2},
            {R.id.ratdioGrp5Opt1, R.id.ratdioGrp5Opt2}};

    /** The screen before these leaves RetroClient with the session's headers. */
    @Before
    public void sessionHeaders() {
        // These RetroClient fields are static and shared across tests. They are set again before
        // each test so requests carry this test's session.
        RetroClient.type = RetroClient.CommonHeader;
        RetroClient.st = user.token;
        RetroClient.emailAddress = user.email;
    }

    /** Starts the screen with the question set of the identity stand-in. */
    private <T extends Activity> T open(Class<T> type) throws IOException {
        // The path is read relative to the working directory. Gson parses the file into a
        // Document, which goes into the intent under the key "SearializableArray".
        UploadUpdatedKYCModel.Document questions = new Gson().fromJson(
                Files.readString(Paths.get("stubs/server/data/kba_questions.json")), UploadUpdatedKYCModel.Document.class);
        return show(type, new Intent(context, type).putExtra("SearializableArray", questions));
    }

    private static String text(Activity activity, int id) {
        // Reads the text of any TextView, including the RadioButtons that hold the answer options.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void rightAnswersToEveryQuestionVerifyTheUser() throws IOException {
        UploadKBAQuestionSetActivity activity = open(UploadKBAQuestionSetActivity.class);
        assertEquals("Which of these streets have you lived on?", text(activity, R.id.textQuest1));
        assertEquals("Oak Street", text(activity, R.id.ratdioGrp1Opt1));
        assertEquals("None of the above", text(activity, R.id.ratdioGrp5Opt5));
        assertEquals("Which of these cars have you owned?", text(activity, R.id.textQuest5));
        // Clicks the first option in each of the five groups, which the server accepts as the
        // right answers.
        for (int[] options : OPTIONS) {
            activity.findViewById(options[0]).performClick();
        }
        activity.findViewById(R.id.btnNext).performClick();
        // The answers are checked on the server, so finishing is polled for instead of asserted at
        // once.
        waitFor("the answers to be checked", activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(user.synapseVerified);
        assertTrue(preferences.getIsUserSynapseCreated());
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void theListedQuestionsAreAnsweredAndUploaded() throws IOException {
        UploadKBAQuestionNewActivity activity = open(UploadKBAQuestionNewActivity.class);
        ListView list = activity.findViewById(R.id.lv_questionset);
        assertEquals(5, list.getChildCount());
        // Every row uses the same layout, whose ids are those of group 3. That is why row 1 is
        // read through textQuest3.
        assertEquals("Which of these cities have you lived in?", ((TextView) list.getChildAt(1).findViewById(R.id.textQuest3)).getText().toString());
        assertEquals("Austin", ((TextView) list.getChildAt(1).findViewById(R.id.ratdioGrp3Opt2)).getText().toString());
        for (int i = 0; i < 5; i++) {
            list.getChildAt(i).findViewById(R.id.ratdioGrp3Opt1).performClick();
            // Idling after each click lets the adapter record the answer before the next row is
            // touched.
            idle();
        }
        activity.findViewById(R.id.btnNext).performClick();
        waitFor("the answers to be checked", activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(user.synapseVerified);
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void anUnansweredQuestionIsNotVerified() throws IOException {
        UploadKBAQuestionSetActivity set = open(UploadKBAQuestionSetActivity.class);
        // Only groups 1 to 4 are answered, so the fifth question stays open.
        for (int i = 0; i < 4; i++) {
            set.findViewById(OPTIONS[i][0]).performClick();
        }
        set.findViewById(R.id.btnNext).performClick();
        assertEquals("Attempt all the questions", ShadowToast.getTextOfLatestToast());
        idle();
        assertFalse(set.isFinishing());

        UploadKBAQuestionNewActivity activity = open(UploadKBAQuestionNewActivity.class);
        ListView list = activity.findViewById(R.id.lv_questionset);
        for (int i = 0; i < 4; i++) {
            list.getChildAt(i).findViewById(R.id.ratdioGrp3Opt1).performClick();
            idle();
        }
        // Row 4 is built by reusing row 0's view, which is already answered. The reused view must
        // not carry row 0's checked state into row 4.
        View recycled = list.getAdapter().getView(4, list.getChildAt(0), list);
        assertFalse(((RadioButton) recycled.findViewById(R.id.ratdioGrp3Opt1)).isChecked());
        idle();
        activity.findViewById(R.id.btnNext).performClick();
        waitFor("the answers to be checked", activity::isFinishing);
        // Result code 2 is what the list screen returns when the server does not verify the
        // answers.
        assertEquals(2, shadowOf(activity).getResultCode());
        assertFalse(user.synapseVerified);
    }
}
