/*
 * Checks that DialogActivation shows its activation notice only once and closes on OK, with
 * WithDrawHistoryActivity as the host activity.
 */
package com.dralato.tomcheila.updated;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import com.dralato.tomcheila.History.WithDrawHistoryActivity;
import com.dralato.tomcheila.R;
import com.dralato.tomcheila.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class DialogActivationTest extends ServerTest {

    @Test
    public void theActivationNoticeIsShownOnceAndClosesOnOk() {
        WithDrawHistoryActivity activity = Robolectric.setupActivity(WithDrawHistoryActivity.class);
        // The preference file and key are the ones DialogActivation reads and resets.
        SharedPreferences preferences = activity.getSharedPreferences("TomcheilaPreference", Context.MODE_PRIVATE);
        // commit writes at once, so the flag is set before the dialog is shown.
        preferences.edit().putBoolean("AccountPromptShowActivated", true).commit();
        DialogActivation dialog = new DialogActivation();
        dialog.show(activity.getFragmentManager(), "activation");
        shadowOf(Looper.getMainLooper()).idle();
        TextView ok = dialog.getDialog().findViewById(R.id.btnOk);
        assertEquals("OK", ok.getText().toString());
        // Showing the notice clears the flag, which keeps it from appearing a second time.
        assertFalse(preferences.getBoolean("AccountPromptShowActivated", true));
        ok.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // OK dismisses the dialog fragment.
        assertFalse(dialog.isAdded());
    }
}
