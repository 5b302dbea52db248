/*
 * Runs the sign-up screen and, before showing it, sends a returning user to the onboarding step
 * their saved preference flags say is next: charity search, address info, monitoring or withdraw
 * account linking, or the main menu. The form checks the e-mail, password and names, then sends an
 * encrypted e-mail and password to the registration endpoint. On success it writes the returned
 * token, user id and entered details into preferences. It then links the selected charity to the
 * new account and, once that succeeds, restarts itself in a cleared task so the routing in
 * onCreate picks the next step from the updated flags. The selected charity is kept as JSON in
 * preferences and in charityRes, and is fetched from the server when preferences hold none for a
 * created user.
 */
package com.dralato.tomcheila.updated;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.dralato.tomcheila.R;
import com.dralato.tomcheila.home.MonitoringAccountLinkActivity;
import com.dralato.tomcheila.home.WithdrawAccountLinkActivity;
import com.dralato.tomcheila.home.MenuActivity;
import com.dralato.tomcheila.rest.model.GetUserInstituteModel;
import com.dralato.tomcheila.rest.model.InstituteLinkResponseModel;
import com.dralato.tomcheila.rest.model.LoginModel;
import com.dralato.tomcheila.rest.model.SearchCharityModel;
import com.dralato.tomcheila.retrofit.RetroClient;
import com.dralato.tomcheila.util.BaseActivity;
import com.dralato.tomcheila.util.Methodlib;
import com.dralato.tomcheila.util.PreferenceUtil;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Handles clicks for both the sign-up button and the birth date field; onClick tells them apart by
 * comparing view identity.
 */
public class SignUpActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = "SignupActivity";
    private EditText edtEmail, edtPassword, edtFirstname, edtLastName, edtHomeAddress1,
            edtZip ,edtBirthDate,edtSSN;

    private Button btnSignup;
    /**
     * Charity to link, filled from stored JSON in onCreate or loadSelectedCharity, or built in
     * getSelectedCharity; addSelectedCharity reads it and needs it non-null.
     */
    private SearchCharityModel.Response charityRes;
    private ProgressDialog pDialog;
    private ProgressBar progressBar1;

    /**
     * Replaced in getIntentValues by the FBID extra, which is null when the launching intent lacks
     * that extra.
     */
    public String fbID = "";
    private SimpleDateFormat dateFormatterToPass;
    private SimpleDateFormat dateFormatterToShow;
    /**
     * Birth date in yyyy-MM-dd form, set only by the date picker and null until a date is chosen.
     */
    String dateToPass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup_updated);

        // The first branch matches whenever no charity is stored and none has been added,
        // whichever way the user-created flag is set; the branches are tried in order, so the
        // first matching step wins.
        if((!preferenceUtil.getIsUserSynapseCreated() &&
                preferenceUtil.getSelectedCharity().isEmpty() && !preferenceUtil.getIsCharityAdded()) ||
                (preferenceUtil.getIsUserSynapseCreated() && preferenceUtil.getSelectedCharity().isEmpty() &&
                !preferenceUtil.getIsCharityAdded())){
            if (preferenceUtil.getSelectedCharity().isEmpty()) {
                Intent i = new Intent(SignUpActivity.this, CharitySearchActivity.class);
                i.addCategory(Intent.CATEGORY_HOME);
                // NEW_TASK with CLEAR_TASK drops the whole back stack, so pressing back on the
                // next screen does not return here.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                i.putExtra("ISFROM", true);
                startActivity(i);
                finish();
            } else {
                Gson gson2 = new Gson();
                charityRes = gson2.fromJson(preferenceUtil.getSelectedCharity(), SearchCharityModel.Response.class);
                addSelectedCharity();
            }
        }else if(!preferenceUtil.getIsUserSynapseCreated() && !preferenceUtil.getEmailAddress().isEmpty()){
            Intent i = new Intent(SignUpActivity.this, AddressInfoActivity.class);
            i.addCategory(Intent.CATEGORY_HOME);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
            finish();
        }
        else if((preferenceUtil.getIsUserSynapseCreated() && preferenceUtil.getIsCharityAdded()
                && !preferenceUtil.getIsRoundupAdded() )){
            // Round-up account linking is checked before withdraw linking; LinkType 1 and 2 tell
            // the two link screens which kind is wanted.
            Intent i = new Intent(SignUpActivity.this, MonitoringAccountLinkActivity.class);
            i.putExtra("LinkType",1);
            startActivity(i);
            finish();
        }else if(preferenceUtil.getIsUserSynapseCreated() && preferenceUtil.getIsCharityAdded()
                && !preferenceUtil.getIsWithDrawAdded()){
            Intent i = new Intent(SignUpActivity.this, WithdrawAccountLinkActivity.class);
            i.putExtra("LinkType",2);
            startActivity(i);
            finish();
        }else if(preferenceUtil.getIsCharityAdded() && preferenceUtil.getIsRoundupAdded()
                && preferenceUtil.getIsWithDrawAdded() &&  preferenceUtil.getIsUserSynapseCreated()){
            // redirect to Home
            Intent i = new Intent(SignUpActivity.this, MenuActivity.class);
            i.addCategory(Intent.CATEGORY_HOME);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
            finish();
        }

        // finish() only schedules the close, so on a redirected run the views are still bound and
        // the charity still loaded.
        findViews();




        loadSelectedCharity();
    }

    private void loadSelectedCharity() {
        // The server is asked only when nothing is stored and the user has both an id and a
        // created account; otherwise the stored JSON is parsed, and setCharityDetails ignores a
        // null result.
        if (preferenceUtil.getSelectedCharity().isEmpty() && preferenceUtil.getUserId() > 0 && preferenceUtil.getIsUserSynapseCreated()) {
            getSelectedCharity();
        } else {
            Gson gson = new Gson();
            charityRes = gson.fromJson(preferenceUtil.getSelectedCharity(), SearchCharityModel.Response.class);
            setCharityDetails();
        }
    }

    private void getIntentValues() {
        if (getIntent() != null) {
            Intent getData = getIntent();

            if (getIntent().hasExtra("email")) {
                edtEmail.setText(getIntent().getStringExtra("email"));
            }
            fbID = getData.getStringExtra("FBID");
        }
    }

    private void setCharityDetails() {
        if (charityRes != null) {
            // Stores just the name under its own preference, next to the full charity JSON.
            preferenceUtil.setSelectedCharityName(SignUpActivity.this, charityRes.getCharityName());

        }
    }

    private void findViews() {
        edtEmail = (EditText) findViewById(R.id.edtEmail);
        edtPassword = (EditText) findViewById(R.id.edtPassword);
        edtFirstname = (EditText) findViewById(R.id.edtFirstname);
        edtLastName = (EditText) findViewById(R.id.edtLastName);
        edtHomeAddress1 = (EditText) findViewById(R.id.edtHomeAddress1);
        edtZip = (EditText) findViewById(R.id.edtZip);
        edtBirthDate = (EditText) findViewById(R.id.edtBirthDate);
        edtSSN = (EditText) findViewById(R.id.edtSSN);

        // yyyy-MM-dd is the form kept in dateToPass, while MM/dd/yyyy is what the field shows.
        dateFormatterToPass = new SimpleDateFormat("yyyy-MM-dd");
        dateFormatterToShow = new SimpleDateFormat("MM/dd/yyyy");


        btnSignup = (Button) findViewById(R.id.btnSignup);
        progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);

        btnSignup.setOnClickListener(this);
        edtBirthDate.setOnClickListener(this);

        // Must run after edtEmail is bound, since it may write the passed e-mail into that field.
        getIntentValues();
        getHashKey();

    }

    @Override
    public void onClick(View view) {
        if (view == btnSignup) {
            if (isValidate()) {
                registerCall();
            }
        }else if(view == edtBirthDate){
            final Calendar newCalendar = Calendar.getInstance();
            DatePickerDialog fromDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    Calendar newDate = Calendar.getInstance();
                    // monthOfYear is zero-based like Calendar's, so picking 5 March 2000 arrives
                    // as (2000, 2, 5), giving dateToPass 2000-03-05 and field text 03/05/2000.
                    newDate.set(year, monthOfYear, dayOfMonth);
                    dateToPass = dateFormatterToPass.format(newDate.getTime());
                    edtBirthDate.setText(dateFormatterToShow.format(newDate.getTime()));
                }

            }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
            // latest selectable birth date is 13 years before today
            newCalendar.add(Calendar.YEAR, -13);
            // The dialog was built with today's date, but the limit comes from the calendar
            // already moved back, so no day later than that cutoff can be picked.
            fromDatePickerDialog.getDatePicker().setMaxDate(newCalendar.getTimeInMillis());
            fromDatePickerDialog.show();
        }
    }

    private void getHashKey() {
        PackageInfo packageInfo;
        try {
            packageInfo = getPackageManager().getPackageInfo(getApplication().getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : packageInfo.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
            }
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e1) {
        }
    }

    /**
     * Checks fields in order and stops at the first failure, focusing that field and showing one
     * message; address, zip, birth date and SSN are not checked here.
     */
    private boolean isValidate() {
        if (isEmailInvalid()) {
            edtEmail.requestFocus();
            showToastPrompt(getString(R.string.invalid_email));

        } else if (edtPassword.getText().toString().trim().isEmpty()) {
            edtPassword.requestFocus();
            showToastPrompt(getString(R.string.password_can_not_be_blank));
        } else if (edtPassword.getText().toString().trim().length() < 6) {
            edtPassword.requestFocus();
            showToastPrompt(getString(R.string.password_length));
        } else if (edtFirstname.getText().toString().trim().isEmpty()) {
            edtFirstname.requestFocus();
            showToastPrompt(getString(R.string.hint_first_name));
        } else if (edtLastName.getText().toString().trim().isEmpty()) {
            edtLastName.requestFocus();
            showToastPrompt(getString(R.string.last_name));
        }
        else
        {
            return true;
        }
        return false;
    }

    // returns true when the entered e-mail is NOT valid
    private boolean isEmailInvalid() {
        // Matches the whole untrimmed text, so leading or trailing spaces make the address count
        // as invalid.
        return !Patterns.EMAIL_ADDRESS.matcher(edtEmail.getText().toString()).matches();
    }

    private void registerCall() {
        // The dialog cannot be cancelled and the button is hidden, which stops a second request
        // while this one runs; both callbacks undo this.
        showProgressDialog();

        btnSignup.setVisibility(View.INVISIBLE);
        progressBar1.setVisibility(View.VISIBLE);

        String name = edtFirstname.getText().toString();
        // Only the e-mail and password are encrypted; the first name is sent as entered, and the
        // last name, address and zip are only saved locally after success.
        String email = Methodlib.getEncrypTedString("ENCRYPTION_KEY_PLACEHOLDER", edtEmail.getText().toString().trim());
        String password = Methodlib.getEncrypTedString("ENCRYPTION_KEY_PLACEHOLDER", edtPassword.getText().toString().trim());
        // RetroClient keeps its header type, token and e-mail in static fields shared by every
        // request, so each call sets them just before getServiceApi.
        RetroClient.type = RetroClient.SignUpHeaderType;

        RetroClient.getServiceApi().RegistrationCall(email, name, password, "ANDROID", preferenceUtil.getFBID(), "", "1",new PreferenceUtil(this).getReferrelByCode(), new Callback<LoginModel>() {
            @Override
            public void success(LoginModel loginModel, Response response) {

                dismissProgressDialog();
                Methodlib.getLog(TAG, loginModel.getStatus() + "");
                // Status 1 means registered, 0 with a message shows that message, and -1 is
                // handled as an expired session that closes the screen; any other status only
                // restores the button.
                if (loginModel.getStatus() == 1) {

                    checkForRSA(loginModel.getJsonPublicKey());

                    preferenceUtil.setST(SignUpActivity.this, loginModel.getT());
                    preferenceUtil.setUserId(SignUpActivity.this, loginModel.getId());
                    // Marking the full process as not completed makes addSelectedCharity send
                    // fromSubmit as true.
                    preferenceUtil.setSignupFullProcessCompleted(SignUpActivity.this,false);
                    preferenceUtil.setIsUserSynapseCreated(SignUpActivity.this,loginModel.getIsSynapseUserCreated());
                    preferenceUtil.setEmailAddress(SignUpActivity.this, edtEmail.getText().toString().trim());
                    preferenceUtil.setUserName(SignUpActivity.this, edtFirstname.getText().toString().trim());
                    preferenceUtil.setLastName(SignUpActivity.this, edtLastName.getText().toString().trim());
                    preferenceUtil.setAddress(SignUpActivity.this, edtHomeAddress1.getText().toString().trim());
                    preferenceUtil.setZip(SignUpActivity.this, edtZip.getText().toString());
                    preferenceUtil.setStep1(SignUpActivity.this,true);
                    preferenceUtil.setIsUserSynapseCreated(SignUpActivity.this,loginModel.getIsSynapseVerified());
                    preferenceUtil.setIsRegisterAdded(SignUpActivity.this,true);
                    // The user id, token and e-mail saved above are what addSelectedCharity reads
                    // back from preferences for its request.
                    addSelectedCharity();

                }
                else if (loginModel.getStatus() == 0 && loginModel.getMsg().length() > 0) {
                    showToastPrompt(loginModel.getMsg());
                }else if (loginModel.getStatus() == -1) {
                    showToastPrompt("your session has been expired");
                    Methodlib.serviceTokenExpiredOrAny(SignUpActivity.this);
                    finish();
                }


                // Runs for every status, including right after addSelectedCharity has only started
                // its own request.
                btnSignup.setVisibility(View.VISIBLE);
                progressBar1.setVisibility(View.INVISIBLE);
            }

            @Override
            public void failure(RetrofitError error) {
                dismissProgressDialog();
                btnSignup.setVisibility(View.VISIBLE);
                progressBar1.setVisibility(View.INVISIBLE);
                showToastPrompt("Request failure. Try again!");
            }
        });


    }

    private void checkForRSA(String jsonPublicKey) {
        // A null key leaves any previously stored key in place.
        if(jsonPublicKey!=null)
            preferenceUtil.setRsaPublicKey(SignUpActivity.this,jsonPublicKey);
    }

    private void addSelectedCharity() {
        // True while sign-up is still in progress, as it is right after registerCall.
        boolean fromSubmit =  !preferenceUtil.getSignupFullProcessCompleted();
        RetroClient.type = RetroClient.CommonHeader;
        RetroClient.st = preferenceUtil.getST();
        RetroClient.emailAddress = preferenceUtil.getEmailAddress();
        // Needs charityRes non-null; its fields go through String.valueOf, so a null city, state
        // or country is sent as the text null.
        RetroClient.getServiceApi().AddUserInstitute(preferenceUtil.getUserId(), String.valueOf(charityRes.getID()),//orgid
                String.valueOf(charityRes.getCharityName()), //orgname
                String.valueOf(charityRes.getCity()),//orgcity
                false, //byDefault
                String.valueOf(charityRes.getState()),//orgstate
                "",//orglogo
                "Charity", //orgtype
                String.valueOf(charityRes.getCountry()),//orgcountry,
                "",//orgdesc
                "",//orglink
                "Charity",
                3,
                "",
                fromSubmit,
                new Callback<InstituteLinkResponseModel>() {

                    @Override
                    public void success(InstituteLinkResponseModel instituteLinkResponseModel, Response response) {
                        if (instituteLinkResponseModel.getStatus() == 1) {
                            preferenceUtil.setIsCharityAdded(SignUpActivity.this,true);

                            // Restarting this same activity in a cleared task reruns the routing
                            // in onCreate, which now sees the charity-added flag and moves on, for
                            // example to round-up linking when the user-created flag is set.
                            Intent i = new Intent(SignUpActivity.this, SignUpActivity.class);
                            i.addCategory(Intent.CATEGORY_HOME);
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(i);
                            finish();
                        } else if (instituteLinkResponseModel.getStatus() == 0 && instituteLinkResponseModel.getUserStatus() != null && instituteLinkResponseModel.getUserStatus().getMsg().equals("your session has been expired")) {
                            showToastPrompt(instituteLinkResponseModel.getUserStatus().getMsg());
                            Methodlib.serviceTokenExpiredOrAny(SignUpActivity.this);
                        } else if (instituteLinkResponseModel.getStatus() == 0) {
                            if (instituteLinkResponseModel.getUserStatus() != null && instituteLinkResponseModel.getUserStatus().getStatus() == 0) {
                                showToastPrompt(instituteLinkResponseModel.getUserStatus().getMsg());
                                Methodlib.serviceTokenExpiredOrAny(SignUpActivity.this);
                            } else {
                                showToastPrompt(instituteLinkResponseModel.getMsg());
                            }
                        }
                    }

                    // A network failure here leaves the screen unchanged and says the request failed.
                    @Override
                    public void failure(RetrofitError error) {
                        showToastPrompt("Request failure. Try again!");
                    }
                });
    }

    private void getSelectedCharity() {

        RetroClient.st = preferenceUtil.getST();
        RetroClient.emailAddress = preferenceUtil.getEmailAddress();

        RetroClient.type = RetroClient.CommonHeader;
        // Asks for the user's institutes of type 3 and uses only the first entry in the reply.
        RetroClient.getServiceApi().GetUserInstitute(preferenceUtil.getUserId(),
                3,
                new Callback<GetUserInstituteModel>() {
                    @Override
                    public void success(GetUserInstituteModel getUserInstituteModel, Response response) {
                        if (getUserInstituteModel.getStatus() == 1) {
                            if (getUserInstituteModel.getResponse().size() > 0) {
                                GetUserInstituteModel.Response userinstitute = getUserInstituteModel.getResponse().get(0);
                                if (userinstitute != null) {
                                    SearchCharityModel model = new SearchCharityModel();
                                    SearchCharityModel.Response res = model.new Response();
                                    // The institute id fills both the charity id and ID, since
                                    // addSelectedCharity sends getID(); city, state and type are
                                    // set blank.
                                    res.setCharityId(userinstitute.getInstID());
                                    res.setID(userinstitute.getInstID());
                                    res.setCharityName(userinstitute.getInstNm());
                                    res.setCity("");
                                    res.setState("");
                                    res.setCharityType("");

                                    Gson gson = new Gson();
                                    String charityJSON = gson.toJson(res, SearchCharityModel.Response.class);
                                    // Stored as JSON so the next loadSelectedCharity reads it from
                                    // preferences instead of asking the server again.
                                    preferenceUtil.setSelectedCharity(SignUpActivity.this, charityJSON);

                                    charityRes = res;
                                    setCharityDetails();
                                }
                            }
                        } else if (getUserInstituteModel.getStatus() == 0 && (getUserInstituteModel.getUserStatus().getMsg().equals(getString(R.string.session_expired)))) {
                            showToastPrompt(getUserInstituteModel.getUserStatus().getMsg());

                        } else if (getUserInstituteModel.getStatus() == 0 && !(getUserInstituteModel.getUserStatus().getMsg().equals(getString(R.string.session_expired)))) {
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        Methodlib.getLog(TAG, error.toString());
                    }
                });
    }

    private void showProgressDialog() {
        // Builds a new dialog on each call and replaces the reference, so dismissProgressDialog
        // closes only the latest one.
        pDialog = new ProgressDialog(this, R.style.MyDialogTheme);
        pDialog.setTitle(getString(R.string.app_name));
        pDialog.setMessage(getString(R.string.sign_up_progress_msz));
        pDialog.setIndeterminate(true);
        pDialog.setCancelable(false);
        pDialog.show();
    }

    private void dismissProgressDialog() {
        // Does nothing when no dialog was ever created or the current one is already closed.
        if (pDialog != null) {
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }
        }
    }
}
