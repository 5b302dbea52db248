package com.dralato.tomcheila.home;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.dralato.tomcheila.R;
import com.dralato.tomcheila.rest.model.InstituteLinkResponseModel;
import com.dralato.tomcheila.retrofit.RetroClient;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.atomic.AtomicReference;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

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

    /** Links a charity through the call CharitableTrustListAcitvity makes. */
    protected void linkCharity(String name) {
        AtomicReference<InstituteLinkResponseModel> reply = new AtomicReference<>();
        RetroClient.type = RetroClient.CommonHeader;
        RetroClient.st = user.token;
        RetroClient.emailAddress = user.email;
        RetroClient.getServiceApi().AddUserInstitute(user.id, "1", name, "Austin", false, "TX", "", "Charity", "US", "", "",
                "Charity", 3, "", false, new Callback<InstituteLinkResponseModel>() {
                    @Override
                    public void success(InstituteLinkResponseModel model, Response response) {
                        reply.set(model);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        throw error;
                    }
                });
        waitFor("the charity to link", () -> reply.get() != null);
    }
}
