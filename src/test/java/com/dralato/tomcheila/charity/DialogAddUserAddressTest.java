/*
 * Checks the address flow from the settings screen. The server's record is given an old address,
 * change address is tapped, and the DialogAddUserAddress fragment opens. After a new address is
 * typed and saved, both the server's record and the app's preferences must hold it.
 */
package com.dralato.tomcheila.charity;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.dralato.tomcheila.R;
import com.dralato.tomcheila.home.MenuTest;

import org.junit.Test;

public class DialogAddUserAddressTest extends MenuTest {

    @Test
    public void aSavedAddressIsStoredOnTheServerAndHere() {
        // Set before the settings open, so the value loaded from the server is the old address.
        user.address = "1 Old Road";
        open(R.id.menu_settings).getView().findViewById(R.id.txtChangeAddress).performClick();
        idle();
        // The dialog is looked up by an empty tag, which is the tag it is added under.
        DialogAddUserAddress dialog = (DialogAddUserAddress) menu.get().getSupportFragmentManager().findFragmentByTag("");
        EditText address = dialog.getDialog().findViewById(R.id.edtAddress);
        // Waits until the loaded address has reached the preferences before typing, so the save
        // comes after that load.
        waitFor("the stored address", () -> "1 Old Road".equals(preferences.getAddress()));
        address.setText("12 Elm Street, Columbus, OH 43004");
        dialog.getDialog().findViewById(R.id.btnSave).performClick();
        // The dialog leaves the fragment manager only once the save finishes, so the asserts that
        // follow see its results.
        waitFor("the dialog to close", () -> !dialog.isAdded());
        assertEquals("12 Elm Street, Columbus, OH 43004", user.address);
        assertEquals("12 Elm Street, Columbus, OH 43004", preferences.getAddress());
    }
}
