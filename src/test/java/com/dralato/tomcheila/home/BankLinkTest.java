/*
 * Shared setup and steps for tests that drive the bank-linking screens under Robolectric, built on
 * ServerTest. Before each test it clears sticky EventBus events and registers and signs in a new
 * user. After each test it tears down every activity opened through show and clears sticky events
 * again. The helpers follow the order a user takes: openFromGrid or openFromMore opens a bank's
 * login fragment, logIn fills and submits it, accounts waits for the account list, and link taps a
 * row and confirms. call points RetroClient's static session fields at this user before each
 * request, so linked and linkCharity work on that user's institutes.
 */
package com.dralato.tomcheila.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dralato.tomcheila.R;
import com.dralato.tomcheila.ServerTest;
import com.dralato.tomcheila.custom.views.AlertDialogView;
import com.dralato.tomcheila.newbanklogin.BankLoginFragmentNew;
import com.dralato.tomcheila.rest.model.GetUserInstituteModel;
import com.dralato.tomcheila.rest.model.InstituteLinkResponseModel;
import com.dralato.tomcheila.retrofit.RetroClient;
import com.dralato.tomcheila.retrofit.ServiceApi;
import com.dralato.tomcheila.server.User;
import com.dralato.tomcheila.util.PreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import de.greenrobot.event.EventBus;
import retrofit.Callback;

/** Base of the bank-linking tests: a signed-in user, its screens (closed after each test, so
 * they leave the EventBus) and the steps of a bank login. */
public abstract class BankLinkTest extends ServerTest {

    /**
     * Controllers of every activity opened through show, in the order they were opened;
     * closeScreens tears each of them down.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();
    protected final Context context = RuntimeEnvironment.getApplication();
    protected User user;
    protected PreferenceUtil preferences;

    @Before
    public void signInANewUser() {
        // Clearing sticky events first keeps a post left over from an earlier test from reaching
        // the screens this test opens.
        EventBus.getDefault().removeAllStickyEvents();
        // Registering a new user for every test keeps institutes linked in one test out of the
        // next.
        user = register(newEmail(), "secret1", "Ann Lee", null);
        preferences = signIn(user);
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> screen : screens) {
            // Pause and stop run before destroy, so each screen goes down through the same
            // lifecycle steps it would on a device.
            screen.pause().stop().destroy();
        }
        EventBus.getDefault().removeAllStickyEvents();
    }

    /**
     * setup drives the activity through create, start and resume; keeping the controller is what
     * lets closeScreens finish its lifecycle later.
     */
    protected <T extends Activity> T show(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    protected static void idle() {
        // Runs the tasks queued on the paused main looper, such as the fragment transaction a
        // click starts, so the next lookup sees their result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper for a second, in which the stand-in's replies arrive. */
    protected static void letTheRepliesArrive() {
        // The condition only turns true once the deadline passes, so waitFor keeps going for the
        // whole second.
        long end = System.currentTimeMillis() + 1000;
        waitFor("a second", () -> System.currentTimeMillis() > end);
    }

    protected static BankLoginFragmentNew openFromGrid(FragmentActivity activity, int position) {
        GridView grid = (GridView) activity.findViewById(R.id.gridBankListing);
        // The grid is filled from a reply, so a click before any item shows would land on an empty
        // adapter.
        waitFor("the banks", () -> grid.getAdapter().getCount() > 0);
        // idle lets the transaction started by the click commit before frameBankLogin is read.
        grid.performItemClick(null, position, 0);
        idle();
        return (BankLoginFragmentNew) activity.getSupportFragmentManager().findFragmentById(R.id.frameBankLogin);
    }

    /** Types the name in More banks, once all twelve show, and taps the one bank left. */
    protected static BankLoginFragmentNew openFromMore(FragmentActivity activity, String name) {
        activity.findViewById(R.id.btnMore).performClick();
        idle();
        // More puts its bank list into the same frameBankLogin container that later holds the
        // login fragment.
        View more = activity.getSupportFragmentManager().findFragmentById(R.id.frameBankLogin).getView();
        ListView banks = (ListView) more.findViewById(R.id.listBank);
        // Waiting for all twelve banks before typing means the search filters the loaded list
        // rather than an empty one.
        waitFor("all the banks", () -> banks.getAdapter().getCount() == 12);
        ((EditText) more.findViewById(R.id.edtSearchBankName)).setText(name);
        // Once the name is typed exactly one row must match, so position 0 is that bank.
        waitFor("the banks named " + name, () -> banks.getAdapter().getCount() == 1);
        banks.performItemClick(null, 0, 0);
        idle();
        return (BankLoginFragmentNew) activity.getSupportFragmentManager().findFragmentById(R.id.frameBankLogin);
    }

    /**
     * The caller passes the id of the email field; username and email are fixed and only the
     * password varies.
     */
    protected static void logIn(Fragment login, int emailField, String password) {
        View view = login.getView();
        ((EditText) view.findViewById(R.id.edtUserName)).setText("ann");
        ((EditText) view.findViewById(emailField)).setText("ann@example.com");
        ((EditText) view.findViewById(R.id.edtPassword)).setText(password);
        view.findViewById(R.id.btnLogin).performClick();
    }

    protected static ListView accounts(FragmentActivity activity, int container) {
        // The lambda cannot assign a local variable, so the list found on the last poll is carried
        // out through an AtomicReference.
        AtomicReference<ListView> list = new AtomicReference<>();
        waitFor("the accounts", () -> {
            Fragment listing = activity.getSupportFragmentManager().findFragmentById(container);
            // Until an account listing fragment holds the container and has a view, the poll
            // stores null and keeps waiting.
            list.set(listing instanceof BankAccountListingFragment && listing.getView() != null
                    ? (ListView) listing.getView().findViewById(R.id.listAccountListing) : null);
            return list.get() != null && list.get().getAdapter().getCount() > 0;
        });
        return list.get();
    }

    /** Taps the account and, after the question asked, OK. */
    protected static void link(FragmentActivity activity, ListView accounts, int position, String question) {
        // The tap should bring up the confirmation dialog; idle commits it so that
        // findFragmentByTag can find it.
        accounts.performItemClick(null, position, 0);
        idle();
        AlertDialogView dialog = (AlertDialogView) activity.getSupportFragmentManager().findFragmentByTag(AlertDialogView.TAG);
        // The header names the account and the link type, so a wrong row or a wrong link type
        // fails at this check.
        assertEquals(question, ((TextView) dialog.getDialog().findViewById(R.id.textHeader)).getText().toString());
        dialog.getDialog().findViewById(R.id.textOK).performClick();
        // Linking finishes the screen, so waiting for isFinishing makes the link's reply part of
        // this step.
        waitFor("the screen to close", activity::isFinishing);
    }

    /** Makes one of the app's calls in the user's session and waits for its reply. */
    protected <T> T call(Consumer<Callback<T>> call) {
        // RetroClient keeps the header type, token and email in static fields, so they are set
        // before every call to send it in this user's session.
        RetroClient.type = RetroClient.CommonHeader;
        RetroClient.st = user.token;
        RetroClient.emailAddress = user.email;
        // The value returned is whatever reply produces for the same call.
        return reply(call);
    }

    protected static ServiceApi api() {
        return RetroClient.getServiceApi();
    }

    /** The user's institutes of the link type, through the app's GetUserInstitute. */
    protected List<GetUserInstituteModel.Response> linked(int linkType) {
        // getResponse unwraps the model into the list of institute entries of that link type.
        return call((Callback<GetUserInstituteModel> cb) -> api().GetUserInstitute(user.id, linkType, cb)).getResponse();
    }

    /** Links the charity as the charity search does and returns its UInstID. */
    protected int linkCharity(String name) {
        // Link type 3 is the one linkCharity later reads back as charities; the other arguments
        // are fixed values for a charity in Columbus, OH.
        call((Callback<InstituteLinkResponseModel> cb) -> api().AddUserInstitute(user.id, "2", name, "Columbus", false, "OH", "",
                "Charity", "US", "", "", "Charity", 3, "", false, cb));
        List<GetUserInstituteModel.Response> charities = linked(3);
        // The new charity is taken to be the last entry of link type 3, and its UInstID is
        // returned.
        return charities.get(charities.size() - 1).getUInstID();
    }
}
