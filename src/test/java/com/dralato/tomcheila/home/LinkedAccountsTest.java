package com.dralato.tomcheila.home;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.dralato.tomcheila.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;



/** Base of the tests of screens that show linked accounts: links them as the app does. */
public abstract class LinkedAccountsTest extends BankLinkTest {

    /**
     * Links a Chase account as round-up (1) or withdraw (2) account through the linking screens,
     * closed after it so that they leave the EventBus to the next ones.
     */
    protected void linkBank(int linkType, int account, String name) {
        Class<? extends FragmentActivity> type = linkType == 1 ? MonitoringAccountLinkActivity.class : WithdrawAccountLinkActivity.class;
        ActivityController<? extends FragmentActivity> screen = Robolectric.buildActivity(type,
                new Intent(context, type).putExtra("LinkType", linkType)).setup();
        FragmentActivity activity = screen.get();
        logIn(openFromGrid(activity, 0), R.id.edtEmail, "secret");
        link(activity, accounts(activity, R.id.frameBankAccountListingCon), account,
                "Are you sure you want to link " + name + (linkType == 1 ? " as RoundUp account?" : " as Withdraw account?"));
        screen.pause().stop().destroy();
    }
}
