/*
 * Walks the main screen end to end for one user with a linked card and one round-up. It checks the
 * dashboard's greeting, round-up total and charity feed, and the Home and Charity feed tabs of its
 * view pager. It then selects each menu entry and checks which fragment fills frameMenuContainer.
 * Last, it logs out and checks that the session data is gone.
 */
package com.dralato.tomcheila.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dralato.tomcheila.Donate.CharityListFragment;
import com.dralato.tomcheila.History.HistoryFragment;
import com.dralato.tomcheila.R;
import com.dralato.tomcheila.Settings.SettingsFragment;
import com.dralato.tomcheila.login.LoginCategoryActivity;
import com.dralato.tomcheila.roundsup.RoundupTransactionFragment;
import com.dralato.tomcheila.updated.MatchItFragment;
import com.dralato.tomcheila.util.CustomViewPager;

import org.junit.Test;

public class MenuActivityTest extends MenuTest {

    @Test
    public void eachEntryShowsItsSectionAndLogOutEndsTheSession() {
        // The dashboard greeting reads the name stored here.
        preferences.setUserName(context, "Ann");
        linkCard();
        // Two purchases whose round-ups total 0.73 give the dashboard line Total Round Up: $0.73.
        roundUp(2, 0.73);
        View dashboard = open(R.id.menu_dashboard).getView();
        MenuActivity activity = menu.get();
        TextView total = dashboard.findViewById(R.id.txtTotalRoundup);
        waitFor("the total", () -> total.getText().toString().equals("Total Round Up: $0.73"));
        assertEquals("Hello Ann", ((TextView) dashboard.findViewById(R.id.txtUserName)).getText().toString());
        ListView feed = activity.findViewById(R.id.listFeed);
        // The feed is expected to list six charities, with Children's Reading Fund first.
        waitFor("the feed", () -> feed.getCount() == 6);
        assertEquals("Children's Reading Fund", feed.getItemAtPosition(0));

        CustomViewPager pager = dashboard.findViewById(R.id.vp);
        TextView home = dashboard.findViewById(R.id.tv_home);
        TextView charityFeed = dashboard.findViewById(R.id.tv_feed);
        // The selected tab is drawn in this color and the other one in list_divider.
        int selected = ContextCompat.getColor(activity, R.color.login_edt_user_password_color);
        charityFeed.performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(selected, charityFeed.getCurrentTextColor());
        assertEquals(ContextCompat.getColor(activity, R.color.list_divider), home.getCurrentTextColor());
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.feed_selected).getVisibility());
        assertEquals(View.GONE, dashboard.findViewById(R.id.home_selected).getVisibility());
        // A down event not being intercepted means the pager does not take swipes, so pages change
        // only through the tabs.
        assertFalse(pager.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0)));
        home.performClick();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(selected, home.getCurrentTextColor());

        // entries and sections pair up by index; the dashboard is reached again here from another
        // section.
        int[] entries = {R.id.menu_round_ups, R.id.menu_charities, R.id.menu_match_it, R.id.menu_history, R.id.menu_dashboard, R.id.menu_settings};
        Class<?>[] sections = {RoundupTransactionFragment.class, CharityListFragment.class, MatchItFragment.class,
                HistoryFragment.class, DashboardFragment.class, SettingsFragment.class};
        for (int i = 0; i < entries.length; i++) {
            shadowOf(activity).clickMenuItem(entries[i]);
            // idle commits the fragment transaction that the menu click starts.
            idle();
            assertEquals(sections[i], activity.getSupportFragmentManager().findFragmentById(R.id.frameMenuContainer).getClass());
        }
        TextView max = activity.findViewById(R.id.txtMaxWithdrawal);
        // The settings section fills in the withdrawal limit from a reply; with no limit set, the
        // text ends in No limit.
        waitFor("the settings", () -> max.getText().toString().endsWith("No limit"));

        shadowOf(activity).clickMenuItem(R.id.menu_logout);
        // Logout starts the login category screen and finishes this one.
        assertEquals(LoginCategoryActivity.class.getName(), waitForStarted().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // The session token is expected to be cleared both on the user object and in the stored ST
        // preference.
        assertNull(user.token);
        assertTrue(preferences.getST().isEmpty());
    }
}
