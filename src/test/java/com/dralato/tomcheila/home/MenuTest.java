package com.dralato.tomcheila.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dralato.tomcheila.R;
import com.dralato.tomcheila.rest.model.GetAccountTransactionModel;
import com.dralato.tomcheila.rest.model.GetBankLoginModel;
import com.dralato.tomcheila.rest.model.GetRoundupHistoryByUserID;
import com.dralato.tomcheila.rest.model.GetVerifyWithDrawAccount;
import com.dralato.tomcheila.rest.model.InstituteLinkResponseModel;
import com.google.gson.Gson;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import retrofit.Callback;

/** Base of the main-screen tests: the signed-in user's main screen, and the app's own calls that
 * link a round-up card or a charity, send round-ups and read the history. */
public abstract class MenuTest extends BankLinkTest {

    protected ActivityController<MenuActivity> menu;

    @After
    public void closeMenu() {
        if (menu != null) {
            menu.pause().stop().destroy();
            menu = null;
        }
    }

    /** Opens the main screen on the menu entry and returns the section it shows. */
    @SuppressWarnings("unchecked")
    protected <T extends Fragment> T open(int item) {
        closeMenu();
        menu = Robolectric.buildActivity(MenuActivity.class).setup();
        shadowOf(menu.get()).clickMenuItem(item);
        idle();
        return (T) menu.get().getSupportFragmentManager().findFragmentById(R.id.frameMenuContainer);
    }

    /** A list's row at the position, scrolled to and laid out. */
    protected static View row(ListView list, int position) {
        list.setSelection(position);
        idle();
        waitFor("the row laid out", () -> !list.isLayoutRequested() && list.getChildAt(position - list.getFirstVisiblePosition()) != null);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Links Chase's Freedom Card as the round-up account, as the linking screens do. */
    protected void linkCard() {
        GetBankLoginModel login = call((Callback<GetBankLoginModel> cb) -> api().InstitutionLogin(user.email, "ann", "chase", "secret", "", 1, cb));
        call((Callback<InstituteLinkResponseModel> cb) -> api().AddBankToStripe(user.id, "1", "Chase", "chase", false, "credit",
                "chase-card", "4000003333", "Freedom Card", "2760.55", "239.45", login.getResponse().getAccessToken(), 1, "021000021", false, cb));
    }

    /** Sends the round-ups of the card's first purchases, as the round-up screen does. */
    protected void roundUp(int purchases, double total) {
        List<GetAccountTransactionModel.Tran> trans = call((Callback<GetAccountTransactionModel> cb) -> api().GetAccountTransaction(user.id, cb))
                .getResponse().getTran().subList(0, purchases);
        call((Callback<GetVerifyWithDrawAccount> cb) -> api().AddRoundupTransaction(new Gson().toJson(trans), total, cb));
    }

    /** The user's history lines of the link type and transfer status, through the app's call. */
    protected List<GetRoundupHistoryByUserID.Response> history(int linkType, int transferStatus) {
        return call((Callback<GetRoundupHistoryByUserID> cb) -> api().GetRoundupHistoryByUserID(user.id, 1, 100, transferStatus, linkType, cb)).getResponse();
    }
}
