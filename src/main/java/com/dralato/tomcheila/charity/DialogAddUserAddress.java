/*
 * Dialog that pre-fills the address saved in preferences and, on Save, sends the trimmed text with
 * UpdateUserAddress. While the request runs, a progress bar replaces the Save button, and both
 * callbacks swap them back. Only a reply with status 1 stores the address locally and closes the
 * dialog. A user status of 0 goes to the shared session handling, and any other reply shows the
 * server's message.
 */
package com.dralato.tomcheila.charity;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.dralato.tomcheila.R;
import com.dralato.tomcheila.rest.model.AddUserInfo;
import com.dralato.tomcheila.retrofit.RetroClient;
import com.dralato.tomcheila.util.Methodlib;
import com.dralato.tomcheila.util.PreferenceUtil;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Asks for the user's home address and saves it on the server and in the preferences.
 */
public class DialogAddUserAddress extends DialogFragment {

    private EditText edtAddress;
    private Button btnSave;
    private ProgressBar progressBar;
    private PreferenceUtil preferenceUtil;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().setTitle("Home Address");
        View view = inflater.inflate(R.layout.dialog_add_user_address, container, false);
        preferenceUtil = new PreferenceUtil(getActivity());
        edtAddress = (EditText) view.findViewById(R.id.edtAddress);
        btnSave = (Button) view.findViewById(R.id.btnSave);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
        edtAddress.setText(preferenceUtil.getAddress());
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String address = edtAddress.getText().toString().trim();
                // Text that is only whitespace trims to empty, so it is rejected here and never
                // reaches the server.
                if (address.isEmpty()) {
                    showToastPrompt("Please enter your address.");
                } else {
                    saveAddress(address);
                }
            }
        });
        return view;
    }

    private void saveAddress(final String address) {
        progressBar.setVisibility(View.VISIBLE);
        // Hiding the button stops a second request from starting while one is still running.
        btnSave.setVisibility(View.GONE);
        // RetroClient keeps the header type, session token and email in static fields shared by
        // every screen, so they are set from preferences right before this call.
        RetroClient.type = RetroClient.CommonHeader;
        RetroClient.st = preferenceUtil.getST();
        RetroClient.emailAddress = preferenceUtil.getEmailAddress();
        RetroClient.getServiceApi().UpdateUserAddress(preferenceUtil.getUserId(), address, new Callback<AddUserInfo>() {
            @Override
            public void success(AddUserInfo addUserInfo, Response response) {
                // The reply can arrive after the dialog has been detached. With no activity there
                // is no context for the toast or the preferences, so the reply is dropped.
                if (getActivity() == null) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                btnSave.setVisibility(View.VISIBLE);
                if (addUserInfo.getStatus() == 1) {
                    preferenceUtil.setAddress(getActivity(), address);
                    dismiss();
                } else if (addUserInfo.getUserStatus().getStatus() == 0) {
                    showToastPrompt(addUserInfo.getUserStatus().getMsg());
                    Methodlib.serviceTokenExpiredOrAny(getActivity());
                } else {
                    // Any other refusal shows the top-level message and leaves the dialog open
                    // with the text kept, so the user can try again.
                    showToastPrompt(addUserInfo.getMsg());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (getActivity() == null) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                btnSave.setVisibility(View.VISIBLE);
                // Network or parsing failures leave both the typed text and the stored address
                // unchanged.
                showToastPrompt("Request failure. Try again!");
            }
        });
    }

    private void showToastPrompt(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }
}
