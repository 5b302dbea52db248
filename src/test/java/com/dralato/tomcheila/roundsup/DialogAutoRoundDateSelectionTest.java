/*
 * Exercises DialogAutoRoundDateSelection shown over WithDrawHistoryActivity. Each time a dialog
 * closes, its listener appends one value to dates. OK gives the picked date as an ISO string, and
 * a date before today is raised to today. Cancel gives null. Three dialogs are shown in turn, so
 * dates fills at indexes 0, 1 and 2.
 */
package com.dralato.tomcheila.roundsup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.DatePicker;

import com.dralato.tomcheila.History.WithDrawHistoryActivity;
import com.dralato.tomcheila.R;
import com.dralato.tomcheila.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

public class DialogAutoRoundDateSelectionTest extends ServerTest {

    /**
     * Collects each value the dialog hands to its listener, in order, with null included.
     */
    private final List<String> dates = new ArrayList<>();

    private DialogAutoRoundDateSelection show(WithDrawHistoryActivity activity) {
        DialogAutoRoundDateSelection dialog = new DialogAutoRoundDateSelection();
        dialog.setListeners(dates::add);
        dialog.show(activity.getSupportFragmentManager(), "date");
        // Idling lets the dialog create its view before the caller looks up its buttons.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void okGivesThePickedDateFromTodayOnAndCancelNone() {
        WithDrawHistoryActivity activity = Robolectric.setupActivity(WithDrawHistoryActivity.class);
        DialogAutoRoundDateSelection dialog = show(activity);
        DatePicker picker = dialog.getDialog().findViewById(R.id.datePicker);
        LocalDate today = LocalDate.now();
        // Picks 1 January of last year. The OK result is today's date, so past dates are raised to
        // today.
        picker.updateDate(today.getYear() - 1, 0, 1);
        dialog.getDialog().findViewById(R.id.btnOk).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(today.toString(), dates.get(0));
        assertFalse(dialog.isAdded());

        dialog = show(activity);
        ((DatePicker) dialog.getDialog().findViewById(R.id.datePicker)).updateDate(today.getYear() + 1, 2, 5);
        dialog.getDialog().findViewById(R.id.btnOk).performClick();
        assertEquals((today.getYear() + 1) + "-03-05", dates.get(1));

        dialog = show(activity);
        dialog.getDialog().findViewById(R.id.btnCancel).performClick();
        // Cancel still calls the listener, passing null as the third entry.
        assertNull(dates.get(2));
    }
}
