/*
 * Drives the Match It screen, where tapping a purchase offers to match its amount. It checks that
 * the charge is sent only while a network is connected, and that a charge whose reply arrives
 * after the menu has closed is still recorded. Each test links a card and waits for the twelve
 * rows. It then taps a row's rClick view, confirms in the AlertDialog, and reads the pending
 * history that the server keeps for user 1.
 */
package com.dralato.tomcheila.updated;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.ListView;

import com.dralato.tomcheila.R;
import com.dralato.tomcheila.home.MenuTest;
import com.dralato.tomcheila.rest.model.GetRoundupHistoryByUserID;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;

public class MatchItFragmentTest extends MenuTest {

    @Test
    public void aTappedPurchaseIsChargedOnlyWhenConnected() {
        linkCard();
        ListView list = open(R.id.menu_match_it).getView().findViewById(R.id.listViewRoundupAccountTransaction);
        waitFor("the transactions", () -> list.getCount() == 12);
        ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
        // Kept so the original connection can be restored for the second attempt.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // Reports a disconnected Wi-Fi network as the active one.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        row(list, 0).findViewById(R.id.rClick).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The first row is a $ 4.9 purchase.
        assertEquals("Are you sure you want to match $ 4.9  to your Tomchei La Roundup balance?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // With no connection, confirming records nothing on the server.
        assertTrue(history(1, 0).isEmpty());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        row(list, 0).findViewById(R.id.rClick).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Once connected, the charge goes through and a thank-you dialog replaces the
        // confirmation.
        waitFor("the thanks", () -> shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("Thank you for your contribution."));
        List<GetRoundupHistoryByUserID.Response> pending = history(1, 0);
        assertEquals(1, pending.size());
        // A matched purchase shows up as the merchant name followed by " - (MATCH IT)", with the
        // amount written with two decimals.
        assertEquals("Corner Coffee - (MATCH IT)", pending.get(0).getInstNm());
        assertEquals("4.90", pending.get(0).getRoundupAmt());
    }

    @Test
    public void aChargeAnsweredAfterLeavingIsLeftAlone() {
        linkCard();
        ListView list = open(R.id.menu_match_it).getView().findViewById(R.id.listViewRoundupAccountTransaction);
        waitFor("the transactions", () -> list.getCount() == 12);
        row(list, 0).findViewById(R.id.rClick).performClick();
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Only the tap runs: the charge is sent, and its reply waits until the screen has closed.
        shadowOf(Looper.getMainLooper()).runOneTask();
        // The menu closes while the charge's reply is still pending.
        closeMenu();
        letTheRepliesArrive();
        // The server still records the charge, even though the screen was gone when its reply
        // arrived.
        assertEquals(1, history(1, 0).size());
    }
}
