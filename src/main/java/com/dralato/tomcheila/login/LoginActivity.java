/*
 * Signs a user in either with email and password or through Facebook, then saves the server's
 * account flags, token, id and name in PreferenceUtil and routes to MenuActivity or
 * SignUpActivity. The password path validates the form, sets RetroClient's static header type and
 * credentials, and calls login. The Facebook path requests the email permission, relays activity
 * results through the CallbackManager, and fetches id, name and email from the Graph API. It then
 * asks the server whether that Facebook user exists, and either logs in with the Facebook id or
 * opens sign-up with the profile data. Both login success paths write the same preference set and
 * clear the task before starting the next screen.
 */
package com.dralato.tomcheila.login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.gson.Gson;
import com.dralato.tomcheila.R;
import com.dralato.tomcheila.Settings.CommonWebViewActivity;
import com.dralato.tomcheila.home.MenuActivity;
import com.dralato.tomcheila.rest.model.FbUserExists;
import com.dralato.tomcheila.retrofit.RetroClient;
import com.dralato.tomcheila.updated.SignUpActivity;
import com.dralato.tomcheila.updated.model.FbUser;
import com.dralato.tomcheila.updated.model.LoginEntity;
import com.dralato.tomcheila.util.BaseActivity;
import com.dralato.tomcheila.util.Methodlib;
import com.dralato.tomcheila.util.PreferenceUtil;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Holds the form views, the shared PreferenceUtil and the Facebook SDK objects; each network call
 * reports back on callbacks that update these views and finish the activity on success.
 */
public class LoginActivity extends BaseActivity {

    EditText edtUserID, edtPassword;
    Button btnLogin;
    PreferenceUtil preferenceUtil;

    /**
     * Facebook profile parsed in the Graph callback; moveToSignUpFlow reads it, and it is assigned
     * before CheckFbUserExist can lead there.
     */
    FbUser user;
    TextView textViewForgotPassword;
    ProgressBar progressBarFacebookLogin;
    ProgressBar progressBar;
    /**
     * Only the email read permission is requested; the Graph request later asks for id, name and
     * email.
     */
    private List<String> permissionNeeds = Arrays.asList("email");
    /**
     * Receives Facebook login results; onActivityResult must forward to it or the FacebookCallback
     * registered in FaceBookLogin never fires.
     */
    private CallbackManager callbackManager;
    private LoginManager loginManager;
    /**
     * Created anew on each password login attempt and kept on screen until a login callback
     * dismisses it.
     */
    private ProgressDialog pDialog;
    Button loginWithFacebook;
    private static final String TAG = "LoginActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // The SDK is initialized before its CallbackManager and LoginManager are obtained, and
        // both exist before any click can start a Facebook login.
        FacebookSdk.sdkInitialize(this);
        callbackManager = CallbackManager.Factory.create();
        loginManager = LoginManager.getInstance();

        // Views must be bound before setListeners attaches the shared listener to them.
        initControls();
        setListeners();
    }

    private void initControls() {
        preferenceUtil = new PreferenceUtil(this);

        edtUserID = (EditText) findViewById(R.id.edtUserID);
        edtPassword = (EditText) findViewById(R.id.edtPassword);
        btnLogin = (Button) findViewById(R.id.btnLogin);
        textViewForgotPassword = (TextView) findViewById(R.id.txtForgotPassword);
        progressBarFacebookLogin = (ProgressBar) findViewById(R.id.progressBarFacebookLogin);
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        loginWithFacebook = (Button) findViewById(R.id.btnLoginWithFaceBook);
    }

    private void setListeners() {
        btnLogin.setOnClickListener(onClickListener);
        textViewForgotPassword.setOnClickListener(onClickListener);
        loginWithFacebook.setOnClickListener(onClickListener);
    }

    /**
     * One listener serves all three clickable views, dispatching on the view id.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.txtForgotPassword:
                    // Opens the forgot-password page in the shared web view, passing a title and a
                    // full URL built from string resources as extras.
                    Intent i = new Intent(LoginActivity.this, CommonWebViewActivity.class);
                    i.putExtra("Title", getResources().getString(R.string.forgot_password));
                    i.putExtra("URL", "https://api.sample-host.example" + getResources().getString(R.string.forgot_password_url));
                    startActivity(i);
                    break;

                case R.id.btnLogin:
                    // isValidate shows its own toast when input is rejected, so no request is made
                    // then.
                    if (isValidate()) {
                        showProgressDialog();
                        // The button is hidden while the request runs so it cannot be pressed
                        // again; the status-0 and network-failure callbacks bring it back.
                        btnLogin.setVisibility(View.INVISIBLE);
                        progressBar.setVisibility(View.VISIBLE);
                        // These static RetroClient fields pick the header type and carry the
                        // trimmed credentials; each flow in this class sets the type again just
                        // before its own call.
                        RetroClient.type = RetroClient.LoginHeaderType;
                        RetroClient.password=edtPassword.getText().toString().trim();
                        RetroClient.emailAddress=edtUserID.getText().toString().trim();
                        RetroClient.getServiceApi().login(new Callback<LoginEntity>() {
                            @Override
                            public void success(LoginEntity loginModel, Response response) {
                                dismissProgressDialog();
                                if (loginModel.getStatus() == 1) {
                                    // Keeps the first space-separated word of the returned name:
                                    // "Ann Marie Lee" gives "Ann"; a null or empty name stores a
                                    // null user name.
                                    String Username = null;
                                    if (loginModel.getN() != null && !loginModel.getN().isEmpty()) {
                                        String[] nameParts = loginModel.getN().split(" ");
                                        Username = nameParts[0];
                                    }

                                    boolean isSignUpCompleted=false;
                                    if (loginModel.getIsSynapseUserCreated()){
                                        isSignUpCompleted=true;
                                    }

                                    // A null key leaves any key saved earlier in place, since
                                    // checkForRSA only writes non-null values.
                                    checkForRSA(loginModel.getJsonPublicKey());

                                    preferenceUtil.setIsUserSynapseCreated(LoginActivity.this, loginModel.getIsSynapseUserCreated());
                                    preferenceUtil.setIsCharityAdded(LoginActivity.this, loginModel.getIsCharityAdded());
                                    preferenceUtil.setIsRoundupAdded(LoginActivity.this, loginModel.getIsRoundupAdded());
                                    preferenceUtil.setIsWithDrawAdded(LoginActivity.this, loginModel.getIsWithDrawAdded());
                                    preferenceUtil.setST(LoginActivity.this, loginModel.getT());
                                    preferenceUtil.setUserId(LoginActivity.this, loginModel.getId());
                                    // The email saved is the trimmed form text, not a value from
                                    // the response.
                                    preferenceUtil.setEmailAddress(LoginActivity.this, edtUserID.getText().toString().trim());
                                    preferenceUtil.setUserName(LoginActivity.this, Username);
                                    // Reset to false on every login and set to true below only
                                    // when every step is complete.
                                    preferenceUtil.setSignupFullProcessCompleted(LoginActivity.this, false);
                                    preferenceUtil.setAddress(LoginActivity.this, loginModel.getAdd());

                                    // The user reaches MenuActivity only when all four flags are
                                    // true; the last three are read back from preferences just
                                    // written from this same response. Any false flag sends the
                                    // user to SignUpActivity instead.
                                    if (loginModel.getIsSynapseUserCreated() && preferenceUtil.getIsCharityAdded() && preferenceUtil.getIsRoundupAdded() && preferenceUtil.getIsWithDrawAdded()) {
                                        Intent intent = new Intent(LoginActivity.this, MenuActivity.class);
                                        preferenceUtil.setSignupFullProcessCompleted(LoginActivity.this, true);
                                        intent.addCategory(Intent.CATEGORY_HOME);
                                        // NEW_TASK with CLEAR_TASK drops this activity and
                                        // anything beneath it, so Back cannot return to the login
                                        // form.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        startActivity(intent);
                                        finish();
                                    } else {
                                        Intent i = new Intent(LoginActivity.this, SignUpActivity.class);
                                        i.addCategory(Intent.CATEGORY_HOME);
                                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        startActivity(i);
                                        finish();
                                    }
                                } else if (loginModel.getStatus() == 0) {
                                    // Only an exact match of this message text takes the
                                    // expired-session path, which hands off to Methodlib, shows
                                    // the message and closes this screen; any other message is
                                    // just shown.
                                    if (loginModel.getMsg().equals("your session has been expired")) {
                                        Methodlib.serviceTokenExpiredOrAny(LoginActivity.this);
                                        showToastPrompt(loginModel.getMsg());
                                        finish();
                                     } else {
                                        showToastPrompt(loginModel.getMsg());
                                    }
                                    // Restores the button so the user can retry after a rejected
                                    // login.
                                    btnLogin.setVisibility(View.VISIBLE);
                                    progressBar.setVisibility(View.INVISIBLE);
                                }
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                // Network or conversion failure: the dialog closes and the button
                                // returns so the user can retry.
                                dismissProgressDialog();
                                btnLogin.setVisibility(View.VISIBLE);
                                progressBar.setVisibility(View.INVISIBLE);
                                showToastPrompt("Request failure. Try again!");
                            }
                        });
                    }
                    break;
                // Starts the Facebook flow; the progress views are switched later, in the Graph
                // callback.
                case R.id.btnLoginWithFaceBook: {
                    FaceBookLogin();
                }
                default:
                    break;
            }
        }
    };

    /**
     * Saves the server's public key only when one was returned, so a response without it keeps the
     * previously stored key.
     */
    private void checkForRSA(String jsonPublicKey) {
        if (jsonPublicKey!=null){
            preferenceUtil.setRsaPublicKey(this,jsonPublicKey);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Called only after CheckFbUserExist reports status 1; uses the sign-up header type and sends
     * email, Facebook id, name, a platform string and a fixed "1".
     */
    private void loginWithFbId(final FbUser user) {
        RetroClient.type = RetroClient.SignUpHeaderType;
        RetroClient.getServiceApi().LoginWithFB(user.getEmail(), user.getId(), user.getName(), "ANDROID", "1", new Callback<LoginEntity>() {
            @Override
            public void success(LoginEntity loginModel, Response response) {

                // Same preference writes as the password path, except the email and name come from
                // the response instead of the form.
                if (loginModel.getStatus() == 1) {
                    checkForRSA(loginModel.getJsonPublicKey());
                    preferenceUtil.setIsUserSynapseCreated(LoginActivity.this, loginModel.getIsSynapseUserCreated());
                    preferenceUtil.setIsCharityAdded(LoginActivity.this, loginModel.getIsCharityAdded());
                    preferenceUtil.setIsRoundupAdded(LoginActivity.this, loginModel.getIsRoundupAdded());
                    preferenceUtil.setIsWithDrawAdded(LoginActivity.this, loginModel.getIsWithDrawAdded());
                    preferenceUtil.setST(LoginActivity.this, loginModel.getT());
                    preferenceUtil.setUserId(LoginActivity.this, loginModel.getId());
                    preferenceUtil.setEmailAddress(LoginActivity.this, loginModel.getEmail());
                    preferenceUtil.setUserName(LoginActivity.this, loginModel.getN());
                    preferenceUtil.setSignupFullProcessCompleted(LoginActivity.this, false);
                    preferenceUtil.setAddress(LoginActivity.this, loginModel.getAdd());
                    // This later write replaces the name just taken from the response, so the
                    // stored name ends up being the Facebook profile name.
                    preferenceUtil.setUserName(LoginActivity.this, user.getName());

                    // On a complete account the register, terms and user-info steps are also
                    // marked done before MenuActivity opens.
                    if (loginModel.getIsSynapseUserCreated() && preferenceUtil.getIsCharityAdded() && preferenceUtil.getIsRoundupAdded() && preferenceUtil.getIsWithDrawAdded()) {
                        Intent intent = new Intent(LoginActivity.this, MenuActivity.class);
                        preferenceUtil.setIsRegisterAdded(LoginActivity.this, true);
                        preferenceUtil.setIsTermsAdded(LoginActivity.this, true);
                        preferenceUtil.setIsUserInfoAdded(LoginActivity.this, true);
                        preferenceUtil.setSignupFullProcessCompleted(LoginActivity.this, true);
                        intent.addCategory(Intent.CATEGORY_HOME);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    } else {
                        // Both branches mark the register step done; when charity is recorded, its
                        // flag is written again from the response.
                        if (preferenceUtil.getIsCharityAdded()) {
                            preferenceUtil.setIsRegisterAdded(LoginActivity.this, true);
                            preferenceUtil.setIsCharityAdded(LoginActivity.this, loginModel.getIsCharityAdded());
                        } else {
                            preferenceUtil.setIsRegisterAdded(LoginActivity.this, true);
                        }
                        // When the account flag is stored true, the terms and user-info steps are
                        // also marked done before SignUpActivity opens.
                        if (preferenceUtil.getIsUserSynapseCreated()) {
                            preferenceUtil.setIsTermsAdded(LoginActivity.this, true);
                            preferenceUtil.setIsUserInfoAdded(LoginActivity.this, true);
                        }
                        Intent i = new Intent(LoginActivity.this, SignUpActivity.class);
                        i.addCategory(Intent.CATEGORY_HOME);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(i);
                        finish();
                    }
                } else {
                    // Any status other than 1 shows the server's message and swaps the progress
                    // bar back for the Facebook button.
                    showToastPrompt(loginModel.getMsg());
                    progressBarFacebookLogin.setVisibility(View.GONE);
                    loginWithFacebook.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Network failure restores the Facebook button so the flow can be started again.
                showToastPrompt("Request failure. Try again!");
                progressBarFacebookLogin.setVisibility(View.GONE);
                loginWithFacebook.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Matches the raw, untrimmed field text against the platform email pattern, so the whole text
     * must match.
     */
    private boolean isEmailInvalid() {
        boolean isInvalid = false;
        if (!Patterns.EMAIL_ADDRESS.matcher(edtUserID.getText().toString()).matches()) {
            isInvalid = true;
        }
        return isInvalid;
    }

    /**
     * Email is checked before password, so at most one toast appears per click and the password
     * check runs only for a valid email.
     */
    private boolean isValidate() {
        boolean isValidate = false;
        if (isEmailInvalid()) {
            showToastPrompt("Invalid Email");
        } else if (edtPassword.getText().toString().trim().isEmpty()) {
            showToastPrompt("Password can not be blank.");
        } else {
            isValidate = true;
        }
        return isValidate;
    }

    @Override
    public void showToastPrompt(String message) {
        Toast.makeText(LoginActivity.this, message, Toast.LENGTH_LONG).show();
    }

    private void FaceBookLogin() {
        // Starts the Facebook login UI with the email permission; the result comes back through
        // onActivityResult and callbackManager.
        loginManager.logInWithReadPermissions(this, permissionNeeds);
        // A callback is registered on each call of this method, after the login UI has been
        // started.
        loginManager.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                GraphRequest request = GraphRequest.newMeRequest(
                        loginResult.getAccessToken(),
                        new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(
                                    JSONObject object,
                                    GraphResponse response) {
                                // Progress is shown only once profile data returns; each failure
                                // path of the later requests hides it again.
                                progressBarFacebookLogin.setVisibility(View.VISIBLE);
                                loginWithFacebook.setVisibility(View.GONE);
                                Log.v("LoginActivity", response.toString());
                                // The Facebook session is ended right after the profile fetch;
                                // from here the flow relies only on the server calls.
                                loginManager.logOut();
                                // A failed profile request gives no object: the button comes back.
                                if (object == null) {
                                    showToastPrompt("Request failure. Try again!");
                                    progressBarFacebookLogin.setVisibility(View.GONE);
                                    loginWithFacebook.setVisibility(View.VISIBLE);
                                    return;
                                }
                                // Gson maps the id, name and email keys onto FbUser; email can be
                                // absent if the permission was declined, and moveToSignUpFlow adds
                                // the email extra only when it is non-null.
                                user = new Gson().fromJson(object.toString(), FbUser.class);
                                if (user != null) {
                                    preferenceUtil.setFBEmail(LoginActivity.this, user.getEmail());
                                    CheckFbUserExist(user);
                                }
                            }

                        });
                Bundle parameters = new Bundle();
                // Limits the Graph /me response to these three fields, which are the ones FbUser
                // is read with.
                parameters.putString("fields", "id,name,email");
                request.setParameters(parameters);
                request.executeAsync();
            }

            @Override
            public void onCancel() {
                // Cancel only logs; the progress views were never switched, so the Facebook button
                // is still visible.
                Log.v("Facebook", "Cancel");
            }

            @Override
            public void onError(FacebookException e) {
                // Errors are only printed; as with cancel, the button stays as it was.
                e.printStackTrace();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Opens sign-up for a Facebook user the server does not know, passing name, Facebook id and,
     * if present, email as extras, and storing the id and name.
     */
    private void moveToSignUpFlow() {
        Intent i = new Intent(LoginActivity.this, SignUpActivity.class);
        i.putExtra("FirstName", user.getName());
        i.putExtra("FBID", user.getId());
        preferenceUtil.setFBID(LoginActivity.this,user.getId());
        preferenceUtil.setUserName(LoginActivity.this,user.getName());
        if (user.getEmail() != null) {
            i.putExtra("email", user.getEmail());
        }
        // Unlike the login paths, no task flags are set; finish alone removes this screen from the
        // stack.
        startActivity(i);
        finish();
    }

    /**
     * Sends email and Facebook id with no header; status 1 continues to loginWithFbId, status 0 to
     * moveToSignUpFlow.
     */
    public void CheckFbUserExist(final FbUser user) {
        RetroClient.type = RetroClient.NoHeader;
        RetroClient.getServiceApi().CheckFbUserExist(user.getEmail(), user.getId(),"1",new Callback<FbUserExists>() {
            @Override
            public void success(FbUserExists fbUserExists, Response response) {
                if (fbUserExists.getStatus() == 1) {
                    loginWithFbId(user);
                } else if (fbUserExists.getStatus() == 0) {
                    moveToSignUpFlow();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                showToastPrompt("Request failure. Try again!");
                progressBarFacebookLogin.setVisibility(View.GONE);
                loginWithFacebook.setVisibility(View.VISIBLE);

            }
        });
    }

    private void showProgressDialog() {
        // Not cancelable, so it stays until a login callback dismisses it.
        pDialog = new ProgressDialog(this, R.style.MyDialogTheme);
        pDialog.setTitle(getString(R.string.app_name));
        pDialog.setMessage(getString(R.string.login_progress_msz));
        pDialog.setIndeterminate(true);
        pDialog.setCancelable(false);
        pDialog.show();
    }

    //Cancel or hide Progress dialog
    private void dismissProgressDialog() {
        // Does nothing when no dialog was created or it is already gone, so both callbacks can
        // call this freely.
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }
}
