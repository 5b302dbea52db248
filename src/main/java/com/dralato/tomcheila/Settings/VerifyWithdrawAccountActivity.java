/*
 * Loads the user's linked account (account type, name, number and institute name) from the server
 * when the screen opens and lets the user ask the server to verify it. A successful verify request
 * opens OnVerifyActivity for a result, and the returned result code decides whether the button
 * reads verified or Verify. The button's label doubles as the verified flag: clicks start a new
 * verification only while the label differs from the verified string. Before each request, both
 * network methods write the session token, email and header type into RetroClient's static fields,
 * which every screen shares.
 */
package com.dralato.tomcheila.Settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dralato.tomcheila.R;
import com.dralato.tomcheila.rest.model.GetUserInstituteModel;
import com.dralato.tomcheila.rest.model.GetVerifyWithDrawAccount;
import com.dralato.tomcheila.retrofit.RetroClient;
import com.dralato.tomcheila.util.BaseActivity;
import com.dralato.tomcheila.util.Methodlib;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class VerifyWithdrawAccountActivity extends BaseActivity {
    /**
     * Passed to Methodlib.getLog as the tag for failure logs and for the logged result flag.
     */
    public static final String TAG = "VerifyWithdrawAccountActivity";
    TextView edtAccountNumber, edtAccountName, edtBranchName, edtAccountType;
    Button btnVerify;
    ProgressBar progressBar;
    /**
     * Sent with startActivityForResult and checked again in onActivityResult, so results from
     * other requests fall to the reset branch.
     */
    public static  final int VERITY_REQUEST_CODE=111;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_withdraw_accout);
        setTitle(getString(R.string.verify_account));
        getActionBar().setHomeButtonEnabled(true);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        // Must run before setListeners and getUserInstituteInfo, because both dereference the view
        // fields it assigns.
        initControls();
        setListeners();
        getUserInstituteInfo();
    }

    /**
     * Hides the button and shows the spinner until the callback restores both; only the first
     * entry of the response list fills the four text fields.
     */
    private void getUserInstituteInfo() {
        btnVerify.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        // bringToFront raises the spinner within its parent's drawing order so no sibling view
        // covers it.
        progressBar.bringToFront();
        // The static RetroClient fields are written immediately before getServiceApi, so this
        // request is built with the current stored token and email.
        RetroClient.st = preferenceUtil.getST();
        RetroClient.emailAddress = preferenceUtil.getEmailAddress();
        RetroClient.type = RetroClient.CommonHeader;
        RetroClient.getServiceApi().GetUserInstitute(preferenceUtil.getUserId(), 2, new Callback<GetUserInstituteModel>() {
            @Override
            public void success(GetUserInstituteModel getUserInstituteModel, Response response) {
                // Dispatch on status: 1 fills the fields; 0 with the session-expired message shows
                // it, hands off to serviceTokenExpiredOrAny and finishes; 0 with a nonzero user
                // status shows the top-level message; any other 0 goes to the nested branch. A
                // status such as 2 matches no branch and only restores the views.
                if (getUserInstituteModel.getStatus() == 1) {
                    if (getUserInstituteModel.getResponse().size() > 0) {
                        // Only the label changes here, but that label is what the click listener
                        // checks, so a verified account will not send another verify request.
                        if (getUserInstituteModel.getResponse().get(0).getIsVerified()) {
                            btnVerify.setText(getString(R.string.verified));
                        }

                        edtAccountType.setText(getUserInstituteModel.getResponse().get(0).getAcType());
                        edtAccountName.setText(getUserInstituteModel.getResponse().get(0).getAcNm());
                        edtAccountNumber.setText(getUserInstituteModel.getResponse().get(0).getAcNo());
                        edtBranchName.setText(getUserInstituteModel.getResponse().get(0).getInstNm());

                    } else {
                        showToastPrompt(getString(R.string.no_records_found));
                    }
                } else if (getUserInstituteModel.getStatus() == 0 && getUserInstituteModel.getUserStatus().getMsg().equals(getString(R.string.session_expired))) {
                    showToastPrompt(getUserInstituteModel.getUserStatus().getMsg());
                    Methodlib.serviceTokenExpiredOrAny(VerifyWithdrawAccountActivity.this);
                    finish();

                } else if (getUserInstituteModel.getStatus() == 0 && getUserInstituteModel.getUserStatus().getStatus() != 0 && !getUserInstituteModel.getUserStatus().getMsg().equals(getString(R.string.session_expired))) {
                    showToastPrompt(getUserInstituteModel.getMsg());
                } else if (getUserInstituteModel.getStatus() == 0) {
                    if (getUserInstituteModel.getUserStatus().getStatus() == 0) {
                        showToastPrompt(getUserInstituteModel.getUserStatus().getMsg());
                        Methodlib.serviceTokenExpiredOrAny(VerifyWithdrawAccountActivity.this);
                    } else {
                        showToastPrompt(getUserInstituteModel.getMsg());

                    }
                }
                // Runs after every branch, including the one that has already called finish.
                progressBar.setVisibility(View.GONE);
                btnVerify.setVisibility(View.VISIBLE);
            }

            @Override
            public void failure(RetrofitError error) {
                // Failure is only logged, with no toast, unlike the failure path in
                // getVerification.
                Methodlib.getLog(TAG, error.toString());
                progressBar.setVisibility(View.GONE);
                btnVerify.setVisibility(View.VISIBLE);
            }
        });
    }

    private void initControls() {
        edtAccountNumber = (TextView) findViewById(R.id.edtAccountNumber);
        edtAccountName = (TextView) findViewById(R.id.edtAccountName);
        edtBranchName = (TextView) findViewById(R.id.edtBranchName);
        edtAccountType = (TextView) findViewById(R.id.edtAccountType);
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        btnVerify = (Button) findViewById(R.id.btnVerify);

    }

    private void setListeners() {
        btnVerify.setOnClickListener(onClickListener);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.imageMenuDrawer:
                    finish();
                    break;
                case R.id.btnVerify:
                    // The label, not a field, records verification, so any change to the verified
                    // string resource also changes this check.
                    if (!btnVerify.getText().toString().equals(getString(R.string.verified)))
                        getVerification();
                    break;
            }
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home is the up arrow enabled in onCreate; tapping it closes this screen.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                super.onOptionsItemSelected(item);
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Sends the stored user id to the verify endpoint, with the same header setup and the same
     * status dispatch as getUserInstituteInfo.
     */
    private void getVerification() {
        btnVerify.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        RetroClient.st = preferenceUtil.getST();
        RetroClient.emailAddress = preferenceUtil.getEmailAddress();
        RetroClient.type = RetroClient.CommonHeader;
        RetroClient.getServiceApi().GetVerifyWithDrawAccount(preferenceUtil.getUserId(), new Callback<GetVerifyWithDrawAccount>() {
            @Override
            public void success(GetVerifyWithDrawAccount getVerifyWithDrawAccount, Response response) {
                // Status 1 only opens OnVerifyActivity; the label changes later, in
                // onActivityResult, while the lines after the branches restore the button straight
                // away.
                if (getVerifyWithDrawAccount.getStatus() == 1) {
                    Intent i = new Intent(VerifyWithdrawAccountActivity.this, OnVerifyActivity.class);
                    startActivityForResult(i, VERITY_REQUEST_CODE);

                } else if (getVerifyWithDrawAccount.getStatus() == 0 && getVerifyWithDrawAccount.getUserStatus().getMsg().equals(getString(R.string.session_expired))) {
                    showToastPrompt(getVerifyWithDrawAccount.getUserStatus().getMsg());
                    Methodlib.serviceTokenExpiredOrAny(VerifyWithdrawAccountActivity.this);
                    finish();

                } else if (getVerifyWithDrawAccount.getStatus() == 0 && getVerifyWithDrawAccount.getUserStatus().getStatus() != 0 && !getVerifyWithDrawAccount.getUserStatus().getMsg().equals(getString(R.string.session_expired))) {
                    showToastPrompt(getVerifyWithDrawAccount.getMsg());
                } else if (getVerifyWithDrawAccount.getStatus() == 0) {
                    if (getVerifyWithDrawAccount.getUserStatus().getStatus() == 0) {
                        showToastPrompt(getVerifyWithDrawAccount.getUserStatus().getMsg());
                        Methodlib.serviceTokenExpiredOrAny(VerifyWithdrawAccountActivity.this);
                    } else {
                        showToastPrompt(getVerifyWithDrawAccount.getMsg());

                    }
                }
                progressBar.setVisibility(View.GONE);
                btnVerify.setVisibility(View.VISIBLE);
            }

            @Override
            public void failure(RetrofitError error) {
                progressBar.setVisibility(View.GONE);
                btnVerify.setVisibility(View.VISIBLE);
                // Unlike the load path, a failed verify request tells the user with a toast.
                showToastPrompt("Request failure. Try again!");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A resultCode of 1 differs from RESULT_OK (-1), so OnVerifyActivity has to set 1
        // explicitly.
        if (resultCode==1 && requestCode==VERITY_REQUEST_CODE){
            // The Message flag (default false) is only logged; the label becomes verified whatever
            // its value.
            boolean message = data.getBooleanExtra("Message", false);
                btnVerify.setText(getString(R.string.verified));
            Methodlib.getLog(TAG,message+"");
        }else{
            btnVerify.setText(getString(R.string.Verify));

        }




    }
}
