/*
 * Drives account sign-up and resumes a multi-stage onboarding. onCreate reads stage flags from
 * preferenceUtil and, when they show a partly finished flow, jumps to the screen for the next
 * stage; otherwise the form is bound and wired. Pressing sign-up validates the email and password,
 * encrypts both with Methodlib and posts them through RetroClient. On a status of 1 the callback
 * stores the returned session and user details, marks registration done and relaunches this same
 * activity, whose onCreate routing then moves the user forward. The button and progress bar swap
 * visibility while a request is in flight.
 */
package com.dralato.tomcheila.login;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.dralato.tomcheila.Investment.AccountActivity;
import com.dralato.tomcheila.Investment.CustomerAccountAgreeMentActivity;
import com.dralato.tomcheila.R;
import com.dralato.tomcheila.home.MonitoringAccountLinkActivity;
import com.dralato.tomcheila.home.WithdrawAccountLinkActivity;
import com.dralato.tomcheila.home.MenuActivity;
import com.dralato.tomcheila.rest.model.LoginModel;
import com.dralato.tomcheila.retrofit.RetroClient;
import com.dralato.tomcheila.updated.CharitySearchActivity;
import com.dralato.tomcheila.util.BaseActivity;
import com.dralato.tomcheila.util.Methodlib;
import com.dralato.tomcheila.util.PreferenceUtil;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SignupActivity extends BaseActivity {
    public static final String TAG = "SignupActivity";
    private EditText edtFirstName, edtEmailAddress, edtPassword;
    private Button btnSignup, btnFacebookSignUp;
    private ProgressBar progressBarSignup, progressBarFacebookSignup;
    /**
     * Facebook id sent with the registration. getIntentValues overwrites it from the "FBID" extra,
     * so it becomes null whenever an intent lacks that extra.
     */
    public String fbID = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        // Each branch needs the flags register, charity, terms, user info, roundup and withdraw to
        // be true up to one point and false after it, then opens the screen for the first false
        // stage. For example, register and charity true with the rest false matches the second
        // branch and opens the agreement screen. Any other mix, including register not yet added,
        // matches no branch and leaves the sign-up form on screen.
        if (preferenceUtil.getIsRegisterAdded() && !preferenceUtil.getIsCharityAdded() && !preferenceUtil.getIsTermsAdded() && !preferenceUtil.getIsUserInfoAdded() && !preferenceUtil.getIsRoundupAdded() && !preferenceUtil.getIsWithDrawAdded()) {
            Intent i = new Intent(this, CharitySearchActivity.class);
            i.putExtra("ISFROM", true);
            i.addCategory(Intent.CATEGORY_HOME);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
            finish();
        } else if (preferenceUtil.getIsRegisterAdded() && preferenceUtil.getIsCharityAdded() && !preferenceUtil.getIsTermsAdded() && !preferenceUtil.getIsUserInfoAdded() && !preferenceUtil.getIsRoundupAdded() && !preferenceUtil.getIsWithDrawAdded()) {
            startIntent(CustomerAccountAgreeMentActivity.class);
        } else if (preferenceUtil.getIsRegisterAdded() && preferenceUtil.getIsCharityAdded() && preferenceUtil.getIsTermsAdded() && !preferenceUtil.getIsUserInfoAdded() && !preferenceUtil.getIsRoundupAdded() && !preferenceUtil.getIsWithDrawAdded()) {
            startIntent(AccountActivity.class);
        } else if (preferenceUtil.getIsRegisterAdded() && preferenceUtil.getIsCharityAdded() && preferenceUtil.getIsTermsAdded() && preferenceUtil.getIsUserInfoAdded() && !preferenceUtil.getIsRoundupAdded() && !preferenceUtil.getIsWithDrawAdded()) {
            // Unlike the other branches, this one and the next keep the default launch flags and
            // pass a LinkType extra: 1 here, 2 for the withdraw link.
            Intent i = new Intent(SignupActivity.this, MonitoringAccountLinkActivity.class);
            i.putExtra("LinkType", 1);
            startActivity(i);
            finish();
        } else if (preferenceUtil.getIsRegisterAdded() && preferenceUtil.getIsCharityAdded() && preferenceUtil.getIsTermsAdded() && preferenceUtil.getIsUserInfoAdded() && preferenceUtil.getIsRoundupAdded() && !preferenceUtil.getIsWithDrawAdded()) {
            Intent i = new Intent(SignupActivity.this, WithdrawAccountLinkActivity.class);
            i.putExtra("LinkType", 2);
            startActivity(i);
            finish();
        } else if (preferenceUtil.getIsRegisterAdded() && preferenceUtil.getIsCharityAdded() && preferenceUtil.getIsTermsAdded() && preferenceUtil.getIsUserInfoAdded() && preferenceUtil.getIsRoundupAdded() && preferenceUtil.getIsWithDrawAdded()) {
            Intent i = new Intent(SignupActivity.this, MenuActivity.class);
            i.addCategory(Intent.CATEGORY_HOME);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
            finish();
        }
        // finish() does not end onCreate, so the views are still looked up and the listeners set
        // even after a redirect has started.
        initControls();

        setListeners();
    }

    private void initControls() {
        edtFirstName = (EditText) findViewById(R.id.edtFirstname);
        edtEmailAddress = (EditText) findViewById(R.id.edtAmount);
        edtPassword = (EditText) findViewById(R.id.edtPassword);
        btnSignup = (Button) findViewById(R.id.btnSignup);
        progressBarSignup = (ProgressBar) findViewById(R.id.progressBar1);
        btnFacebookSignUp = (Button) findViewById(R.id.btnFacebookSignup);
        progressBarFacebookSignup = (ProgressBar) findViewById(R.id.progressBar2);
        // getIntentValues writes into edtEmailAddress, so it must run after the findViewById calls
        // above.
        getIntentValues();
        getHashKey();
    }

    private void getIntentValues() {
        if (getIntent() != null) {
            Intent i = getIntent();
            if (getIntent().hasExtra("email")) {
                edtEmailAddress.setText(getIntent().getStringExtra("email"));
            }
            fbID = i.getStringExtra("FBID");
            // The stored Facebook email fills the field when no "email" extra is given.
            if (!getIntent().hasExtra("email")) {
                edtEmailAddress.setText(preferenceUtil.getFBEmail());
            }
        }

    }

    private void setListeners() {
        btnFacebookSignUp.setOnClickListener(onClickListeners);
        btnSignup.setOnClickListener(onClickListeners);
    }

    /**
     * Opens the given screen as the root of a new task with the back stack cleared, then closes
     * this one. It uses the same category and flags as the manual redirects in onCreate.
     */
    private void startIntent(Class activity) {
        Intent i = new Intent(SignupActivity.this, activity);
        i.addCategory(Intent.CATEGORY_HOME);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    // Returns true when the entered email address is NOT valid.
    private boolean isEmailInvalid() {
        return !Patterns.EMAIL_ADDRESS.matcher(edtEmailAddress.getText().toString()).matches();
    }

    private boolean isValidate() {
        boolean flag = false;
        if (isEmailInvalid()) {
            edtEmailAddress.requestFocus();
            showToastPrompt(getString(R.string.invalid_email));
        } else if (edtPassword.getText().toString().trim().isEmpty()) {
            edtPassword.requestFocus();
            showToastPrompt(getString(R.string.password_can_not_be_blank));
        } else {
            flag = true;
        }
        return flag;
    }

    private void registerCall() {
        // Hidden before the request so it cannot be pressed again mid-call; both callbacks make it
        // visible again.
        btnSignup.setVisibility(View.INVISIBLE);
        progressBarSignup.setVisibility(View.VISIBLE);
        String name = edtFirstName.getText().toString();
        // Email and password are trimmed before encryption, while the name is sent as typed.
        String email = Methodlib.getEncrypTedString("ENCRYPTION_KEY_PLACEHOLDER", edtEmailAddress.getText().toString().trim());
        String pass = Methodlib.getEncrypTedString("ENCRYPTION_KEY_PLACEHOLDER", edtPassword.getText().toString().trim());
        // RetroClient.type is shared static state, set here just before getServiceApi() is used
        // for this call.
        RetroClient.type = RetroClient.SignUpHeaderType;
        // Arguments go in the order email, name, password, platform "ANDROID", Facebook id, an
        // empty string, "1" and the stored referral code. The Callback receives either success
        // with the parsed LoginModel or failure.
        RetroClient.getServiceApi().RegistrationCall(email, name, pass, "ANDROID", fbID, "","1",  new PreferenceUtil(SignupActivity.this).getReferrelByCode(),new Callback<LoginModel>() {
            @Override
            public void success(LoginModel loginModel, Response response) {
                Methodlib.getLog(TAG, "" + loginModel.getStatus());

                // Only a registration that succeeded clears the stored preferences.
                if (loginModel.getStatus() == 1) {
                    preferenceUtil.clearAllPreferenceDetail();
                }

                // Both status-1 branches store the same token, id, email, name and address, set
                // the full-process flag false and the register flag true, and relaunch this
                // activity in a cleared task. The stored verification flag takes the server's
                // value. If the other stage flags then read false, onCreate's first branch
                // forwards to charity search.
                if (loginModel.getStatus() == 1 && loginModel.getIsSynapseVerified()) {
                    Intent i = new Intent(SignupActivity.this, SignupActivity.class);
                    i.addCategory(Intent.CATEGORY_HOME);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    preferenceUtil.setST(SignupActivity.this, loginModel.getT());
                    // The stored email is the trimmed plain text from the field, not the encrypted
                    // value sent to the server.
                    preferenceUtil.setEmailAddress(SignupActivity.this, edtEmailAddress.getText().toString().trim());
                    preferenceUtil.setUserName(SignupActivity.this, loginModel.getN());
                    preferenceUtil.setUserId(SignupActivity.this, loginModel.getId());
                    preferenceUtil.setAddress(SignupActivity.this, loginModel.getAdd());
                    preferenceUtil.setSignupFullProcessCompleted(SignupActivity.this, false);
                    preferenceUtil.setIsUserSynapseCreated(SignupActivity.this, loginModel.getIsSynapseVerified());
                    preferenceUtil.setIsRegisterAdded(SignupActivity.this, true);
                    startActivity(i);
                    finish();
                } else if (loginModel.getStatus() == 1 && !loginModel.getIsSynapseVerified()) {
                    Intent i = new Intent(SignupActivity.this, SignupActivity.class);
                    i.addCategory(Intent.CATEGORY_HOME);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    preferenceUtil.setST(SignupActivity.this, loginModel.getT());
                    preferenceUtil.setUserId(SignupActivity.this, loginModel.getId());
                    preferenceUtil.setEmailAddress(SignupActivity.this, edtEmailAddress.getText().toString().trim());
                    preferenceUtil.setUserName(SignupActivity.this, loginModel.getN());
                    preferenceUtil.setAddress(SignupActivity.this, loginModel.getAdd());
                    preferenceUtil.setSignupFullProcessCompleted(SignupActivity.this, false);
                    preferenceUtil.setIsUserSynapseCreated(SignupActivity.this, loginModel.getIsSynapseVerified());
                    preferenceUtil.setIsRegisterAdded(SignupActivity.this, true);
                    startActivity(i);
                    finish();
                } else if (loginModel.getStatus() == 0 && loginModel.getMsg().length() > 0) {
                    showToastPrompt(loginModel.getMsg());

                } else if (loginModel.getStatus() == -1) {
                    // A status of -1 counts as an expired session: after the toast, Methodlib
                    // handles the expired token and this activity closes.
                    showToastPrompt("your session has been expired");
                    Methodlib.serviceTokenExpiredOrAny(SignupActivity.this);
                    finish();
                }

                // Runs for every status, including after finish() in the branches above.
                btnSignup.setVisibility(View.VISIBLE);
                progressBarSignup.setVisibility(View.INVISIBLE);
            }

            @Override
            public void failure(RetrofitError error) {
                // Network and conversion errors land here, restoring the button so the user can
                // retry.
                btnSignup.setVisibility(View.VISIBLE);
                progressBarSignup.setVisibility(View.INVISIBLE);
                showToastPrompt("Request failure. Try again!");
            }
        });
    }

    private void getHashKey() {
        try {
            // Reads this package's signing certificates and feeds each into its own fresh SHA
            // MessageDigest. A missing package name or algorithm is caught and ignored, so those
            // two exceptions do not escape initControls.
            PackageInfo info = getPackageManager().getPackageInfo(getApplication().getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
            }
        } catch (PackageManager.NameNotFoundException e) {
        } catch (NoSuchAlgorithmException e) {
        }
    }

    /**
     * Created at field initialization, before onCreate, so it exists when setListeners attaches
     * it. Only the sign-up id does anything, and registration starts only after isValidate passes,
     * so an invalid form never reaches the network.
     */
    private View.OnClickListener onClickListeners = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnSignup: {
                    if (isValidate()) {
                        registerCall();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
}
