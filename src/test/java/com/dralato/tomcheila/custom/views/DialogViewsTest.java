/*
 * Tests two dialog fragments and MyCheckBox, hosted by a WithDrawHistoryActivity set up for each
 * test. Each dialog gets an argument bundle and is shown through the show helper. A tapped button
 * posts a sticky event on the default EventBus, which the test reads back. The dialog then
 * dismisses itself, which an extra idle lets finish. Sticky events stay on the default bus between
 * tests, so dropEvents removes them after each test.
 */
package com.dralato.tomcheila.custom.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralato.tomcheila.History.WithDrawHistoryActivity;
import com.dralato.tomcheila.R;
import com.dralato.tomcheila.ServerTest;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

public class DialogViewsTest extends ServerTest {

    private final WithDrawHistoryActivity activity = Robolectric.setupActivity(WithDrawHistoryActivity.class);

    @After
    public void dropEvents() {
        EventBus.getDefault().removeAllStickyEvents();
    }

    private View show(DialogFragment dialog, Bundle arguments) {
        // Arguments are set before show, so the dialog has them when it builds its view.
        dialog.setArguments(arguments);
        dialog.show(activity.getSupportFragmentManager(), "alert");
        // Runs the pending show transaction, so getDialog is not null on the next line.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog.getDialog().getWindow().getDecorView();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void alertDialogViewPostsTheTappedButtonWithItsIdentity() {
        Bundle arguments = new Bundle();
        arguments.putString(AlertDialogView.DIALOG_TITLE, "Link it?");
        arguments.putString(AlertDialogView.OK_ONLY, "Yes");
        arguments.putString(AlertDialogView.CANCLE_ONLY, "No");
        arguments.putInt(AlertDialogView.ALERT_IDENTITY_COUNT, 4);
        // The thumbnail is served by the running server. The test waits until the image view has a
        // drawable.
        arguments.putString(AlertDialogView.IMAGE_THUMB_URL, server.baseUrl() + "/images/chase.png");
        AlertDialogView dialog = new AlertDialogView();
        View view = show(dialog, arguments);
        waitFor("the thumbnail", () -> ((ImageView) view.findViewById(R.id.imageProfilePic)).getDrawable() != null);
        assertEquals("Link it?", text(view, R.id.textHeader));
        assertEquals("Yes", text(view, R.id.textOK));
        view.findViewById(R.id.textCancel).performClick();
        // The cancel text reports Button2, and the event carries back the identity count 4 from
        // the arguments.
        AlertDialogView.ButtonEvent event = EventBus.getDefault().getStickyEvent(AlertDialogView.ButtonEvent.class);
        assertEquals(AlertDialogView.ButtonEvent.Button2, event.onClick);
        assertEquals(4, event.alertIdentityCount);
        // Lets the dismissal transaction run before isAdded is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isAdded());
    }

    @Test
    public void alertVerticalViewDialogPostsTheTappedButton() {
        Bundle arguments = new Bundle();
        arguments.putString(AlertVerticalViewDialog.TITLE_TEXT, "Withdraw to");
        arguments.putString(AlertVerticalViewDialog.BUTTON_ONE, "Bank");
        arguments.putString(AlertVerticalViewDialog.BUTTON_TWO, "Card");
        AlertVerticalViewDialog dialog = new AlertVerticalViewDialog();
        View view = show(dialog, arguments);
        assertEquals("Withdraw to", text(view, R.id.textHeader));
        // The second button is shown because BUTTON_TWO was given.
        assertEquals(View.VISIBLE, view.findViewById(R.id.text2).getVisibility());
        assertEquals("Card", text(view, R.id.text2));
        view.findViewById(R.id.text2).performClick();
        assertEquals(AlertVerticalViewDialog.EventOnClick.Button2,
                EventBus.getDefault().getStickyEvent(AlertVerticalViewDialog.EventOnClick.class).buttonID);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isAdded());
    }

    @Test
    public void myCheckBoxReportsTapsWithItsPosition() {
        List<String> taps = new ArrayList<>();
        // Built in code with no attribute set.
        MyCheckBox checkBox = new MyCheckBox(activity, null);
        checkBox.setOnTrueCheckedChangeListener(3, (checked, position) -> taps.add(checked + " " + position));
        checkBox.performClick();
        // Setting the state in code reports nothing. Trace: tap gives true, setChecked(false) adds
        // no entry, tap gives true, tap gives false, each with position 3.
        checkBox.setChecked(false);
        checkBox.performClick();
        checkBox.performClick();
        assertEquals(List.of("true 3", "true 3", "false 3"), taps);
    }
}
