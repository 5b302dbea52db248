/*
 * Non-cancelable, untitled dialog that collects two micro-deposit amounts and sends them, with the
 * user id and the "UInstID" argument, to VerifyMicroDeposits. OK first checks that both fields are
 * non-empty, shows the progress bar, sets the static RetroClient header fields and then posts.
 * Status 1 dismisses; status 0 with a message shows it as a toast and keeps the dialog open for
 * another try; any other reply dismisses; a network failure only hides the progress bar. Cancel
 * dismisses without a request.
 */
package com.dralato.tomcheila.home;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.dralato.tomcheila.R;
import com.dralato.tomcheila.rest.model.MicroDepositVerify;
import com.dralato.tomcheila.retrofit.RetroClient;
import com.dralato.tomcheila.util.PreferenceUtil;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class DialogMicroDeposit extends DialogFragment {
    PreferenceUtil preferenceUtil;
    View view;
    Button btnOk;
    Button btnCancel;
    EditText edtDebitAmtText, edtAmount;
    ProgressBar progressBar;
    String creditAmt, debitAmt;
    int UInstID;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.layout_dialog_micro_depostie, container, false);

        // onCreateView runs before the dialog is shown, which is when requestFeature must be
        // called.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Back presses and outside touches do not close the dialog; only the two buttons do.
        setCancelable(false);

        getArgumentsValues();
        initControls(view);
        setListeners();
        return view;
    }

    private void setListeners() {
        btnOk.setOnClickListener(onClickListeners);
        btnCancel.setOnClickListener(onClickListeners);
    }

    private android.view.View.OnClickListener onClickListeners = new android.view.View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnOk:
                    if (isValidate()) {
                        // edtAmount feeds creditAmt and edtDebitAmount feeds debitAmt, passed to
                        // the service in that order.
                        creditAmt = edtAmount.getText().toString().trim();
                        debitAmt = edtDebitAmtText.getText().toString().trim();
                        progressBar.bringToFront();
                        progressBar.setVisibility(View.VISIBLE);
                        // RetroClient holds these as shared static fields, so they are set right
                        // before getServiceApi builds the request.
                        RetroClient.type = RetroClient.CommonHeader;
                        RetroClient.st= preferenceUtil.getST();
                        RetroClient.emailAddress = preferenceUtil.getEmailAddress();
                        RetroClient.getServiceApi().VerifyMicroDeposits(preferenceUtil.getUserId(), UInstID, creditAmt, debitAmt, new Callback<MicroDepositVerify>() {
                            @Override
                            public void success(MicroDepositVerify microDepositVerify, Response response) {
                                if (microDepositVerify.getStatus() == 1) {
                                    progressBar.setVisibility(View.GONE);
                                    dismiss();
                                } else if (microDepositVerify.getStatus() == 0 && !microDepositVerify.getMsg().equalsIgnoreCase("")) {
                                    progressBar.setVisibility(View.GONE);
                                    Toast.makeText(getActivity().getApplicationContext(), microDepositVerify.getMsg(), Toast.LENGTH_LONG).show();
                                } else {
                                    dismiss();
                                }
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                // No message is shown and the dialog stays open, so the user can
                                // press OK again.
                                progressBar.setVisibility(View.GONE);
                            }
                        });
                    }
                    break;
                case R.id.btnCancel:
                    dismiss();
                    break;
            }
        }
    };

    private void getArgumentsValues() {
        // getArguments() returns null if no bundle was set, so the caller must supply one; a
        // missing key gives 0.
        UInstID = getArguments().getInt("UInstID", 0);
    }

    private void initControls(View view) {
        preferenceUtil = new PreferenceUtil(getActivity());
        btnOk = (Button) view.findViewById(R.id.btnOk);
        edtDebitAmtText = (EditText) view.findViewById(R.id.edtDebitAmount);
        btnCancel = (Button) view.findViewById(R.id.btnCancel);
        edtAmount = (EditText) view.findViewById(R.id.edtAmount);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar2);
    }

    /**
     * Checks the credit field first and focuses the first empty one; whitespace-only text counts
     * as empty because of trim. Contents are not checked as numbers.
     */
    private boolean isValidate() {
        if (edtAmount.getText().toString().trim().length() == 0) {
            edtAmount.requestFocus();
            return false;
        } else if (edtDebitAmtText.getText().toString().trim().length() == 0) {
            edtDebitAmtText.requestFocus();
            return false;
        }
        return true;
    }
}
