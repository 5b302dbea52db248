/*
 * Greets the user by the stored name and sends one balance request each time the view is created.
 * A reply with status 1 stores the referral code in preferences and shows the total round-up to
 * two decimals. A user status of 0 shows the server's message and goes to the shared session
 * handling. Network failures are only logged.
 */
package com.dralato.tomcheila.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dralato.tomcheila.R;
import com.dralato.tomcheila.rest.model.GetCBCreditBalanceByUserIDModel;
import com.dralato.tomcheila.retrofit.RetroClient;
import com.dralato.tomcheila.util.Methodlib;
import com.dralato.tomcheila.util.PreferenceUtil;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The dashboard's first page: the user's name and the total of their round-ups. The same reply
 * carries the user's own referral code, which the settings' invite link sends.
 */
public class HomeFragment extends Fragment {

    private TextView txtTotalRoundup;
    private PreferenceUtil preferenceUtil;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        preferenceUtil = new PreferenceUtil(getActivity());
        ((TextView) view.findViewById(R.id.txtUserName)).setText("Hello " + preferenceUtil.getUserName());
        txtTotalRoundup = (TextView) view.findViewById(R.id.txtTotalRoundup);
        // This runs from onCreateView, so every return to this page fetches the balance again.
        getTotalRoundup();
        return view;
    }

    private void getTotalRoundup() {
        RetroClient.type = RetroClient.CommonHeader;
        RetroClient.st = preferenceUtil.getST();
        RetroClient.emailAddress = preferenceUtil.getEmailAddress();
        RetroClient.getServiceApi().GetCBCreditBalanceByUserID(preferenceUtil.getUserId(), new Callback<GetCBCreditBalanceByUserIDModel>() {
            @Override
            public void success(GetCBCreditBalanceByUserIDModel model, Response response) {
                // Guards against a reply that arrives after the fragment has left its activity;
                // getString and the preferences both need it attached.
                if (getActivity() == null) {
                    return;
                }
                if (model.getStatus() == 1) {
                    preferenceUtil.setReferrelMyCode(getActivity(), model.getResponse().getReferralCode());
                    // %.2f rounds to two decimals. For example, a total of 12.5 shows as the
                    // total_roundup label followed by ": $12.50".
                    txtTotalRoundup.setText(String.format("%s: $%.2f", getString(R.string.total_roundup), model.getResponse().getTotalRoundup()));
                } else if (model.getUserStatus().getStatus() == 0) {
                    Methodlib.showErrorToast(getActivity(), model.getUserStatus().getMsg());
                    Methodlib.serviceTokenExpiredOrAny(getActivity());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // On failure the total keeps its layout text; only the log records the error.
                Methodlib.getLog("HomeFragment", error.toString());
            }
        });
    }
}
