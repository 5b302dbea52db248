/*
 * Hosts one section fragment at a time in frameMenuContainer, swapped through showFragment from
 * the options menu. The dashboard is added only on first creation. After a recreation, the
 * fragment manager restores whichever section was showing. Logout sets the shared RetroClient
 * headers and calls the server, and either callback then signs out and finishes this screen.
 */
package com.dralato.tomcheila.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuItem;

import com.dralato.tomcheila.Donate.CharityListFragment;
import com.dralato.tomcheila.History.HistoryFragment;
import com.dralato.tomcheila.R;
import com.dralato.tomcheila.Settings.SettingsFragment;
import com.dralato.tomcheila.rest.model.UserLogout;
import com.dralato.tomcheila.retrofit.RetroClient;
import com.dralato.tomcheila.roundsup.RoundupTransactionFragment;
import com.dralato.tomcheila.updated.MatchItFragment;
import com.dralato.tomcheila.util.BaseActivity;
import com.dralato.tomcheila.util.Methodlib;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The main screen of a signed-up user. Its menu shows one section at a time, starting with the
 * dashboard, and logs out.
 */
public class MenuActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
        // Skipping this when state is restored avoids placing a fresh dashboard over the fragment
        // the system re-adds itself.
        if (savedInstanceState == null) {
            showFragment(new DashboardFragment(), getString(R.string.app_name));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_dashboard:
                // The dashboard takes the app name as its title, while every other section takes
                // its menu item's own title.
                showFragment(new DashboardFragment(), getString(R.string.app_name));
                return true;
            case R.id.menu_round_ups:
                showFragment(new RoundupTransactionFragment(), item.getTitle());
                return true;
            case R.id.menu_charities:
                showFragment(new CharityListFragment(), item.getTitle());
                return true;
            case R.id.menu_match_it:
                showFragment(new MatchItFragment(), item.getTitle());
                return true;
            case R.id.menu_history:
                showFragment(new HistoryFragment(), item.getTitle());
                return true;
            case R.id.menu_settings:
                showFragment(new SettingsFragment(), item.getTitle());
                return true;
            case R.id.menu_logout:
                logout();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void showFragment(Fragment fragment, CharSequence title) {
        setTitle(title);
        // replace removes whatever section was in the container. Nothing is added to the back
        // stack, so Back does not step through earlier sections.
        fragmentManager.beginTransaction().replace(R.id.frameMenuContainer, fragment).commit();
    }

    /**
     * Ends the session on the server, then signs out here whatever the reply.
     */
    private void logout() {
        // RetroClient keeps these values in static fields shared by all screens, so they are
        // refreshed from preferences before the logout call.
        RetroClient.type = RetroClient.CommonHeader;
        RetroClient.st = preferenceUtil.getST();
        RetroClient.emailAddress = preferenceUtil.getEmailAddress();
        // The second argument is always sent as an empty string.
        RetroClient.getServiceApi().logout(preferenceUtil.getUserId(), "", new Callback<UserLogout>() {
            @Override
            public void success(UserLogout userLogout, Response response) {
                // Success and failure both sign out, so the user still leaves the session when the
                // server cannot be reached.
                signOut();
            }

            @Override
            public void failure(RetrofitError error) {
                signOut();
            }
        });
    }

    private void signOut() {
        Methodlib.serviceTokenExpiredOrAny(this);
        finish();
    }
}
