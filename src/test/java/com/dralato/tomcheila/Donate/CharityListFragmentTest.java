/*
 * Robolectric tests of the charities list opened from the menu. The first test checks that a
 * linked charity is shown, that the refresh action opens CharitySearchActivity, that a pick from
 * its grid appears as a second row once the menu resumes, and that the list empties after every
 * charity is deleted through the API. The second test ends the session while the list is loading,
 * then closes the menu and lets the replies arrive.
 */
package com.dralato.tomcheila.Donate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.dralato.tomcheila.R;
import com.dralato.tomcheila.home.MenuTest;
import com.dralato.tomcheila.rest.model.GetBankLoginModel;
import com.dralato.tomcheila.rest.model.GetUserInstituteModel;
import com.dralato.tomcheila.updated.CharitySearchActivity;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

import org.junit.Test;

import retrofit.Callback;

public class CharityListFragmentTest extends MenuTest {

    @Test
    public void theUsersCharitiesLoadAndAPickFromAddShowsOnReturn() {
        linkCard();
        linkCharity("Clean Rivers Alliance");
        CharityListFragment charities = open(R.id.menu_charities);
        ListView list = charities.getView().findViewById(R.id.listMonitoringAccountList);
        // The list fills asynchronously, so the test polls until the count is reached instead of
        // reading it at once.
        waitFor("the charities", () -> list.getCount() == 1);
        assertEquals("Clean Rivers Alliance", text(row(list, 0), R.id.textBankName));

        shadowOf(menu.get()).clickMenuItem(R.id.action_refresh);
        Intent add = shadowOf(menu.get()).getNextStartedActivity();
        assertEquals(CharitySearchActivity.class.getName(), add.getComponent().getClassName());
        // The extra is absent or false here, and the search then finishes after a pick without
        // starting another screen, as the null check below confirms.
        assertFalse(add.getBooleanExtra("ISFROM", false));
        // The menu is paused before the search is shown; the resume that follows is what the test
        // relies on to reload the list.
        menu.pause();
        CharitySearchActivity search = show(CharitySearchActivity.class, add);
        GridViewWithHeaderAndFooter grid = search.findViewById(R.id.GridView);
        waitFor("the popular grid", () -> grid.getOriginalAdapter().getCount() == 6);
        // Picks position 3 of the six popular charities, which the assertion below expects to be
        // Riverside Food Bank.
        grid.performItemClick(null, 3, 0);
        waitFor("the pick to be linked", search::isFinishing);
        assertNull(shadowOf(search).getNextStartedActivity());

        menu.resume();
        waitFor("the new charity", () -> list.getCount() == 2);
        assertEquals("Riverside Food Bank", text(row(list, 1), R.id.textBankName));

        // Every charity still linked is deleted through the API by its UInstID, so the reload
        // after pause and resume finds none.
        for (GetUserInstituteModel.Response charity : linked(3)) {
            call((Callback<GetBankLoginModel> cb) -> api().DeleteUserInstitute(charity.getUInstID(), cb));
        }
        menu.pause().resume();
        waitFor("the emptied list", () -> list.getCount() == 0);
    }

    @Test
    public void anEndedSessionAnsweredAfterTheListIsLeftIsDropped() {
        ListView list = ((CharityListFragment) open(R.id.menu_charities)).getView().findViewById(R.id.listMonitoringAccountList);
        waitFor("the charities", () -> list.getEmptyView() != null);
        // From here on, requests are answered as an ended session.
        user.token = "ended";
        shadowOf(menu.get()).clickMenuItem(R.id.menu_charities);
        menu.get().getSupportFragmentManager().executePendingTransactions();
        // The menu closes before the late replies arrive, so this test passes only if they are
        // handled without an error.
        closeMenu();
        letTheRepliesArrive();
    }
}
